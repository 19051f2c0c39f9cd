/*
 * Tests the call records screen: a record inserted through CallRecordDao appears as a row. Tapping
 * the row and confirming starts a call to its number. The delete context item removes the record
 * from both the list and the database.
 */
package com.pellefen.safe.nodisturb;

import static com.pellefen.safe.Screens.menuItem;
import static com.pellefen.safe.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.pellefen.safe.R;
import com.pellefen.safe.dao.CallRecordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallRecordActivityTest {

    @Test
    public void listsRecordsDialsOnTapAndDeletes() {
        // The call lasts 125500 ms, which the row shows as 2:5:500, that is 2 minutes, 5 seconds
        // and 500 ms, without zero padding.
        long start = System.currentTimeMillis() - 125500;
        new CallRecordDao(RuntimeEnvironment.getApplication()).insert("10086", "客服", String.valueOf(start),
                String.valueOf(start + 125500), "立即挂断");
        CallRecordActivity activity = Robolectric.setupActivity(CallRecordActivity.class);
        ListView list = activity.findViewById(R.id.call_record_listview);
        assertEquals("10086 | 客服 | 立即挂断 | " + activity.formatDate(start) + " | " + activity.formatDate(start + 125500) + " | 2:5:500", row(list, 0));

        // Tapping a row opens a confirm dialog, whose positive button starts ACTION_CALL on tel:
        // plus the number.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // menuItem supplies the menu info a long press on row 0 would give, so the delete targets
        // that row.
        activity.onContextItemSelected(menuItem(R.id.delete_record, 0));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new CallRecordDao(activity).getAll().size());
    }
}
