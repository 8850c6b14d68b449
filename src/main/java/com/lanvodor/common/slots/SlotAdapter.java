/*
 * Fills reel rows in a RecyclerView with symbols and styles each row from a SlotConfig.
 * RecyclerView calls onCreateViewHolder, which wraps the subclass's createItemView in a
 * SlotViewHolder, and then onBindViewHolder. That call maps the position onto the symbol list by
 * modulo and applies divider, frame and text styling. It then shows either an icon or the symbol's
 * value as text. The item count is a fixed constant, so positions cycle through the symbols again
 * and again. Each holder keeps its latest Glide target so that a later bind can cancel that load.
 */
package com.lanvodor.common.slots;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvodor.common.R;
import com.lanvodor.common.log.DensityUtils;

import java.util.List;

public abstract class SlotAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<SymbolItem> items;
    private final SlotConfig config;

    public SlotAdapter(Context context, List<SymbolItem> items, SlotConfig config) {
        this.context = context;
        this.items = items;
        this.config = config;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSlotViewHolder(parent, viewType);
    }

    /**
     * Must return a view containing icon_image_view, text_text_view and divider_image_view, since
     * bindItemView uses all three without null checks.
     */
    protected abstract View createItemView();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds while createSlotViewHolder builds every holder.
        bindItem((SlotViewHolder) viewHolder, position);
    }

    public void bindItem(final SlotViewHolder viewHolder, int position) {
        bindItemView(viewHolder, getItem(position), position);
    }

    public void bindItemView(final SlotViewHolder holder, final SymbolItem item, int itemIndex) {
        holder.iconView.setVisibility(item.isUrlItem() ? View.VISIBLE : View.GONE);
        holder.textView.setVisibility(item.isUrlItem() ? View.GONE : View.VISIBLE);
        holder.dividerView.setVisibility(config.isShowDivider() ? View.VISIBLE : View.GONE);
        holder.dividerView.setBackgroundColor(config.getDividerColor());
        // The cast requires the divider's parent to be a LinearLayout; the configured height goes
        // through DensityUtils.dpToPx before it is set.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (holder.dividerView.getLayoutParams());
        params.height = DensityUtils.dpToPx(config.getDividerHeight(), getContext());
        holder.dividerView.setLayoutParams(params);
        holder.itemView.setBackgroundColor(config.getFrameColor());

        holder.textView.setTextColor(config.getTextColor());

        // Square paints a flat color; any other style gets a rectangle drawable, with half the
        // measured height as radius for pill and the configured cornerRadius for every other
        // value.
        if (config.getCornerStyle() == SlotConfig.STYLE_SQUARE) {
            holder.textView.setBackgroundColor(config.getShapeColor());
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            int cornerRadius;
            if (config.getCornerStyle() == SlotConfig.STYLE_PILL) {
                // Uses the height from the last measure pass, e.g. 48 px gives radius 24 and
                // semicircular ends.
                cornerRadius = holder.textView.getMeasuredHeight() / 2;
            } else {
                cornerRadius = config.getCornerRadius();
            }
            // An x and y radius for each of the four corners.
            gradientDrawable.setCornerRadii(new float[]{
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,});
            gradientDrawable.setColor(config.getShapeColor());
            holder.textView.setBackground(gradientDrawable);
        }

        // An icon still loading for the symbol this recycled holder showed before must not land.
        Glide.with(getContext()).clear(holder.iconTarget);
        if (item.isUrlItem()) {
            if (item.matches(item)) {
                // Stored so the clear above can cancel this load when the holder is bound to
                // another position.
                holder.iconTarget = Glide.with(getContext()).load(item.getUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        applyDrawable(resource, transition);
                    }

                    public void applyDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                        // Wrapped and tinted with the text color so icon rows and text rows share
                        // one color.
                        Drawable tintedDrawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(tintedDrawable, config.getTextColor());

                        holder.iconView.setImageDrawable(tintedDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // A cleared load's drawable goes back to Glide and must not stay shown.
                        holder.iconView.setImageDrawable(placeholder);
                    }
                });
            } else {
                holder.iconView.setImageResource(item.getIconRes());
            }
        } else {
            // Concatenation turns any value type into text, and a null value shows as null.
            holder.textView.setText("" + item.getValue());
        }
    }

    public SlotViewHolder createSlotViewHolder(ViewGroup parent, int viewType) {
        return new SlotViewHolder(createItemView());
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // getItem wraps positions back onto the list, so the rows repeat the symbols.
        return SlotController.SPIN_RANGE;
    }

    public List<SymbolItem> getItems() {
        return items;
    }

    public SymbolItem getItem(int position) {
        // E.g. 5 symbols and position 12 give index 2; an empty list makes the modulo throw
        // ArithmeticException.
        int index = position % getItems().size();
        return getItems().get(index);
    }

    /**
     * Child views looked up once when the row is created, plus the target of the row's latest icon
     * load.
     */
    static class SlotViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;
        ImageView dividerView;
        SimpleTarget<Drawable> iconTarget;

        SlotViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_image_view);
            textView = itemView.findViewById(R.id.text_text_view);
            dividerView = itemView.findViewById(R.id.divider_image_view);
        }
    }
}
