/*
 * Feeds a dialog list of group titles from Struct.getVodItem(), drawing the row at nSelectedIndex
 * in a highlight color and all others in black. The row count is Variable.VodCnt plus one, and
 * each row's container is tagged with its position.
 */
package com.calvaria.sisa.com.cydebex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.activity_Vod;
import com.calvaria.sisa.com.cydebex.util.Struct;
import com.calvaria.sisa.com.cydebex.util.Variable;
import com.milenix.library.YBMText;

public class AdapterVODTitleDialog extends BaseAdapter  {
	private activity_Vod mParent;
	/**
	 * layout and textTitle hold only the views of the row bound last; each getView call overwrites
	 * them.
	 */
	RelativeLayout layout;
	TextView textTitle;
	LinearLayout.LayoutParams containerParams;
	
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedIndex is called; setting it
	 * does not refresh the list, so the new highlight appears only when rows are next drawn.
	 */
	private int nSelectedIndex;
	public void setSelectedIndex(int nIndex){
		nSelectedIndex = nIndex;
	}

	public DisplayMetrics dm;

	public AdapterVODTitleDialog(activity_Vod parent) {
		mParent = parent;
		dm = mParent.getApplicationContext().getResources().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		// Struct.getVodItem() must hold at least VodCnt + 1 groups, since getView reads one per
		// position.
		return Variable.VodCnt + 1;//리스트 카운트
	}

	@Override
	public Object getItem(int arg0) {//index값
		return Struct.getVodItem().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		try {
			LayoutInflater inflater = (LayoutInflater) mParent.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.layout_vod_list_dialog_list_item, null);
			}

			layout = (RelativeLayout) convertView.findViewById(R.id.layout_list_item);
			textTitle = (TextView) convertView.findViewById(R.id.txt_vod_title_name);
			// Both branches set a color because convertView may be a recycled row still carrying
			// the highlight from another position.
			if (nSelectedIndex != index) {
				textTitle.setTextColor(Color.BLACK);
			}else {
				textTitle.setTextColor(Color.parseColor("#404499"));
			}

			layout.setTag(index);
			textTitle.setText(Struct.getVodItem().get(index).sTitle);

		    YBMText.getTextChage(textTitle, false);
		} catch(Exception e) {
			e.printStackTrace();
			System.gc();
		}

		return convertView;
	}
}
