/*
 * Plain stand-in for the MIDlet host runtime's options menu: About and Exit, answered through
 * the bound activity's showAbout() and showExit().
 */
package org.meteoroid.core123;

import android.view.Menu;
import android.view.MenuItem;

import com.cylazo.hxmg.MeteoroidActivity;
import com.cylazo.hxmg.R;

public class OptionMenuManager {

    /** The menu always holds About and Exit. */
    public static boolean isEmpty() {
        return false;
    }

    public static boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(Menu.NONE, MeteoroidActivity.OPTIONMENU_ABOUT, 0, R.string.about);
        menu.add(Menu.NONE, MeteoroidActivity.OPTIONMENU_EXIT, 1, R.string.exit_meteoroid);
        return true;
    }

    public static boolean onOptionsItemSelected(MenuItem item) {
        MeteoroidActivity activity = JavaApplicationManager.getInstance().getMeteoroidActivity();
        switch (item.getItemId()) {
        case MeteoroidActivity.OPTIONMENU_ABOUT:
            activity.showAbout();
            return true;
        case MeteoroidActivity.OPTIONMENU_EXIT:
            activity.showExit();
            return true;
        default:
            return false;
        }
    }

    public static void recycle() {
    }
}
