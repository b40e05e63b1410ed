package com.elnedex.elnedex;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives each test a new default EventBus, as a fresh process has. The bus outlives a test's
 * application; an event still queued for the main thread when a test ends is dropped with that
 * thread's queue, which leaves the old bus waiting for it and stops every later main-thread
 * delivery in the run.
 */
public class FreshEventBus implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
