/*
 * Checks that each task class chooses its ActivityHandler call from the opcode it is built with.
 * Opcode 0 of EventTask and of EnabledFlagTask acts at once, and the effect shows in
 * trackedEvents, the success listener and the enabled flag. Every other opcode leaves a record in
 * h.calls of the call name and its arguments, compared in order against expected.
 */
package com.adjust.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RunnablesTest {
    @Test
    public void eachOpcodeReachesItsCall() {
        AdjustConfig config = new AdjustConfig(RuntimeEnvironment.getApplication(), "app", AdjustConfig.ENVIRONMENT_PRODUCTION);
        List<String> succeeded = new ArrayList<>();
        // Records the token of each event reported as tracked.
        config.setOnEventTrackingSucceededListener(s -> succeeded.add(s.eventToken));
        ActivityHandler h = new ActivityHandler(config);
        AdjustEvent event = new AdjustEvent("tok");
        OnPurchaseVerificationFinishedListener verify = new OnPurchaseVerificationFinishedListener() {};
        OnIsEnabledListener enabled = new OnIsEnabledListener() {};
        AdjustPlayStorePurchase purchase = new AdjustPlayStorePurchase();
        AdjustDeeplink link = new AdjustDeeplink();

        new EventTask(h, event, 0).run();
        // Opcode 0 tracks the event, and the success listener sees its token.
        assertEquals(List.of(event), h.trackedEvents);
        assertEquals(List.of("tok"), succeeded);
        // This task receives its handler when run rather than when built; opcode 0 sets the
        // enabled flag from its argument.
        new EnabledFlagTask(0, false).run(h);
        assertFalse(h.enabled);

        Runnable[] rest = {
            new EventTask(h, event, 1),
            new EventVerificationTask(h, event, verify, 0), new EventVerificationTask(h, event, verify, 1),
            new IsEnabledTask(h, enabled, 0), new IsEnabledTask(h, enabled, 1), new IsEnabledTask(h, enabled, 2),
            new PlayStorePurchaseTask(h, purchase, verify, 0), new PlayStorePurchaseTask(h, purchase, verify, 1),
            new TimestampedTask(h, link, 7L, 0), new TimestampedTask(h, link, 7L, 1), new TimestampedTask(h, link, 7L, 2), new TimestampedTask(h, link, 7L, 3),
            () -> new EnabledFlagTask(1, true).run(h),
        };
        // Run in array order, which must match the row order of expected.
        for (Runnable r : rest) r.run();
        Object[][] expected = {
            {"q", event},
            {"A", event, verify}, {"F", event, verify},
            {"M", enabled}, {"U", enabled}, {"w", enabled},
            {"L", purchase, verify}, {"T", purchase, verify},
            {"d", link, 7L}, {"N", link, 7L}, {"D", link, 7L}, {"G", link, 7L},
            {"AdjustInstance.a", true},
        };
        // Each row is the recorded call name followed by the arguments passed; for example, opcode
        // 1 of the last task is recorded as AdjustInstance.a with true.
        assertArrayEquals(expected, h.calls.toArray());
    }
}
