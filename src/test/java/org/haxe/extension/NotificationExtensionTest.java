/*
 * Checks the token callback, the notification permission request and tag-based cancelling, each
 * against a freshly launched MainActivity.
 */
package org.haxe.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import de.obnomex.android.mars.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.haxe.lime.RecordingHaxeObject;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtensionTest {
    private final RecordingHaxeObject haxe = new RecordingHaxeObject();
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void initDeliversTheSameTokenEachTime() {
        // Two inits must give two identical callbacks, so the token is made once and reused rather
        // than made anew for each call.
        NotificationExtension.init(haxe);
        NotificationExtension.init(haxe);
        // The token callbacks are read only after the main looper is drained, so they are expected
        // to arrive through it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, haxe.calls.size());
        // Expects onCallback_jni with one JSON argument, {"event":"token","token":...}; the regex
        // accepts any non-empty token that contains no quote.
        assertTrue(haxe.calls.get(0).matches("onCallback_jni \\[\\{\"event\":\"token\",\"token\":\"[^\"]+\"\\}\\]"));
        assertEquals(haxe.calls.get(0), haxe.calls.get(1));
    }

    @Test
    public void permissionIsAskedForWhileNotGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationExtension.requestNotificationPermission();
        // Still null after the launch in launch(), so neither the launch nor a request made while
        // the permission is granted asks for it.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationExtension.requestNotificationPermission();
        assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS },
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void cancelNotificationRemovesOnlyThatTag() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(activity, "push").build();
        manager.notify("a", 0, notification);
        // Both use id 0 but different tags; notifications are keyed by tag and id together, so
        // ("a", 0) and ("b", 0) are separate entries.
        manager.notify("b", 0, notification);

        // Only the tag is passed; afterwards the ("a", 0) entry must be gone and ("b", 0) must
        // still be there.
        NotificationExtension.cancelNotification("a");
        assertNull(shadowOf(manager).getNotification("a", 0));
        assertNotNull(shadowOf(manager).getNotification("b", 0));
    }
}
