/*
 * Writes two SpUtils keys and one SpUserInfoUtils key, calls SpUserInfoUtils' clearPreference,
 * then reads all three back. Only the SpUserInfoUtils value returns to its default, so the clear
 * reaches only what that delegate wrote.
 */
package com.elnedex.elnedex.utils;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's values (SpUtils) outlive a logout; the user's (SpUserInfoUtils) don't. */
@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {
    // the delegates do not look at the property they serve
    private static final KProperty<?> ANY = new MutablePropertyReference1Impl(Object.class, "x", "getX()Ljava/lang/Object;", 0);

    @Test
    public void logoutForgetsTheUsersValuesButNotTheApps() {
        new SpUtils<>("is_first_install", "").setValue(null, ANY, "1");
        new SpUtils<>("http_type", 1).setValue(null, ANY, 2);
        new SpUserInfoUtils<>("recentMediaType", 0).setValue(null, ANY, 1);

        SpUserInfoUtils.Companion.clearPreference();

        assertEquals("1", new SpUtils<>("is_first_install", "").getValue(null, ANY));
        // The cast is needed because an int and an Integer would make the call ambiguous between
        // assertEquals(long, long) and assertEquals(Object, Object).
        assertEquals(2, (int) new SpUtils<>("http_type", 1).getValue(null, ANY));
        assertEquals(0, (int) new SpUserInfoUtils<>("recentMediaType", 0).getValue(null, ANY));
    }
}
