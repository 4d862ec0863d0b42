package com.calvaria.sisa.com.cydebex;

// Holder of the resource names the code uses: each field points at the R resource of that
// name (layouts and drawables lowercased).
public final class ResourceIds {
    public static class ViewIds extends Resources2.Id {
    }

    public static class LayoutIds extends Resources2.Layout {
    }

    public static class DrawableIds extends Resources2.Drawable {
    }
}
