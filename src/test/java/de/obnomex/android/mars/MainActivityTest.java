/*
 * Checks that a full launch of MainActivity sets it as both the extensions' activity and their
 * context, that the first entry logged under the GoogleLogin tag is the activity-creation message,
 * and that the package name is the expected one.
 */
package de.obnomex.android.mars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.haxe.extension.Extension;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchHandsTheActivityToTheExtensions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity, Extension.mainActivity);
        assertSame(activity, Extension.mainContext);
        assertEquals("activity onCreate", ShadowLog.getLogsForTag("GoogleLogin").get(0).msg);
        assertEquals("de.obnomex.android.mars", activity.getPackageName());
    }
}
