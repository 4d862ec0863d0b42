// Stand-in for the vendor media SDK's directory tree (com.bratetix.sdk.media.content): folders
// (type 1) and downloaded files (type 2, keyed by the MD5 of the media content key on a disk), saved
// as JSON in <storage path>/directory.db by util.Utils.
package com.bratetix.sdk.media.content;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

public class FileManager {
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_FILE = 2;

    private final int type;
    private String name = "";
    private String key = "";
    private int diskIndex;
    private final Vector<FileManager> files = new Vector<>();

    public FileManager(int type) {
        this.type = type;
    }

    public int getType() { return type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getKey() { return key; }
    public int getDiskIndex() { return diskIndex; }

    /** The direct entries of this folder. */
    public Vector<FileManager> getFileList() {
        return files;
    }

    /** The sub-folder of that name, made when missing. */
    public FileManager addDirectory(String dirName) {
        for (FileManager f : files) {
            if (f.type == TYPE_DIRECTORY && f.name.equals(dirName)) return f;
        }
        FileManager dir = new FileManager(TYPE_DIRECTORY);
        dir.name = dirName;
        files.add(dir);
        return dir;
    }

    /** The file entry for that disk and key in this folder, made when missing. */
    public FileManager addFile(int disk, String fileKey) {
        for (FileManager f : files) {
            if (f.type == TYPE_FILE && f.diskIndex == disk && f.key.equalsIgnoreCase(fileKey)) return f;
        }
        FileManager file = new FileManager(TYPE_FILE);
        file.diskIndex = disk;
        file.key = fileKey;
        file.name = fileKey;
        files.add(file);
        return file;
    }

    /** Removes every file entry of that disk and key in this folder and below. */
    public void removeFiles(int disk, String fileKey) {
        for (int i = files.size() - 1; i >= 0; i--) {
            FileManager f = files.get(i);
            if (f.type == TYPE_FILE) {
                if (f.diskIndex == disk && f.key.equalsIgnoreCase(fileKey)) files.remove(i);
            } else {
                f.removeFiles(disk, fileKey);
            }
        }
    }

    /** Removes the given entries (files or whole folders) from this folder and below. */
    public void removeFiles(Vector<FileManager> entries) {
        files.removeAll(entries);
        for (FileManager f : files) {
            if (f.type == TYPE_DIRECTORY) f.removeFiles(entries);
        }
    }

    /** Adds every file entry of this folder and below to out. */
    public void findAllFile(Vector<FileManager> out) {
        for (FileManager f : files) {
            if (f.type == TYPE_FILE) out.add(f);
            else f.findAllFile(out);
        }
    }

    /** Adds to out the given file entries and every file entry inside the given folders. */
    public void findAllFile(Vector<FileManager> entries, Vector<FileManager> out) {
        for (FileManager f : entries) {
            if (f.type == TYPE_FILE) out.add(f);
            else f.findAllFile(out);
        }
    }

    /** Replaces this folder's entries with the tree in json; entries without a disk get diskIndex. */
    public void load(String json, int disk) throws JSONException {
        JSONObject o = new JSONObject(json);
        files.clear();
        read(this, o, disk);
    }

    private static void read(FileManager dir, JSONObject o, int disk) throws JSONException {
        JSONArray list = o.optJSONArray("files");
        if (list == null) return;
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            if (e.getInt("type") == TYPE_FILE) {
                dir.addFile(e.optInt("disk", disk), e.getString("key"));
            } else {
                read(dir.addDirectory(e.getString("name")), e, disk);
            }
        }
    }

    /** Writes the tree below dir into out. */
    public static void save(JSONObject out, FileManager dir) throws JSONException {
        out.put("name", dir.name).put("type", dir.type);
        JSONArray list = new JSONArray();
        for (FileManager f : dir.files) {
            JSONObject e = new JSONObject();
            if (f.type == TYPE_FILE) {
                e.put("type", TYPE_FILE).put("disk", f.diskIndex).put("key", f.key);
            } else {
                save(e, f);
            }
            list.put(e);
        }
        out.put("files", list);
    }

    /** Adds to into the folders and files of from that it lacks. */
    public static void merge(FileManager from, FileManager into) {
        for (FileManager f : from.files) {
            if (f.type == TYPE_FILE) into.addFile(f.diskIndex, f.key);
            else merge(f, into.addDirectory(f.name));
        }
    }

    public void dump() {
        dump("");
    }

    private void dump(String indent) {
        Log.d("FileManager", indent + (type == TYPE_FILE ? diskIndex + ":" + key : name + "/"));
        for (FileManager f : files) f.dump(indent + "  ");
    }
}
