/*
 * Builds one row per item in the group at groupIndex of EslsData.getVodGroups(). Each row shows
 * the item's title, duration, date ranges, a number label and an icon, plus download and play
 * controls. Download controls appear only when the preference keyed by "vod" + footer url + footer
 * text reads 1. A row's check button toggles AppState.flags at its position, and
 * updateDownloadButtons then recounts the item files on disk to set the download-all image and the
 * download bar height. Every row is inflated fresh, so the only state carried between bindings
 * lives in expandedItems and AppState.flags; both must have an entry for every item.
 */
package com.calvaria.sisa.com.cydebex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cydebex.constants.AppConfig;

import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixHelper;
import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.activity_Vod;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.Logger;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;

import java.io.File;
import java.util.ArrayList;

public class VodLessonAdapter extends BaseAdapter implements AppConfig {

	LinearLayout.LayoutParams itemLayoutParams;
	public DisplayMetrics displayMetrics;

	activity_Vod activity;
	View parentView;
	/**
	 * Fixed index into the group list; every item lookup in this adapter goes through it.
	 */
	final int groupIndex;
	String groupTitle;

	/**
	 * Set to the file of whichever row was bound most recently, by getView and by
	 * bindDownloadButton; showFileIndicator reads it.
	 */
	File mediaFile;

	/**
	 * One expansion flag per item, sized from the item count at construction, so it must match
	 * getCount() for as long as the adapter is used.
	 */
	boolean[] expandedItems;

	ContentManager downloadManager;

	public VodLessonAdapter(activity_Vod activity, View parentView, int groupIndex, String groupTitle) {
		this.activity = activity;
		this.groupTitle = groupTitle;
		this.groupIndex = groupIndex;
		this.parentView = parentView;

		expandedItems = new boolean[EslsData.vodGroups.get(groupIndex).items.size()];

		downloadManager = ContentManager.getInstance(activity.getApplicationContext());

		displayMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
	}

	/**
	 * Does nothing unless the download-all button is visible. For each index in AppState.flags it
	 * checks for the file named after the item's mimeType. Example: flags {true,false,false} with
	 * only item 1's file present: item 0 is checked but its file is missing, so innerNotDownloaded
	 * is set. Item 2 is unchecked with no file, so innerNot is set. The count is 1. The bar is
	 * shown and the image is checkOff.
	 */
	private void updateDownloadButtons() {
		if (((ImageButton) parentView.findViewById(Resources2.Id.downloadAllButton)).getVisibility() == View.VISIBLE) {
			boolean innerNotDownloaded = false;
			boolean innerNot = false;

			int downloadCnt = 0;
			// The loop bound comes from flags, so flags must not be longer than the group's item
			// list.
			for (int i = 0; i < AppState.flags.length; i++) {
				File itemFile = new File(activity.getExternalFilesDir(null) + "/.CDN/ybm/"
						+ EslsData.getVodGroups().get(groupIndex).items.get(i).mimeType + ".mp4");
				if (!AppState.flags[i]) {
					if (!itemFile.exists() || !itemFile.isFile()) {
						innerNot = true;
					} else {
						downloadCnt++;
					}
				} else {
					if (!itemFile.exists() || !itemFile.isFile()) {
						innerNotDownloaded = true;
					} else {
						downloadCnt++;
					}
				}
			}
			// The bar gets its height only when some checked item still lacks its file; on a
			// 1920-pixel-tall screen that is (int)(1920 / 12.72) = 150. Otherwise a zero height
			// collapses it.
			if (innerNotDownloaded) {
				LinearLayout.LayoutParams downloadLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (displayMetrics.heightPixels / 12.72), 0);
				parentView.findViewById(Resources2.Id.downloadLayout).setLayoutParams(downloadLayoutParams);
			} else {
				LinearLayout.LayoutParams downloadLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
				parentView.findViewById(Resources2.Id.downloadLayout).setLayoutParams(downloadLayoutParams);
			}
			// Shows checkOn when every unchecked item already has its file.
			if (!innerNot) {
				((ImageButton) parentView.findViewById(Resources2.Id.downloadAllButton))
						.setImageResource(Resources2.Drawable.checkOn);
			} else {
				((ImageButton) parentView.findViewById(Resources2.Id.downloadAllButton))
						.setImageResource(Resources2.Drawable.checkOff);
			}
			// When every item's file exists, this image replaces whichever check image was set
			// just above.
			if (downloadCnt == AppState.flags.length) {
				((ImageButton) parentView.findViewById(Resources2.Id.downloadAllButton))
						.setImageResource(Resources2.Drawable.downloadAllDone);
			}
		}
	}

	/**
	 * Returns true and wires the controls only when the stored preference parses to 1. For any
	 * other number, it hides the check button, collapses the download bar and returns false. A
	 * non-numeric value makes Integer.parseInt throw, and getView's catch handles that.
	 */
	@SuppressWarnings("unchecked")
	public boolean bindDownloadButton(final LinearLayout layout, final int position) {
		if (Integer.parseInt(PreferenceUtils.getString2(activity, "Setting", "vod"
				+ EslsData.footer.url + EslsData.footer.text, "0")) == 1) {
			// Points mediaFile at this row's file.
			mediaFile = new File(activity.getExternalFilesDir(null) + "/.CDN/ybm/"
					+ EslsData.getVodGroups().get(groupIndex).items.get(position).mimeType + ".mp4");
			boolean myContent = false;
			// An item counts as stored when any content's media content key equals the item's
			// mckey.
			ArrayList<ContentItem> multiItems = downloadManager.getContentList(BratetixHelper.getStorageIndex(activity));

			// The loop does not stop at the first match; one match anywhere is enough.
			for (ContentItem con : multiItems) {
				if (con.getContent().getMediaContentKey()
						.equals(EslsData.getVodGroups().get(groupIndex).items.get(position).token)) {
					myContent = true;
				}
			}

			// A stored item shows the downloaded icon, tagged with its position and routed to the
			// activity's click handler. Any other item shows the check button instead.
			if (myContent) {
				((ImageView) layout.findViewById(Resources2.Id.downloadedIcon)).setVisibility(View.VISIBLE);
				((ImageView) layout.findViewById(Resources2.Id.downloadedIcon)).setTag(position);
				((ImageView) layout.findViewById(Resources2.Id.downloadedIcon)).setOnClickListener(activity);
			} else {
				((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton)).setVisibility(View.VISIBLE);
			}
			((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton)).setTag(position);
			// Copied into a final local so the anonymous listener below can read it.
			final boolean innerMyContent = myContent;

			((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// For items already stored, taps on the check button do nothing.
							if (innerMyContent) {
								return;
							}
							// The position comes back from the button's tag, and
							// AppState.flags must have an entry for every row.
							if (!AppState.flags[Integer.parseInt(((ImageButton) layout
									.findViewById(Resources2.Id.downloadCheckButton)).getTag().toString())]) {
								AppState.flags[Integer.parseInt(((ImageButton) layout
										.findViewById(Resources2.Id.downloadCheckButton)).getTag().toString())] = true;
								((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton))
										.setImageResource(Resources2.Drawable.checkOn);
							} else {
								AppState.flags[Integer.parseInt(((ImageButton) layout
										.findViewById(Resources2.Id.downloadCheckButton)).getTag().toString())] = false;
								((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton))
										.setImageResource(Resources2.Drawable.checkOff);
							}
							// Recomputes the group-wide button and bar after every toggle.
							updateDownloadButtons();
						}
					});
			return true;
		}
		((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton)).setVisibility(View.GONE);
		// Collapses the shared download bar to zero height when downloads are not enabled.
		LinearLayout.LayoutParams downloadLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
		parentView.findViewById(Resources2.Id.downloadLayout).setLayoutParams(downloadLayoutParams);
		return false;
	}

	/**
	 * Depends on mediaFile, so it must be called after a row has been bound by getView or
	 * bindDownloadButton.
	 */
	public void showFileIndicator(final LinearLayout layout) {
		if (mediaFile.exists() && mediaFile.isFile()) {
			((ImageView) layout.findViewById(Resources2.Id.downloadIndicator)).setVisibility(View.VISIBLE);
		} else {
			((ImageView) layout.findViewById(Resources2.Id.downloadIndicator)).setVisibility(View.GONE);
		}
	}

	/**
	 * The indicator is shown only when some content has the given media content key and its
	 * received size equals its file size. Example: 500 of 1000 bytes received keeps it hidden,
	 * while 1000 of 1000 shows it.
	 */
	@SuppressWarnings("unchecked")
	public void showCompletedIndicator(final LinearLayout layout, String level) {
		boolean myContent = false;
		ArrayList<ContentItem> multiItems = downloadManager.getContentList(BratetixHelper.getStorageIndex(activity));

		for (ContentItem con : multiItems) {
			if (con.getContent().getMediaContentKey().equals(level)
					&& con.getContent().getReceivedSize() == con.getContent().getFileSize()) {
				myContent = true;
			}
		}

		if (myContent) {
			((ImageView) layout.findViewById(Resources2.Id.downloadIndicator)).setVisibility(View.VISIBLE);
		} else {
			((ImageView) layout.findViewById(Resources2.Id.downloadIndicator)).setVisibility(View.GONE);
		}
	}

	public int getCount() {
		return EslsData.getVodGroups().get(groupIndex).items.size();
	}

	public Object getItem(int position) {
		return EslsData.getVodGroups().get(groupIndex).items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ignores the recycled view and inflates a new row on every call.
	 */
	public View getView(final int position, View _view, ViewGroup parentViewGroup) {

		CommonUtil.deleteCacheFiles(activity, null);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the XML root's layout parameters are discarded and set
		// explicitly below.
		final LinearLayout layout = (LinearLayout) inflater.inflate(Resources2.Layout.vodLessonItem, null);
		layout.setTag(position);

		try {
			LinearLayout listItem_layout = (LinearLayout) layout.findViewById(Resources2.Id.listItemLayout);
			listItem_layout.setTag(position);

			// ====================================================================
			// item 레이아웃 높이셋팅
			// ====================================================================

			itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) (displayMetrics.heightPixels / 8.2), 0);
			listItem_layout.setLayoutParams(itemLayoutParams);
			// On a 1920-pixel-tall screen, the row above gets (int)(1920 / 8.2) = 234 pixels and
			// the expandable panel gets (int)(1920 / 13.71) = 140.
			itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) (displayMetrics.heightPixels / 13.71), 0);

			final LinearLayout listItemMore_layout = (LinearLayout) layout.findViewById(Resources2.Id.listItemMoreLayout);
			listItemMore_layout.setLayoutParams(itemLayoutParams);

			// ====================================================================
			// TITLE
			// ====================================================================

			TextView title_text = (TextView) layout.findViewById(Resources2.Id.titleText);
			// Leading and trailing whitespace is trimmed from the title.
			title_text.setText(EslsData.getVodGroups().get(groupIndex).items.get(position).fileName.trim());
			TextSizeHelper.setNormalText(title_text, false);

			TextView itemTitle_text = (TextView) layout.findViewById(Resources2.Id.durationText);
			// The duration text is shown with a fixed suffix when hash is non-empty, and hidden
			// otherwise.
			if (!TextUtils.isEmpty(EslsData.getVodGroups().get(groupIndex).items.get(position).hash)) {
				itemTitle_text.setText(EslsData.getVodGroups().get(groupIndex).items.get(position).hash + "분");

			} else {
				itemTitle_text.setVisibility(View.GONE);
			}
			TextSizeHelper.setNormalText(itemTitle_text, false);

			TextView item_period = (TextView) layout.findViewById(Resources2.Id.periodText);
			TextView item_editionTerm = (TextView) layout.findViewById(Resources2.Id.editionTermText);

			// replaceAll takes "-" as a regex and turns every hyphen into a dot, so "a-b-c"
			// becomes "a.b.c"; path and key are joined with " ~ ".
			item_period.setText(EslsData.getVodGroups().get(groupIndex).items.get(position).path.replaceAll("-", ".")
					+ " ~ " + EslsData.getVodGroups().get(groupIndex).items.get(position).key.replaceAll("-", "."));
			// The second range, built from title and url, is shown in blue only when startTime is
			// 1.
			if (EslsData.getVodGroups().get(groupIndex).items.get(position).startTime == 1) {
				item_editionTerm.setVisibility(View.VISIBLE);
				item_editionTerm.setTextColor(Color.parseColor("#2d80e6"));
				item_editionTerm.setText(
						EslsData.getVodGroups().get(groupIndex).items.get(position).title.replaceAll("-", ".") + " ~ "
								+ EslsData.getVodGroups().get(groupIndex).items.get(position).url.replaceAll("-", "."));
			} else {
				item_editionTerm.setVisibility(View.GONE);
			}

			TextSizeHelper.setNormalText(item_period, false);
			TextSizeHelper.setNormalText(item_editionTerm, false);

			// Requires at least one entry in getExamInfos(); that entry's subject decides whether
			// the first range is hidden.
			if (EslsData.getExamInfos().get(0).subject.equals("0477")) {
				item_period.setVisibility(View.GONE);
			} else {
				item_period.setVisibility(View.VISIBLE);
			}

			TextView index_text = (TextView) layout.findViewById(Resources2.Id.indexText);
			// When code is "1", labels count from zero: row 0 gets a hidden "0." and row 3 shows
			// "3.". Otherwise row 3 shows "4.".
			if (!TextUtils.isEmpty(EslsData.vodGroups.get(groupIndex).items.get(position).code)) {
				if (EslsData.getVodGroups().get(groupIndex).items.get(position).code.equals("1")) {
					if (position == 0) {
						index_text.setText("0.");
						index_text.setVisibility(View.INVISIBLE);
					} else {
						index_text.setText(Integer.toString(position) + ".");
					}
				} else {
					index_text.setText(Integer.toString(position + 1) + ".");
				}
			} else {
				index_text.setText(Integer.toString(position + 1) + ".");

			}
			TextSizeHelper.setNormalText(index_text, false);

			// ====================================================================
			// Download
			// ====================================================================

			String mediaPath = activity.getExternalFilesDir(null) + "/.CDN/ybm/"
					+ EslsData.getVodGroups().get(groupIndex).items.get(position).mimeType + ".mp4";
			mediaFile = new File(mediaPath);

			String mediaContentKey = EslsData.getVodGroups().get(groupIndex).items.get(position).token;

			Logger.info("devlog", mediaPath);

			// Whatever bindDownloadButton returns, the row's indicator reflects whether content
			// with the item's token was fully received.
			boolean isExist = bindDownloadButton(layout, position);
			if (isExist) {
				showCompletedIndicator(layout, mediaContentKey);

			} else {
				showCompletedIndicator(layout, mediaContentKey);

			}

			// The check image mirrors AppState.flags at this position.
			if (AppState.flags[position]) {
				((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton))
						.setImageResource(Resources2.Drawable.checkOn);
			} else {
				((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton))
						.setImageResource(Resources2.Drawable.checkOff);
			}

			// ====================================================================
			// ICON
			// ====================================================================

			ImageView iconImage = (ImageView) layout.findViewById(Resources2.Id.itemIcon);
			iconImage.setTag(position);
			// The finished flag takes precedence over stage, and stage must be non-null for
			// unfinished items.
			if (EslsData.getVodGroups().get(groupIndex).items.get(position).finished) {
				iconImage.setImageResource(Resources2.Drawable.vodIconDefault);
			} else if (EslsData.getVodGroups().get(groupIndex).items.get(position).stage.equals("0001")) {
				iconImage.setImageResource(Resources2.Drawable.vodIconType1);
			} else if (EslsData.getVodGroups().get(groupIndex).items.get(position).stage.equals("0002")) {
				iconImage.setImageResource(Resources2.Drawable.vodIconType2);
			} else if (EslsData.getVodGroups().get(groupIndex).items.get(position).stage.equals("0003")) {
				iconImage.setImageResource(Resources2.Drawable.vodIconType3);
			} else {
				iconImage.setImageResource(Resources2.Drawable.vodIconDefault);
			}

			// Restores the expansion state, because each row is rebuilt from scratch.
			if (expandedItems[position]) {
				((LinearLayout) layout.findViewById(Resources2.Id.listItemMoreLayout)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout) layout.findViewById(Resources2.Id.listItemMoreLayout))
						.setVisibility(View.GONE);
			}

			// ====================================================================
			// Buttons
			// ====================================================================

			if (AppState.maxItems == 0) {

				// This is the same preference key that bindDownloadButton reads.
				String key = "vod" + EslsData.footer.url + EslsData.footer.text;

				int setDownload = Integer.parseInt(PreferenceUtils.getString2(activity, "Setting", key, "0"));
				switch (setDownload) {
				// An item that is already downloaded or marked finished sends play taps to the
				// activity with its position as the tag. For any other item, a tap either toggles
				// the extra panel or shows the item's note.
				case 0:
					if (CommonUtil.isVideoDownloaded(activity, EslsData.getVodGroups().get(groupIndex).items.get(position).token)
							|| EslsData.getVodGroups().get(groupIndex).items.get(position).finished) {

						((RelativeLayout) layout.findViewById(Resources2.Id.playLayout)).setTag(position);
						((RelativeLayout) layout.findViewById(Resources2.Id.playLayout)).setOnClickListener(activity);
					} else {
						((RelativeLayout) layout.findViewById(Resources2.Id.playLayout))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String token = EslsData.getVodGroups().get(groupIndex).items
												.get(position).note;
										// An empty note means the tap toggles the panel and
										// records the new state in expandedItems; expanding also
										// tags the two panel buttons and routes them to the
										// activity.
										if (token.equals("")) {
											if (listItemMore_layout.getVisibility() == View.VISIBLE) {
												expandedItems[position] = false;
												listItemMore_layout.setVisibility(View.GONE);
											} else {
												expandedItems[position] = true;
												listItemMore_layout.setVisibility(View.VISIBLE);
												((RelativeLayout) layout.findViewById(Resources2.Id.vodButton))
														.setTag(position);
												((RelativeLayout) layout.findViewById(Resources2.Id.extraButton))
														.setTag(position);
												((RelativeLayout) layout.findViewById(Resources2.Id.vodButton))
														.setOnClickListener(activity);
												((RelativeLayout) layout.findViewById(Resources2.Id.extraButton))
														.setOnClickListener(activity);

												// Expanding the last row scrolls the lesson list to
												// it, so the opened panel is visible.
												if (EslsData.getVodGroups().get(groupIndex).items.size() - 1 == position) {
													((ListView) parentView.findViewById(Resources2.Id.lessonList))
															.setSelection(EslsData
																	.getVodGroups().get(groupIndex).items
																	.size() - 1);
												}
											}
										} else {
											// The dialog shows the note text, cannot be cancelled
											// with back or an outside tap, and is closed only by
											// its single button.
											AlertDialog alertDialog = new AlertDialog.Builder(
													activity,
													android.R.style.Theme_DeviceDefault_Light_Dialog)
															.create();
											alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											alertDialog.setMessage(token);
											alertDialog.setCancelable(false);
											alertDialog.setButton("확인",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													});
											alertDialog.show();
										}
									}
								});
					}
					break;

				// Preference values 1 and 2 both route play taps straight to the activity; any
				// other value leaves the play area without a listener.
				case 1:
					((RelativeLayout) layout.findViewById(Resources2.Id.playLayout)).setTag(position);
					((RelativeLayout) layout.findViewById(Resources2.Id.playLayout)).setOnClickListener(activity);
					break;

				case 2:
					((RelativeLayout) layout.findViewById(Resources2.Id.playLayout)).setTag(position);
					((RelativeLayout) layout.findViewById(Resources2.Id.playLayout)).setOnClickListener(activity);
					break;
				}
			}

			// A group whose mime is "0" gets every listener attached above removed, because this
			// runs last; its rows show content but respond to no taps.
			if (EslsData.getVodGroups().get(groupIndex).mime.equals("0")) {

				((ImageButton) layout.findViewById(Resources2.Id.downloadCheckButton)).setOnClickListener(null);
				((ImageView) layout.findViewById(Resources2.Id.downloadedIcon)).setOnClickListener(null);
				((RelativeLayout) layout.findViewById(Resources2.Id.vodButton)).setOnClickListener(null);
				((RelativeLayout) layout.findViewById(Resources2.Id.extraButton)).setOnClickListener(null);
				((RelativeLayout) layout.findViewById(Resources2.Id.playLayout)).setOnClickListener(null);
			}

		} catch (Exception e) {
			// Any exception during binding is printed, and the row is returned in whatever state
			// it reached.
			e.printStackTrace();
			return layout;
		}
		return layout;
	}
}
