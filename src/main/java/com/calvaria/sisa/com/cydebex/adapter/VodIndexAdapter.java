/*
 * Supplies the rows of a list of group names. The row count is AppState.currentIndex + 1. Each
 * row's title is the name of the group at that position in EslsData.getVodGroups(). The row whose
 * position was last passed to setSelectedPosition gets a coloured title, and every other row is
 * black.
 */
package com.calvaria.sisa.com.cydebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.activity_Vod;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.TextSizeHelper;

/**
 * Lists group titles, one row per index from 0 to AppState.currentIndex, and highlights the selected
 * row.
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class VodIndexAdapter extends BaseAdapter {
	private activity_Vod activity;
	public DisplayMetrics displayMetrics;
	// These view fields are reassigned on every getView call, so they only ever point at the views
	// of the row bound most recently.
	RelativeLayout rowLayout;
	LinearLayout.LayoutParams rowLayoutParams;
	TextView titleView;

	// This is 0 until setSelectedPosition is called, so row 0 is highlighted at first; a change
	// only shows on rows bound after it.
	private int selectedPosition;

	public VodIndexAdapter(activity_Vod changableActivity) {
		activity = changableActivity;
		displayMetrics = activity.getApplicationContext().getResources()
				.getDisplayMetrics();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getCount() {
		// currentIndex 0 gives one row. getView reads vodGroups at each position, so vodGroups must
		// hold at least currentIndex + 1 groups.
		return (AppState.currentIndex + 1);
	}

	public Object getItem(int position) {
		return EslsData.getVodGroups().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View viewRow, ViewGroup viewGroup) {
		try {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A recycled row is reused as is, and only a null row is inflated; inflating with a
			// null parent means the root's XML layout parameters are not applied.
			if (viewRow == null) {
				viewRow = inflater.inflate(
						Resources2.Layout.vodIndexItem,
						null);

			}

			rowLayout = (RelativeLayout) viewRow
					.findViewById(Resources2.Id.indexRowLayout);
			titleView = (TextView) viewRow
					.findViewById(Resources2.Id.indexTitleText);
			if (selectedPosition != position) {
				titleView.setTextColor(Color.BLACK);
			} else {
				titleView.setTextColor(Color.parseColor("#404499"));
			}

			// Storing the position as the tag lets code that reads the tag work out which row it
			// belongs to.
			rowLayout.setTag(position);

			titleView.setText(EslsData.getVodGroups().get(position).name);
			TextSizeHelper.setNormalText(titleView, false);
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}
		return viewRow;
	}
}
