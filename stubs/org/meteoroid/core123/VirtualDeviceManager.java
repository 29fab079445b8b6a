/*
 * Plain stand-in for the MIDlet host runtime's virtual device (on-screen keypad or skin): this
 * host draws none, so the virtual device holds nothing.
 */
package org.meteoroid.core123;

import android.content.Context;

public class VirtualDeviceManager {

    public static VirtualDevice virtualDevice;

    public static void loadVirtualDevice(Context context) {
        virtualDevice = new VirtualDevice();
    }

    public static class VirtualDevice {

        public void onDestroy() {
        }
    }
}
