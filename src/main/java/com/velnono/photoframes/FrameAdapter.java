/*
 * Supplies the frame thumbnails to a list or grid from the shared FullFrameActivity.frameDrawables
 * array, with at most one highlighted position. getView reuses an ImageView when given one, sets
 * the drawable for that index and paints the background amber only at the selected position;
 * createLayoutParams is the hook a subclass overrides when its container needs another
 * LayoutParams type.
 */
package com.velnono.photoframes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The frames of FullFrameActivity.frameDrawables in their order, so a position is the frame index
 * that the editor gets as "id". The selected frame is shown on a highlight.
 */
public class FrameAdapter extends BaseAdapter {

    protected Context context;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public FrameAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws the visible items so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return FullFrameActivity.frameDrawables.length;
    }

    @Override
    public Object getItem(int position) {
        return FullFrameActivity.frameDrawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setImageResource(FullFrameActivity.frameDrawables[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(6, 6, 6, 6);
        // Set on every call, so a recycled view that was highlighted goes back to transparent.
        imageView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FFC107") : Color.TRANSPARENT);
        imageView.setLayoutParams(createLayoutParams());
        return imageView;
    }

    protected ViewGroup.LayoutParams createLayoutParams() {
        // Cells are 240 pixels tall and fill the width; AbsListView children need this
        // LayoutParams type.
        return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240);
    }
}
