/*
 * Checks the settings screen against the "setting_center" shared preferences. It covers the
 * blocking switch, the two blocking styles, which exclude each other, and the theme spinner. The
 * test drives one activity through clicks, then a selection, then a pause and resume, so later
 * checks rely on the state that earlier clicks left.
 */
package com.pellefen.safe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellefen.safe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void blockingStylesAndTheme() {
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity activity = controller.get();
        SharedPreferences prefs = activity.getSharedPreferences("setting_center", 0);
        CheckBox holdup = activity.findViewById(R.id.set_holdup_check_cb);
        CheckBox auto = activity.findViewById(R.id.check_holdup_auto_answer);
        CheckBox hangup = activity.findViewById(R.id.check_holdup_hangup);
        // On a fresh start, blocking is on and auto-answer is the chosen style.
        assertTrue(holdup.isChecked());
        assertTrue(auto.isChecked());

        holdup.performClick();
        // Turning blocking off stores "0", shows the close text and hides the style row.
        assertEquals("0", prefs.getString("holdup_set", null));
        assertEquals(activity.getString(R.string.close), ((TextView) activity.findViewById(R.id.set_holdup_open_tv)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.line_holdup_style).getVisibility());

        // the two styles stay exclusive whichever box is clicked
        hangup.performClick();
        // Checking hang-up stores "1" and unchecks auto-answer. Clicking it again falls back to
        // "0" with auto-answer checked.
        assertEquals("1", prefs.getString("holdup_style", null));
        assertFalse(auto.isChecked());
        hangup.performClick();
        assertEquals("0", prefs.getString("holdup_style", null));
        assertTrue(auto.isChecked());
        // Clicking the checked auto-answer box switches to hang-up rather than leaving no style
        // chosen.
        auto.performClick();
        assertEquals("1", prefs.getString("holdup_style", null));
        assertTrue(hangup.isChecked());

        ((Spinner) activity.findViewById(R.id.set_theme_style_spinner)).setSelection(4);
        // The spinner reports a selection through a posted callback, so the main looper is idled
        // for the choice to reach the activity.
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        assertEquals(4, prefs.getInt("theme", 0));
        // Theme index 4 is stored as the int 4 and sets the theme4 drawable as the background of
        // the settings view.
        assertEquals(R.drawable.theme4, shadowOf(activity.findViewById(R.id.theme_setting).getBackground()).getCreatedFromResId());
    }
}
