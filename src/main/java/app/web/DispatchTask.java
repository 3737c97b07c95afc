/*
 * Runs one of several jobs chosen by taskKind. The four untyped slots target, payload, extra and
 * extra2 are cast to different types in each branch, so callers must fill them to match the kind
 * they pass. Kind 0 derives an api host from a site URL, fetches a configuration JSON and posts
 * the returned app id to the activity's main handler. Kinds 1 and 2 query billing products through
 * a reflective listener proxy. Kind 3 classifies a tapped button from its text and view data, and
 * every other kind hands an event to a registered transport backend.
 */
package app.web;

import android.util.Log;

import app.colorspace.DispatchRunnable;

import locale.LocaleUtils;

import com.almelor.app.MainActivity;

import crashshield.CrashShield;

import sdk.AppContextProvider;

import schedule.ScheduleTask;

import transport.TransportFactory;

import events.EventPayload;
import events.EventRecord;

import billing.BillingListenerProxy;
import billing.BillingWrapper;
import billing.PayloadCodec;
import billing.ProductQuery;
import billing.ProductType;

import backend.TransportBackend;

import model.ClassifierPredictor;

import scheduler.EventScheduler;

import executor.EventExecutor;

import tracking.ActionButtonTracker;
import tracking.PathRecorder;
import tracking.PathStore;
import tracking.TextFeatureExtractor;

import tasks.TaskExecutor;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run: 0 to 3 have their own branches, and any other value takes the
     * default event-scheduling branch.
     */
    public final int taskKind;

    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object extra2;

    /**
     * Constructor for kind 3; pathID goes into extra and the tracker into extra2, matching the
     * casts in that branch.
     */
    public DispatchTask(JSONObject viewData, String buttonText, ActionButtonTracker actionButtonTracker, String pathID) {
        this.taskKind = 3;
        target = viewData;
        payload = buttonText;
        extra2 = actionButtonTracker;
        extra = pathID;
    }

    /**
     * No check ties taskKind to the slot types, so a mismatch only surfaces as a
     * ClassCastException inside run.
     */
    public DispatchTask(Object target, Object payload, Object extra, Object extra2, int taskKind) {
        this.taskKind = taskKind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final void run() {
        switch (taskKind) {
            case 0 -> {
                // Fetch the OneSignal app id for this site and country, then hand it to the main thread.
                MainActivity mainActivity = (MainActivity) target;
                String domain = (String) payload;
                String countryCode = (String) extra;
                ConfigFetcher configFetcher = (ConfigFetcher) extra2;
                Log.i("PushJump", "getConfiguration start url=" + domain + " country=" + countryCode);
                String apiUrl = domain;
                if (apiUrl.contains("//www.")) {
                    apiUrl = apiUrl.replaceFirst("www\\.", "");
                }
                // The trailing slash is removed so the path appended below does not produce a
                // double slash.
                if (apiUrl.endsWith("/")) {
                    apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
                }
                // Insert "api." right after the scheme.
                StringBuilder apiHost = new StringBuilder(apiUrl);
                apiHost.insert(apiUrl.startsWith("https://") ? 8 : 7, "api.");
                // A null result leaves key as the empty string, so nothing is posted below.
                JSONObject config = configFetcher.fetchJson(
                        apiHost + "/native/configuration" + "?country=" + countryCode, false);
                String key = "";
                if (config != null) {
                    try {
                        // A config without this field makes getString throw, and the wrapping
                        // RuntimeException escapes run.
                        key = config.getString("onesignal_app_id");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                Log.i("PushJump", "getConfiguration result keyEmpty=" + (key == null || key.isEmpty()) + " key=" + key);
                if (key != null && !key.isEmpty()) {
                    // Hands the key to the UI thread as a kind-14 DispatchRunnable, and only when
                    // it is non-empty.
                    mainActivity.mainHandler.post(new DispatchRunnable(mainActivity, 14, key));
                }
            }
            case 1 -> {
                BillingWrapper billingWrapper = (BillingWrapper) target;
                Runnable completionHandler = (Runnable) payload;
                ProductType skuType = (ProductType) extra;
                List<String> skuIDs = (List<String>) extra2;
                // The whole branch is skipped while CrashShield flags BillingWrapper; any
                // throwable below is reported against the class, not the instance.
                if (!CrashShield.isObjectCrashing(BillingWrapper.class)) {
                    try {
                        Class<?> listenerClass = billingWrapper.listenerClass;
                        // Builds a runtime implementation of the listener interface, using that
                        // interface's own class loader, whose calls are routed to
                        // BillingListenerProxy together with the completion handler.
                        Object listener = java.lang.reflect.Proxy.newProxyInstance(
                                listenerClass.getClassLoader(), new Class[]{listenerClass},
                                new BillingListenerProxy(billingWrapper, completionHandler));
                        Object params = billingWrapper.paramsFactory.buildParams(skuType, skuIDs);
                        Class<?> clientClass = billingWrapper.clientClass;
                        Method queryMethod = billingWrapper.queryMethod;
                        Object client = null;
                        // Reading the client is guarded per instance; if that instance is flagged
                        // or the read throws, client stays null and the query is still invoked
                        // with it.
                        if (!CrashShield.isObjectCrashing(billingWrapper)) {
                            try {
                                client = billingWrapper.client;
                            } catch (Throwable e) {
                                CrashShield.handleThrowable(billingWrapper, e);
                            }
                        }
                        // Performs the reflected query call with the built params and the proxy
                        // listener.
                        PayloadCodec.invoke(clientClass, queryMethod, client, params, listener);
                    } catch (Throwable e) {
                        CrashShield.handleThrowable(BillingWrapper.class, e);
                    }
                }
            }
            case 2 -> {
                ProductQuery productQuery = (ProductQuery) target;
                Runnable completionHandler2 = (Runnable) payload;
                ProductType productType = (ProductType) extra;
                List<String> productIds = (List<String>) extra2;
                if (!CrashShield.isObjectCrashing(ProductQuery.class)) {
                    try {
                        Class<?> listenerClass = productQuery.listenerClass;
                        Object listener = java.lang.reflect.Proxy.newProxyInstance(
                                listenerClass.getClassLoader(), new Class[]{listenerClass},
                                new BillingListenerProxy(productQuery, new Object[]{completionHandler2}));
                        Object params = productQuery.buildParams(productType, productIds);
                        // A null params object means no query is made and the proxy listener goes
                        // unused.
                        if (params != null) {
                            Class<?> clientClass = productQuery.clientClass;
                            Method queryMethod = productQuery.queryMethod;
                            Object client = null;
                            if (!CrashShield.isObjectCrashing(productQuery)) {
                                try {
                                    client = productQuery.client;
                                } catch (Throwable e) {
                                    CrashShield.handleThrowable(productQuery, e);
                                }
                            }
                            PayloadCodec.invoke(clientClass, queryMethod, client, params, listener);
                        }
                    } catch (Throwable e) {
                        CrashShield.handleThrowable(ProductQuery.class, e);
                    }
                }
            }
            case 3 -> {
                JSONObject viewData = (JSONObject) target;
                String buttonText = (String) payload;
                ActionButtonTracker actionButtonTracker = (ActionButtonTracker) extra2;
                String pathID = (String) extra;
                if (!CrashShield.isObjectCrashing(ActionButtonTracker.class)) {
                    try {
                        // This inner try swallows any Exception from language lookup, feature
                        // extraction or prediction; only non-Exception throwables such as Errors
                        // reach the outer catch and CrashShield.
                        try {
                            // The language tag is lowercased so the feature extractor and the text
                            // feature both see one casing.
                            String appLang = LocaleUtils.getLanguage(AppContextProvider.getContext()).toLowerCase();
                            float[] features = TextFeatureExtractor.extractFeatures(appLang, viewData);
                            String normalized = TextFeatureExtractor.buildTextFeature(buttonText, actionButtonTracker.screenName, appLang);
                            // Without a feature vector no prediction runs and nothing is saved for
                            // pathID.
                            if (features != null) {
                                String[] pred;
                                // The classifier gets a batch of one, a single feature row and its
                                // matching normalized text, so pred[0] is the label for that row.
                                if ((pred = ClassifierPredictor.predict(2, new float[][]{features}, new String[]{normalized})) != null) {
                                    String topLabel = pred[0];
                                    // Every predicted label, including "other", is stored against
                                    // pathID; only labels other than "other" are also recorded
                                    // with the button text and features.
                                    PathStore.save(pathID, topLabel);
                                    if (!"other".equals(topLabel)) {
                                        PathRecorder.record(topLabel, buttonText, features);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } catch (Throwable e) {
                        CrashShield.handleThrowable(ActionButtonTracker.class, e);
                    }
                }
            }
            // Any taskKind other than 0 to 3 lands here, with target as the scheduler, payload as
            // the event record and extra2 as the event; extra is unused.
            default -> {
                EventScheduler eventScheduler = (EventScheduler) target;
                final EventRecord eventRecord = (EventRecord) payload;
                final EventPayload event = (EventPayload) extra2;
                Logger logger = EventScheduler.logger;
                try {
                    // The backend is looked up by the record's backend name; a missing entry only
                    // logs a warning and drops the event.
                    TransportBackend judge = eventScheduler.backendRegistry.get(eventRecord.backendName);
                    if (judge == null) {
                        String errorMsg = String.format("Transport backend '%s' is not registered", eventRecord.backendName);
                        logger.warning(errorMsg);
                        // Created but never delivered anywhere.
                        new IllegalArgumentException(errorMsg);
                    } else {
                        // The registered backend is cast to TransportFactory to transform the
                        // event; a backend of another type throws ClassCastException, which the
                        // catch below logs.
                        EventPayload transformedEvent = ((TransportFactory) judge).transform(event);
                        TaskExecutor taskExecutor = eventScheduler.executor;
                        // The transformed event is wrapped as a kind-1 ScheduleTask and run by the
                        // scheduler's executor.
                        ScheduleTask task = new ScheduleTask(eventScheduler, eventRecord, transformedEvent, 1);
                        ((EventExecutor) taskExecutor).execute(task);
                    }
                } catch (Exception e) {
                    // Exceptions from lookup, transform or execute are logged with their message
                    // only and are not rethrown.
                    logger.warning("Error scheduling event " + e.getMessage());
                }
            }
        }
    }
}
