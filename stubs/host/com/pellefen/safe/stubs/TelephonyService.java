/*
 * Stand-in for the phone's telephony service, which Robolectric lacks: endCall() ends the call on
 * the host by putting Robolectric's call state back to idle. Needs PhoneRunner.
 */
package com.pellefen.safe.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;

public class TelephonyService implements ITelephony {

    /** Hands the app this service as the one behind TelephonyManager. */
    public static void install() {
        TelephonyManager.setupITelephonyForTest(new TelephonyService());
    }

    @Override
    public boolean endCall() {
        TelephonyManager manager = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(manager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        return true;
    }
}
