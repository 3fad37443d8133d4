/*
 * Part of the backend stand-in (see BackendServer): what the platform's servers serve besides the
 * API: images (small generated PNGs), the APK files the update and download jobs fetch, and the
 * plain web pages the app opens in its WebViews (activities, articles, draws, tasks, SDK forum and
 * help, H5 game list, the mail confirmation link).
 */
package com.ixdevel.games.backend;

import com.ixdevel.games.backend.Engine.Refusal;
import com.ixdevel.games.backend.Engine.Reply;
import com.ixdevel.games.backend.Engine.Req;
import com.ixdevel.games.backend.Engine.Scheme;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pages {

	private final Store s;
	private final Map<String, byte[]> cache = new HashMap<>();

	Pages(Store store) {
		this.s = store;
	}

	void register(Engine e) {
		e.prefix("*", "/Images/", Scheme.NONE, Refusal.TEXT, this::image);
		e.prefix("*", "/files/", Scheme.NONE, Refusal.TEXT, this::file);
		e.prefix("switch.api.app.example", "/Activity/", Scheme.NONE, Refusal.HTML, this::activity);
		e.prefix("switch.api.app.example", "/Article/", Scheme.NONE, Refusal.HTML, this::article);
		e.prefix("switch.api.app.example", "/Draw/", Scheme.NONE, Refusal.HTML, this::draw);
		e.prefix("switch.api.app.example", "/Task/", Scheme.NONE, Refusal.HTML, this::task);
		e.route("switch.api.example", "/Api/MailVerify.ashx", Scheme.NONE, Refusal.HTML, this::mailVerify);
		e.route("switch.api.example", "/SDK/SDKHelp.aspx", Scheme.GP, Refusal.HTML, this::help);
		e.route("switch.api.gameportal.example", "/SDK/SDKForum.aspx", Scheme.GP, Refusal.HTML, this::forum);
		e.route("h5.games.example", "/Game/List.aspx", Scheme.NONE, Refusal.HTML, this::h5List);
	}

	static String mailAction(String type) {
		switch (type) {
		case "1": return "邮箱解绑";
		case "2": return "邮箱绑定";
		case "3": return "更换绑定邮箱";
		default: return "找回密码";
		}
	}

	private static long id(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		int dot = name.indexOf('.');
		try {
			return Long.parseLong(dot < 0 ? name : name.substring(0, dot));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---- images and files ----

	Reply image(Req r) {
		String p = r.path.toLowerCase();
		int w = 120;
		int h = 120;
		if (p.contains("icon") || p.contains("/type/") || p.contains("/task/") || p.contains("/prize/")) {
			w = 96;
			h = 96;
		} else if (p.contains("shot")) {
			w = 240;
			h = 400;
		} else if (p.contains("banner") || p.contains("activity") || p.contains("draw") || p.contains("bottom")
				|| p.contains("splash")) {
			w = 480;
			h = 200;
		} else if (p.contains("corner")) {
			w = 32;
			h = 32;
		}
		int rgb = (r.path.hashCode() & 0x7f7f7f) + 0x404040;
		Reply reply = Reply.bytes("image/png", png(w, h, rgb));
		reply.headers.put("Cache-Control", "max-age=3600");
		return reply;
	}

	/** A solid PNG with a darker frame. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			int dark = (rgb >> 1) & 0x7f7f7f;
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					int c = x < 3 || y < 3 || x >= w - 3 || y >= h - 3 ? dark : rgb;
					raw.write(c >> 16 & 0xff);
					raw.write(c >> 8 & 0xff);
					raw.write(c & 0xff);
				}
			}
			Deflater d = new Deflater();
			d.setInput(raw.toByteArray());
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (!d.finished()) {
				z.write(buf, 0, d.deflate(buf));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream i = new DataOutputStream(ihdr);
			i.writeInt(w);
			i.writeInt(h);
			i.write(new byte[] {8, 2, 0, 0, 0});
			chunk(o, "IHDR", ihdr.toByteArray());
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt((int) crc.getValue());
	}

	/** /files/NAME.apk: the app's own APK or a game's, as a small ZIP; honours "Range: bytes=N-". */
	Reply file(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		String label = null;
		if (name.equalsIgnoreCase(s.apkFile)) {
			label = "游戏中心 versionCode " + s.offeredVersion;
		} else {
			for (Store.Game g : s.games) {
				if (name.equalsIgnoreCase(g.packName + ".apk")) {
					label = g.name + " " + g.version;
				}
			}
		}
		if (label == null) {
			return Reply.notFound();
		}
		byte[] body = cache.computeIfAbsent(name.toLowerCase() + "@" + label, k -> apk(k));
		String range = r.headers.get("Range");
		Reply reply;
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] p = range.substring(6).split("-", -1);
			int from = Integer.parseInt(p[0]);
			int to = p[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(p[1]));
			if (from >= body.length) {
				reply = Reply.text("");
				reply.status = 416;
				reply.headers.put("Content-Range", "bytes */" + body.length);
				return reply;
			}
			byte[] part = java.util.Arrays.copyOfRange(body, from, to + 1);
			reply = Reply.bytes("application/vnd.android.package-archive", part);
			reply.status = 206;
			reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		} else {
			reply = Reply.bytes("application/vnd.android.package-archive", body);
		}
		reply.headers.put("Accept-Ranges", "bytes");
		reply.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
		return reply;
	}

	/** A ZIP (the container an APK is) holding a note and 256 KB of stored filler. */
	private static byte[] apk(String label) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				z.putNextEntry(new ZipEntry("assets/stand-in.txt"));
				z.write(("Placeholder package served by the backend stand-in: " + label + "\n")
						.getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
				byte[] filler = new byte[256 * 1024];
				new Random(label.hashCode()).nextBytes(filler);
				ZipEntry e = new ZipEntry("assets/data.bin");
				e.setMethod(ZipEntry.STORED);
				e.setSize(filler.length);
				CRC32 crc = new CRC32();
				crc.update(filler);
				e.setCrc(crc.getValue());
				z.putNextEntry(e);
				z.write(filler);
				z.closeEntry();
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- web pages ----

	Reply activity(Req r) {
		Store.Activity a = s.activity(id(r));
		if (a == null) {
			return Reply.notFound();
		}
		Store.Game g = s.game(a.gameId);
		return Reply.html(a.title, "<p>活动时间：" + a.start + " 至 " + a.end + "（" + Api.state(a.start, a.end) + "）</p>"
				+ "<img src=\"" + Api.APP_HOST + "/Images/activity/" + a.id + ".png\" width=\"100%\">"
				+ "<p>" + Engine.esc(a.content) + "</p>" + (g == null ? "" : "<p>相关游戏：" + Engine.esc(g.name) + "</p>"));
	}

	Reply article(Req r) {
		Store.Article a = s.article(id(r));
		if (a == null) {
			return Reply.notFound();
		}
		Store.Game g = s.game(a.gameId);
		return Reply.html(a.title, "<p>" + a.addDate + "</p><p>" + Engine.esc(g == null ? "" : g.name) + "："
				+ Engine.esc(g == null ? "" : g.describe) + "</p>");
	}

	Reply draw(Req r) {
		Store.Scratch sc = s.scratch(id(r));
		if (sc == null) {
			return Reply.notFound();
		}
		StringBuilder b = new StringBuilder("<p>" + Engine.esc(sc.remark) + "</p><p>活动时间：" + sc.begin + " 至 "
				+ sc.end + "，每日" + sc.perDay + "次刮奖机会</p><ul>");
		for (Store.Prize p : sc.prizes) {
			if (p.type != 0) {
				b.append("<li>").append(Engine.esc(p.name)).append("</li>");
			}
		}
		return Reply.html(sc.name, b.append("</ul>").toString());
	}

	Reply task(Req r) {
		Store.Task t = s.task(id(r));
		if (t == null) {
			return Reply.notFound();
		}
		return Reply.html(t.name, "<p>" + Engine.esc(t.memo) + "</p><p>奖励：" + t.point + "草花豆</p><p>活动时间："
				+ t.start + " 至 " + t.end + "</p>");
	}

	private Store.User pageUser(Req r) {
		Store.User u = s.userByAccount(r.get("PUserName").trim());
		return u != null && u.pwdMd5.equalsIgnoreCase(r.get("PassWord").trim()) ? u : null;
	}

	Reply forum(Req r) {
		Store.App app = s.app(r.num("AppID", -1));
		Store.User u = pageUser(r);
		StringBuilder b = new StringBuilder("<p>" + (u == null ? "游客您好，登录后可发帖。" : "欢迎，"
				+ Engine.esc(u.nick.isEmpty() ? u.name : u.nick)) + "</p><ul>");
		for (Store.Article a : s.articles) {
			if (app == null || app.gameId == 0 || a.gameId == app.gameId) {
				b.append("<li><a href=\"").append(Api.APP_HOST).append("/Article/").append(a.id).append(".html\">")
						.append(Engine.esc(a.title)).append("</a></li>");
			}
		}
		return Reply.html((app == null ? "" : app.name) + "攻略论坛", b.append("</ul>").toString());
	}

	Reply help(Req r) {
		Store.User u = pageUser(r);
		return Reply.html("帮助FAQ", (u == null ? "" : "<p>账号：" + Engine.esc(u.name) + "</p>")
				+ "<dl><dt>忘记密码怎么办？</dt><dd>可通过绑定的手机、邮箱或密保问题找回。</dd>"
				+ "<dt>草花币是什么？</dt><dd>平台通用货币，1元可充值10草花币。</dd>"
				+ "<dt>草花豆有什么用？</dt><dd>完成任务获得，可用于领取礼包。</dd></dl>");
	}

	Reply h5List(Req r) {
		StringBuilder b = new StringBuilder("<ul>");
		for (Store.Game g : s.games) {
			if (g.typeId == 2 || g.typeId == 5) {
				b.append("<li><img src=\"").append(Api.GAMES_HOST).append(Api.iconPath(g)).append("\" width=\"48\"> ")
						.append(Engine.esc(g.name)).append("</li>");
			}
		}
		Store.User u = s.userById(r.num("UserID", -1));
		return Reply.html("H5小游戏", (u == null ? "" : "<p>" + Engine.esc(u.name) + "，点击即玩</p>") + b + "</ul>");
	}

	/** The link of a mail sent by SendEmail.ashx; type 4 asks for the new password (NewPwd). */
	Reply mailVerify(Req r) {
		Store.MailToken t = s.mailTokens.get(r.get("Token"));
		if (t == null || t.used || t.time.isBefore(LocalDateTime.now().minusHours(24))) {
			return Reply.html("链接无效", "<p>该链接无效或已过期，请重新发送邮件。</p>");
		}
		Store.User u = s.userById(t.userId);
		if (u == null) {
			return Reply.html("链接无效", "<p>账号不存在。</p>");
		}
		switch (t.type) {
		case "1":
		case "3":
			if (!t.email.equalsIgnoreCase(u.email)) {
				return Reply.html("链接无效", "<p>该邮箱已不是账号绑定的邮箱。</p>");
			}
			u.email = "";
			t.used = true;
			return Reply.html(mailAction(t.type), "<p>账号" + Engine.esc(u.name) + "已解除与" + Engine.esc(t.email)
					+ "的绑定" + (t.type.equals("3") ? "，请在客户端绑定新邮箱" : "") + "。</p>");
		case "2":
			Store.User other = s.userByEmail(t.email);
			if (other != null && other != u) {
				return Reply.html("绑定失败", "<p>该邮箱已绑定其他账号。</p>");
			}
			u.email = t.email;
			t.used = true;
			return Reply.html("邮箱绑定", "<p>账号" + Engine.esc(u.name) + "已绑定邮箱" + Engine.esc(t.email) + "。</p>");
		default:
			String pwd = r.get("NewPwd");
			if (pwd.length() < 6 || pwd.length() > 20) {
				return Reply.html("找回密码", "<p>账号：" + Engine.esc(u.name) + "</p><form method=\"get\">"
						+ "<input type=\"hidden\" name=\"Token\" value=\"" + t.token + "\">"
						+ "新密码（6-20位）：<input type=\"password\" name=\"NewPwd\"> <input type=\"submit\" value=\"确定\"></form>");
			}
			u.pwdMd5 = Store.md5(pwd);
			t.used = true;
			return Reply.html("找回密码", "<p>账号" + Engine.esc(u.name) + "的密码已重置，请使用新密码登录。</p>");
		}
	}
}
