/*
 * Complaint entry screen. onCreate inflates the layout, registers the activity through
 * AppControl.addActivityApp and binds the start view, and a click on that view opens
 * NextComplainActivity.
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
 * 投诉
 *
 */
public class ComplainActivity extends Activity implements View.OnClickListener {

	private TextView start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_complain_layout);
		AppControl.addActivityApp(this);
		initView();
	}

	public void initView() {
		// initView must run after setContentView, because findViewById searches the inflated
		// layout and the start view must exist before this activity can become its click listener.
		start = (TextView) findViewById(R.id.start_complain_tv);
		start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_complain_tv:
			startActivity(new Intent(ComplainActivity.this,
					NextComplainActivity.class));
			break;

		}
	}
}
