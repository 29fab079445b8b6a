/*
 * Plain stand-in for the MIDlet host runtime's optional features: this host has none, so there
 * is nothing to load, notify or release.
 */
package org.meteoroid.core123;

import android.content.Context;

public class FeatureManager {

    public static void initFeatures(Context context) {
    }

    public static void onEvent(int event) {
    }

    public static void destoryFeatures() {
    }
}
