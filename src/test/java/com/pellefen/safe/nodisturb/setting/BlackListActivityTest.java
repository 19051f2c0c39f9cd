/*
 * Drives the blacklist screen under Robolectric through whole round trips. A click on the add
 * button opens a chooser dialog, and its item 0 starts the manual form for a result. The form is
 * filled and submitted, and its result code and intent go back to the list activity through
 * receiveResult. The tests then check the list row, the entry read back through BlackNumberDao,
 * and the latest toast. Each test builds its own activity.
 */
package com.pellefen.safe.nodisturb.setting;

import static com.pellefen.safe.Screens.menuItem;
import static com.pellefen.safe.Screens.row;
import static com.pellefen.safe.Screens.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pellefen.safe.R;
import com.pellefen.safe.dao.BlackNumberDao;
import com.pellefen.safe.model.BlacklistEntry;
import com.pellefen.safe.model.Labels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /** Add through the source chooser and the manual form, choosing hang-up. */
    static void add(BlackListActivity activity, String number) {
        activity.findViewById(R.id.bt_number_add).performClick();
        // Item 0 of the chooser is the source that leads to the manual form, and the expected row
        // below labels it with Labels.sourceLabels[0].
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // The recorded intent both launches the form and serves as the request when the result is
        // handed back.
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity result = submit(AddBlacklistManualActivity.class, form, R.id.et_AddBlackManual_phoneNumber,
                number, R.id.rb_AddBlackManual_hangup);
        result.findViewById(R.id.bt_AddBlackManual_add).performClick();
        // Robolectric does not return a finished activity's result by itself, so the form's code
        // and intent are fed back here; without this the list never changes.
        shadowOf(activity).receiveResult(form, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    @Test
    public void addEditAndDeleteAnEntry() {
        BlackListActivity activity = Robolectric.setupActivity(BlackListActivity.class);
        add(activity, "*1234");
        ListView list = activity.findViewById(R.id.blacklist_listview);
        // A row joins number, source label and process type with " | ", and "*1234" shows that a
        // leading star is accepted.
        assertEquals("*1234 | " + Labels.sourceLabels[0] + " | " + Labels.hangUpLabel, row(list, 0));

        activity.onContextItemSelected(menuItem(R.id.update_blacklist, 0));
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity result = submit(UpdateBlacklistActivity.class, form, R.id.et_UpdateBlackManual_phoneNumber,
                "13800138000", R.id.rb_UpdateBlackManual_auto_answer);
        result.findViewById(R.id.bt_UpdateBlackManual_Update).performClick();
        shadowOf(activity).receiveResult(form, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        // Reading through a fresh DAO checks the stored record, not just the list.
        BlacklistEntry entry = (BlacklistEntry) new BlackNumberDao(activity).getAll().get(0);
        assertEquals("13800138000", entry.getNumber());
        assertEquals(Labels.autoAnswerLabel, entry.getProcessType());
        // The toast means "modified successfully".
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        activity.onContextItemSelected(menuItem(R.id.delete_blacklist, 0));
        // Deleting needs no result round trip, because the adapter is already empty right after
        // the menu choice.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formsRefuseAnEmptyOrInvalidNumber() {
        Intent addForm = new Intent().putExtra("ruletype", Labels.sourceLabels[0]);
        Intent editForm = new Intent().putExtra("oldnumber", "110").putExtra("processtype", Labels.hangUpLabel);
        // The cases are a blank space, a letter, and a star that is not leading.
        for (String number : new String[] { " ", "12a4", "1*2" }) {
            Activity add = submit(AddBlacklistManualActivity.class, addForm, R.id.et_AddBlackManual_phoneNumber,
                    number, R.id.bt_AddBlackManual_add);
            // A form that is not finishing has kept the user on it, which means it refused the
            // number.
            assertFalse(add.isFinishing());
            Activity edit = submit(UpdateBlacklistActivity.class, editForm, R.id.et_UpdateBlackManual_phoneNumber,
                    number, R.id.bt_UpdateBlackManual_Update);
            assertFalse(edit.isFinishing());
            // The edit form's toast is the latest one, so this message check covers the edit form;
            // the add form is judged by isFinishing alone.
            assertEquals("号码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void duplicateAddAndEditOfAMissingNumberChangeNothing() {
        BlackListActivity activity = Robolectric.setupActivity(BlackListActivity.class);
        add(activity, "10086");
        add(activity, "10086");
        // The second add of the same number is refused with "number already exists", and the count
        // stays at 1.
        assertEquals("此号码已存在，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.entries.size());

        Bundle edit = new Bundle();
        edit.putString("oldNumber", "10010");
        edit.putString("newNumber", "12345");
        // The result names an old number, "10010", that was never stored, so neither the stored
        // "10086" nor the new "12345" may change.
        activity.onActivityResult(13, 13, new Intent().putExtras(edit));
        assertTrue(new BlackNumberDao(activity).contains("10086"));
        assertFalse(new BlackNumberDao(activity).contains("12345"));

        // Launching with a "number" extra shows a dialog during setup.
        ActivityController<BlackListActivity> launched = Robolectric.buildActivity(BlackListActivity.class,
                new Intent().putExtra("number", "10086")).setup();
        ShadowAlertDialog.getLatestDialog().dismiss();
        // After a dismiss, a pause and resume must not show the dialog again.
        launched.pause().resume();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
