/*
 * Adapter for items that supply a text and an icon resource. Each row uses a layout given by id,
 * along with the ids of its title and image views. Each holder looks up those two views once.
 * Binding sets the text and image and attaches a click handler that passes position, view and item
 * to the base adapter's listener.
 */
package com.lanvodor.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvodor.common.model.IconTextItem;

import java.util.List;

public class ImageTextAdapter<T extends IconTextItem>
        extends BaseRecyclerAdapter<T, ImageTextAdapter<T>.ImageViewHolder> {

    private final int textId;
    private final int imageId;

    public ImageTextAdapter(Context context, List<T> items, int listItemLayoutId, int titleViewId, int imageViewId) {
        super(context, items, listItemLayoutId);
        this.textId = titleViewId;
        this.imageId = imageViewId;
    }

    @Override
    public void bindViewHolder(ImageViewHolder holder, T item, int position) {
        holder.titleView.setText(item.getText());
        holder.imageView.setImageResource(item.getIconResId());
        holder.itemView.setOnClickListener((view)->dispatchClick(position, item, view));
    }

    @Override
    public ImageViewHolder createViewHolder(View itemView) {
        return createImageViewHolder(itemView);
    }

    /**
     * Public and separate from createViewHolder, so a subclass can override it to return its own
     * holder.
     */
    public ImageViewHolder createImageViewHolder(View itemView) {
        return new ImageViewHolder(itemView);
    }

    private void dispatchClick(int position, T item, View view) {
        ItemClickListener<T> clickListener = getClickListener();
        clickListener.onItemClick(position, view, item);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        /**
         * An inner, non-static class, so the constructor can read the adapter's imageId and
         * textId. findViewById returns null when the inflated layout lacks either id.
         */
        ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(imageId);
            this.titleView = itemView.findViewById(textId);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
