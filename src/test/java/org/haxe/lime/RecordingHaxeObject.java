package org.haxe.lime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays the game's Haxe side in tests: records each call as "function [arguments]". */
public class RecordingHaxeObject extends HaxeObject {
    public final List<String> calls = new ArrayList<>();

    @Override
    public Object call(String function, Object[] args) {
        // A null argument array shows as "null" and an empty one as "[]".
        calls.add(function + " " + Arrays.toString(args));
        return null;
    }
}
