/*
 * Stand-in for Google Play services' API call status: a code and an optional resolution.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class Status implements Parcelable {
    public static final Status RESULT_SUCCESS = new Status(0, null);
    public static final Status RESULT_CANCELED = new Status(16, null);
    public static final Creator<Status> CREATOR = new Creator<Status>() {
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    // Status code: 0 or less is success, 16 is cancelled.
    public final int statusCode;
    // Resolution the user can start to fix the failure, if any.
    public final PendingIntent resolution;

    public Status(int code, PendingIntent resolution) {
        this.statusCode = code;
        this.resolution = resolution;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, out);
    }
}
