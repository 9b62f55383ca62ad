/*
 * Runs StartupController through its whole startup against the server that TestEnv starts, and
 * judges the outcome by the callbacks, the tasks that ran, the saved config and the captured
 * standard output. The first test's steps depend on their order because StartupController keeps
 * static state: a register before init, then init, then a second init and another register. The
 * second test checks that a register from a worker thread never reaches the callback.
 */
package com.ms.cps.core.internal.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.annotation.NonNull;

import com.brivozo.ad.TestEnv;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.task.StartupTask;
import com.ms.cps.core.internal.task.StartupTaskFactory;
import com.ms.cps.core.net.GsonHolder;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.util.SpAdUtil;
import com.ms.cps.statistic.StatisticManager;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupControllerTest {
    /**
     * Each answer is stored as String.valueOf(error), so a success with a null error shows up as
     * the text "null".
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    private final StartupController.InitCallback callback = new StartupController.InitCallback() {
        @Override
        public void onResult(String error) {
            results.add(String.valueOf(error));
        }
    };

    @Test
    public void initRunsTheChainAndAppliesTheServerConfigOverAnExpiredOne() throws Exception {
        TestEnv.startServer();
        ByteArrayOutputStream out = TestEnv.captureOut();
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.init(app);
        // Both create_time and expire_interval_time are 1, so this cache counts as expired by now.
        // init is expected to replace its expired_pid entry with the server's config.
        SpAdUtil.saveResponseAdConfig(GsonHolder.gson().fromJson("{\"create_time\":1,\"expire_interval_time\":1,"
                + "\"ad_config\":[{\"ad_type\":\"banner\",\"pid\":\"expired_pid\"}]}", AdConfigCache.class));

        // before init a callback is answered with an error
        StartupController.register(callback);
        TestEnv.await(() -> results.size() == 1);
        assertEquals("sdk should be initialed", results.get(0));

        final List<String> ran = new CopyOnWriteArrayList<>();
        // The factory turns each config entry that comes back into a task. This task only records
        // its pid, so ran shows which config entries init acted on.
        StartupController.init(app, "demo-app", new StartupTaskFactory() {
            @Override
            public StartupTask createTask(@NonNull AdConfig config) {
                return new StartupTask(config) {
                    @Override
                    public void run() {
                        ran.add(this.config.getPid());
                    }
                };
            }
        });
        StartupController.register(callback);
        // The test waits for both the second answer and a task run, because the code does not show
        // which of the two finishes first.
        TestEnv.await(() -> results.size() == 2 && !ran.isEmpty());
        assertEquals("null", results.get(1));
        // Only the server's banner_main ran, and the expired cache's expired_pid did not. The next
        // check confirms that the server config was saved over the expired one.
        assertEquals("[banner_main]", ran.toString());
        assertEquals("banner_main", SpAdUtil.getResponseAdConfig().getAdConfigs().get(0).getPid());
        // The captured output must hold config app_id= followed by the key passed to init, which
        // shows that this key reached the config request.
        assertTrue(out.toString().contains("config app_id=demo-app"));

        // statistics started, and the startup record reached the app category's upload
        assertNotNull(StatisticManager.getInstance());
        // The startup record is checked through the printout of the app category's upload: the
        // path comes first, then the record's JSON at the start of the body.
        TestEnv.await(() -> out.toString().contains("statistics /stat/v1/app:\n{\"event\":\"startup\""));

        // after init a callback is answered at once, and a second init does nothing
        StartupController.init(app, "other-app", null);
        StartupController.register(callback);
        TestEnv.await(() -> results.size() == 3);
        assertEquals("null", results.get(2));
        assertEquals("demo-app", SpAdUtil.getAdAppKey());
    }

    @Test
    public void registerOffTheMainThreadIsIgnored() throws Exception {
        ContextManager.init(RuntimeEnvironment.getApplication());
        // A plain thread is not the main looper thread, and a register from it is expected to add
        // no answer at all.
        Thread thread = new Thread(() -> StartupController.register(callback));
        thread.start();
        thread.join();
        // This waits on a condition that is already true, which gives TestEnv's waiting one pass
        // before the list is checked for being empty.
        TestEnv.await(() -> true);
        assertTrue(results.isEmpty());
    }
}
