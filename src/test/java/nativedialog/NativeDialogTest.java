/*
 * Drives NativeDialog against a launched MainActivity and checks which callback each user action
 * sends to the recording Haxe object. Dialog tests press a button on the newest AlertDialog, then
 * drain the main looper before reading the calls. Text-entry tests find the input field as the
 * last child of the window's root view, and compare child counts to prove it is added and later
 * removed.
 */
package nativedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import de.obnomex.android.mars.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.haxe.lime.RecordingHaxeObject;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {
    private final RecordingHaxeObject haxe = new RecordingHaxeObject();
    private Activity activity;
    private ViewGroup root;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        NativeDialog.init(haxe);
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the main looper so work the click posted to the main thread has run before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field() {
        // Assumes the field was appended last; any view added after it would be returned instead.
        return (EditText) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void showMessageReportsItsClose() {
        NativeDialog.showMessage("Title", "Text", "Close");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Text", shadowOf(dialog).getMessage());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        click(AlertDialog.BUTTON_NEUTRAL);
        // The output is "null" rather than "[]" because the callback gets a null argument array,
        // which Arrays.toString prints as null.
        assertEquals(List.of("_onShowMessageClose null"), haxe.calls);
    }

    @Test
    public void confirmMessageReportsOkOrCancel() {
        NativeDialog.confirmMessage("Title", "Sure?", "Yes", "No");
        click(AlertDialog.BUTTON_POSITIVE);
        NativeDialog.confirmMessage("Title", "Sure?", "Yes", "No");
        // click targets the latest dialog, so this press lands on the second one and each dialog
        // reports exactly once.
        click(AlertDialog.BUTTON_NEGATIVE);

        assertEquals(List.of("_onConfirmMessageOk null", "_onConfirmMessageCancel null"), haxe.calls);
    }

    @Test
    public void enterTextMessageReportsTheTextOnDoneAndRemovesTheField() {
        int children = root.getChildCount();
        // The first argument becomes the field's text and the second its hint; an empty third
        // argument leaves the input type as plain text.
        NativeDialog.enterTextMessage("Mars", "Your name", "");
        EditText field = field();

        assertEquals(children + 1, root.getChildCount());
        assertEquals("Mars", field.getText().toString());
        assertEquals("Your name", field.getHint());
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
        field.append("!");
        // Done submits the edited text, so "Mars" plus the appended "!" arrives with true, and the
        // field is removed.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of("_onTextEditMessageResult [Mars!, true]"), haxe.calls);
        assertEquals(children, root.getChildCount());
    }

    @Test
    public void enterTextMessagePasswordParamAndEnterKey() {
        int children = root.getChildCount();
        NativeDialog.enterTextMessage("secret", "", "a,b,c,d,true");
        EditText field = field();

        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
        // A hardware Enter key-down submits like Done, here with the text unchanged.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of("_onTextEditMessageResult [secret, true]"), haxe.calls);
        assertEquals(children, root.getChildCount());
    }

    @Test
    public void removeInputRemovesTheFieldAndOtherwiseDoesNothing() {
        int children = root.getChildCount();
        NativeDialog.enterTextMessage("Mars", "", "");
        NativeDialog.removeInput();
        // The second call finds no field and must neither throw nor call Haxe; removing the field
        // reports nothing either.
        NativeDialog.removeInput();

        assertEquals(children, root.getChildCount());
        assertEquals(List.of(), haxe.calls);
    }

    @Test
    public void rateAppOpensTheStoreOrFallsBackToItsWebPage() {
        NativeDialog.rateApp();
        // Activity checks are off by default, so the market intent is recorded as started even
        // though nothing resolves it.
        assertEquals(Uri.parse("market://details?id=de.obnomex.android.mars"), shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=de.obnomex.android.mars");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checks on, starting an intent that nothing resolves throws, so the market link
        // fails and rateApp must fall back to the web page that the browser entry above resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        NativeDialog.rateApp();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
