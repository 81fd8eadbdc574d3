package com.velnono.photoframes;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * The frames of FrameAdapter for the "Select Frame ..." Gallery, whose children need
 * Gallery.LayoutParams.
 */
public class FrameGalleryAdapter extends FrameAdapter {

    public FrameGalleryAdapter(Context context) {
        super(context);
    }

    /**
     * Each frame cell is a fixed 180 by 240 pixels.
     */
    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new Gallery.LayoutParams(180, 240);
    }
}
