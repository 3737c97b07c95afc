/*
 * Hosts a full-screen WebView that loads baseUrl plus an encoded "hoyto" query, and keeps any
 * popup WebViews in a stack above it. onCreate builds the JS bridge, the viewport tracker and the
 * main WebView. onActivityResult routes request 901 to Google sign-in, whose token goes to
 * window.googleLogin; request 201 to the file chooser, answered through filePathCallback; and any
 * other code to CallbackRegistry. A page jump from the static requestPageJump is stored in
 * pendingGameJump. tryFlushGameJump sends it only once isPageReady holds, and gameJumpInProgress
 * blocks overlapping sends. onDestroy clears the handler queues and destroys every WebView.
 */
package com.almelor.app;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import fbcallback.CallbackRegistry;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.hp.mexvip.R;

import host.WebHost;

import e5.Task;

import authclient.SignInClient;

import app.web.ActivityHolder;
import app.web.ActivityTask;
import app.web.ChannelInjector;
import app.web.CustomWebView;
import app.web.DefaultBridge;
import app.web.Html5ChromeClient;
import app.web.InsetsCallback;
import app.web.JsEvalCallback;
import app.web.LayoutListener;
import app.web.OpenerProbeCallback;
import app.web.PageJumpCallback;
import app.web.PageWebViewClient;
import app.web.StringValueCallback;
import app.web.TelegramPopupClient;
import app.web.ViewportTracker;

import j4.Api;
import j4.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import l0.ViewCompat;

import util.ContextCheck;

import org.json.JSONObject;

import ui.ActivityViewCallback;

import z2.ApiExceptionMapper;

public class Html5Activity extends Activity {
    /**
     * Main WebView; closeAllWebViews sets it to null, so each user here checks it for null first.
     */
    public CustomWebView webView;
    public SeekBar progressBar;
    /**
     * Only counts together with the host check in isPageReady; resetBridgeState clears it.
     */
    public volatile boolean pageReady = false;
    /**
     * Holds an fbclid only when neither jsBridge nor webView existed at the call; a direct send
     * through the WebView resets it to "".
     */
    public String cachedFbclid = "";
    public String cachedCodeChannel = "";
    public ChannelInjector jsBridge;
    public ViewportTracker viewportTracker;
    /**
     * Popup stack in opening order; the last entry is the one the back key acts on.
     * popupWebViewSet holds the same views for membership checks, and closePopup and
     * closeAllWebViews update both together.
     */
    public final ArrayList<WebView> popupWebViews = new ArrayList<>();
    public final Set<WebView> popupWebViewSet = Collections.newSetFromMap(new WeakHashMap<>());
    public String googleID = "";
    public String baseUrl;
    public String mUrlParameter;
    /**
     * Time of the previous back press, used for the 1500 ms double-press reload in onKeyDown.
     */
    public long mClickTime;
    /**
     * Pending file-chooser answer for request 201; onActivityResult calls it once and then nulls
     * it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public boolean flag;
    public CallbackRegistry handlers;
    /**
     * Static so it outlives a single instance; initGoogleSignIn leaves it null when the google_api
     * string is empty.
     */
    public static SignInClient signInClient;
    /**
     * Static and volatile so requestPageJump can store a page from any thread, even before any
     * activity exists; tryFlushGameJump reads it later.
     */
    public static volatile String pendingGameJump = "";
    /**
     * Set just before the jump script is evaluated, so onResume and onPageShown do not start a
     * second jump while one is running.
     */
    public boolean gameJumpInProgress;
    /**
     * Passed to PageJumpCallback with each try; onResume resets it to 0 only when no jump is
     * running.
     */
    public int jumpAttempt;
    public final ActivityTask gameJumpFlushRunnable = new ActivityTask(this, 1);
    public boolean activityResumed = false;
    /**
     * Most recently created instance; onDestroy clears it only if it still points here, so a newer
     * instance is not unset.
     */
    public static Html5Activity activeInstance;
    public static Context appContext;
    public boolean notificationPermissionRequested = false;
    /**
     * Single worker thread, stopped with shutdownNow in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Uses the photo picker when only images are accepted, otherwise a generic content chooser.
    public static Intent buildFileChooserIntent(Html5Activity activity, WebChromeClient.FileChooserParams params) {
        String[] acceptTypes = params != null ? params.getAcceptTypes() : null;
        boolean imagesOnly;
        if (acceptTypes != null && acceptTypes.length != 0) {
            imagesOnly = true;
            for (String type : acceptTypes) {
                if (type == null || type.isEmpty() || "*/*".equals(type)
                        || !type.startsWith("image/") && !"image/*".equals(type)) {
                    imagesOnly = false;
                    break;
                }
            }
        } else {
            imagesOnly = true;
        }
        // Mode 1 is FileChooserParams.MODE_OPEN_MULTIPLE.
        boolean multiple = params != null && params.getMode() == 1;
        Intent intent;
        // The PICK_IMAGES photo picker action exists only from API 33, so older devices fall
        // through to GET_CONTENT even for images.
        if (imagesOnly && Build.VERSION.SDK_INT >= 33) {
            intent = new Intent("android.provider.action.PICK_IMAGES");
            if (multiple) {
                // The selection cap is the system picker limit, but never more than 10.
                intent.putExtra("android.provider.extra.PICK_IMAGES_MAX",
                        Math.min(MediaStore.getPickImagesMaxLimit(), 10));
            }
        } else {
            Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
            contentIntent.addCategory("android.intent.category.OPENABLE");
            contentIntent.setType(imagesOnly ? "image/*" : "*/*");
            if (acceptTypes != null && acceptTypes.length > 0) {
                if (acceptTypes.length == 1) {
                    String type = acceptTypes[0];
                    if (type != null && !type.isEmpty()) {
                        contentIntent.putExtra("android.intent.extra.MIME_TYPES", acceptTypes);
                    }
                } else {
                    contentIntent.putExtra("android.intent.extra.MIME_TYPES", acceptTypes);
                }
            }
            if (multiple) {
                contentIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            }
            // Wrapping in a chooser lets the user pick among every app that handles GET_CONTENT.
            intent = Intent.createChooser(contentIntent, "Select file");
        }
        return intent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Google sign-in: a null intent counts as canceled; extras without an account keep their
        // status, or fall back to canceled; an account gives success.
        if (requestCode == 901) {
            Status canceledStatus = Status.RESULT_CANCELED;
            f4.GoogleSignInResult signInResult;
            if (intent == null) {
                signInResult = new f4.GoogleSignInResult(null, canceledStatus);
            } else {
                Status extraStatus = intent.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount extraAccount = intent.getParcelableExtra("googleSignInAccount");
                if (extraAccount == null) {
                    signInResult = new f4.GoogleSignInResult(null, extraStatus != null ? extraStatus : canceledStatus);
                } else {
                    signInResult = new f4.GoogleSignInResult(extraAccount, Status.RESULT_SUCCESS);
                }
            }
            Status resultStatus = signInResult.status;
            Task signInTask;
            GoogleSignInAccount signedInAccount;
            // A status code of 0 or below is treated as success, but only when an account is
            // present. Otherwise the status becomes a ResolvableApiException when it carries a
            // resolution, or a plain ApiException.
            if (resultStatus.statusCode <= 0 && (signedInAccount = signInResult.signInAccount) != null) {
                signInTask = ContextCheck.completedTask(signedInAccount);
            } else {
                ApiException error = resultStatus.resolution != null ? new j4.ResolvableApiException(resultStatus) : new ApiException(resultStatus);
                signInTask = new Task();
                signInTask.setException(error);
            }
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) signInTask.getResult(ApiException.class);
                // The ID token goes into the script as a single-quoted string; on failure the
                // catch below sends an empty string, so the page gets an answer either way.
                webView.evaluateJavascript("javascript:window.googleLogin('" + account.idToken + "')", new JsEvalCallback(0));
            } catch (ApiException e) {
                e.printStackTrace();
                Log.e("TAG", "ApiException:" + e.getMessage());
                webView.evaluateJavascript("javascript:window.googleLogin('')", new JsEvalCallback(1));
            }
        } else if (requestCode == 201) {
            // The WebView's file-input callback must receive a value even on cancel, so null is
            // sent when the result is not OK, the intent is missing or parsing fails. Clearing the
            // field afterwards makes sure it is not answered twice.
            if (filePathCallback != null) {
                Uri[] uris;
                if (resultCode == RESULT_OK && intent != null) {
                    try {
                        uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    } catch (Exception e) {
                        Log.e("TAG", "FileChooser parseResult error:" + e.getMessage());
                        uris = null;
                    }
                } else {
                    uris = null;
                }
                filePathCallback.onReceiveValue(uris);
                filePathCallback = null;
            }
        } else {
            // Other request codes go first to this instance's registry, then to the static
            // registry, which is read under staticLock; with no handlers set, the result is
            // dropped.
            CallbackRegistry manager = this.handlers;
            if (manager != null) {
                b3.Callback callback = manager.callbacks.get(requestCode);
                if (callback != null) {
                    callback.onActivityResult(resultCode, intent);
                } else {
                    b3.Callback staticCallback;
                    synchronized (CallbackRegistry.staticLock) {
                        staticCallback = CallbackRegistry.staticCallbacks.get(requestCode);
                    }
                    if (staticCallback != null) {
                        staticCallback.onActivityResult(resultCode, intent);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Published before the WebView exists, so requestPageJump can already post to this
        // instance; tryFlushGameJump then waits until the page is ready.
        activeInstance = this;
        appContext = getApplicationContext();
        jsBridge = new ChannelInjector(new ActivityHolder(this));
        viewportTracker = new ViewportTracker(new WebHost(this));
        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
        // Insets animations feed the viewport tracker, while the insets listener and the global
        // layout listener watch the content view's size changes.
        final View decorView = findViewById(android.R.id.content);
        ViewportTracker tracker = viewportTracker;
        if (tracker != null) {
            ViewCompat.setWindowInsetsAnimationCallback(decorView, new InsetsCallback(tracker));
        }
        final ActivityViewCallback listener = new ActivityViewCallback(3, this);
        ViewCompat.setOnApplyWindowInsetsListener(decorView, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        this.googleID = getResources().getString(R.string.google_api);
        initGoogleSignIn();

        // The launch intent may carry a "bundle" with url and parameter. Without it, a fixed base
        // URL and an empty parameter are used, and the parameter becomes the hoyto query.
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        if (bundleExtra != null) {
            this.baseUrl = bundleExtra.getString("url");
            this.mUrlParameter = bundleExtra.getString("parameter");
        } else {
            this.baseUrl = "https://webapp.example/";
            this.mUrlParameter = "";
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.web_layout);
        this.progressBar = (SeekBar) findViewById(R.id.web_sbr);
        createAndAttachWebView(frameLayout);

        View contentView = findViewById(android.R.id.content);
        // Hardware acceleration is only checked and logged; nothing is changed when it is off.
        boolean rootHw = contentView != null && contentView.isHardwareAccelerated();
        boolean webViewHw = webView != null && webView.isHardwareAccelerated();
        if (!rootHw || !webViewHw) {
            String msg = "root=" + rootHw + " webView=" + webViewHw;
            logBreadcrumb("webview hw accel off: " + msg);
            Log.w("Html5Activity", "WebView hardware acceleration off: " + msg);
        }
        // Posted to the main looper, so it runs after onCreate returns.
        mainHandler.post(new ActivityTask(this, 0));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Pending bridge and viewport messages are dropped first, so none of them runs against
        // WebViews destroyed just below.
        if (jsBridge != null) {
            jsBridge.mainHandler.removeCallbacksAndMessages(null);
        }
        if (viewportTracker != null) {
            viewportTracker.handler.removeCallbacksAndMessages(null);
        }
        closeAllWebViews();
        executor.shutdownNow();
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. This branch always returns true, so the back key never
        // reaches super and never finishes the activity.
        if (keyCode == 4) {
            // The topmost popup goes back in its own history, or closes when it has none, before
            // the main WebView is touched.
            if (!this.popupWebViews.isEmpty()) {
                WebView topPopup = this.popupWebViews.get(this.popupWebViews.size() - 1);
                if (topPopup.canGoBack()) {
                    topPopup.goBack();
                } else {
                    closePopup(topPopup);
                }
                return true;
            }
            // A second press within 1500 ms clears the cache and reloads the start URL, but only
            // when a network is available. For example, presses at 1000 and 2200 ms are 1200 ms
            // apart and reload. Because mClickTime is updated on every press, a third quick press
            // counts as another double press.
            if (System.currentTimeMillis() - this.mClickTime < 1500) {
                if (ContextCheck.isNetworkAvailable(activeInstance) && this.webView != null) {
                    WebView webView = this.webView;
                    webView.clearCache(true);
                    this.webView.loadUrl(this.baseUrl + buildHoytoQuery(this.mUrlParameter));
                }
            } else {
                WebView webView2 = this.webView;
                if (webView2 != null && webView2.canGoBack()) {
                    this.webView.goBack();
                }
            }
            this.mClickTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the main WebView is paused; popups keep running until closed.
        activityResumed = false;
        if (webView != null) {
            webView.onPause();
        }
        logBreadcrumb("onPause popups=" + popupWebViews.size());
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1001 (notification permission) is only logged, whether granted or not.
        if (requestCode == 1001) {
            boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Log.i("PushJump", "POST_NOTIFICATIONS granted=" + granted);
        } else if (requestCode != 202 || grantResults == null || grantResults.length == 0) {
            return;
        } else {
            // For request 202, the first result that is not granted shows one short toast and
            // stops; if all are granted, nothing happens.
            for (int result : grantResults) {
                if (result != 0) {
                    Toast.makeText(this, "Permission Denied", 0).show();
                    return;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        activityResumed = true;
        if (webView != null) {
            webView.onResume();
        }
        // Each popup is resumed, then probed for its current URL and whether it still has
        // window.opener. The script returns a JSON string even if it throws.
        ArrayList<WebView> snapshot = new ArrayList<>(popupWebViews);
        for (WebView popup : snapshot) {
            popup.onResume();
            int popupState = TelegramPopupClient.state;
            popup.evaluateJavascript("(function(){try{return JSON.stringify({href:location.href,opener:!!window.opener});}catch(e){return JSON.stringify({href:'',opener:false,error:String(e)});}})()",
                    new OpenerProbeCallback("onResume", popup));
        }
        logBreadcrumb("onResume popups=" + popupWebViews.size());
        // A jump that is still running keeps its attempt count; otherwise counting restarts before
        // a new flush try.
        if (!gameJumpInProgress) {
            jumpAttempt = 0;
        }
        tryFlushGameJump();
    }

    public final void setFbclid(String fbclid) {
        // With the bridge, a non-empty fbclid is stored in it and flushed at once only when the
        // page is ready. Otherwise it waits in the bridge, and an empty value leaves the stored
        // one in place.
        if (jsBridge != null) {
            if (!TextUtils.isEmpty(fbclid)) {
                jsBridge.fbclid = fbclid;
            }
            if (isPageReady()) {
                jsBridge.flush();
            }
        } else if (webView != null) {
            // JSONObject.quote makes the value a quoted, escaped JS string literal.
            webView.evaluateJavascript("javascript:window.setFbclid(" + JSONObject.quote(fbclid) + ")", new StringValueCallback(1));
            cachedFbclid = "";
        } else {
            cachedFbclid = fbclid;
        }
    }

    public final void setCodeChannel(String codeChannel) {
        // The bridge takes the payload whenever it exists; the direct call and the cache below are
        // only reached without it.
        if (jsBridge != null) {
            jsBridge.applyPayload(codeChannel);
        } else if (webView != null) {
            webView.evaluateJavascript("javascript:window.setCodeChannel(" + JSONObject.quote(codeChannel) + ")", new StringValueCallback(2));
            cachedCodeChannel = "";
        } else {
            cachedCodeChannel = codeChannel;
        }
    }

    public static void requestPageJump(String page) {
        // Null or empty pages are ignored. The page is stored before the instance check, so with
        // no activity it waits until onResume or onPageShown flushes it.
        if (page != null && !page.isEmpty()) {
            pendingGameJump = page;
            Log.i("PushJump", "stage t=" + SystemClock.elapsedRealtime() + "ms page=" + page);
            Html5Activity activity = activeInstance;
            if (activity == null) {
                Log.i("PushJump", "stage waiting for Html5Activity");
                return;
            }
            // Hands the flush to the UI thread, since the caller may be on any thread.
            activity.runOnUiThread(new ActivityTask(activity, 3));
        }
    }

    public final void closePopup(WebView popup) {
        // The main WebView is never closed here; the view is removed from both collections before
        // it is destroyed.
        if (popup != null && popup != webView) {
            popupWebViews.remove(popup);
            popupWebViewSet.remove(popup);
            destroyWebView(popup);
            Log.i("TelegramPopup", "popup closed, remaining=" + popupWebViews.size());
        }
    }

    public final void createAndAttachWebView(FrameLayout frameLayout) {
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.webView = new CustomWebView(this);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        // Offline, the cache is read first and the network used only as a fallback.
        if (ContextCheck.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (getCacheDir() != null) {
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
        }
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setLayoutParams(layoutParams);
        frameLayout.addView(this.webView);
        this.webView.clearFormData();
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // The WebView starts fully transparent with a transparent background.
        this.webView.setAlpha(0.0f);
        configureWebView(this.webView, false);
        // Page scripts reach DefaultBridge as window.AndroidWebView.
        this.webView.addJavascriptInterface(new DefaultBridge(), "AndroidWebView");
        this.webView.setWebViewClient(new PageWebViewClient(this));
        this.webView.setWebChromeClient(new Html5ChromeClient(this));
        logBreadcrumb("createAndAttachWebView: loading current mUrl");
        // The URL is baseUrl followed by "?hoyto=...", so baseUrl must not already carry a query
        // string.
        this.webView.loadUrl(this.baseUrl + buildHoytoQuery(this.mUrlParameter));
    }

    public final void configureWebView(WebView view, boolean sharedCookieMap) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowFileAccess(true);
        // The flag only controls copying the main WebView's user agent, which requires the main
        // WebView to exist.
        if (sharedCookieMap) {
            // Popups reuse the main WebView's user agent.
            WebView mainView = this.webView;
            if (mainView != null) {
                settings.setUserAgentString(mainView.getSettings().getUserAgentString());
            }
        }
        view.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        // CookieManager is a process-wide singleton, so cookies are shared by all WebViews;
        // third-party cookies are enabled per view, and flush writes them to storage.
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        cookies.setAcceptThirdPartyCookies(view, true);
        cookies.flush();
    }

    public final void initGoogleSignIn() {
        // Without a client id, the sign-in client stays null.
        if (TextUtils.isEmpty(this.googleID)) {
            signInClient = null;
            return;
        }
        GoogleSignInOptions defaults = GoogleSignInOptions.DEFAULT_SIGN_IN;
        l2.Preconditions.checkNotNull(defaults);
        // Copies the default sign-in options field by field, then adds the email scope.
        HashSet scopes = new HashSet<>(defaults.scopes);
        boolean serverAuthRequested = defaults.serverAuthCodeRequested;
        boolean forceRefresh = defaults.forceCodeForRefreshToken;
        String serverClientId = defaults.serverClientId;
        Account account = defaults.account;
        String hostedDomain = defaults.hostedDomain;
        HashMap extensions = GoogleSignInOptions.copyExtensions(defaults.extensions);
        String logSessionId = defaults.logSessionId;
        scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        String clientId = this.googleID;
        l2.Preconditions.checkNotEmpty(clientId);
        // A server client id already in the defaults must equal googleID.
        l2.Preconditions.checkArgument("two different server client ids provided", serverClientId == null || serverClientId.equals(clientId));
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope scope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // Because the email scope was just added, the scope set is never empty here, so the OpenID
        // scope is always added.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.SCOPE_OPENID);
        }
        ArrayList scopeList = new ArrayList<>(scopes);
        // The fourth argument true, together with clientId as the server client id, asks for an ID
        // token; onActivityResult reads it as account.idToken.
        GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, account, true, serverAuthRequested,
                forceRefresh, clientId, hostedDomain, extensions, logSessionId);
        Api signInApi = e4.Auth.GOOGLE_SIGN_IN_API;
        ApiExceptionMapper mapper = new ApiExceptionMapper(25);
        Looper mainLooper = getMainLooper();
        l2.Preconditions.checkNotNull(mainLooper, "Looper must not be null.");
        j4.ApiSettings apiSettings = new j4.ApiSettings(mapper, mainLooper);
        signInClient = new SignInClient(this, this, signInApi, options, apiSettings);
    }

    public final void closeAllWebViews() {
        // The list is copied and cleared before destroying, so the stack never holds a destroyed
        // popup.
        ArrayList<WebView> local = new ArrayList<>(popupWebViews);
        popupWebViews.clear();
        popupWebViewSet.clear();
        for (WebView popup : local) {
            destroyWebView(popup);
        }
        if (webView != null) {
            WebView current = webView;
            // The clients are detached first, so no page or chrome callbacks fire into the
            // activity during teardown; a blank page then stops any scripts that are running.
            current.setWebViewClient(null);
            current.setWebChromeClient(null);
            current.stopLoading();
            current.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            current.clearHistory();
            ViewParent parent = current.getParent();
            // The view is removed from its parent before destroy, as WebView requires.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(current);
            }
            current.destroy();
            webView = null;
        }
    }

    public static void destroyWebView(WebView webView) {
        // Exceptions are ignored, so one failing popup does not stop closeAllWebViews from
        // destroying the rest.
        try {
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        } catch (Exception e) {
        }
    }

    public final boolean isPageReady() {
        WebView w = webView;
        // True only when the WebView exists, pageReady is set and the current URL is on the same
        // host as baseUrl. After navigating to another host it becomes false, even if pageReady is
        // still set.
        return w != null && pageReady && isSameSite(w.getUrl());
    }

    public final void resetBridgeState() {
        // The bridge's payload markers are cleared too, so the next flush sends the values again.
        pageReady = false;
        ChannelInjector bridge = jsBridge;
        if (bridge != null) {
            bridge.appliedPayload = "";
            bridge.sentPayload = "";
        }
    }

    // Called by PageWebViewClient.showPage once the page is ready: runs a pending page jump.
    public final void onPageShown() {
        tryFlushGameJump();
    }

    public final void tryFlushGameJump() {
        String page = pendingGameJump;
        // Returns early when there is no page, a jump is running, or the activity is finishing or
        // destroyed.
        if (page == null || page.isEmpty() || gameJumpInProgress || isFinishing() || isDestroyed()) {
            return;
        }
        WebView wv = webView;
        // If the page is not ready, this logs and returns, leaving pendingGameJump for the next
        // onResume or onPageShown.
        if (wv == null || !isPageReady()) {
            Log.i("PushJump", "flush wait t=" + SystemClock.elapsedRealtime()
                    + "ms webView=" + (wv != null)
                    + " pageReady=" + isPageReady()
                    + " page=" + page);
            return;
        }
        final int attempt = jumpAttempt;
        long evalT = SystemClock.elapsedRealtime();
        Log.i("PushJump", "apkJumpToPage call t=" + evalT + "ms attempt=" + attempt + " page=" + page);
        // Set before the asynchronous evaluation. The script returns "NO_FUNC" when
        // window.apkJumpToPage is missing, "OK" after calling it, or "ERR:" plus the message, and
        // PageJumpCallback receives the page and attempt number with that result.
        gameJumpInProgress = true;
        wv.evaluateJavascript(
                "(function(){try{if(typeof window.apkJumpToPage!=='function')return 'NO_FUNC';"
                        + "window.apkJumpToPage(" + JSONObject.quote(page) + ");return 'OK';"
                        + "}catch(e){return 'ERR:'+e.message;}})()",
                new PageJumpCallback(this, page, attempt));
    }

    public final boolean isSameSite(String url) {
        // Empty input, or an empty baseUrl, is never same-site.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String lower = url.toLowerCase();
        // Internal/utility URLs never count as same-site.
        if (lower.startsWith("data:") || lower.startsWith("about:")
                || lower.startsWith("javascript:")
                || "app://reload".equals(url)) {
            return false;
        }
        String mainUrl = baseUrl;
        // file: URLs match any other file: URL
        if (mainUrl.startsWith("file:") && lower.startsWith("file:")) {
            return true;
        }
        try {
            Uri a = Uri.parse(url);
            Uri b = Uri.parse(mainUrl);
            String hostA = a.getHost();
            String hostB = b.getHost();
            return hostA != null && hostB != null && hostA.equalsIgnoreCase(hostB);
        } catch (Exception e) {
            // If parsing throws, the URL matches only when it contains baseUrl as a substring.
            return url.contains(mainUrl);
        }
    }

    public final String getBaseHost() {
        // Returns null for an empty baseUrl, for a URL without a host or if parsing fails.
        if (TextUtils.isEmpty(baseUrl)) return null;
        try {
            return Uri.parse(baseUrl).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    public static void logBreadcrumb(String msg) {
        // Null messages are dropped instead of being logged.
        if (msg == null) return;
        Log.i("Breadcrumb", msg);
    }

    public static String buildHoytoQuery(String hoytoValue) {
        // The query starts with "?", and the parameter must not be null, because encodeParam calls
        // getBytes on it.
        return "?hoyto=" + encodeParam(hoytoValue);
    }

    // Base64 without line wraps, then letters shifted by 10 (digits shift by a full cycle).
    public static String encodeParam(String param) {
        // Letters rotate by 10, digits map to themselves, and "+", "/" and "=" pass through
        // unchanged. For example, "A" gives Base64 "QQ==", and Q (index 16) plus 10 is 26 mod 26 =
        // 0, so the result is "AA==".
        String b64 = Base64.encodeToString(param.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        StringBuilder sb = new StringBuilder(b64.length());
        for (char c : b64.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 10) % 26);
            } else if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + (c - 'a' + 10) % 26);
            } else if (c >= '0' && c <= '9') {
                c = (char) ('0' + (c - '0' + 10) % 10);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
