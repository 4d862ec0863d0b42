/*
 * Shows a full-screen dimmed dialog with a grid of numbered cells built from EslsData's content
 * list, so the user can pick one and the caller reads the pick back through getSelectedIndex.
 * onCreate sets up the window and buttons, then calls buildGrid. buildGrid sorts entries into two
 * groups by their endDate code, keeps the counts in AppState2, and lays out each group as a titled
 * section of two columns padded up to a multiple of ten cells. bindQuestionItem fills a cell from
 * the entry at a global index, and blankPaddingRow empties the cells past a group's count. Tapping
 * a cell stores its index and dismisses the dialog, while the back, cancel and close buttons store
 * -1 instead.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.Resources2.Drawable2;
import com.calvaria.sisa.com.cydebex.Resources2.Id;
import com.calvaria.sisa.com.cydebex.Resources2.Layout;
import com.calvaria.sisa.com.cydebex.Resources2.Style;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.TextSizeHelper;

/**
 * The dialog is its own click listener so the header buttons share one handler, while each grid
 * cell gets its own anonymous listener.
 */
@SuppressLint("NewApi")
public class QuestionGridDialog extends Dialog implements View.OnClickListener {

	/**
	 * Used to inflate the section and cell views in buildGrid.
	 */
	private Context context;
	/**
	 * Every row, cell and header height is a fraction of heightPixels, and the content width comes
	 * from widthPixels.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * A scratch holder: most assignments build a new params object just before applying it.
	 */
	private LayoutParams layoutParams;
	/**
	 * The value getSelectedIndex returns: a cell's global item index, or -1 after back, cancel or
	 * close. Java starts it at 0, so any other way of dismissing returns 0 or the previous value.
	 */
	private int selectedIndex;
	/**
	 * rangeStart and rangeEnd form an inclusive range of global indexes whose cells get the light
	 * "#f2f2fa" background.
	 */
	private int rangeStart;
	private int rangeEnd;

	/**
	 * The text colour for the dialog title and both section titles.
	 */
	String accentColor = "#18a391";


	/**
	 * Both range bounds are read once here from the current part's media2, so changing
	 * AppState2.currentPart later does not move the shaded range in this dialog.
	 */
	public QuestionGridDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;

		displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
		rangeStart = EslsData.getContentDetails().get(AppState2.currentPart).media2.width;
		rangeEnd = EslsData.getContentDetails().get(AppState2.currentPart).media2.height;
	}

	// A padding row that fills a column to five rows shows no number and no answer marks.
	private void blankPaddingRow(View itemLayout) {
		((ImageView) itemLayout.findViewById(Id.imageA)).setVisibility(View.INVISIBLE);
		((ImageView) itemLayout.findViewById(Id.imageB)).setVisibility(View.INVISIBLE);
		((ImageView) itemLayout.findViewById(Id.imageC)).setVisibility(View.INVISIBLE);
		((ImageView) itemLayout.findViewById(Id.imageD)).setVisibility(View.INVISIBLE);

		((TextView) itemLayout.findViewById(Id.numberText)).setText("");
	}

	/**
	 * index is the position in the content list, not the position in a column. All four letter
	 * marks are hidden first, so a cell shows at most one.
	 */
	private void bindQuestionItem(View itemLayout, final int index) {
		((ImageView) itemLayout.findViewById(Id.imageA)).setVisibility(View.INVISIBLE);
		((ImageView) itemLayout.findViewById(Id.imageB)).setVisibility(View.INVISIBLE);
		((ImageView) itemLayout.findViewById(Id.imageC)).setVisibility(View.INVISIBLE);
		((ImageView) itemLayout.findViewById(Id.imageD)).setVisibility(View.INVISIBLE);

		String prefferedAnswer;

		// Any failure while reading the label, such as an index past the end of the list, falls
		// back to "N". That matches none of A–D, so the cell takes the pink background branch.
		try {
			prefferedAnswer = EslsData.getContentDetails().get(index).label;
		} catch (Exception e) {
			e.printStackTrace();
			prefferedAnswer = "N";
		}

		// Only the exact strings "A" to "D" show a mark. Any other label, lowercase included,
		// tints the whole cell instead.
		if (prefferedAnswer.equals("A")) {
			((ImageView) itemLayout.findViewById(Id.imageA)).setVisibility(View.VISIBLE);
		} else if (prefferedAnswer.equals("B")) {
			((ImageView) itemLayout.findViewById(Id.imageB)).setVisibility(View.VISIBLE);
		} else if (prefferedAnswer.equals("C")) {
			((ImageView) itemLayout.findViewById(Id.imageC)).setVisibility(View.VISIBLE);
		} else if (prefferedAnswer.equals("D")) {
			((ImageView) itemLayout.findViewById(Id.imageD)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setBackgroundColor(Color.parseColor("#feebeb"));
		}

		((TextView) itemLayout.findViewById(Id.numberText)).setText(Integer.toString(index + 1));
		// cells that only pad the grid to whole rows have no item to read
		if (index >= EslsData.getContentDetails().size()) return;

		// Reached only for indexes inside the list. A section value of 1 puts the highlight behind
		// the number, and a section that is not a number throws NumberFormatException out of
		// buildGrid.
		if (Integer.parseInt(EslsData.getContentDetails().get(index).section) == 1) {
			((TextView) itemLayout.findViewById(Id.numberText)).setBackgroundResource(Drawable2.highlightBackground);
		}


		((ImageView) itemLayout.findViewById(Id.markImage)).setVisibility(View.VISIBLE);
		// The status icon compares the label with payload2.cipher: equal shows the checked icon,
		// anything else the unchecked one.
		if (prefferedAnswer.equals(EslsData.getContentDetails().get(index).payload2.cipher)) {
			((ImageView) itemLayout.findViewById(Id.markImage)).setImageResource(Drawable2.checkedIcon);
		} else {
			((ImageView) itemLayout.findViewById(Id.markImage)).setImageResource(Drawable2.uncheckedIcon);
		}
	}

	/**
	 * Removing the old views first lets a second call rebuild the grid instead of adding duplicate
	 * sections.
	 */
	private void buildGrid() {
		((LinearLayout) findViewById(Id.gridContainer)).removeAllViews();

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(displayMetrics.heightPixels / 17.45));
		((RelativeLayout) findViewById(Id.headerView)).setLayoutParams(layoutParams);


		// Counts the cells placed in the first section. When it finishes, it holds that section's
		// padded size, which sectorCount needs.
		int itemCount = 0;

		// Both counters are recomputed from zero on each build and stay in AppState2 after the
		// method returns.
		AppState2.scoreCount = 0;
		AppState2.retryCount = 0;

		for (int i = 0; i < EslsData.getContentDetails().size(); i++) {
			// endDate codes 1–4 count toward the first group and 5–7 toward the second. Other
			// numbers are skipped, and a value that is not a number throws.
			switch (Integer.parseInt(EslsData.getContentDetails().get(i).endDate)) {
			case 1:
			case 2:
			case 3:
			case 4:
				AppState2.scoreCount++;
				break;
			case 5:
			case 6:
			case 7:
				AppState2.retryCount++;
				break;
			default:
				break;
			}
		}

		// A group with no items gets no section at all.
		if (AppState2.scoreCount != 0) {
			View sectionHeader = LayoutInflater.from(context).inflate(Layout.sectionHeaderLayout, null);
			((TextView) sectionHeader.findViewById(Id.sectionTitle)).setText("Listening");
			TextSizeHelper.setNormalText(((TextView) sectionHeader.findViewById(Id.sectionTitle)),false);
			((TextView) sectionHeader.findViewById(Id.sectionTitle)).setTextColor(Color.parseColor(accentColor));

			View rowLayout = LayoutInflater.from(context).inflate(Layout.rowLayout, null);

			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels / 21.33));
			((LinearLayout) rowLayout.findViewById(Id.rowContainer)).setLayoutParams(layoutParams);

			((LinearLayout) sectionHeader.findViewById(Id.rowContainer)).addView(rowLayout);


			// item count padded up to a multiple of ten, split over two columns
			final int sectionItemCount = AppState2.scoreCount + (AppState2.scoreCount % 10 == 0 ? 0 : (AppState2.scoreCount / 5 % 2 == 0 ? 10 : 5) - AppState2.scoreCount % 5);

			// With scoreCount 7 the padded size is 7 + (5 − 2) = 10, so this loop makes cells 0–4
			// and the next loop makes 5–9. With 13 it is 13 + (10 − 3) = 20, ten per column.
			// itemCount advances with index.
			for (int index = 0; index < sectionItemCount / 2; index++, itemCount++) {
				final View itemLayout = LayoutInflater.from(context).inflate(Layout.gridItemLayout, null);
				itemLayout.setTag(index);

				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels / 21.33));
				((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setLayoutParams(layoutParams);

				// Puts a separator under every fifth cell of the left column, except the one whose
				// number equals scoreCount/2 plus an adjustment for odd counts. With 7 items that
				// value is 3 + 2 = 5, so cell 5 gets no separator.
				if (index != 0 && (index + 1) % 5 == 0 && index + 1 != AppState2.scoreCount / 2 + (AppState2.scoreCount % 2 == 1 ? (AppState2.scoreCount % 5 == 4 ? AppState2.scoreCount % 2 : AppState2.scoreCount % 5) : 0)) {
					((ImageView) itemLayout.findViewById(Id.separatorImage)).setBackgroundResource(Drawable2.separatorDrawable);
				}

				// Cells at or past scoreCount are padding and get blanked.
				if (index < AppState2.scoreCount) {
					bindQuestionItem(itemLayout, index);

					if (index >= rangeStart && index <= rangeEnd) {
						((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setBackgroundColor(Color.parseColor("#f2f2fa"));
					}

					((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tag holds the cell's global index, so the tap reports the item's
							// position rather than the view's place in the column.
							selectedIndex = Integer.parseInt(itemLayout.getTag().toString());
							dismiss();
						}
					});
				} else {
					blankPaddingRow(itemLayout);
				}

				((LinearLayout) sectionHeader.findViewById(Id.firstRowLayout)).addView(itemLayout);
			}




			int sectionCount;
			// Starts from itemCount, which the left column left at half the padded size, so
			// indexes and tags continue from there.
			for (int index = sectionCount = itemCount; itemCount < sectionItemCount; itemCount++, index++) {
				final View itemLayout = LayoutInflater.from(context).inflate(Layout.gridItemLayout, null);
				itemLayout.setTag(index);

				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels / 21.33));
				((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setLayoutParams(layoutParams);

				((ImageView) itemLayout.findViewById(Id.hideImage)).setVisibility(View.GONE);

				// The position is counted from the top of the right column. With 7 items, the
				// fifth right cell is 5, which is not 7, so it gets a separator.
				if (index - sectionCount != 0 && (index - sectionCount + 1) % 5 == 0 && index - sectionCount + 1 != AppState2.scoreCount) {
					((ImageView) itemLayout.findViewById(Id.separatorImage)).setBackgroundResource(Drawable2.separatorDrawable);
				}

				if (index < AppState2.scoreCount) {
					bindQuestionItem(itemLayout, index);

					if (index >= rangeStart && index <= rangeEnd) {
						((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setBackgroundColor(Color.parseColor("#f2f2fa"));
					}

					((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectedIndex = Integer.parseInt(itemLayout.getTag().toString());
							dismiss();
						}
					});
				} else {
					blankPaddingRow(itemLayout);
				}

				((LinearLayout) sectionHeader.findViewById(Id.secondRowLayout)).addView(itemLayout);
			}

			((LinearLayout) findViewById(Id.gridContainer)).addView(sectionHeader);
		}


		// Taking the padding away from itemCount gives back scoreCount (10 − 3 = 7 for 7 items),
		// or 0 when the first group is empty. Reading cells use it as the offset to their global
		// indexes.
		int sectorCount = itemCount - (AppState2.scoreCount % 10 == 0 ? 0 : (AppState2.scoreCount / 5 % 2 == 0 ? 10 : 5) - AppState2.scoreCount % 5);

		if (AppState2.retryCount != 0) {
			View sectionHeader = LayoutInflater.from(context).inflate(Layout.sectionHeaderLayout, null);
			((TextView) sectionHeader.findViewById(Id.sectionTitle)).setText("Reading");
			TextSizeHelper.setNormalText(((TextView) sectionHeader.findViewById(Id.sectionTitle)), false);
			((TextView) sectionHeader.findViewById(Id.sectionTitle)).setTextColor(Color.parseColor(accentColor));

			View rowLayout = LayoutInflater.from(context).inflate(Layout.rowLayout, null);

			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels / 21.33));
			((LinearLayout) rowLayout.findViewById(Id.rowContainer)).setLayoutParams(layoutParams);

			((LinearLayout) sectionHeader.findViewById(Id.rowContainer)).addView(rowLayout);


			// The same rounding up to a multiple of ten, applied to retryCount.
			final int sectionItemCount = AppState2.retryCount + (AppState2.retryCount % 10 == 0 ? 0 : (AppState2.retryCount / 5 % 2 == 0 ? 10 : 5) - AppState2.retryCount % 5);

			for (int index = 0; index < sectionItemCount / 2; index++) {
				final View itemLayout = LayoutInflater.from(context).inflate(Layout.gridItemLayout, null);
				// With 7 Listening items, Reading cell 0 is tagged and bound as index 7.
				itemLayout.setTag(index + sectorCount);

				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels / 21.33));
				((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setLayoutParams(layoutParams);

				// The same separator rule as the first section, using retryCount.
				if (index != 0 && (index + 1) % 5 == 0 && index + 1 != AppState2.retryCount / 2 + (AppState2.retryCount % 2 == 1 ? (AppState2.retryCount % 5 == 4 ? AppState2.retryCount % 2 : AppState2.retryCount % 5) : 0)) {
					((ImageView) itemLayout.findViewById(Id.separatorImage)).setBackgroundResource(Drawable2.separatorDrawable);
				}

				if (index < AppState2.retryCount) {
					bindQuestionItem(itemLayout, index + sectorCount);

					// The shaded range is checked against the offset global index, not the local
					// one.
					if (index + sectorCount >= rangeStart && index + sectorCount <= rangeEnd) {
						((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setBackgroundColor(Color.parseColor("#f2f2fa"));
					}

					((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectedIndex = Integer.parseInt(itemLayout.getTag().toString());
							dismiss();
						}
					});
				} else {
					blankPaddingRow(itemLayout);
				}

				((LinearLayout) sectionHeader.findViewById(Id.firstRowLayout)).addView(itemLayout);
			}


			// Computed directly here, because the loop above does not advance itemCount.
			int sectionCount = sectionItemCount / 2;
			for (int index = sectionCount; index < sectionItemCount; index++) {
				final View itemLayout = LayoutInflater.from(context).inflate(Layout.gridItemLayout, null);
				itemLayout.setTag(index + sectorCount);

				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels / 21.33));
				((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setLayoutParams(layoutParams);

				((ImageView) itemLayout.findViewById(Id.hideImage)).setVisibility(View.GONE);

				// The right-column separator rule, measured from the column start and checked
				// against retryCount.
				if (index - sectionCount != 0 && (index - sectionCount + 1) % 5 == 0 && index - sectionCount + 1 != AppState2.retryCount) {
					((ImageView) itemLayout.findViewById(Id.separatorImage)).setBackgroundResource(Drawable2.separatorDrawable);
				}

				if (index < AppState2.retryCount) {
					bindQuestionItem(itemLayout, index + sectorCount);

					if (index + sectorCount >= rangeStart && index + sectorCount <= rangeEnd) {
						((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setBackgroundColor(Color.parseColor("#f2f2fa"));
					}

					((LinearLayout) itemLayout.findViewById(Id.itemLayout)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectedIndex = Integer.parseInt(itemLayout.getTag().toString());
							dismiss();
						}
					});
				} else {
					blankPaddingRow(itemLayout);
				}

				((LinearLayout) sectionHeader.findViewById(Id.secondRowLayout)).addView(itemLayout);
			}

			((LinearLayout) findViewById(Id.gridContainer)).addView(sectionHeader);
		}
	}

	/**
	 * Sets up the window and header controls, then builds the grid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new attributes object replaces the window's defaults and dims what is behind the
		// dialog to 80%.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		windowParams.dimAmount = 0.8f;

		getWindow().setAttributes(windowParams);
		getWindow().setWindowAnimations(Style.dialogAnimation);

		setContentView(Layout.dialogLayout);

		// Both views get the same object, which is widthPixels minus 100 wide and fills the
		// parent's height.
		layoutParams = new LayoutParams(displayMetrics.widthPixels - 100, LayoutParams.MATCH_PARENT);
		findViewById(Id.closeButton).setLayoutParams(layoutParams);
		((LinearLayout) findViewById(Id.contentLayout)).setLayoutParams(layoutParams);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(displayMetrics.heightPixels / 13.2));
		// This replaces the close button's earlier params, so only contentLayout keeps the reduced
		// width. The close button becomes heightPixels/13.2 tall.
		findViewById(Id.closeButton).setLayoutParams(layoutParams);

		((ImageButton) findViewById(Id.backButton)).setOnClickListener(this);
		findViewById(Id.closeButton).setOnClickListener(this);
		// The footer layout also points to this listener, but onClick has no case for its id, so
		// tapping it does nothing.
		findViewById(Id.cancelButton).setOnClickListener(this);
		((LinearLayout) findViewById(Id.footerLayout)).setOnClickListener(this);

		((TextView) findViewById(Id.titleText)).setTextColor(Color.parseColor(accentColor));
		TextSizeHelper.setNormalText(((TextView) findViewById(Id.titleText)), true);

		((ImageView) findViewById(Id.bannerImage)).setBackgroundResource(Drawable2.bannerDrawable);


		// Must run after setContentView, because buildGrid looks up its containers in the content
		// layout.
		buildGrid();
	}

	@Override
	public void onClick(View view) {
		// Each listed button sets -1 and closes. Any other id falls through without action.
		switch (view.getId()) {
		case Id.backButton:
		case Id.cancelButton:
		case Id.closeButton:
			selectedIndex = -1;
			dismiss();
		}
	}

	/**
	 * Meaningful once the dialog has been dismissed.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
}
