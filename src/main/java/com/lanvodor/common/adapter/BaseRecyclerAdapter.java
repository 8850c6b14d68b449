/*
 * Generic RecyclerView adapter base that holds the item list, a row layout resource and a context,
 * and leaves holder work to two abstract hooks. RecyclerView calls onCreateViewHolder, which
 * inflates the layout and passes the view to createViewHolder. It then calls onBindViewHolder,
 * which looks up the item at that position and passes it to bindViewHolder. A click listener can
 * be stored here for subclasses to read and dispatch.
 */
package com.lanvodor.common.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private ItemClickListener<T> clickListener;

    public interface ItemClickListener<T>{
         void onItemClick(int position, View view, T item);
    }

    private int layoutResId;
    private List<T> items;
    private Context context;

    public BaseRecyclerAdapter(Context context, List<T> items, @LayoutRes int layout) {
        this.context = context;
        this.items = items;
        this.layoutResId = layout;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public ItemClickListener<T> getClickListener() {
        return clickListener;
    }

    public abstract void bindViewHolder(VH holder, T item, int position);

    public void setClickListener(ItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces only the list reference and notifies nothing, so the caller must notify the adapter
     * before the RecyclerView redraws.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public abstract VH createViewHolder(View itemView);

    public Context getContext() {
        return context;
    }

    public T getItem(int position){
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = getItem(position);
        bindViewHolder(holder, item, position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself. Passing the parent
        // still lets the layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return createViewHolder(view);
    }
}
