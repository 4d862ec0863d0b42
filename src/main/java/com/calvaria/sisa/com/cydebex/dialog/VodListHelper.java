/*
 * Fills a list inside a caller-supplied view with video index entries, passes it the selected
 * position and scrolls to it, and wires a close button that dismisses a caller-supplied dialog.
 * show stores its arguments in fields first, because populateList and the close listener read them
 * from there.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.activity_Vod;
import com.calvaria.sisa.com.cydebex.adapter.VodIndexAdapter;

public class VodListHelper {

    private activity_Vod activity;
    private View parentView;
    private Dialog dialog;
    private AdapterView.OnItemClickListener itemClickListener;
    int selectedPosition;

    AlertDialog alertDialog;


    private void populateList() throws Exception {
        VodIndexAdapter indexAdapter = new VodIndexAdapter(activity);
        indexAdapter.setSelectedPosition(selectedPosition);
        ListView vodIndexListView = (ListView) parentView.findViewById(Resources2.Id.vod_index_list);
        vodIndexListView.setAdapter(indexAdapter);
        vodIndexListView.setSelection(selectedPosition);
        vodIndexListView.setOnItemClickListener(itemClickListener);
    }


    public void show(activity_Vod activity, Dialog dialog, View parentView, int selectedPosition, AdapterView.OnItemClickListener listener) {
        try {
            this.activity = activity;
            this.parentView = parentView;
            this.dialog = dialog;
            this.itemClickListener = listener;
            this.selectedPosition = selectedPosition;

            // An exception here, including one from the adapter, is only printed and skips the
            // close-button wiring below, so this helper then leaves the close button without a
            // handler.
            populateList();

            ImageButton btn = parentView.findViewById(Resources2.Id.vod_index_close);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog field is read at click time, so the button dismisses whichever
                    // dialog the most recent show call stored.
                    VodListHelper.this.dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
