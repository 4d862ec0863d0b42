/*
 * Binds each video item of one group, picked by nItemIndex from Struct.getVodItem(), to a freshly
 * inflated row showing title, running time, date range, number, status icon and download marks.
 * Row clicks are either handed to the activity, which also serves as OnClickListener, or handled
 * here by toggling an inline player panel whose open state is kept in flag. The per-row download
 * check writes into the shared Variable.DownChk array, and DownLoadCheck then recomputes the
 * screen-level select-all button and size bar found in viewMain. A preference keyed by server URL
 * and user ID chooses which of these behaviors applies to a row.
 */
package com.calvaria.sisa.com.cydebex.adapter;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixHelper;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.activity_Vod;
import com.calvaria.sisa.com.cydebex.util.Struct;
import com.calvaria.sisa.com.cydebex.util.Variable;
import com.calvaria.sisa.com.cydebex.util.YBMUtil;
import app.cydebex.constants.AppConfig;
import com.milenix.library.Logger;
import com.milenix.library.YBMText;
import com.milenix.library.PreferenceUtils;

import java.io.File;
import java.util.List;

public class AdapterVOD extends BaseAdapter implements AppConfig {
	String path;
	View viewMain;
	/**
	 * Index of the group in Struct.getVodItem() whose items this adapter shows; it is fixed for
	 * the adapter's life.
	 */
	final int nItemIndex;
	activity_Vod vodmain;
	/**
	 * Last download path built; getView and DownChk reassign it for each row they bind, and
	 * FileChk reads whatever was assigned last.
	 */
	File file;
	LayoutParams containerParams;
	/**
	 * Per-row open state of the inline player panel, sized from the item count at construction;
	 * getView reads it to restore the panel because rows are rebuilt rather than reused.
	 */
	boolean[] flag;
	ContentManager mMultiStorage;

	public DisplayMetrics dm;

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Reads the group's item list on every call rather than caching a size.
		return Struct.getVodItem().get(nItemIndex).items.size();
	}

	@Override
	public Object getItem(int position) {
		return Struct.getVodItem().get(nItemIndex).items.get(position);
	}

	/**
	 * act supplies the context and click handling, view is the screen root searched for the list,
	 * select-all button and size bar, n picks the group, and s is stored in path.
	 */
	public AdapterVOD(activity_Vod act, View view, int n, String s) {
		vodmain = act;
		this.path = s;
		this.nItemIndex = n;
		this.viewMain = view;
		
		flag = new boolean[Struct.getVodItem.get(nItemIndex).items.size()];

		mMultiStorage = ContentManager.getInstance(vodmain.getApplicationContext());
		
		dm = vodmain.getApplicationContext().getResources().getDisplayMetrics();
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		YBMUtil.clearApplicationCache(vodmain, null);
			// A new row is inflated on every call and arg1 is ignored, so each anonymous listener
			// below captures its own lay and arg0 and never sees a recycled row.
			LinearLayout lay = (LinearLayout) ((LayoutInflater) vodmain.getSystemService(Service.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_vod_item, null);
			lay.setTag(arg0);
			
			try {
				LinearLayout layoutVodItem = (LinearLayout) lay.findViewById(R.id.layoutVodItem);
				layoutVodItem.setTag(arg0);
				// The row is one 8.2th of the screen height and the player panel one 13.71th; on a
				// 1920-pixel-tall screen that gives 234 and 140 pixels after truncation.
				layoutVodItem.setLayoutParams(containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ((int) dm.heightPixels / 8.2), 0));
				
				containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(dm.heightPixels / 13.71), 0.0f);
				LinearLayout layoutPlayer = (LinearLayout) lay.findViewById(R.id.layout_vodplayer);
				layoutPlayer.setLayoutParams(containerParams);
				
				TextView tv1 = (TextView) lay.findViewById(R.id.textTitle);
				tv1.setText(Struct.getVodItem().get(nItemIndex).items.get(arg0).sTitle.trim());
				YBMText.getTextChage(tv1, false);

				TextView txt_vod_time = (TextView) lay.findViewById(R.id.txt_vod_time);
				// A null or empty running time hides the view instead of showing the suffix alone.
				if (TextUtils.isEmpty(Struct.getVodItem().get(nItemIndex).items.get(arg0).vodtime)) {
					txt_vod_time.setVisibility(View.GONE);
				} else {
					txt_vod_time.setText(Struct.getVodItem().get(nItemIndex).items.get(arg0).vodtime+"분");
				}
				YBMText.getTextChage(txt_vod_time, false);
				
        	    TextView tv3 = (TextView) lay.findViewById(R.id.textFrToDate);
        	    // Dashes in both dates become dots, so "a-b-c" and "d-e-f" display as "a.b.c ~
        	    // d.e.f"; an nExtend of 1 then recolors the range.
        	    tv3.setText(Struct.getVodItem().get(nItemIndex).items.get(arg0).sFrDate.replaceAll("-", ".") + " ~ " + Struct.getVodItem().get(nItemIndex).items.get(arg0).sToDate.replaceAll("-", "."));
        	    if(Struct.getVodItem().get(nItemIndex).items.get(arg0).nExtend == 1) {
        	    	int color = Color.parseColor("#2d80e6");
        	    	tv3.setTextColor(color);
        	    }
				YBMText.getTextChage(tv3, false);
        	    // Only this one sUinivCode hides the date range and any other code shows it;
        	    // element 0 of the login result must exist here.
        	    if(Struct.getLoginDataResultInstance().get(0).sUinivCode.equals("0477")) {
        	   		tv3.setVisibility(View.GONE);
        	    } else {
        	    	tv3.setVisibility(View.VISIBLE);
        	    }
        	    
				TextView textVodNo = (TextView) lay.findViewById(R.id.textVodNo);

				// With otisok "1", row 0 gets an invisible "0." that still takes its space and row
				// n shows "n."; otherwise, including null or empty otisok, row n shows "n+1.". Row
				// 2 thus reads "2." or "3.".
				if (!TextUtils.isEmpty(Struct.getVodItem.get(nItemIndex).items
								.get(arg0).otisok)) {
					if (Struct.getVodItem().get(nItemIndex).items.get(arg0).otisok
							.equals("1")) {
						if (arg0 == 0) {
							textVodNo.setText("0" + ".");
							textVodNo.setVisibility(View.INVISIBLE);
						} else {
							textVodNo.setText(Integer.toString(arg0) + ".");
						}
					} else {
						textVodNo.setText(Integer.toString(arg0 + 1) + ".");
					}
				} else {
					textVodNo.setText(Integer.toString(arg0 + 1) + ".");
				}
				YBMText.getTextChage(textVodNo, false);

				// 파일 경로 설정
				String sDownloadPath = vodmain.getExternalFilesDir(null) + "/.CDN/ybm/" + Struct.getVodItem().get(nItemIndex).items.get(arg0).CID + ".mp4";
				file = new File(sDownloadPath);
				String sKey = Struct.getVodItem().get(nItemIndex).items.get(arg0).mcKey;
				Logger.info("casper", sDownloadPath);
				// DownChk runs for its effect on the check controls. The completion mark is then
				// set by BratetixDownChk whatever it returns.
				if(DownChk(lay, arg0)) {
					BratetixDownChk(lay, sKey);
				} else {
					BratetixDownChk(lay, sKey);
				}
				// The check image follows the shared selection array, so a ticked row keeps its
				// tick when it is rebuilt on scroll.
				if(Variable.DownChk[arg0]) {
       				ImageButton btnDown = (ImageButton) lay.findViewById(R.id.btn_downloadchk);
       				btnDown.setImageResource(R.drawable.btn_chk_press);
				} else {
       				ImageButton btnDown = (ImageButton) lay.findViewById(R.id.btn_downloadchk);
       				btnDown.setImageResource(R.drawable.selector_btn_chk_click);
				}
				
				// 출석체크 버튼
				ImageView btnState = (ImageView) lay.findViewById(R.id.btnState);
				btnState.setTag(arg0);
				// The cheating flag wins over the state code; only 0001, 0002 and 0003 get their
				// own image, and any other value falls back to the same warning image as cheating.
				if (Struct.getVodItem().get(nItemIndex).items.get(arg0).bCheating)
					btnState.setImageResource(R.drawable.selector_btn_vwarn_click);
				else if (Struct.getVodItem().get(nItemIndex).items.get(arg0).sState.equals("0001"))
					btnState.setImageResource(R.drawable.selector_btn_vstart_click);
				else if (Struct.getVodItem().get(nItemIndex).items.get(arg0).sState.equals("0002"))
					btnState.setImageResource(R.drawable.selector_btn_vproceed_click);
				else if (Struct.getVodItem().get(nItemIndex).items.get(arg0).sState.equals("0003"))
					btnState.setImageResource(R.drawable.selector_btn_vfinish_click);
				else
					btnState.setImageResource(R.drawable.selector_btn_vwarn_click);
				
				// Restores the panel state recorded by the click handler below, since the fresh
				// row starts from the layout default.
				if(flag[arg0]) {
					LinearLayout player = (LinearLayout) lay.findViewById(R.id.layout_vodplayer);
					player.setVisibility(View.VISIBLE);
				} else {
					LinearLayout player = (LinearLayout) lay.findViewById(R.id.layout_vodplayer);
					player.setVisibility(View.GONE);
				}

				// 플레이어 type이 player일 경우
				if (Variable.VodPlayer == 0) {
					// The setting is stored per server URL and user ID and defaults to "0"; a
					// non-numeric value throws here, and the catch below returns the row with the
					// remaining steps skipped.
					int nSetting = Integer.parseInt(PreferenceUtils.getString2(vodmain, "Setting", "vod" + Struct.UserData.URL + Struct.UserData.ID , "0"));
					
					switch (nSetting) {
					case 0:
						// Downloaded or flagged rows go straight to the activity, which reads the
						// tag for the position; other rows get a local handler that either expands
						// the panel or shows the item's message.
						if (YBMUtil.isDownloadedBratetixVOD(vodmain, Struct.getVodItem().get(nItemIndex).items.get(arg0).mcKey) || Struct.getVodItem().get(nItemIndex).items.get(arg0).bCheating ) {
							((RelativeLayout) lay
									.findViewById(R.id.layoutVodItemItem)).setTag(arg0);
							((RelativeLayout) lay
									.findViewById(R.id.layoutVodItemItem))
									.setOnClickListener(vodmain);
						} else {
							((RelativeLayout) lay
								.findViewById(R.id.layoutVodItemItem))
								.setOnClickListener(new OnClickListener() {
	
								@Override
								public void onClick(View v) {
									// sMessage must be non-null, as this handler runs outside
									// getView's try block; an empty string means there is no
									// message to show.
									String sMessage = Struct.getVodItem().get(nItemIndex).items.get(arg0).sMessage;
									if(sMessage.equals("")) {
										if (((LinearLayout) lay
												.findViewById(R.id.layout_vodplayer))
												.getVisibility() == View.VISIBLE) {
											// flag is updated together with the visibility so a
											// rebuilt row reopens in the same state.
											flag[arg0] = false;
											((LinearLayout) lay
													.findViewById(R.id.layout_vodplayer))
													.setVisibility(View.GONE);
										}
										else {
											flag[arg0] = true;
											((LinearLayout) lay
													.findViewById(R.id.layout_vodplayer))
													.setVisibility(View.VISIBLE);
		
											((RelativeLayout) lay
													.findViewById(R.id.layout_voddown))
													.setTag(arg0);
											((RelativeLayout) lay
													.findViewById(R.id.layout_vodstream))
													.setTag(arg0);
		
											((RelativeLayout) lay
													.findViewById(R.id.layout_voddown))
													.setOnClickListener(vodmain);
											((RelativeLayout) lay
													.findViewById(R.id.layout_vodstream))
													.setOnClickListener(vodmain);
		
											// For the last row the list moves to that position so
											// the newly opened panel is brought into view.
											if (Struct.getVodItem()
													.get(nItemIndex).items.size() - 1 == arg0) {
												((ListView) viewMain
														.findViewById(R.id.listVodItem))
														.setSelection(Struct.getVodItem()
																.get(nItemIndex).items
																.size() - 1);
											}
										}
									}
									else {
	        							// The only button has an empty handler but still dismisses
	        							// the dialog, and setCancelable(false) makes it the only
	        							// way out.
	        							AlertDialog.Builder mDialog = new AlertDialog.Builder(vodmain, android.R.style.Theme_DeviceDefault_Light_Dialog);
	        							AlertDialog dialog = mDialog.create();
	        							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        							dialog.setMessage(sMessage);
	        							dialog.setCancelable(false);
	        							dialog.setButton("확인", new DialogInterface.OnClickListener() {
	        								@Override
	        								public void onClick(DialogInterface dialog, int which) {
	        								}
	        							});
	        							dialog.show();
									}
								}
	
							});
						}
						break;

					// Settings 1 and 2 hand the row click to the activity whatever the download
					// state.
					case 1:
						((RelativeLayout) lay
								.findViewById(R.id.layoutVodItemItem)).setTag(arg0);
						((RelativeLayout) lay
								.findViewById(R.id.layoutVodItemItem))
								.setOnClickListener(vodmain);
						break;

					case 2:
						((RelativeLayout) lay
								.findViewById(R.id.layoutVodItemItem)).setTag(arg0);
						((RelativeLayout) lay
								.findViewById(R.id.layoutVodItemItem))
								.setOnClickListener(vodmain);
						break;

					default:
						break;
					}
				}

				// A group whose iState is "0" is made inert; this runs after all wiring above, so
				// it overrides the listeners that DownChk and the switch set on this row.
				if(Struct.getVodItem().get(nItemIndex).iState.equals("0")) {
					((ImageButton) lay.findViewById(R.id.btn_downloadchk)).setOnClickListener(null);
					((ImageView) lay.findViewById(R.id.btn_chk_deactive)).setOnClickListener(null);
					((RelativeLayout) lay.findViewById(R.id.layout_voddown)).setOnClickListener(null);
					((RelativeLayout) lay.findViewById(R.id.layout_vodstream)).setOnClickListener(null);
					((RelativeLayout) lay.findViewById(R.id.layoutVodItemItem)).setOnClickListener(null);
				}
				
			} catch (Exception e) {
				// A failure leaves the row partly bound, but it is still returned so the list
				// keeps one view per position.
				e.printStackTrace();
			}
		

		return lay;
	}
	
	public void FileChk(LinearLayout lay) {
		// Reads the path last stored in file, so it reflects whichever row getView or DownChk
		// handled most recently, not necessarily the row passed in.
		if(file.exists() && file.isFile()) {
			((ImageView) lay.findViewById(R.id.img_downcomplete)).setVisibility(View.VISIBLE);
		}
		else {
			((ImageView) lay.findViewById(R.id.img_downcomplete)).setVisibility(View.GONE);
		}
	}

	/**
	 * Marks a row complete when any stored content with this media key has received as many bytes
	 * as its file size; a 0-byte entry with 0 received also counts, and with several entries for
	 * one key, a single complete one keeps the mark on.
	 */
	public void BratetixDownChk(LinearLayout lay, String key) {
		boolean boolDownChk = false;
		List<ContentItem> listContents = mMultiStorage.getContentList(BratetixHelper.getStorageIndex(vodmain));
		for(ContentItem mkc: listContents) {
			if(mkc.getContent().getMediaContentKey().equals(key)) {    				
				if(mkc.getContent().getReceivedSize() == mkc.getContent().getFileSize()) {
     				boolDownChk = true;
				}
			}
		}
		if(boolDownChk) {
			((ImageView) lay.findViewById(R.id.img_downcomplete)).setVisibility(View.VISIBLE);
		}
		else {
			((ImageView) lay.findViewById(R.id.img_downcomplete)).setVisibility(View.GONE);
		}
	}

	/**
	 * Unless the setting is 1, it hides the per-row check, collapses the size bar to zero height
	 * and returns false; with setting 1 it returns true and chooses between the inactive mark and
	 * the check button.
	 */
	public boolean DownChk(final LinearLayout lay, final int arg0) {
		boolean boolDown = true;
			int nSetting = Integer.parseInt(PreferenceUtils.getString2(vodmain, "Setting", "vod" + Struct.UserData.URL + Struct.UserData.ID , "0"));
			if(nSetting == 1) {
				String sDownloadPath = vodmain.getExternalFilesDir(null) + "/.CDN/ybm/" + Struct.getVodItem().get(nItemIndex).items.get(arg0).CID + ".mp4";
				file = new File(sDownloadPath);

				boolean boolDownChk = false;
				// Unlike BratetixDownChk, any stored entry with the key counts here, complete or
				// partial, so a started download already blocks selection.
				List<ContentItem> listContents = mMultiStorage.getContentList(BratetixHelper.getStorageIndex(vodmain));
				for(ContentItem mkc: listContents) {
					if(mkc.getContent().getMediaContentKey().equals(Struct.getVodItem().get(nItemIndex).items.get(arg0).mcKey)) {    				
						boolDownChk = true;
					}
				}
				// Registered content shows the inactive mark, whose clicks go to the activity with
				// the position as tag.
				if(boolDownChk) {
					((ImageView) lay.findViewById(R.id.btn_chk_deactive)).setVisibility(View.VISIBLE);
					((ImageView) lay.findViewById(R.id.btn_chk_deactive)).setTag(arg0);
					((ImageView) lay.findViewById(R.id.btn_chk_deactive)).setOnClickListener(vodmain);
				}
				else {
					((ImageButton) lay.findViewById(R.id.btn_downloadchk)).setVisibility(View.VISIBLE);
				}
				((ImageButton) lay.findViewById(R.id.btn_downloadchk)).setTag(arg0);
				// Captured so the click handler ignores taps on a row whose content was already
				// registered when the row was bound.
				final boolean finalBoolDownchk = boolDownChk;
				((ImageButton) lay.findViewById(R.id.btn_downloadchk)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!finalBoolDownchk) {
							// The position comes back from the button's tag; the two branches flip
							// that entry of the shared array and swap the image to match.
							if(Variable.DownChk[Integer.parseInt(((ImageButton) lay.findViewById(R.id.btn_downloadchk)).getTag().toString())] == false) {
								Variable.DownChk[Integer.parseInt(((ImageButton) lay.findViewById(R.id.btn_downloadchk)).getTag().toString())] = true;
								((ImageButton) lay.findViewById(R.id.btn_downloadchk)).setImageResource(R.drawable.btn_chk_press);
							}
							else if(Variable.DownChk[Integer.parseInt(((ImageButton) lay.findViewById(R.id.btn_downloadchk)).getTag().toString())]){
								Variable.DownChk[Integer.parseInt(((ImageButton) lay.findViewById(R.id.btn_downloadchk)).getTag().toString())] = false;
								((ImageButton) lay.findViewById(R.id.btn_downloadchk)).setImageResource(R.drawable.selector_btn_chk_click);
							}
							// After every toggle the screen-level controls are recomputed from the
							// whole array.
							DownLoadCheck();
						}
					}
				});
			} else {
				((ImageButton) lay.findViewById(R.id.btn_downloadchk)).setVisibility(View.GONE);
				LayoutParams containerParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0);
				// This collapses the screen-wide size bar, not a control of this row.
				viewMain.findViewById(R.id.layout_download_size).setLayoutParams(containerParams1);
				boolDown = false;
			}
		return boolDown;
	}

	/**
	 * Updates the select-all button and size bar, but only while select-all is visible. Each
	 * existence test reads the download path of its own item.
	 */
	private void DownLoadCheck() {
		if (((ImageButton) viewMain.findViewById(R.id.btn_down_allchk))
				.getVisibility() == View.VISIBLE) {
			boolean boolDown = false;
			boolean bChkCnt = false;
			int chk_count = 0;
			// Every index of Variable.DownChk needs an item in this group, since items.get(i) is
			// read for each; extra array entries throw out of the click handler.
			for (int i = 0; i < Variable.DownChk.length; i++) {
				File file = new File(vodmain.getExternalFilesDir(null) + "/.CDN/ybm/" + Struct.getVodItem().get(nItemIndex).items.get(i).CID + ".mp4");
				// boolDown records an unticked item not yet on disk, bChkCnt a ticked item not yet
				// on disk, and chk_count counts items on disk. Example: ticks [true,false,false]
				// with only item 1 on disk give bChkCnt true (item 0), boolDown true (item 2) and
				// chk_count 1.
				if (!Variable.DownChk[i])
				{
					if(!file.exists() || !file.isFile())
						boolDown = true;
				}
				else
				{
					if(!file.exists() || !file.isFile())
						bChkCnt = true;

				}

				if (file.exists() && file.isFile()) {
					chk_count++;
				}
			}
			// The size bar is shown at one 12.72th of the screen height (150 pixels on a
			// 1920-pixel screen) only while some ticked item still needs downloading.
			if (bChkCnt) {
				LayoutParams containerParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(dm.heightPixels / 12.72), 0);
				viewMain.findViewById(R.id.layout_download_size).setLayoutParams(containerParams1);
			}
			else {
				LayoutParams containerParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0);
				viewMain.findViewById(R.id.layout_download_size).setLayoutParams(containerParams1);
			}

			// Select-all shows pressed when every unticked item is already on disk, so nothing is
			// left to add.
			if (!boolDown) {
				((ImageButton) viewMain.findViewById(R.id.btn_down_allchk))
						.setImageResource(R.drawable.btn_chk_press);
			} else {
				((ImageButton) viewMain.findViewById(R.id.btn_down_allchk))
						.setImageResource(R.drawable.selector_btn_chk_click);
			}
			// When every item is on disk, the inactive image replaces whichever image was set just
			// above.
			if (chk_count == Variable.DownChk.length) {
				((ImageButton) viewMain.findViewById(R.id.btn_down_allchk))
				.setImageResource(R.drawable.btn_chk_deactive);
			}
		}
	}
	
}
