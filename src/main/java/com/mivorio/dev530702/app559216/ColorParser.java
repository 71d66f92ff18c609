package com.mivorio.dev530702.app559216;

import android.graphics.Color;

/**
 * Parses "#rrggbb" or "#aarrggbb"; throws IllegalArgumentException for anything else.
 */
final class ColorParser {

    private ColorParser() {
    }

    static int parse(String color) {
        return Color.parseColor(color);
    }

    static int parseColor(String color) { return parse(color); }
    static int a(String color) { return parse(color); }
}
