/*
 * Checks the BackendServer over HTTP with no app code involved: a login is built with signed query
 * parameters, and the reply body separates success, wrong password and refused signature. Each
 * test starts the server and resets its data, so a password changed by another test does not leak
 * in.
 */
package com.ixdevel.games.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;

/**
 * Self-check of the backend stand-in: a login signed the way HttpBizBase.GetParams signs it,
 * sent to api.vendor.example through the hosts file (-Djdk.net.hosts.file=stubs/hosts).
 */
public class BackendServerTest {

	private static BackendServer server;

	/** The stand-in with its data as shipped (a test before may have changed test001's password). */
	@Before
	public void startServer() {
		server = BackendServer.start();
		server.reset();
	}

	private static String md5(String s) throws Exception {
		byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		// Signum 1 keeps the digest non-negative, and %032x pads to 32 hex digits so leading zero
		// bytes survive.
		return String.format("%032x", new BigInteger(1, h));
	}

	/** NSDKLogin.ashx with the GetParams layout; the Sign is MD5(values in order + AppKey). */
	private static String login(String password, boolean badSign) throws Exception {
		String[][] p = {{"AppID", "0"}, {"UserID", "0"}, {"SourceID", "0"}, {"PUserName", "test001"},
				{"PPassword", md5(password)}, {"DeviceNo", "866000000000001"}, {"Times", "20261215120000"}};
		StringBuilder query = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (String[] kv : p) {
			// The query and the signed value string are built in the same array order, so
			// reordering the array would change the sign.
			query.append(kv[0]).append('=').append(kv[1]).append('&');
			values.append(kv[1]);
		}
		String sign = md5(values + "ABCD");
		// With badSign the real sign is hashed again, giving a well-formed value that cannot
		// match.
		query.append("Sign=").append(badSign ? md5("x" + sign) : sign);
		int port = server.port();
		// The port is written only when it is not 80, which keeps the URL in its default form.
		URL url = new URL("http://api.vendor.example" + (port == 80 ? "" : ":" + port) + "/Api/NSDKLogin.ashx?" + query);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		// Every case, refusals included, is expected to answer 200; the outcome is read from the
		// body.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}

	@Test
	public void signedLoginSucceeds() throws Exception {
		String reply = login("123456", false);
		// A pipe-separated reply whose first field is 1, followed by fields for test001.
		assertTrue(reply, reply.startsWith("1|10001|test001|"));
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		String reply = login("654321", false);
		assertTrue(reply, reply.startsWith("0|"));
	}

	@Test
	public void wrongSignIsRefused() throws Exception {
		String reply = login("123456", true);
		assertEquals("0|签名错误", reply);
	}
}
