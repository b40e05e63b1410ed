package com.elnedex.elnedex;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** The tests' wait for the stand-in server's answers, which come on the network's own threads. */
public final class MainLooper {
    private MainLooper() {
    }

    /**
     * Runs the main looper until done holds: its clock moves 100 ms a step for the first steps,
     * then only what is due runs, while a busy machine gets up to 30 s of real time to answer.
     */
    public static boolean until(int steps, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        for (int step = 0; step < steps || System.currentTimeMillis() < end; step++) {
            if (step < steps) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            else ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
