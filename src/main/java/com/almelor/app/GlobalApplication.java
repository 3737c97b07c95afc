/*
 * Application entry point that, when the adjust resource is non-empty, maps event keys to tokens,
 * starts the Adjust SDK and requests the adid; it always registers a lifecycle tracker and starts
 * a referrer thread. applyDeeplinkParams parses comma-separated deep link fields into the static
 * MainActivity instance, persists them and posts rebuilt parameters, or treats any other deep link
 * as an fbclid. trackAdjustEvent sends a mapped event, adding revenue only for FIRST_RECHARGE.
 */
package com.almelor.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import androidx.emoji2.text.PageStateTask;

import app.attribution.AttributionListener;
import app.referrer.StartupTask;
import app.tracking.TrackingLogger;
import app.web.AdidReadHandler;
import app.web.LifecycleTracker;
import app.web.MainThread;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.hp.mexvip.R;

import java.util.HashMap;

public class GlobalApplication extends Application {
    public static GlobalApplication instance;

    public boolean adjustEnabled = false;
    /**
     * Static and filled only in the enabled branch of onCreate, so it stays empty whenever
     * adjustEnabled is false.
     */
    public static final HashMap<String, String> eventNames = new HashMap<String, String>();

    public static volatile int activeCount = 0;
    public String lastDeeplink = "";
    public String adid = "";

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before the rest of onCreate, so instance is non-null by the time the Adjust
        // listeners and referrer thread are created.
        instance = this;
        registerActivityLifecycleCallbacks(new LifecycleTracker());

        String adjustToken = getString(R.string.adjust);
        // Quote characters are stripped and whitespace is trimmed, so a resource of only quotes
        // and spaces counts as empty and leaves Adjust disabled.
        if (adjustToken != null) adjustToken = adjustToken.replace("\"", "").trim();

        if (adjustToken == null || adjustToken.isEmpty()) {
            Log.w("GlobalApp", "Adjust token is empty, skipping Adjust init");
        } else {
            adjustEnabled = true;
            // These keys are the names trackAdjustEvent looks up; each value is the token string
            // from the resource of the same name.
            eventNames.put("FIRST_OPEN", getString(R.string.FIRST_OPEN));
            eventNames.put("LOGIN", getString(R.string.LOGIN));
            eventNames.put("REGISTER", getString(R.string.REGISTER));
            eventNames.put("PAGE_VIEW", getString(R.string.PAGE_VIEW));
            eventNames.put("INIT_RECHARGE", getString(R.string.INIT_RECHARGE));
            eventNames.put("FIRST_RECHARGE", getString(R.string.FIRST_RECHARGE));
            eventNames.put("PAY_RECHARGE", getString(R.string.PAY_RECHARGE));

            AdjustConfig config = new AdjustConfig(this, adjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            config.setLogLevel(LogLevel.VERBOSE);
            config.setOnAttributionChangedListener(new AttributionListener(2, this));
            config.setOnEventTrackingSucceededListener(new TrackingLogger(8));
            config.setOnEventTrackingFailedListener(new TrackingLogger(9));
            config.setOnSessionTrackingSucceededListener(new TrackingLogger(10));
            config.setOnSessionTrackingFailedListener(new TrackingLogger(11));
            config.enableSendingInBackground();
            Adjust.initSdk(config);

            // The adid is requested only after initSdk, and only inside the enabled branch.
            Adjust.getAdid(new AdidReadHandler(this));
        }

        Handler mainHandler = MainThread.handler;
        Context appContext = getApplicationContext();
        // The referrer task runs on its own named thread whether or not Adjust was initialized.
        new Thread(new StartupTask(appContext, 3), "play-referrer").start();
    }

    public static void applyDeeplinkParams(String deeplink) {
        if (deeplink == null || deeplink.isEmpty()) return;

        // settings from deeplink, route directly to MainActivity
        if (deeplink.contains("h5apk")) {
            String merchantCode = "";
            String channel = "";
            String channelId = "";
            String extraParams = "";
            String plan = "";
            String channelCode = "";
            String linkCode = "";
            // Example: "h5apk,co_A1,ch_facebook,cl_x9" sets merchantCode to A1, channel to
            // facebook and extraParams to x9; the first piece matches no prefix and is ignored,
            // and a repeated prefix keeps its last value.
            for (String param : deeplink
                    .split(",")) {
                if (param.startsWith("co_"))
                    merchantCode = param
                            .substring(3);
                else if (param.startsWith("ch_"))
                    channel = param
                            .substring(3);
                else if (param.startsWith("ci_"))
                    channelId = param
                            .substring(3);
                else if (param.startsWith("cl_"))
                    extraParams = param
                            .substring(3);
                else if (param.startsWith("pl_"))
                    plan = param
                            .substring(3);
                else if (param.startsWith("cc_"))
                    channelCode = param
                            .substring(
                                    3);
                else if (param
                        .startsWith("lc_"))
                    linkCode = param
                            .substring(3);
            }
            // Prefix the extraParams with fbclid if it is a facebook channel
            if (channel.contains("facebook") && !extraParams.isEmpty()) {
                extraParams = "&fbclid=" + extraParams;
            }
            MainActivity ma = MainActivity.instance;
            // When MainActivity has no live instance, the parsed values are dropped and nothing is
            // persisted.
            if (ma != null) {
                ma.code = merchantCode;
                ma.channel = channel;
                ma.channelId = channelId;
                ma.plan = plan;
                ma.channelCode = (channelCode != null) ? channelCode : "";
                ma.linkCode = (linkCode != null) ? linkCode : "";

                // setting parameters to global and persistant
                SharedPreferences sp = ma.getSharedPreferences(
                        "channelData", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                // These six fields go to the channelData preferences; commit writes synchronously
                // on the calling thread.
                ed.putString("code", ma.code);
                ed.putString("channel", ma.channel);
                ed.putString(
                        "channelid", ma.channelId);
                ed.putString("plan", ma.plan);
                ed.putString("channel_code",
                        ma.channelCode);
                ed.putString("link_code",
                        ma.linkCode);
                ed.commit();

                // extraParams is stored separately under channel_id in the channel preferences,
                // and only when non-empty, so an earlier value survives a deep link without cl_.
                if (!extraParams.isEmpty()) {
                    ma.extraParams = extraParams;
                    SharedPreferences sp2 = ma.getSharedPreferences(
                            "channel", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed2 = sp2.edit();
                    ed2.putString(
                            "channel_id", ma.extraParams);
                    ed2.commit();
                }

                // post the updated parameters on the main handler
                if (!ma.code.isEmpty() || !ma.channel.isEmpty()
                        || !ma.channelId.isEmpty() || !ma.plan.isEmpty()
                        || !ma.channelCode.isEmpty() || !ma.linkCode.isEmpty()
                        || !ma.extraParams.isEmpty()) {
                    String p = ma.buildParameters();
                    String c = ma.buildCodeJson();
                    ma.mainHandler.post(new PageStateTask(ma, p, c, 3));
                }
            }

            // Route to Web
        } else {
            // received fbclid
            String fbclidParam = "&fbclid=" + deeplink;

            MainActivity ma = MainActivity.instance;
            if (ma != null) {
                ma.extraParams = fbclidParam;
                SharedPreferences sp = ma.getSharedPreferences("channel", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("channel_id", ma.extraParams);
                ed.commit();
            }

            // Pass the fbclid to the running Html5Activity
            Html5Activity ha = Html5Activity.activeInstance;
            // Html5Activity receives the raw value without the &fbclid= prefix, even when
            // MainActivity is absent.
            if (ha != null) {
                ha.setFbclid(deeplink);
            }
        }

    }

    public final void trackAdjustEvent(String key, String amount, String currency) {
        // Returns silently when Adjust was not initialized or the key maps to a missing, empty or
        // nil token.
        if (!adjustEnabled) return;
        String eventToken = eventNames.get(key);
        if (eventToken == null || eventToken.isEmpty() || eventToken.equals("nil")) return;

        AdjustEvent event = new AdjustEvent(eventToken);
        // Only FIRST_RECHARGE carries revenue; amount must parse as a double, so null or
        // non-numeric text throws before trackEvent is called.
        if (key.equals("FIRST_RECHARGE")) {
            event.setRevenue(Double.parseDouble(amount), currency);
        }
        Adjust.trackEvent(event);
    }
}
