/*
 * Menu screen for account recovery: it makes the three recovery rows visible and starts the
 * matching activity when one is tapped. The phone row opens PassEditActivity, the mail row opens
 * MailNextActivity, and the security-question row opens SecurityActivity, which leads on to
 * ResetActivity.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.views.my.PassEditActivity;

public class RetrievePwdActivity extends Activity implements View.OnClickListener{
	RelativeLayout phone,maill,security;
	private TextView my_title_name,m_tv_qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_forget_choice_layout);
		AppControl. addActivityApp(this);
		initView();
	}

	public void initView(){
		phone = (RelativeLayout) findViewById(R.id.ch_phone_ll);
		maill = (RelativeLayout) findViewById(R.id.ch_maill_ll);
		security = (RelativeLayout) findViewById(R.id.ch_security_ll);
		my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		m_tv_qq = (TextView) findViewById(R.id.tv_qq);
		my_title_name.setText("找回账号密码");
		// The layout is shared with FindPwdActivity and starts with the three rows hidden.
		findViewById(R.id.ch_content_ll).setVisibility(View.VISIBLE);
		phone.setVisibility(View.VISIBLE);
		maill.setVisibility(View.VISIBLE);
		security.setVisibility(View.VISIBLE);
		// This activity listens on all three rows. onClick picks the target by view id, and any
		// other id does nothing.
		phone.setOnClickListener(this);
		maill.setOnClickListener(this);
		security.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ch_phone_ll:
			startActivity(new Intent(this, PassEditActivity.class));
			break;
		case R.id.ch_maill_ll:
			
			startActivity(new Intent(this, MailNextActivity.class));
			break;
		case R.id.ch_security_ll:
			startActivity(new Intent(this, SecurityActivity.class));
			break;
		default:
			break;
		}
	}

}
