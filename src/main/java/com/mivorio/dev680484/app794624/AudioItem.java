/*
 * Parcelable value with no fields: writeToParcel writes nothing, and CREATOR returns a fresh
 * instance without reading the parcel. The private constructor leaves CREATOR as the only way to
 * obtain one.
 */
package com.mivorio.dev680484.app794624;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {

    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {

    }
}
