/*
 * Image placed at a fixed top-left corner; its isDraw flag gates both drawing and hit testing, and
 * isTouch is kept for callers.
 */
package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyImage {
	public Image image;
	public int img_x,img_y;
	public boolean isDraw;
	public boolean isTouch;
	
	/**
	 * Prefixes the name with '/'; if loading fails, image stays null and isDraw stays false, so
	 * the image is neither drawn nor hit.
	 */
	public MyImage(String str,int x_left, int y_top )
	{
		Image img = null;
		try
		{
			if (img == null)
			{
				 img = Image.createImage("/"+str);
			}
			this.image = img;
			this.img_x = x_left;
			this.img_y = y_top;
			isDraw = true;
		}
		catch (Exception e)
		{
			
		}
	}
	public boolean OnDraw(Graphics g)
	{
		
			if(isDraw)
			{
				g.drawImage(image, img_x, img_y, 0);
			}
		
		
		return isDraw;
	}
	public boolean test(int x, int y)
	{
		// Edges are inclusive, so a 10×10 image at (0,0) accepts x and y from 0 to 10.
		if(isDraw && x >= img_x && x <= img_x+this.GetWidth() && y >= img_y && y <= img_y+this.GetHeight())
		{
			return true;
		}else{
			return false;
		}
	}
	
	public int GetWidth(){return image.getWidth();}
	public int GetHeight(){return image.getHeight();}
	public void setdisplay(boolean isdraw){isDraw = isdraw;}
	public boolean isdisplay(){return isDraw;}
	public void SetTouch(boolean touch){isTouch = touch;}
	public boolean isTouch(){ return isTouch;}
}
