/*
 * Shows a translucent full-screen exam menu whose buttons record a numeric action code and, for
 * ending the exam, a submit mode, then dismiss the menu. onCreate dims the window, inflates the
 * menu layout, sizes the close bar from the screen height and enables or disables menu items from
 * AppState2.currentPage and selectedSubTab. onClick maps the five menu items to actions 2 to 6 and
 * the close views to a plain dismiss. The exam-end button picks one of three confirmation
 * AlertDialogs, based on EslsData's current part and whether any matching entry lacks a label.
 * Their confirming buttons set action 7 with submitMode 0, 1 or 2, which getAction and
 * getSubmitMode expose.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import app.cydebex.constants.ReportConstants;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

public class ExamEndDialog extends Dialog implements View.OnClickListener, ReportConstants {

	/**
	 * Starts at 0; menu items set 2 to 6 and the exam-end dialogs set 7.
	 */
	private int action;
	/**
	 * Stays -1 until an exam-end choice is made; 0 is Pause, 1 is Answer Sheet and 2 is Finish.
	 */
	private int submitMode = -1;
	/**
	 * Taken from the application context here so that onCreate can size the close bar before any
	 * view exists.
	 */
	private DisplayMetrics displayMetrics;
	private LinearLayout.LayoutParams buttonLayout;
	private Context context;

	public ExamEndDialog(Context context) {
		// The translucent, title-less theme lets the menu overlay the screen, with the dimming
		// from onCreate showing through.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
	}

	public int getAction() {
		return action;
	}

	public int getSubmitMode() {
		return submitMode;
	}

	/**
	 * Unlike showUnansweredDialog, this does not reset action or submitMode, so Cancel leaves
	 * whatever values they already held.
	 */
	public void showCompletedDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setNegativeButton("Pause", 
						new Dialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								action = 7; 
								submitMode = 0;
								// dismiss() here closes the enclosing menu dialog; the AlertDialog
								// closes itself when any of its buttons is pressed.
								dismiss();
							}
						})
						.setNeutralButton("Finish", 
								new Dialog.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										action = 7;	
										submitMode = 2;
										dismiss();
									}
								})
								.setPositiveButton("Cancel", new Dialog.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
									}

								}).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside touches cannot close the prompt, so the user must choose one of its
		// buttons.
		dialog.setCancelable(false);
		dialog.setMessage("모든 문항에 답변을 완료하셨습니다. 시험을 종료하시려면 [Finish] 버튼을 일시 중지하시려면 [Pause] 버튼을 클릭해주세요.");
		dialog.show();
	}

	public void showUnansweredDialog() {
		// Clears any earlier choice so that a stale submitMode cannot survive a Cancel.
		action = -1;
		submitMode = -1;
		AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("Pause", new Dialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						action = 7; 
						submitMode = 0;
						dismiss();
					}

				})
				.setNeutralButton("Answer\nSheet", new Dialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						action = 7;		
						submitMode = 1;
						dismiss();
					}

				})
				.setNegativeButton("Cancel", new Dialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Cancel marks action 7 but leaves submitMode at -1 and keeps the menu
						// open, so a reader sees action 7 together with submitMode -1.
						action = 7;
					}

				}).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage("미답변 문항이 있습니다. 모든 문항에 답변하신 후 시험 종료가 가능합니다. 시험을 일시 중지하시겠습니까?");
		dialog.show();
	}
	
	/**
	 * Used when the current part's startDate is not "0002"; confirming records a pause (submitMode
	 * 0).
	 */
	public void showPauseDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", new Dialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						action = 7; 
						submitMode = 0;
						dismiss();
					}

				})
				.setNegativeButton("취소", new Dialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}

				}).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage("시험을 일시 중지하시겠습니까?\n재접속 시 진행중인 문항부터 이어서 응시하실 수 있습니다.");	
		dialog.show();
	}

	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.menu_item_1) {
			action = 2;
			dismiss();
		} else if(id == R.id.menu_item_2) {
			action = 3;
			dismiss();
		} else if(id == R.id.menu_item_3) {
			action = 4;
			dismiss();
		} else if(id == R.id.menu_item_4) {
			action = 5;
			dismiss();
		} else if(id == R.id.menu_item_5) {
			action = 6;
			dismiss();
		} else if(id == R.id.menu_exam_end) {
			// AppState2.currentPart must be a valid index into the content list, because this
			// lookup sits outside the try block.
			if(EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0002")) {
					// look for an item of the same kind that has no answer yet
					boolean unanswered = false;
					try {
						// Scans every entry. An entry counts as unanswered when its startDate is
						// "0002" and its label is null, empty or "N". For example, two such
						// entries labelled "A" and "N" stop the scan at the second one.
						for(int i=0; i<EslsData.getContentDetails().size(); i++) {
							if(EslsData.getContentDetails().get(i).startDate.equals("0002")
									&& (EslsData.getContentDetails().get(i).label == null 
									|| EslsData.getContentDetails().get(i).label.equals("")
									|| EslsData.getContentDetails().get(i).label.equals("N"))) {
								unanswered = true;
								break;
							}
						}
					} catch(Exception e)
					{
						// Any exception during the scan, such as a null startDate, ends the click
						// without showing a dialog and without changing action.
						return;				
					}
					if(unanswered) {
						showUnansweredDialog();
					} else {
						showCompletedDialog();
					}

			} else {
				showPauseDialog();
			}
		} else if(id == R.id.menu_close_bar | id == R.id.menu_close_area | id == R.id.menu_close_button) {
			// Closing leaves action unchanged, so a first-time close reports 0.
			dismiss();
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes; FLAG_DIM_BEHIND with 0.8 darkens
		// the screen behind the menu.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.dialog_menu);
		// The close bar's height is screen height / 13.2, so 1320 px gives 100 px; a weight of 0
		// keeps it at that size.
		buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (displayMetrics.heightPixels / 13.2), 0f);

		findViewById(R.id.menu_close_bar).setLayoutParams(buttonLayout);

		((ImageButton) findViewById(R.id.menu_item_1)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.menu_item_2)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.menu_item_3)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.menu_item_4)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.menu_item_5)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.menu_exam_end)).setOnClickListener(this);
		findViewById(R.id.menu_close_bar).setOnClickListener(this);
		findViewById(R.id.menu_close_area).setOnClickListener(this);
		findViewById(R.id.menu_close_button).setOnClickListener(this);


		((LinearLayout) findViewById(R.id.menu_panel)).setOnClickListener(this);


		// This runs after every setOnClickListener call, because setOnClickListener makes a view
		// clickable again and would undo setClickable(false). Pages 0 to 3 disable items 2 to 5
		// and enable item 1 unless selectedSubTab is 0. Pages 4 to 6 only disable item 1 on
		// sub-tab 0. Any other page keeps the layout's defaults.
		switch(AppState2.currentPage) {
		case 0:
		case 1:
		case 2:
		case 3:
			if(AppState2.selectedSubTab == 0)  {
				((ImageButton) findViewById(R.id.menu_item_1)).setClickable(false);
				((ImageButton) findViewById(R.id.menu_item_1)).setImageResource(R.drawable.menu_item_1_off);
			} else {
				((ImageButton) findViewById(R.id.menu_item_1)).setClickable(true);
				((ImageButton) findViewById(R.id.menu_item_1)).setImageResource(R.drawable.menu_item_1_on);

			}
			((ImageButton) findViewById(R.id.menu_item_2)).setClickable(false);
			((ImageButton) findViewById(R.id.menu_item_2)).setImageResource(R.drawable.menu_item_2_off);
			((ImageButton) findViewById(R.id.menu_item_3)).setClickable(false);
			((ImageButton) findViewById(R.id.menu_item_3)).setImageResource(R.drawable.menu_item_3_off);
			((ImageButton) findViewById(R.id.menu_item_4)).setClickable(false);
			((ImageButton) findViewById(R.id.menu_item_4)).setImageResource(R.drawable.menu_item_4_off);
			((ImageButton) findViewById(R.id.menu_item_5)).setClickable(false);
			((ImageButton) findViewById(R.id.menu_item_5)).setImageResource(R.drawable.menu_item_5_off);
			break;

		case 4:
		case 5:
		case 6:
			if (AppState2.selectedSubTab == 0)  {
				((ImageButton) findViewById(R.id.menu_item_1)).setClickable(false);
				((ImageButton) findViewById(R.id.menu_item_1)).setImageResource(R.drawable.menu_item_1_off);
			}
			break;

		default:
			break;
		}

	}
}
