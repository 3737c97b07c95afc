package com.almelor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.codec.PayloadCodec;
import app.web.BackgroundTask;
import app.web.DomainManager;

import org.junit.Test;

public class DomainTest extends AppTestBase {
    static final String[] SERVED = {"http://mexvip-one.test:18080", "http://mexvip-three.test:18080"};

    @Test
    public void refreshSkipsAnUnreachableDomainAndSavesTheServedLists() {
        launch(null);
        DomainManager manager = DomainManager.getInstance(null, null, null, "");
        manager.domains = new String[]{"http://mexvip-down.test:18080", "http://mexvip-two.test:18080"};
        new BackgroundTask(0).run();
        assertArrayEquals(SERVED, manager.domains);
        assertArrayEquals(new String[]{"http://mexvip-spare.test:18080"}, manager.spareDomains);
        assertEquals(String.join(",", SERVED), manager.getPrefs().getString("url", ""));
    }

    @Test
    public void payloadCodecUndoesTheParameterEncoding() throws Exception {
        String text = "{\"domains\":[\"http://a.test\"],\"n\":\"México ✓ 0129\"}";
        assertEquals(text, PayloadCodec.decode(Html5Activity.encodeParam(text)));
    }

    @Test
    public void removeAtDropsOneIndex() {
        assertArrayEquals(new String[]{"a", "c"}, DomainManager.removeAt(1, new String[]{"a", "b", "c"}));
        assertEquals("http://api.x.test:1/domain/list", DomainManager.buildDomainListUrl("http://www.x.test:1/"));
    }
}
