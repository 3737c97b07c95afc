package com.adjust.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import v2.b_2;
import v2.l_2;
import v2.m_2;

@RunWith(RobolectricTestRunner.class)
public class SessionBookkeepingTest {
    private static l_2 event(long time) {
        new n_2("Main", time, null).run();
        assertEquals(Long.valueOf(time), b_2.g.b);
        return b_2.g;
    }

    @Test
    public void sessionsSplitOnTheInactivityGap() {
        b_2.g = null;
        m_2.logged.clear();
        // No settings were fetched, so the gap is 60 s.
        l_2 first = event(10_000);
        assertSame(first, event(12_000));
        assertSame(first, event(12_500));
        assertSame(first, event(72_500));
        assertEquals(2, first.d);
        assertEquals("10000,72500,2", l_2.stored);

        l_2 second = event(132_501);
        assertNotSame(first, second);
        assertEquals(0, second.d);
        assertEquals(List.of("start Main", "end Main 62 2", "start Main"), m_2.logged);
        assertEquals("132501,132501,0", l_2.stored);
    }
}
