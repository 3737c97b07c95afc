/*
 * Exposes native operations to page JavaScript through @JavascriptInterface methods, each of which
 * finds the running activity through static fields such as Html5Activity.activeInstance or
 * MainActivity.instance instead of holding its own references. A call may arrive off the main
 * thread, so the viewport branches either act directly or post to the ViewportTracker handler and
 * wait on a latch, and UI work goes through runOnUiThread. baseFunc dispatches on a name string to
 * store or read preferences, save images or move the web view. The other methods start Google or
 * Facebook sign-in, report analytics events, reload the page and read device details.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.fragment.app.LoginManagerCompanion;

import authapi.ApiOptions;
import authclient.SignInClient;
import authintent.SignInIntents;
import collections.CollectionUtils;
import com.almelor.app.GlobalApplication;
import com.almelor.app.Html5Activity;
import com.almelor.app.MainActivity;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.hp.mexvip.R;
import crashshield.CrashShield;
import deferred.LazyValue;
import fbauth.AuthState;
import fbcallback.CallbackRegistry;
import fbevents.AppEventLogger;
import fbevents.AppEventLoggerImpl;
import fblogging.LoggerBundles;
import fblogin.LoginConfig;
import fblogin.LoginController;
import fblogin.LoginLogger;
import fblogin.LoginLoggerCache;
import fblogin.LoginRequest;
import fblogin.LoginResultCallback;
import fblogin.LoginTargetApp;
import fblogin.StaticLoginCallback;
import fbsdk.AccessTokenState;
import fbsdk.FacebookException;
import fbsdk.SdkSettings;
import guard.ReloadGuard;
import pkce.PkceHelper;
import push.PushClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridge {
    @JavascriptInterface
    public void openUrl(String url) {
        // A null or empty URL, or no active activity, makes this a silent no-op. A URL that no
        // installed app can open is swallowed through the caught ActivityNotFoundException.
        if (url != null && !url.isEmpty() && Html5Activity.activeInstance != null) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                Html5Activity.activeInstance.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Logs the lazily created push client in under the page-supplied id and always returns the
     * fixed string "OneSignal".
     */
    @JavascriptInterface
    public String setExternalId(String externalId) throws Exception {
        LazyValue lazyValue = PushClient.lazyInstance;
        ((com.onesignal.internal.OneSignalImp) PushClient.lazyInstance.getValue()).login(externalId);
        return "OneSignal";
    }

    /**
     * Dispatches on name. Every branch that does not return early falls through to return result,
     * which stays empty for unknown names, bad numbers, a missing tracker or a failed move.
     */
    @JavascriptInterface
    public String baseFunc(String name, String jsonData) {
        String result = "";
        if (name.equals("country")) {
            // A non-empty country is kept in memory and saved. A DispatchTask is then queued on
            // MainActivity's executor with the current url, the country and the DomainManager
            // instance.
            if (!jsonData.isEmpty()) {
                MainActivity instance = MainActivity.instance;
                instance.country = jsonData;
                // commit() writes synchronously on the calling thread, unlike apply(), so the
                // value is stored before the dispatch task is queued.
                instance.getSharedPreferences("country", 0).edit().putString("Country", instance.country).commit();
                if (!instance.country.isEmpty()) {
                    MainActivity.executor.execute(new DispatchTask(instance, instance.url, instance.country, DomainManager.getInstance(null, null, null, ""), 0));
                }
            }
        } else if (name.equals("saveToken")) {
            MainActivity mainActivity = MainActivity.instance;
            // There is no emptiness check here, so an empty jsonData overwrites both the memory
            // copy and the stored token with an empty string.
            mainActivity.userToken = jsonData;
            mainActivity.getSharedPreferences("token", 0).edit().putString("Token", mainActivity.userToken).commit();
        } else if (name.equals("getToken")) {
            MainActivity mainActivity = MainActivity.instance;
            // The memory copy wins. When it is empty, the stored value is loaded and cached, and
            // if that is empty too, the empty memory value is returned.
            if (!mainActivity.userToken.isEmpty()) {
                result = mainActivity.userToken;
            } else {
                String string = mainActivity.getSharedPreferences("token", 0).getString("Token", "");
                if (!string.isEmpty()) {
                    mainActivity.userToken = string;
                }
                result = mainActivity.userToken;
            }
        } else if (name.equals("getCodeChannel")) {
            MainActivity mainActivity = MainActivity.instance;
            // Unlike the other MainActivity branches, this one tolerates a missing instance, and a
            // null JSON string also becomes "".
            if (mainActivity == null) {
                return "";
            }
            String buildCodeJson = mainActivity.buildCodeJson();
            return buildCodeJson != null ? buildCodeJson : "";
        } else if (name.equals("saveImage")) {
            // Saving runs on a new thread, and "success" is returned at once, before the save has
            // finished.
            new Thread(new ImageSaveTask(jsonData, MainActivity.instance)).start();
            return "success";
        } else if (name.equals("getViewportMetrics")) {
            Html5Activity activeInstance = Html5Activity.activeInstance;
            if (activeInstance != null) {
                ViewportTracker viewportTracker = activeInstance.viewportTracker;
                if (viewportTracker != null) {
                    // The Looper check chooses between reading the metrics directly and posting a
                    // task that receives the array and the latch. The caller waits at most two
                    // seconds and then returns metrics[0], which is still "" if the task has not
                    // written it.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        String[] metrics = {""};
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        viewportTracker.handler.post(new androidx.emoji2.text.PageStateTask(viewportTracker, metrics, countDownLatch, 2));
                        try {
                            countDownLatch.await(2L, TimeUnit.SECONDS);
                        } catch (InterruptedException unused) {
                            // Restoring the interrupt flag lets code further up see the
                            // interruption. This branch still returns whatever metrics[0] holds.
                            Thread.currentThread().interrupt();
                        }
                        result = metrics[0];
                    } else {
                        result = viewportTracker.getViewportMetricsJson();
                    }
                }
            }
        } else if (name.equals("offsetWebView")) {
            Html5Activity activeInstance = Html5Activity.activeInstance;
            if (activeInstance != null) {
                ViewportTracker viewportTracker = activeInstance.viewportTracker;
                if (viewportTracker != null && jsonData != null && !jsonData.isEmpty()) {
                    float offset;
                    try {
                        // The trimmed text is parsed as a float, so " -120.5 " gives -120.5. A
                        // non-numeric value returns the empty result without touching the view.
                        offset = Float.parseFloat(jsonData.trim());
                    } catch (NumberFormatException unused2) {
                        return result;
                    }
                    boolean translated;
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        translated = viewportTracker.translateWebView(offset);
                    } else {
                        // The one-element array carries translateWebView's boolean back from
                        // ViewOffsetTask. If the two-second wait times out, moved[0] is still
                        // false and the call reports no move.
                        boolean[] moved = {false};
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        viewportTracker.handler.post(new ViewOffsetTask(viewportTracker, moved, offset, countDownLatch));
                        try {
                            countDownLatch.await(2L, TimeUnit.SECONDS);
                        } catch (InterruptedException unused3) {
                            Thread.currentThread().interrupt();
                            // Unlike the metrics branch, an interrupt here returns "" at once
                            // instead of reading the array.
                            return result;
                        }
                        translated = moved[0];
                    }
                    // "success" is returned only when translateWebView reported a move; otherwise
                    // the result stays empty.
                    if (translated) {
                        result = "success";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a hand-concatenated JSON string only when tracking is enabled and the event code maps
     * to a usable token; otherwise it returns "". The IP lookup below is a blocking network call
     * on the calling thread.
     */
    @JavascriptInterface
    public String getAdjustData(String eventCode) {
        GlobalApplication globalApplication = GlobalApplication.instance;
        String str = "";
        if (globalApplication.adjustEnabled) {
            String eventToken = GlobalApplication.eventNames.get(eventCode);
            // A missing or empty token, or the literal "nil", counts as unmapped and yields "".
            if (eventToken != null && !eventToken.isEmpty() && !eventToken.equals("nil")) {
                MainActivity instance = MainActivity.instance;
                String prefix = "{\"point_param\":{\"gps_adid\":\"" + globalApplication.adid + "\","
                        + "\"event_token\":\"" + eventToken + "\",";
                String withName = prefix + "\"event_name\":\"" + eventCode + "\",";
                String ipPrefix = withName + "\"ip_address\":\"";
                try {
                    // A public IP echo service is read synchronously, and only its first response
                    // line is kept as the address.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://api.ipify.org/").openConnection();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    try {
                        str = bufferedReader.readLine();
                        bufferedReader.close();
                    } catch (Throwable th) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Exception e) {
                    // A network failure is only printed. str then stays "", so ip_address is
                    // written as an empty string and the payload is still built.
                    e.printStackTrace();
                }
                // If the response had no line, readLine gave null and the field reads "null". The
                // final shape is
                // {"point_param":{"gps_adid":"…","event_token":"…","event_name":"…","ip_address":"…","user_agent":"…","app_token":"…"}}.
                String withIp = ipPrefix + str + "\",";
                // The user agent comes from the default WebSettings for MainActivity.instance, not
                // from the page's own WebView.
                String withAgent = withIp + "\"user_agent\":\"" + WebSettings.getDefaultUserAgent(instance) + "\",";
                str = withAgent + "\"app_token\":\"" + globalApplication.getString(R.string.adjust) + "\"}}";
            }
        }
        return str;
    }

    @JavascriptInterface
    public void firebaseEvent(String key, String amount, String currency) {
        // Forwards all three page values unchanged to GlobalApplication.trackAdjustEvent; nothing
        // else happens here.
        GlobalApplication.instance.trackAdjustEvent(key, amount, currency);
    }

    @JavascriptInterface
    public void postMessage(String eventCode, String amount) {
        // Same forwarding as firebaseEvent, with the currency passed as an empty string.
        GlobalApplication.instance.trackAdjustEvent(eventCode, amount, "");
    }

    @JavascriptInterface
    public void refreshWeb(String str) throws Exception {
        Html5Activity activeInstance = Html5Activity.activeInstance;
        // When ReloadGuard allows it, history and form data are cleared, and then baseUrl plus the
        // query built from mUrlParameter is loaded. Whatever the guard decides, the push client is
        // then logged in with an empty id.
        if (ReloadGuard.canReload(Html5Activity.activeInstance)) {
            activeInstance.webView.clearHistory();
            activeInstance.webView.clearFormData();
            activeInstance.webView.loadUrl(activeInstance.baseUrl + Html5Activity.buildHoytoQuery(activeInstance.mUrlParameter));
        }
        LazyValue lazyValue = PushClient.lazyInstance;
        ((com.onesignal.internal.OneSignalImp) PushClient.lazyInstance.getValue()).login("");
    }

    @JavascriptInterface
    public void googleLogin() {
        Html5Activity activeInstance = Html5Activity.activeInstance;
        // With no Google client ID configured, the user only sees a toast. Otherwise the sign-in
        // client is created on first use and the chosen intent is launched with request code 901.
        if (TextUtils.isEmpty(activeInstance.googleID)) {
            Toast.makeText(activeInstance, "Google Sign-In not configured", 0).show();
        } else {
            if (Html5Activity.signInClient == null) {
                activeInstance.initGoogleSignIn();
            }
            SignInClient signInClient = Html5Activity.signInClient;
            // If initGoogleSignIn leaves signInClient null, nothing is launched and the page gets
            // no feedback.
            if (signInClient != null) {
                int signInMode = signInClient.getSignInMode();
                // modeIndex shifts the mode to zero-based, so mode 3 gives index 2, which uses the
                // APPAUTH_SIGN_IN fallback intent. Mode 4 gives index 3, which uses the plain
                // intent, and any other mode gets the NO_IMPL action.
                int modeIndex = signInMode - 1;
                if (signInMode == 0) {
                    throw null;
                }
                ApiOptions options = signInClient.options;
                Context context = signInClient.context;
                Intent sign;
                if (modeIndex == 2) {
                    GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) options;
                    Object[] emptyParams = new Object[0];
                    SignInIntents.logger.debug("getFallbackSignInIntent()", emptyParams);
                    sign = SignInIntents.create(context, googleSignInOptions);
                    sign.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                } else if (modeIndex != 3) {
                    GoogleSignInOptions googleSignInOptions2 = (GoogleSignInOptions) options;
                    Object[] emptyParams2 = new Object[0];
                    SignInIntents.logger.debug("getNoImplementationSignInIntent()", emptyParams2);
                    sign = SignInIntents.create(context, googleSignInOptions2);
                    sign.setAction("com.google.android.gms.auth.NO_IMPL");
                } else {
                    sign = SignInIntents.create(context, (GoogleSignInOptions) options);
                }
                activeInstance.startActivityForResult(sign, 901);
            }
        }
    }

    @JavascriptInterface
    public String getAndroidId() {
        // Reads the secure android_id setting through the active activity's content resolver,
        // which throws if there is no active activity.
        return Settings.Secure.getString(Html5Activity.activeInstance.getContentResolver(), "android_id");
    }

    @JavascriptInterface
    public String getAndroidModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getAndroidVersion() {
        // The answer comes from MainActivity.getVersionName rather than from Build.VERSION.
        return MainActivity.getVersionName();
    }

    /**
     * Runs the whole SDK login flow inline: it registers a result callback, builds a read-only
     * request with a PKCE challenge, logs the start event, registers a static fallback callback
     * and starts FacebookActivity for a result. If that activity cannot be resolved or started,
     * the failure is logged and thrown as a FacebookException.
     */
    @JavascriptInterface
    public void facebookLogin() {
        Html5Activity activeInstance = Html5Activity.activeInstance;
        // Each call replaces the activity's registry, which drops any callbacks registered on the
        // previous one.
        activeInstance.handlers = new CallbackRegistry();
        LoginController loginController = LoginController.getInstance();
        CallbackRegistry registry = activeInstance.handlers;
        ActivityHolder holder = new ActivityHolder(activeInstance);
        if (!(registry instanceof CallbackRegistry)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        int d = androidx.activity.FacebookLoginNames.requestCode(1);
        LoginResultCallback resultCallback = new LoginResultCallback(loginController, holder);
        registry.callbacks.put(d, resultCallback);
        LoginController controller = LoginController.getInstance();
        List<String> permissions = Arrays.asList("email", "public_profile");
        // Only read permissions are accepted. A publish or manage permission aborts with a
        // FacebookException before anything is logged or launched.
        if (permissions != null) {
            for (String permission : permissions) {
                if (LoginManagerCompanion.isPublishPermission(permission)) {
                    String message = "Cannot pass a publish or manage permission (" + permission
                            + ") to a request for read authorization";
                    throw new FacebookException(message);
                }
            }
        }
        LoginConfig loginConfiguration = new LoginConfig(permissions);
        if (activeInstance instanceof androidx.activity.result.ActivityResultRegistryOwner) {
            Log.w(LoginController.TAG,
                    "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");
        }
        String codeChallenge = loginConfiguration.codeVerifier;
        // The challenge starts as the raw verifier with method 2. If generateCodeChallenge
        // succeeds, its output replaces the challenge and the method becomes 1. A
        // FacebookException keeps the raw pair.
        int challengeMethod = 2;
        try {
            codeChallenge = PkceHelper.generateCodeChallenge(codeChallenge);
            challengeMethod = 1;
        } catch (FacebookException ignored) {
        }
        Set permissionSet = CollectionUtils.toSet(loginConfiguration.permissions);
        String applicationId = SdkSettings.getApplicationId();
        String authId = UUID.randomUUID().toString();
        LoginTargetApp defaultTargetApp = controller.defaultTargetApp;
        LoginRequest request = new LoginRequest(permissionSet, applicationId, authId, defaultTargetApp,
                loginConfiguration.nonce, loginConfiguration.codeVerifier, codeChallenge, challengeMethod);
        Date defaultDate = AccessTokenState.defaultDate;
        // reauthorize records whether a user is already logged in, and the remaining flags are
        // reset before the request is logged and sent.
        request.reauthorize = AuthState.isLoggedIn();
        request.extraData = null;
        request.resetState = false;
        request.alternateLogin = false;
        request.skipCheck = false;
        LoginLogger logger = LoginLoggerCache.INSTANCE.getLogger(activeInstance);
        // Start logging is skipped when no logger is cached for the activity or CrashShield has
        // marked it as crashing. The name is fb_mobile_login_start, because alternateLogin was
        // just set to false.
        if (logger != null) {
            String eventName = request.alternateLogin ? "foa_mobile_login_start" : "fb_mobile_login_start";
            if (!CrashShield.isObjectCrashing(logger)) {
                // Any failure while logging the start event is reported instead of aborting the login.
                try {
                    ScheduledExecutorService worker = LoginLogger.worker;
                    Bundle bundle = LoggerBundles.createBundle(request.authId);
                    try {
                        JSONObject extras = new JSONObject();
                        extras.put("login_behavior", androidx.activity.FacebookLoginNames.loginBehaviorName(request.loginBehavior));
                        extras.put("request_code", androidx.activity.FacebookLoginNames.requestCode(1));
                        extras.put("permissions", TextUtils.join(",", request.requestedPermissions));
                        extras.put("default_audience", androidx.activity.FacebookLoginNames.defaultAudienceName(request.defaultAudience));
                        extras.put("isReauthorize", request.reauthorize);
                        String facebookVersion = logger.facebookVersion;
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion);
                        }
                        LoginTargetApp targetApp = request.targetApp;
                        if (targetApp != null) {
                            extras.put("target_app", targetApp.appName);
                        }
                        bundle.putString("6_extras", extras.toString());
                    } catch (JSONException ignored) {
                    }
                    // The event is logged even when building the extras failed, in which case the
                    // bundle lacks 6_extras.
                    logger.eventLogger.logInternalEvent(eventName, bundle);
                } catch (Throwable e) {
                    CrashShield.handleThrowable(logger, e);
                }
            }
        }
        LoggerBundles lock = CallbackRegistry.staticLock;
        int staticRequestCode = androidx.activity.FacebookLoginNames.requestCode(1);
        StaticLoginCallback staticCallback = new StaticLoginCallback(controller);
        // Under the shared lock, a static callback is added only if none exists for this request
        // code, so repeated logins keep the first StaticLoginCallback.
        synchronized (lock) {
            HashMap staticCallbacks = CallbackRegistry.staticCallbacks;
            if (!staticCallbacks.containsKey(staticRequestCode)) {
                staticCallbacks.put(staticRequestCode, staticCallback);
            }
        }
        Intent intent = new Intent();
        intent.setClass(SdkSettings.getApplicationContext(), FacebookActivity.class);
        intent.setAction(androidx.activity.FacebookLoginNames.loginBehaviorName(request.loginBehavior));
        Bundle requestBundle = new Bundle();
        // The request travels as a Parcelable in a nested bundle under the key
        // com.facebook.LoginFragment:Request.
        requestBundle.putParcelable("request", request);
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
        // resolveActivity checks that the activity is declared before launching. The same request
        // code is used for both callbacks, so the result can be routed back to them.
        if (SdkSettings.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                activeInstance.startActivityForResult(intent, androidx.activity.FacebookLoginNames.requestCode(1));
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // Reached when resolution fails or startActivityForResult throws. The failure is logged
        // with the request and then thrown.
        FacebookException facebookException = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
        LoginController.logLoginFailure(activeInstance, 3, null, facebookException, false, request);
        throw facebookException;
    }

    @JavascriptInterface
    public void sendFacebookEvent(String event, String value, String currency) {
        MainActivity instance = MainActivity.instance;
        AppEventLogger appEventLogger = new AppEventLogger(instance);
        Bundle bundle = new Bundle();
        AppEventLoggerImpl impl = appEventLogger.impl;
        if (event.equals("Purchase")) {
            BigDecimal amount;
            Currency currencyInstance;
            // An amount or currency code that does not parse drops the event.
            try {
                amount = new BigDecimal(value);
                currencyInstance = Currency.getInstance(currency);
            } catch (RuntimeException e) {
                return;
            }
            // CrashShield turns logging into a no-op once the impl or its class has been marked as
            // crashing.
            if (!CrashShield.isObjectCrashing(impl)) {
                // Each level reports its own failure; a failing report falls through to the outer level.
                try {
                    if (CrashShield.isObjectCrashing(impl)) {
                        return;
                    }
                    try {
                        if (CrashShield.isObjectCrashing(AppEventLoggerImpl.class)) {
                            return;
                        }
                        try {
                            impl.logPurchase(amount, currencyInstance, null, false, null);
                        } catch (Throwable e) {
                            CrashShield.handleThrowable(AppEventLoggerImpl.class, e);
                        }
                    } catch (Throwable e) {
                        CrashShield.handleThrowable(impl, e);
                    }
                } catch (Throwable e) {
                    CrashShield.handleThrowable(impl, e);
                }
            }
        } else if (event.equals("CompleteRegistration")) {
            if (!CrashShield.isObjectCrashing(impl)) {
                try {
                    impl.logEvent("fb_mobile_complete_registration", null);
                } catch (Throwable e) {
                    CrashShield.handleThrowable(impl, e);
                }
            }
        } else {
            // This branch has no CrashShield guard, unlike the two above, so an exception from
            // logEvent reaches the caller.
            bundle.putString(event, value);
            impl.logEvent(event, bundle);
        }
    }

    @JavascriptInterface
    public void openReadStorage() {
        Html5Activity activeInstance = Html5Activity.activeInstance;
        // Does nothing when there is no active activity. Otherwise it runs an ActivityTask, built
        // with the activity and 2, on the UI thread.
        if (activeInstance != null) {
            activeInstance.runOnUiThread(new ActivityTask(activeInstance, 2));
        }
    }
}
