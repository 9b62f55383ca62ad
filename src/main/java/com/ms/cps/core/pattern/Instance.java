/*
 * Keeps one lazily created instance per class, made through its no-argument constructor by
 * reflection. reset and destroy drop instances, after which a call to of builds a new one.
 */
package com.ms.cps.core.pattern;

import com.ms.cps.common.log.ExceptionLogger;
import com.ms.cps.lib.base.SdkConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Instance {
    private static final Map<Class<?>, Object> sInstanceMap = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T of(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }

        Object object = sInstanceMap.get(clazz);
        if (object == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                if (SdkConfig.debug) {
                    // In debug builds, passes whether the constructor is private or protected to
                    // ExceptionLogger.check.
                    ExceptionLogger.check(Modifier.isPrivate(constructor.getModifiers())
                            || Modifier.isProtected(constructor.getModifiers()));
                }
                // Lets a private or protected constructor be called from here.
                constructor.setAccessible(true);
                object = constructor.newInstance();
                sInstanceMap.put(clazz, object);
            } catch (Throwable e) {
                // On failure nothing is cached and null is returned, so the next call tries again.
                ExceptionLogger.log(e);
            }
        }

        return (T) object;
    }

    public static void reset() {
        // Does not take the class lock that of holds; the concurrent map alone handles these
        // removals.
        sInstanceMap.clear();
    }

    public static void destroy(Class<?> clazz) {
        if(sInstanceMap.containsKey(clazz)) {
            sInstanceMap.remove(clazz);
        }
    }
}
