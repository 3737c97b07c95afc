/*
 * Stand-in for Google Play services' API call status: a code and an optional resolution.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class Status implements Parcelable {
    public static final Status n = new Status(0, null);
    public static final Status p = new Status(16, null);
    public static final Creator<Status> CREATOR = new Creator<Status>() {
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    // Status code: 0 or less is success, 16 is cancelled.
    public final int a;
    // Resolution the user can start to fix the failure, if any.
    public final PendingIntent c;

    public Status(int code, PendingIntent resolution) {
        this.a = code;
        this.c = resolution;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        PendingIntent.writePendingIntentOrNullToParcel(c, out);
    }
}
