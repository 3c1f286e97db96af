package com.lorrator.keyboard.kbmodel;

/**
 * A keyboard theme: its thumbnail (a drawable resource id as text), its name, and the value
 * stored as SELECTED_THEME when it is picked.
 */
public class Theme {
    private final String thumb;
    private final String themeName;
    private final String background;

    public Theme(String thumb, String themeName, String background) {
        this.thumb = thumb;
        this.themeName = themeName;
        this.background = background;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getBackground() {
        return background;
    }
}
