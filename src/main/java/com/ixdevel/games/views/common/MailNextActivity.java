/*
 * Shows the screen that follows a mailbox binding step; its only action is the next button, which
 * opens ResetActivity marked as the mail path.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;

/**
 * @Description:邮箱绑定，点击下一步
 */

public class MailNextActivity extends Activity implements View.OnClickListener {

	private TextView next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_maill_callback_layout);
		AppControl.addActivityApp(this);
		next = (TextView) findViewById(R.id.next_tv);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == next) {
			// ResetActivity is told which path led here through the "flag" extra. The
			// security-question screen sends "question" instead of "mail".
			startActivity(new Intent(this, ResetActivity.class).putExtra("flag", "mail"));
		}
	}

}
