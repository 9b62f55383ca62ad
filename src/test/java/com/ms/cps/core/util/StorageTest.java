/*
 * Checks storage and helper utilities under Robolectric. SpAdUtil keeps offer replies keyed by
 * request, HashHelper and IdHelper produce lowercase hex digests, and Instance keeps one object
 * per class until it is reset.
 */
package com.ms.cps.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.filter.ContentFallbackProcessor;
import com.ms.cps.core.net.GsonHolder;
import com.ms.cps.core.net.model.AdRequest2;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void setUp() {
        ContextManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void spAdUtilKeepsOffersPerRequest() {
        AdRequest2 request = new AdRequest2("app", "p1", "banner", "en", "US", "image", 1);
        SpAdUtil.saveResponseAdInfo(request, GsonHolder.gson().fromJson("{\"ads\":[{\"title\":\"T\"}]}", ResponseAdInfo.class));
        // the count is not part of the key; the pid is
        assertEquals("T", SpAdUtil.getResponseAdInfo(new AdRequest2("app", "p1", "banner", "en", "US", "image", 3))
                .getAdInfos().get(0).getTitle());
        assertNull(SpAdUtil.getResponseAdInfo(new AdRequest2("app", "p2", "banner", "en", "US", "image", 1)));
        // Clearing with the same request removes the entry that the save made, so the next lookup
        // finds nothing.
        SpAdUtil.clearResponseAdInfo(request);
        assertNull(SpAdUtil.getResponseAdInfo(request));
    }

    @Test
    public void hashesIdsAndInstances() {
        // The expected value is the standard MD5 of "abc" written in lowercase hex, so digestMd5
        // is checked against MD5 itself.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashHelper.digestMd5("abc"));
        assertEquals("", HashHelper.digestMd5(""));

        String userHash = IdHelper.generateUserHash();
        assertTrue(userHash.matches("[0-9a-f]{32}"));
        // A second call returns the same 32-digit hash, so the user hash stays fixed across calls
        // instead of being drawn anew each time.
        assertEquals(userHash, IdHelper.generateUserHash());

        ContentFallbackProcessor processor = Instance.of(ContentFallbackProcessor.class);
        assertNotNull(processor);
        // Instance.of hands back the same object for a class until reset() drops it; after that a
        // new object is made.
        assertSame(processor, Instance.of(ContentFallbackProcessor.class));
        Instance.reset();
        assertNotSame(processor, Instance.of(ContentFallbackProcessor.class));
    }
}
