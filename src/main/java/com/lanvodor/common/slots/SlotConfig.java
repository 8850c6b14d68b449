/*
 * Generates a complete random look for a slot machine screen from one seed: colors, reel size and
 * count, text sizes, layout order, labels and icon URLs. reseed builds one java.util.Random from
 * the seed and draws every property from it in a fixed order. Most draws go through small helpers
 * that pick from static option lists, so the same seed always yields the same configuration. Some
 * draws depend on earlier ones: fill and background colors share an index, shape color avoids the
 * background color, and text color avoids the shape color. Public setters let callers overwrite
 * any property afterwards, and the next reseed replaces all of them.
 */
package com.lanvodor.common.slots;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Option lists are returned as raw List and typed through ValueSource casts, which is what the
 * unchecked suppression covers.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class SlotConfig {

    // Corner styles read by SlotAdapter: square paints a flat color, rounded uses cornerRadius,
    // pill uses half the text view's measured height.
    public static final int STYLE_SQUARE = 0;
    public static final int STYLE_ROUNDED = 1;
    public static final int STYLE_PILL = 2;


    private int shapeColor;
    private int textColor;
    private boolean showDivider;
    private int dividerHeight;
    private int dividerColor;
    private int cornerRadius;
    private int frameColor;
    private String buttonText;
    private String adjective;
    private String noun;
    private int backgroundColor;
    private String currencyName;
    private String currencySymbol;
    // seed records the last value passed to reseed or setSeed; random is the generator every draw
    // uses, recreated by each reseed.
    private long seed;
    private Random random;
    // The four codes NAME, LAYOUT_LEFT, LAYOUT_CENTER and LAYOUT_RIGHT in display order, as
    // produced by randomLayoutOrder.
    private List<Integer> layoutOrder;


    public void setLayoutOrder(List<Integer> layoutOrder) {
        this.layoutOrder = layoutOrder;
    }

    public void setGravities(List<Integer> gravities) {
        this.gravities = gravities;
    }

    public void setTextSizes(List<Integer> textSizes) {
        this.textSizes = textSizes;
    }

    // Four entries each, drawn with replacement: gravities from 1, 3 or 5 and textSizes from 15,
    // 20, 25 or 30.
    private List<Integer> gravities;
    private List<Integer> textSizes;
    private int cornerStyle;
    private int accentColor;
    private int buttonTextColor;
    private int headerTextColor;
    private int fillColor;
    private int labelTextColor;
    private int glowColor;
    private int reelWidth;
    private int reelHeight;
    private int reelCount;
    private boolean showIcon;
    private boolean showReelBorder;
    // Three to five URLs drawn with replacement from the list built in reseed.
    private List<String> iconUrls;

    // The only values randomLayoutOrder emits, each exactly once per list.
    public static final int NAME = 0;
    public static final int LAYOUT_LEFT = 1;
    public static final int LAYOUT_CENTER = 2;
    public static final int LAYOUT_RIGHT = 3;

    // Builds a permutation of the four codes from two coin flips, so only four of the 24 orders
    // occur: [0, 1, 2, 3], [0, 3, 1, 2], [3, 2, 0, 1] and [3, 0, 1, 2]. Every path consumes
    // exactly two draws.
    private List<Integer> randomLayoutOrder() {
        List<Integer> out = new ArrayList<>(4);
        if (randomBool()) {
            out.add(NAME);

            if (randomBool()) {
                out.add(LAYOUT_LEFT);
                out.add(LAYOUT_CENTER);
                out.add(LAYOUT_RIGHT);

            } else {
                out.add(LAYOUT_RIGHT);
                out.add(LAYOUT_LEFT);
                out.add(LAYOUT_CENTER);
            }

        } else {
            out.add(LAYOUT_RIGHT);

            // [3, 2, 0, 1]
            if (!randomBool()) {
                out.add(LAYOUT_CENTER);
                out.add(NAME);
                out.add(LAYOUT_LEFT);

                // [3, 0, 1, 2]
            } else {
                out.add(NAME);
                out.add(LAYOUT_LEFT);
                out.add(LAYOUT_CENTER);
            }
        }
        return out;
    }

    // True when nextInt(2) returns 1, so each outcome has probability one half.
    private boolean randomBool() {
        return randomIndex(2) > 0;
    }

    // Each option method builds a new fixed-size list per call, so repeated getValueList calls see
    // equal contents in a fresh list.
    private static List textSizeOptions() {
        return Arrays.asList(15, 20, 25, 30);
    }

    private static List reelWidthOptions() {
        return Arrays.asList(70, 80, 90, 100);
    }

    private static List gravityOptions() {
        return Arrays.asList(1, 3, 5);
    }

    private static List cornerStyleOptions() {
        return Arrays.asList(STYLE_SQUARE, STYLE_ROUNDED, STYLE_PILL);
    }

    private static List whiteColors() {
        return Arrays.asList(
                Color.parseColor("#FFFFFF")
        );
    }

    // The first color appears twice, so a uniform pick returns it with probability 2/5 and each
    // other color with 1/5.
    private static List accentColors() {
        return Arrays.asList(
                Color.parseColor("#00B8D4"),
                Color.parseColor("#00B8D4"),
                Color.parseColor("#6200EA"), // deep purple A700
                Color.parseColor("#FFD600"),
                Color.parseColor("#D500F9")
        );
    }

    // Index 0 is the entry reseed excludes when it draws the frame color from this list, and the
    // fill index also selects the background color from frameColors.
    private static List fillColors() {
        return Arrays.asList(
                Color.parseColor("#00000000"),
                Color.parseColor("#F44336"),// red
                Color.parseColor("#E91E63"),  // pink
                Color.parseColor("#3F51B5"),  // indigo
                Color.parseColor("#FF5722")  // deep orange
        );
    }

    // Paired by index with fillColors: reseed takes the background color from this list at the
    // fill color's index, e.g. fill index 1 gives background #FFCDD2.
    private static List frameColors() {
        return Arrays.asList(
                Color.parseColor("#000000"),
                Color.parseColor("#FFCDD2"),
                Color.parseColor("#F8BBD0"),
                Color.parseColor("#C5CAE9"),
                Color.parseColor("#FFCCBC")
        );
    }

    // Four of the eight entries are null, so about half of all configurations have no currency
    // name, and callers of getCurrencyName must handle null.
    private static List currencyNames() {
        return Arrays.asList(
                null,
                null,
                null,
                null,
                "points",
                "coins",
                "dollars",
                "score"
        );
    }

    private static List nounOptions() {
        return Arrays.asList("Casino", "Slots", "Slot Machine");
    }

    private static List adjectiveOptions() {
        return Arrays.asList("Beautiful", "Genious", "Ultimate", "Super", "Magical");
    }

    private static List buttonTextOptions() {
        return Arrays.asList("Spin", "Rotate", "Start", "Go", "Go!", "Test your luck");
    }

    // SlotAdapter applies this radius for any corner style other than square and pill; a draw of 0
    // gives sharp corners even then.
    private static List cornerRadiusOptions() {
        return Arrays.asList(0, 4, 16, 32);
    }

    // Drawn as the divider height, which SlotAdapter passes through DensityUtils.dpToPx.
    private static List strokeWidthOptions() {
        return Arrays.asList(1, 2, 5, 10);
    }

    private static List reelHeightOptions() {
        return Arrays.asList(100, 125, 150, 200);
    }

    // Seeds with a value from 0 to 9998 taken from an unseeded Random, so getSeed reports a seed
    // that reproduces this configuration through the long constructor or reseed.
    public SlotConfig() {
        this.reseed(new Random().nextInt(9999));
    }

    // The same seed always gives the same configuration, as long as the draw order in reseed stays
    // unchanged.
    public SlotConfig(long seed) {
        this.reseed(seed);
    }

    // Deferred source of options; the static methods bound as ValueSource build their list on each
    // call, while iconUrlSource returns one shared list.
    private interface ValueSource<T> {
        List<T> getValueList();
    }

    // Calls getValueList twice, once for the size and once for the element, so both calls must
    // return equal lists; consumes exactly one draw.
    private <T> T pickRandom(ValueSource<T> source) {
        return source.getValueList().get(randomIndex(source.getValueList().size()));
    }


    // Re-draws until the value equals none of options, consuming one draw per attempt. The size
    // check rejects lists of fewer than two values, and the loop ends only once a draw falls
    // outside options. containsItem calls item.equals, so the source must not yield null.
    private <T> T pickNotIn(ValueSource<T> source, T... options) {
        if (source.getValueList().size() < 2) {
            throw new IllegalStateException("infinite loop");
        }
        T out;
        do {
            out = pickRandom(source);
        } while (containsItem(out, options));
        return out;
    }

    // Like pickNotIn with one excluded value, but compared with Objects.equals, so reference may
    // be null; each rejected draw still advances the generator.
    private <T> T pickOtherThan(T reference, ValueSource<T> source) {
        if (source.getValueList().size() < 2) {
            throw new IllegalStateException("infinite loop");
        }
        T out;
        do {
            out = pickRandom(source);
        } while (Objects.equals(out, reference));
        return out;
    }

    // Draws with replacement, so repeats are possible, e.g. gravities [3, 3, 1, 5].
    private <T> List<T> pickRandomList(int length, ValueSource<T> source) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            out.add(source.getValueList().get(randomIndex(source.getValueList().size())));
        }
        return out;
    }

    private <T> boolean containsItem(T item, T[] options) {
        for (int i = 0; i < options.length; i++) {
            if (item.equals(options[i])) {
                return true;
            }
        }
        return false;
    }

    // Random.nextInt needs a positive bound, so an empty list throws IllegalArgumentException.
    private <T> T pickFromList(List<T> imageUrls) {
        return imageUrls.get(randomIndex(imageUrls.size()));
    }

    // Returns the same list object, not a copy.
    private static List wrapList(List list) {
        return list;
    }

    // Draws with replacement like pickRandomList, so duplicate URLs are possible.
    private <T> List<T> pickRandomItems(int count, ValueSource<T> source) {
        List<T> urls = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            urls.add(pickRandom(source));
        }
        return urls;
    }

    // Consumes no draw; index must lie within the source list.
    private <T> T getValueAt(int index, ValueSource<T> source) {
        return source.getValueList().get(index);
    }

    private Object getVarArg(int index, Object... items) {
        return items[index];
    }

    private <T> T getElementAt(int i, List<T> list) {
        return list.get(i);
    }


    // Four values, each from 0 to max minus 1; max must be positive.
    private List<Integer> randomList(int max) {
        List<Integer> out = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            out.add(randomIndex(max));
        }
        return out;
    }

    // Every random value in this class comes through here from the single generator, so adding,
    // removing or reordering any draw in reseed changes what each seed produces. random is null
    // until reseed runs, and both constructors run it first.
    private int randomIndex(int listSize) {
        return random.nextInt(listSize);
    }

    // Copies into a new ArrayList, so unlike Arrays.asList the result can grow.
    private <T> List<T> arrayToList(T[] array) {
        List<T> out = new ArrayList<>(array.length);
        for (int i = 0; i < array.length; i++) {
            out.add(array[i]);
        }
        return out;
    }

    public long getSeed() {
        return seed;
    }


    // Getters return the stored lists themselves, so a caller's changes show up in this config.
    public List<Integer> getLayoutOrder() {
        return layoutOrder;
    }

    public List<Integer> getGravities() {
        return gravities;
    }

    public List<Integer> getTextSizes() {
        return textSizes;
    }

    public int getCornerStyle() {
        return cornerStyle;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public int getGlowColor() {
        return glowColor;
    }

    public int getReelWidth() {
        return reelWidth;
    }

    public int getReelHeight() {
        return reelHeight;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getAdjective() {
        return adjective;
    }

    public String getNoun() {
        return noun;
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isShowReelBorder() {
        return showReelBorder;
    }

    public int getReelCount() {
        return reelCount;
    }

    // Replaced by the next reseed.
    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }

    // Stores the seed, rebuilds the generator and redraws every property in a fixed order. Later
    // properties read earlier ones, and each statement consumes draws, so reordering statements
    // changes the output for existing seeds.
    public void reseed(long seed) {
        int currentReelCount;
        this.setSeed(seed);
        this.random = new Random(seed);

        {
            ValueSource<Integer> frameColorSource = SlotConfig::frameColors;
            ValueSource<Integer> fillColorSource = SlotConfig::fillColors;
            ValueSource<Integer> accentColorSource = SlotConfig::accentColors;
            ValueSource<Integer> whiteColorSource = SlotConfig::whiteColors;
            ValueSource<Integer> gravitySource = SlotConfig::gravityOptions;
            ValueSource<Integer> cornerStyleSource = SlotConfig::cornerStyleOptions;
            List<String> iconUrls = Arrays.asList(
                    "https://raw.githubusercontent.com/google/material-design-icons/master/toggle/drawable-xxhdpi/ic_star_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/toggle/drawable-xxhdpi/ic_star_border_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/social/drawable-xxhdpi/ic_whatshot_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/social/drawable-xxhdpi/ic_mood_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/social/drawable-xxhdpi/ic_cake_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/places/drawable-xxhdpi/ic_ac_unit_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/places/drawable-xxhdpi/ic_casino_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/navigation/drawable-xxhdpi/ic_cancel_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/maps/drawable-xxhdpi/ic_local_florist_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/image/drawable-xxhdpi/ic_music_note_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/image/drawable-xxhdpi/ic_filter_vintage_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/file/drawable-xxhdpi/ic_cloud_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/editor/drawable-xxhdpi/ic_bubble_chart_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/device/drawable-xxhdpi/ic_brightness_high_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/content/drawable-xxhdpi/ic_gesture_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/content/drawable-xxhdpi/ic_report_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/communication/drawable-xxhdpi/ic_call_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/av/drawable-xxhdpi/ic_videocam_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_visibility_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_store_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_thumb_up_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_android_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_stars_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_pan_tool_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_lock_outline_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_lightbulb_outline_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_language_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_fingerprint_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_favorite_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_favorite_border_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_card_giftcard_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_change_history_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_done_black_48dp.png"
            );
            List<String> currencySymbols = Arrays.asList(
                    "https://raw.githubusercontent.com/google/material-design-icons/master/editor/drawable-xxhdpi/ic_monetization_on_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/editor/drawable-xxhdpi/ic_attach_money_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_euro_symbol_black_48dp.png",
                    "https://raw.githubusercontent.com/google/material-design-icons/master/action/drawable-xxhdpi/ic_copyright_black_48dp.png"
            );
            // Wraps the same local list on every call, so picks from it see one list object.
            ValueSource<String> iconUrlSource = () -> wrapList(iconUrls);

            this.setLayoutOrder(randomLayoutOrder());
            this.setGravities(pickRandomList(4, gravitySource));

            // One fill index drives both fill and background color, and one accent index drives
            // both glow and accent color, so glow always equals accent; e.g. fill index 3 gives
            // fill #3F51B5 with background #C5CAE9.
            int fillColorIndex = randomIndex(fillColorSource.getValueList().size());
            int accentColorIndex = randomIndex(accentColorSource.getValueList().size());
            this.setFillColor(getValueAt(fillColorIndex, fillColorSource));
            this.setGlowColor(getValueAt(accentColorIndex, accentColorSource));
            this.setAccentColor(getValueAt(accentColorIndex, accentColorSource));

            // The white list has a single entry, so these three colors are always equal, yet each
            // pick still consumes a draw and keeps later values for a seed in place.
            this.setHeaderTextColor(pickRandom(whiteColorSource));
            this.setLabelTextColor(pickRandom(whiteColorSource));
            this.setButtonTextColor(pickRandom(whiteColorSource));
            this.setBackgroundColor(getValueAt(fillColorIndex, frameColorSource));

            ValueSource<Integer> reelWidthSource = SlotConfig::reelWidthOptions;
            this.setTextSizes(pickRandomList(4, SlotConfig::textSizeOptions));
            this.setReelHeight(pickRandom((ValueSource<Integer>) SlotConfig::reelHeightOptions));
            // Frame color comes from fillColors with its first entry excluded.
            this.setFrameColor(pickOtherThan(Color.parseColor("#00000000"), fillColorSource));
            // Reads the background set above, so it must follow that line; e.g. background #FFCDD2
            // leaves the other four frame colors.
            this.setShapeColor(pickOtherThan(getBackgroundColor(), frameColorSource));
            this.setCornerStyle(pickRandom(cornerStyleSource));
            // re-roll until reel width * reel count stays within 330
            do {
                this.setReelWidth(pickRandom(reelWidthSource));
                // Reel count is 3, 4 or 5. With widths 70 to 100, count 3 passes with any width
                // and count 4 only with 70 or 80 (4 × 80 = 320); 5 × 70 = 350 already exceeds 330.
                // Each pass consumes two draws.
                currentReelCount = randomIndex(3) + 3;
                this.setReelCount(currentReelCount);
            } while (getReelWidth() * currentReelCount > 330);

            // showDivider, showIcon and showReelBorder are independent coin flips. showDivider is
            // true on draw 1, the other two on draw 0.
            this.setShowDivider(randomIndex(2) > 0);
            this.setDividerHeight(pickRandom((ValueSource<Integer>) SlotConfig::strokeWidthOptions));
            this.setDividerColor(pickRandom(accentColorSource));
            this.setCornerRadius(pickRandom((ValueSource<Integer>) SlotConfig::cornerRadiusOptions));
            this.setButtonText(pickRandom((ValueSource<String>) SlotConfig::buttonTextOptions));
            this.setAdjective(pickRandom((ValueSource<String>) SlotConfig::adjectiveOptions));
            this.setNoun(pickRandom((ValueSource<String>) SlotConfig::nounOptions));
            this.setCurrencyName(pickRandom((ValueSource<String>) SlotConfig::currencyNames));
            // The currency symbol is a URL string from currencySymbols, not a text character.
            this.setCurrencySymbol(pickFromList(currencySymbols));

            // Three to five icon URLs, drawn with replacement.
            this.setIconUrls(pickRandomItems(3 + randomIndex(3), iconUrlSource));

            // An accent color, re-drawn while it equals the shape color or #FFD600; it must come
            // after setShapeColor, which it reads, and SlotAdapter also tints icons with it.
            this.setTextColor(pickNotIn(accentColorSource,
                    getShapeColor(),
                    Color.parseColor("#FFD600")));
            this.setShowIcon(randomIndex(2) == 0);
            this.setShowReelBorder(randomIndex(2) == 0);

            if (getReelCount() == 5) {
                this.setReelWidth(reelWidthSource.getValueList().get(0));
            }
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }


    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setShowReelBorder(boolean showReelBorder) {
        this.showReelBorder = showReelBorder;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setAdjective(String adjective) {
        this.adjective = adjective;
    }

    public void setNoun(String noun) {
        this.noun = noun;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    // No range check: SlotAdapter treats any value other than STYLE_SQUARE and STYLE_PILL like a
    // rounded style.
    public void setCornerStyle(int cornerStyle) {
        this.cornerStyle = cornerStyle;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setGlowColor(int glowColor) {
        this.glowColor = glowColor;
    }

    // Stores without validation, so a width set here is not checked against the 330 limit that
    // reseed keeps.
    public void setReelWidth(int reelWidth) {
        this.reelWidth = reelWidth;
    }

    public void setReelHeight(int reelHeight) {
        this.reelHeight = reelHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setReelCount(int reelCount) {
        this.reelCount = reelCount;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    // Only stores the number; the generator and properties stay as they are, so regenerating from
    // a new seed needs reseed.
    public void setSeed(long seed) {
        this.seed = seed;
    }
}
