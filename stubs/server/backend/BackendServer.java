/*
 * Stands in for the app's backend, which cannot be had: the music API at Config1.GetUrl()
 * (/music/api, dispatched on evt), the audio and banner ad server (Config1.Audio_Ad_Url,
 * Banner_Ad_Url), the geo-IP lookup (Config1.geoiptestURL), the MSISDN header lookup
 * (evt 2 msisdnHeaderUrl), the billing and artist web pages (evt 2 subscriptionUrl, artistURL),
 * and the images and audio files its replies point at. Answers are computed from
 * /backend/catalogue.json (class path; its accounts are users from the start) and the state kept
 * while it runs. Billing never succeeds: users stay unpaid. OTPs are "sent" by printing them on
 * System.out.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class BackendServer {

	/** One request as received: method, path and the query and form parameters merged. */
	public record Request(String method, String path, Map<String, String> params) {
		public String evt() {
			return params.get("evt");
		}
	}

	static final class User {
		String id, msisdn, name, email = "", password = "", gender = "", lang = "en";
		String userTypeId, actionId, popUpAction, popUpMsg, titleMsg, trialMsg;
		int playCounter, bonusCredits;
		final Set<String> favs = new LinkedHashSet<>(), follows = new LinkedHashSet<>();
		final Set<String> granted = new LinkedHashSet<>(), offline = new LinkedHashSet<>(), readNotes = new LinkedHashSet<>();
		final Set<String> promoUsed = new LinkedHashSet<>();
		final Map<String, String> saved = new LinkedHashMap<>();
	}

	private static final class Otp {
		final String msisdn, xid;
		final boolean crbt;
		String code;

		Otp(String msisdn, String xid, String code, boolean crbt) {
			this.msisdn = msisdn;
			this.xid = xid;
			this.code = code;
			this.crbt = crbt;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final String base, host;
	private final Map<String, Object> cat;
	private final Map<String, Map<String, Object>> tracks = new LinkedHashMap<>(), albums = new LinkedHashMap<>(),
			artists = new LinkedHashMap<>(), genres = new LinkedHashMap<>(), playlists = new LinkedHashMap<>(),
			radios = new LinkedHashMap<>(), containers = new LinkedHashMap<>(), notes = new LinkedHashMap<>(),
			ads = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<Otp> otps = new ArrayList<>();
	private final Map<String, Integer> plays = new HashMap<>(), shares = new HashMap<>();
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private final List<Object> offlineStats = new ArrayList<>();
	private final List<Request> requests = new CopyOnWriteArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int nextUser = 501, nextXid = 9001;
	private boolean held;
	private final AtomicInteger inFlight = new AtomicInteger();

	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host = "127.0.0.1:" + http.getAddress().getPort();
		base = "http://" + host;
		String text;
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/catalogue.json")) {
			if (in == null) {
				throw new IOException("/backend/catalogue.json is not on the class path");
			}
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		cat = map(Json.parse(text.replace("${base}", base).replace("${host}", host)));
		index("tracks", "rcode", tracks);
		index("albums", "id", albums);
		index("artists", "id", artists);
		index("genres", "id", genres);
		index("playlists", "id", playlists);
		index("radios", "id", radios);
		index("home", "containerId", containers);
		index("notifications", "id", notes);
		index("ads", "adId", ads);
		for (Object o : (List<?>) cat.get("accounts")) {
			User u = newUser(s(map(o), "userid"), s(map(o), "msisdn"));
			u.email = s(map(o), "email");
			u.password = s(map(o), "password");
		}
		http.createContext("/music/api", ex -> answer(ex, "application/json; charset=utf-8", this::api));
		http.createContext("/AdServer/", ex -> answer(ex, "application/json; charset=utf-8", this::adServer));
		http.createContext("/mob/geoiptest.php", ex -> answer(ex, "text/plain", r -> bytes(s(cat, "geoCountry"))));
		http.createContext("/msisdn", ex -> answer(ex, "application/json; charset=utf-8",
				r -> bytes(Json.write(obj("code", 0, "message", "No number in the request headers", "mobileNumber", "")))));
		http.createContext("/web/", ex -> answer(ex, "text/html; charset=utf-8", this::page));
		http.createContext("/img/", ex -> answer(ex, "image/png", this::image));
		http.createContext("/vi/", ex -> answer(ex, "image/png", this::image));
		for (String p : new String[] { "/media/", "/files/", "/aodstream/", "/svacontent/" }) {
			http.createContext(p, ex -> answer(ex, "audio/wav", this::audio));
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
	}

	/** Starts a server on 127.0.0.1 and a free port. */
	public static BackendServer start() {
		try {
			BackendServer s = new BackendServer();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether a request is being answered. */
	public boolean busy() {
		return inFlight.get() > 0;
	}

	/** Holds replies back (two seconds at most) until released, as a network's latency would. */
	public synchronized void holdReplies() {
		held = true;
	}

	public synchronized void releaseReplies() {
		held = false;
		notifyAll();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public String baseUrl() {
		return base;
	}

	public String apiUrl() {
		return base + "/music/api";
	}

	public String audioAdUrl() {
		return base + "/AdServer/getAudioAd";
	}

	public String bannerAdUrl() {
		return base + "/AdServer/getBannerAd?";
	}

	public String geoUrl() {
		return base + "/mob/geoiptest.php";
	}

	public String msisdnUrl() {
		return base + "/msisdn";
	}

	/** Everything received so far, oldest first. */
	public List<Request> requests() {
		return new ArrayList<>(requests);
	}

	/** The requests to /music/api with this evt. */
	public List<Request> requests(String evt) {
		List<Request> l = new ArrayList<>();
		for (Request r : requests) {
			if (evt.equals(r.evt()) && r.path().startsWith("/music/api")) {
				l.add(r);
			}
		}
		return l;
	}

	/** The last OTP issued to a number ("+233241234567", "233241234567" or "241234567"), or null. */
	public synchronized String lastOtp(String msisdn) {
		String d = digits(msisdn).replaceFirst("^0", "");
		for (int k = otps.size() - 1; k >= 0; k--) {
			if (!d.isEmpty() && otps.get(k).msisdn.endsWith(d)) {
				return otps.get(k).code;
			}
		}
		return null;
	}

	/** Sets the free plays left of a signed-up number; false if no such user. */
	public synchronized boolean setPlayCounter(String msisdn, int count) {
		User u = userByMsisdn(msisdn);
		if (u != null) {
			u.playCounter = count;
		}
		return u != null;
	}

	public static void main(String[] args) {
		BackendServer s = start();
		System.out.println("Backend stand-in at " + s.apiUrl() + " (base " + s.baseUrl() + ")");
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private interface Handler {
		byte[] handle(Request r) throws IOException;
	}

	private void answer(HttpExchange ex, String type, Handler h) throws IOException {
		inFlight.incrementAndGet();
		try {
			Map<String, String> params = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (ct == null || !ct.contains("json"))) {
				form(new String(body, StandardCharsets.UTF_8), params);
			}
			Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), Collections.unmodifiableMap(params));
			requests.add(r);
			byte[] out;
			synchronized (this) {
				out = h.handle(r);
				for (long end = System.currentTimeMillis() + 2000; held && System.currentTimeMillis() < end;) {
					wait(Math.max(1, end - System.currentTimeMillis()));
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
			} else if (ex.getRequestMethod().equals("HEAD")) {
				ex.getResponseHeaders().set("Content-Length", "" + out.length);
				ex.sendResponseHeaders(200, -1);
			} else {
				ex.sendResponseHeaders(200, out.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out);
				}
			}
		} catch (RuntimeException | InterruptedException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			inFlight.decrementAndGet();
			ex.close();
		}
	}

	private static void form(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- the music API

	private byte[] api(Request r) {
		Map<String, String> p = r.params();
		String evt = p.getOrDefault("evt", "");
		User u = users.get(p.getOrDefault("userid", "0"));
		String size = p.getOrDefault("size", "m");
		Map<String, Object> out;
		switch (evt) {
			case "2": out = config(p); break;
			case "1": out = login(p); break;
			case "71": out = sendOtp(p, false); break;
			case "72":
			case "46": out = resendOtp(p); break;
			case "73": out = verifyOtp(p); break;
			case "3":
				if (u == null) {
					out = fail("Please sign in first");
				} else if (u.password.equals(p.getOrDefault("oldpasswd", ""))) {
					u.password = p.getOrDefault("passwd", "");
					out = obj("code", 181, "message", "Your password has been changed");
				} else {
					out = obj("code", 180, "message", "The current password is wrong");
				}
				break;
			case "4": {
				String email = p.getOrDefault("email", "");
				boolean known = false;
				for (User x : users.values()) {
					known |= !email.isEmpty() && x.email.equalsIgnoreCase(email);
				}
				out = known ? obj("code", 0, "message", "Your password has been sent to " + email)
						: obj("code", 178, "message", "No account uses this e-mail address");
				break;
			}
			case "5": out = obj("code", 174, "message", "You have been logged out"); break;
			case "6": out = u == null ? fail("Please sign in first") : userInfo(u); break;
			case "9": out = search(p, size); break;
			case "11": {
				Map<String, Object> t = tracks.get(p.getOrDefault("trackid", ""));
				out = t == null ? fail("This song is not available") : obj("code", 0, "tracks", list(track(t, size)));
				break;
			}
			case "13": out = itemTracks(p, "albumid", "album", size); break;
			case "17": out = itemTracks(p, "artistid", "artist", size); break;
			case "21": out = itemTracks(p, "genreid", "genre", size); break;
			case "25": out = itemTracks(p, "playlistid", "playlist", size); break;
			case "27": out = itemTracks(p, "radioid", "radio", size); break;
			case "36": {
				List<Object> l = new ArrayList<>();
				if (u != null) {
					for (String rc : u.favs) {
						l.add(track(tracks.get(rc), size));
					}
				}
				out = l.isEmpty() ? obj("code", 183, "message", "You have no favourite songs yet", "tracks", l)
						: obj("code", 0, "tracks", page(l, p));
				break;
			}
			case "37":
			case "38": {
				String rc = p.getOrDefault("trackid", "");
				if (u == null) {
					out = fail("Please sign in first");
				} else if (!tracks.containsKey(rc)) {
					out = fail("This song is not available");
				} else if (evt.equals("37")) {
					u.favs.add(rc);
					out = obj("code", 141, "message", "Added to your favourites");
				} else {
					out = u.favs.remove(rc) ? obj("code", 144, "message", "Removed from your favourites")
							: fail("This song is not in your favourites");
				}
				break;
			}
			case "45": {
				if (!tracks.containsKey(p.getOrDefault("trackid", ""))) {
					out = fail("This song is not available as a caller tune");
				} else {
					Otp o = issue(p.getOrDefault("msisdn", ""), true);
					out = obj("code", 0, "message", "A code was sent to " + p.getOrDefault("msisdn", ""), "xid", o.xid,
							"mobileoperators", cat.get("operators"));
				}
				break;
			}
			case "47": {
				Otp o = otp(p.getOrDefault("xid", ""));
				if (o == null) {
					out = fail("This request has expired, please start again");
				} else if (!o.code.equals(p.getOrDefault("passwd", ""))) {
					out = obj("code", 179, "message", "Wrong code, please try again");
				} else {
					out = fail("Caller tunes cannot be bought here: billing is not available");
				}
				break;
			}
			case "48": {
				int unread = 0;
				for (String id : notes.keySet()) {
					unread += u != null && u.readNotes.contains(id) ? 0 : 1;
				}
				Map<String, Object> nu = map(cat.get("newUser"));
				out = obj("code", 0, "countinfo", obj("count", "" + unread,
						"playCounter", "" + (u == null ? num(nu, "playCounter") : u.playCounter),
						"popUpMsg", u == null ? s(nu, "popUpMsg") : u.popUpMsg,
						"popUpAction", u == null ? s(nu, "popUpAction") : u.popUpAction,
						"userTypeId", u == null ? "1" : u.userTypeId));
				break;
			}
			case "49": {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> n : notes.values()) {
					l.add(note(n, u));
				}
				out = obj("code", 0, "notification", page(l, p));
				break;
			}
			case "50": {
				String id = p.getOrDefault("xid", "");
				if (!notes.containsKey(id)) {
					out = fail("No such message");
				} else {
					if (u != null) {
						u.readNotes.add(id);
					}
					out = obj("code", 0, "message", "OK");
				}
				break;
			}
			case "57": {
				Map<String, Object> n = notes.get(p.getOrDefault("xid", ""));
				out = n == null ? fail("This message is no longer available") : obj("code", 0, "notification", list(note(n, u)));
				break;
			}
			case "51": {
				String msg = p.getOrDefault("msg", "").trim();
				if (msg.isEmpty()) {
					out = fail("Please write your feedback");
				} else {
					feedback.add(p);
					out = obj("code", 176, "message", "Thank you for your feedback");
				}
				break;
			}
			case "52":
				shares.merge(p.getOrDefault("trackid", ""), 1, Integer::sum);
				out = obj("code", 0, "message", "OK");
				break;
			case "58": out = offlineGrant(u, p); break;
			case "59":
				if (u == null || !u.granted.contains(p.getOrDefault("trackid", ""))) {
					out = fail("This download was not allowed");
				} else {
					u.offline.add(p.get("trackid"));
					out = obj("code", 0, "message", "OK");
				}
				break;
			case "60":
				if (u == null) {
					out = fail("Please sign in first");
				} else {
					int total = credits(u), used = u.offline.size(), left = Math.max(0, total - used);
					out = obj("code", 0, "message", "You can save " + left + " more songs offline",
							"totalCredits", "" + total, "availableCredits", "" + left, "usedCredits", "" + used,
							"message1", "Invite friends with your promo code " + promo(u),
							"message2", "Each friend who joins gives you one more free download");
				}
				break;
			case "77":
				try {
					offlineStats.addAll((List<?>) Json.parse(p.getOrDefault("json", "")));
					out = obj("code", 0, "message", "OK");
				} catch (RuntimeException e) {
					out = fail("Bad statistics");
				}
				break;
			case "79": {
				String rc = p.getOrDefault("trackid", "");
				Map<String, Object> t = tracks.get(rc);
				if (u == null) {
					out = fail("Please sign in first");
				} else if (t == null) {
					out = fail("This song is not available");
				} else if (Boolean.TRUE.equals(t.get("freeDownload"))) {
					u.saved.putIfAbsent(rc, LocalDate.now().toString());
					out = obj("code", 0, "message", "OK", "url", base + "/files/device/" + rc + ".wav");
				} else {
					out = obj("code", 218, "message", "Buy this song to save it on your device");
				}
				break;
			}
			case "81":
				if (u == null) {
					out = fail("Please sign in first");
				} else if (u.saved.isEmpty()) {
					out = obj("code", 225, "message", "You have not saved any songs yet");
				} else {
					List<Object> l = new ArrayList<>();
					for (Map.Entry<String, String> e : u.saved.entrySet()) {
						Map<String, Object> t = tracks.get(e.getKey());
						l.add(obj("resourceCode", e.getKey(), "resourceTitle", s(t, "title"),
								"artistName", s(artists.get(s(t, "artist")), "name"),
								"albumTitle", s(albums.get(s(t, "album")), "title"),
								"resourceImageUrl", img("t", e.getKey(), size), "downloadTypeId", "2",
								"downloadDate", e.getValue(), "expiryDate", LocalDate.parse(e.getValue()).plusDays(30).toString(),
								"allowDownload", "1"));
					}
					out = obj("code", 0, "downloadHistory", l);
				}
				break;
			case "82": out = fail("Activation failed: billing is not available"); break;
			case "76":
				if (u != null && u.actionId.equals("2")) {
					u.userTypeId = "2";
					u.actionId = "1";
					out = obj("code", 158, "message", "Your subscription has been cancelled");
				} else {
					out = fail("You have no subscription to cancel");
				}
				break;
			case "90": {
				List<Object> l = new ArrayList<>();
				for (Object ref : (List<?>) cat.get("keyboard")) {
					Map<String, Object> tile = tile((String) ref, size, "");
					String[] tr = ((String) ref).split(":");
					tile.put("shareMessage", s(cat, "shareMessage"));
					// KeyBoardActivity names a single track 10 and a radio 12 (not 5 and 6 as on home).
					tile.put("itemTypeId", tr[0].equals("5") ? "10" : tr[0].equals("6") ? "12" : tr[0]);
					tile.put("images", obj("l", img(kind(tr[0]), tr[1], "l")));
					l.add(tile);
				}
				out = obj("code", 0, "items", page(l, p));
				break;
			}
			case "93":
				if (u != null) {
					u.lang = p.getOrDefault("lang", u.lang);
				}
				out = obj("code", 0, "message", "OK");
				break;
			case "95": out = promoCode(u, p); break;
			case "101":
				if (!p.getOrDefault("duration", "0").matches("0*")) {
					plays.merge(p.getOrDefault("trackid", ""), 1, Integer::sum);
				}
				out = obj("code", 0, "message", "OK");
				break;
			case "70":
			case "102": out = obj("code", 0, "message", "OK"); break;
			case "106":
				out = p.getOrDefault("newdevid", "").isEmpty() ? fail("No new device id") : obj("code", 300, "message", "OK");
				break;
			case "208":
				if (u != null && u.playCounter > 0) {
					u.playCounter--;
				}
				out = obj("code", 0, "message", "OK", "playCounter", "" + (u == null ? 0 : u.playCounter));
				break;
			case "201": {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> c : containers.values()) {
					l.add(container(c, Map.of(), size));
				}
				out = obj("code", 0, "containerList", page(l, p));
				break;
			}
			case "202": {
				Map<String, Object> c = containers.get(p.getOrDefault("id", ""));
				out = c == null ? fail("This list is not available")
						: obj("code", 0, "containerItemList", container(c, p, size).get("containerItemList"));
				break;
			}
			case "203": out = artistPage(u, p, size); break;
			case "204": {
				String a = p.getOrDefault("artistid", "");
				if (u == null) {
					out = fail("Please sign in first");
				} else if (!artists.containsKey(a)) {
					out = fail("This artist is not available");
				} else if (p.getOrDefault("etype", "").equals("unfollow")) {
					u.follows.remove(a);
					out = obj("code", 322, "message", "You no longer follow " + s(artists.get(a), "name"));
				} else {
					u.follows.add(a);
					out = obj("code", 321, "message", "You are following " + s(artists.get(a), "name"));
				}
				break;
			}
			case "205": out = listing(p, size); break;
			case "206": out = artistList(p, size); break;
			case "207": {
				List<Object> l = new ArrayList<>();
				for (Object ref : (List<?>) cat.get("promotional")) {
					l.add(tile((String) ref, size, ""));
				}
				out = obj("code", 0, "promotionalPageItemList", page(l, p));
				break;
			}
			default: out = fail("Unknown request");
		}
		return bytes(Json.write(out));
	}

	private Map<String, Object> config(Map<String, String> p) {
		Map<String, Object> countries = map(cat.get("countries"));
		Object c = countries.get(p.getOrDefault("ccode", "").toUpperCase());
		Map<String, Object> info = new LinkedHashMap<>(map(c != null ? c : countries.get(s(cat, "defaultCountry"))));
		info.put("userdevid", "ud-" + Integer.toHexString(p.getOrDefault("devid", "").hashCode()));
		// An app older than the catalogue's "android" version hears of an update it may skip ("3");
		// "1" means up to date.
		Map<String, Object> av = new LinkedHashMap<>(map(cat.get("appversion")));
		if (older(p.getOrDefault("appv", ""), s(av, "android"))) {
			av.put("updateRequired", "3");
			av.put("updateMessage", "Version " + s(av, "android") + " is available");
		}
		return obj("code", 0, "message", "OK", "countryinfo", info, "appversion", av,
				"tabs", cat.get("tabs"), "audioQualityConfiguration", cat.get("audioQualityConfiguration"));
	}

	private Map<String, Object> country() {
		return map(map(cat.get("countries")).get(s(cat, "defaultCountry")));
	}

	private Map<String, Object> login(Map<String, String> p) {
		String d = digits(p.getOrDefault("msisdn", ""));
		if (d.isEmpty()) {
			return fail("Please enter your mobile number");
		}
		User u = userByMsisdn(d);
		if (u == null) {
			u = newUser("" + nextUser++, "+" + d);
		}
		if (!p.getOrDefault("uname", "").isEmpty()) {
			u.name = p.get("uname");
		}
		if (!p.getOrDefault("gender", "").isEmpty()) {
			u.gender = p.get("gender");
		}
		return obj("code", 0, "message", "OK", "userinfo", obj("titleMsg", u.titleMsg, "trialMsg", u.trialMsg,
				"email", u.email, "password", u.password, "userid", u.id, "promotionCode", promo(u), "name", u.name,
				"gender", u.gender, "image", img("u", u.id, "s"), "msisdn", u.msisdn, "userTypeId", u.userTypeId,
				"playCounter", "" + u.playCounter, "popUpAction", u.popUpAction, "popUpMsg", u.popUpMsg));
	}

	private User newUser(String id, String msisdn) {
		Map<String, Object> nu = map(cat.get("newUser"));
		User u = new User();
		u.id = id;
		u.msisdn = msisdn;
		u.name = u.msisdn;
		u.userTypeId = s(nu, "userTypeId");
		u.actionId = s(nu, "actionId");
		u.playCounter = num(nu, "playCounter");
		u.popUpAction = s(nu, "popUpAction");
		u.popUpMsg = s(nu, "popUpMsg");
		u.titleMsg = s(nu, "titleMsg");
		u.trialMsg = s(nu, "trialMsg");
		users.put(u.id, u);
		return u;
	}

	private Map<String, Object> userInfo(User u) {
		return obj("code", 0, "message", "OK",
				"userinfo", obj("userTypeId", u.userTypeId, "actionId", u.actionId, "playCounter", "" + u.playCounter,
						"popUpAction", u.popUpAction, "popUpMsg", u.popUpMsg, "promotionCode", promo(u),
						"subscribedPackage", obj("packageId", "-", "packageName", "Free", "packagePrice", "-",
								"packageValidityPeriod", "-", "packageStartDate", "-", "packageEndDate", "-", "androidToken", "")),
				"subscriptionBenefits", cat.get("subscriptionBenefits"));
	}

	private Map<String, Object> sendOtp(Map<String, String> p, boolean crbt) {
		Map<String, Object> c = country();
		String d = digits(p.getOrDefault("msisdn", ""));
		String cc = digits(s(c, "dialingcode"));
		if (!d.startsWith(cc) || d.length() - cc.length() != Integer.parseInt(s(c, "mobnolength"))) {
			return fail("Please enter a valid mobile number");
		}
		Otp o = issue(p.get("msisdn"), crbt);
		return obj("code", 0, "message", "A verification code was sent to +" + d, "xid", o.xid);
	}

	private Otp issue(String msisdn, boolean crbt) {
		int len = Integer.parseInt(s(country(), "otpLength"));
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < len; k++) {
			b.append(random.nextInt(10));
		}
		Otp o = new Otp(digits(msisdn), (crbt ? "crbt-" : "tx-") + nextXid++, b.toString(), crbt);
		otps.add(o);
		System.out.println("[backend] OTP for +" + o.msisdn + ": " + o.code + " (xid " + o.xid + ")");
		return o;
	}

	private Otp otp(String xid) {
		for (Otp o : otps) {
			if (o.xid.equals(xid)) {
				return o;
			}
		}
		return null;
	}

	private Map<String, Object> resendOtp(Map<String, String> p) {
		Otp o = otp(p.getOrDefault("xid", ""));
		if (o == null) {
			return fail("This request has expired, please start again");
		}
		otps.remove(o);
		otps.add(o);
		System.out.println("[backend] OTP for +" + o.msisdn + ": " + o.code + " (xid " + o.xid + ", again)");
		return obj("code", o.crbt ? 0 : 187, "message", "The code was sent again");
	}

	private Map<String, Object> verifyOtp(Map<String, String> p) {
		Otp o = otp(p.getOrDefault("xid", ""));
		if (o == null || o.crbt) {
			return fail("This request has expired, please start again");
		}
		if (!o.code.equals(p.getOrDefault("passwd", ""))) {
			return obj("code", 229, "message", "Wrong code, please try again");
		}
		return obj("code", 228, "message", "Your number is verified");
	}

	private Map<String, Object> search(Map<String, String> p, String size) {
		String q = p.getOrDefault("search", "").trim().toLowerCase();
		String etype = p.getOrDefault("etype", "tracks");
		List<Object> l = new ArrayList<>();
		if (!q.isEmpty()) {
			if (etype.equals("albums")) {
				for (Map<String, Object> a : albums.values()) {
					if (matches(q, s(a, "title"), s(artists.get(s(a, "artist")), "name"))) {
						l.add(obj("albumid", s(a, "id"), "albumtitle", s(a, "title"), "image", img("a", s(a, "id"), size)));
					}
				}
			} else if (etype.equals("artists")) {
				for (Map<String, Object> a : artists.values()) {
					if (matches(q, s(a, "name"))) {
						l.add(obj("artistid", s(a, "id"), "artist", s(a, "name"), "image", img("r", s(a, "id"), size)));
					}
				}
			} else {
				for (Map<String, Object> t : tracks.values()) {
					if (matches(q, s(t, "title"), s(artists.get(s(t, "artist")), "name"))) {
						l.add(track(t, size));
					}
				}
			}
		}
		String key = etype.equals("albums") ? "album" : etype.equals("artists") ? "artist" : "tracks";
		if (l.isEmpty()) {
			return obj("code", etype.equals("albums") ? 112 : etype.equals("artists") ? 113 : 111,
					"message", "No results for \"" + p.getOrDefault("search", "") + "\"", key, l);
		}
		return obj("code", 0, key, page(l, p));
	}

	private static boolean matches(String q, String... fields) {
		for (String f : fields) {
			if (f.toLowerCase().contains(q)) {
				return true;
			}
		}
		return false;
	}

	/** evt 13/17/21/25/27: the item under its type name and its tracks. */
	private Map<String, Object> itemTracks(Map<String, String> p, String idKey, String type, String size) {
		String id = p.getOrDefault(idKey, "");
		String kind = kind(type);
		Map<String, Object> item = catalogue(kind).get(id);
		if (item == null) {
			return fail("This " + type + " is not available");
		}
		String nameKey = type.equals("album") ? "albumtitle" : type.equals("artist") ? "artist" : type.equals("genre") ? "genre" : type + "Name";
		Map<String, Object> o = obj(idKey, id, nameKey, title(kind, item), "image", img(kind, id, size),
				"images", obj("s", img(kind, id, "s"), "l", img(kind, id, "l")));
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> t : tracksOf(kind, id)) {
			l.add(track(t, size));
		}
		return obj("code", 0, type, o, "tracks", page(l, p));
	}

	private List<Map<String, Object>> tracksOf(String kind, String id) {
		List<Map<String, Object>> l = new ArrayList<>();
		if (kind.equals("p")) {
			for (Object rc : (List<?>) playlists.get(id).get("tracks")) {
				l.add(tracks.get(rc));
			}
			return l;
		}
		for (Map<String, Object> t : tracks.values()) {
			boolean in;
			switch (kind) {
				case "a": in = s(t, "album").equals(id); break;
				case "r": in = s(t, "artist").equals(id) || ((List<?>) t.get("featured")).contains(id); break;
				case "g": in = s(t, "genre").equals(id); break;
				default: in = ((List<?>) radios.get(id).get("genres")).contains(s(t, "genre"));
			}
			if (in) {
				l.add(t);
			}
		}
		return l;
	}

	private Map<String, Object> listing(Map<String, String> p, String size) {
		String etype = p.getOrDefault("etype", "");
		if (etype.equals("track") || etype.equals("crbt")) {
			String a = p.getOrDefault("artistid", "");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> t : tracks.values()) {
				if ((a.isEmpty() || s(t, "artist").equals(a)) && (etype.equals("track") || Boolean.TRUE.equals(t.get("crbt")))) {
					l.add(track(t, size));
				}
			}
			return obj("code", 0, "tracks", page(l, p));
		}
		String typeId = Map.of("album", "1", "artist", "2", "playlist", "3", "genre", "4", "radio", "6").get(etype);
		if (typeId == null) {
			return fail("Unknown list");
		}
		String kind = kind(etype);
		List<Object> l = new ArrayList<>();
		for (String id : catalogue(kind).keySet()) {
			l.add(tile(typeId + ":" + id, size, ""));
		}
		List<Object> pg = page(l, p);
		return etype.equals("album") ? obj("code", 0, "allItemList", pg, "album", pg) : obj("code", 0, "allItemList", pg);
	}

	private Map<String, Object> artistList(Map<String, String> p, String size) {
		String a = p.getOrDefault("artistid", "");
		String etype = p.getOrDefault("etype", "");
		if (!artists.containsKey(a)) {
			return fail("This artist is not available");
		}
		List<Object> l = new ArrayList<>();
		if (etype.equals("video")) {
			l.addAll(videos(a));
		} else if (etype.equals("top") || etype.equals("single") || etype.equals("featured")) {
			for (Map<String, Object> t : artistTracks(a, etype)) {
				l.add(track(t, size));
			}
		} else {
			return fail("Unknown list");
		}
		return obj("code", 0, "tracks", page(l, p));
	}

	private List<Map<String, Object>> artistTracks(String a, String etype) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : tracks.values()) {
			boolean own = s(t, "artist").equals(a);
			if (etype.equals("top") && own || etype.equals("single") && own && Boolean.TRUE.equals(t.get("single"))
					|| etype.equals("featured") && ((List<?>) t.get("featured")).contains(a)) {
				l.add(t);
			}
		}
		if (etype.equals("top")) {
			l.sort((x, y) -> plays(y) - plays(x));
		}
		return l;
	}

	private List<Object> videos(String a) {
		List<Object> l = new ArrayList<>();
		for (Object v : (List<?>) cat.get("videos")) {
			Map<String, Object> m = map(v);
			if (s(m, "artist").equals(a)) {
				l.add(obj("videoId", s(m, "videoId"), "title", s(m, "title"), "duration", s(m, "duration")));
			}
		}
		return l;
	}

	private Map<String, Object> artistPage(User u, Map<String, String> p, String size) {
		String a = p.getOrDefault("artistid", "");
		Map<String, Object> ar = artists.get(a);
		if (ar == null) {
			return fail("This artist is not available");
		}
		Map<String, Object> out = obj("code", 0);
		int sh = 0, fav = 0, pl = 0;
		for (String etype : new String[] { "top", "single", "featured" }) {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> t : artistTracks(a, etype)) {
				l.add(track(t, size));
			}
			out.put(etype + "TrackList", page(l, p));
		}
		for (Map<String, Object> t : artistTracks(a, "top")) {
			sh += shares(t);
			fav += favs(t);
			pl += plays(t);
		}
		out.put("artistInfo", obj("artistid", a, "artist", s(ar, "name"), "image", img("r", a, "l"), "aboutArtist", s(ar, "about"),
				"trackShareCount", "" + sh, "trackFavouriteCount", "" + fav, "trackPlayCount", "" + pl));
		out.put("followingArtist", u != null && u.follows.contains(a));
		List<Object> sim = new ArrayList<>();
		for (Object id : (List<?>) ar.get("similar")) {
			sim.add(obj("artistid", id, "artist", s(artists.get(id), "name"), "image", img("r", (String) id, size)));
		}
		out.put("similarArtistList", sim);
		out.put("videoTrackList", page(videos(a), p));
		return out;
	}

	private Map<String, Object> container(Map<String, Object> c, Map<String, String> p, String size) {
		List<Object> items = new ArrayList<>();
		for (Object ref : (List<?>) c.get("items")) {
			items.add(tile((String) ref, size, s(c, "containerTitle")));
		}
		Map<String, Object> o = new LinkedHashMap<>(c);
		o.remove("items");
		o.put("containerItemList", page(items, p));
		return o;
	}

	private Map<String, Object> offlineGrant(User u, Map<String, String> p) {
		String rc = p.getOrDefault("trackid", "");
		if (u == null) {
			return fail("Please sign in first");
		}
		if (!tracks.containsKey(rc)) {
			return fail("This song is not available");
		}
		if (Boolean.FALSE.equals(tracks.get(rc).get("offline"))) {
			return obj("code", 212, "message", "This song cannot be saved offline");
		}
		if (!u.offline.contains(rc) && u.offline.size() >= credits(u)) {
			return obj("code", 213, "message", "You have used all your free downloads. Go premium to save more songs offline.");
		}
		boolean paid = u.userTypeId.equals("3") || u.userTypeId.equals("4");
		u.granted.add(rc);
		return obj("code", 0, "message", "OK", "url", base + "/files/offline/" + rc + ".wav", "withAd", paid ? "0" : "1");
	}

	private Map<String, Object> promoCode(User u, Map<String, String> p) {
		String code = p.getOrDefault("promocode", "").trim();
		User owner = null;
		for (User x : users.values()) {
			if (promo(x).equalsIgnoreCase(code)) {
				owner = x;
			}
		}
		if (owner == null || owner == u) {
			return fail("This promo code is not valid");
		}
		if (u != null && !u.promoUsed.add(owner.id)) {
			return fail("You have already used this promo code");
		}
		owner.bonusCredits++;
		if (u != null) {
			u.bonusCredits++;
		}
		return obj("code", 0, "message", "Promo code accepted: one more free download");
	}

	private int credits(User u) {
		return num(cat, "freeOfflineCredits") + u.bonusCredits;
	}

	private static String promo(User u) {
		return "PR" + u.id;
	}

	private Map<String, Object> note(Map<String, Object> n, User u) {
		Map<String, Object> o = new LinkedHashMap<>(n);
		o.put("read", u != null && u.readNotes.contains(s(n, "id")) ? "1" : "0");
		String type = s(n, "ntype").toLowerCase().replace("track_play", "track");
		String kind = Set.of("album", "artist", "playlist", "genre", "track", "radio").contains(type) ? kind(type) : "n";
		o.put("image", kind.equals("n") ? img("n", s(n, "id"), "s") : img(kind, s(n, "value"), "s"));
		return o;
	}

	// ---------------------------------------------------------------- catalogue objects

	private Map<String, Object> track(Map<String, Object> t, String size) {
		String rc = s(t, "rcode");
		String image = img("t", rc, size);
		return obj("rcode", rc, "title", s(t, "title"), "image", image, "albumtitle", s(albums.get(s(t, "album")), "title"),
				"artist", s(artists.get(s(t, "artist")), "name"), "artistid", s(t, "artist"), "duration", s(t, "duration"),
				"stream", base + "/media/" + rc + ".wav", "filesize", "" + wav(rc, num(t, "duration")).length,
				"videoId", s(t, "videoId"), "playCount", "" + plays(t), "favouriteCount", "" + favs(t),
				"shareCount", "" + shares(t), "resourceImageUrl", image);
	}

	private int plays(Map<String, Object> t) {
		return num(t, "playCount") + plays.getOrDefault(s(t, "rcode"), 0);
	}

	private int shares(Map<String, Object> t) {
		return num(t, "shareCount") + shares.getOrDefault(s(t, "rcode"), 0);
	}

	private int favs(Map<String, Object> t) {
		int n = num(t, "favouriteCount");
		for (User u : users.values()) {
			n += u.favs.contains(s(t, "rcode")) ? 1 : 0;
		}
		return n;
	}

	/** A tile item (itemTypeId etc.) from a "type:id" reference, or "type" for the fixed tiles 7..18. */
	private Map<String, Object> tile(String ref, String size, String containerTitle) {
		String[] tr = ref.split(":");
		if (tr.length == 1) {
			return obj("itemTypeId", tr[0], "resourceId", "", "resourceTitle", s(map(cat.get("tileTitles")), tr[0]),
					"resourceImageUrl", img("x", tr[0], size), "resourceDescription", "", "containerTitle", containerTitle);
		}
		String kind = kind(tr[0]);
		Map<String, Object> item = catalogue(kind).get(tr[1]);
		String by = item.containsKey("artist") ? s(artists.get(s(item, "artist")), "name") : "";
		return obj("itemTypeId", tr[0], "resourceId", tr[1], "resourceTitle", title(kind, item),
				"resourceImageUrl", img(kind, tr[1], size), "resourceDescription", by, "containerTitle", containerTitle);
	}

	/** One letter per kind of thing; it names the image and picks its colour. */
	private static String kind(String type) {
		switch (type) {
			case "1": case "album": return "a";
			case "2": case "artist": return "r";
			case "3": case "playlist": return "p";
			case "4": case "genre": return "g";
			case "5": case "track": return "t";
			default: return "o";
		}
	}

	private Map<String, Map<String, Object>> catalogue(String kind) {
		switch (kind) {
			case "a": return albums;
			case "r": return artists;
			case "p": return playlists;
			case "g": return genres;
			case "t": return tracks;
			default: return radios;
		}
	}

	private static String title(String kind, Map<String, Object> item) {
		return s(item, item.containsKey("title") ? "title" : "name");
	}

	private String img(String kind, String id, String size) {
		return base + "/img/" + kind + id + "_" + size + ".png";
	}

	private static List<Object> page(List<Object> l, Map<String, String> p) {
		String st = p.getOrDefault("start", ""), lim = p.getOrDefault("limit", "");
		int start = st.isEmpty() ? 0 : Math.min(l.size(), Math.max(0, Integer.parseInt(st)));
		int end = lim.isEmpty() ? l.size() : Math.min(l.size(), start + Integer.parseInt(lim));
		return new ArrayList<>(l.subList(start, end));
	}

	// ---------------------------------------------------------------- the other servers

	private byte[] adServer(Request r) {
		String name = r.path().substring(r.path().lastIndexOf('/') + 1);
		if (name.equals("getAudioAd")) {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> a : ads.values()) {
				Map<String, Object> o = new LinkedHashMap<>(a);
				o.put("meadiaFile", base + "/media/ad" + s(a, "adId") + ".wav");
				o.put("eventTrackingUrl", base + "/AdServer/track");
				l.add(o);
			}
			return bytes(Json.write(obj("code", 0, "message", "OK", "ads", l)));
		}
		if (name.equals("getBannerAd")) {
			return bytes(Json.write(obj("bannerType", "0")));
		}
		if (name.equals("track")) {
			return bytes(Json.write(ads.containsKey(r.params().getOrDefault("adid", "")) ? obj("code", 0, "message", "OK")
					: obj("code", 1, "message", "Unknown ad")));
		}
		return null;
	}

	private byte[] page(Request r) {
		String name = r.path().substring("/web/".length());
		Map<String, String> q = r.params();
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
		if (name.equals("subscribe")) {
			b.append("<h2>Premium</h2>");
			if (q.containsKey("title")) {
				b.append("<p>Song: ").append(html(q.get("title"))).append("</p>");
			}
			b.append("<p>Option: ").append(html(q.getOrDefault("download_option", "premium"))).append("</p>")
					.append("<p>Payment is not available here. Your account stays on the free plan.</p>")
					.append("<p><a href=\"openaccountpage:\">My account</a> &middot; <a href=\"openhomepage:\">Home</a></p>");
		} else if (name.equals("artist")) {
			b.append("<h2>Artists</h2><p>Artist sign-up is not available here.</p>");
		} else {
			return null;
		}
		return bytes(b.append("</body></html>").toString());
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- files

	private byte[] image(Request r) {
		String name = r.path().substring(r.path().lastIndexOf('/') + 1);
		String kind = r.path().startsWith("/vi/") ? "v" : name.isEmpty() ? "?" : name.substring(0, 1);
		int px = name.contains("_xs.") ? 16 : name.contains("_s.") ? 32 : name.contains("_l.") ? 128 : 64;
		int rgb;
		switch (kind) {
			case "a": rgb = 0x1565c0; break; // album: blue
			case "r": rgb = 0x6a1b9a; break; // artist: purple
			case "p": rgb = 0x2e7d32; break; // playlist: green
			case "g": rgb = 0xef6c00; break; // genre: orange
			case "o": rgb = 0x00838f; break; // radio: teal
			case "t": rgb = 0xc62828; break; // track: red
			case "u": rgb = 0x6d4c41; break; // user: brown
			case "s": rgb = 0x880e4f; break; // splash: dark pink
			case "l": rgb = 0xfafafa; break; // logo: white
			case "x": rgb = 0xf9a825; break; // fixed tiles: yellow
			case "v": rgb = 0x212121; break; // video: near black
			default: rgb = 0x9e9e9e; // notification and anything else: grey
		}
		return files.computeIfAbsent(kind + px, k -> png(px, rgb));
	}

	private byte[] audio(Request r) {
		String path = r.path();
		String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
		if (name.startsWith("ad") && ads.containsKey(name.substring(2))) {
			return wav(name, num(ads.get(name.substring(2)), "adDuration"));
		}
		if (tracks.containsKey(name)) {
			return wav(name, num(tracks.get(name), "duration"));
		}
		if (path.startsWith("/aodstream/") || path.startsWith("/svacontent/")) {
			String found = null;
			for (String rc : tracks.keySet()) {
				if (path.contains(rc) && (found == null || rc.length() > found.length())) {
					found = rc;
				}
			}
			return found == null ? null : wav(found, num(tracks.get(found), "duration"));
		}
		return null;
	}

	/** A solid square PNG, px by px. */
	private static byte[] png(int px, int rgb) {
		BufferedImage image = new BufferedImage(px, px, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < px; y++) {
			for (int x = 0; x < px; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** A WAV of a tone (8 kHz, 8-bit, mono) as long as the catalogue says; the pitch follows the name. */
	private byte[] wav(String name, int seconds) {
		return files.computeIfAbsent("wav" + name, key -> {
			int n = 8000 * Math.max(1, seconds);
			double hz = 220 + Math.floorMod(name.hashCode(), 12) * 40;
			byte[] pcm = new byte[n];
			for (int k = 0; k < n; k++) {
				pcm[k] = (byte) (128 + 40 * Math.sin(2 * Math.PI * hz * k / 8000));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, false, false), n),
						AudioFileFormat.Type.WAVE, out);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return out.toByteArray();
		});
	}

	// ---------------------------------------------------------------- small helpers

	private void index(String key, String id, Map<String, Map<String, Object>> into) {
		for (Object o : (List<?>) cat.get(key)) {
			into.put(s(map(o), id), map(o));
		}
	}

	User userByMsisdn(String msisdn) {
		String d = digits(msisdn).replaceFirst("^0", "");
		for (User u : users.values()) {
			if (!d.isEmpty() && digits(u.msisdn).endsWith(d)) {
				return u;
			}
		}
		return null;
	}

	/** Whether dotted version a is below b, part by part as numbers ("1.9" is below "1.10"). */
	private static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			String m = k < x.length ? digits(x[k]) : "", n = k < y.length ? digits(y[k]) : "";
			int d = Integer.compare(m.isEmpty() ? 0 : Integer.parseInt(m), n.isEmpty() ? 0 : Integer.parseInt(n));
			if (d != 0) {
				return d < 0;
			}
		}
		return false;
	}

	private static String digits(String s) {
		return s == null ? "" : s.replaceAll("\\D", "");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	private static String s(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null ? "" : v.toString();
	}

	private static int num(Map<String, Object> m, String key) {
		return Integer.parseInt(s(m, key));
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	private static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<>();
		Collections.addAll(l, items);
		return l;
	}

	private static Map<String, Object> fail(String message) {
		return obj("code", 1, "message", message);
	}
}
