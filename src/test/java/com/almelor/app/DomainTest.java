/*
 * Checks DomainManager's domain-list refresh against the test backend and the rule that builds the
 * list URL from a site URL.
 */
package com.almelor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.web.BackgroundTask;
import app.web.DomainManager;

import org.junit.Test;

public class DomainTest extends AppTestBase {
    // The lists backend.json holds for the app's channel (domain_chanel, mexvip); other channels get others.
    static final String[] SERVED = {"http://mexvip-one.test:18080", "http://mexvip-three.test:18080"};

    @Test
    public void refreshSkipsAnUnreachableDomainAndSavesTheServedLists() {
        launch(null);
        // The null arguments still give the instance that BackgroundTask updates, since the
        // assertions below read the results back from it.
        DomainManager manager = DomainManager.getInstance(null, null, null, "");
        // The first domain cannot be reached, so the refresh only succeeds if it moves on to the
        // second one.
        manager.domains = new String[]{"http://mexvip-down.test:18080", "http://mexvip-two.test:18080"};
        // Run directly on the test thread, so the lists are updated by the time it returns.
        new BackgroundTask(0).run();
        assertArrayEquals(SERVED, manager.domains);
        assertArrayEquals(new String[]{"http://mexvip-spare.test:18080"}, manager.spareDomains);
        // The served main list is also persisted, comma-joined, under "url".
        assertEquals(String.join(",", SERVED), manager.getPrefs().getString("url", ""));
    }

    @Test
    public void domainListUrlDropsWww() {
        assertEquals("http://api.x.test:1/domain/list", DomainManager.buildDomainListUrl("http://www.x.test:1/"));
    }
}
