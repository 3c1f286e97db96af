package com.lorrator.keyboard.kbmodel;

/**
 * A tile: a drawable resource id and its caption.
 */
public class HomeModel {
    private final int image;
    private final String name;

    public HomeModel(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
