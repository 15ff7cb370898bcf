/*
 * Plays out a sign-in: the test starts it, takes the intent sent for a result, answers it with
 * account extras, and checks the JSON or error that reaches Haxe. The static result and error are
 * cleared before each launch so that no test starts with something left over from an earlier one.
 */
package org.haxe.extension;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import de.obnomex.android.mars.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.haxe.lime.RecordingHaxeObject;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginExtensionTest {
    /**
     * The expected JSON built from account(): the keys name, email, id, token and auth in this
     * order, each filled from the matching extra.
     */
    private static final String ACCOUNT = "{\"name\":\"Ann\",\"email\":\"ann@example.org\",\"id\":\"42\",\"token\":\"tok\",\"auth\":\"code\"}";
    private final RecordingHaxeObject haxe = new RecordingHaxeObject();
    private Activity activity;

    @Before
    public void launch() {
        GoogleLoginExtension.installConversionData = null;
        GoogleLoginExtension.conversionError = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Plays Play services' sign-in screen: answers the started sign-in with the given result. */
    private void signIn(Intent result) {
        GoogleLoginExtension.googleLogin();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in must be started with request code 7; receiveResult then delivers the answer
        // to the activity under that code.
        assertEquals(7, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private static Intent account() {
        return new Intent().putExtra("displayName", "Ann").putExtra("email", "ann@example.org")
                .putExtra("id", "42").putExtra("idToken", "tok").putExtra("serverAuthCode", "code");
    }

    @Test
    public void signedInAccountReachesOnSuccess() {
        GoogleLoginExtension.addConversionListenerCallback(haxe);
        signIn(account());

        assertEquals(List.of("onSuccess_jni [" + ACCOUNT + "]"), haxe.calls);
    }

    @Test
    public void cancelledSignInReachesOnError() {
        GoogleLoginExtension.addConversionListenerCallback(haxe);
        // The outcome is judged from the returned data, not the result code, so a null intent sent
        // with RESULT_OK still ends in onError_jni.
        signIn(null);

        // onError_jni gets an empty argument array, which prints as [].
        assertEquals(List.of("onError_jni []"), haxe.calls);
    }

    @Test
    public void resultBeforeRegistrationIsReplayed() {
        // Removes any callback left by an earlier test, so the result must be held and then
        // delivered on registration.
        GoogleLoginExtension.callbackObj = null;
        signIn(account());
        GoogleLoginExtension.addConversionListenerCallback(haxe);

        assertEquals(List.of("onSuccess_jni [" + ACCOUNT + "]"), haxe.calls);
    }
}
