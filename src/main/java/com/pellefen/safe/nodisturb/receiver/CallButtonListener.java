/*
 * Routes clicks from the in-call controls to the PhoneReceiver it was built with: the speaker view
 * toggles the speaker, the end-call view hangs up, and any other view is ignored.
 */
package com.pellefen.safe.nodisturb.receiver;

import android.view.View;

import com.pellefen.safe.R;

class CallButtonListener implements View.OnClickListener {
    final PhoneReceiver receiver;

    CallButtonListener(PhoneReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speaker: {
                receiver.toggleSpeaker();
                break;
            }
            case R.id.endcall: {
                receiver.hangUpCall();
                break;
            }
        }
    }
}
