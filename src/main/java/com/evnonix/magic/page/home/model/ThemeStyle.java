package com.evnonix.magic.page.home.model;

public final class ThemeStyle {

    /**
     * Eight fixed size and color pairs, reused in a cycle by forIndex.
     */
    private static final ThemeStyle[] styles = new ThemeStyle[] {
            new ThemeStyle(16, "#494952"),
            new ThemeStyle(14, "#52525c"),
            new ThemeStyle(14, "#3b3b43"),
            new ThemeStyle(16, "#36363c"),
            new ThemeStyle(16, "#52525c"),
            new ThemeStyle(12, "#3a3941"),
            new ThemeStyle(11, "#3f3f47"),
            new ThemeStyle(14, "#565661")
    };

    public int size;

    public String color;

    private ThemeStyle(int size, String color) {
        this.size = size;
        this.color = color;
    }

    public static ThemeStyle forIndex(int index) {
        // Wraps the index into the table, so 10 gives 2. A negative index gives a negative
        // remainder and throws, for example -1 gives -1.
        int styleIndex = index % 8;
        return styles[styleIndex];
    }

}
