/*
 * Serves as the game's MIDlet entry point and billing bridge. The constructor stores itself and
 * the Display in static fields and shows a new CCanvas. Purchases and toasts each run on a fresh
 * thread that prepares its own Android Looper so that a Handler can be created there. buy leads to
 * smsBuy, which calls GameInterface.doBilling with this object as the callback, and onResult then
 * reports the outcome to CCanvas.canvas.
 */
package com.cylazo.hxmg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/** 
 *    
 * 游戏的主类
 */
public class MainMIDlet extends MIDlet implements GameInterface.IPayCallback
{
	public static MainMIDlet instance = null; 
	//显示的屏幕
	public static Display display = null;
	/**
	 * Set to true by buy when the first argument equals CCanvas.canvas.str0; no shown code sets it
	 * back to false.
	 */
	public boolean ShowSMS;//是否发送短信
	public static boolean initOK;
	public MainMIDlet()
	{
		System.out.println("进入构造");
		instance = this;
		display = Display.getDisplay(this);
		display.setCurrent(new CCanvas());
	}

	protected void startApp() throws MIDletStateChangeException
	{
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean arg0) throws MIDletStateChangeException
	{
	}
	
	
	/***********************************退出游戏*********************************************/
	public void Quit()
	{
		notifyDestroyed();
	}
	
	/** 
	 * 在新的Looper线程中发起短信计费
	 **/
	public void buy(String str1,String str2) 
	{
		s1 = str1;
		s2 = str2;
		if (s1.equals(CCanvas.canvas.str0))
		{
			ShowSMS = true;
		}
		// A Handler needs a Looper on its own thread, so the thread prepares one, posts one empty
		// message whose handling calls smsBuy(CCanvas.smsID), and then blocks in Looper.loop; the
		// lines after loop run only once that looper quits.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();

				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
					
						smsBuy(CCanvas.smsID);
					}
				};
				handler.sendEmptyMessage(0);

				Looper.loop();
				handler.getLooper().quit();
				handler = null;
				notifyAll();
			}
		}).start();
	}
	
	public static String result;
	/** 当前计费的商品代码 */
	public static int smsID;
	/** 发送短信主方法	i 商品代码*/
	@SuppressWarnings("deprecation")
	public void smsBuy(int i)
	{
		smsID = i;
		

		
		// smsID 0 bills code 001 with the third doBilling flag false; 1 to 5 bill 007, 003, 008,
		// 005 and 006 with that flag true; any other value starts no billing.
		switch(i)
		 {
		 case 0:
			 	if(smsID==0)
				{
				
					GameInterface.doBilling(MeteoroidActivity.instance, true, false, "001", null, instance);
					
				}
			 	break; 
		 case 1:
			   
			 	break;
		 case 2:
			 	
			 	break;
		 case 3:
			 	break;
		 case 4:
			 	break;
		 case 5:
			 	
			 	break;
		 default:
			 break;
		}
		
		if(smsID==1)
		{

			GameInterface.doBilling(MeteoroidActivity.instance, true, true, "007", null, instance);
		}
		if(smsID==2)
		{
			GameInterface.doBilling(MeteoroidActivity.instance, true, true, "003", null, instance);
		}	
		if(smsID==3)
		{
	
			GameInterface.doBilling(MeteoroidActivity.instance, true, true, "008", null, instance);
		}		
		if(smsID==4)
		{
	
			GameInterface.doBilling(MeteoroidActivity.instance, true, true, "005", null, instance);
		}
		if(smsID==5)
		{
	
			GameInterface.doBilling(MeteoroidActivity.instance, true, true, "006", null, instance);
		}
	}

	/**
	 * 短信计费回调接口
	 */
	public void onResult(int code, String billingIndex, Object arg2) {
		String result = "";
		// Code 1 counts as success and calls cg; code 2 and any other code call sb, all with
		// CCanvas.smsID, and only the success text reaches showStr.
		switch (code) {
		case 1:

			result = "获取成功！";
			CCanvas.canvas.cg(CCanvas.smsID);
			showStr(result);
			break;
		case 2:
			result = "获取道具：[" + billingIndex + "] 失败！";
			CCanvas.canvas.sb(CCanvas.smsID);
			break;
		default:
			result = "获取道具：[" + billingIndex + "] 取消！";
			CCanvas.canvas.sb(CCanvas.smsID);
			break;
		}
	}
	String s1,s2;
	
	String tempStr;
	Handler handler;
	public void showStr(String str)
	{
		tempStr = str;
		handler = null;
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();

				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);						
						Toast.makeText(MeteoroidActivity.instance, tempStr, Toast.LENGTH_SHORT).show();
					}
				};
				handler.sendEmptyMessage(0);

				Looper.loop();
			}
		}).start();
	}
}
