package org.haxe.lime;

/**
 * A callback object handed in by the game's Haxe code, which supplies call.
 */
public abstract class HaxeObject
{
	public abstract Object call(String function, Object[] args);

	public Object call0(String function) {
		// Passes an empty array, never null, so call sees zero arguments.
		return call(function, new Object[0]);
	}

	public Object call1(String function, Object arg) {
		return call(function, new Object[] { arg });
	}
}
