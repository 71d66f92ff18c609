package com.mivorio.dev530702.app559216;

/**
 * The name one screen uses for ColorParser.
 */
final class ColorUtils {

    private ColorUtils() {
    }

    static int parseColor(String color) { return ColorParser.parse(color); }
}
