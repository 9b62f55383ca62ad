/*
 * Checks that quietInit, given no app key, starts with the key that SpAdUtil saved earlier. The
 * captured output must show that key in a config request and must show a statistics upload. The
 * callback must be answered with a null error, and no config may be saved.
 */
package com.ms.cps.core.internal.startup;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brivozo.ad.TestEnv;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.util.SpAdUtil;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupQuietInitTest {

    @Test
    public void quietInitUsesTheSavedAppKeyAndSavesNoConfig() throws Exception {
        TestEnv.startServer();
        final ByteArrayOutputStream out = TestEnv.captureOut();
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.init(app);
        SpAdUtil.saveAdAppKey("saved-app");

        // A one-element array lets the lambda change the result. Its starting text shows whether
        // an answer ever came, because a null answer overwrites it.
        final String[] result = {"unanswered"};
        StartupController.quietInit(app);
        StartupController.register(error -> result[0] = error);
        TestEnv.await(() -> out.toString().contains("config app_id=saved-app")
                && out.toString().contains("statistics /stat/v1/app"));
        assertNull(result[0]);
        // with no task factory the answered config is not saved
        assertNull(SpAdUtil.getResponseAdConfig());
    }
}
