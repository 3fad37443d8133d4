/*
 * Robolectric test of ChangeQuestionActivity when InquireSecret.ashx returns the question without
 * a status field. After logging in, it fixes that reply and opens the screen with isQuestion 1. It
 * waits with Wait.quiet until the reply has been handled, and the question text view must then
 * still be empty.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.common.ChangeQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the security question (更改密保问题) when the server's reply carries no status. */
@RunWith(RobolectricTestRunner.class)
public class ChangeQuestionTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
	}

	@Test
	public void questionReplyWithoutStatusLeavesTheScreenOpen() {
		assertTrue(Session.login("test001", "123456"));
		// The body carries a Result array holding the question's Content and nothing else.
		backend.answer("/Api/InquireSecret.ashx", 200, "[{\"Result\":[{\"Content\":\"您出生的城市是？\"}]}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeQuestionActivity.class).putExtra("isQuestion", "1");
		Activity check = Robolectric.buildActivity(ChangeQuestionActivity.class, intent).setup().get();
		assertTrue(Wait.quiet());
		assertEquals("", ((TextView) check.findViewById(R.id.ch_question_edt)).getText().toString());
	}
}
