package com.ixdevel.games.views.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Click listener that starts WebActivity from the stored context and passes the stored link as the
 * "Link" extra.
 */
public class WebOnClikListenter implements View.OnClickListener{
	Context context;
	String link;
	public WebOnClikListenter(Context context,String link){
		this.context=context;
		this.link=link;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(context,WebActivity.class);
		intent.putExtra("Link",link);
		context.startActivity(intent);
	}
	
}
