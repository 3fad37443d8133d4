/*
 * Backend stand-in: stands in for the game platform's own servers, which cannot be reached from
 * here (switch.api.example, switch.api.app.example, switch.api.games.example,
 * switch.api.app.games.example, switch.api.gameportal.example, api.example, api.games.example,
 * api.vendor.example, app.vendor.example, test.api.example, h5.games.example). It listens on
 * port 80 of the address the hosts file gives (127.0.0.1) and routes by Host header and path; the JVM reaches it through
 * -Djdk.net.hosts.file=stubs/hosts, which maps those names to 127.0.0.1.
 *
 * It answers every endpoint the app's biz classes call (Api), with accounts, catalogue, gifts,
 * tasks, scratch cards, wallet and orders kept in memory (Store, seeded from backend-data.json),
 * checks each request's Sign as HttpBizBase computes it, and serves images, APK files and the
 * web pages the app opens (Pages). Orders are created unpaid and stay unpaid: markPaid, a call a
 * test makes in-process, is the only way one becomes paid; nothing over HTTP can do it.
 *
 * One instance runs per JVM, also across class loaders (a plain JUnit test and Robolectric's
 * sandbox share it): the running one is registered as a platform MBean and the control calls go
 * through it.
 */
package com.ixdevel.games.backend;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public final class BackendServer {

	/** The control interface of the running stand-in (JDK types only, so any class loader can call it). */
	public interface ControlMBean {
		String call(String op, String arg);
	}

	private static final String NAME = "com.ixdevel.games.backend:type=BackendServer";

	private BackendServer() {
	}

	/**
	 * Starts the stand-in, or returns a handle to the one already running in this JVM.
	 *
	 * @throws IllegalStateException when the port (80, or -Dbackend.port) is held by another process
	 */
	public static synchronized BackendServer start() {
		try {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			ObjectName on = new ObjectName(NAME);
			if (!mbs.isRegistered(on)) {
				Store store = new Store(dataFile());
				Engine engine = new Engine(store);
				int port = Integer.getInteger("backend.port", 80);
				try {
					engine.start(port);
				} catch (BindException e) {
					throw new IllegalStateException("Backend stand-in: cannot listen on " + Engine.address().getHostAddress() + ":" + port
							+ " - the address is in use by another process (another run of the stand-in?). "
							+ "Stop that process, or for the self-check only pass -Dbackend.port=<free port>.", e);
				}
				mbs.registerMBean(new StandardMBean(new Control(engine), ControlMBean.class), on);
			}
			return new BackendServer();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Backend stand-in could not start: " + e, e);
		}
	}

	/** Whether a stand-in runs in this JVM. */
	public static boolean isRunning() {
		try {
			return ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(NAME));
		} catch (Exception e) {
			return false;
		}
	}

	private static String call(String op, String arg) {
		try {
			return (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), "call",
					new Object[] {op, arg}, new String[] {String.class.getName(), String.class.getName()});
		} catch (Exception e) {
			throw new IllegalStateException("Backend stand-in is not running (" + e + ")", e);
		}
	}

	/** Stops the stand-in of this JVM. */
	public void stop() {
		if (isRunning()) {
			call("stop", null);
		}
	}

	/** The port it listens on. */
	public int port() {
		return Integer.parseInt(call("port", null));
	}

	/** Test-only: pays an unpaid order and credits its account. Never reachable over HTTP. */
	public boolean markPaid(String orderNo) {
		return Boolean.parseBoolean(call("markPaid", orderNo));
	}

	/** Status of an order: "1" unpaid, "3" paid, null if unknown. */
	public String orderStatus(String orderNo) {
		return call("orderStatus", orderNo);
	}

	/** The order numbers created for an account, oldest first, separated by commas. */
	public String orders(String account) {
		return call("orders", account);
	}

	/** The code of the last SMS "sent" to the phone (verification, payment or initial password), or null. */
	public String lastSmsCode(String phone) {
		return call("lastSmsCode", phone);
	}

	/** The text of the last SMS "sent" to the phone, or null. */
	public String lastSms(String phone) {
		return call("lastSms", phone);
	}

	/** The confirmation link of the last mail "sent" to the address, or null. */
	public String lastMailLink(String email) {
		return call("lastMailLink", email);
	}

	/** The shipping address last sent for a scratch-card prize the account won, or null. */
	public String prizeAddress(String account) {
		return call("prizeAddress", account);
	}

	/** An account as JSON (id, name, nick, phone, email, question, money, points, grow, binds), or null. */
	public String userInfo(String account) {
		return call("user", account);
	}

	/** Test-only: the level an account has reached in a game (what first-pay tasks check). */
	public boolean setGameLevel(String account, long gameId, int level) {
		return Boolean.parseBoolean(call("setLevel", account + "," + gameId + "," + level));
	}

	/** The versionCode the update check offers (the data file offers 1, the app's own). */
	public void setOfferedVersion(int versionCode) {
		call("setVersion", String.valueOf(versionCode));
	}

	/** The number of requests it is answering now. */
	public int busy() {
		return Integer.parseInt(call("busy", null));
	}

	/**
	 * Test-only: every request for the path (as "/Api/Rank", any host) gets this status and body until reset, as a
	 * faulty server would answer; a null body stops it.
	 */
	public void answer(String path, int status, String body) {
		call("answer", body == null ? path : path + " " + status + " " + body);
	}

	/** Drops every change and reloads the data file. */
	public void reset() {
		call("reset", null);
	}

	/** Runs the stand-in until the process is ended (for a start command outside the tests). */
	public static void main(String[] args) throws InterruptedException {
		BackendServer s = start();
		System.out.println("Backend stand-in listening on 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	static File dataFile() {
		String p = System.getProperty("backend.data");
		if (p != null) {
			return new File(p);
		}
		String rel = "stubs/server/backend-data.json";
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			if (new File(d, rel).isFile()) {
				return new File(d, rel);
			}
		}
		try {
			File d = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; d != null; d = d.getParentFile()) {
				if (new File(d, rel).isFile()) {
					return new File(d, rel);
				}
			}
		} catch (Exception ignored) {
			// fall through
		}
		throw new IllegalStateException("Backend stand-in: " + rel + " not found (set -Dbackend.data=<file>)");
	}

	/** The control side, living in the class loader that started the server. */
	static final class Control implements ControlMBean {
		private final Engine engine;

		Control(Engine engine) {
			this.engine = engine;
		}

		@Override
		public String call(String op, String arg) {
			Store s = engine.store;
			synchronized (s) {
				switch (op) {
				case "stop":
					engine.stop();
					try {
						ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName(NAME));
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					return null;
				case "port":
					return String.valueOf(engine.port());
				case "busy":
					return String.valueOf(engine.busy.get());
				case "markPaid":
					return String.valueOf(engine.api.markPaid(arg));
				case "orderStatus": {
					Store.Order o = s.order(arg);
					return o == null ? null : o.status;
				}
				case "orders": {
					Store.User u = s.userByAccount(arg);
					StringBuilder b = new StringBuilder();
					for (Store.Order o : s.orders) {
						if (u != null && (o.userId == u.id || o.payerId == u.id)) {
							b.append(b.length() == 0 ? "" : ",").append(o.no);
						}
					}
					return b.toString();
				}
				case "lastSmsCode": {
					Store.Message m = s.lastMessage(s.sms, arg);
					return m == null ? null : m.code;
				}
				case "lastSms": {
					Store.Message m = s.lastMessage(s.sms, arg);
					return m == null ? null : m.text;
				}
				case "lastMailLink": {
					Store.Message m = s.lastMessage(s.mails, arg);
					return m == null ? null : m.link;
				}
				case "prizeAddress": {
					Store.User u = s.userByAccount(arg);
					String address = null;
					for (Store.Win w : s.wins) {
						if (u != null && w.userId == u.id && w.address != null) {
							address = w.address;
						}
					}
					return address;
				}
				case "user": {
					Store.User u = s.userByAccount(arg);
					if (u == null) {
						return null;
					}
					Map<String, Object> m = Json.obj("UserID", u.id, "UserName", u.name, "NickName", u.nick,
							"Phone", u.phone, "Email", u.email, "QuestionID", u.questionId, "Money", u.money,
							"Point", u.point, "Grow", u.grow, "Binds", new java.util.LinkedHashMap<String, Object>(u.binds),
							"Gifts", u.gifts.size(), "Locked", u.locked);
					return Json.write(m);
				}
				case "setLevel": {
					String[] a = arg.split(",");
					Store.User u = s.userByAccount(a[0]);
					if (u == null) {
						return "false";
					}
					u.levels.put(Long.parseLong(a[1].trim()), Integer.parseInt(a[2].trim()));
					return "true";
				}
				case "setVersion":
					s.offeredVersion = Integer.parseInt(arg);
					return null;
				case "answer": {
					int space = arg.indexOf(' ');
					if (space < 0) {
						engine.forced.remove(Engine.norm(arg));
					} else {
						engine.forced.put(Engine.norm(arg.substring(0, space)), arg.substring(space + 1));
					}
					return null;
				}
				case "reset":
					engine.forced.clear();
					try {
						s.load();
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					return null;
				default:
					throw new IllegalArgumentException("unknown control call " + op);
				}
			}
		}
	}
}
