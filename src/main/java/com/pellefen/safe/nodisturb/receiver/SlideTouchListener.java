/*
 * Slide gestures on the call screen's answer and decline buttons: while the finger moves a hint
 * shows in PhoneReceiver.slideText, and a slide longer than the button's width answers or
 * declines the call and hides the ringing controls.
 */
package com.pellefen.safe.nodisturb.receiver;

import android.view.MotionEvent;
import android.view.View;

class SlideTouchListener implements View.OnTouchListener {
    final PhoneReceiver receiver;
    private float startX;

    SlideTouchListener(PhoneReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                PhoneReceiver.slideText.setText(view == PhoneReceiver.answerButton ? "滑动接听" : "滑动拒接");
                break;
            }
            case MotionEvent.ACTION_UP: {
                PhoneReceiver.slideText.setText("");
                if (Math.abs(event.getRawX() - startX) > view.getWidth()) {
                    if (view == PhoneReceiver.answerButton) {
                        receiver.autoAnswer();
                        PhoneReceiver.callAnswered = true;
                    } else {
                        receiver.hangUpCall();
                    }
                    PhoneReceiver.ringLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
        return true;
    }
}
