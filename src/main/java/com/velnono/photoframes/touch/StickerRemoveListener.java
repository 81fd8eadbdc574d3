package com.velnono.photoframes.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.velnono.photoframes.FullFrameActivity;

/**
 * A sticker's touch: it drags and zooms like the photo, and a double tap removes it from the
 * sticker layer, after the activity has had the chance to give the photo its touch back.
 */
public class StickerRemoveListener extends StickerTouchListener {

    /**
     * -1 means there was no earlier down, so a first tap can never count as the second of a pair.
     */
    private long lastDownTime = -1;

    public StickerRemoveListener(FullFrameActivity activity) {
        super(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The gap is measured from one down to the next, within the platform's double-tap
            // timeout.
            if (lastDownTime >= 0 && event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                activity.resetStickerTouch();
                ((ViewGroup) v.getParent()).removeView(v);
                // The removing tap is consumed and never reaches the drag code.
                return true;
            }
            lastDownTime = event.getEventTime();
        }
        return super.onTouch(v, event);
    }
}
