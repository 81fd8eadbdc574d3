/*
 * Shows image files as RecyclerView rows, loading each file's absolute path into the row's image
 * with Glide. Taps are reported by position to the Context, which must implement
 * OnImageClickListener. The file list is shared with the caller; removeItem only notifies the
 * RecyclerView and does not change the list.
 */
package com.velnono.photoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.sample.flowerphotoframesnewsamplepotrait.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    private Context context;
    private OnImageClickListener listener;
    private ArrayList<File> files;

    public GalleryAdapter(Context context, ArrayList<File> files) {
        this.files = files;
        this.context = context;
        this.listener = (OnImageClickListener) context;
    }

    /**
     * The list is left unchanged here, so the file must already be gone from the shared list,
     * keeping getItemCount in step with the removal notice.
     */
    public void removeItem(int position) {

        notifyItemRemoved(position);
        // Rows after the removed one shift down by one, so they are rebound from the removed
        // position onward to keep each holder's image matched to its index.
        notifyItemRangeChanged(position, files.size());
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {

        Glide.with(context)
                .load(files.get(position).getAbsolutePath())
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return files.size();
    }

    @Override
    public GalleryAdapter.GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, null);
        return new GalleryViewHolder(view);
    }

    interface OnImageClickListener {
        void onImageClick(int position);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;

        public GalleryViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            image = (ImageView) view.findViewById(R.id.iv_like_image);
        }

        @Override
        public void onClick(View v) {
            // Only the index is passed; the receiver looks the file up in the list it shares with
            // this adapter.
            listener.onImageClick(getAdapterPosition());
        }
    }
}
