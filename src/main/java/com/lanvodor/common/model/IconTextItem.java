/*
 * Holds a drawable resource id and a label and writes both to a Parcel, the int first and then the
 * string, and the protected constructor reads them back in that order.
 */
package com.lanvodor.common.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * No CREATOR is declared here; ActionItem supplies its own and reads these fields through the
 * Parcel constructor.
 */
@SuppressLint("ParcelCreator")
public class IconTextItem implements Parcelable {

    private int iconResId;
    private String text;

    public IconTextItem(int iconResId, String text) {
        this.iconResId = iconResId;
        this.text = text;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeString(text);
    }

    protected IconTextItem(Parcel in) {
        iconResId = in.readInt();
        text = in.readString();
    }

}
