/*
 * Plain stand-in for the MIDlet host runtime (Java application manager): hosts one MIDlet in
 * the bound activity, sets up its record stores, creates it and passes on the activity's
 * pause, resume and exit.
 */
package org.meteoroid.core123;

import android.content.Context;

import com.cylazo.hxmg.MeteoroidActivity;
import com.cylazo.hxmg.R;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.meteoroid.util.PlatformRequestListener;

public class JavaApplicationManager {

    private static JavaApplicationManager instance;

    private MeteoroidActivity activity;
    private PlatformRequestListener platformRequestListener;
    private MIDlet midlet;
    private boolean paused;

    public static synchronized JavaApplicationManager getInstance() {
        if (instance == null) {
            instance = new JavaApplicationManager();
        }
        return instance;
    }

    public void setMeteoroidActivity(MeteoroidActivity activity) {
        this.activity = activity;
    }

    public MeteoroidActivity getMeteoroidActivity() {
        return activity;
    }

    public void setPlatformRequestListener(PlatformRequestListener listener) {
        platformRequestListener = listener;
    }

    public void initRMS(Context context) {
        RecordStore.setDirectory(new File(context.getFilesDir(), "rms"));
    }

    public MIDlet getCurrentMIDlet() {
        return midlet;
    }

    /** Creates the MIDlet named by g_class_name (it boots in its constructor), then starts it. */
    public synchronized void requestMIDletLauncher() {
        String name = activity.getString(R.string.g_class_name);
        try {
            midlet = (MIDlet) Class.forName(name).getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create MIDlet " + name, e);
        }
        paused = false;
        midlet.performStartApp();
    }

    public synchronized void notifyPaused() {
        if (midlet == null || paused) {
            return;
        }
        paused = true;
        midlet.performPauseApp();
        Display.getDisplay(midlet).hideCurrent();
    }

    public synchronized void notifyResumed() {
        if (midlet == null || !paused) {
            return;
        }
        paused = false;
        midlet.performStartApp();
        Display.getDisplay(midlet).showCurrent();
    }

    public synchronized void notifyDestroyed() {
        if (midlet == null) {
            return;
        }
        // When reached from MIDlet.notifyDestroyed, this calls destroyApp(true), which MIDP's
        // notifyDestroyed never does.
        midlet.performDestroyApp();
        midlet = null;
        final MeteoroidActivity a = activity;
        a.runOnUiThread(new Runnable() {
            public void run() {
                a.finish();
            }
        });
    }
}
