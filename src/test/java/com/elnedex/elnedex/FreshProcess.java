package com.elnedex.elnedex;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives each test the static state a fresh process starts with. Statics outlive a test's
 * application, while the main thread's queue and clock start anew:
 * - the default EventBus: an event still queued for the main thread when a test ends is dropped
 *   with that queue, which leaves the old bus waiting for it and stops every later delivery;
 * - the fast-click guards' last times: a later test's clock starts below them, so its taps would
 *   count as too fast and be dropped.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // no main looper yet: this sandbox's first test, whose statics are fresh (and AppUtils
        // can't be set up before the looper it holds a handler of)
        if (android.os.Looper.getMainLooper() == null) return;
        reset(EventBus.class, "defaultInstance", null);
        reset(com.elnedex.elnedex.utils.AppUtils.class, "lastClickTime", 0L);
        reset(com.elnedex.elnedex.utils.AppUtils.class, "lastTime", 0L);
        reset(com.elnedex.elnedex.utils.ClickUtil.class, "lastClickTime", 0L);
    }

    private static void reset(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
