package com.calvaria.sisa.com.cydebex;

// Holder of the resource names the code uses: each field points at the R resource of that
// name (layouts and drawables lowercased).
public final class Res {
    public static class Drawable2 extends Resources2.Drawable {
    }

    public static class StringRes extends Resources2.String2 {
    }
}
