/*
 * Binds a list of CrossAppsModel entries into RecyclerView rows inflated from a layout chosen by
 * the caller. Each row shows the entry's label and loads its image with Glide. A tap on a row goes
 * back to the Context given at construction, with the row's position and the model at that
 * position. That Context must implement OnPromoClickListener.
 */
package com.velnono.photoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.velnono.photoframes.custom.CrossAppsModel;
import com.sample.flowerphotoframesnewsamplepotrait.R;

import java.util.List;

public class CrossPromoAdapter extends RecyclerView.Adapter<CrossPromoAdapter.PromoViewHolder> {

    private Context context;
    private int layoutId;
    private OnPromoClickListener listener;
    private List<CrossAppsModel> apps;

    public CrossPromoAdapter(int layoutId, List<CrossAppsModel> apps, Context context) {
        this.layoutId = layoutId;
        this.apps = apps;
        this.context = context;
        // The cast needs the Context to implement OnPromoClickListener, or construction throws
        // ClassCastException.
        this.listener = (OnPromoClickListener) context;
    }

    @Override
    public void onBindViewHolder(CrossPromoAdapter.PromoViewHolder holder, int position) {

        CrossAppsModel app = apps.get(position);

        holder.label.setText(app.getCrossLabel());

        Glide.with(context)
                .load(app.getCrossImage())
                .into(holder.logo);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so a caller with no parsed apps can still attach this
        // adapter.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public CrossPromoAdapter.PromoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent supplies layout params for the row's root, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new PromoViewHolder(view);
    }

    class PromoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView logo;
        public TextView label;

        public PromoViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            label = (TextView) view.findViewById(R.id.promo_label);
            logo = (ImageView) view.findViewById(R.id.promo_logo);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so rows that moved after binding still
            // report their current index and model.
            listener.onPromoClick(getAdapterPosition(), apps.get(getAdapterPosition()));
        }
    }

    public interface OnPromoClickListener {
        void onPromoClick(int position, CrossAppsModel model);
    }
}
