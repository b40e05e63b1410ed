/*
 * Stores and reads values through SpUserInfoUtils property delegates, each built from a key and a
 * default, calling getValue and setValue directly with a null owner. A fresh delegate with the
 * same key reads what another one wrote, so values are held by key rather than per instance.
 * clearPreference on the companion puts the keys back to their defaults.
 */
package com.elnedex.elnedex.utils;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's stored values: each property reads what was stored under its key, logout forgets them. */
@RunWith(RobolectricTestRunner.class)
public class SpUserInfoUtilsTest {
    // the delegate does not look at the property it serves
    private static final KProperty<?> ANY = new MutablePropertyReference1Impl(Object.class, "x", "getX()Ljava/lang/Object;", 0);

    @Test
    public void aValueStoredUnderAKeyIsReadByEveryPropertyOfThatKey() {
        SpUserInfoUtils<String> token = new SpUserInfoUtils<>("token", "");
        SpUserInfoUtils<Boolean> manager = new SpUserInfoUtils<>("is_manager", false);
        // Before anything is written, each delegate returns the default it was built with.
        assertEquals("", token.getValue(null, ANY));
        assertEquals(false, manager.getValue(null, ANY));

        token.setValue(null, ANY, "t-7");
        manager.setValue(null, ANY, true);

        // New delegates with the same key read the values written through the old ones, so the
        // value lives in shared storage under the key.
        assertEquals("t-7", new SpUserInfoUtils<>("token", "").getValue(null, ANY));
        assertEquals(true, new SpUserInfoUtils<>("is_manager", false).getValue(null, ANY));
    }

    @Test
    public void clearPreferenceBringsBackTheDefaults() {
        new SpUserInfoUtils<>("userId", "").setValue(null, ANY, "u-1");
        new SpUserInfoUtils<>("personal_team", true).setValue(null, ANY, false);

        // Companion is how Java reaches clearPreference on the Kotlin companion object.
        SpUserInfoUtils.Companion.clearPreference();

        assertEquals("", new SpUserInfoUtils<>("userId", "").getValue(null, ANY));
        // The default here is true, so reading true shows that the stored false was removed.
        assertEquals(true, new SpUserInfoUtils<>("personal_team", true).getValue(null, ANY));
    }
}
