// Stand-in for the vendor media SDK's storage class (com.bratetix.sdk.media), not served on Maven:
// one folder holding downloaded lessons, each as <md5 of key>.mp4 beside <md5 of key>.json.
package com.bratetix.sdk.media;

import com.bratetix.sdk.media.content.BratetixContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BratetixStorage {
    private final File root;

    public BratetixStorage(String path) {
        root = new File(path);
    }

    public String getPath() {
        return root.getPath();
    }

    public boolean isAvailable() {
        return (root.isDirectory() || root.mkdirs()) && root.canWrite();
    }

    public File getMediaFile(String mediaContentKey) {
        return new File(root, BratetixContent.md5(mediaContentKey) + ".mp4");
    }

    private File getInfoFile(String mediaContentKey) {
        return new File(root, BratetixContent.md5(mediaContentKey) + ".json");
    }

    /** Every content whose description is in this storage, read afresh. */
    public ArrayList<BratetixContent> getContents() {
        ArrayList<BratetixContent> list = new ArrayList<>();
        File[] files = root.listFiles();
        if (files == null) return list;
        for (File f : files) {
            if (!f.getName().endsWith(".json")) continue;
            try (FileInputStream in = new FileInputStream(f)) {
                byte[] b = new byte[(int) f.length()];
                int n = 0;
                while (n < b.length) {
                    int r = in.read(b, n, b.length - n);
                    if (r < 0) break;
                    n += r;
                }
                list.add(BratetixContent.fromJson(new JSONObject(new String(b, 0, n, StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public boolean save(BratetixContent content) {
        if (!isAvailable()) return false;
        try (FileOutputStream out = new FileOutputStream(getInfoFile(content.getMediaContentKey()))) {
            out.write(content.toJson().toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes the media and its description; true when nothing of it is left. */
    public boolean remove(String mediaContentKey) {
        File media = getMediaFile(mediaContentKey);
        File info = getInfoFile(mediaContentKey);
        boolean ok = !media.exists() || media.delete();
        return (!info.exists() || info.delete()) && ok;
    }
}
