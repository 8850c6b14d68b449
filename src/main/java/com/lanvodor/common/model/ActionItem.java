/*
 * Describes a selectable entry that adds an integer id and an optional description, summary and
 * url to the icon and text of IconTextItem, and can travel inside a Parcel. The setters return the
 * same instance, so the optional fields can be chained after construction. Writing and reading
 * mirror each other: the superclass writes icon and text first, then this class appends the id and
 * the three strings, and the Parcel constructor reads them back in that exact sequence.
 */
package com.lanvodor.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class ActionItem extends IconTextItem implements Parcelable {

    private int id;
    @Nullable
    private String description;
    @Nullable
    private String summary;
    @Nullable
    private String url;

    public ActionItem(int id, int iconResId, String text) {
        super(iconResId, text);
        this.id = id;
    }

    /**
     * Lets Android rebuild an ActionItem from a Parcel by handing it to the protected Parcel
     * constructor.
     */
    public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
        @Override
        public ActionItem createFromParcel(Parcel in) {
            return new ActionItem(in);
        }

        @Override
        public ActionItem[] newArray(int size) {
            return new ActionItem[size];
        }
    };

    @Nullable
    public String getSummary() {
        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return getText();
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public ActionItem setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    public ActionItem setSummary(@Nullable String summary) {
        this.summary = summary;
        return this;
    }

    public ActionItem setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeString(summary);
        dest.writeString(url);
    }

    /**
     * Must read fields in the same order writeToParcel writes them; moving one read or write
     * shifts every later field.
     */
    protected ActionItem(Parcel in) {
        super(in);
        id = in.readInt();
        description = in.readString();
        summary = in.readString();
        url = in.readString();
    }

}
