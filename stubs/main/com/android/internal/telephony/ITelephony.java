/*
 * Stand-in for the hidden Android telephony interface, declaring only the member that
 * PhoneReceiver.hangUpCall() calls; SDK 35's own copy no longer has endCall().
 */
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
