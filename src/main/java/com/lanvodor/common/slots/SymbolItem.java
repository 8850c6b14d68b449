/*
 * One reel symbol, of one of three kinds: a plain value, a URL image or a drawable icon. The
 * constructor chosen decides whether matches can ever return true and how it compares two symbols.
 */
package com.lanvodor.common.slots;

import android.support.annotation.DrawableRes;

import com.lanvodor.common.log.LogUtil;

public class SymbolItem {
    private String url;
    private boolean comparable = false;
    private boolean isUrlItem = false;
    private int iconRes;
    /**
     * Stays -1 unless the icon constructor sets it.
     */
    private int symbolId = -1;
    /**
     * Set only by the value constructor; for the other kinds it is 0, so those symbols add nothing
     * to winnings.
     */
    private int value;


    /**
     * Value-only symbols are not comparable, so they never match anything.
     */
    public SymbolItem(int value) {

        this.value = value;
    }

    public SymbolItem(String url){
        this.url = url;
        comparable = true;
        isUrlItem = true;
    }

    public SymbolItem(boolean comparable, @DrawableRes int icon, int symbolId){

        this.comparable = comparable;
        this.iconRes = icon;
        this.symbolId = symbolId;
    }

    public boolean isUrlItem() {
        return isUrlItem;
    }

    public int getSymbolId() {
        return symbolId;
    }

    public boolean isComparable() {
        return comparable;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean matches(SymbolItem that) {
        try {
            // Only the receiver's flag counts, so a comparable symbol can still match one that is
            // not comparable.
            if (!comparable){
                return false;
            }
            if (this.isUrlItem){
                // A URL symbol compared with a symbol that has no URL, or with null, throws
                // NullPointerException, which the catch below turns into false.
                return that.getUrl().equals(this.url);
            }
            // Icon symbols match when their drawable resources are equal; symbolId is not
            // compared.
            return this.iconRes == that.getIconRes();
        } catch (NullPointerException ex){
            ex.printStackTrace();
            LogUtil.logValuesDefaultTag("Something null");
        }
        return false;
    }


    public String getUrl() {
        return url;
    }

    public int getValue() {
        return value;
    }
}
