/*
 * Has no assertions, so it fails only when a step throws; what it produces is the printed trace of
 * callbacks.
 */
package de.obnomex.android.mars;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import nativedialog.NativeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.haxe.extension.GoogleLoginExtension;
import org.haxe.extension.NotificationExtension;
import org.haxe.lime.HaxeObject;

/** Starts the app as Android does and plays the Haxe side, printing each callback it receives. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // Launches first, so the three registrations below run against an activity that is already
        // created, started and resumed.
        Robolectric.buildActivity(MainActivity.class).setup();
        HaxeObject haxe = new HaxeObject() {
            @Override
            public Object call(String function, Object[] args) {
                System.out.println("Haxe callback: " + function + " " + Arrays.toString(args));
                return null;
            }
        };
        NativeDialog.init(haxe);
        GoogleLoginExtension.addConversionListenerCallback(haxe);
        NotificationExtension.init(haxe);
        // Drains the main looper so anything the registrations posted to it runs, and its
        // callbacks print before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
