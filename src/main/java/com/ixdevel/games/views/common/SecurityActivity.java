/*
 * Security-question step of password recovery: it fills a spinner with fixed question prompts and,
 * when next is tapped, starts ResetActivity with flag "question". Only the flag extra is put on
 * that intent, so the selected question is not carried forward.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;

public class SecurityActivity extends Activity implements View.OnClickListener {
	private ArrayAdapter<String> adapter;
	private Spinner securitySp;
	private TextView next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_security_layout);
		AppControl. addActivityApp(this);
		initView();
	}

	public void initView(){
		securitySp = (Spinner) findViewById(R.id.ch_security_sp);
		next = (TextView) findViewById(R.id.next_tv);
		// Shows each entry of m_Countries with the platform's simple_spinner_item layout.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_Countries);
		securitySp.setAdapter(adapter);
		//那么在这里需要定义监听器。
		securitySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				String s = m_Countries[position];
				parent.setVisibility(View.VISIBLE);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		next.setOnClickListener(this);
	}
	
	
    /**
     * Entry 0 is a prompt rather than a question, so the selectable questions sit at positions 1
     * to 5.
     */
    private static final String[] m_Countries =
        {"请选择密保问题", "您的生日是？", "您最熟悉的好友名字是？", "对您影响最大的人是？", "您对自己身体那个部位最满意？", "您认识李明？"};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_tv:
			startActivity(new Intent(this, ResetActivity.class).putExtra("flag", "question"));
			break;
		default:
			break;
		}
	}
}
