/*
 * Binds IconTextItem rows. Each row shows the item's text and its icon resource loaded through
 * Glide, and either view is skipped when the layout lacks it. Taps go to the adapter's click
 * listener with the position, view and item.
 */
package com.lanvodor.common.ui;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lanvodor.common.adapter.BaseRecyclerAdapter;
import com.lanvodor.common.adapter.ImageTextAdapter;
import com.lanvodor.common.model.IconTextItem;

import java.util.List;

public class ItemAdapter<T extends IconTextItem> extends ImageTextAdapter<T> {

    public ItemAdapter(Context context,
                       List<T> items,
                       int layoutRes,
                       int imageViewId,
                       int titleViewId) {

        super(context, items, layoutRes, titleViewId, imageViewId);
    }

    /**
     * Expects the adapter's click listener to be a BaseRecyclerAdapter.ItemClickListener; if none
     * is set, or it is another type, a tap throws.
     */
    private void dispatchClick(int position, IconTextItem item, View view) {
        ((BaseRecyclerAdapter.ItemClickListener) getClickListener()).onItemClick(position, view, item);
    }

    @Override
    public void bindViewHolder(ImageViewHolder holder, T item, int position) {
        if (holder.titleView != null) {
            holder.titleView.setText(item.getText());
        }
        if (holder.imageView != null) {
            Glide.with(getContext())
                    .load(item.getIconResId())
                    .into(holder.imageView);
        }
        // The lambda keeps the position and item it was given at bind time.
        holder.itemView.setOnClickListener(v -> dispatchClick(position, item, v));
    }
}
