/*
 * Plain stand-in for the MIDlet host runtime's device: the device profile (res/raw/device,
 * key=value lines such as width=480) and the MIDlet's resources, served from the APK assets.
 */
package org.meteoroid.core123;

import android.content.Context;
import android.content.res.AssetManager;

import com.cylazo.hxmg.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DeviceManager {

    public static Device device;

    public static void loadDevice(Context context) {
        device = new Device(context);
    }

    public static class Device {

        private final AssetManager assets;
        private final Properties profile = new Properties();

        Device(Context context) {
            assets = context.getAssets();
            try {
                InputStream in = context.getResources().openRawResource(R.raw.device);
                profile.load(in);
                in.close();
            } catch (IOException e) {
                throw new RuntimeException("device profile", e);
            }
        }

        /**
         * Opens the asset named by a MIDlet resource path ("/x" is asset x), read whole so that
         * available() gives its full length; null when there is no such asset.
         */
        public InputStream getResourceAsStream(String name) {
            if (name.startsWith("/")) {
                name = name.substring(1);
            }
            try {
                InputStream in = assets.open(name);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
                in.close();
                return new ByteArrayInputStream(out.toByteArray());
            } catch (IOException e) {
                return null;
            }
        }

        /** The screen's "width" or "height" in the device profile. */
        public int getScreenSize(String key) {
            return Integer.parseInt(profile.getProperty(key).trim());
        }

        public void onDestroy() {
        }
    }
}
