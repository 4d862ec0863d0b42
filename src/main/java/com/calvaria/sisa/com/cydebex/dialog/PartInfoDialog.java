/*
 * Shows a dimmed, animated dialog with a header sized from the screen height and an image chosen
 * by AppState2.selectedSubTab and by how many entries EslsData.getContentDetails() holds. onCreate
 * does all the setup, and onClick dismisses the dialog for the ids it checks.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.calvaria.sisa.com.cydebex.Resources2.Drawable;
import com.calvaria.sisa.com.cydebex.Resources2.Id;
import com.calvaria.sisa.com.cydebex.Resources2.Layout;
import com.calvaria.sisa.com.cydebex.Resources2.Style;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

/**
 * Dimmed overlay that shows an info image for the sub-tab in AppState2.selectedSubTab. A tap on the
 * close button or the dismiss area closes it.
 */
public class PartInfoDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	

	/**
	 * Holds the header size; it is assigned only once, in onCreate.
	 */
	private LayoutParams rowLayoutParams;
	private DisplayMetrics displayMetrics;
	
	public PartInfoDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.context = context;
		displayMetrics = this.context.getApplicationContext().getResources().getDisplayMetrics();
	}
	
	@Override
	public void onClick(View view)
	{
		// part_info_panel is also registered with this listener, but its id is not in this check,
		// so tapping it keeps the dialog open.
		int id = view.getId();
		if(id == Id.part_info_close_area || id == Id.part_info_close_button || id == Id.part_info_dismiss_area)
		{
			dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The window attributes are replaced with a fresh set that carries only the dim flag and a
		// dim amount of 0.8.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		this.getWindow().setAttributes(lpWindow);
		
		this.getWindow().setWindowAnimations(Style.dialog_animation);
		
		setContentView(Layout.dialog_part_info);
		
		// The header height is heightPixels / 13.2 truncated, which is 145 on a 1920-pixel screen.
		rowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(displayMetrics.heightPixels / 13.2), 0.0f);
		findViewById(Id.part_info_header).setLayoutParams(rowLayoutParams);
	
		// Tabs 1 to 7 each pick an image. Any other value sets none, leaving whatever background
		// the layout declares.
		switch(AppState2.selectedSubTab)
		{
		case 1:
			// Tabs 1 and 5 switch to the _full image only above 100 entries, so exactly 100 still
			// uses the plain image.
			if(EslsData.getContentDetails().size() > 100)
				findViewById(Id.part_info_image).setBackgroundResource(Drawable.part1_info_full);
			else
				findViewById(Id.part_info_image).setBackgroundResource(Drawable.part1_info);
			break;
		case 2:
			findViewById(Id.part_info_image).setBackgroundResource(Drawable.part2_info);
			break;
		case 3:
			findViewById(Id.part_info_image).setBackgroundResource(Drawable.part3_info);
			break;
		case 4:
			findViewById(Id.part_info_image).setBackgroundResource(Drawable.part4_info);
			break;
		case 5:
			if(EslsData.getContentDetails().size() > 100)
				findViewById(Id.part_info_image).setBackgroundResource(Drawable.part5_info_full);
			else
				findViewById(Id.part_info_image).setBackgroundResource(Drawable.part5_info);
			break;
		case 6:
			findViewById(Id.part_info_image).setBackgroundResource(Drawable.part6_info);
			break;
		case 7:
			findViewById(Id.part_info_image).setBackgroundResource(Drawable.part7_info);
			break;
		}

		((ImageButton)findViewById(Id.part_info_close_button)).setOnClickListener(this);
		findViewById(Id.part_info_dismiss_area).setOnClickListener(this);
		((LinearLayout)findViewById(Id.part_info_panel)).setOnClickListener(this);
	}
}
