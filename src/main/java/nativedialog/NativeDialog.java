/*
 * Shows Android message and confirm dialogs and a one-line text field for Haxe code, and opens the
 * store page for rating. The dialog and text methods post their UI work to the main activity's UI
 * thread, so they return before anything appears. User actions come back later through the single
 * HaxeObject set by init, by method name. While no callback is set, those actions are dropped. The
 * text field lives in the static input and is added to the window's root view; enterTextMessage
 * calls removeInput first, so at most one field is attached at a time.
 */
package nativedialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.haxe.extension.Extension;
import org.haxe.lime.HaxeObject;

public class NativeDialog {

    /**
     * Shared by every dialog and the text field; each init replaces it, and while it is null no
     * user action is reported.
     */
    private static HaxeObject callback;
    /**
     * The text field currently attached, or null when none is; removeInput resets it to null.
     */
    private static EditText input;

    public static void init(HaxeObject callback) {
        NativeDialog.callback = callback;
    }

    public static void showMessage(final String title, final String text, final String buttonText) {
        // The dialog is built on the UI thread; the caller returns at once and learns of the close
        // only through _onShowMessageClose.
        Extension.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Extension.mainContext);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.call("_onShowMessageClose", null);
                        }
                    }
                };
                builder.setTitle(title);
                builder.setMessage(text);
                builder.setNeutralButton(buttonText, listener);
                // Not cancelable, so the back key and touches outside do not dismiss it; the
                // button is the way the user closes it.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    public static void confirmMessage(final String title, final String text, final String okText, final String cancelText) {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Extension.mainContext);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback == null) return;
                        // which tells the buttons apart: positive reports Ok and negative reports
                        // Cancel; this dialog has no neutral button.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            callback.call("_onConfirmMessageOk", null);
                        if (which == DialogInterface.BUTTON_NEGATIVE)
                            callback.call("_onConfirmMessageCancel", null);
                    }
                };

                builder.setTitle(title);
                builder.setMessage(text);
                builder.setPositiveButton(okText, listener);
                builder.setNegativeButton(cancelText, listener);

                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Touches views, so it belongs on the UI thread; both calls within this class already run
     * there. A second call finds input null and does nothing.
     */
    public static void removeInput()
    {
        Log.v("HAXE", "removeInput");
        if(input != null)
        {
            final InputMethodManager imm = (InputMethodManager) Extension.mainContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the view is detached, while getWindowToken still
            // returns the field's window token.
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            Log.v("HAXE", "removeInput = success");
            ((ViewGroup) input.getParent()).removeView(input);
            // Clearing the reference lets a later enterTextMessage start fresh and makes repeated
            // removeInput calls no-ops.
            input = null;
        }
    }

    /**
     * text pre-fills the field, defaultText becomes the hint, and params is a comma-separated list
     * of which only the fifth item is read.
     */
    public static void enterTextMessage(final String text, final String defaultText, final String params)
    {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                //add the edit text into the mainContext activity, the easiest way
                removeInput();
                input = new EditText(Extension.mainContext);
                input.setSingleLine(true);
                input.setMaxLines(1);
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setTextColor(Color.WHITE);
                input.setBackgroundColor(0xff202020);
                // Fills the parent in both directions, with a bottom alignment rule that a
                // RelativeLayout parent would apply.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                input.setLayoutParams(lp);
                // Example: "0,0,0,0,true" splits into five items and gives a password field;
                // "0,0,0,0" has four items, so the field stays plain text, as it does for any
                // fifth item other than exactly "true".
                String[] separated = params.split(",");
                Log.v("HAXE", "separated = " + separated);
                // the fifth parameter marks a password field
                if(separated != null && separated.length > 4 && separated[4].equals("true"))
                {
                    // Replaces the plain text input type set above with the masked password
                    // variant of the same text class.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if( text != null )
                    input.setText(text, TextView.BufferType.EDITABLE);
                if(defaultText != null)
                    input.setHint(defaultText);

                //add the textinput to the current view
                ViewGroup rg = (ViewGroup)Extension.mainActivity.getWindow().getDecorView().getRootView();
                // Added last to the window's root view, so it sits above the activity's content
                // rather than inside it.
                rg.addView(input);

                // Both callbacks only log lengths; nothing is sent to Haxe while the user types.
                input.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable s)
                    {
                        Log.v("HAXE", "text length = " + input.length());
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        Log.v("HAXE", "onTextChanged length = " + s.length());
                    }
                });

                input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                    {
                        Log.v("HAXE", "onEditorAction = " + actionId);
                        // Reacts to the Search, Next or Done editor actions, and to an Enter key
                        // press; the field's own keyboard action was set to Done above.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        {
                            // Shift with Enter skips the submit and, like any other action,
                            // reaches return true, which consumes the event.
                            if (event == null || !event.isShiftPressed())
                            {
                                // done key
                                String text = input.getText().toString();
                                Log.v("HAXE", "NativeDialog.callback = " + NativeDialog.callback);
                                Log.v("HAXE", "input length = " + text.length());
                                if(callback != null)
                                {
                                    // Sends the entered text with a true flag; this is the only
                                    // place the result is reported.
                                    NativeDialog.callback.call("_onTextEditMessageResult", new Object[]{text, true});
                                }

                                // The field is removed right after reporting, which also hides the
                                // keyboard and clears input.
                                NativeDialog.removeInput();

                                // Returning false leaves the action unconsumed, so the framework
                                // may still apply its default handling.
                                return false;
                            }
                        }
                        return true;
                    }
                });

                // Clearing and then requesting focus makes the new field the focused view, so the
                // keyboard can attach to it.
                input.clearFocus();
                input.requestFocus();

                // Show the Keypad
                input.postDelayed(new Runnable() {
                    public void run() {

                            // A zero delay still queues this behind the current UI-thread task
                            // that added and focused the field.
                            final InputMethodManager imm = (InputMethodManager) Extension.mainContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                            // SHOW_IMPLICIT asks for the keyboard without forcing it; the receiver
                            // only logs the result code.
                            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT, new ResultReceiver(null) {

                                @Override
                                protected void onReceiveResult(int resultCode,
                                                               Bundle resultData) {
                                    Log.v("HAXE", "ResultReceiver = " + resultCode + " " + resultData);
                                }

                            });

                    }

                }, 0L);
            }
        });
    }

    public static void rateApp()
    {
        String packageName = Extension.mainActivity.getApplicationContext().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Together these flags open the store as a separate document task that is not kept in
        // history once left.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        marketIntent.addFlags(flags);
        try {
            Extension.mainActivity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // With no app for market URIs, the same page opens over http, this time without the
            // extra flags.
            Extension.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
