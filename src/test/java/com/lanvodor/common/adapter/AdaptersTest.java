package com.lanvodor.common.adapter;

import android.content.Context;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvodor.common.R;
import com.lanvodor.common.log.DensityUtils;
import com.lanvodor.common.model.ActionItem;
import com.lanvodor.common.model.IconTextItem;
import com.lanvodor.common.tracking.ItemRegistry;
import com.lanvodor.common.ui.ItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object[]> clicks = new ArrayList<>();

    /** An item view with the image and title ids that the adapter is given. */
    private LinearLayout itemView() {
        LinearLayout view = new LinearLayout(context);
        ImageView image = new ImageView(context);
        image.setId(R.id.icon_image_view);
        TextView title = new TextView(context);
        title.setId(R.id.text_text_view);
        view.addView(image);
        view.addView(title);
        return view;
    }

    @Test
    public void textAdapterWithoutLayoutBuildsPaddedTextRowsThatReportClicks() {
        TextAdapter<String> adapter = new TextAdapter<>(context, new String[]{"one", "two"});
        adapter.setClickListener((position, view, item) -> clicks.add(new Object[]{position, view, item}));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);

        TextView row = (TextView) list.getChildAt(1);
        row.performClick();

        assertEquals("two", row.getText().toString());
        assertEquals(DensityUtils.dpToPx(15f, context), row.getPaddingTop());
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, clicks.get(0)[0]);
        assertSame(row, clicks.get(0)[1]);
        assertEquals("two", clicks.get(0)[2]);
    }

    @Test
    public void imageTextAdapterBindsItsViewsAndReportsClicks() {
        List<IconTextItem> items = Arrays.asList(new IconTextItem(R.drawable.shape, "Shape"));
        ImageTextAdapter<IconTextItem> adapter = new ImageTextAdapter<>(context, items, 0,
                R.id.text_text_view, R.id.icon_image_view);
        adapter.setClickListener((position, view, item) -> clicks.add(new Object[]{position, item}));

        ImageTextAdapter<IconTextItem>.ImageViewHolder holder = adapter.createViewHolder(itemView());
        adapter.onBindViewHolder(holder, 0);
        holder.getItemView().performClick();

        assertEquals("Shape", holder.titleView.getText().toString());
        assertNotNull(holder.imageView.getDrawable());
        assertEquals(0, clicks.get(0)[0]);
        assertSame(items.get(0), clicks.get(0)[1]);
    }

    @Test
    public void itemAdapterTakesImageThenTitleIds() {
        ActionItem item = new ActionItem(1, R.drawable.shape, "Play");
        ItemAdapter<ActionItem> adapter = new ItemAdapter<>(context, Arrays.asList(item), 0,
                R.id.icon_image_view, R.id.text_text_view);
        adapter.setClickListener((position, view, clicked) -> clicks.add(new Object[]{position, clicked}));
        LinearLayout view = itemView();

        ImageTextAdapter<ActionItem>.ImageViewHolder holder = adapter.createViewHolder(view);
        adapter.onBindViewHolder(holder, 0);
        view.performClick();

        assertSame(view.findViewById(R.id.icon_image_view), holder.imageView);
        assertEquals("Play", holder.titleView.getText().toString());
        assertSame(item, clicks.get(0)[1]);
    }

    @Test
    public void registryFindsItemsByIdAndItemsSurviveAParcel() {
        ItemRegistry<ActionItem> registry = new ItemRegistry<ActionItem>() {
            @Override
            protected void registerItems() {
                addItem(new ActionItem(1, R.drawable.shape, "One"));
                addItem(new ActionItem(2, R.drawable.shape, "Two").setUrl("http://localhost/two")
                        .setDescription("second").setSummary("2"));
            }
        };
        assertNull(registry.findById(3));
        ActionItem item = registry.findById(2);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActionItem copy = ActionItem.CREATOR.createFromParcel(parcel);

        assertEquals(2, copy.getId());
        assertEquals("Two", copy.getName());
        assertEquals(R.drawable.shape, copy.getIconResId());
        assertEquals("http://localhost/two", copy.getUrl());
        assertEquals("second", copy.getDescription());
        assertEquals("2", copy.getSummary());
    }
}
