/*
 * Supplies the app's activity, inheriting all behaviour from GameActivity unchanged.
 */
package de.obnomex.android.mars;

import org.haxe.lime.GameActivity;

public class MainActivity extends GameActivity {
}
