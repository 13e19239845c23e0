// Stand-in for the app's backend (stubs/server): a plain JDK HTTP server on a loopback port that
// answers the app's "magic" and "common" API hosts, the collect host (/app.php), Baidu's place web
// API (reached as proxied requests) and Qiniu's form upload, with in-memory state and the small data
// file beside it (data.json). Replies are what the app's API classes read: HTTP 200 with the
// response class's JSON itself, or {"code":<non-zero>,"msg":...} on errors (401 when a call needs
// a user and the ticket header is missing, unknown or expired).
package com.evnonix.magic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The key AnalyseCenterReportHandler signs its uploads with. */
    private static final String COLLECT_KEY = "dHR5Y0AyMDE1SU5ORVI=";

    private interface Api {
        JsonObject handle(Call call) throws Exception;
    }

    private static final class Call {
        String path;
        Map<String, String> query;
        Headers headers;
        byte[] body;
        JsonObject json;
    }

    private final Object lock = new Object();
    private final Catalog catalog = new Catalog();
    private final Accounts accounts = new Accounts();
    private final Orders orders = new Orders(catalog);
    private final Payments payments = new Payments(catalog, orders);
    private final Uploads uploads = new Uploads(catalog);
    private final Map<String, Api> apis = new HashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    /** app version -> {version, url, md5} */
    private final Map<String, JsonObject> patches = new HashMap<>();
    private String appVersion;
    private boolean forceUpdate;
    private boolean verbose;
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, String> lastBodies = new java.util.concurrent.ConcurrentHashMap<>();

    private BackendServer() {
        JsonObject release = catalog.obj("release");
        appVersion = release.get("version").getAsString();
        forceUpdate = release.get("force").getAsBoolean();
        routes();
    }

    // ---- lifecycle -------------------------------------------------------------------------

    /** Starts a server on a free loopback port. */
    public static BackendServer start() {
        return start(0);
    }

    /** Starts a server on the given loopback port (0 for a free one). */
    public static BackendServer start(int port) {
        BackendServer backend = new BackendServer();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        backend.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::exchange);
        backend.server.start();
        backend.catalog.base = backend.url();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts the server (port from the first argument, else a free one) and prints its URL. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.verbose = true;
        System.out.println(backend.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- for tests -------------------------------------------------------------------------

    /** The body of the last request to the path, as it arrived. */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    /** The last SMS code made for the mobile (also logged on stderr), or null. */
    public String lastSecCode(String mobile) {
        synchronized (lock) {
            return accounts.lastCodes.get(mobile);
        }
    }

    /** The payment channel reports the order paid: it leaves its pay step. */
    public void markPaid(String orderId) {
        synchronized (lock) {
            payments.markPaid(order(orderId));
        }
    }

    /**
     * Moves the order forward to the given step (OrderStep ids: 10 booking, 20 take car, 30
     * service, 40 return, 50 pay, 60 comment, 70 complete), as the service staff would; passing the
     * pay step marks it paid; 70 finishes the order.
     */
    public void setOrderStep(String orderId, int step) {
        synchronized (lock) {
            orders.moveTo(order(orderId), step, true);
        }
    }

    /** The ticket stops being accepted, as when it expires. */
    public void expireTicket(String ticket) {
        synchronized (lock) {
            accounts.expireTicket(ticket);
        }
    }

    /** The next login of the mobile gets a ticket that is not JWT-shaped (the server still accepts it). */
    public void issueUnreadableTicket(String mobile) {
        synchronized (lock) {
            accounts.unreadableTickets.add(mobile);
        }
    }

    /** 1 serving, 2 left. */
    public void setAdvisorStatus(long advisorId, int status) {
        synchronized (lock) {
            JsonObject advisor = catalog.advisor(advisorId);
            if (advisor == null) {
                throw new IllegalArgumentException("no advisor " + advisorId);
            }
            advisor.addProperty("status", status);
        }
    }

    /** The version /v1/sys/check_update offers, and whether updating to it is forced. */
    public void setAppVersion(String version, boolean force) {
        synchronized (lock) {
            appVersion = version;
            forceUpdate = force;
        }
    }

    /** Publishes a patch for the app version; /v1/sys/patch answers it. Returns its download URL. */
    public String setPatch(String appVersion, byte[] patch) {
        synchronized (lock) {
            String name = "patch-" + appVersion + ".apatch";
            uploads.files.put(name, patch.clone());
            String url = url() + "/files/" + name;
            patches.put(appVersion, Json.object("version", appVersion, "url", url,
                    "md5", Payments.hex(md5(patch))));
            return url;
        }
    }

    /** Feedback texts received, oldest first. */
    public List<String> feedbacks() {
        synchronized (lock) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** Error entries received by /v1/sys/report_error, each as JSON {code,time,content}. */
    public List<String> reportedErrors() {
        synchronized (lock) {
            return new ArrayList<>(errors);
        }
    }

    /** Push tokens bound now: token -> uid (0 when bound without a user). */
    public Map<String, Long> pushTokens() {
        synchronized (lock) {
            Map<String, Long> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonObject> e : accounts.pushTokens.entrySet()) {
                map.put(e.getKey(), e.getValue().get("uid").getAsLong());
            }
            return map;
        }
    }

    /** Whether the licence photos recognised from now on show a readable licence (true at start). */
    public void setLicencePhotosReadable(boolean readable) {
        synchronized (lock) {
            uploads.licencesReadable = readable;
        }
    }

    /** The bytes stored under an upload key, or null. */
    public byte[] uploaded(String key) {
        synchronized (lock) {
            byte[] data = uploads.files.get(key);
            return data == null ? null : data.clone();
        }
    }

    private Orders.Order order(String orderId) {
        Orders.Order order = orders.orders.get(Long.parseLong(orderId.trim()));
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        return order;
    }

    private static byte[] md5(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- routes ----------------------------------------------------------------------------

    private Accounts.User user(Call call) throws Json.ApiError {
        Accounts.User user = accounts.userOfTicket(call.headers.getFirst("ticket"));
        if (user == null) {
            throw new Json.ApiError(401, "登录已过期，请重新登录");
        }
        return user;
    }

    private Accounts.User userIfAny(Call call) {
        return accounts.userOfTicket(call.headers.getFirst("ticket"));
    }

    private void routes() {
        // common host
        apis.put("/v1/user/seccode", c -> accounts.seccode(c.json));
        apis.put("/v1/user/login", c -> accounts.login(c.json));
        apis.put("/v1/user/info", c -> accounts.info(user(c), c.json));
        apis.put("/v1/user/updateinfo", c -> accounts.updateInfo(user(c), c.json));
        apis.put("/v1/sys/upload_key", c -> uploads.uploadKey(c.json));
        apis.put("/v1/geo/location", this::geoLocation);
        apis.put("/v1/sys/report_error", this::reportError);
        // magic host: sys
        apis.put("/v1/sys/cover", c -> cover());
        apis.put("/v1/sys/update_token", c -> accounts.updateToken(userIfAny(c), c.json));
        apis.put("/v1/sys/check_update", this::checkUpdate);
        apis.put("/v1/sys/patch", this::patch);
        apis.put("/v1/sys/config", c -> config());
        // support
        apis.put("/v1/support/car_brand", c -> carBrands());
        apis.put("/v1/support/car_series", this::carSeries);
        apis.put("/v1/support/car_model", this::carModels);
        apis.put("/v1/support/recognize_licence", c -> uploads.recognize(c.json));
        apis.put("/v1/support/peccancy_city_list", c -> Json.object("result", catalog.list("peccancy_cities").deepCopy()));
        apis.put("/v1/support/peccancy_list", c -> orders.peccancies(c.json));
        // misc
        apis.put("/v1/misc/recommend_advisors", c -> orders.recommendAdvisors());
        apis.put("/v1/misc/info_action", c -> orders.infoAction(user(c), c.json));
        apis.put("/v1/misc/feedback", this::feedback);
        apis.put("/v1/misc/brief", this::brief);
        apis.put("/v1/misc/promote_notice", c -> promotions());
        // orders
        apis.put("/v1/order/list", c -> orders.list(user(c), c.json));
        apis.put("/v1/order/create", c -> orders.create(user(c), c.json));
        apis.put("/v1/order/create_demand", c -> orders.createDemand(user(c), c.json));
        apis.put("/v1/order/status", c -> orders.status(user(c), c.json));
        apis.put("/v1/order/add_comment", c -> orders.addComment(user(c), c.json));
        apis.put("/v1/order/cancel", c -> orders.cancel(user(c), c.json));
        apis.put("/v1/order/serviced_advisors", c -> orders.servicedAdvisors(user(c)));
        // pay
        apis.put("/v1/pay/init", c -> payments.init(user(c), c.json));
        apis.put("/v1/pay/pre", c -> payments.pre(user(c), c.json));
        apis.put("/v1/pay/exchange_coupon", c -> payments.exchange(user(c), c.json));
        apis.put("/v1/pay/coupons", c -> payments.myCoupons(user(c), c.json));
        apis.put("/v1/pay/coupon_list", c -> payments.couponList(user(c), c.json));
    }

    // ---- sys and misc ----------------------------------------------------------------------

    private JsonObject config() {
        JsonArray services = new JsonArray();
        for (JsonElement e : catalog.list("services")) {
            JsonObject s = e.getAsJsonObject();
            services.add(Json.object("name", s.get("name").getAsString(), "desc", s.get("desc").getAsString(),
                    "img", catalog.image(s.get("img").getAsString()),
                    "brief_url", s.has("brief") ? catalog.page(s.get("brief").getAsString()) : "",
                    "link", catalog.link(s.get("link"))));
        }
        return Json.object("hotlines", catalog.data.get("hotlines").getAsString(),
                "api_channel", catalog.data.get("api_channel").getAsString(),
                "brief", catalog.data.get("brief").getAsString(),
                "services", services,
                "baidu_aks", catalog.list("baidu_aks").deepCopy(),
                "push_status", catalog.obj("push_status").deepCopy());
    }

    private JsonObject cover() {
        JsonObject cover = catalog.obj("cover");
        return Json.object("imgUrl", catalog.image(cover.get("img").getAsString()),
                "showTime", cover.get("show_time").getAsInt(), "link", catalog.link(cover.get("link")));
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"; "1.0" == "1.0.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0;
            long q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    private JsonObject checkUpdate(Call c) throws Json.ApiError {
        String system = Json.string(c.json, "system", "");
        String version = Json.string(c.json, "version", "");
        if (!system.equals("android")) {
            throw new Json.ApiError(400, "不支持的系统" + system);
        }
        if (Json.isBlank(version)) {
            throw new Json.ApiError(400, "缺少参数version");
        }
        boolean update = compareVersions(appVersion, version) > 0;
        String name = "magic-" + appVersion + ".apk";
        if (!uploads.files.containsKey(name)) {
            uploads.files.put(name, ("stand-in release " + appVersion).getBytes(StandardCharsets.UTF_8));
        }
        return Json.object("update", update, "force", update && forceUpdate,
                "release", Json.object("version", appVersion, "url", url() + "/files/" + name,
                        "content", catalog.obj("release").get("content").getAsString()));
    }

    private JsonObject patch(Call c) throws Json.ApiError {
        String system = Json.string(c.json, "system", "");
        if (!system.equals("android")) {
            throw new Json.ApiError(400, "不支持的系统" + system);
        }
        JsonObject patch = patches.get(Json.string(c.json, "version", ""));
        return patch == null ? new JsonObject() : patch.deepCopy();
    }

    private JsonObject feedback(Call c) throws Json.ApiError {
        String content = Json.string(c.json, "content", "").trim();
        if (content.isEmpty()) {
            throw new Json.ApiError(400, "请填写反馈内容");
        }
        if (content.length() > 500) {
            throw new Json.ApiError(400, "反馈内容不能超过500字");
        }
        feedbacks.add(content);
        return Json.ok();
    }

    private JsonObject reportError(Call c) throws Json.ApiError {
        String content = Json.string(c.json, "content");
        if (content == null) {
            throw new Json.ApiError(400, "缺少参数content");
        }
        JsonElement entries;
        try {
            entries = Json.parse(content);
        } catch (RuntimeException e) {
            throw new Json.ApiError(400, "参数content格式错误");
        }
        if (entries.isJsonArray()) {
            for (JsonElement e : entries.getAsJsonArray()) {
                errors.add(e.toString());
            }
        } else {
            errors.add(entries.toString());
        }
        return Json.ok();
    }

    private JsonObject brief(Call c) throws Json.ApiError {
        String type = String.valueOf(Json.requireNumber(c.json, "type"));
        JsonObject briefs = catalog.obj("briefs");
        if (!briefs.has(type)) {
            throw new Json.ApiError(404, "暂无该服务的介绍");
        }
        JsonObject brief = briefs.getAsJsonObject(type).deepCopy();
        brief.addProperty("img", catalog.image(brief.get("img").getAsString()));
        return Json.object("brief", brief);
    }

    private JsonObject promotions() {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            list.add(Json.object("img_url", catalog.image(p.get("img").getAsString()), "title", p.get("title").getAsString(),
                    "desc", p.get("desc").getAsString(), "link", catalog.link(p.get("link"))));
        }
        return Json.object("promotiones", list);
    }

    private JsonObject carBrands() {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.list("brands")) {
            JsonObject b = e.getAsJsonObject();
            list.add(Json.object("brand_id", b.get("brand_id").getAsLong(), "brand", b.get("brand").getAsString(),
                    "title", b.get("title").getAsString()));
        }
        return Json.object("results", list);
    }

    private JsonObject carSeries(Call c) throws Json.ApiError {
        JsonObject brand = catalog.brand(Json.requireNumber(c.json, "brand_id"));
        if (brand == null) {
            throw new Json.ApiError(404, "品牌不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : brand.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            list.add(Json.object("serie_id", s.get("serie_id").getAsLong(), "serie", s.get("serie").getAsString(),
                    "title", s.get("title").getAsString()));
        }
        return Json.object("results", list);
    }

    private JsonObject carModels(Call c) throws Json.ApiError {
        JsonObject serie = catalog.serie(Json.requireNumber(c.json, "serie_id"));
        if (serie == null) {
            throw new Json.ApiError(404, "车系不存在");
        }
        return Json.object("results", serie.getAsJsonArray("models").deepCopy());
    }

    private JsonObject geoLocation(Call c) throws Json.ApiError {
        double latitude = Json.decimal(c.json, "latitude", 0);
        double longitude = Json.decimal(c.json, "longitude", 0);
        JsonObject place = catalog.nearestPlace(latitude, longitude);
        JsonObject city = catalog.obj("cities").getAsJsonObject(place.get("cityid").getAsString());
        return Json.object("addr_info", Json.object("name", place.get("name").getAsString(),
                "area", place.get("business").getAsString(), "district", place.get("district").getAsString(),
                "address", place.get("address").getAsString(), "city_pinyin", city.get("pinyin").getAsString(),
                "city_id", Long.parseLong(place.get("cityid").getAsString()),
                "province_id", city.get("province_id").getAsInt(), "city_name", city.get("name").getAsString(),
                "city_short_name", city.get("short").getAsString(), "city_prefix", city.get("prefix").getAsString(),
                "city_latitude", city.get("lat").getAsDouble(), "city_longitude", city.get("lng").getAsDouble()));
    }

    // ---- collect host, Baidu, Qiniu, files -------------------------------------------------

    /** POST /app.php form {time, contents, sign}: the signed analytics upload. */
    private JsonObject collect(Call c) throws Exception {
        Map<String, String> form = parseQuery(new String(c.body, StandardCharsets.UTF_8));
        String time = form.get("time");
        String contents = form.get("contents");
        String sign = form.get("sign");
        if (time == null || contents == null || sign == null) {
            return Json.object("code", 400, "msg", "缺少参数");
        }
        String expected = Payments.hex(Payments.digest("MD5",
                "contents=" + URLEncoder.encode(contents, "utf-8") + "&time=" + time + "&key=" + COLLECT_KEY));
        if (!expected.equalsIgnoreCase(sign)) {
            return Json.object("code", 403, "msg", "签名错误");
        }
        JsonElement list;
        try {
            list = Json.parse(contents);
        } catch (RuntimeException e) {
            return Json.object("code", 400, "msg", "contents格式错误");
        }
        if (!list.isJsonArray()) {
            return Json.object("code", 400, "msg", "contents格式错误");
        }
        return Json.ok();
    }

    /** GET /place/v2/suggestion?query&region&ak&output=json, Baidu's place suggestion. */
    private JsonObject suggestion(Call c) {
        // An ak is accepted only when it appears in data.json's baidu_aks list. Baidu's place
        // suggestion service instead checks the key against the apps registered with it.
        String ak = c.query.get("ak");
        boolean known = false;
        for (JsonElement e : catalog.list("baidu_aks")) {
            known |= e.getAsString().equals(ak);
        }
        if (!known) {
            return Json.object("status", 200, "message", "APP不存在，AK有误请检查再重试");
        }
        String query = c.query.get("query");
        if (Json.isBlank(query)) {
            return Json.object("status", 2, "message", "Parameter Invalid");
        }
        String region = c.query.containsKey("region") ? c.query.get("region").trim() : "";
        JsonArray result = new JsonArray();
        for (JsonElement e : catalog.list("places")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject city = catalog.obj("cities").getAsJsonObject(p.get("cityid").getAsString());
            boolean inRegion = region.isEmpty() || region.equals("全国") || region.equals(p.get("cityid").getAsString())
                    || city.get("name").getAsString().startsWith(region);
            String q = query.trim();
            // A place matches when the trimmed query is a plain substring of its name, address,
            // district or business area, and only the places in data.json are searched. Baidu's
            // service instead searches its own place data.
            boolean matches = p.get("name").getAsString().contains(q) || p.get("address").getAsString().contains(q)
                    || p.get("district").getAsString().contains(q) || p.get("business").getAsString().contains(q);
            if (inRegion && matches && result.size() < 10) {
                result.add(Json.object("location", Json.object("lat", p.get("lat").getAsDouble(), "lng", p.get("lng").getAsDouble()),
                        "name", p.get("name").getAsString(), "city", city.get("name").getAsString(),
                        "cityid", p.get("cityid").getAsString(), "district", p.get("district").getAsString(),
                        "business", p.get("business").getAsString()));
            }
        }
        return Json.object("status", 0, "message", "ok", "result", result);
    }

    /** GET /v3/misc/location_info?latitude&longitude: the city of the nearest known place. */
    private JsonObject locationInfo(Call c) {
        double latitude = c.query.containsKey("latitude") ? Double.parseDouble(c.query.get("latitude")) : 0;
        double longitude = c.query.containsKey("longitude") ? Double.parseDouble(c.query.get("longitude")) : 0;
        JsonObject place = catalog.nearestPlace(latitude, longitude);
        return Json.object("carpool", new JsonObject(),
                "addr_info", Json.object("cityId", Integer.parseInt(place.get("cityid").getAsString())));
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Call call = new Call();
            call.path = uri.getPath() == null ? "/" : uri.getPath().trim();
            call.query = parseQuery(uri.getRawQuery());
            call.headers = ex.getRequestHeaders();
            call.body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            lastBodies.put(call.path, new String(call.body, StandardCharsets.UTF_8));
            synchronized (lock) {
                dispatch(ex, method, call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8",
                    Json.object("code", 500, "msg", "服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex, String method, Call call) throws Exception {
        String path = call.path;
        Api api = apis.get(path);
        if (api != null) {
            JsonObject reply;
            try {
                String text = new String(call.body, StandardCharsets.UTF_8).trim();
                JsonElement json = text.isEmpty() ? new JsonObject() : Json.parse(text);
                if (!json.isJsonObject()) {
                    throw new Json.ApiError(400, "请求体须为JSON对象");
                }
                call.json = json.getAsJsonObject();
                reply = api.handle(call);
            } catch (Json.ApiError e) {
                reply = Json.object("code", e.code, "msg", e.getMessage());
            } catch (com.google.gson.JsonParseException e) {
                reply = Json.object("code", 400, "msg", "请求体不是有效的JSON");
            }
            log(method + " " + path + " " + call.json + " -> " + (reply.has("code") ? reply.get("code") : "ok"));
            sendJson(ex, 200, reply);
        } else if (path.equals("/app.php")) {
            JsonObject reply = collect(call);
            log(method + " " + path + " -> " + reply.get("code"));
            sendJson(ex, 200, reply);
        } else if (path.equals("/place/v2/suggestion")) {
            log(method + " " + path + " " + call.query);
            sendJson(ex, 200, suggestion(call));
        } else if (path.equals("/v3/misc/location_info")) {
            sendJson(ex, 200, locationInfo(call));
        } else if (path.equals("/") && method.equals("POST")) {
            Uploads.QiniuReply reply = uploads.qiniuUpload(call.headers.getFirst("Content-Type"), call.body);
            log(method + " / (upload) -> " + reply.status + " " + reply.body);
            Uploads.setExactHeader(ex.getResponseHeaders(), "X-Reqid", Long.toHexString(System.nanoTime()));
            ex.getResponseHeaders().set("X-Log", "standin");
            sendJson(ex, reply.status, reply.body);
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", Catalog.png(path.substring(5, path.length() - 4)));
        } else if (path.startsWith("/files/") && uploads.files.containsKey(path.substring(7))) {
            send(ex, 200, "application/octet-stream", uploads.files.get(path.substring(7)));
        } else if (path.startsWith("/pages/") && path.endsWith(".html")
                && catalog.html(path.substring(7, path.length() - 5)) != null) {
            send(ex, 200, "text/html; charset=UTF-8",
                    catalog.html(path.substring(7, path.length() - 5)).getBytes(StandardCharsets.UTF_8));
        } else {
            log(method + " " + path + " -> 404");
            sendJson(ex, 404, Json.object("code", 404, "msg", "no such endpoint: " + path));
        }
    }

    private void log(String line) {
        if (verbose) {
            System.err.println("[backend] " + line);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }
}
