/*
 * Robolectric tests for the main screen and the two text screens. They check that the grid shows
 * six named items and that clicking each starts its screen, in order. They check that a saved
 * theme picks the background, that renaming the first item refuses empty input and survives a
 * restart, and that the about and manual screens show their string resources.
 */
package com.pellefen.safe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pellefen.safe.R;
import com.pellefen.safe.nodisturb.CallRecordActivity;
import com.pellefen.safe.nodisturb.setting.BlackListActivity;
import com.pellefen.safe.nodisturb.setting.WhiteListActivity;
import com.pellefen.safe.setting.SetActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Lays the grid out at a fixed 1000 by 2000 so getChildAt returns real item views; an
     * unmeasured GridView has no children.
     */
    static GridView grid(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.gv_main);
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        return grid;
    }

    static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_main_name)).getText().toString();
    }

    @Test
    public void gridOpensEachScreenAndFollowsTheTheme() {
        // Stores theme 2 before the activity is created, so the theme2 background checked at the
        // end has to come from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting_center", 0).edit().putInt("theme", 2).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = grid(activity);
        Class<?>[] screens = { BlackListActivity.class, WhiteListActivity.class, CallRecordActivity.class,
                SetActivity.class, AboutActivity.class, ManualActivity.class };
        String[] names = { "黑名单", "白名单", "电话记录", "设置中心", "关于我们", "使用说明" };
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], name(grid, i));
            // getNextStartedActivity consumes the started intent, so each iteration sees only the
            // activity its own click started.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertEquals(R.drawable.theme2, shadowOf(activity.findViewById(R.id.theme_main).getBackground()).getCreatedFromResId());
    }

    @Test
    public void renameOfTheFirstItemRefusesEmptyAndSurvivesARestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = grid(controller.get());
        View item = grid.getChildAt(0);
        // DOWN, then two seconds of main-looper time, then UP at the same spot makes a long press
        // rather than a click. So no activity starts, and the rename dialog opens instead.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, item.getLeft() + 1, item.getTop() + 1, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, item.getLeft() + 1, item.getTop() + 1, 0));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming with the input left empty must give the empty-input toast and keep the
        // default name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("黑名单", name(grid, 0));

        // performLongClick reaches the same rename dialog; the dialog's view is the EditText that
        // takes the new name.
        grid.getChildAt(0).performLongClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("骚扰电话");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("骚扰电话", name(grid, 0));
        // The activity is destroyed and a new one is built, so the final name must come from
        // stored preferences, not the old views.
        controller.pause().stop().destroy();

        assertEquals("骚扰电话", name(grid(Robolectric.setupActivity(MainActivity.class)), 0));
    }

    @Test
    public void aboutAndManualShowTheirText() {
        for (Class<? extends Activity> screen : List.of(AboutActivity.class, ManualActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            // The first child of the content frame is taken to be the screen's whole TextView.
            TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(activity.getString(screen == AboutActivity.class ? R.string.about_text : R.string.manual_text),
                    text.getText().toString());
        }
    }
}
