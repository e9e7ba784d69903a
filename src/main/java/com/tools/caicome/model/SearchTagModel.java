package com.tools.caicome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hot search tag (GET search/hot).
 */
public class SearchTagModel implements Parcelable {
    public int id;
    public String name = "";

    public SearchTagModel() {
    }

    protected SearchTagModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchTagModel> CREATOR = new Creator<SearchTagModel>() {
        @Override
        public SearchTagModel createFromParcel(Parcel in) {
            return new SearchTagModel(in);
        }

        @Override
        public SearchTagModel[] newArray(int size) {
            return new SearchTagModel[size];
        }
    };
}
