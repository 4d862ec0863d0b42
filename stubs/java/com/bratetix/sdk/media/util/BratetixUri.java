// Stand-in for the vendor media SDK's URI parser (com.bratetix.sdk.media.util): query parameter
// names (decoded) in the order they appear, and their values as written in the URL (still encoded,
// so a URL rebuilt from them stays valid; callers decode a value themselves where they need it).
package com.bratetix.sdk.media.util;

import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

public class BratetixUri {
    private final Uri uri;

    private BratetixUri(Uri uri) {
        this.uri = uri;
    }

    public static BratetixUri parse(String url) {
        return new BratetixUri(Uri.parse(url));
    }

    public Set<String> getQueryParameterNames() {
        Set<String> names = new LinkedHashSet<>();
        String query = uri.getEncodedQuery();
        if (query == null) return names;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            names.add(Uri.decode(eq < 0 ? pair : pair.substring(0, eq)));
        }
        return names;
    }

    public String getQueryParameter(String key) {
        String query = uri.getEncodedQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            if (name.equals(key)) return eq < 0 ? "" : pair.substring(eq + 1);
        }
        return null;
    }
}
