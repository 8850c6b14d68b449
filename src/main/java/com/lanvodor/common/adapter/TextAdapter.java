/*
 * Adapter that shows each item's toString in a TextView, either inside a supplied row layout or in
 * a TextView built in code. onCreateViewHolder goes through inflateViewHolder, which picks the
 * path by whether the layout id is -1. The constructors without a layout set that -1 marker. Both
 * holder forms attach a click handler that reports the adapter position, the clicked view and the
 * item when a listener is set.
 */
package com.lanvodor.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class TextAdapter<T> extends BaseRecyclerAdapter<T, TextAdapter<T>.TextViewHolder> {

    public interface TextClickListener {
         void onItemClick(int position, View view);
    }

    static class DimensionUtils {
        /**
         * Converts density-independent pixels to pixels using the display metrics. For example,
         * 15dp at density 2.0 gives 30.0.
         */
        public static float dpToPx(float dp, Context context){
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }
    }

    private TextClickListener listener;
    /**
     * Stays -1 unless the four-argument constructor sets it. Only holders built from an inflated
     * layout read it.
     */
    private int textId = -1;

    public TextAdapter(Context context, List<T> items) {
        super(context, items, -1);
    }

    public TextAdapter(Context context, List<T> items, @LayoutRes int layout, int textId) {
        super(context, items, layout);
        this.textId = textId;
    }

    /**
     * Arrays.asList gives a fixed-size view of the array, so items cannot be added to or removed
     * from the list.
     */
    public TextAdapter(Context context, T[] items) {
        super(context, Arrays.asList(items), -1);
    }

    @Override
    public void bindViewHolder(TextViewHolder holder, T item, int position) {
        holder.getTextView().setText(item.toString());
    }

    public TextViewHolder createTextViewHolder(View view) {
        return null;
    }

    public TextViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // A layout id other than -1 means a row layout was given, and the holder then finds its
        // TextView by textId.
        if(getLayoutResId() != -1) {
            View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), parent, false);
            return new TextViewHolder(view);
        }
        TextView tv = new TextView(getContext());
        // Applies 15dp of padding on each side, truncated to whole pixels. At density 1.5 that is
        // 22.5, which becomes 22.
        int padding = (int)DimensionUtils.dpToPx(15f, getContext());
        tv.setPadding(padding,padding,padding,padding);
        // Width fills the parent and height wraps the text, because a view created in code has no
        // layout params.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TextViewHolder(tv, true);
    }

    @Override
    public TextViewHolder createViewHolder(View itemView) {
        return createTextViewHolder(itemView);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View itemView;

        public TextViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.textView = itemView.findViewById(textId);
            itemView.setOnClickListener((view) -> onViewClick(itemView, view));
        }

        public TextViewHolder(final TextView tv, boolean textOnly) {
            super(tv);
            this.itemView = tv;
            this.textView = tv;
            tv.setOnClickListener((view) -> onTextClick(tv, view));
        }

        private void onTextClick(TextView tv, View view) {
            if(getClickListener() != null){
                // The position is read when the click happens, not when the row was bound.
                getClickListener().onItemClick(getAdapterPosition(), tv, getItem(getAdapterPosition()));
            }
        }
        
        private void onViewClick(View itemView, View view) {
            if(getClickListener() != null){
                getClickListener().onItemClick(getAdapterPosition(), itemView, getItem(getAdapterPosition()));
            }
        }

        public TextView getTextView() {
            return textView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
