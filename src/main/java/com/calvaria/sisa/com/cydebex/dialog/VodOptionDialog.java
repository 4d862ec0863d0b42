/*
 * Lets the user pick one of three video options and stores the choice as the string "0", "1" or
 * "2" in the Setting preferences. The key is "vod" followed by the current footer url and text.
 * onCreate sizes the title, the options and the close button to the screen, reads the stored
 * choice and paints that option as selected. onClick writes the new choice and closes. Both sides
 * build the same key, so the option shown as selected next time matches the last choice made for
 * that footer.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.PreferenceUtils;

public class VodOptionDialog extends Dialog implements
		View.OnClickListener {

	int optionIndex = 0;

	Context context;
	private LinearLayout.LayoutParams layoutParams;
	private DisplayMetrics displayMetrics;
	
	public VodOptionDialog(Context context){

        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        // The display metrics are captured once, at construction, so onCreate sizes its views from
        // the screen as it was then.
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();

	}

	@Override
	public void onClick(View v) {

		int clickIndex = v.getId();
		
		// The close button matches none of these branches, so it only dismisses the dialog and
		// leaves the stored choice unchanged.
		if(clickIndex == Resources2.Id.vod_option_first){
			PreferenceUtils.putString(context,"Setting","vod"+ EslsData.footer.url+EslsData.footer.text,"0");
		}else if(clickIndex==Resources2.Id.vod_option_second){
			PreferenceUtils.putString(context,"Setting","vod"+ EslsData.footer.url+EslsData.footer.text,"1");
		}else if(clickIndex==Resources2.Id.vod_option_third){
			PreferenceUtils.putString(context,"Setting","vod"+ EslsData.footer.url+EslsData.footer.text,"2");
		}

		dismiss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		   wlp.flags = 2;
		   wlp.dimAmount = 0.8f;
		   getWindow().setAttributes(wlp);
		   setContentView(Resources2.Layout.dialog_vod_option);

   		   // The width is the screen width minus a 15.42th of it, and the height is a 12.8th of
   		   // the screen height, each cut to an int. On a 1080 by 1920 screen that gives 1080 - 70
   		   // = 1010 by 150 pixels. All five views share this one params object, with weight 0.
   		   layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels-(int)(displayMetrics.widthPixels/15.42),(int)(displayMetrics.heightPixels/12.8),0.0f);

		   ((TextView)findViewById(Resources2.Id.vod_option_title)).setLayoutParams(layoutParams);
		   ((TextView)findViewById(Resources2.Id.vod_option_first)).setLayoutParams(layoutParams);
		   ((TextView)findViewById(Resources2.Id.vod_option_second)).setLayoutParams(layoutParams);
		   ((TextView)findViewById(Resources2.Id.vod_option_third)).setLayoutParams(layoutParams);
		   ((Button)findViewById(Resources2.Id.vod_option_close)).setLayoutParams(layoutParams);

		   ((TextView)findViewById(Resources2.Id.vod_option_first)).setOnClickListener(this);
		   ((TextView)findViewById(Resources2.Id.vod_option_second)).setOnClickListener(this);
		   ((TextView)findViewById(Resources2.Id.vod_option_third)).setOnClickListener(this);
		   ((Button)findViewById(Resources2.Id.vod_option_close)).setOnClickListener(this);
		   
		   // A missing preference falls back to "0", so the first option is highlighted by
		   // default. A stored value outside 0 to 2 highlights nothing, and a non-numeric one
		   // makes parseInt throw here.
		   int dd = Integer.parseInt(PreferenceUtils.getString2(context, "Setting","vod"+ EslsData.footer.url+EslsData.footer.text, "0"));

		   switch (dd){
			   case 0:
				   ((TextView)findViewById(Resources2.Id.vod_option_first)).setBackgroundColor(Color.parseColor("#064aa0"));
				   ((TextView)findViewById(Resources2.Id.vod_option_first)).setTextColor(Color.parseColor("#ffffff"));
				   break;
			   case 1:
				   ((TextView)findViewById(Resources2.Id.vod_option_second)).setBackgroundColor(Color.parseColor("#064aa0"));
				   ((TextView)findViewById(Resources2.Id.vod_option_second)).setTextColor(Color.parseColor("#ffffff"));
				   break;
			   case 2:
				   ((TextView)findViewById(Resources2.Id.vod_option_third)).setBackgroundColor(Color.parseColor("#064aa0"));
				   ((TextView)findViewById(Resources2.Id.vod_option_third)).setTextColor(Color.parseColor("#ffffff"));
				   break;
		   }


	}


}
