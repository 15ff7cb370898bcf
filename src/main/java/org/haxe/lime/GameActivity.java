/*
 * Sets itself as the activity and context that every extension shares, then forwards each
 * lifecycle callback to two extensions in a fixed order. Callbacks that open a phase (create,
 * start, resume, restart) run the Activity's own method first. Callbacks that close one (pause,
 * stop, destroy) let the extensions finish before it. A result goes to each extension in turn, and
 * the first one that answers false keeps it from the later extensions as well as from Activity.
 */
package org.haxe.lime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.haxe.extension.Extension;
import org.haxe.extension.GoogleLoginExtension;
import org.haxe.extension.NotificationExtension;

/**
 * The activity Android launches: it hands itself to the extensions and passes its lifecycle on
 * to them. The game's renderer and native code belong to the engine and are not here.
 */
public class GameActivity extends Activity
{
	/**
	 * Null until onCreate runs; the other callbacks loop over it without a null check.
	 */
	private Extension[] extensions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are set before the extensions are fetched, so they are already in place for the
		// extensions' onCreate.
		Extension.mainActivity = this;
		Extension.mainContext = this;
		extensions = new Extension[] { GoogleLoginExtension.getInstance(), NotificationExtension.getInstance() };
		for (Extension extension : extensions) extension.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (Extension extension : extensions) extension.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (Extension extension : extensions) extension.onResume();
	}

	@Override
	protected void onPause() {
		for (Extension extension : extensions) extension.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		for (Extension extension : extensions) extension.onStop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (Extension extension : extensions) extension.onRestart();
	}

	@Override
	protected void onDestroy() {
		for (Extension extension : extensions) extension.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Extension extension : extensions) {
			if (!extension.onActivityResult(requestCode, resultCode, data)) return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
