// Stand-in for the vendor media SDK's player skin holder (com.bratetix.sdk.media.util); the app only
// names the type (BratetixPlayerListener.setSkinManager): the skin's main colour.
package com.bratetix.sdk.media.util;

public class SkinManager {
    private int primaryColor = 0xff064aa0;

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
    }
}
