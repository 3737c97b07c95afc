/*
 * Stand-in for the Play Install Referrer client: there is no Play Store here, so the referrer is
 * whatever the run sets in the system property install.referrer (empty when unset).
 */
package com.android.installreferrer.api;

import android.content.Context;

public final class InstallReferrerClient {
    public static InstallReferrerClient newBuilder(Context context) {
        return new InstallReferrerClient();
    }

    public InstallReferrerClient build() {
        return this;
    }

    public String getInstallReferrer() {
        return System.getProperty("install.referrer", "");
    }
}
