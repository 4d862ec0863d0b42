package com.calvaria.sisa.com.cydebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.util.EslsData;

/**
 * 회원정보 수정. Shows the member data of the login (ID, e-mail, phone); the edit button opens
 * the member's site, where the data is kept, in the browser.
 */
public class activity_modifyInfo extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackHeader("회원정보 수정");

		linearLayout.removeAllViews();
		contentView = LayoutInflater.from(this).inflate(Resources2.Layout.modify_info, null);
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f);
		contentView.setLayoutParams(layoutParams);
		EslsData.ExamInfo info = EslsData.getExamInfos().get(0);
		((TextView) contentView.findViewById(Resources2.Id.modify_id)).setText("ID : " + EslsData.footer.text);
		((TextView) contentView.findViewById(Resources2.Id.modify_email)).setText("e-mail : " + info.region);
		((TextView) contentView.findViewById(Resources2.Id.modify_phone)).setText("휴대폰 : " + info.host + "-" + info.token + "-" + info.key);
		contentView.findViewById(Resources2.Id.modify_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String site = EslsData.footer.url;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site.startsWith("http") ? site : "https://" + site)));
			}
		});
		linearLayout.addView(contentView);
	}
}
