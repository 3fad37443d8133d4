/*
 * Part of the backend stand-in (see BackendServer): the endpoints of the platform's servers that
 * the app's biz classes (biz/http/*HttpBiz) call, each answering in the shape its parser reads.
 */
package com.ixdevel.games.backend;

import com.ixdevel.games.backend.Engine.Refusal;
import com.ixdevel.games.backend.Engine.Reply;
import com.ixdevel.games.backend.Engine.Req;
import com.ixdevel.games.backend.Engine.Scheme;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Api {

	static final String APP_HOST = "http://switch.api.app.example";
	static final String GAMES_HOST = "http://api.games.example";

	private final Store s;
	private final Engine e;

	Api(Store store, Engine engine) {
		this.s = store;
		this.e = engine;
	}

	void register() {
		// switch.api.app.example: activities, gifts, SMS, payment (RD / RD4)
		String h = "switch.api.app.example";
		e.route(h, "/Api/Activity", Scheme.RD, Refusal.ARRAY, this::activity);
		e.route(h, "/Api/Gift", Scheme.RD, Refusal.ARRAY, this::giftList);
		e.route(h, "/Api/GiftCount", Scheme.RD, Refusal.OBJECT, this::giftCount);
		e.route(h, "/Api/Message", Scheme.RD, Refusal.ARRAY, this::smsJson);
		e.route(h, "/Api/Pay", Scheme.RD, Refusal.ARRAY, r -> pay(r, false));
		e.route(h, "/Api/TencentPay", Scheme.RD, Refusal.ARRAY, r -> pay(r, false));
		e.route(h, "/Api/UnionPayMent.ashx", Scheme.RD, Refusal.ARRAY, r -> pay(r, false));
		e.route(h, "/Api/WeChatPay.ashx", Scheme.RD, Refusal.ARRAY, r -> pay(r, true));
		e.route(h, "/Api/SendCode.ashx", Scheme.RD, Refusal.ARRAY, this::sendPayCode);
		e.route(h, "/Api/BankInfo.ashx", Scheme.RD, Refusal.ARRAY, this::bankInfo);
		e.route(h, "/Api/CreditPay.ashx", Scheme.RD, Refusal.ARRAY, r -> cardPay(r, "2"));
		e.route(h, "/Api/DebitPay.ashx", Scheme.RD, Refusal.ARRAY, r -> cardPay(r, "1"));
		e.route(h, "/Api/QueryOrder.ashx", Scheme.RD, Refusal.ARRAY, this::queryOrder);
		e.route(h, "/Api/PaySuccess.ashx", Scheme.RD, Refusal.ARRAY, this::paySuccess);
		e.route(h, "/Api/Refresh", Scheme.RD, Refusal.ARRAY, this::refresh);
		// switch.api.example: SMS, mail, home, square, discount, wallet
		h = "switch.api.example";
		e.route(h, "/Api/SendMsg.ashx", Scheme.GP, Refusal.PIPE, this::smsPipe);
		e.route(h, "/Api/SendEmail.ashx", Scheme.GP, Refusal.PIPE, this::sendMail);
		e.route(h, "/Api/Ads", Scheme.RD, Refusal.OBJECT, this::ads);
		e.route(h, "/Api/Square", Scheme.RD, Refusal.OBJECT, this::square);
		e.route(h, "/Api/CmdActivity", Scheme.RD, Refusal.OBJECT, this::cmdActivity);
		e.route(h, "/Api/Discount", Scheme.RD, Refusal.ARRAY, this::discount);
		e.route(h, "/Api/UserMoeny.ashx", Scheme.GP, Refusal.PIPE, this::userMoney);
		// api.games.example: catalogue (RD)
		h = "api.games.example";
		e.route(h, "/Api/Rank", Scheme.RD, Refusal.OBJECT, this::rank);
		e.route(h, "/Api/GameType", Scheme.RD, Refusal.OBJECT, this::gameTypes);
		e.route(h, "/Api/GameTypeList", Scheme.RD, Refusal.ARRAY, this::gameTypeList);
		e.route(h, "/Api/GameName", Scheme.RD, Refusal.OBJECT, this::gameNames);
		e.route(h, "/Api/GameDetial", Scheme.RD, Refusal.OBJECT, this::gameDetail);
		// api.example: gift sorts and details, first-pay tasks (RD)
		h = "api.example";
		e.route(h, "/Api/GiftSort", Scheme.RD, Refusal.ARRAY, this::giftSort);
		e.route(h, "/Api/GiftDetial", Scheme.RD, Refusal.ARRAY, this::giftDetail);
		e.route(h, "/Api/IApp/RechargeIn", Scheme.RD, Refusal.OBJECT, this::rechargeIn);
		e.route(h, "/Api/IApp/GainIn", Scheme.RD, Refusal.ARRAY, this::gainIn);
		// switch.api.games.example: records (GP, JSON objects)
		h = "switch.api.games.example";
		e.route(h, "/Api/WalletLog.ashx", Scheme.GP, Refusal.OBJECT, this::walletLog);
		e.route(h, "/Api/PlatformOrder.ashx", Scheme.GP, Refusal.OBJECT, this::platformOrders);
		e.route(h, "/Api/OrderList.ashx", Scheme.GP, Refusal.OBJECT, this::orderList);
		// switch.api.app.games.example: scratch cards, tasks, draws (RD)
		h = "switch.api.app.games.example";
		e.route(h, "/Api/IApp/GetScratch", Scheme.RD, Refusal.ARRAY, this::getScratch);
		e.route(h, "/Api/IApp/LoginIn", Scheme.RD, Refusal.OBJECT, this::scratchChances);
		e.route(h, "/Api/IApp/GetGiftsIn", Scheme.RD, Refusal.OBJECT, this::scratchPrizes);
		e.route(h, "/Api/IApp/ScratchIn", Scheme.RD, Refusal.ARRAY, this::scratchIn);
		e.route(h, "/Api/IApp/AddUpdateAddress", Scheme.RD, Refusal.ARRAY, this::address);
		e.route(h, "/Api", Scheme.RD, Refusal.OBJECT, this::act);
		// api.vendor.example: accounts (GP, pipe text)
		h = "api.vendor.example";
		e.route(h, "/Ads.html", Scheme.NONE, Refusal.PIPE, this::startAd);
		e.route(h, "/Api/ThirdBindOut.ashx", Scheme.GP, Refusal.PIPE, this::thirdUnbind);
		e.route(h, "/Api/ThirdBind.ashx", Scheme.GP, Refusal.PIPE, this::thirdBind);
		e.route(h, "/Api/InquireSecret.ashx", Scheme.GP, Refusal.ARRAY, this::questions);
		e.route(h, "/Api/LabelCorner.ashx", Scheme.GP, Refusal.ARRAY, this::labels);
		e.route(h, "/Api/UpdatePwdBySecret.ashx", Scheme.GP, Refusal.PIPE, this::pwdBySecret);
		e.route(h, "/Api/CheckSecret.ashx", Scheme.GP, Refusal.PIPE, this::checkSecret);
		e.route(h, "/Api/UpdateSecret.ashx", Scheme.GP, Refusal.PIPE, r -> setSecret(r, false));
		e.route(h, "/Api/NBindSecret.ashx", Scheme.GP, Refusal.PIPE, r -> setSecret(r, true));
		e.route(h, "/Api/CheckSalf.ashx", Scheme.GP, Refusal.PIPE, this::checkSafety);
		e.route(h, "/Api/UpdatePwd.ashx", Scheme.GP_OR_RD, Refusal.INT, this::updatePwd);
		e.route(h, "/Api/NSDKLogin.ashx", Scheme.GP, Refusal.PIPE, this::login);
		e.route(h, "/Api/UpdatePhone.ashx", Scheme.GP, Refusal.TEXT, this::updatePhone);
		e.route(h, "/Api/NRegister.ashx", Scheme.GP, Refusal.PIPE, this::register);
		// app.vendor.example: nickname, points, my gifts, version (RD)
		h = "app.vendor.example";
		e.route(h, "/Api/UpPwd", Scheme.RD, Refusal.ARRAY, this::resetPwdByMobile);
		e.route(h, "/Api/UpName", Scheme.RD, Refusal.ARRAY, this::setNick);
		e.route(h, "/Api/Points", Scheme.RD, Refusal.ARRAY, this::takeGift);
		e.route(h, "/Api/MyGift", Scheme.RD, Refusal.ARRAY, this::myGifts);
		e.route(h, "/Api/Reg", Scheme.RD, Refusal.OBJECT, this::reg);
		e.route(h, "/API/Android.ashx", Scheme.RD_ACT, Refusal.OBJECT, this::version);
		e.route(h, "/Api/DownUrl", Scheme.RD, Refusal.ARRAY, this::downUrl);
		// test.api.example: notices
		e.prefix("test.api.example", "/PostList/", Scheme.NONE, Refusal.OBJECT, this::notices);
	}

	// ---- reply helpers ----

	static Reply ok(Object result) {
		return Reply.json(Json.arr(Json.obj("Status", "1", "Result", result)));
	}

	static Reply fail(Object result) {
		return Reply.json(Json.arr(Json.obj("Status", "0", "Result", result)));
	}

	static Reply pipe(Object... fields) {
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < fields.length; k++) {
			if (k > 0) {
				b.append('|');
			}
			b.append(fields[k] instanceof Double ? Store.plain((Double) fields[k]) : String.valueOf(fields[k]));
		}
		return Reply.text(b.toString());
	}

	static String iconPath(Store.Game g) {
		return "/Images/game/" + g.id + "/icon.png";
	}

	static String downUrl(Store.Game g) {
		return GAMES_HOST + "/files/" + g.packName + ".apk";
	}

	/** The items of one page plus the totals the list screens read. */
	static <T> List<T> page(List<T> all, long pageIndex, long pageSize, long[] totals) {
		long size = pageSize <= 0 ? 10 : pageSize;
		long index = pageIndex <= 0 ? 1 : pageIndex;
		totals[0] = all.size();
		totals[1] = (all.size() + size - 1) / size;
		int from = (int) Math.min(all.size(), (index - 1) * size);
		int to = (int) Math.min(all.size(), from + size);
		return new ArrayList<>(all.subList(from, to));
	}

	/** Like page, but a page past the last answers the last page's rows (as /Api/Rank and the paged /Api/GameTypeList do). */
	static <T> List<T> pageOrLast(List<T> all, long pageIndex, long pageSize, long[] totals) {
		List<T> rows = page(all, pageIndex, pageSize, totals);
		return rows.isEmpty() && totals[1] > 0 ? page(all, totals[1], pageSize, totals) : rows;
	}

	private static final java.util.regex.Pattern DATE = java.util.regex.Pattern.compile(
			"(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*");

	/** Reads "2026-12-01 10:00:00", "2026/1/1 0:00:00", "2026/01/01 00:00" or "2026-12-01". */
	static LocalDateTime time(String t) {
		java.util.regex.Matcher m = DATE.matcher(t.trim());
		if (!m.matches()) {
			throw new IllegalArgumentException("bad date in data: " + t);
		}
		return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
				m.group(5) == null ? 0 : Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
	}

	static boolean ongoing(String start, String end) {
		LocalDateTime now = LocalDateTime.now();
		return !now.isBefore(time(start)) && !now.isAfter(time(end));
	}

	static String state(String start, String end) {
		LocalDateTime now = LocalDateTime.now();
		if (now.isBefore(time(start))) {
			return "未开始";
		}
		return now.isAfter(time(end)) ? "已结束" : "进行中";
	}

	static boolean mobile(String m) {
		return m != null && m.matches("1\\d{10}");
	}

	Map<String, Object> gameModel(Store.Game g) {
		String type = s.typeName(g);
		return Json.obj("ID", g.id, "Name", g.name, "Icon", GAMES_HOST + iconPath(g), "Size", g.size,
				"Text", type, "Type", type, "TypeID", g.typeId, "Describe", g.describe, "DownUrl", downUrl(g),
				"PackName", g.packName, "Version", g.version, "Downloads", g.downloads, "AddDate", g.addDate);
	}

	Map<String, Object> activityModel(Store.Activity a) {
		return Json.obj("ID", String.valueOf(a.id), "Img", APP_HOST + "/Images/activity/" + a.id + ".png",
				"Title", a.title, "Link", APP_HOST + "/Activity/" + a.id + ".html", "DownUrl", "",
				"StartTime", a.start.substring(0, 10), "EndTime", a.end.substring(0, 10),
				"Status", state(a.start, a.end), "ArticleClass_ID", "20", "GameID", a.gameId);
	}

	Map<String, Object> drawModel(Store.Scratch sc) {
		return Json.obj("ID", String.valueOf(sc.id), "Img", APP_HOST + "/Images/draw/" + sc.id + ".png",
				"Title", sc.name, "Link", APP_HOST + "/Draw/" + sc.id + ".html", "DownUrl", "",
				"StartTime", sc.begin.substring(0, 10), "EndTime", sc.end.substring(0, 10),
				"Status", state(sc.begin, sc.end), "GameID", sc.gameId, "TotalPage", 1);
	}

	Map<String, Object> giftModel(Store.Gift g) {
		Store.Game game = s.game(g.gameId);
		return Json.obj("ID", String.valueOf(g.id), "Game_ID", String.valueOf(g.gameId),
				"GameID", String.valueOf(g.gameId), "GameName", game == null ? "" : game.name, "Name", g.name,
				"Description", g.content, "ListImg", game == null ? "" : GAMES_HOST + iconPath(game),
				"SalePoint", String.valueOf(g.salePoint), "CNum", g.free.size(), "IsCmd", g.isCmd ? "1" : "0",
				"CardNoList", "");
	}

	Map<String, Object> taskModel(Store.Task t) {
		String img = APP_HOST + "/Images/task/" + t.id + ".png";
		return Json.obj("ID", String.valueOf(t.id), "Img", img, "Img_1", img, "Title", t.name, "Name", t.name,
				"Memo", t.memo, "Point", String.valueOf(t.point), "Leavl", t.level, "StarDate", t.start,
				"EndDate", t.end, "Link", APP_HOST + "/Task/" + t.id + ".html");
	}

	// ---- activities, gifts, square ----

	Reply activity(Req r) {
		long type = r.num("Type", 0);
		List<Store.Activity> l = new ArrayList<>();
		for (Store.Activity a : s.activities) {
			if (type == 0 || (type == 1 && ongoing(a.start, a.end)) || (type == 2 && a.recommend)) {
				l.add(a);
			}
		}
		l.sort(Comparator.comparing((Store.Activity a) -> time(a.start)).reversed());
		long[] t = new long[2];
		List<Object> out = new ArrayList<>();
		for (Store.Activity a : page(l, r.num("PageIndex", 1), r.num("PageSize", 4), t)) {
			Map<String, Object> m = activityModel(a);
			m.put("TotalPage", t[1]);
			m.put("TotalRecord", t[0]);
			out.add(m);
		}
		return out.isEmpty() ? fail(new ArrayList<>()) : ok(out);
	}

	Reply giftList(Req r) {
		long[] t = new long[2];
		List<Object> out = new ArrayList<>();
		for (Store.Gift g : page(s.gifts, r.num("PageIndex", 1), r.num("PageSize", 6), t)) {
			Map<String, Object> m = giftModel(g);
			m.put("TotalRecord", t[0]);
			m.put("TotalPage", t[1]);
			out.add(m);
		}
		return out.isEmpty() ? fail(new ArrayList<>()) : ok(out);
	}

	Reply giftCount(Req r) {
		Store.Gift g = s.gift(r.num("GiftID", -1));
		return g == null ? Reply.json(new ArrayList<>()) : Reply.json(Json.arr(giftModel(g)));
	}

	Reply square(Req r) {
		List<Object> gift = new ArrayList<>();
		for (Store.Gift g : s.gifts) {
			if (g.isCmd && gift.size() < 4) {
				gift.add(giftModel(g));
			}
		}
		List<Object> draw = new ArrayList<>();
		for (Store.Scratch sc : s.scratches) {
			if (ongoing(sc.begin, sc.end)) {
				draw.add(drawModel(sc));
			}
		}
		List<Object> act = new ArrayList<>();
		for (Store.Activity a : s.activities) {
			if (a.recommend && ongoing(a.start, a.end) && act.size() < 3) {
				act.add(activityModel(a));
			}
		}
		List<Object> task = new ArrayList<>();
		for (Store.Task t : s.tasks) {
			if (ongoing(t.start, t.end) && task.size() < 4) {
				task.add(taskModel(t));
			}
		}
		if (draw.isEmpty()) {
			return fail("暂无数据");
		}
		return ok(Json.arr(Json.obj("Gift", gift, "Draw", draw, "Activity", act, "Task", task)));
	}

	Reply cmdActivity(Req r) {
		List<Object> out = new ArrayList<>();
		for (Store.Activity a : s.activities) {
			if (a.recommend) {
				out.add(activityModel(a));
			}
		}
		return ok(out);
	}

	Reply ads(Req r) {
		List<Object> top = new ArrayList<>();
		int n = 0;
		for (Store.Link l : s.banners) {
			top.add(linkModel(l, "banner", ++n));
		}
		List<Object> bottom = new ArrayList<>();
		n = 0;
		for (Store.Link l : s.bottom) {
			bottom.add(linkModel(l, "bottom", ++n));
		}
		List<Store.Game> byDownloads = new ArrayList<>(s.games);
		byDownloads.sort(Comparator.comparingLong((Store.Game g) -> g.downloads).reversed());
		List<Object> hot = new ArrayList<>();
		List<Object> good = new ArrayList<>();
		for (Store.Game g : byDownloads) {
			if (g.hot) {
				hot.add(gameModel(g));
			}
			if (g.good) {
				good.add(gameModel(g));
			}
		}
		return ok(Json.arr(Json.obj("Top", top, "Bottom", bottom, "Hot", hot, "Good", good)));
	}

	private Map<String, Object> linkModel(Store.Link l, String kind, int n) {
		Store.Game g = s.game(l.gameId);
		return Json.obj("ID", l.id, "Img", APP_HOST + "/Images/" + kind + "/" + n + ".png", "Title", l.title,
				"Link", g == null ? l.id : "", "DownUrl", g == null ? "" : downUrl(g));
	}

	// ---- catalogue ----

	Reply rank(Req r) {
		String type = r.get("Type");
		List<Store.Game> l = new ArrayList<>(s.games);
		if (type.equals("1")) {
			l.sort(Comparator.comparing((Store.Game g) -> g.addDate).reversed());
		} else {
			l.sort(Comparator.comparingLong((Store.Game g) -> g.downloads).reversed());
		}
		long[] t = new long[2];
		List<Object> out = new ArrayList<>();
		for (Store.Game g : pageOrLast(l, r.num("PageIndex", 1), r.num("PageSize", 6), t)) {
			Map<String, Object> m = gameModel(g);
			m.put("TotalPage", t[1]);
			m.put("TotalRecord", t[0]);
			out.add(m);
		}
		return Reply.json(Json.arr(Json.obj("Status", out.isEmpty() ? "0" : "1", "Result", out)));
	}

	Reply gameTypes(Req r) {
		List<Object> out = new ArrayList<>();
		for (Store.Category c : s.categories) {
			int count = 0;
			for (Store.Game g : s.games) {
				count += g.typeId == c.id ? 1 : 0;
			}
			out.add(Json.obj("ID", c.id, "TypeName", c.name, "Icon", GAMES_HOST + "/Images/type/" + c.id + ".png",
					"Count", count));
		}
		return ok(out);
	}

	Reply gameTypeList(Req r) {
		List<Store.Game> l = new ArrayList<>();
		for (Store.Game g : s.games) {
			boolean match;
			if (r.has("Type")) {
				match = String.valueOf(g.typeId).equals(r.get("Type").trim()) || s.typeName(g).equals(r.get("Type").trim());
			} else if (r.has("ID")) {
				match = String.valueOf(g.id).equals(r.get("ID").trim());
			} else if (r.has("Name")) {
				String key = r.get("Name").trim().toLowerCase();
				match = !key.isEmpty() && (g.name.toLowerCase().contains(key) || s.typeName(g).contains(key)
						|| g.packName.toLowerCase().contains(key));
			} else {
				match = true;
			}
			if (match) {
				l.add(g);
			}
		}
		l.sort(Comparator.comparingLong((Store.Game g) -> g.downloads).reversed());
		long[] t = new long[2];
		List<Store.Game> items = r.has("PageIndex") ? pageOrLast(l, r.num("PageIndex", 1), r.num("PageSize", 10), t) : l;
		if (!r.has("PageIndex")) {
			t[0] = l.size();
			t[1] = l.isEmpty() ? 0 : 1;
		}
		List<Object> out = new ArrayList<>();
		for (Store.Game g : items) {
			out.add(Json.obj("ID", String.valueOf(g.id), "Name", g.name, "Img_1", GAMES_HOST + iconPath(g),
					"Icon", GAMES_HOST + iconPath(g), "Describe", g.describe, "DownUrl", downUrl(g),
					"TypeName", s.typeName(g), "Size", Store.plain(g.size), "PackName", g.packName,
					"Version", g.version, "TotalRecord", String.valueOf(t[0]), "TotalPage", String.valueOf(t[1])));
		}
		return Reply.json(Json.arr(Json.obj("Status", out.isEmpty() ? "0" : "1", "Result", out)));
	}

	Reply gameNames(Req r) {
		List<Object> out = new ArrayList<>();
		for (Store.Game g : s.games) {
			out.add(Json.obj("ID", String.valueOf(g.id), "Name", g.name));
		}
		return ok(out);
	}

	Reply gameDetail(Req r) {
		Store.Game g = s.game(r.num("GameID", -1));
		if (g == null) {
			return fail(new ArrayList<>());
		}
		Map<String, Object> info = Json.obj("ID", String.valueOf(g.id), "Name", g.name, "PackName", g.packName,
				"Version", g.version, "Icon", GAMES_HOST + iconPath(g), "Text", s.typeName(g),
				"Size", Store.plain(g.size), "Describe", g.describe, "DownUrl", downUrl(g));
		for (int k = 1; k <= 5; k++) {
			info.put("Img" + k, GAMES_HOST + "/Images/game/" + g.id + "/shot" + k + ".png");
		}
		List<Store.Article> arts = new ArrayList<>();
		for (Store.Article a : s.articles) {
			if (a.gameId == g.id) {
				arts.add(a);
			}
		}
		arts.sort(Comparator.comparing((Store.Article a) -> a.addDate).reversed());
		List<Object> act = new ArrayList<>();
		if (arts.size() >= 2) {
			for (Store.Article a : arts.subList(0, 2)) {
				act.add(Json.obj("ID", String.valueOf(a.id), "Title", a.title,
						"Link", APP_HOST + "/Article/" + a.id + ".html", "ArticleClass_ID", a.classId, "Img", "",
						"DownUrl", "", "StartTime", a.addDate.substring(0, 10), "EndTime", "", "Status", ""));
			}
		}
		List<Object> cmd = new ArrayList<>();
		for (Store.Game o : s.games) {
			if (o.typeId == g.typeId && o.id != g.id && cmd.size() < 4) {
				cmd.add(Json.obj("ID", String.valueOf(o.id), "Name", o.name, "Icon", GAMES_HOST + iconPath(o),
						"PackName", o.packName, "DownUrl", downUrl(o)));
			}
		}
		return ok(Json.arr(Json.obj("GameInfo", Json.arr(info), "Activity", act, "Cmd", cmd)));
	}

	// ---- gift sorts and details ----

	Reply giftSort(Req r) {
		long gameId;
		if (r.has("GameID")) {
			gameId = r.num("GameID", -1);
		} else {
			long appId = r.num("AppID", -1);
			Store.App a = s.app(appId);
			gameId = a != null && a.gameId != 0 ? a.gameId : appId;
		}
		Store.Game g = s.game(gameId);
		if (g == null) {
			return fail("无数据");
		}
		Map<String, Object> gameInfo = Json.obj("ID", String.valueOf(g.id), "Icon", GAMES_HOST + iconPath(g),
				"Img", GAMES_HOST + "/Images/game/" + g.id + "/banner.png", "PackName", g.packName,
				"DownUrl", downUrl(g), "GameName", g.name, "Describe", g.describe, "Content", g.describe);
		List<Object> giftInfo = new ArrayList<>();
		for (Store.Gift gift : s.gifts) {
			if (gift.gameId == g.id) {
				giftInfo.add(Json.obj("GiftID", String.valueOf(gift.id), "GiftName", gift.name,
						"Content", gift.content, "Icon", GAMES_HOST + iconPath(g), "BalanceCount", gift.free.size(),
						"SalePoint", String.valueOf(gift.salePoint), "GameName", g.name));
			}
		}
		return ok(Json.arr(Json.obj("GameInfo", Json.arr(gameInfo), "GiftInfo", giftInfo)));
	}

	Reply giftDetail(Req r) {
		Store.Gift gift = s.gift(r.num("GiftID", -1));
		if (gift == null) {
			return fail(new ArrayList<>());
		}
		Store.Game g = s.game(gift.gameId);
		return ok(Json.arr(Json.obj("GiftID", String.valueOf(gift.id), "GiftName", gift.name,
				"Content", gift.content, "Explain", gift.explain, "Points", String.valueOf(gift.salePoint),
				"Img", "/Images/game/" + g.id + "/banner.png", "Icon", iconPath(g), "GameName", g.name,
				"Game_ID", String.valueOf(g.id), "DownUrl", downUrl(g), "PackName", g.packName,
				"BalanceCount", String.valueOf(gift.free.size()))));
	}

	/** Taking a gift code: spends the gift's points, gives a code and lowers the count. */
	Reply takeGift(Req r) {
		Store.User u = s.userById(r.num("UserID", -1));
		Store.Gift g = s.gift(r.num("productID", -1));
		if (u == null) {
			return fail("请先登录");
		}
		if (g == null) {
			return fail("礼包不存在");
		}
		boolean tao = g.free.isEmpty();
		if (!tao) {
			for (Store.TakenGift t : u.gifts) {
				if (t.giftId == g.id) {
					return fail("您已领取过该礼包");
				}
			}
		}
		if (u.point < g.salePoint) {
			return fail("草花豆不足");
		}
		String code;
		if (tao) {
			if (g.issued.isEmpty()) {
				return fail("礼包已领完");
			}
			code = g.issued.get(s.random.nextInt(g.issued.size()));
		} else {
			code = g.free.remove(0);
			g.issued.add(code);
			Store.TakenGift t = new Store.TakenGift();
			t.giftId = g.id;
			t.code = code;
			t.time = Store.now();
			u.gifts.add(t);
		}
		if (g.salePoint > 0) {
			u.point -= g.salePoint;
			s.log(u, "5", "礼包", 0, -g.salePoint, 0, (tao ? "淘号：" : "领取礼包：") + g.name);
		}
		return ok(code);
	}

	Reply myGifts(Req r) {
		Store.User u = s.userById(r.num("UserID", -1));
		if (u == null || u.gifts.isEmpty()) {
			return fail("暂无礼包");
		}
		List<Store.TakenGift> l = new ArrayList<>(u.gifts);
		java.util.Collections.reverse(l);
		long[] t = new long[2];
		List<Object> out = new ArrayList<>();
		for (Store.TakenGift tg : page(l, r.num("PageIndex", 1), r.num("PageSize", 200), t)) {
			Store.Gift g = s.gift(tg.giftId);
			Store.Game game = s.game(g.gameId);
			out.add(Json.obj("ID", String.valueOf(g.id), "Img", iconPath(game), "CardNo", tg.code, "Name", g.name,
					"GameName", game.name, "AddDateTime", tg.time, "TotalRecord", String.valueOf(t[0]),
					"TotalPage", String.valueOf(t[1])));
		}
		return out.isEmpty() ? fail("暂无礼包") : ok(out);
	}

	// ---- first-pay tasks ----

	Reply rechargeIn(Req r) {
		Store.User u = s.userById(r.num("memberID", -1));
		long gameId = r.num("gameID", -1);
		List<Object> out = new ArrayList<>();
		for (Store.FirstPay f : s.firstPays) {
			if (f.gameId != gameId) {
				continue;
			}
			boolean on = ongoing(f.start, f.end + " 23:59:59");
			String doStatus;
			if (u != null && u.firstPayClaimed.contains(f.id)) {
				doStatus = "1";
			} else if (u != null && u.levels.getOrDefault(gameId, 0) >= f.level) {
				doStatus = "0";
			} else {
				doStatus = "3";
			}
			out.add(Json.obj("ID", String.valueOf(f.id), "Name", f.name, "Num", f.num, "Money", f.money,
					"MainStatus", on ? "1" : "0", "DoStatus", doStatus, "Leavl", String.valueOf(f.level),
					"StarDate", f.start, "EndDate", f.end));
		}
		if (out.isEmpty()) {
			out.add(Json.obj("ID", "0", "Name", "", "Num", "0", "Money", "0", "MainStatus", "0", "DoStatus", "3",
					"Leavl", "0", "StarDate", "", "EndDate", ""));
		}
		return Reply.json(out);
	}

	Reply gainIn(Req r) {
		Store.User u = s.userById(r.num("memberID", -1));
		long workId = r.num("workId", -1);
		Store.FirstPay f = null;
		for (Store.FirstPay x : s.firstPays) {
			if (x.id == workId) {
				f = x;
			}
		}
		String result;
		if (u == null) {
			result = "请先登录";
		} else if (f == null) {
			result = "奖励不存在";
		} else if (u.firstPayClaimed.contains(f.id)) {
			result = "您已领取过该奖励";
		} else if (u.phone.isEmpty()) {
			result = "您还未绑定手机，请先绑定手机";
		} else if (u.levels.getOrDefault(f.gameId, 0) < f.level) {
			result = "任务未完成";
		} else {
			u.firstPayClaimed.add(f.id);
			double coins = Double.parseDouble(f.money) * 10;
			s.log(u, "9", "首充奖励", Double.parseDouble(f.money), 0, 0, f.name);
			u.money += coins;
			result = "";
		}
		return Reply.json(Json.arr(Json.obj("Status", result.isEmpty() ? "1" : "0", "Result", result)));
	}

	// ---- scratch cards ----

	Reply getScratch(Req r) {
		long gameId = r.num("GameID", -1);
		if (s.game(gameId) == null && s.app(gameId) != null) {
			gameId = s.app(gameId).gameId; // the SDK gift page (IAllGift) sends its AppID as GameID
		}
		for (Store.Scratch sc : s.scratches) {
			if (sc.gameId == gameId && ongoing(sc.begin, sc.end)) {
				return ok(Json.arr(Json.obj("ScratchInfo", Json.arr(Json.obj("ID", String.valueOf(sc.id),
						"ImgUrl", "/Images/draw/" + sc.id + ".png", "Name", sc.name,
						"Game_ID", String.valueOf(sc.gameId), "Remark", sc.remark, "ScratchCount", sc.perDay,
						"Status", "4", "Sort", sc.sort, "BeginTime", sc.begin, "EndTime", sc.end,
						"AddDateTime", sc.begin)))));
			}
		}
		return fail(new ArrayList<>());
	}

	Reply scratchChances(Req r) {
		Store.Scratch sc = s.scratch(r.num("scratchID", -1));
		if (sc == null) {
			return ok("0");
		}
		long userId = r.num("memberID", 0);
		return ok(String.valueOf(Math.max(0, sc.perDay - s.scratchesUsed(userId, sc.id))));
	}

	Reply scratchPrizes(Req r) {
		Store.Scratch sc = s.scratch(r.num("scratchID", -1));
		if (sc == null) {
			return Reply.json(Json.arr(Json.obj("Status", "0", "Result", new ArrayList<>()), Json.obj("IsHave", "0")));
		}
		long userId = r.num("memberID", 0);
		List<Object> prizes = new ArrayList<>();
		for (Store.Prize p : sc.prizes) {
			prizes.add(Json.obj("ID", String.valueOf(p.id), "Name", p.name, "Type", String.valueOf(p.type),
					"Probability", p.probability, "Img", "/Images/prize/" + p.id + ".png"));
		}
		int left = Math.max(0, sc.perDay - s.scratchesUsed(userId, sc.id));
		return Reply.json(Json.arr(Json.obj("Status", "1", "Result", Json.arr(Json.obj("GiftInfos", prizes))),
				Json.obj("IsHave", String.valueOf(left))));
	}

	/** Uses one of today's chances and gives the prize scratched (giftID). */
	Reply scratchIn(Req r) {
		Store.User u = s.userById(r.num("memberID", -1));
		Store.Scratch sc = s.scratch(r.num("scratchID", -1));
		if (u == null) {
			return fail("请先登录");
		}
		if (sc == null || !ongoing(sc.begin, sc.end)) {
			return fail("刮奖活动已结束");
		}
		Store.Prize p = null;
		for (Store.Prize x : sc.prizes) {
			if (String.valueOf(x.id).equals(r.get("giftID").trim())) {
				p = x;
			}
		}
		if (p == null) {
			return fail("奖品不存在");
		}
		if (s.scratchesUsed(u.id, sc.id) >= sc.perDay) {
			return fail("今日刮奖次数已用完");
		}
		s.useScratch(u.id, sc.id);
		String result = "";
		switch (p.type) {
		case 1:
			s.log(u, "8", "刮刮乐", p.value, 0, 0, sc.name + "：" + p.name);
			u.money += p.value * 10;
			break;
		case 2:
			u.point += p.value;
			s.log(u, "8", "刮刮乐", 0, p.value, 0, sc.name + "：" + p.name);
			break;
		case 3:
			u.grow += p.value;
			s.log(u, "8", "刮刮乐", 0, 0, (long) p.value, sc.name + "：" + p.name);
			break;
		case 4:
			if (p.codes.isEmpty()) {
				return ok("");
			}
			result = p.codes.remove(0);
			break;
		case 5:
			if (p.left <= 0) {
				return ok("");
			}
			p.left--;
			Store.Win w = new Store.Win();
			w.userId = u.id;
			w.scratchId = sc.id;
			w.prizeId = p.id;
			s.wins.add(w);
			break;
		default:
			break;
		}
		return ok(result);
	}

	Reply address(Req r) {
		long userId = r.num("memberID", -1);
		long scratchId = r.num("scratchID", -1);
		long prizeId = r.num("giftID", -1);
		if (r.get("name").trim().isEmpty() || r.get("address").trim().isEmpty()) {
			return fail("请填写收货人和地址");
		}
		if (!mobile(r.get("phone").trim())) {
			return fail("手机号格式不正确");
		}
		for (Store.Win w : s.wins) {
			if (w.userId == userId && w.scratchId == scratchId && w.prizeId == prizeId) {
				w.address = r.get("name") + "(" + r.get("sex") + ") " + r.get("phone") + " QQ:" + r.get("qq") + " "
						+ r.get("address");
				return ok("收货地址已保存");
			}
		}
		return fail("未找到中奖记录");
	}

	/** /Api?act=QueryTask|ChouJiang (TaskHttpBiz): bare arrays. */
	Reply act(Req r) {
		String act = r.get("act");
		List<Object> out = new ArrayList<>();
		if (act.equalsIgnoreCase("QueryTask")) {
			for (Store.Task t : s.tasks) {
				if (ongoing(t.start, t.end)) {
					out.add(taskModel(t));
				}
			}
		} else if (act.equalsIgnoreCase("ChouJiang")) {
			for (Store.Scratch sc : s.scratches) {
				out.add(drawModel(sc));
			}
		} else {
			return Reply.json(Json.obj("Status", "0", "Result", "未知操作"));
		}
		return Reply.json(out);
	}

	// ---- SMS and mail ----

	Reply smsJson(Req r) {
		String err = smsCheck(r.get("Mobile").trim(), r.get("TypeCode"), null);
		if (err != null) {
			return fail(err);
		}
		return ok(sms(r.get("Mobile").trim(), r.get("TypeCode")));
	}

	Reply smsPipe(Req r) {
		String err = smsCheck(r.get("Mobile").trim(), r.get("TypeCode"), r.get("PUserName").trim());
		if (err != null) {
			return pipe("0", err);
		}
		return pipe("1", sms(r.get("Mobile").trim(), r.get("TypeCode")));
	}

	/**
	 * TypeCode 1: register (the phone must be free); 2: bind or change (not bound to another
	 * account); 3: verify (the phone must be the account's, or any account's when no name is sent).
	 */
	private String smsCheck(String phone, String type, String userName) {
		if (!mobile(phone)) {
			return "手机号格式不正确";
		}
		Store.User owner = s.userByPhone(phone);
		if (owner == null) {
			owner = s.userByName(phone);
		}
		Store.User user = userName == null || userName.equals("0") ? null : s.userByAccount(userName);
		if (type.equals("1")) {
			return owner != null ? "该手机号已注册" : null;
		} else if (type.equals("2")) {
			return owner != null && owner != user ? "该手机号已绑定其他账号" : null;
		} else if (type.equals("3")) {
			if (owner == null || !phone.equals(owner.phone)) {
				return "该手机号未绑定账号";
			}
			return user != null && user != owner ? "手机号与账号不匹配" : null;
		}
		return "短信类型不正确";
	}

	private String sms(String phone, String type) {
		String code = s.sixDigits();
		s.sendSms(phone, type, code, "【游戏中心】您的验证码是" + code + "，30分钟内有效，请勿告诉他人。");
		return code;
	}

	/** TypeCode 1 unbind, 2 bind, 3 change, 4 find password: the mail carries a confirmation link. */
	Reply sendMail(Req r) {
		String email = r.get("Email").trim();
		String type = r.get("TypeCode");
		Store.User u = s.userById(r.num("PUserID", -1));
		if (u == null) {
			u = s.userByAccount(r.get("PUserName").trim());
		}
		if (u == null) {
			return pipe("0", "用户信息不存在");
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return pipe("0", "邮箱格式不正确");
		}
		if (type.equals("2")) {
			Store.User other = s.userByEmail(email);
			if (other != null && other != u) {
				return pipe("0", "该邮箱已绑定其他账号");
			}
		} else if (type.equals("1") || type.equals("3") || type.equals("4")) {
			if (!email.equalsIgnoreCase(u.email)) {
				return pipe("0", "邮箱与账号绑定的邮箱不一致");
			}
		} else {
			return pipe("0", "邮件类型不正确");
		}
		Store.MailToken t = new Store.MailToken();
		t.token = UUID.randomUUID().toString().replace("-", "");
		t.userId = u.id;
		t.email = email;
		t.type = type;
		t.time = LocalDateTime.now();
		s.mailTokens.put(t.token, t);
		Store.Message m = new Store.Message();
		m.to = email;
		m.type = type;
		m.link = "http://switch.api.example/Api/MailVerify.ashx?Token=" + t.token;
		m.text = u.name + "，您好！请点击链接完成" + Pages.mailAction(type) + "：" + m.link;
		m.time = t.time;
		s.mails.add(m);
		return pipe("1", "邮件已发送");
	}

	// ---- accounts ----

	static String loginLine(Store.User u) {
		return String.join("|", "1", String.valueOf(u.id), u.name, Store.plain(u.point),
				u.binds.getOrDefault("1", ""), u.email, u.phone, Store.plain(u.grow), u.binds.getOrDefault("2", ""),
				u.questionId, Store.plain(u.money), u.regDate, u.nick);
	}

	Reply login(Req r) {
		String outType = r.get("OutType");
		String outInfo = r.get("OutInfo");
		Store.User u;
		if (!outType.isEmpty() && !outInfo.isEmpty()) {
			u = s.userByBind(outType, outInfo);
			if (u == null) {
				return pipe("-4", "注册信息不存在");
			}
		} else {
			u = s.userByAccount(r.get("PUserName").trim());
			if (u == null) {
				return pipe("0", "账号不存在");
			}
			if (!u.pwdMd5.equalsIgnoreCase(r.get("PPassword").trim())) {
				return pipe("0", "密码错误");
			}
		}
		if (u.locked) {
			return pipe("-2", "该账号已被冻结，请联系客服");
		}
		return Reply.text(loginLine(u));
	}

	Reply register(Req r) {
		String outType = r.get("OutType");
		String outInfo = r.get("OutInfo");
		boolean withBind = !outType.isEmpty() && !outInfo.isEmpty();
		if (withBind && s.userByBind(outType, outInfo) != null) {
			return pipe("2", "该第三方账号已绑定");
		}
		Store.User u;
		String shownPwd = "";
		if (r.has("PPassword")) {
			String name = r.get("PUserName").trim();
			if (!name.matches("[A-Za-z0-9_]{4,20}")) {
				return pipe("0", "账号需为4-20位字母、数字或下划线");
			}
			if (s.userByAccount(name) != null) {
				return pipe("2", "该账号已被注册");
			}
			String pwd = r.get("PPassword").trim();
			if (!pwd.matches("[0-9a-fA-F]{32}")) {
				return pipe("0", "密码格式不正确");
			}
			u = s.newUser(name, pwd);
		} else {
			String phone = r.get("Mobile").trim();
			if (!mobile(phone)) {
				return pipe("0", "手机号格式不正确");
			}
			if (s.userByAccount(phone) != null) {
				return pipe("2", "该手机号已注册");
			}
			String initial = s.sixDigits();
			u = s.newUser(phone, Store.md5(initial));
			u.phone = phone;
			s.sendSms(phone, "reg", initial, "【游戏中心】注册成功，您的账号为" + phone + "，初始密码为" + initial + "，请登录后及时修改。");
		}
		u.deviceNo = r.get("DeviceNo");
		if (withBind) {
			u.binds.put(outType, outInfo);
		}
		return pipe("1", u.id, u.name, shownPwd, u.pwdMd5);
	}

	Reply reg(Req r) {
		String name = r.get("LoginName").trim();
		String pwd = r.get("Password").trim();
		if (!name.matches("[A-Za-z0-9_]{4,20}") || s.userByAccount(name) != null || !pwd.matches("[0-9a-fA-F]{32}")) {
			return Reply.json(Json.arr(Json.obj("Status", "0", "Result", "0")));
		}
		Store.User u = s.newUser(name, pwd);
		u.deviceNo = r.get("DeviceNo");
		return Reply.json(Json.arr(Json.obj("Status", "1", "Result", String.valueOf(u.id))));
	}

	Reply checkSafety(Req r) {
		Store.User u = s.userByAccount(r.get("PUserName").trim());
		if (u == null) {
			return pipe("0", "用户信息不存在");
		}
		return pipe("1", u.id, u.phone.isEmpty() ? "0" : "1", u.phone, u.email.isEmpty() ? "0" : "1", u.email,
				u.questionId.isEmpty() ? "0" : "1", u.binds.containsKey("1") ? "1" : "0",
				u.binds.containsKey("2") ? "1" : "0");
	}

	/** Change (PUserID + OPWD) or reset by phone (Mobile, after an SMS of TypeCode 3); a bare int. */
	Reply updatePwd(Req r) {
		if (r.has("AgentsID") && r.has("Password")) {
			return resetPwdByMobile(r);
		}
		String pwd = r.get("PWD").trim();
		if (!pwd.matches("[0-9a-fA-F]{32}")) {
			return Reply.text("0");
		}
		if (r.has("OPWD")) {
			Store.User u = s.userById(r.num("PUserID", -1));
			if (u == null || !u.name.equalsIgnoreCase(r.get("PUserName").trim())) {
				return Reply.text("0");
			}
			if (!u.pwdMd5.equalsIgnoreCase(r.get("OPWD").trim())) {
				return Reply.text("-1");
			}
			u.pwdMd5 = pwd.toLowerCase();
			return Reply.text("1");
		}
		Store.User u = s.userByAccount(r.get("PUserName").trim());
		String phone = r.get("Mobile").trim();
		if (u == null || phone.isEmpty() || !phone.equals(u.phone) || s.recentSms(phone, "3") == null) {
			return Reply.text("0");
		}
		u.pwdMd5 = pwd.toLowerCase();
		return Reply.text("1");
	}

	/** PassEdit / PassEditNew: Mobile + Password (MD5), after an SMS of TypeCode 3 to that phone. */
	Reply resetPwdByMobile(Req r) {
		String phone = r.get("Mobile").trim();
		Store.User u = s.userByPhone(phone);
		String pwd = r.get("Password").trim();
		if (u == null) {
			return fail("该手机号未绑定账号");
		}
		if (s.recentSms(phone, "3") == null) {
			return fail("请先获取短信验证码");
		}
		if (!pwd.matches("[0-9a-fA-F]{32}")) {
			return fail("密码格式不正确");
		}
		u.pwdMd5 = pwd.toLowerCase();
		return ok("成功");
	}

	Reply updatePhone(Req r) {
		Store.User u = s.userById(r.num("PUserID", -1));
		String phone = r.get("Mobile").trim();
		if (u == null) {
			return Reply.text("用户信息不存在");
		}
		if (!mobile(phone)) {
			return Reply.text("手机号格式不正确");
		}
		Store.User owner = s.userByPhone(phone);
		if (owner != null && owner != u) {
			return Reply.text("该手机号已绑定其他账号");
		}
		if (s.recentSms(phone, "2") == null) {
			return Reply.text("请先获取短信验证码");
		}
		u.phone = phone;
		return Reply.text("1");
	}

	Reply thirdBind(Req r) {
		String outType = r.get("OutType");
		String outInfo = r.get("OutInfo");
		Store.User u = s.userByAccount(r.get("PUserName").trim());
		if (outInfo.isEmpty() || !(outType.equals("1") || outType.equals("2"))) {
			return pipe("0", "第三方账号信息不正确");
		}
		if (u == null) {
			return pipe("0", "账号不存在");
		}
		if (!u.pwdMd5.equalsIgnoreCase(r.get("PPassword").trim())) {
			return pipe("0", "密码错误");
		}
		Store.User other = s.userByBind(outType, outInfo);
		if (other != null && other != u) {
			return pipe("0", "该第三方账号已绑定其他账号");
		}
		if (u.binds.containsKey(outType) && !outInfo.equals(u.binds.get(outType))) {
			return pipe("0", "该账号已绑定其他" + (outType.equals("1") ? "QQ" : "微信"));
		}
		u.binds.put(outType, outInfo);
		return Reply.text(loginLine(u));
	}

	Reply thirdUnbind(Req r) {
		Store.User u = s.userByAccount(r.get("PUserName").trim());
		String outType = r.get("OutType");
		if (u == null) {
			return pipe("0", "账号不存在");
		}
		if (!u.pwdMd5.equalsIgnoreCase(r.get("PPassword").trim())) {
			return pipe("0", "密码错误");
		}
		String bound = u.binds.get(outType);
		if (bound == null || (!r.get("OutInfo").isEmpty() && !bound.equals(r.get("OutInfo")))) {
			return pipe("0", "未绑定该第三方账号");
		}
		u.binds.remove(outType);
		return pipe("1", "解绑成功");
	}

	Reply questions(Req r) {
		String cls = r.get("Class").trim();
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, String> q : s.questions.entrySet()) {
			if (cls.equals("0") || cls.equals(q.getKey())) {
				out.add(Json.obj("AddressUrl", q.getKey(), "Content", q.getValue()));
			}
		}
		return out.isEmpty() ? fail("密保问题不存在") : ok(out);
	}

	Reply labels(Req r) {
		List<Map<String, Object>> l = s.labels.get(r.get("Display").trim());
		return l == null ? fail("暂无数据") : ok(l);
	}

	private static String answer(String base64) {
		String b = base64.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
		while (b.length() % 4 != 0) {
			b += "=";
		}
		try {
			return new String(Base64.getDecoder().decode(b), StandardCharsets.UTF_8).trim();
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	private static boolean answerMatches(Store.User u, String questionId, String base64) {
		String a = answer(base64);
		return a != null && !u.questionId.isEmpty() && u.questionId.equals(questionId.trim())
				&& a.equalsIgnoreCase(u.answer);
	}

	Reply pwdBySecret(Req r) {
		Store.User u = s.userByAccount(r.get("PUserName").trim());
		if (u == null) {
			return pipe("0", "用户信息不存在");
		}
		if (!answerMatches(u, r.get("QuestionID"), r.get("Answer"))) {
			return pipe("0", "密保问题或答案不正确");
		}
		if (r.has("PWD")) {
			String pwd = r.get("PWD").trim();
			if (!pwd.matches("[0-9a-fA-F]{32}")) {
				return pipe("0", "密码格式不正确");
			}
			u.pwdMd5 = pwd.toLowerCase();
			return pipe("1", "密码修改成功");
		}
		return pipe("1", "验证成功");
	}

	Reply checkSecret(Req r) {
		Store.User u = s.userById(r.num("PUserID", -1));
		if (u == null) {
			return pipe("0", "用户信息不存在");
		}
		return answerMatches(u, r.get("QuestionID"), r.get("Answer")) ? pipe("1", "验证成功") : pipe("0", "答案不正确");
	}

	/** NBindSecret (first question of an account) and UpdateSecret (replace it). */
	Reply setSecret(Req r, boolean first) {
		Store.User u = s.userById(r.num("PUserID", -1));
		String qid = r.get("QuestionID").trim();
		String a = answer(r.get("Answer"));
		if (u == null) {
			return pipe("0", "用户信息不存在");
		}
		if (!s.questions.containsKey(qid)) {
			return pipe("0", "请选择密保问题");
		}
		if (a == null || a.isEmpty()) {
			return pipe("0", "请填写密保答案");
		}
		if (first && !u.questionId.isEmpty()) {
			return pipe("0", "该账号已设置密保问题");
		}
		if (!first && u.questionId.isEmpty()) {
			return pipe("0", "该账号尚未设置密保问题");
		}
		u.questionId = qid;
		u.answer = a;
		return pipe("1", first ? "绑定成功" : "修改成功");
	}

	Reply setNick(Req r) {
		Store.User u = s.userById(r.num("UserID", -1));
		String nick = r.get("Name").trim();
		if (u == null) {
			return fail("用户信息不存在");
		}
		if (nick.isEmpty() || nick.length() > 12) {
			return fail("昵称需为1-12个字符");
		}
		if (nick.matches(".*[|+%].*")) {
			return fail("昵称不能包含特殊字符");
		}
		u.nick = nick;
		return ok(nick);
	}

	Reply startAd(Req r) {
		return pipe("1", "1", "开屏广告", "/Images/ads/splash.png");
	}

	// ---- wallet ----

	Reply userMoney(Req r) {
		Store.User u = s.userById(r.num("PUserID", -1));
		if (u == null) {
			return pipe("0", "用户信息不存在");
		}
		return pipe("1", u.id, Store.plain(u.money), Store.plain(u.point), Store.plain(u.grow));
	}

	Reply refresh(Req r) {
		Store.User u = s.userById(r.num("UserID", -1));
		if (u == null) {
			return Reply.json(Json.arr(Json.obj("Status", 0, "Result", "用户信息不存在")));
		}
		return Reply.json(Json.arr(Json.obj("Status", 1, "Result", Json.arr(Json.obj("ID", u.id,
				"NickName", u.nick, "Money", Store.plain(u.money), "Point", Store.plain(u.point))))));
	}

	private Store.Discount discountFor(double money) {
		for (Store.Discount d : s.discounts) {
			if (money >= d.low && money <= d.high && ("APP".equals(d.type) || "0".equals(d.type) && "1".equals(d.status))) {
				return d;
			}
		}
		return null;
	}

	Reply discount(Req r) {
		if (r.has("Money") && !r.has("PUserName")) {
			List<Object> out = new ArrayList<>();
			Store.Discount d = discountFor(r.dbl("Money", 0));
			if (d != null) {
				out.add(discountModel(d));
			}
			return Reply.json(out);
		}
		String who = r.get("PUserName").trim();
		Store.User u = s.userByName(who);
		if (u == null && who.matches("\\d+")) {
			u = s.userById(Long.parseLong(who));
		}
		if (u == null) {
			return fail("用户不存在");
		}
		List<Object> out = new ArrayList<>();
		for (Store.Discount d : s.discounts) {
			out.add(discountModel(d));
		}
		return ok(out);
	}

	private static Map<String, Object> discountModel(Store.Discount d) {
		return Json.obj("LowMoney", d.low, "HighMoney", d.high, "Discount", d.discount, "Type", d.type,
				"Status", d.status);
	}

	/** Creates an unpaid order; only BackendServer.markPaid (a test's call) ever pays it. */
	Reply pay(Req r, boolean prepay) {
		double money = r.dbl("Money", -1);
		double trueMoney = r.dbl("TrueMoney", -1);
		Store.User payer = s.userById(r.num("UserID", -1));
		Store.User to = s.userByName(r.get("UserName").trim());
		if (to == null) {
			return fail("充值账号不存在");
		}
		if (money <= 0 || trueMoney <= 0) {
			return fail("充值金额不正确");
		}
		Store.Discount d = discountFor(money);
		double expected = Math.round(money * (d == null ? 1 : Double.parseDouble(d.discount)) * 100) / 100.0;
		if (Math.abs(expected - trueMoney) > 0.011) {
			return fail("支付金额校验失败");
		}
		Store.Order o = newOrder(payer == null ? 0 : payer.id, to, r.get("PayType"), money, trueMoney);
		if (prepay) {
			return ok("wx" + o.no);
		}
		return ok(Json.arr(Json.obj("OrderNo", o.no, "Money", Store.plain(money), "TrueMoney", Store.plain(trueMoney))));
	}

	private Store.Order newOrder(long payerId, Store.User to, String payType, double money, double trueMoney) {
		Store.Order o = new Store.Order();
		o.no = s.newOrderNo();
		o.kind = "platform";
		o.payerId = payerId;
		o.userId = to.id;
		o.userName = to.name;
		o.payType = payType;
		o.money = money;
		o.trueMoney = trueMoney;
		o.giveMoney = 0;
		o.status = "1";
		o.postTime = Store.now();
		s.orders.add(o);
		return o;
	}

	private Store.Bank bank(String cardNo) {
		if (!cardNo.matches("\\d{16,19}")) {
			return null;
		}
		int sum = 0;
		for (int k = 0; k < cardNo.length(); k++) {
			int dgt = cardNo.charAt(cardNo.length() - 1 - k) - '0';
			if (k % 2 == 1) {
				dgt *= 2;
				if (dgt > 9) {
					dgt -= 9;
				}
			}
			sum += dgt;
		}
		if (sum % 10 != 0) {
			return null;
		}
		for (Store.Bank b : s.banks) {
			if (cardNo.startsWith(b.prefix)) {
				return b;
			}
		}
		return null;
	}

	Reply bankInfo(Req r) {
		String card = r.get("CardNo").trim();
		Store.Bank b = bank(card);
		if (b == null) {
			return fail("暂不支持该银行卡");
		}
		return ok(Json.arr(Json.obj("cardtype", b.type, "bankname", b.name, "cardno", card)));
	}

	/** CreditPay (card type 2) and DebitPay (type 1): an unpaid order; Status "2" carries its number. */
	Reply cardPay(Req r, String cardType) {
		String card = r.get("cardno").trim();
		Store.Bank b = bank(card);
		if (b == null || !b.type.equals(cardType)) {
			return fail("银行卡信息不正确");
		}
		if (!mobile(r.get("phone").trim())) {
			return fail("预留手机号不正确");
		}
		if (cardType.equals("2") && !r.get("cvv2").trim().matches("\\d{3}")) {
			return fail("CVV2不正确");
		}
		if (cardType.equals("1") && (r.get("idcard").trim().length() < 15 || r.get("owner").trim().isEmpty())) {
			return fail("身份信息不正确");
		}
		double money = r.dbl("Money", -1);
		double trueMoney = r.dbl("TrueMoney", -1);
		Store.User to = s.userByName(r.get("UserName").trim());
		if (to == null) {
			return fail("充值账号不存在");
		}
		if (money <= 0 || trueMoney <= 0) {
			return fail("充值金额不正确");
		}
		Store.User payer = s.userById(r.num("PUserID", -1));
		Store.Order o = newOrder(payer == null ? 0 : payer.id, to, r.get("PayType"), money, trueMoney);
		o.phone = r.get("phone").trim();
		o.cardNo = card;
		// CreditPay hands [0].Result to the caller as the order number; DebitPay hands the raw body,
		// which its caller reads as [0].Result[0].OrderNo like the other orders.
		Object result = cardType.equals("2") ? o.no : Json.arr(Json.obj("OrderNo", o.no));
		return Reply.json(Json.arr(Json.obj("Status", "2", "Result", result)));
	}

	Reply sendPayCode(Req r) {
		Store.Order o = s.order(r.get("OrderNo").trim());
		if (o == null) {
			return fail("订单不存在");
		}
		if (!o.status.equals("1")) {
			return fail("订单状态不正确");
		}
		if (o.phone.isEmpty()) {
			return fail("该订单无需短信验证");
		}
		o.payCode = s.sixDigits();
		o.codeAccepted = false;
		s.sendSms(o.phone, "pay", o.payCode, "【游戏中心】您正在支付订单" + o.no + "，金额" + Store.plain(o.trueMoney)
				+ "元，验证码" + o.payCode + "。");
		return Reply.json(Json.arr(Json.obj("Status", "2", "Result", "验证码已发送")));
	}

	Reply paySuccess(Req r) {
		Store.Order o = s.order(r.get("OrderNo").trim());
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.payCode == null || !o.payCode.equals(r.get("MessageCode").trim())) {
			return fail("短信验证码错误");
		}
		o.codeAccepted = true;
		return ok("支付处理中");
	}

	Reply queryOrder(Req r) {
		Store.Order o = s.order(r.get("OrderNo").trim());
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.status.equals("3")) {
			return ok("支付成功");
		}
		return Reply.json(Json.arr(Json.obj("Status", "2", "Result", "支付处理中")));
	}

	/** Test-only (BackendServer.markPaid): pays the order and credits the account. */
	boolean markPaid(String orderNo) {
		Store.Order o = s.order(orderNo);
		if (o == null || !o.status.equals("1")) {
			return false;
		}
		o.status = "3";
		o.successTime = Store.now();
		Store.User to = s.userById(o.userId);
		if (to != null) {
			s.log(to, "3", "充值", o.money + o.giveMoney, 0, 0, "充值订单" + o.no);
			to.money += (o.money + o.giveMoney) * 10;
		}
		return true;
	}

	private List<Store.Order> ordersOf(long userId, boolean platformOnly) {
		List<Store.Order> l = new ArrayList<>();
		for (Store.Order o : s.orders) {
			if ((o.userId == userId || o.payerId == userId) && (!platformOnly || o.kind.equals("platform"))) {
				l.add(o);
			}
		}
		l.sort(Comparator.comparing((Store.Order o) -> o.postTime).reversed());
		return l;
	}

	Reply walletLog(Req r) {
		Store.User u = s.userById(r.num("PUserID", -1));
		if (u == null) {
			return Reply.json(Json.obj("Status", "0", "Result", "用户信息不存在"));
		}
		List<Store.WalletLog> l = new ArrayList<>();
		for (Store.WalletLog w : s.logs) {
			if (w.userId == u.id) {
				l.add(0, w);
			}
		}
		long[] t = new long[2];
		List<Object> out = new ArrayList<>();
		for (Store.WalletLog w : page(l, r.num("PageIndex", 1), r.num("PageSize", 20), t)) {
			out.add(Json.obj("ID", String.valueOf(w.id), "User_ID", String.valueOf(u.id), "LoginName", u.name,
					"BMoney", w.before, "FMoney", w.fMoney, "Up", w.up, "Point", w.point, "Type", w.type,
					"DoMen", w.doMen, "Memo", w.memo, "AddDateTime", w.time, "TypeName", w.typeName,
					"TotalRecord", t[0], "TotalPage", t[1]));
		}
		return Reply.json(Json.obj("Status", out.isEmpty() ? "0" : "1", "Result", out));
	}

	Reply platformOrders(Req r) {
		Store.User u = s.userById(r.num("PUserID", -1));
		if (u == null) {
			return Reply.json(Json.obj("Status", "0", "Result", "用户信息不存在"));
		}
		long[] t = new long[2];
		List<Object> out = new ArrayList<>();
		for (Store.Order o : page(ordersOf(u.id, true), r.num("PageIndex", 1), r.num("PageSize", 20), t)) {
			Store.User payer = s.userById(o.payerId);
			out.add(Json.obj("OrderID", o.no.substring(o.no.length() - 6), "Points", (long) (o.money * 10),
					"OrderNo", o.no, "PayType", o.payType, "Pay_UserID", String.valueOf(o.payerId),
					"Pay_UserName", payer == null ? "" : payer.name, "Get_UserID", String.valueOf(o.userId),
					"Get_UserName", o.userName, "Money", Store.plain(o.money), "Status", o.status,
					"PostTime", o.postTime, "Form", "APP", "TrueMoney", Store.plain(o.trueMoney),
					"GiveMoney", Store.plain(o.giveMoney)));
		}
		return Reply.json(Json.obj("Status", out.isEmpty() ? "0" : "1", "Result", out));
	}

	Reply orderList(Req r) {
		Store.User u = s.userById(r.num("PUserID", -1));
		if (u == null) {
			return Reply.json(Json.obj("Status", "0", "Result", "用户信息不存在"));
		}
		long[] t = new long[2];
		List<Object> out = new ArrayList<>();
		for (Store.Order o : page(ordersOf(u.id, false), r.num("PageIndex", 1), r.num("PageSize", 20), t)) {
			String statusName = o.status.equals("1") ? "待付款" : o.status.equals("3") ? "成功" : "失败";
			out.add(Json.obj("OrderID", o.no.substring(o.no.length() - 6), "OrderNo", o.no, "OutOrderNo", "",
					"PayType", o.payType, "ProductID", o.productId, "ServerID", "1", "PlanID", "0", "uPlanID", "0",
					"UserID", String.valueOf(o.userId), "SourceID", "0", "CPAID", "0", "RoleID", "",
					"PUserID", String.valueOf(o.userId), "PUserName", o.userName,
					"GiveMoney", Store.plain(o.giveMoney), "PMoney", o.trueMoney, "DDiscount", "1", "DMoney", "0",
					"SDiscount", "1", "SMoney", "0", "Status", o.status, "OrderLog", "", "SuccessTime", o.successTime,
					"PostTime", o.postTime, "IsAsk", "0", "StatusName", statusName, "Money", o.money,
					"GameID", o.gameId));
		}
		return Reply.json(Json.obj("Status", out.isEmpty() ? "0" : "1", "Result", out));
	}

	// ---- version and notices ----

	Reply version(Req r) {
		if (!r.get("act").equalsIgnoreCase("GetVersion")) {
			return Reply.json(Json.obj("Status", "0", "Result", "未知操作"));
		}
		return Reply.json(Json.arr(Json.obj("Version", String.valueOf(s.offeredVersion),
				"DownUrl", s.offeredVersion > 0 ? "http://app.vendor.example/files/" + s.apkFile : "")));
	}

	Reply downUrl(Req r) {
		return s.offeredVersion > 0 ? ok("http://app.vendor.example/files/" + s.apkFile) : fail("没有数据");
	}

	Reply notices(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
		long appId;
		try {
			appId = Long.parseLong(name);
		} catch (NumberFormatException ex) {
			return Reply.notFound();
		}
		List<Object> out = new ArrayList<>();
		for (Store.Notice n : s.notices) {
			if (n.appId == appId) {
				out.add(Json.obj("ID", n.id, "Title", n.title, "Content", n.content, "ProductID", String.valueOf(appId),
						"Status", "1", "Sequence", String.valueOf(n.id), "AddDateTime", n.addDate, "TypeName", n.typeName,
						"IsNew", n.isNew, "IsHot", n.isHot, "StarDate", n.starDate, "UpdateField", "", "UpdateValue", "",
						"UpdateField2", "", "UpdateValue2", "", "Err_Num", "0", "Err_Msg", ""));
			}
		}
		return Reply.json(Json.obj("Status", out.isEmpty() ? "0" : "1", "Result", out));
	}

}
