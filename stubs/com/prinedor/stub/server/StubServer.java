package com.prinedor.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's HTTP servers, which can't be reached here: the phone.htm?service=… API
 * (signed query, {code,msg,data} envelope, list/list_count/total_count pages), the media and
 * picture hosts, the audition stream, the DIY upload host, the event log upload (addLog.htm), the
 * update download and the static pages. Content comes from stubs/server-data/data.json; likes,
 * comments, nicknames, bindings, feedback and uploads are kept in memory. SMS codes are printed on
 * this console. It is a billing stand-in too: every user is unpaid, ordering and unsubscribing
 * are refused, third-party orders are made but never paid; writing an account off deletes it.
 * The request signature is not checked (its salt is a placeholder).
 *
 * The older code's ringsetclientv3/phone.htm API is answered from the same data (see oldApi), and
 * so are the functions of the carrier portal page behind the app's WebJs bridge (see portal).
 *
 * Start: java -cp target/classes:GSON_JAR com.prinedor.stub.server.StubServer PORT [DATA_DIR]
 */
public class StubServer {

    private static final String BILLING_REFUSED = "计费服务不可用（替身服务器不受理订购、支付和退订）";

    private final File dataDir;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> rings;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    public PrintStream console = System.out;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> deviceUsers = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> likeDelta = new HashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Map<String, Object>> diyRings = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> ringbacks = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private int lastUid = 10000;

    @SuppressWarnings("unchecked")
    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        data = (Map<String, Object>) new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8), Object.class);
        rings = list("rings");
        int n = 0;
        for (Map<String, Object> c : list("comments")) {
            Map<String, Object> copy = new LinkedHashMap<>(c);
            copy.put("cid", "c" + (++n));
            comments.add(copy);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server-data"));
        int port = server.start(Integer.parseInt(args[0]));
        server.console.println("[stub-server] listening on http://127.0.0.1:" + port + "/");
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace(console);
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), p);
        }
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());

        if (path.equals("/ringsetclientv3/phone.htm")) {
            sendJson(ex, oldApi(str(p.get("service")), p, base));
        } else if (path.endsWith("/phone.htm")) {
            Object reply = "getIP".equals(p.get("service"))
                    ? ok(map("ip", ex.getRemoteAddress().getAddress().getHostAddress())) : api(p.get("service"), p, base);
            sendJson(ex, reply != null ? reply : fail("未知服务: " + p.get("service")));
        } else if (path.endsWith("/mobile-proxy-3,00000600811.html")) { // the carrier portal page; its functions are POSTed to it
            if ("POST".equals(ex.getRequestMethod())) {
                sendJson(ex, portal(new String(body, StandardCharsets.UTF_8), base));
            } else {
                sendFile(ex, new File(dataDir, "pages" + path));
            }
        } else if (path.endsWith("/addLog.htm")) {
            logs.add(String.valueOf(p.get("info")));
            send(ex, 200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/upload") && "POST".equals(ex.getRequestMethod())) {
            upload(ex, type, body, base);
        } else if (path.equals("/ringsetclientv3/upload.htm") && "POST".equals(ex.getRequestMethod())) { // the older app's DIY upload: the body is the file
            keepUpload(ex, body, base);
        } else if (path.endsWith("/audition.mp3")) {
            Map<String, Object> ring = findRing(p.get("rid"));
            sendFile(ex, ring == null ? null : new File(dataDir, str(ring.get("file"))));
        } else if (path.startsWith("/media/") || path.startsWith("/update/")) {
            sendFile(ex, new File(dataDir, path.substring(1).replace("..", "")));
        } else if (path.startsWith("/diy/") && uploads.containsKey(path.substring(5))) {
            send(ex, 200, "audio/wav", uploads.get(path.substring(5)));
        } else if (path.endsWith(".html")) {
            // the pages the app opens at a host's root and the data file's "pages/…" are both in pages/
            sendFile(ex, new File(dataDir, "pages/" + path.replaceFirst("^/(pages/)?", "").replace("..", "")));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) {
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendJson(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getName();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** The DIY upload host: multipart form with policy, signature and the file part "file". */
    private void upload(HttpExchange ex, String type, byte[] body, String base) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(b + 9).replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        String policy = parts.containsKey("policy") ? new String(parts.get("policy"), StandardCharsets.UTF_8) : "";
        String signature = parts.containsKey("signature") ? new String(parts.get("signature"), StandardCharsets.UTF_8) : "";
        if (!signature.equals(uploadTokens.remove(policy)) || !parts.containsKey("file")) {
            send(ex, 403, "text/plain", "upload refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        keepUpload(ex, parts.get("file"), base);
    }

    /** Keeps an uploaded file in memory and answers the address it is served at. */
    private void keepUpload(HttpExchange ex, byte[] file, String base) throws IOException {
        String id = "u" + (uploads.size() + 1);
        uploads.put(id, file);
        sendJson(ex, map("url", base + "/diy/" + id));
    }

    // ---- the phone.htm API ----

    private Object api(String service, Map<String, String> p, String base) {
        String who = who(p);
        switch (service == null ? "" : service) {
            case "login": return login(p);
            case "send_vcode": {
                String mobile = str(p.get("mobile"));
                if (!mobile.matches("1\\d{10}")) {
                    return fail("手机号码格式不正确");
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                smsCodes.put(mobile, code);
                console.println("[stub-server] SMS code for " + mobile + ": " + code);
                Map<String, Object> sent = map("res", 2002, "province", "", "area", "");
                if ("2".equals(p.get("type"))) { // the unsubscribe page compares the typed code itself
                    sent.put("vcode", code);
                }
                return ok(sent);
            }
            case "check_vcode": {
                String mobile = str(p.get("mobile"));
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("pwd"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(mobile);
                verifiedPhones.add(mobile);
                return ok(null);
            }
            case "user_binding": return bind(p);
            case "set_userinfo": {
                Map<String, Object> user = users.get(str(p.get("uid")));
                if (user == null) {
                    return fail("请先登录");
                }
                if (!str(p.get("nickname")).isEmpty()) {
                    user.put("nickname", p.get("nickname"));
                }
                if (!str(p.get("headpic")).isEmpty()) {
                    user.put("picpath", p.get("headpic"));
                }
                return ok(user);
            }
            case "get_user_orderstate":
                return ok(map("res", 0, "message", "未订购", "orderstate", 0, "orderendtime", 0, "isRingVip", 0, "monthState", 0, "orderid", ""));
            case "get_user_crbt_state": return ok(map("iscrbt", "0"));
            case "get_orderid": return ok(map("ordertype", 0, "exporderid", "E" + System.currentTimeMillis(), "curorderid", ""));
            case "unsubscribe_ringset_order":
                if (!"1".equals(p.get("iscancell"))) {
                    return fail(BILLING_REFUSED);
                }
                { // iscancell 1: the account is written off; the device's next login makes a new one
                    Map<String, Object> gone = users.remove(str(p.get("uid")));
                    if (gone == null) {
                        return fail("用户不存在");
                    }
                    deviceUsers.values().removeIf(gone.get("uid")::equals);
                    verifiedPhones.remove(str(gone.get("mobile")));
                    return ok(map("res", 1, "message", "账号已注销", "orderstate", 0, "orderendtime", 0));
                }
            case "get_thirdpartyorder": return thirdPartyOrder(p, base);
            case "update_thirdpartyorder": { // the pay provider never confirms here: every order stays unpaid
                Map<String, Object> order = orders.get(str(p.get("serialnum")));
                return order == null ? fail("订单不存在") : ok(map("state", order.get("state"), "serialnum", order.get("serialnum")));
            }
            case "open_ringset_order": case "open_crbt": case "open_orderreport": case "update_secondConfirmOrder": case "openMob":
                return fail(BILLING_REFUSED);
            case "set_user_crbt":
                return ok(map("res", 0, "resmsg", "未开通彩铃业务，无法设置"));
            case "get_crbt_list": return ok(page(new ArrayList<>(), p));
            case "del_crbt_setting": return fail("该铃音不在您的彩铃库中");
            case "get_thirdpartygoodlist": return ok(page(list("goods"), p));
            case "get_tariffindicator": return ok(data.get("indicator"));
            case "check_in": {
                // data.json "version": the newest release (empty: the app is current); "forceupdate" 1 makes it forced
                String latest = str(data.get("version"));
                boolean older = !str(p.get("ver")).isEmpty() && compareVersions(str(p.get("ver")), latest) < 0;
                return ok(map("isupdate", older ? num(data.get("forceupdate")) : 0, "version", latest,
                        "updateaddress", older ? base + "/update/prinedor.apk" : "",
                        "webringurl", base + "/pages/share.html?ringid={ringid}")); // the older app's share page, {ringid} filled by the app
            }
            case "get_ring_info": {
                Map<String, Object> ring = findRing(p.get("ringid"));
                return ring == null ? fail("铃音不存在") : ok(ringOut(ring, who, base));
            }
            case "get_fileurllist": {
                Map<String, Object> ring = findRing(p.get("ringid"));
                return ring == null ? fail("铃音不存在") : ok(page(Collections.singletonList(map("url", url(ring.get("file"), base))), p));
            }
            case "get_ring_list": return ringList(p, who, base);
            case "search_ring": {
                String key = str(p.get("key")).trim().toLowerCase();
                String lib = str(p.get("type"));
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> r : rings) {
                    String text = (r.get("name") + " " + r.get("songer") + " " + r.get("tags") + " " + r.get("introduction")).toLowerCase();
                    if (num(r.get("type")) == 1 && !key.isEmpty() && text.contains(key) && (lib.isEmpty() || str(r.get("libs")).contains(lib))) {
                        found.add(ringOut(r, who, base));
                    }
                }
                return ok(page(found, p));
            }
            case "get_part_list": {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> part : list("parts")) {
                    if (str(part.get("type")).equals(p.get("type"))) {
                        found.add(partOut(part, who, base));
                    }
                }
                return ok(page(found, p));
            }
            case "get_taglist": {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> tag : list("tags")) {
                    if (str(p.get("type")).isEmpty() || str(tag.get("type")).equals(p.get("type"))) {
                        found.add(tag);
                    }
                }
                return ok(page(found, p));
            }
            case "get_recommend": {
                Object entries = ((Map<?, ?>) data.get("recommend")).get(str(p.get("position")));
                return ok(page(resolved(entries == null ? new ArrayList<>() : (List<?>) entries, base), p));
            }
            case "getrecommenddaily": return daily(who, base);
            case "get_constellationlist": return ok(page(resolved(list("constellations"), base), p));
            case "get_constellationringlist": {
                String name = str(p.get("constellation"));
                for (Map<String, Object> c : list("constellations")) {
                    if (name.startsWith(str(c.get("name")))) {
                        Map<String, Object> out = page(ringsById(c.get("ringids"), who, base), p);
                        out.put("constellation", c.get("name"));
                        out.put("consdate", c.get("consdate"));
                        out.put("fortune", c.get("fortune"));
                        out.put("list_name", c.get("name"));
                        out.put("list_pic", url(c.get("picpath"), base));
                        return ok(out);
                    }
                }
                return fail("星座不存在");
            }
            case "getlogoinfo":
                return ok(resolved(Collections.singletonList(data.get(p.containsKey("type") ? "advert" : "logo")), base).get(0));
            case "get_information": return ok(page(list("information"), p));
            case "get_message": {
                long since = str(p.get("datetime")).matches("\\d+") ? Long.parseLong(p.get("datetime")) : 0;
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> m : list("messages")) {
                    if (num(m.get("time")) > since) {
                        found.add(m);
                    }
                }
                return ok(page(found, p));
            }
            case "get_randomhead": {
                List<Object> heads = new ArrayList<>(list("heads"));
                Collections.shuffle(heads, random);
                List<Object> out = new ArrayList<>();
                int n = str(p.get("num")).matches("\\d+") ? Integer.parseInt(p.get("num")) : 3;
                for (Object h : heads.subList(0, Math.min(n, heads.size()))) {
                    out.add(map("url", url(h, base)));
                }
                return ok(page(out, p));
            }
            case "get_phoneregular": return ok(page(list("phoneregular"), p));
            case "get_usercomment_filter": return ok(page(list("commentfilter"), p));
            case "get_ringvideo_list": case "get_reringvideolist": return videos(service, p, who, base);
            case "act_getlist": {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> a : list("activities")) {
                    if (str(p.get("atype")).isEmpty() || str(a.get("atype")).equals(p.get("atype"))) {
                        found.add(a);
                    }
                }
                return ok(page(resolved(found, base), p));
            }
            case "act_getworkslist": { // order 1: newest first, 0: most set first
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> w : list("works")) {
                    if (str(w.get("actid")).equals(p.get("search_actid"))) {
                        found.add(w);
                    }
                }
                found.sort(Comparator.comparingLong((Map<String, Object> w) -> num(w.get("1".equals(p.get("order")) ? "updatetime" : "setnum"))).reversed());
                return ok(page(found, p));
            }
            case "act_info":
                for (Map<String, Object> a : list("activities")) {
                    if (str(a.get("actid")).equals(p.get("actid"))) {
                        return ok(map("name", a.get("name"), "logopath", url(a.get("logopath"), base), "contype", 1, "content", a.get("intro")));
                    }
                }
                return fail("活动不存在");
            case "setringlike": case "setpartlike": case "setcommentlike": {
                String kind = service.substring(3, service.length() - 4);
                String lid = str(p.get("lid"));
                boolean exists = kind.equals("ring") ? findRing(lid) != null
                        : kind.equals("part") ? findPart(lid) != null : findComment(lid) != null;
                if (!exists) {
                    return fail("点赞对象不存在");
                }
                Set<String> mine = likes.computeIfAbsent(who, k -> new LinkedHashSet<>());
                String id = kind + ":" + lid;
                boolean changed = "1".equals(p.get("type")) ? mine.add(id) : mine.remove(id);
                if (changed) {
                    likeDelta.merge(id, "1".equals(p.get("type")) ? 1 : -1, Integer::sum);
                }
                return ok(null);
            }
            case "get_userlikelist": {
                List<Object> found = new ArrayList<>();
                for (String id : likes.getOrDefault(who, Collections.<String>emptySet())) {
                    String lid = id.substring(id.indexOf(':') + 1);
                    if ("0".equals(p.get("type")) && id.startsWith("part:")) {
                        Map<String, Object> part = findPart(lid);
                        found.add(map("rul_lid", lid, "rul_id", lid, "rul_phone", str(p.get("phone")), "partname", part.get("name"),
                                "partlogo", url(part.get("picpath"), base), "partsummary", part.get("summary"),
                                "partediter", part.get("editer"), "parttime", // the list shows it as it comes: the day, China time
                                Instant.ofEpochMilli(Long.parseLong(str(part.get("utime")))).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate().toString()));
                    } else if (id.startsWith("ring:") && str(findRing(lid).get("type")).equals(p.get("type"))) {
                        found.add(ringOut(findRing(lid), who, base));
                    }
                }
                return ok(page(found, p));
            }
            case "get_user_comment": {
                List<Object> found = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    Map<String, Object> c = comments.get(i);
                    if (str(c.get("pid")).equals(p.get("pid"))) {
                        Map<String, Object> out = resolved(Collections.singletonList(c), base).get(0);
                        out.put("islike", likes.getOrDefault(who, Collections.<String>emptySet()).contains("comment:" + c.get("cid")) ? "1" : "0");
                        out.put("likenum", likeDelta.getOrDefault("comment:" + c.get("cid"), 0));
                        found.add(out);
                    }
                }
                return ok(page(found, p));
            }
            case "update_user_comment": {
                if (str(p.get("content")).trim().isEmpty() || str(p.get("pid")).isEmpty()) {
                    return fail("评论内容不能为空");
                }
                Map<String, Object> user = users.get(str(p.get("uid")));
                comments.add(map("cid", "c" + (comments.size() + 1), "pid", p.get("pid"), "content", p.get("content"),
                        "username", user != null && !str(user.get("nickname")).isEmpty() ? user.get("nickname") : "铃声用户",
                        "userhead", user != null && !str(user.get("picpath")).isEmpty() ? user.get("picpath") : "media/head.png",
                        "time", System.currentTimeMillis()));
                return ok(null);
            }
            case "feedback": {
                if (str(p.get("content")).trim().isEmpty()) {
                    return fail("反馈内容不能为空");
                }
                feedback.add(map("who", who, "content", p.get("content"), "ver", p.get("ver"), "time", System.currentTimeMillis()));
                console.println("[stub-server] feedback from " + who + ": " + p.get("content"));
                return ok(null);
            }
            case "get_uploadurl": {
                String policy = UUID.randomUUID().toString();
                String signature = UUID.randomUUID().toString();
                uploadTokens.put(policy, signature);
                return ok(map("url", base + "/upload", "policy", policy, "signature", signature));
            }
            case "upload_userring": {
                String url = str(p.get("url"));
                if (!url.startsWith(base + "/diy/") || !uploads.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
                    return fail("上传文件不存在");
                }
                String id = "7000" + (10000 + diyRings.size());
                diyRings.put(id, map("ringid", id, "springid", id + "000", "name", p.get("title"), "songer", "DIY", "type", 1,
                        "file", url, "picpath", "media/cover.png", "isdiy", 1,
                        "playtime", str(p.get("playtime")).matches("\\d+") ? Long.parseLong(p.get("playtime")) : 0));
                return map("code", 1, "msg", "成功", "data", map("diyringid", id, "url", url));
            }
            default:
                return null;
        }
    }

    /**
     * The older code's API (ringsetclientv3/phone.htm): its services answer as the new API's do,
     * save where the older code means something else; one that neither knows gets an empty page.
     */
    @SuppressWarnings("unchecked")
    private Object oldApi(String service, Map<String, String> p, String base) {
        String who = who(p);
        switch (service) {
            case "get_ring_list":
                if ("-1".equals(p.get("pid"))) { // 首页"最新"：全部铃音
                    List<Object> found = new ArrayList<>();
                    for (Map<String, Object> r : rings) {
                        if (num(r.get("type")) == 1) {
                            found.add(ringOut(r, who, base));
                        }
                    }
                    return ok(page(found, p));
                }
                break;
            case "search_ring":
                p.remove("type"); // the older type is the kind of search, not a carrier library
                break;
            case "get_taglist":
                if ("3".equals(p.get("type"))) { // 热门歌手: their names are searched
                    List<Object> found = new ArrayList<>();
                    for (Map<String, Object> part : list("parts")) {
                        if (num(part.get("type")) == 11) {
                            found.add(map("name", part.get("name"), "value", part.get("name"), "code", part.get("pid")));
                        }
                    }
                    return ok(page(found, p));
                }
                break;
            case "send_vcode": { // the older app compares the code itself, so the reply carries it too
                Map<String, Object> reply = (Map<String, Object>) api(service, p, base);
                if (num(reply.get("code")) == 1) {
                    ((Map<String, Object>) reply.get("data")).put("vcode", smsCodes.get(str(p.get("mobile"))));
                }
                return reply;
            }
            case "get_fileurllist": { // the older app plays an entry of type 1 (whole file) or 2 (first 30 s)
                Map<String, Object> reply = (Map<String, Object>) api(service, p, base);
                if (num(reply.get("code")) == 1) {
                    for (Object entry : (List<?>) ((Map<String, Object>) reply.get("data")).get("list")) {
                        ((Map<String, Object>) entry).put("type", 1);
                    }
                }
                return reply;
            }
            case "user_binding": // a number binds once after a code was sent to it
                if (smsCodes.remove(str(p.get("info"))) != null) {
                    verifiedPhones.add(str(p.get("info")));
                }
                break;
            case "user_prepaid": case "order": case "noticeOther": case "order_ring":
                return fail(BILLING_REFUSED);
            case "search_topring": { // 热门铃音
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> r : rings) {
                    if (num(r.get("type")) == 1 && num(r.get("ishot")) == 1) {
                        found.add(ringOut(r, who, base));
                    }
                }
                return ok(page(found, p));
            }
            case "get_searchengine_list": return ok(page(list("searchengines"), p));
            case "get_adlist": { // each ad's one content entry goes in its adconlist
                Map<String, Object> ads = (Map<String, Object>) data.get("adlist");
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> ad : resolved((List<?>) ads.get("list"), base)) {
                    ad.put("adconlist", Collections.singletonList(map("adcontype", ad.remove("adcontype"), "adcontent", ad.remove("adcontent"))));
                    found.add(ad);
                }
                Map<String, Object> out = page(found, p);
                out.put("eday_max", ads.get("eday_max"));
                return ok(out);
            }
            default:
                break;
        }
        Object reply = api(service, p, base);
        return reply != null ? reply : ok(page(new ArrayList<>(), p));
    }

    /**
     * The carrier portal behind the app's WebJs bridge (its page: server-data/pages/app/…): a call
     * "fn(args)" with JSON string arguments, answered with what the page hands to CL.notifiyState.
     * The ring-back tones of each number come from data.json "ringbacks" (springids and the default
     * tone; a number listed there has ring-back tones on, others have not). Nobody is ordered (VIP
     * state), and opening, paying and unsubscribing are refused.
     */
    @SuppressWarnings("unchecked")
    private Object portal(String call, String base) {
        int open = call.indexOf('(');
        String fn = open < 0 ? call.trim() : call.substring(0, open).trim();
        List<Object> args = open < 0 ? new ArrayList<>()
                : new Gson().fromJson("[" + call.substring(open + 1, call.lastIndexOf(')')) + "]", List.class);
        String phone = args.isEmpty() ? "" : str(args.get(0));
        String id = args.isEmpty() ? "" : str(args.get(args.size() - 1)); // the contentId, where one is passed
        Map<String, Object> tones = ringbacks.computeIfAbsent(phone, k -> {
            Map<String, Object> given = (Map<String, Object>) ((Map<String, Object>) data.get("ringbacks")).get(k);
            return given == null ? null : map("rings", new ArrayList<>((List<Object>) given.get("rings")), "default", given.get("default"));
        });
        List<Object> mine = tones == null ? new ArrayList<>() : (List<Object>) tones.get("rings");
        Map<String, Object> ring = findTone(id);
        Map<String, Object> reply = map("name", fn, "code", 0, "msg", "成功");
        switch (fn) {
            case "init":
                reply.put("code", 1);
                break;
            case "toGetCrbtState":
                reply.put("code", 1);
                reply.put("crbt", tones == null ? "0" : "1");
                break;
            case "toGetOrderState":
            case "toGetRingingState":
                reply.put("msg", "未订购");
                reply.put("crbt", tones == null ? "0" : "1");
                break;
            case "toQryUserRingBase":
            case "toQryDefRing": {
                List<Object> list = new ArrayList<>();
                for (Object tone : fn.equals("toQryDefRing") ? Collections.singletonList(tones == null ? "" : tones.get("default")) : mine) {
                    Map<String, Object> r = findTone(str(tone));
                    if (r != null) {
                        list.add(map("contentId", r.get("springid"), "toneName", r.get("name"), "singerName", r.get("songer"),
                                "tonePreListenAddress", url(r.get("file"), base)));
                    }
                }
                reply.put("ringbase", new Gson().toJson(list));
                if (tones == null) {
                    reply.put("msg", "未开通彩铃业务");
                } else if (fn.equals("toQryDefRing") && list.isEmpty()) {
                    reply.put("msg", "未设置默认彩铃");
                } else {
                    reply.put("code", 1);
                }
                break;
            }
            case "toSetRing": // into the phone's tones, as its default
            case "toSetDefRing":
            case "toDelRing":
                if (tones == null) {
                    reply.put("msg", "未开通彩铃业务，无法设置");
                } else if (ring == null) {
                    reply.put("msg", "铃音不存在");
                } else if (!fn.equals("toSetRing") && !mine.contains(id)) {
                    reply.put("msg", "该铃音不在您的彩铃库中");
                } else {
                    mine.remove(id);
                    if (fn.equals("toDelRing")) {
                        tones.put("default", id.equals(tones.get("default")) ? "" : tones.get("default"));
                    } else {
                        mine.add(id);
                        tones.put("default", id);
                    }
                    reply.put("code", 1);
                }
                break;
            case "toAudition":
            case "toDownRinging":
                if (ring == null) {
                    reply.put("msg", "铃音不存在");
                } else if (fn.equals("toAudition")) {
                    reply.put("code", 1);
                    reply.put("auditionUrl", url(ring.get("file"), base));
                } else {
                    reply.put("code", 1);
                    reply.put("data", map("downUrl", url(ring.get("file"), base)));
                }
                break;
            case "toCrbt": // opening ring-back tones: only a number that has them already
                reply.put("code", tones == null ? 0 : 1);
                reply.put("msg", tones == null ? BILLING_REFUSED : "彩铃业务已开通");
                break;
            case "toPay":
            case "toPayRinging":
                reply.put("code", 0); // the order is refused: the callers show the msg of "0|msg"
                reply.put("msg", BILLING_REFUSED);
                break;
            default: // toCancelOrder, toCancelRinging
                reply.put("msg", BILLING_REFUSED);
        }
        return reply;
    }

    private Map<String, Object> findTone(String springid) {
        for (Map<String, Object> r : rings) {
            if (springid.equals(r.get("springid"))) {
                return r;
            }
        }
        return null;
    }

    private Object login(Map<String, String> p) {
        String type = str(p.get("type"));
        String info = str(p.get("userinfo"));
        String uid;
        boolean created = false;
        if (type.equals("1")) {
            String device = info.isEmpty() ? str(p.get("usercode")) : info;
            uid = info.isEmpty() ? deviceUsers.get(device) : null; // a log-out names its device: it leaves the number
            if (uid == null) {
                uid = newUser(null);
                deviceUsers.put(device, uid);
                created = true;
            }
        } else if (type.equals("2")) {
            if (!verifiedPhones.contains(info)) {
                return fail("请先通过短信验证码验证手机号");
            }
            uid = userBy("mobile", info);
            if (uid == null) {
                uid = newUser(info);
                created = true;
            }
            deviceUsers.put(str(p.get("usercode")), uid); // the device's next device login is this number's user
        } else if (type.equals("-1")) {
            uid = users.containsKey(info) ? info : null;
            if (uid == null) {
                return fail("用户不存在");
            }
        } else {
            return fail("不支持的登录方式");
        }
        Map<String, Object> user = users.get(uid);
        user.put("isnew", created ? "1" : "0");
        return ok(user);
    }

    private String newUser(String mobile) {
        String uid = String.valueOf(++lastUid);
        users.put(uid, map("uid", uid, "type", 1, "mobile", mobile == null ? "" : mobile, "mobiletxt", mobile == null ? "" : mobile,
                "nickname", "", "picpath", "", "username", "", "orderstate", 0, "orderid", "", "orderendtime", 0, "ordertype", "",
                "payType", 0, "setcrbtnum", 0, "isblacklist", 0, "qq", "", "weibo", "", "weixin", "", "tpinfolist", new ArrayList<>()));
        return uid;
    }

    private String userBy(String field, String value) {
        for (Map<String, Object> u : users.values()) {
            if (value.equals(u.get(field))) {
                return str(u.get("uid"));
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object bind(Map<String, String> p) {
        Map<String, Object> user = users.get(str(p.get("uid")));
        if (user == null) {
            return fail("请先登录");
        }
        String type = str(p.get("type"));
        String info = str(p.get("info"));
        String field = type.equals("1") ? "mobile" : type.equals("3") ? "qq" : type.equals("4") ? "weixin"
                : type.equals("21") || type.equals("22") ? "weibo" : null;
        if (field == null || info.isEmpty()) {
            return fail("绑定类型错误");
        }
        List<Object> tp = (List<Object>) user.get("tpinfolist");
        if ("0".equals(p.get("operating"))) {
            if (!info.equals(user.get(field))) {
                return fail("解绑失败，该信息未绑定");
            }
            user.put(field, "");
            tp.removeIf(t -> info.equals(((Map<?, ?>) t).get("tpinfo")));
            return ok(null);
        }
        if (type.equals("1") && !verifiedPhones.contains(info)) {
            return fail("请先通过短信验证码验证手机号");
        }
        String owner = userBy(field, info);
        if (owner != null && !owner.equals(user.get("uid"))) {
            return fail("绑定失败，该信息已经绑定在其他用户上!");
        }
        user.put(field, info);
        if (type.equals("1")) {
            user.put("mobiletxt", info);
        } else {
            tp.add(map("tpinfo", info, "tpname", str(p.get("nickname")), "tptype", Integer.parseInt(type)));
        }
        return ok(null);
    }

    /**
     * get_thirdpartyorder: an unpaid order of the good (orderid is its goodid); params is what the
     * good's pay SDK takes: WeChat's JSON, Alipay's sign page (auto-renew) or its order string.
     */
    private Object thirdPartyOrder(Map<String, String> p, String base) {
        Map<String, Object> good = null;
        for (Map<String, Object> g : list("goods")) {
            if (g.get("goodid").equals(p.get("orderid"))) {
                good = g;
            }
        }
        if (good == null) {
            return fail("商品不存在");
        }
        String serial = "S" + System.currentTimeMillis() + random.nextInt(1000);
        String params = num(good.get("stype")) == 2
                ? new Gson().toJson(map("pre_entrustweb_id", serial, "partnerid", "stub", "prepayid", serial, "noncestr",
                        UUID.randomUUID().toString(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"))
                : num(good.get("autorenew")) == 1 ? base + "/pages/alipay.html?serialnum=" + serial
                : "out_trade_no=" + serial + "&total_amount=" + num(good.get("price")) / 100.0 + "&subject=" + good.get("name");
        orders.put(serial, map("serialnum", serial, "phone", str(p.get("phone")), "goodid", good.get("goodid"), "state", 3));
        return ok(map("ordernum", "A" + serial, "serialnum", serial, "params", params));
    }

    private Object ringList(Map<String, String> p, String who, String base) {
        String pid = str(p.get("pid"));
        String sub = str(p.get("ringid"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> r : rings) {
            boolean match = pid.equals("-5") ? num(r.get("iswallpaper")) == 1 && (sub.isEmpty() || findPart(sub) == null || inPart(r, sub))
                    : inPart(r, pid);
            if (match) {
                found.add(ringOut(r, who, base));
            }
        }
        Map<String, Object> out = page(found, p);
        Map<String, Object> part = findPart(pid.equals("-5") ? sub : pid);
        if (part != null) {
            out.put("list_name", part.get("name"));
            out.put("list_pic", url(part.get("picpath"), base));
            out.put("list_urlpic", url(part.get("headpicpath"), base));
            out.put("list_content", part.get("summary"));
            out.put("list_editer", part.get("editer"));
            out.put("list_islike", liked(who, "part:" + part.get("pid")) ? "1" : "0");
        }
        return ok(out);
    }

    @SuppressWarnings("unchecked")
    private Object daily(String who, String base) {
        Map<String, Object> d = resolved(Collections.singletonList(data.get("daily")), base).get(0);
        Map<String, Object> one = findRing(str(d.remove("ringid")));
        Map<String, Object> out = page(ringsById(d.remove("ringids"), who, base), new HashMap<>());
        out.putAll(d);
        out.put("oneringid", one.get("ringid"));
        out.put("onespringid", one.get("springid"));
        out.put("oneringname", one.get("name"));
        out.put("oneringer", one.get("songer"));
        out.put("onepicpath", url(one.get("picpath"), base));
        out.put("onehpicpath", url(one.get("picpath"), base));
        out.put("oneislike", liked(who, "ring:" + one.get("ringid")) ? 1 : 0);
        Map<String, Object> copr = (Map<String, Object>) (one.containsKey("coprinfo") ? one.get("coprinfo") : data.get("coprinfo"));
        out.put("onezordertype", copr.get("zordertype"));
        out.put("onecordertype", copr.get("cordertype"));
        out.put("onepreview", String.valueOf(num(one.get("likenum")) + likeDelta.getOrDefault("ring:" + one.get("ringid"), 0)));
        return ok(out);
    }

    private Object videos(String service, Map<String, String> p, String who, String base) {
        String vid = str(p.get("vid"));
        Map<String, Object> self = findRing(vid);
        String ringid = str(p.get("ringid"));
        String singer = str(p.get("singer"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> r : rings) {
            if (num(r.get("isvideoring")) != 1) {
                continue;
            }
            boolean match = service.equals("get_reringvideolist")
                    ? !vid.equals(r.get("ringid")) && (self == null || self.get("songer").equals(r.get("songer")))
                    : (ringid.isEmpty() && singer.isEmpty()) || ringid.equals(r.get("reringid")) || ringid.equals(r.get("ringid"))
                    || singer.equals(r.get("songer"));
            if (match) {
                Map<String, Object> rering = findRing(str(r.get("reringid")));
                found.add(map("vid", r.get("ringid"), "name", r.get("name"), "singer", r.get("songer"),
                        "singerpic", url("media/head.png", base), "picpath", url(r.get("picpath"), base),
                        "playpath", url(r.get("video"), base), "playtime", str(r.get("playtime")),
                        "ringid", r.get("reringid"), "repicpath", rering == null ? "" : url(rering.get("picpath"), base),
                        "islike", liked(who, "ring:" + r.get("ringid")) ? 1 : 0,
                        "likenum", num(r.get("likenum")) + likeDelta.getOrDefault("ring:" + r.get("ringid"), 0),
                        "sharenum", 0, "shareurl", base + "/pages/share.html?ringid=" + r.get("ringid"), "synopsis", r.get("introduction")));
            }
        }
        return ok(page(found, p));
    }

    // ---- data helpers ----

    private Map<String, Object> ringOut(Map<String, Object> r, String who, String base) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        out.remove("pids");
        out.remove("tags");
        out.remove("libs");
        out.remove("file");
        out.remove("video");
        out.put("picpath", url(r.get("picpath"), base));
        out.put("url", url(r.get("file"), base));
        if (r.containsKey("video")) {
            out.put("playurl", url(r.get("video"), base));
            out.put("videoer", r.get("songer"));
            out.put("videoerpic", url("media/head.png", base));
        }
        out.put("shareurl", base + "/pages/share.html?ringid=" + r.get("ringid"));
        out.put("islike", liked(who, "ring:" + r.get("ringid")) ? 1 : 0);
        out.put("likenum", num(r.get("likenum")) + likeDelta.getOrDefault("ring:" + r.get("ringid"), 0));
        out.putIfAbsent("coprinfo", data.get("coprinfo"));
        return out;
    }

    private Map<String, Object> partOut(Map<String, Object> part, String who, String base) {
        Map<String, Object> out = resolved(Collections.singletonList(part), base).get(0);
        out.put("ptype", part.get("type"));
        out.put("synopsis", map("stype", "1", "sinfo", out.get("headpicpath"), "surltype", ""));
        out.put("islike", liked(who, "part:" + part.get("pid")) ? "1" : "0");
        return out;
    }

    private List<Object> ringsById(Object ids, String who, String base) {
        List<Object> out = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            out.add(ringOut(findRing(str(id)), who, base));
        }
        return out;
    }

    private boolean inPart(Map<String, Object> ring, String pid) {
        return ((List<?>) ring.get("pids")).contains(pid);
    }

    private boolean liked(String who, String id) {
        return likes.getOrDefault(who, Collections.<String>emptySet()).contains(id);
    }

    private Map<String, Object> findRing(String id) {
        for (Map<String, Object> r : rings) {
            if (r.get("ringid").equals(id)) {
                return r;
            }
        }
        return diyRings.get(id);
    }

    private Map<String, Object> findPart(String pid) {
        for (Map<String, Object> part : list("parts")) {
            if (part.get("pid").equals(pid)) {
                return part;
            }
        }
        return null;
    }

    private Map<String, Object> findComment(String cid) {
        for (Map<String, Object> c : comments) {
            if (c.get("cid").equals(cid)) {
                return c;
            }
        }
        return null;
    }

    /** The caller: the logged-in uid, or the device code before any login. */
    private static String who(Map<String, String> p) {
        String uid = str(p.get("uid"));
        return uid.isEmpty() ? "device:" + str(p.get("usercode")) : uid;
    }

    /** Copies of the entries with every media path ("media/…") turned into a URL on this server. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> resolved(List<?> entries, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object e : entries) {
            Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) e);
            for (Map.Entry<String, Object> f : copy.entrySet()) {
                if (f.getValue() instanceof String && (((String) f.getValue()).startsWith("media/") || ((String) f.getValue()).startsWith("pages/"))) {
                    f.setValue(url(f.getValue(), base));
                }
            }
            out.add(copy);
        }
        return out;
    }

    private static String url(Object path, String base) {
        String s = str(path);
        return s.isEmpty() || s.startsWith("http") ? s : base + "/" + s;
    }

    /** One page of a list: start is the offset, records the page size (0 or less: all). */
    private static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int start = str(p.get("start")).matches("\\d+") ? Integer.parseInt(p.get("start")) : 0;
        int records = str(p.get("records")).matches("-?\\d+") ? Integer.parseInt(p.get("records")) : -1;
        int from = Math.min(start, all.size());
        int to = records <= 0 ? all.size() : Math.min(all.size(), from + records);
        List<Object> slice = new ArrayList<>(all.subList(from, to));
        return map("list", slice, "list_count", slice.size(), "total_count", all.size());
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    private static Map<String, Object> ok(Object payload) {
        return map("code", 1, "msg", "成功", "data", payload);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg, "data", null);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
