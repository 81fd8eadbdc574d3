package com.velnono.photoframes.touch;

import android.view.MotionEvent;
import android.view.View;

import com.velnono.photoframes.FullFrameActivity;

/**
 * Moves the touched view: one finger drags it, two fingers pinch-zoom it. The touch points are in
 * the view's own coordinates, so a move is scaled by the view's zoom to give the drag on screen.
 */
public class StickerTouchListener implements View.OnTouchListener {

    protected FullFrameActivity activity;
    private float downX, downY;
    /**
     * A startSpacing of 0 means no pinch is in progress.
     */
    private float startSpacing, startScale;

    public StickerTouchListener(FullFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Touch points are in view coordinates, so the spacing is scaled to screen
                // distance. Fingers 100 apart at scale 1 give 100.
                startSpacing = spacing(event) * v.getScaleX();
                startScale = v.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(stays);
                downY = event.getY(stays);
                // Zero stops the pinch until a new second finger goes down, so later two-pointer
                // moves can't rescale.
                startSpacing = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startSpacing > 0) {
                        // Fingers that start 100 apart and move to 200 apart at scale 1 give 1 *
                        // 200 * 1 / 100 = 2.
                        float scale = startScale * spacing(event) * v.getScaleX() / startSpacing;
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                } else {
                    // downX is never updated here, because view coordinates move with the view.
                    // Moving from 10 to 60 at scale 1 adds 50.
                    v.setTranslationX(v.getTranslationX() + (event.getX() - downX) * v.getScaleX());
                    v.setTranslationY(v.getTranslationY() + (event.getY() - downY) * v.getScaleY());
                }
                break;
        }
        // Always true, so the view keeps getting the rest of the gesture.
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
