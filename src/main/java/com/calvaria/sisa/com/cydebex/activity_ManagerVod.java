/*
 * Shows the downloaded lecture videos as a checklist and deletes the checked ones. onCreate loads
 * the content list from ContentManager, builds a FileManager directory tree from stored JSON,
 * reconciles the tree with the contents in syncFiles, then rebuilds the static EslsData lesson
 * list from records found through AppState.currentTrack. VodListAdapter renders that list. Each
 * lesson's downloaded flag is its checkbox state: row clicks and the select-all button flip it,
 * and updateSelection copies it into selectedFiles. Deleting removes the media from storage,
 * vodContents and the lesson list, saves the directory JSON, reloads the tree and redraws the
 * list.
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.sdk.media.content.FileManager;
import com.bratetix.sdk.media.util.Utils;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixHelper;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.ToeicDatabase;
import com.calvaria.sisa.com.cydebex.util.VodInfoStore;
import com.calvaria.sisa.com.cydebex.util.VodManager;
import com.milenix.library.FileUtils;
import com.milenix.library.Logger;
import com.milenix.library.TextSizeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class activity_ManagerVod extends BaseActivity {
    // Header image button, looked up in initViews; its icon shows checkboxOn only when every
    // lesson is checked.
    ImageButton selectAllButton;
    // Each dialog method overwrites this, so only the most recently shown dialog stays referenced.
    AlertDialog dialog2;
    // Flipped only by the header button, never by row clicks. So after a user checks every row one
    // by one, the icon is on while this can still be false, and the next header press sets it true
    // and checks all rows again.
    boolean allSelected = false;
    private ListView listView;
    // Contents of list index 0 from the content manager; deletions remove items here so the list
    // keeps matching storage.
    private ArrayList<ContentItem> vodContents;
    // Root of the directory tree, named "/"; loaded from and saved back to the directory JSON of
    // the first storage path.
    private FileManager rootManager;
    // Tree node whose direct entries updateSelection and the delete methods work on; every
    // assignment in this class sets it to rootManager.
    private FileManager currentManager;
    // Reset to hold only rootManager whenever loadDirectories runs with keepHistory false.
    private Vector<FileManager> managerHistory;
    // Created in onCreate only after loadDirectories and syncFiles have run; holds entries of
    // currentManager whose keys match checked lessons.
    private Vector<FileManager> selectedFiles;

    VodInfoStore storageHelper;

    // A fresh adapter is set instead of notifying the old one, so every row is rebuilt from
    // EslsData.lessons; the header icon is recomputed first.
    private void refreshList() {
        updateSelectAllButton();
        listView.setAdapter(new VodListAdapter());
    }

    // Serialises the whole rootManager tree and writes it under the first storage path; on a
    // JSONException only the stack trace is printed and nothing is written.
    private void saveDirectoryJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            FileManager.save(jsonObject, rootManager);
            Utils.getStoragePath(this);
            Utils.saveDirectoryJSON(this, (String) BratetixHelper.getStoragePaths(this).get(0), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Shown by the delete button when the lesson list is empty or no lesson is checked.
    private void showSelectFileDialog() {
        dialog2 = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setPositiveButton("확인", null).create();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setMessage("파일을 선택해주세요.");
        dialog2.show();
    }

    private void showDeletedDialog() {
        dialog2 = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setPositiveButton("확인", null).create();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setMessage("강의 영상이 삭제되었습니다.");
        dialog2.show();
    }

    // With finishOnConfirm true the OK button closes the activity, which the delete methods use
    // after an exception; with false the OK button only dismisses the dialog.
    private void showMessage(String message, final boolean finishOnConfirm) {
        dialog2 = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).create();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setMessage(message);
        if (finishOnConfirm) {
            dialog2.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            dialog2.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        dialog2.show();
    }

    // Only the positive button runs deleteSelectedFiles; the negative button dismisses with
    // nothing changed.
    private void confirmDelete() {
        dialog2 = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedFiles();
                    }
                })
                .setNegativeButton("취소", null)
                .create();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setMessage("선택한 파일을 삭제하시겠습니까?");
        dialog2.show();
    }

    // The lesson's downloaded flag doubles as its checkbox state. The file entry whose key equals
    // the MD5 of the path is added to or removed from selectedFiles to match it. Only direct
    // entries of currentManager are checked.
    private void updateSelection(int position) {
        for (FileManager file : currentManager.getFileList()) {
            if (CommonUtil.md5(EslsData.getLessons().get(position).path).equals(file.getKey())) {
                if (EslsData.getLessons().get(position).downloaded) {
                    // The contains check keeps an entry from being added twice, for example when
                    // select-all is pressed on an already checked list.
                    if (!selectedFiles.contains(file)) {
                        selectedFiles.add(file);
                    }
                } else {
                    selectedFiles.remove(file);
                }
            }
        }
    }

    // Lesson index i is passed straight to updateSelection, so the selection set follows every
    // flag change before the list is redrawn.
    private void toggleSelectAll() {
        for (int i = 0; i < EslsData.lessons.size(); i++) {
            EslsData.getLessons().get(i).downloaded = allSelected;
            updateSelection(i);
        }
        refreshList();
    }

    // Adds missing contents to the directory tree and drops entries without a content, then saves if changed.
    private void syncFiles() {
        Vector<FileManager> files = new Vector<>();
        // Collects the tree's file entries into files before any change, so both passes below work
        // on that snapshot.
        rootManager.findAllFile(files);
        Vector<String> toDelete = new Vector<>();
        boolean result;
        boolean changed = false;

        for (ContentItem content : vodContents) {
            result = false;
            for (FileManager file : files) {
                // A match needs the same storage, mapped from the entry's disk index, and an MD5
                // key equal ignoring case; for example key "ab" on disk 0 matches content key "AB"
                // in the storage of disk 0.
                if (bratetixContents.getStorageByDiskIndex(file.getDiskIndex()) != content.getStorage() ||
                        file.getKey().compareToIgnoreCase(content.getContent().getMediaContentKeyMD5()) != 0) {
                    continue;
                }
                result = true;
                break;
            }
            // No entry matched this content, so a new entry is added under the root with the
            // content's disk index and MD5 key.
            if (!result) {
                rootManager.addFile(bratetixContents.getDiskIndex(content.getStorage()),
                        content.getContent().getMediaContentKeyMD5());
                changed = true;
            }
        }

        // Entries added in the first pass are not in the snapshot and are not checked again here;
        // older entries that match no content are removed.
        for (FileManager file : files) {
            result = false;
            for (ContentItem content : vodContents) {
                if (bratetixContents.getStorageByDiskIndex(file.getDiskIndex()) != content.getStorage() ||
                        file.getKey().compareToIgnoreCase(content.getContent().getMediaContentKeyMD5()) != 0) {
                    continue;
                }
                result = true;
                break;
            }
            if (!result) {
                rootManager.removeFiles(file.getDiskIndex(), file.getKey());
                changed = true;
            }
        }

        // The JSON is rewritten only when a pass added or removed an entry.
        if (changed) {
            saveDirectoryJson();
        }
    }

    private void deleteSelectedFiles() {
        Vector<FileManager> filesToDelete = new Vector<>();
        // Gathers into filesToDelete the file entries that correspond to selectedFiles.
        currentManager.findAllFile(selectedFiles, filesToDelete);
        Iterator it = filesToDelete.iterator();
        while (it.hasNext()) {
            FileManager file = (FileManager) it.next();
            // An entry with no matching content is left out of this loop and is only dropped from
            // the tree below.
            ContentItem content = findContentByManager(file);
            if (content != null) {
                // The media is removed from its storage by the plain content key, and the item is
                // then removed from vodContents.
                content.getStorage().remove(content.getContent().getMediaContentKey());
                vodContents.remove(content);
                // The break means only the first lesson whose path equals the content key is
                // removed.
                for (int i = 0; i < EslsData.getLessons().size(); i++) {
                    if (EslsData.getLessons().get(i).path.equals(content.getContent().getMediaContentKey())) {
                        EslsData.getLessons().remove(i);
                        break;
                    }
                }
            }
        }
        // Removing the selected entries and then clearing the set leaves no references to entries
        // that the reload below replaces.
        currentManager.removeFiles(selectedFiles);
        selectedFiles.clear();
        // The tree is saved before the reload so that loadDirectories reads back the pruned tree
        // and resets history and currentManager.
        saveDirectoryJson();
        loadDirectories(false);
        showDeletedDialog();
        refreshList();
    }

    // Deletes every checked lesson in turn and stops at the first deletion that fails; the deleted
    // dialog is shown in either case.
    private void deleteSelectedContents() {
        int i = 0;
        while (i < EslsData.lessons.size()) {
            if (EslsData.lessons.get(i).downloaded) {
                if (!deleteContent(i)) {
                    break;
                }
                // A removal shifts later lessons down one place, so i is stepped back to
                // re-examine the same index. For [A checked, B checked, C], A is removed at 0, B
                // moves to 0 and is removed, then C at 0 is kept.
                i--;
            }

            i++;
        }

        showDeletedDialog();
        refreshList();
    }

    private boolean deleteContent(int index) {
        try {
            String key = EslsData.getLessons().get(index).path;
            // When the video is not downloaded there is nothing to remove from storage, so only
            // the lesson row is dropped.
            if (!CommonUtil.isVideoDownloaded(this, key)) {
                EslsData.getLessons().remove(index);
                return true;
            }
            // Returning right after vodContents.remove means the iterator is never advanced after
            // the list has been changed.
            Iterator it = vodContents.iterator();
            while (it.hasNext()) {
                ContentItem item = (ContentItem) it.next();
                if (item.getContent().getMediaContentKey().equals(key)) {
                    item.getStorage().remove(item.getContent().getMediaContentKey());
                    vodContents.remove(item);
                    // The tree entry is removed by MD5 key on disk index 0, then the tree is saved
                    // and reloaded before the lesson row is dropped.
                    currentManager.removeFiles(0, item.getContent().getMediaContentKeyMD5());
                    saveDirectoryJson();
                    loadDirectories(false);
                    EslsData.getLessons().remove(index);
                    return true;
                }
            }
            // No content has this key, so the lesson stays in the list and the caller's loop
            // stops.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("파일을 삭제하는동안 오류가 발생하였습니다.", true);
            return false;
        }
    }

    // Treats the lesson's url as a local file path and removes the lesson row when the file is
    // gone or could be deleted.
    private boolean deleteFile(int position) {
        boolean deleted = false;
        try {
            File file = new File(EslsData.getLessons().get(position).url);
            // A missing path or a path that is not a regular file counts as already deleted, so
            // the row is removed and true returned.
            if (file.isFile() && file.exists()) {
                deleted = file.delete();
                if (deleted) {
                    EslsData.getLessons().remove(position);
                    return true;
                }
                // When the delete call fails, the row is kept and a message is shown that leaves
                // the screen open.
                showMessage("파일 삭제에 실패하였습니다.", false);
                return deleted;
            }
            EslsData.getLessons().remove(position);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("파일을 삭제하는동안 오류가 발생하였습니다.", true);
            return deleted;
        }
    }

    // Returns the first content whose storage disk index and MD5 key (ignoring case) match the
    // entry, or null when none does.
    private ContentItem findContentByManager(FileManager fileManager) {
        for (ContentItem content : vodContents) {
            if (bratetixContents.getDiskIndex(content.getStorage()) == fileManager.getDiskIndex() &&
                    content.getContent().getMediaContentKeyMD5().equalsIgnoreCase(fileManager.getKey())) {
                return content;
            }
        }
        return null;
    }

    // Inflates the screen layout, sizes its header bar, wires the select-all and delete controls
    // and adds the view to linearLayout.
    private void initViews() {
        View headerView = getLayoutInflater().inflate(Resources2.Layout.activityManagerVod, null);
        // The header height is longSide / 13.2, truncated, so a longSide of 1920 gives 145 px.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (longSide / 13.2), 0);
        ((RelativeLayout) headerView.findViewById(Resources2.Id.headerBar)).setLayoutParams(layoutParams);

        TextSizeHelper.setNormalText((TextView) headerView.findViewById(Resources2.Id.headerTitle), false);
        TextSizeHelper.setNormalText((TextView) headerView.findViewById(Resources2.Id.headerCaption), false);

        selectAllButton = (ImageButton) headerView.findViewById(Resources2.Id.selectAllButton);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {
                    allSelected = false;
                    selectAllButton.setImageResource(Resources2.Drawable2.checkboxOff);
                } else {
                    allSelected = true;
                    selectAllButton.setImageResource(Resources2.Drawable2.checkboxOn);
                }
                // allSelected and the icon are updated before toggleSelectAll copies the flag into
                // every lesson.
                toggleSelectAll();
            }
        });

        ((LinearLayout) headerView.findViewById(Resources2.Id.deleteButtonLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts checked lessons; an empty list or a count of zero shows the select-file
                // prompt instead of the delete confirmation.
                if (EslsData.getLessons().size() > 0) {
                    int selectedCount = 0;
                    for (int i = 0; i < EslsData.getLessons().size(); i++) {
                        if (EslsData.getLessons().get(i).downloaded) {
                            selectedCount++;
                        }
                    }

                    if (selectedCount == 0) {
                        showSelectFileDialog();
                    } else {
                        confirmDelete();
                    }
                } else {
                    showSelectFileDialog();
                }
            }
        });

        selectAllButton = (ImageButton) headerView.findViewById(Resources2.Id.selectAllButton);
        listView = (ListView) headerView.findViewById(Resources2.Id.vodListView);
        // The inflated view becomes the screen content by being added to the linearLayout supplied
        // by the base activity.
        linearLayout.addView(headerView);
    }

    // Rebuilds EslsData.lessons from scratch, with one unchecked row for each content that has a
    // record in the current track.
    private void buildItemList() {
        // The current track reloads its video list before the lookups below read from it.
        if (AppState.currentTrack != null) {
            AppState.currentTrack.reloadVodList();
        }
        if (EslsData.lessons == null) {
            EslsData.lessons = new ArrayList<>();
        }

        EslsData.lessons.clear();

        // Contents with no record are skipped, so the row count can be lower than
        // vodContents.size(); with no current track the list stays empty.
        for (ContentItem video : vodContents) {
            EslsData.BaseRecord r = AppState.currentTrack == null ? null
                    : AppState.currentTrack.findVodByKey(video.getContent().getMediaContentKey());
            if (r != null) {
                EslsData.LessonItem item = new EslsData.LessonItem();
                // The row's path comes from the record's path, not from the content key used
                // in the lookup.
                item.path = r.path;
                item.name = r.name;
                item.type = r.type;
                // Every row starts unchecked, so a rebuilt list never carries over an earlier
                // selection.
                item.downloaded = false;
                EslsData.getLessons().add(item);
            }
        }
    }

    // Shows checkboxOn only when every lesson is checked; with 3 lessons and 2 checked the icon is
    // off, and an empty list also shows off.
    private void updateSelectAllButton() {
        try {
            if (EslsData.getLessons().size() == 0) {
                selectAllButton.setImageResource(Resources2.Drawable2.checkboxOff);
                return;
            }

            int selectedCount = 0;
            for (int i = 0; i < EslsData.getLessons().size(); i++) {
                if (EslsData.getLessons().get(i).downloaded) {
                    selectedCount++;
                }
            }

            if (selectedCount != EslsData.getLessons().size()) {
                selectAllButton.setImageResource(Resources2.Drawable2.checkboxOff);
                return;
            }

            selectAllButton.setImageResource(Resources2.Drawable2.checkboxOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Loads the directory of the first storage and merges legacy directory.db files of the other storages into it.
    private void loadDirectories(boolean keepHistory) {
        // Storage index 0 is the main directory; each other storage is read only if its legacy
        // directory.db file exists.
        Vector storagePaths = BratetixHelper.getStoragePaths(this);
        for (int i = 0; i < storagePaths.size(); i++) {
            String dbPath = ((String) storagePaths.get(i)) + "/directory.db";
            if (i == 0) {
                String directoryJSONByPath = Utils.getDirectoryJSONByPath(this, (String) storagePaths.get(i), getResources().getString(Resources2.String2.directoryKey));
                try {
                    this.rootManager.load(directoryJSONByPath, i);
                } catch (JSONException e) {
                    // On a parse failure the method returns before dump and before history or
                    // currentManager are reset.
                    return;
                }
            } else {
                File file = new File(dbPath);
                if (file.exists()) {
                    String directoryJSONByPath2 = Utils.getDirectoryJSONByPath(this, (String) storagePaths.get(i), getResources().getString(Resources2.String2.directoryKey));
                    // The directory.db file is deleted before its JSON is parsed, and the parsed
                    // tree is merged into rootManager and saved.
                    file.delete();
                    FileManager fileManager = new FileManager(1);
                    fileManager.setName("/");
                    try {
                        fileManager.load(directoryJSONByPath2, i);
                    } catch (JSONException e2) {
                        return;
                    }
                    FileManager.merge(fileManager, this.rootManager);
                    saveDirectoryJson();
                }
            }
        }
        this.rootManager.dump();
        // With keepHistory true only currentManager is reset; managerHistory is kept as it was.
        if (keepHistory) {
            this.currentManager = this.rootManager;
            return;
        }
        this.managerHistory.clear();
        this.managerHistory.add(this.rootManager);
        this.currentManager = this.rootManager;
        if (this.currentManager == null) {
            this.currentManager = this.rootManager;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageHelper = new VodInfoStore(this);
        // bratetixContents and vodContents must be set before syncFiles, which reads both.
        bratetixContents = ContentManager.getInstance(getApplicationContext());
        vodContents = bratetixContents.getContentList(0);

        // The root tree must exist before loadDirectories loads into it.
        rootManager = new FileManager(1);
        rootManager.setName("/");
        managerHistory = new Vector<>();
        managerHistory.add(rootManager);
        // The stored tree is loaded first so that syncFiles reconciles the saved directory rather
        // than an empty one.
        loadDirectories(false);
        syncFiles();
        selectedFiles = new Vector<>();
        currentManager = rootManager;

        Window window = getWindow();
        // setStatusBarColor only takes effect with the first flag cleared and the second set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#064aa0"));

        // The back button returns RESULT_OK before closing the screen.
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(Resources2.Drawable2.backArrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // The menu button and the H6 layout are hidden.
        menuButton.setVisibility(View.GONE);
        ((LinearLayout) findViewById(Resources2.Id.H6)).setVisibility(View.GONE);
        titleView.setText("다운로드 동영상 관리");
        TextSizeHelper.setLargeText(titleView, true);

        // When esls_toeic.db is absent, the cached files under .CDN/ybm are cleared.
        if (ToeicDatabase.voddbDir == null) {
            // ToeicDatabase is initialised on first use so that voddbDir is set before the path
            // below is built.
            ToeicDatabase.getInstance().init(this);
        }
        File f = new File(ToeicDatabase.voddbDir + "esls_toeic.db");
        if (!f.exists()) {
            FileUtils.deleteContents(getExternalFilesDir(null) + "/.CDN/ybm/");
        }

        try {
            // A VodManager is created only when no track exists yet; on failure AppState.paused is
            // set and the track stays null, so buildItemList yields no rows.
            if (AppState.currentTrack == null) {
                AppState.currentTrack = new VodManager(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppState.paused = true;
        }

        // buildItemList fills the lessons, initViews creates selectAllButton and listView, and
        // refreshList needs both, so this order matters.
        buildItemList();
        initViews();
        refreshList();
    }

    // Reads EslsData.lessons on every call, so it shows whatever the list holds when the ListView
    // asks.
    public class VodListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EslsData.getLessons().size();
        }

        @Override
        public Object getItem(int position) {
            return EslsData.getLessons().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                // A new row view is inflated only when the ListView offers no recycled one.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity_ManagerVod.this).inflate(Resources2.Layout.itemManagerVod, null);
                }

                LinearLayout layout = (LinearLayout) convertView.findViewById(Resources2.Id.itemRowLayout);
                TextView titleView = (TextView) convertView.findViewById(Resources2.Id.itemTitle);
                titleView.setText(EslsData.getLessons().get(position).name.trim());
                TextView typeView = (TextView) convertView.findViewById(Resources2.Id.itemType);
                typeView.setText(EslsData.getLessons().get(position).type.trim());

                TextSizeHelper.setNormalText(titleView, false);
                TextSizeHelper.setSmallText(typeView, false);

                final ImageButton toggleButton = (ImageButton) convertView.findViewById(Resources2.Id.itemCheckButton);
                // The position is stored in the tags so that click handlers can read the row index
                // from the clicked view.
                toggleButton.setTag(position);
                layout.setTag(position);

                if (EslsData.getLessons().get(position).downloaded) {
                    toggleButton.setImageResource(Resources2.Drawable2.checkboxOn);
                } else {
                    toggleButton.setImageResource(Resources2.Drawable2.checkboxOff);
                }

                // Sets the new icon from the old flag, flips the flag, updates selectedFiles and
                // refreshes the header icon without rebuilding the list.
                toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EslsData.getLessons().get(position).downloaded) {
                            toggleButton.setImageResource(Resources2.Drawable2.checkboxOff);
                        } else {
                            toggleButton.setImageResource(Resources2.Drawable2.checkboxOn);
                        }

                        int index = Integer.parseInt(view.getTag().toString());
                        Logger.info("vodlog", "Delete Index = " + index);

                        EslsData.getLessons().get(index).downloaded = !EslsData.getLessons().get(index).downloaded;
                        updateSelection(position);
                        updateSelectAllButton();
                    }
                });

                // A click anywhere on the row does the same as a click on its checkbox.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EslsData.getLessons().get(position).downloaded) {
                            toggleButton.setImageResource(Resources2.Drawable2.checkboxOff);
                        } else {
                            toggleButton.setImageResource(Resources2.Drawable2.checkboxOn);
                        }

                        int index = Integer.parseInt(view.getTag().toString());
                        Logger.info("vodlog", "Delete Index = " + index);

                        EslsData.getLessons().get(index).downloaded = !EslsData.getLessons().get(index).downloaded;
                        updateSelection(position);
                        updateSelectAllButton();
                    }
                });
            } catch (Exception e) {
                // Any error while binding is only printed, and the row view is returned as it
                // stands.
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
