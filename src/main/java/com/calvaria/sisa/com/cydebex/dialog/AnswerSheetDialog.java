/*
 * Shows a dimmed answer sheet with one numbered row for each entry of
 * EslsData.getContentDetails(), and records which row the user tapped. The constructor reads the
 * shaded index range from the current part. onCreate sizes the window and header, then calls
 * buildAnswerSheet. buildAnswerSheet counts entries by endDate into AppState2.scoreCount and
 * retryCount, then splits the rows into a left and a right column and fills each through
 * bindItemView. A row tap stores that row's index and dismisses; the header, close button or
 * dismiss area stores -1 and dismisses, so callers read getSelectedIndex once the dialog has
 * closed.
 */
package com.calvaria.sisa.com.cydebex.dialog;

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

import com.calvaria.sisa.com.cydebex.Resources2.Drawable;
import com.calvaria.sisa.com.cydebex.Resources2.Id;
import com.calvaria.sisa.com.cydebex.Resources2.Layout;
import com.calvaria.sisa.com.cydebex.Resources2.Style;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.TextSizeHelper;

public class AnswerSheetDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Used to inflate the row layouts; the display metrics are read through its application
	 * context.
	 */
	private Context context;
	

	/**
	 * Scratch holder reused for every size change. Each assignment builds a new object, so a view
	 * that already received one keeps its own and is not resized when the field is reassigned.
	 */
	private LayoutParams rowLayoutParams;
	private DisplayMetrics displayMetrics;
	
	/**
	 * Inclusive index range of rows that get the shaded background, taken from the width and
	 * height of media2 on the entry at AppState2.currentPart. For example, 3 and 7 shade indices 3
	 * through 7, shown on screen as 4 to 8.
	 */
	private int highlightStart;
	private int highlightEnd;
	
	/**
	 * Zero-based index of the tapped row, or -1 when nothing was chosen.
	 */
	private int selectedIndex;
	
	public AnswerSheetDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.context = context;
		displayMetrics = this.context.getApplicationContext().getResources().getDisplayMetrics();
		
		highlightStart = EslsData.getContentDetails().get(AppState2.currentPart).media2.width;
		highlightEnd = EslsData.getContentDetails().get(AppState2.currentPart).media2.height;
		
		// Starts at -1 so that a dialog closed without a row tap reports no selection.
		selectedIndex = -1;
	}
	
	/**
	 * Fills one inflated answer_sheet_row for the entry at index. All four marks are hidden first
	 * so that at most the one matching the label shows. A label other than A, B, C or D gets the
	 * pink row tint instead, which replaces any shading set before this call. The number shown is
	 * index + 1, so index 0 displays 1. A section that parses to 1 gets the marked number
	 * background, and a section that is not an integer makes parseInt throw.
	 */
	private void bindItemView(View view, int index)
	{
		((ImageView)view.findViewById(Id.mark_a)).setVisibility(View.INVISIBLE);
		((ImageView)view.findViewById(Id.mark_b)).setVisibility(View.INVISIBLE);
		((ImageView)view.findViewById(Id.mark_c)).setVisibility(View.INVISIBLE);
		((ImageView)view.findViewById(Id.mark_d)).setVisibility(View.INVISIBLE);
		
		String label = EslsData.getContentDetails().get(index).label;
		if(label.equals("A"))
			((ImageView)view.findViewById(Id.mark_a)).setVisibility(View.VISIBLE);
		else if(label.equals("B"))
			((ImageView)view.findViewById(Id.mark_b)).setVisibility(View.VISIBLE);
		else if(label.equals("C"))
			((ImageView)view.findViewById(Id.mark_c)).setVisibility(View.VISIBLE);
		else if(label.equals("D"))
			((ImageView)view.findViewById(Id.mark_d)).setVisibility(View.VISIBLE);
		else
			((LinearLayout)view.findViewById(Id.row_layout)).setBackgroundColor(Color.parseColor("#feebeb"));
		
		((TextView)view.findViewById(Id.question_number)).setText(String.valueOf(index + 1));
		
		if(Integer.parseInt(EslsData.getContentDetails().get(index).section) == 1)
		{
			((TextView)view.findViewById(Id.question_number)).setBackgroundResource(Drawable.question_number_marked);
		}
	}
	
	/**
	 * Uses findViewById on the dialog, so it must run after setContentView. Clearing the container
	 * first keeps a second call from doubling the rows.
	 */
	private void buildAnswerSheet()
	{
		((LinearLayout)findViewById(Id.answer_sheet_container)).removeAllViews();
		
		((TextView)findViewById(Id.title_text)).setText("Answer Sheet (RC)");
		((TextView)findViewById(Id.title_text)).setTextColor(Color.parseColor("#404499"));
		TextSizeHelper.setNormalText((TextView)findViewById(Id.title_text), false);
		
		// The title bar height is a fixed fraction of the screen height: 1920 pixels / 17.45 gives
		// 110 after truncation.
		rowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(this.displayMetrics.heightPixels / 17.45), 0.0f);
		((RelativeLayout)findViewById(Id.title_bar)).setLayoutParams(rowLayoutParams);
		
		// 문제 유형별(점수,재응시) 개수 검색
		AppState2.scoreCount = 0;
		AppState2.retryCount = 0;
		
		// Both counters are zeroed just above because they are static and would otherwise carry
		// over from an earlier build. They stay readable in AppState2 after the sheet is built.
		for(int i = 0 ; i < EslsData.getContentDetails().size() ; i ++)
		{
			// endDate 1 to 4 counts as score and 5 to 7 as retry; any other integer counts as
			// neither, and a non-numeric endDate throws.
			switch( Integer.parseInt(EslsData.getContentDetails().get(i).endDate) )
			{
			case 1:        case 2:        case 3:        case 4:
				AppState2.scoreCount ++;
				break;
			case 5:        case 6:        case 7:
				AppState2.retryCount ++;
				break;
				
			}
		}
		// 헤더 이미지 설정
		((ImageView)findViewById(Id.header_image)).setBackgroundResource(Drawable.header_image_rc);
	    // 왼쪽 열의 시작 번호
		int k = AppState2.scoreCount;
		View headerView;
		
		// One section view holds both columns. Rows go into its left_column and right_column, and
		// it is attached to the container only after both loops finish.
		headerView = LayoutInflater.from(this.context).inflate(Layout.answer_sheet_section, null);
		((TextView)headerView.findViewById(Id.section_title)).setText("Reading");
		((TextView)headerView.findViewById(Id.section_title)).setTextColor(Color.parseColor("#404499"));
		// 섹션 제목 행 크기 조정
		View sectionView = LayoutInflater.from(this.context).inflate(Layout.answer_sheet_section_header, null);
		// 1920 / 21.33 truncates to 90 pixels; the section header and every row use this height.
		rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(this.displayMetrics.heightPixels / 21.33), 0.0f);
		((LinearLayout)sectionView.findViewById(Id.section_header)).setLayoutParams(rowLayoutParams);
		((LinearLayout)headerView.findViewById(Id.section_header)).addView(sectionView);

		// Declared outside the loop because its final value is where the right column begins.
		int i;
		// This is the end of the left column. With no score items it is the upper half: 100 items
		// give 0-49, 101 give 0-50. Otherwise it is scoreCount + retryCount/2 + (retryCount/2)%5,
		// e.g. 10 + 10 + 0 = 20 for score 10, retry 20. Indices below k appear in neither column.
		for (i = k; i < (AppState2.scoreCount > 0 ? (AppState2.scoreCount + AppState2.retryCount/2 + (AppState2.retryCount/2) % 5) : (EslsData.getContentDetails().size()/2 + EslsData.getContentDetails().size()%2)); i++)
		{
			// Example for the divider rule below: with k 0 and 100 entries the left end is 50, so
			// dividers follow indices 4, 9 … 44, and the one after index 49 is skipped.
			final View itemView = LayoutInflater.from(this.context).inflate(Layout.answer_sheet_row, null);
			// The index is stored as the view's tag so that the click handler can recover which
			// row was tapped.
			itemView.setTag(i);
			// 정답표 각 항목의 크기 조정
			rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(this.displayMetrics.heightPixels / 21.33), 0.0f);
			((LinearLayout)itemView.findViewById(Id.row_layout)).setLayoutParams(rowLayoutParams);
			
			// A divider follows every fifth row counted from k. It is skipped where i + 1 equals
			// the end of the left column.
			if((i - k) != 0 && (i - k + 1) % 5 == 0 && (i + 1) != (AppState2.scoreCount > 0 ? (AppState2.scoreCount + AppState2.retryCount/2 + (AppState2.retryCount/2) % 5) : (EslsData.getContentDetails().size()/2 + EslsData.getContentDetails().size()%2)))
				((ImageView)itemView.findViewById(Id.row_divider)).setBackgroundResource(Drawable.row_divider_line);
			// 하이라이트 대상 행 초기 상태로 설정 (음영처리)
			if(i >= highlightStart && i <= highlightEnd)
				((LinearLayout)itemView.findViewById(Id.row_layout)).setBackgroundColor(Color.parseColor("#f2fafa"));
			// 정답표 행에 선택한 답과 문항 번호 표시
			bindItemView(itemView, i);
			// 행 선택 시 해당 문항 번호를 저장하고 닫음
			((LinearLayout)itemView.findViewById(Id.row_layout)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The tag holds the boxed index set above, so parsing its string gives the
					// same int back. It is stored before dismiss so the value is ready when the
					// dialog closes.
					selectedIndex = Integer.parseInt(itemView.getTag().toString());
					dismiss();
				}
			});
			
			
			// OMR카드 왼쪽 부분에 행 추가
			((LinearLayout)headerView.findViewById(Id.left_column)).addView(itemView);
		}
		
		// 오른쪽 열은 왼쪽 열이 끝난 번호부터 시작
		int rightStart = i;
		// Runs from where the left column stopped to the last entry. If the left column already
		// reached the end, this column stays empty. Its rows hide row_marker, which left-column
		// rows keep.
		for (i = rightStart; i < EslsData.getContentDetails().size(); i++)
		{
			final View itemView = LayoutInflater.from(this.context).inflate(Layout.answer_sheet_row, null);
			itemView.setTag(i);
			
			// 정답표 각 항목의 크기 조정
			rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(this.displayMetrics.heightPixels / 21.33), 0.0f);
			((LinearLayout)itemView.findViewById(Id.row_layout)).setLayoutParams(rowLayoutParams);
			((ImageView)itemView.findViewById(Id.row_marker)).setVisibility(View.GONE);
			

			// The first right-column row never gets a divider. After that, every fifth row counted
			// from rightStart gets one, except the last entry. With rightStart 50 and 100 entries,
			// indices 54, 59 … 94 get it and 99 does not.
			if(i != rightStart)
			{
				if ((i - rightStart + 1) % 5 == 0
						&& (i + 1) != EslsData.getContentDetails().size())
					((ImageView)itemView.findViewById(Id.row_divider)).setBackgroundResource(Drawable.row_divider_line);
			}
			
			// 하이라이트 대상 행 초기 상태로 설정 (음영처리)
			if(i >= highlightStart && i <= highlightEnd)
				((LinearLayout)itemView.findViewById(Id.row_layout)).setBackgroundColor(Color.parseColor("#f2fafa"));
			// 정답표 행에 선택한 답과 문항 번호 표시
			bindItemView(itemView, i);
			// 행 선택 시 해당 문항 번호를 저장하고 닫음
			((LinearLayout)itemView.findViewById(Id.row_layout)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The stored index is the absolute entry index, not a position within this
					// column.
					selectedIndex = Integer.parseInt(itemView.getTag().toString());
					dismiss();
				}
			});

			
			// OMR카드 오른쪽 부분에 행 추가
			((LinearLayout)headerView.findViewById(Id.right_column)).addView(itemView);
		}
		// 생성된 섹션을 하나의 OMR카드에 추가
		((LinearLayout)findViewById(Id.answer_sheet_container)).addView(headerView);
	}
	
	/**
	 * Returns -1 unless a row was tapped before the dialog closed; the value stays readable after
	 * dismiss.
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	@Override
	public void onClick(View view)
	{
		// answer_sheet_panel is wired to this listener as well but matches none of these ids, so a
		// tap on it leaves the dialog open.
		int id = view.getId();
		if(id == Id.answer_sheet_header || id == Id.answer_sheet_close_button || id == Id.answer_sheet_dismiss_area)
		{
			// Closing this way always reports no selection.
			selectedIndex = -1;
			dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window attributes as a whole, setting only the
		// dim-behind flag and a dim amount of 0.8.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		this.getWindow().setAttributes(lpWindow);
		
		this.getWindow().setWindowAnimations(Style.dialog_animation);
		
		setContentView(Layout.dialog_answer_sheet);

		// The width is the screen width less 100 pixels, so 1080 becomes 980. The header's copy is
		// replaced a few lines later, so only answer_sheet_content keeps this width.
		rowLayoutParams = new LayoutParams(displayMetrics.widthPixels - 100, LayoutParams.MATCH_PARENT, 0.0f);
		findViewById(Id.answer_sheet_header).setLayoutParams(rowLayoutParams);
		((LinearLayout)findViewById(Id.answer_sheet_content)).setLayoutParams(rowLayoutParams);

		// 1920 / 13.2 truncates to 145 pixels for the header height, and the width wraps its
		// content.
		rowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(displayMetrics.heightPixels / 13.2), 0.0f);
		findViewById(Id.answer_sheet_header).setLayoutParams(rowLayoutParams);
		((ImageButton)findViewById(Id.answer_sheet_close_button)).setImageResource(Drawable.close_button);
		
		((ImageButton)findViewById(Id.answer_sheet_close_button)).setOnClickListener(this);
		
		findViewById(Id.answer_sheet_header).setOnClickListener(this);
		findViewById(Id.answer_sheet_dismiss_area).setOnClickListener(this);
		((LinearLayout)findViewById(Id.answer_sheet_panel)).setOnClickListener(this);
		
		// Runs last because it looks up views inside the content set above.
		buildAnswerSheet();
	}
}
