package com.ms.cps.core.internal.filter;

import com.ms.cps.core.pattern.Instance;

public class AdInfoProcessorFactory {

    /**
     * A null key throws NullPointerException at the switch, even though every key gets the same
     * processor.
     */
    public static AdInfoProcessor forKey(String key) {
        // no key has its own processor; every key falls back to the content processor
        switch (key) {
        }
        return Instance.of(ContentFallbackProcessor.class);
    }
}
