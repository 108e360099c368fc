/*
 * Parses an author's name and role from JSON, both "" when absent, and carries them between
 * screens as a Parcelable.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One author from the authors list. role holds the author's avatar URL ("" when none).
 */
public class Author implements Parcelable {
    public String name;
    public String role;

    public Author(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        role = jsonObject.optString("role");
    }

    /**
     * Reads in the order writeToParcel writes, name then role; changing one order without the
     * other swaps the fields.
     */
    protected Author(Parcel in) {
        name = in.readString();
        role = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(role);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
