package org.haxe.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's extensions: GameActivity sets the activity and context and passes its
 * lifecycle calls on; each method does nothing here.
 */
public class Extension
{
	/**
	 * Set by GameActivity.onCreate before any extension runs; null until then, so static calls
	 * made earlier fail.
	 */
	public static Activity mainActivity;

	public static Context mainContext;

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	/**
	 * Returning false stops GameActivity from passing the result on.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// True lets GameActivity pass the result on to later extensions and then to Activity.
		return true;
	}
}
