/*
 * Opens WebActivity, H5WebViewActivity and WebViewActivity with the extras each reads. For each
 * page it checks the title, the address the WebView loaded, and that this address answers 200 over
 * HTTP. The H5 and help pages build their address from the logged-in user, so the test logs in
 * before opening them. A second test seeds each WebView's history and checks that Back first goes
 * to the previous page, then finishes the activity.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.WebActivity;
import com.ixdevel.games.views.main.H5WebViewActivity;
import com.ixdevel.games.views.main.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/** The web pages (WebActivity, H5WebViewActivity, WebViewActivity) load their page from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/** Starts the page, checks its title, and returns the address it loaded after checking the stand-in serves it. */
	private String load(Class<? extends Activity> page, Intent intent, String title) throws Exception {
		// setClass points the caller's intent at the page under test and keeps its extras.
		Activity activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
		assertEquals(title, ((TextView) activity.findViewById(R.id.ch_my_title_name)).getText().toString());
		String url = shadowOf((WebView) activity.findViewById(R.id.wv_webview)).getLastLoadedUrl();
		// The URL is also the assertion message, so a failed status names the page that failed.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		c.disconnect();
		return url;
	}

	@Test
	public void webPagesLoadTheirAddresses() throws Exception {
		String link = "http://switch.api.app.example/Activity/1.html";
		assertEquals(link, load(WebActivity.class, new Intent().putExtra("Link", link), "详情"));
		assertTrue(Session.login("test001", "123456"));
		// UserID 10001 belongs to test001; the intent is empty, so the page takes it from the
		// logged-in session.
		assertEquals("http://h5.games.example/Game/List.aspx?UserID=10001",
				load(H5WebViewActivity.class, new Intent(), "H5游戏"));
		String help = load(WebViewActivity.class, new Intent().putExtra("sdk", "app"), "帮助中心");
		// Only the prefix and the PUserName parameter are required; the rest of the query is not
		// checked.
		assertTrue(help, help.startsWith("http://switch.api.example/SDK/SDKHelp.aspx?") && help.contains("PUserName=test001"));
	}

	/** Presses the Back key as the system delivers it: down, then up. */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backGoesBackInThePageThenClosesIt() {
		for (Class<? extends Activity> page : java.util.Arrays.asList(WebActivity.class, H5WebViewActivity.class, WebViewActivity.class)) {
			// Every page gets both Link and sdk, so each finds the extra it reads.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("Link", "http://switch.api.app.example/Activity/1.html")
					.putExtra("sdk", "app");
			Activity activity = Robolectric.buildActivity(page, intent).setup().get();
			WebView web = (WebView) activity.findViewById(R.id.wv_webview);
			String first = shadowOf(web).getLastLoadedUrl();
			// Robolectric's WebView keeps no history of its own: the page's first screen, then a link followed in it
			shadowOf(web).pushEntryToHistory(first);
			shadowOf(web).pushEntryToHistory("http://switch.api.app.example/Activity/2.html");
			// The first Back leaves the followed link and keeps the page open at its first
			// address. The second Back, with nothing left to go back to, finishes it.
			back(activity);
			assertFalse(activity.isFinishing());
			assertEquals(first, web.getUrl());
			back(activity);
			assertTrue(page.getSimpleName(), activity.isFinishing());
		}
	}
}
