/*
 * Acts as a launcher: restores saved attribution values from several SharedPreferences files,
 * resolves a server domain, queues a DispatchTask on a shared single-thread executor, then opens
 * Html5Activity with the url and a built query string before finishing itself. When an
 * Html5Activity is already alive, onCreate, onNewIntent and onResume reorder it to the front and
 * finish instead of opening a second one. The static instance field lets static helpers reach the
 * current activity.
 */
package com.almelor.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;


import links.DebugFlags;

import com.hp.mexvip.R;

import app.web.ConfigThreadFactory;
import app.web.DispatchTask;
import app.web.DomainManager;
import app.web.PlayReferrerHelper;
import app.web.ReferrerSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements ReferrerSource {
    /**
     * Assigned in onCreate; getVersionName dereferences it, so it may only be called after an
     * onCreate has run.
     */
    public static MainActivity instance;
    public String url = "";
    public DebugFlags linkHandler;
    public final Boolean debugEnabled = Boolean.valueOf(false);
    /**
     * Static and single-threaded, so every DispatchTask from any instance runs one at a time in
     * submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new ConfigThreadFactory());
    /**
     * These fields start as empty strings and onCreate overwrites each one only with a non-empty
     * saved value.
     */
    public String extraParams = "";
    public String code = "";
    public String channel = "";
    public String channelId = "";
    public String country = "";
    public String tag = "";
    public String userToken = "";
    public String plan = "";
    public String channelCode = "";
    public String linkCode = "";
    /**
     * Consumed by buildParameters, which sets it back to null after a successful read.
     */
    public JSONObject pendingFeedback = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getVersionName() {
        try {
            // Returns an empty string when the package cannot be looked up.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True only while Html5Activity.activeInstance is set and that activity is neither finishing
     * nor destroyed.
     */
    public static boolean isHtml5Visible() {
        Activity a = Html5Activity.activeInstance;
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    public final String getResourceString(int resId) {
        // Strips every double quote, then trims, so a resource holding a quoted value with padding
        // spaces yields the bare value.
        String value = getString(resId);
        if (value == null) return "";
        return value.replace("\"", "").trim();
    }

    /**
     * Returns false and starts nothing when no live web activity exists; the flags move the
     * existing Html5Activity to the top instead of creating a new one.
     */
    public final boolean bringHtml5ToFront() {
        if (!isHtml5Visible())
            return false;
        Intent intentHtml5 = new Intent(this, Html5Activity.class);
        intentHtml5.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentHtml5);
        return true;
    }

    /**
     * Runtime fields take precedence over string resources. For example, with code and channel
     * empty, invite_code "X1", channel "c", channel_id "7" and all other inputs empty, the result
     * is "mobile=android&code=X1&channel=c&channel_id=7&fromApk". Values are concatenated without
     * encoding.
     */
    public final String buildParameters() {
        String inviteCode = getResourceString(R.string.invite_code);
        String parameters = "";
        
        if (!code.isEmpty()) {
            parameters = "mobile=android" + "&code=" + code;
        } else if (!inviteCode.isEmpty()) {
            parameters = "mobile=android" + "&code=" + inviteCode;
        } else {
            parameters = "mobile=android";
        }

        String channelParam = getResourceString(R.string.channel);
        String channelIdParam = getResourceString(R.string.channel_id);
        
        if (!channel.isEmpty()) {
            parameters += "&channel=" + channel;
            // channel_id is appended whenever channel is set, even if channelId is empty.
            parameters += "&channel_id=" + channelId;
        } else if (!channelParam.isEmpty()) {
            parameters += "&channel=" + channelParam;
            parameters += "&channel_id=" + channelIdParam;
        }

        String planDownload = getResourceString(R.string.fromDownloadPlan);
        String planFunds = getResourceString(R.string.fromFundsPlan);
        String planAdvertise = getResourceString(R.string.fromAdvertisePlan);
        String planSort = getResourceString(R.string.fromSortPlan);
        String planGame = getResourceString(R.string.fromGamePlan);
        
        if (!plan.isEmpty()) {
            parameters += "&fromDownloadPlan=" + plan;
        } else if (!planDownload.isEmpty()) {
            parameters += "&fromDownloadPlan=" + planDownload;
        }

        if (!planFunds.isEmpty()) {
            parameters += "&fromFundsPlan=" + planFunds;
        }

        if (!planAdvertise.isEmpty()) {
            parameters += "&fromAdvertisePlan=" + planAdvertise;
        }

        if (!planGame.isEmpty()) {
            parameters += "&fromGamePlan=" + planGame;
        }

        if (!planSort.isEmpty()) {
            parameters += "&fromSortPlan=" + planSort;
        }

        if (!extraParams.isEmpty()) {
            // Appended as is, with no separator, so the stored value must begin with its own "&".
            parameters += extraParams;
        }
        
        String bonusParam = getResourceString(R.string.bonus);
        if (!bonusParam.isEmpty()) {
            parameters += "&" + bonusParam;
        }
        
        if (pendingFeedback != null) {
            try {
                // getString throws JSONException when the key is absent; that becomes a
                // RuntimeException and pendingFeedback is left set, since the clearing line is
                // skipped.
                String clickFeedback = pendingFeedback.getString("click_feedback");
                if (!clickFeedback.isEmpty()) {
                    parameters += "&clickFeedback=" + clickFeedback;
                    // content is added only when click_feedback is non-empty.
                    String content = pendingFeedback.getString("content");
                    if (!content.isEmpty()) {
                        parameters += "&content=" + content;
                    }
                }
                pendingFeedback = null;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // "&fromApk" is always the last item, a key with no value.
        return parameters + "&fromApk";
    }

    /**
     * Returns one of two JSON shapes: with a linkCode, only the encoded parameter string under
     * "hoyto" plus the code; otherwise every attribution field, with "clid" always empty. Any
     * JSONException yields an empty string.
     */
    public final String buildCodeJson() {
        try {
            if (!linkCode.isEmpty()) {
                JSONObject codeObject = new JSONObject();
                // Calling buildParameters here also consumes and clears pendingFeedback.
                codeObject.put("hoyto", "hoyto=" + Html5Activity.encodeParam(buildParameters()));
                codeObject.put("code", code != null ? code : "");
                return codeObject.toString();
            } else {
                JSONObject codeObject = new JSONObject();
                codeObject.put("code", code != null ? code : "");
                codeObject.put("channel", channel != null ? channel : "");
                codeObject.put("channelId", channelId != null ? channelId : "");
                codeObject.put("clid", "");
                codeObject.put("plan", plan != null ? plan : "");
                codeObject.put("channelCode", channelCode != null ? channelCode : "");
                codeObject.put("linkCode", linkCode != null ? linkCode : "");
                return codeObject.toString();
            }
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Set before anything else so static helpers such as getVersionName can use this activity
        // during the rest of onCreate.
        instance = this;
        linkHandler = new DebugFlags(this);
        
        SharedPreferences prefs = getSharedPreferences("country", 0);
        String country_ = prefs.getString("Country", "");
        if (!country_.isEmpty()) {
            country = country_;
        }

        prefs = getSharedPreferences("channelData", 0);
        String savedData = prefs.getString("code", "");
        if (!savedData.isEmpty()) {
            code = savedData;
        }

        savedData = prefs.getString("channel", "");
        if (!savedData.isEmpty()) {
            channel = savedData;
        }

        savedData = prefs.getString("channelid", "");
        if (!savedData.isEmpty()) {
            channelId = savedData;
        }

        savedData = prefs.getString("plan", "");
        if (!savedData.isEmpty()) {
            plan = savedData;
        }

        savedData = prefs.getString("channel_code", "");
        if (!savedData.isEmpty()) {
            channelCode = savedData;
        }

        savedData = prefs.getString("link_code", "");
        if (!savedData.isEmpty()) {
            linkCode = savedData;
        }

        // The "channel_id" key of the "channel" preferences file fills extraParams, not channelId.
        prefs = getSharedPreferences("channel", 0);
        savedData = prefs.getString("channel_id", "");
        if (!savedData.isEmpty()) {
            extraParams = savedData;
        }

        // Run after the saved values are loaded and before buildParameters below, so any fields
        // they set on this instance are in place when the parameters are built.
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            DebugFlags.processUri(launchIntent.getData());
        }

        PlayReferrerHelper.applyPendingReferrer(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A running web page is reused instead of starting a new one
        if (bringHtml5ToFront()) {
            // The launch intent is still handed to linkHandler before this activity closes.
            linkHandler.processIntent(getIntent());
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // Same quote stripping as getResourceString, with an explicit null fallback to an empty
        // string.
        String domainChannel = getResources().getString(R.string.domain_chanel);
        if (domainChannel != null) {
            domainChannel = domainChannel.replace("\"", "").trim();
        } else {
            domainChannel = "";
        }
        final DomainManager domainManager = DomainManager.getInstance(
                this,
                getResources().getStringArray(R.array.api_list),
                getResources().getStringArray(R.array.spare_api_list),
                domainChannel);

        SharedPreferences domainPrefs = domainManager.getPrefs();
        String domain = domainPrefs.getString("now", "");
        // Domain fallback order: the saved "now" value, then the primary list, then a refresh
        // followed by a second read of the primary list, then the spare list; a random entry is
        // picked from the chosen list.
        if (domain.isEmpty()) {
            String[] domains = domainManager.domains;
            if (domains.length <= 0) {
                try {
                    domainManager.refreshDomains();
                } catch (JSONException e) {
                    // A failed refresh is only logged, so the spare list is tried next.
                    Log.e("Network", "GetNowUrl refreshUrlXml failed", e);
                }
                domains = domainManager.domains;
            }
            if (domains.length <= 0) {
                domains = domainManager.spareDomains;
            }
            domain = domainManager.pickRandomDomain(domains);
        }

        url = domain;

        if (country.isEmpty()) {
            country = getResourceString(R.string.country);
        }

        // Queued on the shared executor; onCreate does not wait for it before opening the web
        // activity.
        DispatchTask task = new DispatchTask(this, url, country, domainManager, 0);
        executor.execute(task);

        String parameters = buildParameters();

        // The url and parameter string travel in a nested Bundle under the "bundle" extra.
        Intent intent = new Intent(this, Html5Activity.class);
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", url);
        bundle2.putString("parameter", parameters);
        intent.putExtra("bundle", bundle2);
        startActivity(intent);
        
        linkHandler.processIntent(getIntent());
        // This activity only hands off and never stays on screen.
        finish();
    }

    @Override
    public final Uri getReferrer() {
        return super.getReferrer();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent.
        setIntent(intent);
        // Skipped when linkHandler is still null, that is, before onCreate has assigned it.
        if (linkHandler != null) {
            if (intent != null) {
                DebugFlags.processUri(intent.getData());
            }
            linkHandler.processIntent(intent);
        }
        if (bringHtml5ToFront()) {
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The isFinishing check stops a second reorder and finish while this activity is already
        // closing.
        if (isHtml5Visible() && !isFinishing()) {
            bringHtml5ToFront();
            finish();
        }
    }
}
