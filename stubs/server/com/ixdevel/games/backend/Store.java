/*
 * Part of the backend stand-in (see BackendServer): the in-memory store of the platform's servers.
 * Catalogue and seed accounts come from stubs/server/backend-data.json; everything the requests
 * change (accounts, points, money, gift codes, orders, wallet log, scratch chances, sent SMS and
 * mails) lives here until the JVM ends or reset() reloads the file.
 */
package com.ixdevel.games.backend;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class App {
		long appId;
		String name;
		long gameId;
		List<String> keys = new ArrayList<>();
	}

	static final class Category {
		long id;
		String name;
	}

	static final class Game {
		long id;
		String name;
		long typeId;
		String packName;
		String version;
		double size;
		long downloads;
		String addDate;
		String describe;
		boolean hot;
		boolean good;
	}

	static final class Link {
		String id;
		String title;
		long gameId;
	}

	static final class Activity {
		long id;
		String title;
		String start;
		String end;
		boolean recommend;
		long gameId;
		String content;
	}

	static final class Article {
		long id;
		long gameId;
		String classId;
		String title;
		String addDate;
	}

	static final class Gift {
		long id;
		long gameId;
		String name;
		String content;
		String explain;
		long salePoint;
		boolean isCmd;
		/** codes not yet given out */
		List<String> free = new ArrayList<>();
		/** codes already given out (what "淘号" hands out again) */
		List<String> issued = new ArrayList<>();
	}

	static final class Task {
		long id;
		String name;
		String memo;
		long point;
		String level;
		String start;
		String end;
		long gameId;
	}

	static final class Prize {
		long id;
		String name;
		int type;
		double value;
		int probability;
		int left;
		List<String> codes = new ArrayList<>();
	}

	static final class Scratch {
		long id;
		long gameId;
		String name;
		String remark;
		int perDay;
		String begin;
		String end;
		String sort;
		List<Prize> prizes = new ArrayList<>();
	}

	static final class FirstPay {
		long id;
		long gameId;
		String name;
		String num;
		String money;
		int level;
		String start;
		String end;
	}

	static final class Discount {
		double low;
		double high;
		String discount;
		String type;
		String status;
	}

	static final class Bank {
		String prefix;
		String name;
		String type;
	}

	static final class Notice {
		long id;
		long appId;
		String title;
		String content;
		String addDate;
		String starDate;
		String isNew;
		String isHot;
		String typeName;
	}

	static final class TakenGift {
		long giftId;
		String code;
		String time;
	}

	static final class Win {
		long userId;
		long scratchId;
		long prizeId;
		String address;
	}

	static final class User {
		long id;
		String name;
		String pwdMd5;
		String nick = "";
		String phone = "";
		String email = "";
		String questionId = "";
		String answer = "";
		double money;
		double point;
		double grow;
		boolean locked;
		String regDate;
		String deviceNo = "";
		Map<String, String> binds = new LinkedHashMap<>();
		Map<Long, Integer> levels = new HashMap<>();
		List<TakenGift> gifts = new ArrayList<>();
		Set<Long> firstPayClaimed = new HashSet<>();
	}

	static final class Order {
		String no;
		String kind;
		long payerId;
		long userId;
		String userName;
		String payType;
		double money;
		double trueMoney;
		double giveMoney;
		String status;
		String postTime;
		String successTime = "";
		long gameId;
		String productId = "";
		String phone = "";
		String cardNo = "";
		String payCode;
		boolean codeAccepted;
	}

	static final class WalletLog {
		long id;
		long userId;
		String type;
		double before;
		String fMoney;
		String point;
		long up;
		String memo;
		String doMen;
		String time;
		String typeName;
	}

	static final class Message {
		String to;
		String type;
		String code;
		String text;
		String link;
		LocalDateTime time;
	}

	static final class MailToken {
		String token;
		long userId;
		String email;
		String type;
		boolean used;
		LocalDateTime time;
	}

	int offeredVersion;
	String apkFile;
	final List<App> apps = new ArrayList<>();
	final List<Category> categories = new ArrayList<>();
	final List<Game> games = new ArrayList<>();
	final List<Link> banners = new ArrayList<>();
	final List<Link> bottom = new ArrayList<>();
	final List<Activity> activities = new ArrayList<>();
	final List<Article> articles = new ArrayList<>();
	final List<Gift> gifts = new ArrayList<>();
	final List<Task> tasks = new ArrayList<>();
	final List<Scratch> scratches = new ArrayList<>();
	final List<FirstPay> firstPays = new ArrayList<>();
	final List<Discount> discounts = new ArrayList<>();
	final Map<String, String> questions = new LinkedHashMap<>();
	final Map<String, List<Map<String, Object>>> labels = new LinkedHashMap<>();
	final List<Bank> banks = new ArrayList<>();
	final List<Notice> notices = new ArrayList<>();
	final List<User> users = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<WalletLog> logs = new ArrayList<>();
	final List<Win> wins = new ArrayList<>();
	final List<Message> sms = new ArrayList<>();
	final List<Message> mails = new ArrayList<>();
	final Map<String, MailToken> mailTokens = new HashMap<>();
	/** "userId/scratchId/date" -> scratches used that day */
	final Map<String, Integer> scratchUsed = new HashMap<>();
	final Random random = new Random();
	long nextUserId;
	long nextLogId = 1;
	int orderSeq;

	private final File dataFile;

	Store(File dataFile) throws IOException {
		this.dataFile = dataFile;
		load();
	}

	@SuppressWarnings("unchecked")
	void load() throws IOException {
		apps.clear(); categories.clear(); games.clear(); banners.clear(); bottom.clear();
		activities.clear(); articles.clear(); gifts.clear(); tasks.clear(); scratches.clear();
		firstPays.clear(); discounts.clear(); questions.clear(); labels.clear(); banks.clear();
		notices.clear(); users.clear(); orders.clear(); logs.clear(); wins.clear(); sms.clear();
		mails.clear(); mailTokens.clear(); scratchUsed.clear();
		nextLogId = 1;
		orderSeq = 0;
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		Map<String, Object> d = (Map<String, Object>) Json.parse(text);
		Map<String, Object> version = (Map<String, Object>) d.get("Version");
		offeredVersion = (int) num(version.get("Version"));
		apkFile = str(version.get("File"));
		for (Map<String, Object> m : list(d, "Apps")) {
			App a = new App();
			a.appId = lng(m.get("AppID"));
			a.name = str(m.get("Name"));
			a.gameId = lng(m.get("GameID"));
			for (Object k : (List<Object>) m.get("Keys")) {
				a.keys.add(str(k));
			}
			apps.add(a);
		}
		for (Map<String, Object> m : list(d, "Categories")) {
			Category c = new Category();
			c.id = lng(m.get("ID"));
			c.name = str(m.get("TypeName"));
			categories.add(c);
		}
		for (Map<String, Object> m : list(d, "Games")) {
			Game g = new Game();
			g.id = lng(m.get("ID"));
			g.name = str(m.get("Name"));
			g.typeId = lng(m.get("TypeID"));
			g.packName = str(m.get("PackName"));
			g.version = str(m.get("Version"));
			g.size = num(m.get("Size"));
			g.downloads = lng(m.get("Downloads"));
			g.addDate = str(m.get("AddDate"));
			g.describe = str(m.get("Describe"));
			g.hot = Boolean.TRUE.equals(m.get("Hot"));
			g.good = Boolean.TRUE.equals(m.get("Good"));
			games.add(g);
		}
		for (String key : new String[] {"Banners", "Bottom"}) {
			for (Map<String, Object> m : list(d, key)) {
				Link l = new Link();
				l.id = str(m.get("ID"));
				l.title = str(m.get("Title"));
				l.gameId = lng(m.get("GameID"));
				(key.equals("Banners") ? banners : bottom).add(l);
			}
		}
		for (Map<String, Object> m : list(d, "Activities")) {
			Activity a = new Activity();
			a.id = lng(m.get("ID"));
			a.title = str(m.get("Title"));
			a.start = str(m.get("StartTime"));
			a.end = str(m.get("EndTime"));
			a.recommend = Boolean.TRUE.equals(m.get("Recommend"));
			a.gameId = lng(m.get("GameID"));
			a.content = str(m.get("Content"));
			activities.add(a);
		}
		for (Map<String, Object> m : list(d, "Articles")) {
			Article a = new Article();
			a.id = lng(m.get("ID"));
			a.gameId = lng(m.get("GameID"));
			a.classId = str(m.get("ArticleClass_ID"));
			a.title = str(m.get("Title"));
			a.addDate = str(m.get("AddDate"));
			articles.add(a);
		}
		for (Map<String, Object> m : list(d, "Gifts")) {
			Gift g = new Gift();
			g.id = lng(m.get("ID"));
			g.gameId = lng(m.get("GameID"));
			g.name = str(m.get("Name"));
			g.content = str(m.get("Content"));
			g.explain = str(m.get("Explain"));
			g.salePoint = lng(m.get("SalePoint"));
			g.isCmd = Boolean.TRUE.equals(m.get("IsCmd"));
			Random r = new Random(g.id * 7919L);
			for (int k = 0, n = (int) lng(m.get("Count")); k < n; k++) {
				g.free.add(code(r, "G" + g.id));
			}
			for (int k = 0, n = (int) lng(m.get("Issued")); k < n; k++) {
				g.issued.add(code(r, "G" + g.id));
			}
			gifts.add(g);
		}
		for (Map<String, Object> m : list(d, "Tasks")) {
			Task t = new Task();
			t.id = lng(m.get("ID"));
			t.name = str(m.get("Name"));
			t.memo = str(m.get("Memo"));
			t.point = lng(m.get("Point"));
			t.level = str(m.get("Leavl"));
			t.start = str(m.get("StarDate"));
			t.end = str(m.get("EndDate"));
			t.gameId = lng(m.get("GameID"));
			tasks.add(t);
		}
		for (Map<String, Object> m : list(d, "Scratches")) {
			Scratch s = new Scratch();
			s.id = lng(m.get("ID"));
			s.gameId = lng(m.get("GameID"));
			s.name = str(m.get("Name"));
			s.remark = str(m.get("Remark"));
			s.perDay = (int) lng(m.get("ScratchCount"));
			s.begin = str(m.get("BeginTime"));
			s.end = str(m.get("EndTime"));
			s.sort = str(m.get("Sort"));
			for (Object o : (List<Object>) m.get("Prizes")) {
				Map<String, Object> pm = (Map<String, Object>) o;
				Prize p = new Prize();
				p.id = lng(pm.get("ID"));
				p.name = str(pm.get("Name"));
				p.type = (int) lng(pm.get("Type"));
				p.value = num(pm.get("Value"));
				p.probability = (int) lng(pm.get("Probability"));
				p.left = (int) lng(pm.get("Count"));
				if (p.type == 4) {
					Random r = new Random(p.id * 104729L);
					for (int k = 0; k < p.left; k++) {
						p.codes.add(code(r, "S" + p.id));
					}
				}
				s.prizes.add(p);
			}
			scratches.add(s);
		}
		for (Map<String, Object> m : list(d, "FirstPay")) {
			FirstPay f = new FirstPay();
			f.id = lng(m.get("ID"));
			f.gameId = lng(m.get("GameID"));
			f.name = str(m.get("Name"));
			f.num = str(m.get("Num"));
			f.money = str(m.get("Money"));
			f.level = Integer.parseInt(str(m.get("Leavl")));
			f.start = str(m.get("StarDate"));
			f.end = str(m.get("EndDate"));
			firstPays.add(f);
		}
		for (Map<String, Object> m : list(d, "Discounts")) {
			Discount x = new Discount();
			x.low = num(m.get("LowMoney"));
			x.high = num(m.get("HighMoney"));
			x.discount = str(m.get("Discount"));
			x.type = str(m.get("Type"));
			x.status = str(m.get("Status"));
			discounts.add(x);
		}
		for (Map<String, Object> m : list(d, "Questions")) {
			questions.put(str(m.get("ID")), str(m.get("Content")));
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) d.get("Labels")).entrySet()) {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Object o : (List<Object>) e.getValue()) {
				l.add((Map<String, Object>) o);
			}
			labels.put(e.getKey(), l);
		}
		for (Map<String, Object> m : list(d, "Banks")) {
			Bank b = new Bank();
			b.prefix = str(m.get("Prefix"));
			b.name = str(m.get("BankName"));
			b.type = str(m.get("CardType"));
			banks.add(b);
		}
		for (Map<String, Object> m : list(d, "Notices")) {
			Notice n = new Notice();
			n.id = lng(m.get("ID"));
			n.appId = lng(m.get("AppID"));
			n.title = str(m.get("Title"));
			n.content = str(m.get("Content"));
			n.addDate = str(m.get("AddDateTime"));
			n.starDate = str(m.get("StarDate"));
			n.isNew = str(m.get("IsNew"));
			n.isHot = str(m.get("IsHot"));
			n.typeName = str(m.get("TypeName"));
			notices.add(n);
		}
		nextUserId = 10001;
		for (Map<String, Object> m : list(d, "Users")) {
			User u = new User();
			u.id = lng(m.get("UserID"));
			u.name = str(m.get("UserName"));
			u.pwdMd5 = md5(str(m.get("Password")));
			u.nick = str(m.get("NickName"));
			u.phone = str(m.get("Phone"));
			u.email = str(m.get("Email"));
			u.questionId = str(m.get("QuestionID"));
			u.answer = str(m.get("Answer"));
			u.money = num(m.get("Money"));
			u.point = num(m.get("Point"));
			u.grow = num(m.get("Grow"));
			u.locked = Boolean.TRUE.equals(m.get("Locked"));
			u.regDate = str(m.get("RegDate"));
			for (Map.Entry<String, Object> e : ((Map<String, Object>) m.get("Binds")).entrySet()) {
				u.binds.put(e.getKey(), str(e.getValue()));
			}
			for (Map.Entry<String, Object> e : ((Map<String, Object>) m.get("Levels")).entrySet()) {
				u.levels.put(Long.parseLong(e.getKey()), (int) lng(e.getValue()));
			}
			users.add(u);
			nextUserId = Math.max(nextUserId, u.id + 1);
		}
		for (Map<String, Object> m : list(d, "Orders")) {
			Order o = new Order();
			o.no = str(m.get("OrderNo"));
			o.kind = str(m.get("Kind"));
			o.payerId = lng(m.get("UserID"));
			o.userId = o.payerId;
			o.userName = str(m.get("UserName"));
			o.payType = str(m.get("PayType"));
			o.money = num(m.get("Money"));
			o.trueMoney = num(m.get("TrueMoney"));
			o.giveMoney = num(m.get("GiveMoney"));
			o.status = str(m.get("Status"));
			o.postTime = str(m.get("PostTime"));
			o.successTime = o.status.equals("3") ? o.postTime : "";
			o.gameId = lng(m.get("GameID"));
			o.productId = str(m.get("ProductID"));
			orders.add(o);
		}
		for (Map<String, Object> m : list(d, "WalletLogs")) {
			WalletLog w = new WalletLog();
			w.id = nextLogId++;
			w.userId = lng(m.get("UserID"));
			w.type = str(m.get("Type"));
			w.fMoney = str(m.get("FMoney"));
			w.point = str(m.get("Point"));
			w.up = lng(m.get("Up"));
			w.memo = str(m.get("Memo"));
			w.doMen = str(m.get("DoMen"));
			w.time = str(m.get("AddDateTime"));
			w.typeName = str(m.get("TypeName"));
			logs.add(w);
		}
	}

	// ---- look-ups ----

	App app(long appId) {
		for (App a : apps) {
			if (a.appId == appId) {
				return a;
			}
		}
		return null;
	}

	Game game(long id) {
		for (Game g : games) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	Category category(long id) {
		for (Category c : categories) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	String typeName(Game g) {
		Category c = category(g.typeId);
		return c == null ? "" : c.name;
	}

	Gift gift(long id) {
		for (Gift g : gifts) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	Scratch scratch(long id) {
		for (Scratch s : scratches) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	Activity activity(long id) {
		for (Activity a : activities) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	Article article(long id) {
		for (Article a : articles) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	Task task(long id) {
		for (Task t : tasks) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	User userById(long id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	User userByName(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (User u : users) {
			if (u.name.equalsIgnoreCase(name)) {
				return u;
			}
		}
		return null;
	}

	/** Account name, or the phone bound to an account. */
	User userByAccount(String account) {
		User u = userByName(account);
		if (u == null && account != null && !account.isEmpty()) {
			u = userByPhone(account);
		}
		return u;
	}

	User userByPhone(String phone) {
		if (phone == null || phone.isEmpty()) {
			return null;
		}
		for (User u : users) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	User userByEmail(String email) {
		if (email == null || email.isEmpty()) {
			return null;
		}
		for (User u : users) {
			if (email.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	User userByBind(String outType, String outInfo) {
		for (User u : users) {
			if (outInfo != null && !outInfo.isEmpty() && outInfo.equals(u.binds.get(outType))) {
				return u;
			}
		}
		return null;
	}

	Order order(String no) {
		for (Order o : orders) {
			if (o.no.equals(no)) {
				return o;
			}
		}
		return null;
	}

	// ---- changes ----

	User newUser(String name, String pwdMd5) {
		User u = new User();
		u.id = nextUserId++;
		u.name = name;
		u.pwdMd5 = pwdMd5.toLowerCase();
		u.regDate = now();
		users.add(u);
		return u;
	}

	WalletLog log(User u, String type, String typeName, double fMoney, double point, long up, String memo) {
		WalletLog w = new WalletLog();
		w.id = nextLogId++;
		w.userId = u.id;
		w.type = type;
		w.typeName = typeName;
		w.before = u.money;
		w.fMoney = plain(fMoney);
		w.point = plain(point);
		w.up = up;
		w.memo = memo;
		w.doMen = "";
		w.time = now();
		logs.add(w);
		return w;
	}

	String newOrderNo() {
		orderSeq++;
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				+ String.format("%04d", (orderSeq * 37 + random.nextInt(37)) % 10000);
	}

	Message sendSms(String phone, String type, String code, String text) {
		Message m = new Message();
		m.to = phone;
		m.type = type;
		m.code = code;
		m.text = text;
		m.time = LocalDateTime.now();
		sms.add(m);
		return m;
	}

	/** The newest SMS of the given type sent to the phone within the last 30 minutes. */
	Message recentSms(String phone, String type) {
		for (int k = sms.size() - 1; k >= 0; k--) {
			Message m = sms.get(k);
			if (m.to.equals(phone) && (type == null || type.equals(m.type))
					&& m.time.isAfter(LocalDateTime.now().minusMinutes(30))) {
				return m;
			}
		}
		return null;
	}

	Message lastMessage(List<Message> l, String to) {
		for (int k = l.size() - 1; k >= 0; k--) {
			if (l.get(k).to.equalsIgnoreCase(to)) {
				return l.get(k);
			}
		}
		return null;
	}

	String sixDigits() {
		return String.format("%06d", random.nextInt(1000000));
	}

	int scratchesUsed(long userId, long scratchId) {
		Integer n = scratchUsed.get(userId + "/" + scratchId + "/" + LocalDate.now());
		return n == null ? 0 : n;
	}

	void useScratch(long userId, long scratchId) {
		scratchUsed.merge(userId + "/" + scratchId + "/" + LocalDate.now(), 1, Integer::sum);
	}

	// ---- helpers ----

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	static String md5(String s) {
		try {
			byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, h));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String plain(double d) {
		return java.math.BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	private static String code(Random r, String prefix) {
		String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder b = new StringBuilder(prefix);
		while (b.length() < 12) {
			b.append(abc.charAt(r.nextInt(abc.length())));
		}
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> d, String key) {
		List<Map<String, Object>> l = new ArrayList<>();
		Object o = d.get(key);
		if (o instanceof List) {
			for (Object x : (List<Object>) o) {
				l.add((Map<String, Object>) x);
			}
		}
		return l;
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static long lng(Object o) {
		return o == null ? 0 : ((Number) o).longValue();
	}

	private static double num(Object o) {
		return o == null ? 0 : ((Number) o).doubleValue();
	}
}
