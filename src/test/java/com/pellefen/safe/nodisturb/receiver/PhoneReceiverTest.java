/*
 * Tests PhoneReceiver by playing the phone's side. AppStart.callState sets the call state and
 * sends PHONE_STATE, and each outcome is read from what the receiver broadcasts, the call state it
 * leaves, the windows it adds and the rows on the call records screen. The cases cover whitelist,
 * blacklist and contact matching, wildcard patterns, number checks, hidden numbers, the call
 * screen's slides and in-call buttons, outgoing calls and the missed-call notice.
 */
package com.pellefen.safe.nodisturb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pellefen.safe.AppStart;
import com.pellefen.safe.R;
import com.pellefen.safe.Screens;
import com.pellefen.safe.dao.BlackNumberDao;
import com.pellefen.safe.dao.CallRecordDao;
import com.pellefen.safe.dao.WhiteNumberDao;
import com.pellefen.safe.model.CallRecord;
import com.pellefen.safe.model.Labels;
import com.pellefen.safe.nodisturb.CallRecordActivity;
import com.pellefen.safe.nodisturb.NoticeActivity;
import com.pellefen.safe.stubs.PhoneRunner;
import com.pellefen.safe.stubs.TableProvider;
import com.pellefen.safe.stubs.TelephonyService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(PhoneRunner.class)
public class PhoneReceiverTest {

    private Application app;
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        // the receiver keeps its call screen in statics, which would outlive each test's application
        for (Field field : PhoneReceiver.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // boolean and int statics get false and 0; every other static is set to null, so
                // any other static field must be of a reference type.
                field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
            }
        }
        app = RuntimeEnvironment.getApplication();
        telephony = app.getSystemService(TelephonyManager.class);
        // Installs the contacts and call-log providers and the telephony service that the rings
        // below rely on.
        TableProvider.install();
        TelephonyService.install();
    }

    private void state(int state, String number) {
        AppStart.callState(app, state, number);
    }

    /**
     * Both settings are stored as strings. Per the assertions below, holdup_set "1" with style "1"
     * hangs up unknown numbers, while holdup_set "0" leaves them ringing.
     */
    private void settings(String holdup, String style) {
        app.getSharedPreferences("setting_center", 0).edit().putString("holdup_set", holdup)
                .putString("holdup_style", style).commit();
    }

    /**
     * Every entry gets the first source label and the name 黑 followed by the pattern; for "*4444"
     * the records list shows "黑*4444".
     */
    private void blacklist(String number, String mode) {
        new BlackNumberDao(app).insert(number, "黑" + number, Labels.sourceLabels[0], mode);
    }

    /**
     * Adds a contact under Phone.CONTENT_URI through the content resolver; its name is what the
     * call screen and matching see.
     */
    private void contact(String name, String number) {
        ContentValues row = new ContentValues();
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    /** Rings the number and says how the app handled it: answered, hung up or left ringing. */
    private String ring(String number) {
        // Counts earlier broadcasts so that only the ones sent while handling this ring are
        // examined.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        state(TelephonyManager.CALL_STATE_RINGING, number);
        boolean answered = false;
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent.subList(broadcasts, sent.size())) {
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Answering appears as a MEDIA_BUTTON broadcast carrying a HEADSETHOOK key;
            // short-circuiting means the key is read only for that action.
            answered |= Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())
                    && key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK;
        }
        // Without an answer, call state 0 (idle) while the phone still rang means the app ended
        // the call. This must be read before the IDLE below resets the state.
        String handled = answered ? "answered" : telephony.getCallState() == 0 ? "hung up" : "ringing";
        // Every ring ends in IDLE, so the next ring starts from an idle phone.
        state(TelephonyManager.CALL_STATE_IDLE, null);
        return handled;
    }

    /** What the call records screen lists, "number | name | type" for each record. */
    private List<String> records() {
        CallRecordActivity activity = Robolectric.setupActivity(CallRecordActivity.class);
        ListView list = activity.findViewById(R.id.call_record_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Keeps only number, name and handling type, the first three fields of each row; the
            // bar is escaped because split takes a regex.
            rows.add(String.join(" | ", List.of(Screens.row(list, i).split(" \\| ")).subList(0, 3)));
        }
        return rows;
    }

    @Test
    public void interceptsByListsContactsAndSettings() {
        new WhiteNumberDao(app).insert("13900000000", "妈妈");
        blacklist("95588", Labels.autoAnswerLabel);
        blacklist("*4444", Labels.hangUpLabel);
        contact("同事", "+8613700000000");
        // Whitelisted number rings. 95588 is answered by its entry, and 02144444444 is hung up
        // because *4444 matches its end. The contact stored with +86 still rings for the bare
        // number, and after blocking is turned on an unknown number is hung up.
        assertEquals("ringing", ring("13900000000"));
        assertEquals("answered", ring("95588"));
        assertEquals("hung up", ring("02144444444"));
        assertEquals("ringing", ring("13700000000"));
        settings("1", "1");
        assertEquals("hung up", ring("13600000000"));
        // Rows come in ring order, and the contact's call leaves no record, so four rows remain.
        assertEquals(List.of("13900000000 | 妈妈 | 白名单放行", "95588 | 黑95588 | 自动接听",
                "02144444444 | 黑*4444 | 立即挂断",
                "13600000000 | 陌生号码 | 直接挂断"), records());
    }

    @Test
    public void wildcardsMatchTheirEndsAndTheWhitelistComesFirst() {
        // Blocking is off here, so every outcome comes from the lists.
        settings("0", "0");
        blacklist("075512*", Labels.autoAnswerLabel);
        blacklist("*520*", Labels.hangUpLabel);
        blacklist("13500000000", Labels.hangUpLabel);
        new WhiteNumberDao(app).insert("13500000000", "朋友");
        // 075512* answers a number starting with 075512, and *520* hangs up one with 520 inside.
        // 13807551200 rings because 075512 appears only in the middle.
        assertEquals("answered", ring("07551234567"));
        assertEquals("hung up", ring("13852012345"));
        assertEquals("ringing", ring("13807551200"));
        // 13500000000 is on both lists and rings, so the whitelist is checked before the
        // blacklist; its record is the third row.
        assertEquals("ringing", ring("13500000000"));
        assertEquals("13500000000 | 朋友 | 白名单放行", records().get(2));
    }

    @Test
    public void numberCheckSendsIllegalNumbersToTheBlockingSettings() {
        settings("1", "1");
        // With blocking on, each number is hung up. The records sort them under two labels: the
        // first three as unknown numbers, the last two as anonymous.
        for (String number : new String[] { "110", "12345", "0101234567", "1380013800", "123456" }) {
            ring(number);
        }
        assertEquals(List.of("110 | 陌生号码 | 直接挂断", "12345 | 陌生号码 | 直接挂断", "0101234567 | 陌生号码 | 直接挂断",
                "1380013800 | 匿名电话 | 直接挂断", "123456 | 匿名电话 | 直接挂断"), records());
    }

    @Test
    public void hiddenNumberIsLeftAloneWithBlockingOff() {
        // With holdup_set "0", neither a hidden (null) number nor a +86 number is touched, and no
        // record is written.
        settings("0", "1");
        assertEquals("ringing", ring(null));
        assertEquals("ringing", ring("+8613912345678"));
        assertEquals(0, new CallRecordDao(app).getAll().size());
        // With blocking on, both calls are hung up and recorded in ring order.
        settings("1", "1");
        assertEquals("hung up", ring(null));
        assertEquals("hung up", ring("13600000000"));
        CallRecordActivity activity = Robolectric.setupActivity(CallRecordActivity.class);
        ListView list = activity.findViewById(R.id.call_record_listview);
        assertTrue(Screens.row(list, 1).startsWith("13600000000 | 陌生号码 | 直接挂断"));
        activity.onContextItemSelected(Screens.menuItem(R.id.delete_record, 1));
        // After row 1 is deleted, the hidden call's row starts with its label because texts skips
        // the empty number.
        assertTrue(Screens.row(list, 0).startsWith("匿名电话 | 直接挂断"));
    }

    private List<View> screens() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /**
     * DOWN at x 0, then MOVE and UP at x 2000. The 2000-pixel distance is taken to exceed the
     * button width, so UP performs the action, and during MOVE the hint must match the button.
     */
    private static void slide(View button) {
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 0 : 2000, 0, 0));
            if (action == MotionEvent.ACTION_MOVE) {
                assertEquals(button.getId() == R.id.answer ? "滑动接听" : "滑动拒接",
                        ((TextView) button.getRootView().findViewById(R.id.slide)).getText().toString());
            }
        }
    }

    @Test
    public void callScreenAnswersDeclinesAndControlsTheCall() {
        contact("同事", "13700000000");
        state(TelephonyManager.CALL_STATE_RINGING, "13700000000");
        // Ringing twice with the same number must still add only one call-screen window.
        state(TelephonyManager.CALL_STATE_RINGING, "13700000000");
        assertEquals(1, screens().size());
        View screen = screens().get(0);
        // The contact's name replaces the number on the call screen.
        assertEquals("同事 | 来电 | 接听 | 拒接", AppStart.texts(screen));
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        // The answer slide sends MEDIA_BUTTON and hides the ringing controls.
        slide(screen.findViewById(R.id.answer));
        assertEquals(Intent.ACTION_MEDIA_BUTTON, shadowOf(app).getBroadcastIntents().get(broadcasts).getAction());
        assertEquals(View.GONE, screen.findViewById(R.id.lin1).getVisibility());

        // Going off-hook shows the call timer and the in-call tools.
        state(TelephonyManager.CALL_STATE_OFFHOOK, "13700000000");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tools).getVisibility());
        ImageButton speaker = screen.findViewById(R.id.speaker);
        // Each speaker click toggles the speakerphone and swaps the icon to match.
        speaker.performClick();
        assertTrue(app.getSystemService(AudioManager.class).isSpeakerphoneOn());
        assertEquals(R.drawable.ic_in_call_touch_speaker_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        speaker.performClick();
        assertFalse(app.getSystemService(AudioManager.class).isSpeakerphoneOn());
        assertEquals(R.drawable.ic_in_call_touch_speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        // End call sets the state to idle through the telephony service, and the IDLE broadcast
        // then removes the window.
        screen.findViewById(R.id.endcall).performClick();
        assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
        state(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(0, screens().size());

        state(TelephonyManager.CALL_STATE_RINGING, "13700000000");
        // A decline slide on a new ringing call ends it without answering.
        slide(screens().get(0).findViewById(R.id.decline));
        assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
        state(TelephonyManager.CALL_STATE_IDLE, null);

        // An outgoing-call broadcast also opens the call screen, showing the contact, the dialling
        // status and only a hang-up button.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13700000000"));
        ShadowLooper.idleMainLooper();
        assertEquals("同事 | 正在拨号 | 挂断", AppStart.texts(screens().get(0)));
    }

    @Test
    public void missedCallNoticeListsDialsAndMarksRead() throws Exception {
        // With blocking off, an unknown number rings and then goes idle, which starts
        // NoticeActivity.
        settings("0", "0");
        ring("13800138000");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        NoticeActivity empty = Robolectric.buildActivity(NoticeActivity.class, notice).setup().get();
        // With no missed call in the call log yet, the notice finishes by itself once its
        // background work is done.
        AppStart.await(empty::isFinishing);
        assertTrue(empty.isFinishing());

        // the phone's part: it logs the call that rang out unanswered
        ContentValues missed = new ContentValues();
        missed.put(Calls.NUMBER, "13800138000");
        missed.put(Calls.DATE, System.currentTimeMillis());
        missed.put(Calls.TYPE, Calls.MISSED_TYPE);
        missed.put(Calls.NEW, 1);
        app.getContentResolver().insert(Calls.CONTENT_URI, missed);
        // Runs the notice twice on the same missed call. Tapping the row dials the number; the
        // third child of the notice layout instead clears the new flag. Both paths finish the
        // activity.
        for (boolean tap : new boolean[] { true, false }) {
            NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, notice).setup().get();
            ListView list = activity.findViewById(R.id.notice_listview);
            AppStart.await(() -> list.getAdapter() != null);
            // The row reads number, a time text and the missed label; (?s) lets the time span
            // lines.
            assertTrue(Screens.row(list, 0).matches("(?s)13800138000 \\| .+ \\| 未接"));
            if (tap) {
                list.performItemClick(list.getChildAt(0), 0, 0);
                assertEquals("tel:13800138000", shadowOf(activity).getNextStartedActivity().getDataString());
            } else {
                ((ViewGroup) activity.findViewById(R.id.theme_notice)).getChildAt(2).performClick();
                // Marking calls as read happens off the UI thread, so the test waits until no row
                // has new=1.
                AppStart.await(() -> count("new=1") == 0);
                assertEquals(0, count("new=1"));
            }
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Counts call-log rows that match a selection string such as "new=1".
     */
    private int count(String selection) {
        try (Cursor cursor = app.getContentResolver().query(Calls.CONTENT_URI, null, selection, null, null)) {
            return cursor.getCount();
        }
    }
}
