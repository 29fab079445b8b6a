/*
 * Touch button drawn from a normal image and a pressed image at the same position. A press inside
 * the visible normal image hides it, shows the pressed image and marks it touched. On release both
 * images revert, and response becomes true only when the press started on the button and the
 * release lands inside the pressed image.
 */
package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;

/**
 * 触屏显示按钮
 */
public class MyButton {
	public MyImage image;
	public MyImage image1;
	public boolean response;
	public MyButton(String str ,int x_left, int y_top)
	{
		image = new MyImage(str,x_left, y_top);
		
	}
	//变色按钮
	public MyButton(String str , String str1 ,int x_left, int y_top)
	{
		image = new MyImage(str,x_left, y_top);
		image1 = new MyImage(str1,x_left, y_top);
		image1.setdisplay(false);
	}
	public void paint(Graphics g) {
		image.OnDraw(g);	
		image1.OnDraw(g);
	}
	public void PointerPressed(int p_x ,int p_y)
	{
		if(image.test(p_x, p_y))
		{
			image.setdisplay(false);
			image1.setdisplay(true);
			image.SetTouch(true);
			 response = false;
		}
	}
	public void PointerReleased(int p_x ,int p_y)
	{
		if(image.isTouch() && image1.test(p_x, p_y))
		{
			image.setdisplay(true);
			image1.setdisplay(false);
			image.SetTouch(false);
			response = true;
		}else
		{
			image.setdisplay(true);
			image1.setdisplay(false);
			image.SetTouch(false);
			response = false;
		}
	}
	/**
	 * Behaves the same as the two-argument release; time is not used.
	 */
	public void PointerReleased(int p_x ,int p_y ,int time)
	{
		if(image.isTouch() && image1.test(p_x, p_y))
		{
			image.setdisplay(true);
			image1.setdisplay(false);
			image.SetTouch(false);
			response = true;
		}else
		{
			image.setdisplay(true);
			image1.setdisplay(false);
			image.SetTouch(false);
			response = false;
		}
	}
	public void PointerDragger(int p_x ,int p_y){}
	public void Setresponse(){response = false;}
	/**
	 * Restores the unpressed look without changing response.
	 */
	public void setOncePressed(){
		image1.setdisplay(false);
		image.setdisplay(true);
		image.SetTouch(false);
	}
}
