/*
 * Builds a slot-machine screen entirely in code. onCreate makes a vertical root layout and a
 * SlotController, then buildViews creates four sections: a header text, a label/icon row, a row of
 * five reels under fade overlays, and a bottom area with a clickable footer. applyConfig then
 * styles those sections from a SlotConfig built from getInitialCoins(). It hides every reel, then
 * shows and sizes the ones getVisibleReels picks, and re-adds the sections in the config's layout
 * order. Last it builds the prize list and attaches the controller. Subclasses supply the header
 * text, the starting coins and the shouldShowCount flag used by showCount.
 */
package com.lanvodor.common.slots;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvodor.common.R;
import com.lanvodor.common.log.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public abstract class BaseSlotActivity extends AppCompatActivity {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SPINNING = 1;
    public static final int STATE_STOPPED = 2;
    TextView labelView;
    TextView headerView;
    TextView footerView;
    FrameLayout reelContainer;
    FrameLayout bottomContainer;
    FrameLayout rowContainer;
    ImageView topFadeView;
    ImageView bottomFadeView;
    LinearLayout reelRow;
    ImageView iconView;

    LinearLayout iconRow;
    TextView subtitleView;
    private SlotController controller;
    private SlotConfig spinConfig;
    private List<SymbolItem> prizeList;
    LinearLayout rootLayout;
    /**
     * Always holds exactly five reels, created in buildViews at indices 0 to 4; getVisibleReels
     * chooses from these by index.
     */
    List<ReelView> reelViews = new ArrayList<>();

    /**
     * Sections are kept in build order (0 header, 1 row, 2 reels, 3 bottom). The layout order and
     * the getGravities/getTextSizes indices in applyConfig use the same numbering.
     */
    List<View> sections = new ArrayList<>();

    /**
     * Requires rootLayout to exist already, which onCreate ensures. Each section is appended both
     * to rootLayout and to sections, so the positions in sections match the indices used in
     * applyConfig.
     */
    private void buildViews() {
        headerView = new TextView(this);
        int spacerPx = DensityUtils.dpToPx(8.0F, this);
        int paddingBase = DensityUtils.dpToPx(16.0F, this);
        int paddingMedium = DensityUtils.dpToPx(32.0F, this);
        headerView.setPadding(paddingBase, paddingBase, paddingBase, paddingBase);

        // This single LayoutParams instance is set on both headerView and rowContainer, so
        // changing it affects both views.
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        headerView.setLayoutParams(fillParams);
        rootLayout.addView(headerView);
        sections.add(headerView);

        rowContainer = new FrameLayout(this);
        rowContainer.setLayoutParams(fillParams);
        rowContainer.setPadding(paddingBase, paddingBase, paddingBase, paddingBase);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        iconRow = new LinearLayout(this);
        labelView = new TextView(this);
        labelView.setOnClickListener(BaseSlotActivity::onLabelClick);

        subtitleView = new TextView(this);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setPadding(spacerPx, 0, 0, 0);

        iconView = new ImageView(this);
        // These params last only until applyConfig, which replaces them with a square sized from
        // the row's text size.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);
        iconView.setPadding(DensityUtils.dpToPx(6.0F, this), 0, 0, 0);

        iconRow.addView(labelView);
        iconRow.addView(subtitleView);
        iconRow.addView(iconView);


        rowContainer.addView(iconRow);
        rootLayout.addView(rowContainer);
        sections.add(rowContainer);

        reelContainer = new FrameLayout(this);
        reelContainer.setPadding(0, paddingMedium, 0, paddingMedium);
        LinearLayout.LayoutParams reelParamsContainer = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        reelParamsContainer.gravity = Gravity.CENTER;
        reelContainer.setLayoutParams(reelParamsContainer);

        reelRow = new LinearLayout(this);
        reelRow.setPadding(spacerPx, spacerPx, spacerPx, spacerPx);

        FrameLayout.LayoutParams reelLayoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        reelLayoutParams.gravity = Gravity.CENTER;
        reelRow.setLayoutParams(reelLayoutParams);

        // Reels after the first get an 8dp left margin to space them apart. Reel 0 gets default
        // LinearLayout params from reelRow.addView, which styleReel later casts and edits.
        for (int i = 0; i < 5; i++) {
            ReelView view = new ReelView(this);
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                params.setMargins(DensityUtils.dpToPx(8.0F, this), 0, 0, 0);
                view.setLayoutParams(params);
            }
            reelViews.add(view);
            reelRow.addView(view);
        }


        bottomFadeView = new ImageView(this);
        // The 50px height is a starting value only; the global layout listener in applyConfig
        // resizes both fades once the reels are measured.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(MATCH_PARENT, 50);
        bottomParams.setMargins(0, 0, 0, 0);
        bottomParams.gravity = Gravity.BOTTOM;
        bottomFadeView.setLayoutParams(bottomParams);

        topFadeView = new ImageView(this);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(MATCH_PARENT, 50);
        topParams.gravity = Gravity.TOP;
        topParams.setMargins(0, 0, 0, 0);
        topFadeView.setLayoutParams(topParams);

        // Both gradients use the same two-color array with opposite orientations, so the top and
        // bottom fades mirror each other.
        int solidColor = Color.BLACK;
        int colorAlpha = 255;


// Drawable for top fade (opaque at top fading to transparent)
        GradientDrawable topDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{colorAlpha, solidColor}
        );

// Drawable for bottom fade (transparent fading to opaque at bottom)
        GradientDrawable bottomDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorAlpha, solidColor}
        );

// Set gradients as backgrounds for each ImageView
        topFadeView.setBackground(topDrawable);
        bottomFadeView.setBackground(bottomDrawable);

        // FrameLayout draws later children on top, so reelRow must be added before the two fades
        // for the fades to cover its top and bottom edges.
        reelContainer.addView(reelRow);
        reelContainer.addView(topFadeView);
        reelContainer.addView(bottomFadeView);
        rootLayout.addView(reelContainer);
        sections.add(reelContainer);

        bottomContainer = new FrameLayout(this);
        bottomContainer.setPadding(paddingBase, paddingBase, paddingBase, paddingBase);
        // Weight 1 makes the bottom section take all vertical space left over in rootLayout after
        // the other sections.
        LinearLayout.LayoutParams bottomParamsContainer = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        bottomParamsContainer.weight = 1;
        bottomContainer.setLayoutParams(bottomParamsContainer);

        footerView = new TextView(this);
        footerView.setPadding(paddingBase, paddingBase, paddingBase, paddingBase);

        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        footerView.setLayoutParams(footerParams);
        footerView.setOnClickListener(this::onFooterClick);
        bottomContainer.addView(footerView);

        rootLayout.addView(bottomContainer);
        sections.add(bottomContainer);

    }

    /**
     * Must run after buildViews and after controller is created, since it styles those views and
     * attaches the controller. It sets spinConfig, which getVisibleReels, showCount and
     * buildPlaceholderView need.
     */
    private void applyConfig(SlotConfig config) {
        spinConfig = config;

        // iconRow's parent is the rowContainer FrameLayout, so its params are
        // FrameLayout.LayoutParams. Index 1 of the gravity and text-size lists belongs to the row
        // section.
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconRow.getLayoutParams();
        iconParams.gravity = config.getGravities().get(1);
        labelView.setTextSize(config.getTextSizes().get(1));
        rowContainer.setBackgroundColor(config.getGlowColor());
        labelView.setTextColor(config.getLabelTextColor());
        iconRow.setLayoutParams(iconParams);
        // With no currency name, the currency symbol is loaded as an image through Glide and
        // tinted white. Otherwise the name is shown as text and the icon is hidden.
        if (config.getCurrencyName() == null) {
            subtitleView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
           Glide.with(this).load(config.getCurrencySymbol()).into(new SimpleTarget() {
               public void setIcon(Drawable resource, Transition<? super Drawable> transition) {
                   Drawable coloredDrawable = DrawableCompat.wrap(resource);
                   DrawableCompat.setTint(coloredDrawable, Color.WHITE);

// Set colored drawable to imageView
                   iconView.setImageDrawable(coloredDrawable);
               }

               @Override
               public void onResourceReady(Object resource, Transition transition) {
                   setIcon((Drawable) resource, transition);
               }
           });
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            subtitleView.setText(config.getCurrencyName());
        }

        // The icon is a square whose side is 1.5 times the row text size in dp; for example, a
        // text size of 16 gives 24dp.
        LinearLayout.LayoutParams iconSizeParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(1.5f*config.getTextSizes().get(1), this), DensityUtils.dpToPx(1.5f * config.getTextSizes().get(1), this));

        iconView.setLayoutParams(iconSizeParams);
        // footerView sits in the bottomContainer FrameLayout, so its params are
        // FrameLayout.LayoutParams; index 3 is the bottom section.
        FrameLayout.LayoutParams footerParams = (FrameLayout.LayoutParams) footerView.getLayoutParams();
        footerParams.gravity = config.getGravities().get(3);
        footerView.setTextSize(config.getTextSizes().get(3));
        footerView.setTextColor(config.getButtonTextColor());
        footerView.setLayoutParams(footerParams);
        footerView.setText(config.getButtonText());

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        int cornerRadius = config.getCornerRadius();

        // GradientDrawable takes an x and a y radius for each of the four corners. The config
        // value is used directly as pixels, without dpToPx.
        float[] cornerRadii = new float[]{
                cornerRadius, cornerRadius,  // Top-left corner
                cornerRadius, cornerRadius,  // Top-right corner
                cornerRadius, cornerRadius,  // Bottom-right corner
                cornerRadius, cornerRadius   // Bottom-left corner
        };
        shape.setCornerRadii(cornerRadii);
        shape.setColor(config.getAccentColor());
        footerView.setBackground(shape);
        headerView.setGravity(config.getGravities().get(0));
        headerView.setTextSize(config.getTextSizes().get(0));
        headerView.setBackgroundColor(config.getFillColor());
        headerView.setTextColor(config.getHeaderTextColor());
        // When the subclass returns null for the header text, the header falls back to the
        // config's adjective and noun joined by a space.
        headerView.setText(getHeaderText() == null ? config.getAdjective() + " " + config.getNoun() : getHeaderText());
        rootLayout.setBackgroundColor(config.getBackgroundColor());

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);

        int cornerRadiusBorder = config.getCornerRadius();

        float[] cornerRadiiBorder = new float[]{
                cornerRadiusBorder, cornerRadiusBorder,  // Top-left corner
                cornerRadiusBorder, cornerRadiusBorder,  // Top-right corner
                cornerRadiusBorder, cornerRadiusBorder,  // Bottom-right corner
                cornerRadiusBorder, cornerRadiusBorder   // Bottom-left corner
        };
        borderDrawable.setCornerRadii(cornerRadiiBorder);
        borderDrawable.setColor(Color.TRANSPARENT);
        // The background is always transparent with rounded corners; a 3px accent-colored stroke
        // is added only when the reel border is enabled.
        if (config.isShowReelBorder()) borderDrawable.setStroke(3, config.getAccentColor());
        reelRow.setBackground(borderDrawable);

        // All reels are hidden first and only then are the visible ones shown. Running these two
        // steps in the other order would leave every reel hidden.
        Observable.from(reelViews).forEach(BaseSlotActivity::hideReel);
        Observable.from(getVisibleReels()).forEach((ReelView reelView) -> styleReel(config, reelView));

        // Reel heights are known only after layout, so the fades are resized here. Each fade is
        // the first visible reel's height divided by 3.5; for example, 350px gives 100px. The
        // listener removes itself after the first pass.
        reelRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reel 0 is always in the list returned by getVisibleReels, so get(0) is always a
                // shown reel.
                int height = getVisibleReels().get(0).getMeasuredHeight();

                int fadeHeight = (int) (height / 3.5);

                FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) topFadeView.getLayoutParams();
                topParams.height = fadeHeight;
                topFadeView.setLayoutParams(topParams);

                FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomFadeView.getLayoutParams();
                bottomParams.height = fadeHeight;
                bottomFadeView.setLayoutParams(bottomParams);

                // Remove the listener to avoid multiple calls
                reelRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The sections built earlier are removed and re-added below in the order the config asks
        // for.
        rootLayout.removeAllViews();

        // Each layoutOrder entry j gives the display position of section j. For each position i,
        // the section whose entry equals i is added. For example, [2,0,1,3] adds the row, then the
        // reels, then the header, then the bottom. A position that no entry matches adds nothing.
        for (int i = 0; i < config.getLayoutOrder().size(); i++) {
            for (int j = 0; j < config.getLayoutOrder().size(); j++) {
                if (i == config.getLayoutOrder().get(j)) {
                    rootLayout.addView(sections.get(j));
                }
            }
        }


            // The prize list holds one SymbolItem per icon URL, followed by the defaults.
            prizeList = buildPrizes(config.getIconUrls());
            // The controller is attached last, so it sees styled views and a filled prizeList.
            controller.attach(this);
    }

    /**
     * Width comes from getReelWidth() and height from getReelHeight(), both in dp.
     */
    private void styleReel(SlotConfig config, ReelView view) {
        view.setVisibility(View.VISIBLE);

            // The cast holds because every reel is a child of the reelRow LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = DensityUtils.dpToPx(config.getReelWidth(), getContext());

            params.height = DensityUtils.dpToPx(config.getReelHeight(), getContext());
            // Apply the params to the reel
            view.setLayoutParams(params);
    }

    private static void hideReel(ReelView reel) {
        reel.setVisibility(View.GONE);
    }

    /**
     * Adds the default prizes to the given list itself and returns that same list. buildPrizes
     * passes the list that toList produces.
     */
    private List appendPrizes(List p) {
        p.addAll(defaultPrizes());
        return p;
    }

    /**
     * Tapping the footer starts a spin through the controller.
     */
    private void onFooterClick(View view) {
        controller.spin();
    }

    private static void onLabelClick(View view) {
    }

    protected abstract boolean shouldShowCount();

    /**
     * Builds a vertical view with a color strip on top, then a fixed-height horizontal row holding
     * a text and an image. Needs spinConfig, so it must only be called after applyConfig.
     */
    public View buildPlaceholderView() {
        int spacerPx = DensityUtils.dpToPx(8.0F, this);
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout children = new LinearLayout(this);
        TextView textView = new TextView(this);
        // The ids mark the color strip, the image and the text so that SlotAdapter finds them in
        // the returned view.
        textView.setId(R.id.text_text_view);
        ImageView imageIndicator = new ImageView(this);
        imageIndicator.setId(R.id.icon_image_view);

        ImageView colorIndicator = new ImageView(this);
        colorIndicator.setId(R.id.divider_image_view);
        children.addView(textView);
        children.addView(imageIndicator);
        parent.addView(colorIndicator);
        parent.addView(children);

        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        parent.setLayoutParams(parentParams);
        // Row height is the config's getReelHeight() divided by 2.5 in dp, e.g. 100 gives 40dp.
        LinearLayout.LayoutParams childrenParams = new LinearLayout.LayoutParams(MATCH_PARENT, DensityUtils.dpToPx(spinConfig.getReelHeight() / 2.5f, this));
        children.setLayoutParams(childrenParams);
        // The text and the image share this params object, so both fill the row with the same 8dp
        // margins.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        viewParams.gravity = Gravity.CENTER;
        viewParams.setMargins(spacerPx, spacerPx, spacerPx, spacerPx);
        textView.setLayoutParams(viewParams);
        imageIndicator.setLayoutParams(viewParams);

        LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        colorIndicator.setLayoutParams(colorParams);


        return parent;
    }

    /**
     * Subclasses can override this; buildPrizes appends its items after the URL-based ones. The
     * list from Arrays.asList is fixed-size but is only read by addAll.
     */
    protected List<SymbolItem> defaultPrizes() {
        return Arrays.asList(new SymbolItem(5), new SymbolItem(10), new SymbolItem(100));
    }

    public TextView getLabelView() {
        return labelView;
    }

    public List<SymbolItem> getPrizeList() {
        return prizeList;
    }

    /**
     * Always includes reel 0 and reel 4, plus reels 1 to count-2 when the count is above 2. For
     * example, a count of 3 gives reels 0, 1 and 4, a count of 5 gives all five, and a count of 1
     * or 2 gives reels 0 and 4.
     */
    public List<ReelView> getVisibleReels() {
        List<ReelView> visibleReels = new ArrayList<>(spinConfig.getReelCount());
        visibleReels.add(reelViews.get(0));
        if (spinConfig.getReelCount() > 2) {
            visibleReels.addAll(reelViews.subList(1, spinConfig.getReelCount() - 1));
        }
        visibleReels.add(reelViews.get(4));
        return visibleReels;
    }

    public SlotConfig getSpinConfig() {
        return spinConfig;
    }

    protected abstract long getInitialCoins();

    protected abstract String getHeaderText();

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public FrameLayout getRowContainer() {
        return rowContainer;
    }

    protected List<SymbolItem> buildPrizes(List<String> urls) {
        // Maps each URL to a SymbolItem, collects them into one list, appends the defaults, and
        // blocks for that single list. An empty URL list yields only the defaults.
        return Observable.from(urls).map(SymbolItem::new).toList().map(this::appendPrizes).toBlocking().first();
    }

    public Context getContext() {
        return this;
    }

    public void showCount(int i) {
        // When shouldShowCount() is true the label shows the config's seed; otherwise it shows the
        // passed number.
        labelView.setText(shouldShowCount() ? "" + spinConfig.getSeed() : "" + i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);
        controller = new SlotController();
        buildViews();
        applyConfig(new SlotConfig(getInitialCoins()));
    }

    public void reset() {

    }
}
