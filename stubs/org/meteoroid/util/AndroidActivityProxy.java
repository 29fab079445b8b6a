/*
 * Plain stand-in for the MIDlet host runtime: what the hosting Android activity offers the
 * runtime and the MIDlet.
 */
package org.meteoroid.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

public interface AndroidActivityProxy {

    void initActivity();

    void initJAM();

    void showAbout();

    void showDialog(String title, View view);

    void changeContentView(View view);

    void changeContentView(int layoutId);

    void showExit();

    void safeExit();

    Activity getActivity();

    AudioManager getAudioManager();

    TelephonyManager getTelephonyManager();

    NotificationManager getNotificationManager();

    void registerEditText(EditText editText);

    String getManifestMetaValue(String key);

    LocationManager getLocationManager();

    void makeToast(int stringId, int duration);

    ConnectivityManager getConnectivityManager();
}
