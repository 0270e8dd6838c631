/*
 * Stands in for the app's backend (every host under .example that the app calls): an HTTPS server on 127.0.0.1 in its
 * own JVM, answering every path the app calls whatever the host name. It does the work on its own in-memory state
 * (users, codes, orders, reactions, loves, comments, addresses, subscriptions, remarks...); the restaurant's data (menu,
 * coupons, opening hours, texts, tiffin menus, pages) is the plain data file given on the command line.
 *
 * Usage: java -cp <class path with Gson> backend.Backend <dir> <port> <data file>
 * Makes its certificate with keytool in <dir> (every host name of stubs/hosts in subjectAltName), writes
 * <dir>/truststore.p12 (password changeit), listens, then prints one line starting with READY.
 * The SMS that carries a phone's one-time code is not sent: the code is written to <dir>/sms/<phone> instead.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    static final String PASSWORD = "changeit";
    static final String[] REACTIONS = {"love", "yum", "happy", "sad", "angry"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject data;
    final ZoneId zone;
    final Map<String, JsonObject> dishes = new LinkedHashMap<>();
    final Random random = new Random();
    byte[] png;

    // the state
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();                 // phone -> its current code
    final Set<String> verified = new HashSet<>();                      // phones whose code was confirmed, not yet used
    File outbox;                                                       // <dir>/sms: the SMS stand-in
    final Map<String, String> viewers = new HashMap<>();               // imei_id -> viewer id
    final Set<String> rated = new HashSet<>();                         // viewer ids that rated the app
    final List<Map<String, String>> referrals = new ArrayList<>();
    final Map<String, Set<String>> loves = new HashMap<>();            // dish id -> people who love it
    final Map<String, Map<String, String>> reactions = new HashMap<>(); // dish id -> person -> reaction
    final Map<String, List<Comment>> comments = new HashMap<>();       // dish id -> comments, oldest first
    final List<Order> orders = new ArrayList<>();
    final Map<String, List<Map<String, String>>> addresses = new HashMap<>(); // user id -> saved addresses
    final Map<String, String> pollAnswers = new HashMap<>();           // user id -> answers
    final List<Map<String, String>> samples = new ArrayList<>();       // tiffin samples asked for
    final Map<String, Subscription> subscriptions = new HashMap<>();   // user id -> subscription
    int nextUser = 1001, nextViewer = 5001, nextOrder = 7001, nextAddress = 1;

    static final class User {
        String id, fullName = "", phone = "", password, dob = "", foodPreference = "", email = "", dp = "", gender = "";
        String fbId, fbToken, googleId, viewerId = "";
    }

    static final class Comment {
        String userId, comment, date;
    }

    static final class Order {
        String orderNo, userId, viewerId, date, coupon, total, paymentMode, name, phone, address, landmark, area;
        final List<Line> items = new ArrayList<>();
    }

    static final class Line {
        String id, name, rate;
        int quantity;
        final List<Map<String, String>> addOns = new ArrayList<>(); // the add-ons of one unit
    }

    static final class Subscription {
        String lunchTime, dinnerTime, dislikes, other, paymentMode, onlinePayment, fullName, phone, address, email, landmark, area;
        String plan, orderId, txnAmount, txnId;
        int price;
        ZonedDateTime start;
        final List<String[]> remarks = new ArrayList<>(); // {date, text}
    }

    Backend(JsonObject data) {
        this.data = data;
        this.zone = ZoneId.of(data.getAsJsonObject("opening_hours").get("timezone").getAsString());
        for (JsonElement c : data.getAsJsonArray("menu")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("menu_sub_category")) {
                for (JsonElement d : s.getAsJsonObject().getAsJsonArray("items")) {
                    dishes.put(d.getAsJsonObject().get("id").getAsString(), d.getAsJsonObject());
                }
            }
        }
    }

    /** Subscribers already on the plan, from the data file: registered, subscribed the given number of days ago. */
    void seedSubscribers() {
        for (JsonElement e : data.getAsJsonArray("subscribers")) {
            Map<String, String> f = new HashMap<>();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) f.put(kv.getKey(), kv.getValue().getAsString());
            User u = newUser("");
            u.fullName = f.get("full_name");
            u.phone = f.get("phone");
            u.password = f.get("password");
            u.email = f.get("email");
            f.put("_u_id", u.id);
            subscribe(f);
            subscriptions.get(u.id).start = now().minusDays(Long.parseLong(f.get("subscribed_days_ago")));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        File dir = new File(args.length > 0 ? args[0] : "target/backend");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        File dataFile = new File(args.length > 2 ? args[2] : "stubs/backend/data.json").getAbsoluteFile();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> hosts = hostNames(new File(dataFile.getParentFile().getParentFile(), "hosts"));
        Backend backend = new Backend(data);
        backend.seedSubscribers();
        backend.png = placeholderPng();
        backend.outbox = new File(dir, "sms");
        backend.outbox.mkdirs();
        makeCertificate(dir, hosts);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("READY https://127.0.0.1:" + port + " truststore=" + new File(dir, "truststore.p12") + " hosts=" + String.join(",", hosts));
        Thread.currentThread().join();
    }

    /** Every name that stubs/hosts maps to 127.0.0.1. */
    static List<String> hostNames(File hostsFile) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hostsFile.toPath(), StandardCharsets.UTF_8)) {
            String l = line.replaceAll("#.*", "").trim();
            if (l.isEmpty()) continue;
            String[] parts = l.split("\\s+");
            for (int i = 1; i < parts.length; i++) names.add(parts[i]);
        }
        return new ArrayList<>(names);
    }

    /** keytool -genkeypair with every host in subjectAltName, then exports the certificate into a trust store. */
    static void makeCertificate(File dir, List<String> hosts) throws IOException, InterruptedException {
        dir.mkdirs();
        File key = new File(dir, "server.p12"), cer = new File(dir, "server.pem"), trust = new File(dir, "truststore.p12");
        key.delete();
        cer.delete();
        trust.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : hosts) san.append(",dns:").append(h);
        run(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + hosts.get(hosts.size() > 1 ? 1 : 0), "-ext", san.toString(),
                "-keystore", key.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-rfc", "-alias", "backend", "-keystore", key.getPath(), "-storepass", PASSWORD, "-file", cer.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "backend", "-file", cer.getPath(),
                "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed: " + out);
    }

    static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, 0xF57C00);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------------------------------------------------
    // HTTP

    /** What one request answers: status, content type and body. */
    static final class Answer {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    Answer json(Object o) {
        return new Answer(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** For Callback<String>: the text as a JSON string, which Gson reads back as the text. */
    Answer string(String s) {
        return json(s);
    }

    /** For callers that read the raw body bytes and compare them. */
    static Answer text(String s) {
        return new Answer(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Answer html(String s) {
        return new Answer(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Answer a;
        try {
            Map<String, String> f = parseForm(ex.getRequestURI().getRawQuery());
            f.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (this) {
                a = route(path, f);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            a = new Answer(500, "application/json; charset=utf-8", ("{\"error\":" + gson.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + a.code + " " + a.body.length);
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.code, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(a.body);
        }
    }

    Answer route(String path, Map<String, String> f) {
        switch (path) {
            // profile
            case "/json/profile/login.php": return login(f);
            case "/json/profile/register.php": return register(f);
            case "/json/profile/fb-connect.php": return connect(f, "fb");
            case "/json/profile/google-connect.php": return connect(f, "google");
            case "/json/profile/check-phone-verification.php": return checkPhone(f);
            case "/json/profile/verify-otp.php": return verifyOtp(f);
            case "/json/retry-getting-otp.php": return retryOtp(f);
            case "/json/profile/forget-password.php": return forgetPassword(f);
            case "/web-redesign/appfiles/update-profile.php": return updateProfile(f);
            case "/json/profile/get-profile-details.php": return profileDetails(f);
            case "/json/profile/set-play-reviewed-counter.php": return rated(f);
            case "/json/profile/get-saved-addresses.php": return savedAddresses(f);
            case "/json/profile/save-address.php": return saveAddress(f);
            case "/json/profile/delete-address.php": return deleteAddress(f);
            // home and menu
            case "/web-redesign/appfiles/version-check.php": return versionCheck(f);
            case "/tgff/json/referrer.php": return referrer(f);
            case "/json/get-home-page-details.php": return home(f);
            case "/json/menu/get-menu.php": return menu(f);
            case "/json/menu/love-dish.php": return loveDish(f);
            case "/json/menu/save-dish-reactions.php": return react(f);
            case "/json/menu/save-dish-comments.php": return comment(f);
            case "/json/menu/get-all-comments.php": return allComments(f);
            // cart
            case "/json/cart/get-coupons.php": return coupons();
            case "/json/cart/verify-coupon.php": return verifyCoupon(f);
            case "/json/cart/place-order.php": return placeOrder(f);
            case "/json/cart/get-poll.php": return poll();
            case "/json/cart/submit-poll.php": return submitPoll(f);
            // tiffin
            case "/json/tiffin/try-sample-request.php": return trySample(f);
            case "/json/tiffin/tiffin-subscribe.php": return subscribe(f);
            case "/json/tiffin/get-subscribed-users-data.php": return subscribedData(f);
            case "/json/tiffin/complete-user-stats.php": return completeStats(f);
            case "/json/tiffin/add-tiffin-remarks-by-users.php": return addRemark(f);
            case "/tgff/json/get-tgff-terms.php": return tgffTerms();
            // terms and pages
            case "/web-redesign/appfiles/terms-and-conditions.php": return terms();
            case "/terms.php": return html(termsPage());
            default:
                JsonObject pages = data.getAsJsonObject("pages");
                if (pages.has(path)) return html(pages.get(path).getAsString());
                if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)") || path.startsWith("/images/")) return new Answer(200, "image/png", png);
                return new Answer(404, "application/json; charset=utf-8", "{\"error\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    ZonedDateTime now() {
        return ZonedDateTime.now(zone);
    }

    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sms(phone, code);
        return code;
    }

    /** Sends the code to the phone: written to <dir>/sms/<phone>, the name kept to word characters. */
    void sms(String phone, String code) {
        try {
            Files.write(new File(outbox, phone.replaceAll("\\W", "_")).toPath(), code.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User userByEmail(String email) {
        if (email.isEmpty()) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /** Who reacts or loves: the user if logged in, else the viewer (device). */
    static String person(Map<String, String> f) {
        String uid = get(f, "_u_id");
        return uid.isEmpty() ? "v:" + get(f, "_v_id") : "u:" + uid;
    }

    // ------------------------------------------------------------------------------------------------------------
    // profile

    Answer login(Map<String, String> f) {
        User u = userByPhone(get(f, "phone"));
        if (u != null && u.password != null && u.password.equals(get(f, "password"))) {
            return json(map("status", "success", "_u_id", u.id));
        }
        // the phone's current code (retry-getting-otp) logs its user in once, as a one-time password
        if (u != null && get(f, "password").equals(codes.get(u.phone))) {
            codes.remove(u.phone);
            return json(map("status", "success", "_u_id", u.id));
        }
        return json(map("status", "FAILURE", "msg", "Username or password incorrect"));
    }

    User newUser(String viewerId) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.viewerId = viewerId;
        users.put(u.id, u);
        return u;
    }

    Answer register(Map<String, String> f) {
        String name = get(f, "full_name"), phone = get(f, "phone"), password = get(f, "password"), email = get(f, "email");
        if (name.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            return json(map("status", "failure", "msg", "Please fill in your name, phone number and password"));
        }
        if (userByPhone(phone) != null) {
            return json(map("status", "failure", "msg", "This phone number is already registered. Please log in."));
        }
        if (!verified.contains(phone)) {
            return json(map("status", "failure", "msg", "Please verify your phone number"));
        }
        if (userByEmail(email) != null) {
            return json(map("status", "email already exists", "msg", "An account with this email already exists"));
        }
        User u = newUser(get(f, "_v_id"));
        u.fullName = name;
        u.phone = phone;
        u.password = password;
        u.dob = get(f, "dob");
        u.foodPreference = get(f, "food_preference");
        u.email = email;
        u.dp = get(f, "profile_pic");
        codes.remove(phone);
        verified.remove(phone);
        return json(map("status", "success", "_u_id", u.id, "msg", "Registered"));
    }

    /** fb-connect.php and google-connect.php: finds the user by the provider's id, then by phone, else creates one. */
    Answer connect(Map<String, String> f, String provider) {
        boolean fb = provider.equals("fb");
        String providerId = get(f, fb ? "user_id" : "id");
        String name = get(f, fb ? "full_name" : "name"), phone = get(f, "phone"), email = get(f, "email");
        String dp = get(f, fb ? "profile_pic" : "dp");
        if (dp.equals("null")) dp = "";
        if (phone.isEmpty()) return json(map("status", "failure", "msg", "Please enter your phone number"));
        User u = null;
        for (User x : users.values()) {
            if (!providerId.isEmpty() && providerId.equals(fb ? x.fbId : x.googleId)) u = x;
        }
        if (u == null) u = userByPhone(phone);
        if (u == null) {
            User other = userByEmail(email);
            if (other != null) return json(map("status", "email already exists", "msg", "An account with this email already exists"));
            if (!verified.contains(phone)) return json(map("status", "failure", "msg", "Please verify your phone number"));
            u = newUser(get(f, "_v_id"));
            u.fullName = name;
            u.phone = phone;
            u.email = email;
            u.gender = get(f, "gender");
        }
        if (u.fullName.isEmpty()) u.fullName = name;
        if (u.email.isEmpty()) u.email = email;
        if (u.dp.isEmpty()) u.dp = dp;
        if (fb) {
            u.fbId = providerId;
            u.fbToken = get(f, "fb_access_token");
        } else {
            u.googleId = providerId;
        }
        codes.remove(phone);
        verified.remove(phone);
        return json(map("status", "success", "_u_id", u.id, "msg", "Connected"));
    }

    /** "verified" for a registered phone, else sends a fresh 6-digit code to that phone; the answer never holds it. */
    Answer checkPhone(Map<String, String> f) {
        String phone = get(f, "phone");
        if (phone.isEmpty()) return string("failure");
        if (userByPhone(phone) != null) return string("verified");
        newCode(phone);
        return string("otp sent");
    }

    /** "verified" when the code is the one sent to the phone, which may then sign up or ask for a sample. */
    Answer verifyOtp(Map<String, String> f) {
        String phone = get(f, "phone"), otp = get(f, "otp");
        if (otp.isEmpty() || !otp.equals(codes.get(phone))) return string("failure");
        verified.add(phone);
        return string("verified");
    }

    /** Sends the phone's current code again (a fresh one if it has none). */
    Answer retryOtp(Map<String, String> f) {
        String phone = get(f, "phone");
        if (phone.isEmpty()) return string("failure");
        String code = codes.get(phone);
        if (code != null) sms(phone, code); else newCode(phone);
        return string("success");
    }

    /** With phoneCheck: sends a reset code to a registered phone. With password and that code: sets the new password. */
    Answer forgetPassword(Map<String, String> f) {
        User u = userByPhone(get(f, "phone"));
        if (u == null) return string("phone does not exist");
        if (f.containsKey("password")) {
            if (get(f, "password").isEmpty() || !get(f, "code").equals(codes.get(u.phone))) return string("failure");
            u.password = get(f, "password");
            codes.remove(u.phone);
            return string("success");
        }
        newCode(u.phone);
        return string("success");
    }

    Answer updateProfile(Map<String, String> f) {
        User u = users.get(get(f, "user_id"));
        if (u == null) return string("failure");
        String phone = get(f, "phone"), email = get(f, "email");
        User other = phone.isEmpty() ? null : userByPhone(phone);
        if (other != null && other != u) return string("phone already exists");
        other = userByEmail(email);
        if (other != null && other != u) return string("email already exists");
        if (!get(f, "name").isEmpty()) u.fullName = get(f, "name");
        if (!phone.isEmpty()) u.phone = phone;
        if (!get(f, "dob").isEmpty()) u.dob = get(f, "dob");
        if (!get(f, "password").isEmpty()) u.password = get(f, "password");
        if (!get(f, "veg_nonveg").isEmpty()) u.foodPreference = get(f, "veg_nonveg");
        if (!email.isEmpty()) u.email = email;
        if (!get(f, "raipur_viewers_id").isEmpty()) u.viewerId = get(f, "raipur_viewers_id");
        return string("success");
    }

    Answer profileDetails(Map<String, String> f) {
        User u = users.get(get(f, "_u_id"));
        if (u == null) return json(map("status", "failure", "order_history", new ArrayList<>()));
        List<Object> history = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(u.id)) continue;
            List<Object> items = new ArrayList<>();
            for (Line l : o.items) {
                Map<String, Object> item = map("id", l.id, "name", l.name, "quantity", String.valueOf(l.quantity), "rate", l.rate);
                if (!l.addOns.isEmpty()) {
                    // one entry per add-on of every unit: quantity times the add-ons of one unit
                    List<Object> addOns = new ArrayList<>();
                    for (int q = 0; q < l.quantity; q++) addOns.addAll(l.addOns);
                    item.put("add_ons", addOns);
                }
                items.add(item);
            }
            history.add(map("order_no", o.orderNo, "date", o.date, "total", o.total, "items", items));
        }
        Map<String, Object> profile = map("full_name", u.fullName, "dp", u.dp, "email", u.email, "phone", u.phone,
                "dob", u.dob, "food_preference", u.foodPreference, "gender", u.gender);
        return json(map("status", "success", "profile", profile, "order_history", history));
    }

    Answer rated(Map<String, String> f) {
        rated.add(get(f, "_v_id"));
        return string("success");
    }

    Answer savedAddresses(Map<String, String> f) {
        List<Map<String, String>> list = addresses.get(get(f, "_u_id"));
        return json(list == null ? new ArrayList<>() : list);
    }

    Answer saveAddress(Map<String, String> f) {
        String uid = get(f, "_u_id");
        if (!users.containsKey(uid)) return string("failure");
        if (get(f, "address").isEmpty()) return string("failure");
        Map<String, String> a = new LinkedHashMap<>();
        a.put("addressId", String.valueOf(nextAddress++));
        for (String k : new String[] {"name", "phone", "address", "landmark", "area"}) a.put(k, get(f, k));
        addresses.computeIfAbsent(uid, k -> new ArrayList<>()).add(a);
        return string("success");
    }

    Answer deleteAddress(Map<String, String> f) {
        List<Map<String, String>> list = addresses.get(get(f, "_u_id"));
        String id = get(f, "address_id");
        if (list != null && list.removeIf(a -> a.get("addressId").equals(id))) return string("success");
        return string("failure");
    }

    // ------------------------------------------------------------------------------------------------------------
    // home and menu

    /** The viewer id of a device: the same one each time for an imei_id, a new one for a new device. */
    Answer versionCheck(Map<String, String> f) {
        String imei = get(f, "imei_id");
        String vid = viewers.computeIfAbsent(imei, k -> String.valueOf(nextViewer++));
        JsonObject notice = data.getAsJsonObject("notice");
        Map<String, Object> m = map("version", data.get("version").getAsString(), "viewers_id", vid);
        for (String k : notice.keySet()) m.put(k, notice.get(k).getAsString());
        List<Object> list = new ArrayList<>();
        list.add(m);
        return json(list);
    }

    Answer referrer(Map<String, String> f) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("_v_id", get(f, "_v_id"));
        r.put("_u_id", get(f, "_u_id"));
        r.put("utm_medium", get(f, "utm_medium"));
        r.put("date", now().format(STAMP));
        referrals.add(r);
        return string("success");
    }

    /** Open from "open" to "close" every day, in the data's time zone. */
    boolean isOpen(LocalTime t) {
        JsonObject h = data.getAsJsonObject("opening_hours");
        LocalTime open = LocalTime.parse(h.get("open").getAsString()), close = LocalTime.parse(h.get("close").getAsString());
        return !t.isBefore(open) && t.isBefore(close);
    }

    String nextOpening(ZonedDateTime now) {
        LocalTime open = LocalTime.parse(data.getAsJsonObject("opening_hours").get("open").getAsString());
        LocalDateTime next = now.toLocalDate().atTime(open);
        if (!next.isAfter(now.toLocalDateTime())) next = next.plusDays(1);
        return next.format(STAMP);
    }

    Answer home(Map<String, String> f) {
        ZonedDateTime now = now();
        List<Object> cats = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("menu")) {
            cats.add(map("name", c.getAsJsonObject().get("menu_category").getAsString(), "image", c.getAsJsonObject().get("image").getAsString()));
        }
        return json(map(
                "carousel", data.getAsJsonArray("carousel"),
                "menu", cats,
                "review_dialog", rated.contains(get(f, "_v_id")) ? "1" : "0",
                "opened", map("flag", String.valueOf(isOpen(now.toLocalTime())), "next_opening_hour", nextOpening(now)),
                "survey_flag", data.getAsJsonArray("poll").size() > 0 ? "1" : "0"));
    }

    int orderedQuantity(String dishId, String userId) {
        int n = 0;
        for (Order o : orders) {
            if (userId != null && !o.userId.equals(userId)) continue;
            for (Line l : o.items) if (dishId.equals(l.id)) n += l.quantity;
        }
        return n;
    }

    List<Object> commentList(String dishId) {
        List<Object> list = new ArrayList<>();
        for (Comment c : comments.getOrDefault(dishId, new ArrayList<>())) {
            User u = users.get(c.userId);
            list.add(map("name", u == null ? "" : u.fullName, "comment", c.comment, "dp", u == null ? "" : u.dp, "date", c.date));
        }
        if (list.isEmpty()) list.add(map("name", "", "comment", "no comments", "dp", "", "date", ""));
        return list;
    }

    /** One dish as the menu shows it to this person. */
    Map<String, Object> item(String id, Map<String, String> f) {
        JsonObject d = dishes.get(id);
        String person = person(f), uid = get(f, "_u_id");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"id", "name", "rate", "type", "image", "description"}) m.put(k, d.has(k) ? d.get(k).getAsString() : "");
        m.put("new_item", d.has("new_item") ? d.get("new_item").getAsString() : "0");
        m.put("out_of_stock", d.has("out_of_stock") ? d.get("out_of_stock").getAsString() : "0");
        if (d.has("discount_price")) m.put("discount_price", d.get("discount_price").getAsString());
        m.put("total_quantity_ordered", String.valueOf(orderedQuantity(id, null)));
        m.put("show_comment_input", !uid.isEmpty() && orderedQuantity(id, uid) > 0 ? "1" : "0");
        Map<String, String> r = reactions.getOrDefault(id, new HashMap<>());
        for (String reaction : REACTIONS) {
            int n = 0;
            for (String v : r.values()) if (v.equals(reaction)) n++;
            // "love" counts the love reactions and the hearts together (the app reads its heart from love != "0")
            if (reaction.equals("love")) n += loves.getOrDefault(id, new HashSet<>()).size();
            m.put(reaction, String.valueOf(n));
        }
        m.put("reaction", r.getOrDefault(person, "no reactions"));
        m.put("comments", commentList(id));
        if (d.has("add_on_groups")) {
            List<Object> addOns = new ArrayList<>();
            for (JsonElement g : d.getAsJsonArray("add_on_groups")) {
                JsonObject group = g.getAsJsonObject();
                for (JsonElement o : group.getAsJsonArray("options")) {
                    JsonObject a = o.getAsJsonObject();
                    addOns.add(map("id", a.get("id").getAsString(), "name", a.get("name").getAsString(), "rate", a.get("rate").getAsString(),
                            "categ", group.get("categ").getAsString(), "title", group.get("title").getAsString()));
                }
            }
            m.put("add_ons", addOns);
        }
        return m;
    }

    List<Object> items(JsonArray ids, Map<String, String> f) {
        List<Object> list = new ArrayList<>();
        for (JsonElement id : ids) list.add(item(id.getAsString(), f));
        return list;
    }

    Answer menu(Map<String, String> f) {
        JsonObject popular = data.getAsJsonObject("popular_dishes");
        List<Object> custom = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("custom_categories")) {
            JsonObject cc = c.getAsJsonObject();
            custom.add(map("title", cc.get("title").getAsString(), "icon", cc.get("icon").getAsString(), "items", items(cc.getAsJsonArray("items"), f)));
        }
        List<Object> menu = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("menu")) {
            List<Object> subs = new ArrayList<>();
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("menu_sub_category")) {
                JsonObject so = s.getAsJsonObject();
                List<Object> its = new ArrayList<>();
                for (JsonElement d : so.getAsJsonArray("items")) its.add(item(d.getAsJsonObject().get("id").getAsString(), f));
                subs.add(map("name", so.get("name").getAsString(), "image", so.get("image").getAsString(), "items", its));
            }
            menu.add(map("menu_category", c.getAsJsonObject().get("menu_category").getAsString(), "menu_sub_category", subs));
        }
        return json(map(
                "min_order", data.getAsJsonArray("min_order"),
                "popular_dishes", map("icon", popular.get("icon").getAsString(), "title", popular.get("title").getAsString(),
                        "items", items(popular.getAsJsonArray("items"), f)),
                "custom_categories", custom,
                "menu", menu));
    }

    /** action "love" adds this person's heart, anything else ("hate") takes it back. */
    Answer loveDish(Map<String, String> f) {
        String id = get(f, "dish_id");
        if (!dishes.containsKey(id)) return string("no such dish");
        Set<String> s = loves.computeIfAbsent(id, k -> new HashSet<>());
        if (get(f, "action").equalsIgnoreCase("love")) s.add(person(f));
        else s.remove(person(f));
        return string("success");
    }

    /** One reaction per person and dish: a new one replaces the old. */
    Answer react(Map<String, String> f) {
        String id = get(f, "menu_item_id"), reaction = get(f, "reactions").toLowerCase(Locale.ROOT);
        if (!dishes.containsKey(id)) return text("no such dish");
        if (!List.of(REACTIONS).contains(reaction)) return text("no such reaction");
        reactions.computeIfAbsent(id, k -> new HashMap<>()).put(person(f), reaction);
        return text("success");
    }

    /** Only a user who has ordered the dish may comment on it. */
    Answer comment(Map<String, String> f) {
        String id = get(f, "menu_item_id"), uid = get(f, "_u_id"), text = get(f, "comments");
        if (!dishes.containsKey(id)) return text("no such dish");
        if (!users.containsKey(uid) || orderedQuantity(id, uid) == 0) return text("not ordered");
        if (text.isEmpty()) return text("empty comment");
        Comment c = new Comment();
        c.userId = uid;
        c.comment = text;
        c.date = now().format(DAY);
        comments.computeIfAbsent(id, k -> new ArrayList<>()).add(c);
        return text("success");
    }

    Answer allComments(Map<String, String> f) {
        return json(map("comments", commentList(get(f, "menu_item_id"))));
    }

    // ------------------------------------------------------------------------------------------------------------
    // cart

    Answer coupons() {
        List<Object> list = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("coupons")) {
            list.add(map("code", c.getAsJsonObject().get("code").getAsString(), "codeDesc", c.getAsJsonObject().get("codeDesc").getAsString()));
        }
        return json(list);
    }

    static float number(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Flat: value off; percent: value% off up to max; either only from min_total up. */
    Answer verifyCoupon(Map<String, String> f) {
        String code = get(f, "code");
        float total = number(get(f, "total"));
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("code").getAsString().equalsIgnoreCase(code)) continue;
            int min = c.get("min_total").getAsInt();
            if (total < min) return json(map("status", "failure", "msg", "Minimum order of Rs " + min + " needed for this coupon"));
            int bonus;
            if (c.get("type").getAsString().equals("percent")) {
                bonus = (int) (total * c.get("value").getAsInt() / 100);
                if (c.has("max")) bonus = Math.min(bonus, c.get("max").getAsInt());
            } else {
                bonus = c.get("value").getAsInt();
            }
            return json(map("status", "success", "bonus", String.valueOf(bonus), "msg", "Coupon applied. You save Rs " + bonus));
        }
        return json(map("status", "failure", "msg", "Invalid coupon code"));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    Answer placeOrder(Map<String, String> f) {
        String uid = get(f, "_u_id");
        if (!users.containsKey(uid)) return json(map("status", "failure", "msg", "Please login to place the order"));
        JsonArray items;
        try {
            items = JsonParser.parseString(get(f, "items")).getAsJsonArray();
        } catch (Exception e) {
            return json(map("status", "failure", "msg", "No items in the order"));
        }
        Order o = new Order();
        float subtotal = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            Line l = new Line();
            l.id = str(it, "id");
            l.name = str(it, "name");
            l.rate = str(it, "rate");
            l.quantity = (int) number(str(it, "quantity"));
            if (l.quantity <= 0) continue;
            if (!dishes.containsKey(l.id)) {
                // a reordered line carries only the name
                for (JsonObject d : dishes.values()) if (d.get("name").getAsString().equalsIgnoreCase(l.name)) l.id = d.get("id").getAsString();
            }
            if (dishes.containsKey(l.id)) {
                if (l.name.isEmpty()) l.name = dishes.get(l.id).get("name").getAsString();
                if (l.rate.isEmpty()) l.rate = dishes.get(l.id).get("rate").getAsString();
            }
            float unit = number(l.rate);
            if (it.has("add_ons") && it.get("add_ons").isJsonArray()) {
                for (JsonElement a : it.getAsJsonArray("add_ons")) {
                    JsonObject ao = a.getAsJsonObject();
                    Map<String, String> addOn = new LinkedHashMap<>();
                    addOn.put("id", str(ao, "id"));
                    addOn.put("name", str(ao, "name"));
                    addOn.put("rate", str(ao, "rate"));
                    l.addOns.add(addOn);
                    unit += number(str(ao, "rate"));
                }
            }
            subtotal += unit * l.quantity;
            o.items.add(l);
        }
        if (o.items.isEmpty()) return json(map("status", "failure", "msg", "No items in the order"));
        int min = data.get("min_order_amount").getAsInt();
        if (subtotal < min) return json(map("status", "failure", "msg", "Minimum order value is Rs " + min));
        o.orderNo = String.valueOf(nextOrder++);
        o.userId = uid;
        o.viewerId = get(f, "_v_id");
        o.date = now().format(DAY);
        o.coupon = get(f, "coupon");
        o.total = get(f, "total").isEmpty() ? String.valueOf((int) subtotal) : get(f, "total");
        o.paymentMode = get(f, "payment_mode");
        o.name = get(f, "name");
        o.phone = get(f, "phone");
        o.address = get(f, "address");
        o.landmark = get(f, "landmark");
        o.area = get(f, "area");
        orders.add(o);
        return json(map("status", "success", "order_no", o.orderNo));
    }

    Answer poll() {
        List<Object> list = new ArrayList<>();
        int n = 1;
        for (JsonElement e : data.getAsJsonArray("poll")) {
            JsonObject q = e.getAsJsonObject();
            JsonArray opts = q.getAsJsonArray("options");
            Map<String, Object> m = map("quesNo", n++, "question", q.get("question").getAsString());
            for (int i = 0; i < 4; i++) m.put("option" + (i + 1), i < opts.size() ? opts.get(i).getAsString() : "");
            m.put("checkedOption", 0);
            m.put("answerGiven", "");
            list.add(m);
        }
        return json(list);
    }

    Answer submitPoll(Map<String, String> f) {
        if (!users.containsKey(get(f, "_u_id"))) return string("failure");
        pollAnswers.put(get(f, "_u_id"), get(f, "answers"));
        return string("success");
    }

    // ------------------------------------------------------------------------------------------------------------
    // tiffin

    /** One sample per user and per phone. */
    Answer trySample(Map<String, String> f) {
        String uid = get(f, "_u_id"), phone = get(f, "phone");
        if (phone.isEmpty() || (userByPhone(phone) == null && !verified.contains(phone))) return text("failure");
        for (Map<String, String> s : samples) {
            if (s.get("phone").equals(phone) || (!uid.isEmpty() && s.get("_u_id").equals(uid))) return text("already tried sample");
        }
        Map<String, String> s = new LinkedHashMap<>();
        s.put("_u_id", uid);
        s.put("phone", phone);
        s.put("date", now().format(STAMP));
        samples.add(s);
        return text("success");
    }

    /** Stores the user's subscription; a Paytm payment counts only when its STATUS is TXN_SUCCESS. */
    Answer subscribe(Map<String, String> f) {
        String uid = get(f, "_u_id");
        if (!users.containsKey(uid)) return json(map("status", "failure", "msg", "Please login to subscribe"));
        if (get(f, "lunch_time").isEmpty()) return json(map("status", "failure", "msg", "Please select the timing"));
        boolean online = !get(f, "payment_mode").equalsIgnoreCase("CASH");
        if (online && !get(f, "STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
            return json(map("status", "failure", "msg", "Payment not successful"));
        }
        Subscription s = new Subscription();
        Subscription old = subscriptions.get(uid);
        if (old != null) s.remarks.addAll(old.remarks);
        s.lunchTime = get(f, "lunch_time");
        s.dinnerTime = get(f, "dinner_time").isEmpty() ? "00:00:00" : get(f, "dinner_time");
        s.dislikes = get(f, "dislikes_string");
        s.other = get(f, "other_input_value");
        s.paymentMode = get(f, "payment_mode");
        s.onlinePayment = get(f, "mode_of_payment");
        s.fullName = get(f, "full_name");
        s.phone = get(f, "phone");
        s.address = get(f, "address");
        s.email = get(f, "email");
        s.landmark = get(f, "landmark");
        s.area = get(f, "area");
        s.orderId = get(f, "ORDERID");
        s.txnAmount = get(f, "TXNAMOUNT");
        s.txnId = get(f, "TXNID");
        s.plan = s.dinnerTime.equals("00:00:00") ? "lunch" : "both";
        s.price = data.getAsJsonObject("tiffin").getAsJsonObject("plans").get(s.plan).getAsInt();
        s.start = now();
        subscriptions.put(uid, s);
        return json(map("status", "success", "plan", s.plan, "price", String.valueOf(s.price)));
    }

    static final Pattern TIME = Pattern.compile("(\\d{1,2})[:.](\\d{2})(?::\\d{2})?\\s*([AaPp][Mm])?");

    /** "12:30", "12:30 PM", "13:00:00"... the first time in the text; def when there is none. */
    static LocalTime timeOf(String s, LocalTime def) {
        Matcher m = TIME.matcher(s == null ? "" : s);
        if (!m.find()) return def;
        int h = Integer.parseInt(m.group(1)) % 24, min = Integer.parseInt(m.group(2));
        if (m.group(3) != null) {
            boolean pm = m.group(3).equalsIgnoreCase("pm");
            h = h % 12 + (pm ? 12 : 0);
        }
        return LocalTime.of(h, Math.min(min, 59));
    }

    /** The tiffins delivered so far: each chosen slot from the day after subscribing, up to now, for the plan's days. */
    List<String[]> deliveries(Subscription s) {
        List<String[]> list = new ArrayList<>();
        ZonedDateTime now = now();
        int days = data.getAsJsonObject("tiffin").get("days").getAsInt();
        LocalTime lunch = timeOf(s.lunchTime, LocalTime.of(13, 0));
        boolean dinner = !s.dinnerTime.equals("00:00:00");
        LocalTime dinnerAt = timeOf(s.dinnerTime, LocalTime.of(20, 0));
        for (int i = 1; i <= days; i++) {
            LocalDate day = s.start.toLocalDate().plusDays(i);
            if (day.isAfter(now.toLocalDate())) break;
            if (!day.atTime(lunch).isAfter(now.toLocalDateTime())) list.add(new String[] {day.format(DAY), s.lunchTime});
            if (dinner && !day.atTime(dinnerAt).isAfter(now.toLocalDateTime())) list.add(new String[] {day.format(DAY), s.dinnerTime});
        }
        return list;
    }

    Answer subscribedData(Map<String, String> f) {
        Subscription s = subscriptions.get(get(f, "_u_id"));
        if (s == null) return json(map("subscribed", "0"));
        JsonObject today = data.getAsJsonObject("tiffin").getAsJsonObject("weekly_menu").getAsJsonObject(now().getDayOfWeek().name());
        Map<String, Object> m = map(
                "subscribed", "1",
                "users_timing", map("lunch_time", s.lunchTime, "dinner_time", s.dinnerTime),
                "todays_menu", map("lunch", today.getAsJsonArray("lunch"), "dinner", today.getAsJsonArray("dinner")),
                "total_tiffins", String.valueOf(deliveries(s).size()),
                "prev_payment_date", s.start.format(DAY),
                "next_payment_date", s.start.plusDays(data.getAsJsonObject("tiffin").get("days").getAsInt()).format(DAY));
        if (!s.remarks.isEmpty()) m.put("user_remarks", s.remarks.get(s.remarks.size() - 1)[1]);
        return json(m);
    }

    Answer completeStats(Map<String, String> f) {
        Subscription s = subscriptions.get(get(f, "_u_id"));
        List<Object> list = new ArrayList<>();
        if (s != null) for (String[] d : deliveries(s)) list.add(map("date", d[0], "time", d[1]));
        return json(list);
    }

    Answer addRemark(Map<String, String> f) {
        Subscription s = subscriptions.get(get(f, "_u_id"));
        if (s == null) return text("not subscribed");
        if (get(f, "remarks").isEmpty()) return text("empty remark");
        s.remarks.add(new String[] {now().format(STAMP), get(f, "remarks")});
        return text("success");
    }

    /** Each point carries both key pairs: point/sub_points, and points/subPoints, which Gson maps onto TGFFBean. */
    Answer tgffTerms() {
        List<Object> points = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tgff_points")) {
            JsonObject p = e.getAsJsonObject();
            points.add(map("point", p.get("point").getAsString(), "sub_points", p.getAsJsonArray("sub_points"),
                    "points", p.get("point").getAsString(), "subPoints", p.getAsJsonArray("sub_points")));
        }
        return json(map("points", points));
    }

    // ------------------------------------------------------------------------------------------------------------
    // terms

    Answer terms() {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject t = data.getAsJsonObject("terms");
        for (String section : t.keySet()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray(section)) list.add(map("data", e.getAsString()));
            m.put(section, list);
        }
        return json(m);
    }

    String termsPage() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Terms and conditions</title></head><body><h1>Terms and conditions</h1>");
        JsonObject t = data.getAsJsonObject("terms");
        for (String section : t.keySet()) {
            b.append("<h2>").append(escape(data.getAsJsonObject("terms_titles").get(section).getAsString())).append("</h2><ul>");
            for (JsonElement e : t.getAsJsonArray(section)) b.append("<li>").append(escape(e.getAsString())).append("</li>");
            b.append("</ul>");
        }
        return b.append("</body></html>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
