/*
 * Test that starts the app under Robolectric and saves a picture of its first window. With the
 * system property start set to sdk, it launches HomeSdkActivity with the extras a game passes,
 * each of which can be overridden by a system property. Otherwise it launches HomeActivity as a
 * launcher start. It then runs the main looper for three seconds of real time so replies to the
 * start-up requests are shown, and draws the window into a PNG under target.
 */
package com.ixdevel.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.HomeSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app as the launcher does (or, with -Dstart=sdk, as a game does),
 * against the backend stand-in, and saves what its window shows to target/start-app.png or target/start-sdk.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		// BackendServer is started so the start-up requests get answers. Session.backend is not
		// called here, so no reset runs.
		BackendServer.start();
		boolean sdk = "sdk".equals(System.getProperty("start"));
		Intent intent;
		Activity activity;
		if (sdk) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.putExtra("sdk", "sdk");
			intent.putExtra("sdk_appid", System.getProperty("sdk_appid", "1001"));
			intent.putExtra("sdk_appkey", System.getProperty("sdk_appkey", "LSFW4O7T3W41K0Q1"));
			intent.putExtra("sdk_appsourceid", System.getProperty("sdk_appsourceid", "1"));
			intent.putExtra("sdk_appuserid", System.getProperty("sdk_appuserid", "0"));
			intent.putExtra("usercenter", "usercenter");
			activity = Robolectric.buildActivity(HomeSdkActivity.class, intent).setup().get();
		} else {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		}
		Wait.settle(3000);
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
		// still yields a 1×1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target", sdk ? "start-sdk.png" : "start-app.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("start: window saved to " + out.getAbsolutePath());
	}
}
