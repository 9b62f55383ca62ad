/*
 * Runs SDK initialization once, as a chain of main-thread handler messages. init stores the
 * context, app key and task factory. Message codes 0 to 4 then run initComponents, requestConfig,
 * dispatchStart, dispatchStop and finishInit, and each stage sends the next code. All fields are
 * static and shared. The volatile state goes from 0 to 1 in init and from 1 to 2 in finishInit,
 * and never back. Server config is applied through the factory's tasks when the HTTP reply
 * arrives. Callbacks given to register are answered when initialization finishes, or at once if it
 * never started.
 */
package com.ms.cps.core.internal.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.ms.cps.common.log.ExceptionLogger;
import com.ms.cps.common.log.Logger;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.component.TaskRunner;
import com.ms.cps.core.internal.task.StartupTask;
import com.ms.cps.core.internal.task.StartupTaskFactory;
import com.ms.cps.core.net.HttpClient;
import com.ms.cps.core.net.ResponseCallback;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.net.model.AppIdParam;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.util.SpAdUtil;
import com.ms.cps.lib.base.SdkConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StartupController {

    /**
     * A set, so the same callback instance registered twice while initializing is notified only
     * once. It is emptied after every round of notification.
     */
    private static Set<InitCallback> initCallbacks = new HashSet<>();
    private static List<Lifecycle> lifecycles = new ArrayList<>();
    private static StartupTaskFactory taskFactory;
    // 0: not initialized, 1: initializing, 2: initialized
    private static volatile int state;
    /**
     * Bound to the main looper, so every stage and every stored callback runs on the main thread.
     */
    private static Handler handler;
    private static Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each stage sends the next code, so stages run strictly one after another in the
            // order 0 to 4.
            switch (msg.what) {
                case 0:
                    initComponents();
                    return true;
                case 1:
                    requestConfig();
                    break;
                case 2:
                    dispatchStart();
                    return true;
                case 3:
                    dispatchStop();
                    return true;
                case 4:
                    finishInit();
                    return true;
            }
            return false;
        }
    };

    /**
     * Sends the message code what, from 0 to 4. The handler is recreated if finishInit cleared it.
     */
    private static void sendState(int what) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), messageCallback);
        }
        handler.sendMessage(handler.obtainMessage(what));
    }

    private static void notifyInitCallbacks(String error) {
        for (InitCallback callback : initCallbacks) {
            callback.onResult(error);
        }
        initCallbacks.clear();
    }

    private static void addInitCallback(@NonNull InitCallback callback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            switch (state) {
                case 2:
                    initCallbacks.add(callback);
                    // Already initialized: the callback is answered at once with no error.
                    notifyInitCallbacks(null);
                    break;
                case 1:
                    initCallbacks.add(callback);
                    // Still initializing: the callback is held until finishInit notifies the whole
                    // set.
                    break;
                case 0:
                    initCallbacks.add(callback);
                    // init was never called: the callback is answered at once with an error
                    // instead of waiting.
                    notifyInitCallbacks("sdk should be initialed");

            }
        } else {
            // Off the main thread the callback is neither stored nor answered.
            ExceptionLogger.check(false, "register should be call in main thread");
        }

    }

    private static void applyConfig(AdConfigCache result) {
        AdConfigCache local = SpAdUtil.getResponseAdConfig();
        // A stored, unexpired local cache wins over the fresh result. After a failed request,
        // result is null, so only a valid local cache can be applied.
        AdConfigCache config = local == null || local.isExpired() ? result : local;
        // With no usable config or no factory, nothing is saved and no task runs.
        if (config == null || config.getAdConfigs() == null || taskFactory == null) {
            return;
        }
        SpAdUtil.saveResponseAdConfig(config);
        for (AdConfig adConfig : config.getAdConfigs()) {
            StartupTask task = taskFactory.createTask(adConfig);
            if (task != null) {
                // Tasks run on the thread that delivers the HTTP callback, not on the main
                // handler.
                task.run();
            }
        }
    }

    private static void initComponents() {
        TaskRunner.init();
        Instance.reset();
        // Added before dispatchStart runs, so both onStart and onStop reach it.
        lifecycles.add(new SdkStartupListener());
        sendState(1);
    }

    private static void requestConfig() {
        HttpClient.getInstance().post(SdkConfig.baseUrl + "config/v1/app", new AppIdParam(SpAdUtil
                .getAdAppKey()), new ResponseCallback<AdConfigCache>() {
            @Override
            public void onFailure(int errorCode, String message) {
                Logger.e("init", "init failed " + message);
                applyConfig(null);
            }

            @Override
            public void onSuccess(AdConfigCache result) {
                Logger.i("init", "success");
                applyConfig(result);
            }
        });
        // Sent without waiting for the reply, so applyConfig may run after finishInit.
        sendState(2);
    }

    private static void dispatchStart() {
        for (Lifecycle lifecycle : lifecycles) {
            lifecycle.onStart();
        }
        sendState(3);

    }

    private static void dispatchStop() {
        for (Lifecycle lifecycle : lifecycles) {
            lifecycle.onStop();
        }
        sendState(4);
    }

    public static synchronized void init(@NonNull Context context, @NonNull String appKey,
                                         StartupTaskFactory taskFactory) {
        // synchronized together with this check lets only the first caller start the chain; every
        // later call returns here, even after initialization ends.
        if (state != 0) {
            return;
        }
        state = 1;
        ContextManager.init(context);
        SpAdUtil.saveAdAppKey(appKey);
        StartupController.taskFactory = taskFactory;
        sendState(0);
    }

    /**
     * 安静模式初始化：使用已保存的 app key，不设置任务工厂
     *
     * @param context 上下文
     */
    public static void quietInit(@NonNull Context context) {
        ContextManager.init(context);
        // A null factory makes applyConfig return before it saves the config or runs any task.
        init(context, SpAdUtil.getAdAppKey(), null);
    }

    private static void finishInit() {
        // Set before notifying, so a callback registered from this point on is answered at once.
        state = 2;
        notifyInitCallbacks(null);
        lifecycles.clear();
        handler = null;
    }

    public static void register(@NonNull final InitCallback callback) {
        // Before init sends its first message, and again after finishInit, the field is null, so
        // TaskRunner's handler carries the post. addInitCallback still requires that post to run
        // on the main thread.
        Handler innerHandler = handler == null ? TaskRunner.getHandler() : handler;
        innerHandler.post(new Runnable() {
            @Override
            public void run() {
                addInitCallback(callback);
            }
        });

    }

    public interface InitCallback {
        void onResult(String error);
    }

    public interface Lifecycle {
        void onStart();

        void onStop();
    }

}
