package com.pellefen.safe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** Drives the app's screens the way a user does. */
public final class Screens {

    /** Opens the form that the intent names, types the number and presses the button. */
    public static Activity submit(Class<? extends Activity> form, Intent intent, int numberId,
            String number, int buttonId) {
        Activity activity = Robolectric.buildActivity(form, intent).setup().get();
        ((EditText) activity.findViewById(numberId)).setText(number);
        activity.findViewById(buttonId).performClick();
        return activity;
    }

    /** The context menu item as a long press on the row at position gives it. */
    public static RoboMenuItem menuItem(int id, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    /** The texts of the row at position, laid out as the list shows it. */
    public static String row(ListView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return AppStart.texts(list.getChildAt(position));
    }

    /** Waits for the app's own threads until the activity starts another one. */
    public static Intent awaitStart(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        AppStart.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
