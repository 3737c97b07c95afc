/*
 * Runs DispatchTask through four of its constructor shapes and checks the side effect each leaves.
 * These are product queries on a billing wrapper and on a query object, a saved and logged button
 * label, and an event handed to a scheduler's backend. The assertions read state after run
 * returns: the done counter, the static logged-event list, PathStore labels and CrashShield flags.
 * The query test relies on a CrashShield flag lasting for the rest of the run.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import backend.TransportBackend;
import billing.BillingWrapper;
import billing.ProductQuery;
import billing.ProductType;
import crashshield.CrashShield;
import events.EventPayload;
import events.EventRecord;
import fbevents.AppEventLoggerImpl;
import scheduler.EventScheduler;
import tracking.ActionButtonTracker;
import tracking.PathStore;
import transport.TransportFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Kinds 1 to 3 and the default kind of DispatchTask (kind 0 is the config fetch).
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskSdkTest {
    /**
     * Counts handler calls; each answered query adds one.
     */
    private final AtomicInteger done = new AtomicInteger();
    private final Runnable handler = done::incrementAndGet;

    // One test: a reported failure flags the query class for the rest of the run.
    @Test
    public void productQueriesAreAnsweredWithNoProductsAndAFailureStopsLaterOnes() throws Exception {
        BillingWrapper wrapper = new BillingWrapper();
        // Kind 1 on the wrapper and kind 2 on the query object each call the handler once and
        // leave no products.
        new DispatchTask(wrapper, handler, ProductType.INAPP, List.of("coins_100"), 1).run();
        ProductQuery query = new ProductQuery();
        new DispatchTask(query, handler, ProductType.SUBS, List.of("vip_month"), 2).run();
        assertEquals(2, done.get());
        assertTrue(wrapper.products.isEmpty() && query.products.isEmpty());

        // No product ids: no query is made, and that is no failure.
        new DispatchTask(query, handler, ProductType.INAPP, List.of(), 2).run();
        // An empty id list makes no query and flags nothing.
        assertFalse(CrashShield.isObjectCrashing(ProductQuery.class));
        new DispatchTask(query, handler, ProductType.INAPP, null, 2).run();
        // A null id list fails inside the task, and CrashShield marks ProductQuery as crashing.
        assertTrue(CrashShield.isObjectCrashing(ProductQuery.class));
        new DispatchTask(query, handler, ProductType.INAPP, List.of("coins_100"), 2).run();
        // With ProductQuery flagged, the task does nothing, so the handler count stays at two.
        assertEquals(2, done.get());
    }

    @Test
    public void buttonLabelIsSavedForItsPathAndOnlyNonOtherLabelsAreLogged() throws Exception {
        List<Bundle> events = AppEventLoggerImpl.loggedEvents;
        // Cleared because the list is static and other tests log into it.
        events.clear();
        JSONObject view = new JSONObject().put("classname", "Button").put("text", "Add to cart");
        new DispatchTask(view, "Add to cart", new ActionButtonTracker("ShopActivity"), "shop/0/1").run();
        // "add_to_cart" is saved for the given path, and one event is logged under that name with
        // the raw button text.
        assertEquals("add_to_cart", PathStore.labels.get("shop/0/1"));
        assertEquals(1, events.size());
        assertEquals("add_to_cart", events.get(0).getString("_eventName"));
        assertEquals("Add to cart", events.get(0).getString("_button_text"));

        new DispatchTask(view, "Help", new ActionButtonTracker("HomeActivity"), "home/0/2").run();
        // Text that matches no label is saved as "other" and logs nothing, so the event count
        // stays at one.
        assertEquals("other", PathStore.labels.get("home/0/2"));
        assertEquals(1, events.size());
    }

    @Test
    public void eventGoesToItsRegisteredBackendOtherwiseOnlyAWarning() {
        EventScheduler scheduler = new EventScheduler();
        scheduler.backendRegistry.put("cct", new TransportFactory());
        // A backend that overrides nothing, used here to make scheduling fail.
        scheduler.backendRegistry.put("odd", new TransportBackend() {});
        List<String> warnings = new ArrayList<>();
        Handler capture = new Handler() {
            @Override public void publish(LogRecord r) { warnings.add(r.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        // Captures the scheduler's log messages; the handler is removed in finally so later tests
        // are unaffected.
        EventScheduler.logger.addHandler(capture);
        try {
            EventPayload event = new EventPayload();
            // For a registered backend name, the payload is stored and no warning is logged.
            new DispatchTask(scheduler, new EventRecord("cct"), null, event, 4).run();
            assertEquals(List.of(event), scheduler.stored);
            assertTrue(warnings.isEmpty());
            // An unregistered name only warns, and the unusable backend warns with a scheduling
            // error; neither stores a payload.
            new DispatchTask(scheduler, new EventRecord("none"), null, new EventPayload(), 4).run();
            new DispatchTask(scheduler, new EventRecord("odd"), null, new EventPayload(), 4).run();
        } finally {
            EventScheduler.logger.removeHandler(capture);
        }
        assertEquals(1, scheduler.stored.size());
        assertEquals("Transport backend 'none' is not registered", warnings.get(0));
        assertTrue(warnings.get(1).startsWith("Error scheduling event"));
    }
}
