/*
 * Runs the whitelist screen through adding by hand, editing and deleting, and checks both the list
 * rows and WhiteNumberDao. The second test shows that both forms refuse bad numbers and that a
 * repeated add result is ignored. It also shows that a dialog raised by a "number" extra stays
 * closed after a pause and resume.
 */
package com.pellefen.safe.nodisturb.setting;

import static com.pellefen.safe.Screens.menuItem;
import static com.pellefen.safe.Screens.row;
import static com.pellefen.safe.Screens.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pellefen.safe.R;
import com.pellefen.safe.dao.WhiteNumberDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {

    @Test
    public void addEditAndDeleteAnEntry() {
        WhiteListActivity activity = Robolectric.setupActivity(WhiteListActivity.class);
        activity.findViewById(R.id.bt_number_add_white).performClick();
        // Chooser item 0 opens the manual add form for a result.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The form is filled by hand here because it takes a name as well as a number.
        Activity add = Robolectric.buildActivity(AddWhitelistManualActivity.class, form).setup().get();
        ((EditText) add.findViewById(R.id.et_AddWhiteManual_phoneName_white)).setText("妈妈");
        ((EditText) add.findViewById(R.id.et_AddWhiteManual_phoneNumber_white)).setText("13900000000");
        add.findViewById(R.id.bt_AddWhiteManual_add_white).performClick();
        // The form's result is passed back explicitly, since Robolectric does not deliver it on
        // its own.
        shadowOf(activity).receiveResult(form, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView list = activity.findViewById(R.id.lv_number_white);
        // A whitelist row shows the number, then the name, joined by " | ".
        assertEquals("13900000000 | 妈妈", row(list, 0));

        activity.onContextItemSelected(menuItem(R.id.update_whitelist, 0));
        form = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The edit changes only the number, and the name "妈妈" carries over into the row below.
        Activity edit = submit(UpdateWhitelistActivity.class, form, R.id.et_whitelist_update_phoneNumber,
                "*0000", R.id.bt_whitelist_update_update);
        shadowOf(activity).receiveResult(form, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("*0000 | 妈妈", row(list, 0));

        activity.onContextItemSelected(menuItem(R.id.delete_whitelist, 0));
        // The adapter and the DAO are both checked, so the delete must reach the database as well
        // as the list.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new WhiteNumberDao(activity).getAll().size());
    }

    @Test
    public void formsRefuseAnEmptyOrInvalidNumberAndDuplicates() {
        // The edit form is given only the number it replaces.
        Intent editForm = new Intent().putExtra("oldnumber", "110");
        // An empty string and a number with a dash are both refused; the form stays open and shows
        // the "number input error" toast.
        for (String number : new String[] { "", "12-34" }) {
            assertFalse(submit(AddWhitelistManualActivity.class, new Intent(), R.id.et_AddWhiteManual_phoneNumber_white,
                    number, R.id.bt_AddWhiteManual_add_white).isFinishing());
            assertFalse(submit(UpdateWhitelistActivity.class, editForm, R.id.et_whitelist_update_phoneNumber,
                    number, R.id.bt_whitelist_update_update).isFinishing());
            assertEquals("号码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        }

        WhiteListActivity activity = Robolectric.setupActivity(WhiteListActivity.class);
        Intent result = new Intent().putExtra("phoneNumber", "95555").putExtra("phoneName", "银行");
        // Request and result code 10 deliver an add result directly, and sending it twice must
        // leave a single entry.
        activity.onActivityResult(10, 10, result);
        activity.onActivityResult(10, 10, result);
        assertEquals("此号码已存在，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.whiteList.size());

        ActivityController<WhiteListActivity> launched = Robolectric.buildActivity(WhiteListActivity.class,
                new Intent().putExtra("number", "10086")).setup();
        // The dialog raised at launch by the "number" extra is dismissed, and a pause and resume
        // must not bring it back.
        ShadowAlertDialog.getLatestDialog().dismiss();
        launched.pause().resume();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
