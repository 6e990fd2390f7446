// Stand-in for the app's backend server: a JDK HttpServer on 127.0.0.1 that answers the paths the
// app calls, from the data in StubData and its own state (read messages, orders, uploads).
package com.cyroro.stub.server;

import static com.cyroro.stub.server.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in backend. Start with {@code StubServer.start(0)}, point the app's base URL at
 * {@link #baseUrl()} and the OSS endpoint at {@link #rootUrl()} (without the trailing slash),
 * and {@link #stop()} it at the end.
 *
 * <p>Bodies are bare JSON; errors are a non-2xx status with {@code {"code":..,"message":..}}.
 * The token travels as the {@code token} parameter (query string for GET, JSON or form body for
 * POST), never as a header. A missing or unknown token on a path that needs one answers
 * 401 {@code {"code":100002,...}}. Public paths: tag list, book series list, both update checks,
 * /files/ downloads and the OSS object store.
 *
 * <p>Shapes chosen where the app has no class yet (for the lead to write the classes to match):
 * <ul>
 *   <li>message list: {@code {"totalCount":n,"studentMessageList":[{"id","createTime","type",
 *       "text","imgUrl","linkText","linkUrl"}]}}, newest first; type 1 text, 2 image, 3 card
 *       (text and image); optional {@code page} (from 1) and {@code pageSize}.</li>
 *   <li>unread count: {@code {"count":n}}.</li>
 *   <li>read: POST with {@code id}: marks that message and all older ones of the student read
 *       (no id: all); answers {@code {"count":unreadLeft}}.</li>
 *   <li>android update check: {@code {"hasUpdate","versionCode","version","url","detail",
 *       "downloadAddress","updateTitle","updateDetail"}}: the migrate UpdateCheckResponse fields
 *       plus version/url/detail for foloStudy's UpdateInfo; only hasUpdate when there is none.</li>
 *   <li>RN update check: migrate RNUpdateResponse {@code {"hasUpdate","forceUpdate",
 *       "rnUpdateLog":{"appCode","minVersion","version","url","desc","platform"}}}; the bundle
 *       at rnUpdateLog.url is a plain JS file.</li>
 * </ul>
 */
public final class StubServer {

    private static final String JSON_TYPE = "application/json;charset=UTF-8";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String rootUrl;
    private volatile boolean log;

    // state
    private final Set<Long> readMessageIds = new HashSet<>();
    final Map<Long, Order> orders = new HashMap<>();
    private final Map<String, StoredObject> objects = new HashMap<>();
    private long nextOrderId = 70001;
    private long nextUploadId = 1;
    private long orderTtlMillis = 15 * 60 * 1000L;
    private boolean downloadsHeld;
    private volatile boolean downloadsFail;

    static final class Order {
        long id;
        long studentId;
        long commodityId;
        int totalFee;
        long expireTime;
        long payTime;
        boolean paid;
    }

    private record StoredObject(byte[] bytes, String contentType) {
    }

    /** An answer other than 2xx: the status and the body's code and message. */
    private static final class HttpError extends RuntimeException {
        final int status;
        final int code;

        HttpError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        rootUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on the given port of 127.0.0.1; 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    /** The app's base URL: {@code http://127.0.0.1:<port>/api/}. */
    public String baseUrl() {
        return rootUrl + "api/";
    }

    /** The server root {@code http://127.0.0.1:<port>/}: downloads and the OSS endpoint. */
    public String rootUrl() {
        return rootUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** For tests: how long new orders stay open before they are closed (default 15 minutes). */
    public synchronized void setOrderTtlMillis(long millis) {
        orderTtlMillis = millis;
    }

    /** For tests: while held, /files/ downloads wait until released. */
    public synchronized void holdDownloads(boolean held) {
        downloadsHeld = held;
        notifyAll();
    }

    /** For tests: while set, /files/ downloads answer 500. */
    public void failDownloads(boolean fail) {
        downloadsFail = fail;
    }

    /** For tests: every student's messages are unread again. */
    public synchronized void resetReadMessages() {
        readMessageIds.clear();
    }

    /** Usage: StubServer [port]; port 0 (default) picks a free one. Prints the base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        server.log = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) {
        int status;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                status = api(ex, path.substring("/api/".length()));
            } else if (path.startsWith("/files/")) {
                status = file(ex, path.substring("/files/".length()));
            } else {
                status = oss(ex, path.substring(1));
            }
        } catch (HttpError e) {
            status = e.status;
            trySend(ex, e.status, obj("code", e.code, "message", e.getMessage()));
        } catch (Exception e) {
            status = 500;
            trySend(ex, 500, obj("code", 500, "message", String.valueOf(e)));
        } finally {
            ex.close();
        }
        if (log) {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
    }

    private int api(HttpExchange ex, String path) throws IOException {
        Map<String, Object> p = params(ex);
        Object body;
        switch (path) {
            case "student/folo/tag/list" -> body = tagList(get(ex, p));
            case "student/folo/book_series/list" -> body = bookSeriesList(get(ex, p));
            case "courseplan/student/student_lesson/list" -> body = lessonList(get(ex, p));
            case "student/folo/banxue/info" -> body = banxueInfo(get(ex, p));
            case "message-service/student/message/list" -> body = messageList(get(ex, p));
            case "message-service/student/message/unread/count" -> body = unreadCount(get(ex, p));
            case "message-service/student/message/read" -> body = messageRead(post(ex, p));
            case "payment_service/pay/commodityPreOrder" -> body = preOrder(post(ex, p));
            case "student/oss/filename/encode" -> body = ossFileName(get(ex, p));
            case "student/oss/filename/encode/batch" -> body = ossFileNameBatch(post(ex, p));
            case "student/oss/authority" -> body = ossAuthorityOld(get(ex, p));
            case "student/oss/sts_authority" -> body = ossStsAuthority(get(ex, p));
            case "student/qcloud_oral_eval/sts_authority" -> body = qcEvalAuthority(get(ex, p));
            case "student/speech_recognizer/token" -> body = speechToken(get(ex, p));
            case "student/rn/update/check" -> body = rnUpdateCheck(get(ex, p));
            case "student/android/update/check" -> body = androidUpdateCheck(get(ex, p));
            default -> {
                String prefix = "payment_service/pay/simplePayInfo/";
                if (path.startsWith(prefix)) {
                    body = orderInfo(get(ex, p), path.substring(prefix.length()));
                } else {
                    throw new HttpError(404, 404, "no such path: /api/" + path);
                }
            }
        }
        send(ex, 200, JSON_TYPE, Json.write(body).getBytes(StandardCharsets.UTF_8));
        return 200;
    }

    private static Map<String, Object> get(HttpExchange ex, Map<String, Object> p) {
        return method(ex, "GET", p);
    }

    private static Map<String, Object> post(HttpExchange ex, Map<String, Object> p) {
        return method(ex, "POST", p);
    }

    private static Map<String, Object> method(HttpExchange ex, String method, Map<String, Object> p) {
        if (!ex.getRequestMethod().equals(method)) {
            throw new HttpError(405, 405, "use " + method + " for " + ex.getRequestURI().getPath());
        }
        return p;
    }

    // ---------------------------------------------------------------- app paths

    private Object tagList(Map<String, Object> p) {
        long parent = longParam(p, "id", 0);
        List<Object> list = new ArrayList<>();
        for (StubData.Tag tag : StubData.TAGS) {
            if (tag.parentId() != parent) {
                continue;
            }
            int subTags = 0;
            for (StubData.Tag t : StubData.TAGS) {
                if (t.parentId() == tag.id()) {
                    subTags++;
                }
            }
            int books = 0;
            for (StubData.BookSeries b : StubData.BOOK_SERIES) {
                if (b.tagId() == tag.id()) {
                    books++;
                }
            }
            list.add(obj("id", tag.id(), "type", tag.type(), "name", tag.name(),
                    "subTagCount", subTags, "bookSeriesConfigCount", books));
        }
        return obj("tagList", list);
    }

    private Object bookSeriesList(Map<String, Object> p) {
        long tagId = longParam(p, "id", -1);
        if (tagId < 0) {
            throw new HttpError(400, 400, "id is required");
        }
        List<Object> list = new ArrayList<>();
        for (StubData.BookSeries b : StubData.BOOK_SERIES) {
            if (b.tagId() != tagId) {
                continue;
            }
            StubData.Tag tag = tag(b.tagId());
            list.add(obj(
                    "id", b.configId(),
                    "tagId", b.tagId(),
                    "bookSeriesId", b.seriesId(),
                    "showBanxueEntrance", true,
                    "createTime", StubData.at(2024, 1, 1, 8, 0),
                    "bookSeries", obj("id", b.seriesId(), "name", b.name(),
                            "coverImgUrl", rootUrl + "files/img/book-" + b.seriesId() + ".png",
                            "type", 1),
                    "tag", obj("id", tag.id(), "name", tag.name(), "type", tag.type())));
        }
        return obj("configList", list);
    }

    private Object lessonList(Map<String, Object> p) {
        StubData.Student student = student(p);
        List<Object> list = new ArrayList<>();
        for (StubData.Lesson l : StubData.LESSONS) {
            if (l.studentId() != student.id()) {
                continue;
            }
            Object moduleStat = l.avgScore() == null && l.hwStatusCountMap() == null ? null
                    : obj("avgScore", l.avgScore(), "hwStatusCountMap",
                    l.hwStatusCountMap() == null ? null : new TreeMap<>(l.hwStatusCountMap()));
            list.add(obj(
                    "id", l.id(),
                    "studentId", student.id(),
                    "studentName", student.name(),
                    "lessonId", l.lessonId(),
                    "title", l.title(),
                    "lesson", obj("id", l.lessonId(), "title", l.title(),
                            "iconUrl", rootUrl + "files/img/lesson-" + l.lessonId() + ".png"),
                    "moduleStat", moduleStat));
        }
        return obj("totalCount", list.size(), "studentLessonList", page(p, list));
    }

    private Object banxueInfo(Map<String, Object> p) {
        boolean enabled = student(p).banxueEnabled();
        // fastjson fills BanXueInfoVo's Kotlin constructor from "isEnabled" ("enabled" is not read)
        return obj("isEnabled", enabled,
                "startTime", enabled ? StubData.BANXUE_START : null,
                "endTime", enabled ? StubData.BANXUE_END : null);
    }

    private Object messageList(Map<String, Object> p) {
        StubData.Student student = student(p);
        List<StubData.Message> own = messages(student);
        List<Object> list = new ArrayList<>();
        for (StubData.Message m : own) {
            list.add(obj(
                    "id", m.id(),
                    "createTime", m.createTime(),
                    "type", m.type(),
                    "text", m.text(),
                    "imgUrl", m.imgPath() == null ? null : rootUrl + m.imgPath(),
                    "linkText", m.linkText(),
                    "linkUrl", m.linkPath() == null ? null : rootUrl + m.linkPath()));
        }
        return obj("totalCount", list.size(), "studentMessageList", page(p, list));
    }

    private synchronized Object unreadCount(Map<String, Object> p) {
        return obj("count", unread(student(p)));
    }

    private synchronized Object messageRead(Map<String, Object> p) {
        StubData.Student student = student(p);
        long upTo = longParam(p, "id", Long.MAX_VALUE);
        for (StubData.Message m : messages(student)) {
            if (m.id() <= upTo) {
                readMessageIds.add(m.id());
            }
        }
        return obj("count", unread(student));
    }

    private int unread(StubData.Student student) {
        int count = 0;
        for (StubData.Message m : messages(student)) {
            if (!readMessageIds.contains(m.id())) {
                count++;
            }
        }
        return count;
    }

    private static List<StubData.Message> messages(StubData.Student student) {
        List<StubData.Message> own = new ArrayList<>();
        for (StubData.Message m : StubData.MESSAGES) {
            if (m.studentId() == student.id()) {
                own.add(m);
            }
        }
        own.sort((a, b) -> Long.compare(b.createTime(), a.createTime()));
        return own;
    }

    private synchronized Object preOrder(Map<String, Object> p) {
        StubData.Student student = student(p);
        long commodityId = longParam(p, "commodityId", -1);
        long payPlatform = longParam(p, "payPlatform", 2);
        if (commodityId <= 0) {
            throw new HttpError(400, 400, "commodityId is required");
        }
        if (payPlatform != 1 && payPlatform != 2) {
            throw new HttpError(400, 400, "payPlatform must be 1 (WeChat) or 2 (Alipay)");
        }
        Order order = new Order();
        order.id = nextOrderId++;
        order.studentId = student.id();
        order.commodityId = commodityId;
        order.totalFee = 9900;
        order.expireTime = System.currentTimeMillis() + orderTtlMillis;
        orders.put(order.id, order);
        String payInfo;
        if (payPlatform == 1) {
            // parsed by the app as WxOrderInfo
            payInfo = Json.write(obj(
                    "appid", "wx-stub-appid",
                    "partnerid", "1900000109",
                    "prepayid", "wx-stub-prepay-" + order.id,
                    "package", "Sign=WXPay",
                    "noncestr", "stubnonce" + order.id,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", "STUBSIGN"));
        } else {
            // handed to Alipay's PayTask as the order string
            payInfo = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + order.id
                    + "&total_amount=99.00&sign=STUBSIGN";
        }
        return obj("platformPayInfo", payInfo, "orderId", order.id);
    }

    private synchronized Object orderInfo(Map<String, Object> p, String idText) {
        StubData.Student student = student(p);
        Order order;
        try {
            order = orders.get(Long.parseLong(idText));
        } catch (NumberFormatException e) {
            order = null;
        }
        if (order == null || order.studentId != student.id()) {
            throw new HttpError(404, 404, "订单不存在");
        }
        boolean closed = !order.paid && System.currentTimeMillis() >= order.expireTime;
        return obj(
                "paySuccess", order.paid,
                "orderClosed", closed,
                "commodityId", order.commodityId,
                "totalFee", order.totalFee,
                "platformExpireTime", order.expireTime,
                "platformPayTime", order.payTime);
    }

    private Object ossFileName(Map<String, Object> p) {
        StubData.Student student = student(p);
        String fileName = stringParam(p, "fileName");
        if (fileName == null || fileName.isEmpty()) {
            throw new HttpError(400, 400, "fileName is required");
        }
        return ossName(student, fileName);
    }

    /** requestList: a JSON array of {"fileName":..}, as JSON body or as a form/query string. */
    private Object ossFileNameBatch(Map<String, Object> p) {
        StubData.Student student = student(p);
        Object requests = p.get("requestList");
        if (requests instanceof String text) {
            requests = text.isBlank() ? null : Json.read(text);
        }
        List<Object> list = new ArrayList<>();
        if (requests instanceof List<?> items) {
            for (Object item : items) {
                Object name = item instanceof Map<?, ?> m ? m.get("fileName") : item;
                if (name == null) {
                    throw new HttpError(400, 400, "fileName is required");
                }
                list.add(ossName(student, String.valueOf(name)));
            }
        }
        return obj("responseList", list);
    }

    private synchronized Object ossName(StubData.Student student, String localName) {
        String base = localName.substring(localName.lastIndexOf('/') + 1);
        String key = "student/" + student.id() + "/" + (nextUploadId++) + "-" + base;
        return obj("token", "stub-oss-token", "bucketName", StubData.OSS_BUCKET, "fileName", key);
    }

    /** Server-side signing for OSSCustomSignerCredentialProvider: "OSS <id>:<signature>". */
    private Object ossAuthorityOld(Map<String, Object> p) throws IOException {
        student(p);
        String content = stringParam(p, "content");
        if (content == null) {
            throw new HttpError(400, 400, "content is required");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(
                    StubData.OSS_ACCESS_KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(
                    mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            return obj("token", "OSS " + StubData.OSS_ACCESS_KEY_ID + ":" + signature);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private Object ossStsAuthority(Map<String, Object> p) {
        student(p);
        return obj("accessKeyId", StubData.OSS_ACCESS_KEY_ID,
                "accessKeySecret", StubData.OSS_ACCESS_KEY_SECRET,
                "securityToken", "stub-security-token",
                "durationSeconds", 3600);
    }

    private Object qcEvalAuthority(Map<String, Object> p) {
        student(p);
        return obj("secretId", "STUBSECRETID", "secretKey", "stub-secret-key",
                "sessionToken", "stub-session-token", "durationSeconds", 3600);
    }

    private Object speechToken(Map<String, Object> p) {
        student(p);
        return obj("appKey", "stub-app-key",
                "accessToken", obj("token", "stub-nls-token",
                        "expireTime", System.currentTimeMillis() / 1000 + 24 * 3600));
    }

    private Object rnUpdateCheck(Map<String, Object> p) {
        String appCode = stringParam(p, "appCode");
        String appVersion = stringParam(p, "appVersion");
        boolean hasUpdate = (appCode == null || appCode.equals(StubData.RN_APP_CODE))
                && compareVersions(StubData.RN_VERSION, appVersion == null ? "0.0.0" : appVersion) > 0;
        Object log = !hasUpdate ? null : obj(
                "appCode", StubData.RN_APP_CODE,
                "minVersion", StubData.RN_MIN_VERSION,
                "version", StubData.RN_VERSION,
                "url", rootUrl + StubData.RN_BUNDLE_PATH,
                "desc", "资源更新",
                "platform", 2);
        return obj("hasUpdate", hasUpdate, "forceUpdate", false, "rnUpdateLog", log);
    }

    private Object androidUpdateCheck(Map<String, Object> p) {
        long versionCode = longParam(p, "versionCode", 0);
        if (versionCode >= StubData.APK_VERSION_CODE) {
            return obj("hasUpdate", false);
        }
        String url = rootUrl + StubData.APK_PATH;
        return obj(
                "hasUpdate", true,
                "versionCode", StubData.APK_VERSION_CODE,
                "version", StubData.APK_VERSION_NAME,
                "url", url,
                "detail", StubData.APK_DETAIL,
                "downloadAddress", url,
                "updateTitle", StubData.APK_TITLE,
                "updateDetail", StubData.APK_DETAIL);
    }

    // ---------------------------------------------------------------- downloads and OSS

    private int file(HttpExchange ex, String rel) throws IOException {
        if (!ex.getRequestMethod().equals("GET")) {
            throw new HttpError(405, 405, "use GET for /files/");
        }
        synchronized (this) {
            while (downloadsHeld) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new HttpError(500, 500, "interrupted");
                }
            }
        }
        if (downloadsFail) {
            throw new HttpError(500, 500, "download failed");
        }
        String resource;
        String type;
        if (("files/" + rel).equals(StubData.RN_BUNDLE_PATH)) {
            resource = "stub-files/rn/index.android.bundle";
            type = "application/javascript;charset=UTF-8";
        } else if (("files/" + rel).equals(StubData.APK_PATH)) {
            resource = "stub-files/apk/foloStudy-101.apk";
            type = "application/vnd.android.package-archive";
        } else if (rel.startsWith("img/") && rel.endsWith(".png")) {
            resource = "stub-files/img/placeholder.png";
            type = "image/png";
        } else if (rel.startsWith("pages/") && rel.endsWith(".html")) {
            String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + rel
                    + "</title></head><body><p>" + rel + "</p></body></html>";
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            return 200;
        } else {
            throw new HttpError(404, 404, "no such file: /files/" + rel);
        }
        byte[] bytes;
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new HttpError(500, 500, "missing resource " + resource);
            }
            bytes = in.readAllBytes();
        }
        send(ex, 200, type, bytes);
        return 200;
    }

    /** Path-style object store: PUT /<bucket>/<object> keeps the bytes, GET gives them back. */
    private int oss(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/');
        if (slash <= 0 || slash == path.length() - 1) {
            throw new HttpError(404, 404, "no such path: /" + path);
        }
        String bucket = path.substring(0, slash);
        if (!bucket.equals(StubData.OSS_BUCKET)) {
            throw new HttpError(404, 404, "no such bucket: " + bucket);
        }
        // Neither PUT nor GET here looks at the Authorization header or any signature, unlike OSS,
        // which rejects a request whose signature does not match with 403.
        switch (ex.getRequestMethod()) {
            case "PUT" -> {
                byte[] bytes = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                synchronized (this) {
                    // Only the bytes and the Content-Type are kept, so x-oss-meta-* headers sent
                    // with a PUT are dropped, whereas OSS stores them and returns them on GET.
                    objects.put(path, new StoredObject(bytes, type == null ? "application/octet-stream" : type));
                }
                ex.getResponseHeaders().set("ETag", "\"" + md5Hex(bytes) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", "stub-" + System.nanoTime());
                ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(bytes)));
                ex.sendResponseHeaders(200, -1);
                return 200;
            }
            case "GET" -> {
                StoredObject object;
                synchronized (this) {
                    object = objects.get(path);
                }
                // A missing object answers 404 with a JSON body from handle(), unlike OSS, which
                // answers with an XML error document whose Code is NoSuchKey.
                if (object == null) {
                    throw new HttpError(404, 404, "no such object: /" + path);
                }
                // The whole object always goes back with 200 and any Range header is ignored,
                // unlike OSS, which answers a satisfiable range with 206 and just those bytes.
                send(ex, 200, object.contentType(), object.bytes());
                return 200;
            }
            default -> throw new HttpError(405, 405, "use PUT or GET for objects");
        }
    }

    // ---------------------------------------------------------------- helpers

    private static StubData.Student student(Map<String, Object> p) {
        Object token = p.get("token");
        for (StubData.Student s : StubData.STUDENTS) {
            if (s.token().equals(token)) {
                return s;
            }
        }
        throw new HttpError(401, StubData.LOGIN_ERROR_CODE, "登录已失效，请重新登录");
    }

    private static StubData.Tag tag(int id) {
        for (StubData.Tag t : StubData.TAGS) {
            if (t.id() == id) {
                return t;
            }
        }
        throw new IllegalStateException("no tag " + id);
    }

    /** Applies optional page (from 1) and pageSize; without pageSize the whole list. */
    private static List<Object> page(Map<String, Object> p, List<Object> list) {
        long pageSize = longParam(p, "pageSize", -1);
        if (pageSize <= 0) {
            return list;
        }
        long page = Math.max(1, longParam(p, "page", 1));
        long from = Math.min(list.size(), (page - 1) * pageSize);
        long to = Math.min(list.size(), from + pageSize);
        return list.subList((int) from, (int) to);
    }

    private static String stringParam(Map<String, Object> p, String name) {
        Object v = p.get(name);
        return v == null ? null : String.valueOf(v);
    }

    private static long longParam(Map<String, Object> p, String name, long def) {
        Object v = p.get(name);
        if (v == null || "".equals(v) || "null".equals(v)) {
            return def;
        }
        if (v instanceof Number n) {
            return n.longValue();
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, 400, name + " must be a number");
        }
    }

    /** Query parameters, then the body's: a JSON object, or form-encoded fields. */
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            Object parsed;
            try {
                parsed = Json.read(body);
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, 400, e.getMessage());
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) parsed).entrySet()) {
                p.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (!body.isEmpty()) {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static void trySend(HttpExchange ex, int status, Object body) {
        try {
            send(ex, status, JSON_TYPE, Json.write(body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException ignored) {
            // headers already sent or client gone
        }
    }

    /** Compares dotted versions numerically: 1.0.30 is newer than 1.0.29. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final long[] CRC64_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC64_TABLE[i] = c;
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it in x-oss-hash-crc64ecma. */
    static long crc64(byte[] bytes) {
        long c = ~0L;
        for (byte b : bytes) {
            c = CRC64_TABLE[(int) ((c ^ b) & 0xff)] ^ (c >>> 8);
        }
        return ~c;
    }
}
