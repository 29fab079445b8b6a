/*
 * Loads the native library megjb when the application starts, printing any caught exception.
 */
package com.cylazo.hxmg;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {
		try {
			System.loadLibrary("megjb");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("megjb");
		}
	}
}
