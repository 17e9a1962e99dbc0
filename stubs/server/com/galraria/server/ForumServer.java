// Stand-in for the forum's API server (not served here): a small working replacement, state in memory from seed.json.
package com.galraria.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Stands in for the forum's API server: answers the requests of the app's request classes
 * (com.galraria.forum.api.*) from data held in memory, seeded from seed.json beside this file.
 * Sent SMS and mail codes have no gateway here: they are printed and kept in {@link #codes}.
 * Registering, binding a phone to a third-party account and resetting a password check those codes.
 */
public class ForumServer {

    /**
     * Rows per page in the paged lists: page n (from 1) covers indices (n-1)*10 up to n*10, both
     * clamped to the list size, so page 3 of 25 rows gives rows 20 to 24 and page 4 gives an empty
     * list. The cursor lists take the same 10 rows starting at the cursor offset.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Sub-boards per page in forum/all and forum/sub: with 9 sub-boards, page 0 holds the first
     * four, page 1 the next four and page 2 only the ninth.
     */
    private static final int SUB_PAGE_SIZE = 4;
    /**
     * The whole seed document, which the handlers read and change in place; nothing in this class
     * writes it back, so every change lasts only while the process runs.
     */
    private final JSONObject db;
    /**
     * Login token to the user's own row in db's users (the same object, not a copy), so edits made
     * through a session show in every later lookup. login adds a token on each call and nothing
     * here removes one.
     */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /**
     * Account (a phone number after phone(), or an e-mail address) to its latest six-digit code; a
     * new send overwrites the old code and a successful checkCode removes it.
     */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    /**
     * The last code drawn by verify/image, one for all clients; sendCode compares against it while
     * the seed's verify.open is 1. It starts empty and is not cleared after a use.
     */
    private String imageCode = "";
    private HttpServer http;
    private String base;

    /**
     * Loads seed.json from this class's package on the classpath; if the resource is absent,
     * getResourceAsStream gives null and the read throws.
     */
    public ForumServer() throws IOException {
        try (InputStream in = ForumServer.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Seed pais hold "ago" (seconds before start) instead of a time; each gets time = now -
        // ago, so an "ago" of 3600 yields a pai one hour old at start-up, and pai/hot's day, week
        // and month windows stay filled whenever the server runs.
        long now = System.currentTimeMillis() / 1000;
        // rows with an always-true filter serves here to walk the array as JSONObjects; its
        // sorting does not change db's order.
        for (JSONObject pai : rows(db.getJSONArray("pais"), x -> true)) {
            pai.put("time", now - pai.getLongValue("ago"));
        }
    }

    /** Starts on the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        // Binds the loopback interface, so only this machine can connect; backlog 0 lets the
        // system pick its default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context for every path; handle does all the routing.
        http.createContext("/", this::handle);
        http.start();
        // Taken from the bound address rather than the argument, so a start on port 0 gets the
        // port the system actually chose.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // The first argument, when given, must be a number or parseInt throws; without one the
        // server listens on 8080.
        int port = new ForumServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("forum server on http://127.0.0.1:" + port + "/");
    }

    /**
     * Merges the query and the JSON body into one parameter object p, then routes by path:
     * generated images, seed HTML pages, thread pages and the image code are answered here, every
     * other path by answer(). Body keys override query keys of the same name.
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            // Drops the leading slash, so "/user/login" becomes "user/login", the form answer's
            // case labels use.
            String path = ex.getRequestURI().getPath().substring(1);
            JSONObject p = new JSONObject();
            String query = ex.getRequestURI().getRawQuery();
            // Splits on "&" and on the first "=", decoding both halves (so "+" becomes a space):
            // "kw=a%20b&x" gives kw "a b" and x "".
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] a = kv.split("=", 2);
                p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            JSONObject thread;
            // A non-empty body must be a JSON object; anything else makes parseObject throw a
            // runtime exception, which the catch below answers with 500.
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                p.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            }
            // Any img/ name works, since nothing is stored: the picture is drawn on demand, its
            // colour chosen by the whole path and its text being the name, so uploaded and seed
            // image links all resolve.
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path.substring(4), path));
            } else if (path.startsWith("page/") && db.getString(path.substring(5)) != null) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + db.getString(path.substring(5)) + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("thread/\\d+") && (thread = thread(path.substring(7)).getJSONObject("data")) != null) {
                // the feeds' thread links ({base}thread/N): the thread as a page
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + thread.getString("title") + "</h1>" + thread.getString("desc") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("verify/image")) {
                // A fresh four-digit code on every request, replacing the previous one; a draw of
                // 42 becomes "0042".
                imageCode = String.format("%04d", random.nextInt(10000));
                send(ex, 200, "image/png", png(imageCode, "code"));
            } else {
                // The session is looked up by the raw Authorization header value; a missing header
                // or an unknown token gives a null user, which answer treats as not logged in.
                Object answer = answer(path, p, sessions.get(ex.getRequestHeaders().getFirst("Authorization")));
                // answer returns null only from its default case, so an unknown path gets 404 with
                // the path as the body.
                if (answer == null) {
                    send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
                } else {
                    // "{base}" is replaced in the serialized text, so it is filled in at any depth
                    // of the answer, including text users stored.
                    send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Most cases return an ok or fail envelope (ret 0 on success, 2 when a login is needed, 1 or a
     * specific code otherwise); app/download and the two geocoder paths return bare objects. user
     * is null for anonymous callers.
     */
    private Object answer(String path, JSONObject p, JSONObject user) {
        switch (path) {
            case "setting/base":
                // The per-request fields below go onto a clone, not into the seed setting object
                // that every request reads.
                JSONObject setting = (JSONObject) db.getJSONObject("setting").clone();
                setting.put("login_status", user != null ? 1 : 0);
                setting.put("is_admin", user != null ? user.getIntValue("is_admin") : 0);
                // A logged-in user's own flag wins; anonymous callers get the seed's value.
                setting.put("is_enterprise", user != null ? user.getIntValue("is_enterprise") : setting.getIntValue("is_enterprise"));
                return ok(setting);
            case "setting/privacy":
                return ok(db.getString("privacy"));
            case "app/version":
                JSONObject version = db.getJSONObject("version");
                // Offers the seed version only when its version_code is greater than the client's:
                // seed 12 against client 11 gives the version, against client 12 gives ret 1. A
                // missing client version_code reads as 0.
                return version.getIntValue("version_code") > p.getIntValue("version_code") ? ok(version) : fail(1, "已是最新版本");
            case "verify/config":
                return ok(db.getJSONObject("verify"));
            case "user/login":
                String name = p.getString("username");
                // The login name may be a username, phone or e-mail, compared as sent; the first
                // user in array order whose field matches is taken.
                JSONObject u = user(x -> name != null && (name.equals(x.getString("username")) || name.equals(x.getString("phone")) || name.equals(x.getString("email"))));
                if (u == null) {
                    return fail(1, "用户不存在");
                }
                // Passwords are compared as plain strings; a missing password in the request never
                // equals a stored one.
                return u.getString("password").equals(p.getString("password")) ? login(u) : fail(1, "密码错误");
            case "user/third-login":
                // Finds the user whose "third" object maps the request's type to this openid, e.g.
                // third {"wx":"abc"} with type wx and openid abc; ret 1008 tells the app to
                // register or bind first.
                u = user(x -> p.getString("openid") != null && p.getString("openid").equals(x.getJSONObject("third").getString(p.getString("type"))));
                return u != null ? login(u) : fail(1008, "该账号尚未绑定,请先注册");
            case "user/sms-login":
                String phone = phone(p.getString("phone"));
                // The code must equal the one stored for the phone after phone() strips any prefix
                // up to the last space.
                if (p.getString("code") == null || !p.getString("code").equals(codes.get(phone))) {
                    return fail(1, "验证码错误");
                }
                // The code is used up before the user lookup, so it is spent even when no user has
                // this phone.
                codes.remove(phone);
                u = user(x -> phone.equals(x.getString("phone")));
                return u != null ? login(u) : fail(1, "该手机号未注册");
            case "user/register":
                return register(p);
            case "user/third-bind":
                return thirdBind(p);
            case "user/reset-password":
                return resetPassword(p);
            case "sms/send":
                return sendCode(p, phone(p.getString("phone")), "phone");
            case "mail/send":
                return sendCode(p, p.getString("email"), "email");
            case "user/level":
                // Matches uid by its string form, so a numeric seed uid 5 matches the request's
                // "5".
                u = user(x -> x.getString("uid").equals(p.getString("uid")));
                return u != null ? ok(pick(u, "u_level", "u_level_name", "u_level_num")) : fail(1, "用户不存在");
            case "user/im-password":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                // Each call issues a new eight-character IM password; login hands the same value
                // back under "password".
                user.put("im_password", UUID.randomUUID().toString().substring(0, 8));
                return ok(user.getString("im_password"));
            case "user/center":
                return center(user);
            case "forum/plate":
                return plate(p, user);
            case "forum/collect":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                JSONArray favors = user.getJSONArray("favors");
                // Integer, not int, so JSONArray.remove(Object) removes the value rather than an
                // index; removing first and adding back for type 1 keeps each board at most once
                // in favors.
                favors.remove(p.getInteger("fid"));
                if (p.getIntValue("type") == 1) {
                    favors.add(p.getInteger("fid"));
                }
                return ok(null);
            case "topic/special":
                return topic(p);
            case "thread/detail":
                return thread(p.getString("tid"));
            case "thread/hot":
                // Gathers every thread of every board in forums before sorting.
                List<JSONObject> threads = new ArrayList<>();
                for (JSONObject f : rows(db.getJSONArray("forums"), x -> true)) {
                    threads.addAll(rows(f.getJSONArray("threads"), x -> true));
                }
                // reversed() applies to the whole comparator, so views go descending and, among
                // equal views, newer threads first; then the first ten are sent.
                threads.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("views")).thenComparingLong(t -> t.getLongValue("time")).reversed());
                return ok(threads.subList(0, Math.min(PAGE_SIZE, threads.size())));
            case "thread/publish":
                return user == null ? fail(2, "请先登录") : publishThread(user, p);
            case "thread/search":
                String kw = p.getString("kw");
                if (kw == null || kw.trim().isEmpty()) {
                    return fail(1, "请输入关键词");
                }
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject f : rows(db.getJSONArray("forums"), x -> true)) {
                    // The keyword is matched case-sensitively as a substring of title, a newline
                    // and desc; the hits are not paged.
                    for (JSONObject t : rows(f.getJSONArray("threads"), x -> (x.getString("title") + "\n" + x.getString("desc")).contains(kw))) {
                        hits.add(pick(t, "id", "title").fluentPut("views", t.getIntValue("views")).fluentPut("forum_name", f.get("name")));
                    }
                }
                return ok(hits);
            case "activity/list":
                List<JSONObject> acts = rows(db.getJSONArray("activities"), x -> true);
                // Page 0 or a missing page reads as page 1.
                int ap = Math.max(1, p.getIntValue("page"));
                return ok(acts.subList(Math.min((ap - 1) * PAGE_SIZE, acts.size()), Math.min(ap * PAGE_SIZE, acts.size())));
            case "forum/all":
                JSONArray forums = new JSONArray();
                for (Object o : db.getJSONArray("forum_groups")) {
                    JSONObject group = (JSONObject) o;
                    // fid 0 (or none) lists every group; otherwise only the group with that fid.
                    if (p.getIntValue("fid") == 0 || p.getIntValue("fid") == group.getIntValue("fid")) {
                        // subForums counts pages from 0, hence the minus one: page 1 here asks for
                        // sub-boards 0 to 3.
                        JSONArray subs = subForums(group, Math.max(1, p.getIntValue("page")) - 1, user);
                        // showextra is 1 while sub-boards remain after this page: with 9 of them,
                        // page 1 gives 9 > 4, so 1, and page 3 gives 9 > 12, so 0.
                        forums.add(pick(group, "fid", "name").fluentPut("subforum", subs)
                                .fluentPut("showextra", group.getJSONArray("subs").size() > Math.max(1, p.getIntValue("page")) * SUB_PAGE_SIZE ? 1 : 0));
                    }
                }
                return ok(new JSONObject().fluentPut("forums", forums));
            case "user/home":
                u = user(x -> x.getString("uid").equals(p.getString("uid")));
                // bak_name is the remark the caller set for this user with user/bak-name (null
                // when anonymous or none); pais are this user's, newest first.
                return u != null ? ok(pick(u, "uid", "nickname", "gender", "faceurl", "u_level_name")
                        .fluentPut("bak_name", user == null ? null : remarks(user).getString(p.getString("uid")))
                        .fluentPut("pais", pais(rows(db.getJSONArray("pais"), x -> x.getString("uid").equals(p.getString("uid")))))) : fail(1, "用户不存在");
            case "user/red-packets":
                return user == null ? fail(2, "请先登录") : ok(rows(db.getJSONArray("red_packets"), x -> x.getIntValue("uid") == user.getIntValue("uid")));
            case "user/recommend":
                JSONArray users = new JSONArray();
                // x != user compares identity, which excludes the caller because the session holds
                // the very row. With meet 1 and a logged-in caller, only users of a different
                // gender value are kept.
                for (JSONObject x : rows(db.getJSONArray("users"), x -> x != user && (p.getIntValue("meet") == 0 || user == null || x.getIntValue("gender") != user.getIntValue("gender")))) {
                    users.add(pick(x, "uid", "nickname", "gender", "faceurl", "u_level_name"));
                }
                return ok(users);
            case "group/info":
                // find compares field text, so gid 3 in the seed matches the request's "3".
                JSONObject g = find("groups", "gid", p.getString("gid"));
                return g != null ? ok(pick(g, "gid", "name", "desc").fluentPut("member_num", g.getJSONArray("members").size())) : fail(1, "群组不存在");
            case "group/join":
                JSONObject joining = find("groups", "gid", p.getString("gid"));
                if (user == null || joining == null) {
                    return user == null ? fail(2, "请先登录") : fail(1, "群组不存在");
                }
                // Joining twice is refused; the uid is appended to the group's members as stored
                // in the user row.
                if (joining.getJSONArray("members").contains(user.get("uid"))) {
                    return fail(1, "你已加入该群组");
                }
                joining.getJSONArray("members").add(user.get("uid"));
                return ok(null);
            case "pai/detail":
                return paiDetail(p, user);
            case "pai/tag":
                JSONObject tag = find("pai_tags", "tag_id", p.getString("tag_id"));
                return tag != null ? ok(pick(tag, "tag_id", "name").fluentPut("list", pais(rows(db.getJSONArray("pais"), x -> x.getString("tag_id").equals(p.getString("tag_id")))))) : fail(1, "标签不存在");
            case "pai/hot":
                // The window is 1 day for type 0, 7 for type 1 and 30 for any other type, at 86400
                // seconds a day.
                long since = System.currentTimeMillis() / 1000 - 86400L * (p.getIntValue("type") == 0 ? 1 : p.getIntValue("type") == 1 ? 7 : 30);
                List<JSONObject> hot = rows(db.getJSONArray("pais"), x -> x.getLongValue("time") > since);
                // rows already put these newest first and List.sort is stable, so pais with equal
                // likes stay newest first.
                hot.sort(Comparator.comparingInt((JSONObject x) -> x.getJSONArray("zan").size()).reversed());
                int page = Math.max(1, p.getIntValue("page"));
                return ok(pais(hot.subList(Math.min((page - 1) * PAGE_SIZE, hot.size()), Math.min(page * PAGE_SIZE, hot.size()))));
            case "pai/near":
                List<JSONObject> near = rows(db.getJSONArray("pais"), x -> true);
                // Distance from the request's lat and lng (0.0 when absent) to each pai.
                near.sort(Comparator.comparingDouble(x -> km(p, x)));
                JSONArray list = pais(near.subList(0, Math.min(PAGE_SIZE, near.size())));
                // pais keeps the order of the rows it gets, so entry i of list is near.get(i) and
                // gets that pai's distance, e.g. 2.345 km shown as "2.3km".
                for (int i = 0; i < list.size(); i++) {
                    list.getJSONObject(i).put("distance", String.format("%.1fkm", km(p, near.get(i))));
                }
                return ok(list);
            case "pai/message":
                return user == null ? fail(2, "请先登录") : ok(messages(user, p.getIntValue("type")));
            case "ad/click":
                JSONObject clicks = db.getJSONObject("ad_clicks");
                // A counter per ad_id in the seed's ad_clicks: the first click stores 0 + 1, and
                // the answer is the new count.
                clicks.put(p.getString("ad_id"), clicks.getIntValue(p.getString("ad_id")) + 1);
                return ok(clicks.getInteger(p.getString("ad_id")));
            case "classify/home":
                return classifyHome(p);
            case "classify/categories":
                return ok(db.getJSONObject("classify").getJSONArray("categories"));
            case "classify/form":
                JSONObject category = category(p.getString("category_id"));
                return category != null ? ok(category.get("fields")) : fail(1, "分类不存在");
            case "classify/list":
                category = category(p.getString("category_id"));
                if (category == null) {
                    return fail(1, "分类不存在");
                }
                // Shown infos of the category or its direct children whose title holds kw, pinned
                // first.
                List<JSONObject> found = infos(category.getString("id"), p.getString("kw"));
                // The cursor is an offset into that list and the next cursor is where this page
                // ended; once it reaches the end, further requests give an empty feed and the same
                // cursor.
                int from = Math.min(p.getIntValue("cursor"), found.size()), to = Math.min(from + PAGE_SIZE, found.size());
                return ok(new JSONObject().fluentPut("feed", infoModules(found.subList(from, to), 0)).fluentPut("cursor", to)
                        .fluentPut("ext", new JSONObject().fluentPut("ad", category.get("ad")).fluentPut("category_name", category.get("name"))));
            case "classify/suggest":
                List<String> titles = new ArrayList<>();
                // A category id that matches nothing makes infos look through all categories.
                for (JSONObject info : infos(p.getString("category_id"), p.getString("kw"))) {
                    titles.add(info.getString("title"));
                }
                return ok(titles);
            case "classify/search":
                return classifySearch(p.getString("category_id"), p.getString("kw"));
            case "classify/mine":
                return user == null ? fail(2, "请先登录") : myClassify(user, p);
            case "classify/manage-info":
                // With no user the info is not looked up, and the check below fails on own == null
                // before reading user.
                JSONObject own = user == null ? null : find(db.getJSONObject("classify").getJSONArray("infos"), "info_id", p.getString("info_id"));
                if (own == null || own.getIntValue("uid") != user.getIntValue("uid")) {
                    return fail(1, "不是你的信息");
                }
                // The info is built as a module of type 316 and only its data part is sent.
                return ok(new JSONObject().fluentPut("info_id", own.get("info_id")).fluentPut("refresh_left", own.getIntValue("refresh_left"))
                        .fluentPut("top_payment", db.getJSONObject("classify").get("top_payment")).fluentPut("info", infoModules(List.of(own), 316).getJSONObject(0).get("data")));
            case "classify/manage":
                return manageInfo(user, p.getString("info_id"), p.getString("action"));
            case "classify/publish":
                return user == null ? fail(2, "请先登录") : publishInfo(user, p);
            case "classify/detail":
                JSONObject info = find(db.getJSONObject("classify").getJSONArray("infos"), "info_id", p.getString("info_id"));
                if (info == null) {
                    return fail(1, "信息不存在");
                }
                // Each detail read counts a view before the answer is built, so the view count in
                // content already includes this read.
                info.put("views", info.getIntValue("views") + 1);
                return ok(new JSONObject().fluentPut("title", info.get("title")).fluentPut("share_url", "{base}classify/" + info.get("info_id"))
                        .fluentPut("content", category(info.getString("category_id")).get("name") + "\n电话:" + info.get("mobile") + "\n浏览:" + info.get("views"))
                        .fluentPut("is_collect", user != null && collect(user, info.getIntValue("info_id")) != null));
            case "classify/collect":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                JSONArray collects = db.getJSONObject("classify").getJSONArray("collects");
                // collect() returns null when the user has no such collect, and removing null then
                // removes nothing; type 1 adds one fresh row, so an info is collected at most once
                // per user.
                collects.remove(collect(user, p.getIntValue("info_id")));
                if (p.getIntValue("type") == 1) {
                    collects.add(new JSONObject().fluentPut("uid", user.get("uid")).fluentPut("info_id", p.getIntValue("info_id")).fluentPut("time", System.currentTimeMillis() / 1000));
                }
                return ok(null).fluentPut("text", p.getIntValue("type") == 1 ? "收藏成功" : "已取消收藏");
            case "classify/collects":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                List<JSONObject> collected = new ArrayList<>();
                // Collects come newest first, and each is turned into its info by info_id.
                for (JSONObject c : rows(db.getJSONObject("classify").getJSONArray("collects"), x -> x.getIntValue("uid") == user.getIntValue("uid"))) {
                    collected.add(find(db.getJSONObject("classify").getJSONArray("infos"), "info_id", c.getString("info_id")));
                }
                // Paged from the cursor offset like classify/list.
                from = Math.min(p.getIntValue("cursor"), collected.size());
                to = Math.min(from + PAGE_SIZE, collected.size());
                return ok(new JSONObject().fluentPut("feed", infoModules(collected.subList(from, to), 316)).fluentPut("cursor", to));
            case "classify/consumes":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                List<JSONObject> consumes = rows(db.getJSONObject("classify").getJSONArray("consumes"), x -> x.getIntValue("uid") == user.getIntValue("uid"));
                from = Math.min(p.getIntValue("cursor"), consumes.size());
                to = Math.min(from + PAGE_SIZE, consumes.size());
                JSONArray spent = new JSONArray();
                for (JSONObject c : consumes.subList(from, to)) {
                    // Times are seconds, so they are multiplied by 1000 for Date and formatted in
                    // UTC.
                    spent.add(pick(c, "title", "money").fluentPut("time", utc("yyyy-MM-dd HH:mm").format(new java.util.Date(c.getLongValue("time") * 1000))));
                }
                return ok(new JSONObject().fluentPut("feed", spent).fluentPut("cursor", to));
            case "classify/notices":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                JSONArray notices = new JSONArray();
                for (JSONObject n : rows(db.getJSONObject("classify").getJSONArray("notices"), x -> x.getIntValue("uid") == user.getIntValue("uid"))) {
                    // The sender of each notice is found by from_uid in the users.
                    JSONObject sender = user(x -> x.getIntValue("uid") == n.getIntValue("from_uid"));
                    notices.add(new JSONObject().fluentPut("avatar", sender.get("faceurl")).fluentPut("nickname", sender.get("nickname"))
                            .fluentPut("content", n.get("content")).fluentPut("time", utc("MM-dd HH:mm").format(new java.util.Date(n.getLongValue("time") * 1000))));
                }
                return ok(notices);
            case "weather/detail":
                // The city must match a seed weather city's name exactly.
                JSONObject city = find("weather_cities", "name", p.getString("city_name"));
                return city == null ? fail(1, "未找到该城市的天气") : ok(weather(city));
            case "weather/15day":
                JSONObject city15 = find("weather_cities", "name", p.getString("city_name"));
                JSONArray days = new JSONArray();
                // Fifteen days from today; day() cycles the city's seeded days when there are
                // fewer than fifteen.
                for (int i = 0; city15 != null && i < 15; i++) {
                    days.add(day(city15, i));
                }
                return city15 == null ? fail(1, "未找到该城市的天气") : ok(days);
            case "weather/cities":
                JSONArray cities = new JSONArray();
                for (Object c : db.getJSONArray("weather_cities")) {
                    cities.add(pick((JSONObject) c, "name"));
                }
                return ok(cities);
            case "app/download":
                // The install package of the version on offer (its url names this path); here its record stands for the file.
                return db.getJSONObject("version");
            case "forum/sub":
                // page: how many pages of sub-boards the app already holds (forum/all sent the first)
                JSONObject group = find("forum_groups", "fid", p.getString("fid"));
                // Unlike most lists, page counts from 0 here: after forum/all sent sub-boards 0 to
                // 3, page 1 gives 4 to 7.
                return group == null ? fail(1, "版块不存在") : ok(subForums(group, p.getIntValue("page"), user));
            case "forum/plates":
                List<JSONObject> plates = new ArrayList<>();
                // Every thread of every board, with its board's name and time.
                for (JSONObject f : rows(db.getJSONArray("forums"), x -> true)) {
                    for (JSONObject t : rows(f.getJSONArray("threads"), x -> true)) {
                        plates.add(pick(t, "id", "title").fluentPut("views", t.getIntValue("views")).fluentPut("forum_name", f.get("name")).fluentPut("time", t.get("time")));
                    }
                }
                // The newest-first order stays as the tie-break when "hits" re-sorts by views, as
                // List.sort is stable.
                plates.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("time")).reversed());
                if ("hits".equals(p.getString("order"))) {
                    plates.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("views")).reversed());
                }
                int pp = Math.max(1, p.getIntValue("page"));
                return ok(plates.subList(Math.min((pp - 1) * PAGE_SIZE, plates.size()), Math.min(pp * PAGE_SIZE, plates.size())));
            case "user/profile":
                return user == null ? fail(2, "请先登录") : profile(user);
            case "user/profile/update":
                return user == null ? fail(2, "请先登录") : updateProfile(user, p.getIntValue("type"), p.getString("value"));
            case "upload/image":
                // A missing data field decodes as empty and is refused below; text that is not
                // valid Base64 makes decode throw, answered with 500.
                byte[] file = java.util.Base64.getDecoder().decode(p.getString("data") == null ? "" : p.getString("data"));
                if (user == null || file.length == 0) {
                    return fail(1, user == null ? "请先登录" : "文件为空");
                }
                // The bytes are not kept: the link names their CRC32 in hex (e.g. a CRC of 0x1a2b
                // gives upload_1a2b.png), so equal files get the same link, and img/ draws a
                // placeholder for it.
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(file);
                return ok("{base}img/upload_" + Long.toHexString(crc.getValue()) + ".png");
            case "user/avatar":
                if (user == null || p.getString("url") == null) {
                    return fail(1, user == null ? "请先登录" : "请先上传图片");
                }
                // Any url is accepted and becomes the avatar as sent.
                user.put("faceurl", p.getString("url"));
                return ok(new JSONObject().fluentPut("icon", user.getString("faceurl")));
            case "user/privacy":
                return user == null ? fail(2, "请先登录") : ok(privacy(user));
            case "user/privacy/set":
                return user == null ? fail(2, "请先登录") : setPrivacy(user, p.getString("key"), p.getIntValue("value"));
            case "user/black-list":
                JSONArray black = new JSONArray();
                // The list is built before the login check, from an empty array when there is no
                // user, so anonymous callers still get the fail answer below.
                for (Object uid : user == null || user.getJSONArray("black") == null ? new JSONArray() : user.getJSONArray("black")) {
                    black.add(new JSONObject().fluentPut("uid", uid).fluentPut("nickname", nickname(uid)));
                }
                return user == null ? fail(2, "请先登录") : ok(black);
            case "user/bak-name":
                if (user == null || user(x -> x.getString("uid").equals(p.getString("uid"))) == null) {
                    return fail(1, user == null ? "请先登录" : "用户不存在");
                }
                // The target user must exist; the name is trimmed, and a missing one stores "",
                // which then shows as an empty remark.
                remarks(user).put(p.getString("uid"), p.getString("name") == null ? "" : p.getString("name").trim());
                return ok(null);
            case "user/address":
                return user == null ? fail(2, "请先登录") : ok(user.getJSONArray("address") == null ? new JSONArray() : user.getJSONArray("address"));
            case "account/verify-type":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                // Type 2 when the user has no phone; otherwise the user's verify_phone_type, 0
                // when unset.
                return ok(new JSONObject().fluentPut("type", user.getString("phone") == null || user.getString("phone").isEmpty() ? 2 : user.getIntValue("verify_phone_type")));
            case "account/send-code":
                // way names the user field the code goes to, "phone" or "email", and the code is
                // stored under that field's current value; p's type still applies sendCode's new
                // or existing account check.
                return user == null ? fail(2, "请先登录") : sendCode(p, user.getString(p.getString("way")), p.getString("way"));
            case "account/check-code":
                return user == null ? fail(2, "请先登录") : checkAccount(user, p);
            case "account/bind-phone":
                return user == null ? fail(2, "请先登录") : bindPhone(user, phone(p.getString("phone")), p.getString("code"));
            case "pai/list":
                return paiList(p, user);
            case "pai/reply":
                JSONObject replied = find("pais", "id", p.getString("id"));
                // Needs a login, an existing pai and content that is not blank after trimming.
                if (user == null || replied == null || p.getString("content") == null || p.getString("content").trim().isEmpty()) {
                    return user == null ? fail(2, "请先登录") : fail(1, replied == null ? "动态不存在" : "回复内容不能为空");
                }
                replied.getJSONArray("replies").add(new JSONObject().fluentPut("uid", user.getInteger("uid")).fluentPut("content", p.getString("content")));
                // paiReplies rebuilds all replies, so the last one is the new reply with id = pai
                // id * 1000 + reply count, e.g. 7004 for the fourth reply on pai 7; "line" goes
                // into the envelope beside ret and data.
                return ok(paiReplies(replied).get(replied.getJSONArray("replies").size() - 1)).fluentPut("line", 1);
            case "pai/hide-user":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                // The list is created on first use; each call appends, so a uid can appear twice,
                // which paiList's contains test does not mind.
                user.computeIfAbsent("hidden_pai_users", k -> new JSONArray());
                user.getJSONArray("hidden_pai_users").add(p.getInteger("uid"));
                return ok(null);
            case "pai/delete":
                JSONObject mine = find("pais", "id", p.getString("id"));
                // Only the pai's author may delete it; the row is removed from db, so every pai
                // list stops showing it.
                if (user == null || mine == null || mine.getIntValue("uid") != user.getIntValue("uid")) {
                    return user == null ? fail(2, "请先登录") : fail(1, "只能删除自己的动态");
                }
                db.getJSONArray("pais").remove(mine);
                return ok(null);
            case "user/near":
                List<JSONObject> byDistance = rows(db.getJSONArray("pais"), x -> true);
                // Each pai is placed by its own lat and lng against the request's.
                byDistance.sort(Comparator.comparingDouble(x -> km(p, x)));
                // JSONObject(true) keeps insertion order, and putIfAbsent keeps each author's
                // first pai in distance order, so the answer lists users nearest first with the
                // distance of their nearest pai.
                JSONObject nearUsers = new JSONObject(true);
                for (JSONObject x : byDistance) {
                    nearUsers.putIfAbsent(x.getString("uid"), new JSONObject().fluentPut("nickname", nickname(x.get("uid"))).fluentPut("distance", String.format("%.1fkm", km(p, x))));
                }
                return ok(nearUsers.values());
            case "user/friends":
                JSONArray friends = new JSONArray();
                // gender 0 (or none) means any gender; the caller is left out by identity.
                for (JSONObject x : rows(db.getJSONArray("users"), x -> x != user && (p.getIntValue("gender") == 0 || x.getIntValue("gender") == p.getIntValue("gender")))) {
                    friends.add(pick(x, "uid", "nickname", "gender", "faceurl", "u_level_name"));
                }
                return ok(friends);
            case "pai/tags":
                List<JSONObject> tags = rows(db.getJSONArray("pai_tags"), x -> true);
                // Tags sort by how many pais carry them, most first; the count is recomputed over
                // all pais on every comparison.
                tags.sort(Comparator.comparingInt((JSONObject t) -> rows(db.getJSONArray("pais"), x -> x.getString("tag_id").equals(t.getString("tag_id"))).size()).reversed());
                return ok(tags);
            case "pai/participants":
                // LinkedHashMap with putIfAbsent keeps each uid once, in the order of their newest
                // pai with the tag.
                Map<String, JSONObject> people = new java.util.LinkedHashMap<>();
                for (JSONObject r : rows(db.getJSONArray("pais"), x -> x.getString("tag_id").equals(p.getString("tag_id")))) {
                    people.putIfAbsent(r.getString("uid"), new JSONObject().fluentPut("uid", r.get("uid")).fluentPut("nickname", nickname(r.get("uid"))));
                }
                return ok(people.values());
            case "pai/publish":
                return user == null ? fail(2, "请先登录") : publishPai(user, p);
            // Both geocoder paths share one answer, which comes without the ok envelope: status 0
            // with pois, or 1 for a bad location.
            case "geocoder/v2/":
            case "reverse_geocoding/v3/":
                return places(p.getString("location"));
            case "meet/likes":
                return user == null ? fail(2, "请先登录") : ok(page(likes(user, p.getIntValue("type")), p));
            case "meet/list":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                JSONArray meets = new JSONArray();
                // Type 0: meets the user made, shown as the person met ("to"); any other type:
                // meets made to the user, shown as their maker.
                for (JSONObject m : rows(db.getJSONArray("meets"), x -> x.getIntValue(p.getIntValue("type") == 0 ? "uid" : "to") == user.getIntValue("uid"))) {
                    meets.add(person(m.get(p.getIntValue("type") == 0 ? "to" : "uid")).fluentPut("place", m.get("place")));
                }
                return ok(page(meets, p));
            case "wallet/reward-balance":
                return user == null ? fail(2, "请先登录") : ok(page(rows(db.getJSONArray("reward_balance"), x -> x.getIntValue("uid") == user.getIntValue("uid")), p));
            case "meet/info":
                // u is null for an unknown uid, and vip(null) is false, so is_meet_vip is then 0.
                u = user(x -> x.getString("uid").equals(p.getString("uid")));
                return ok(new JSONObject().fluentPut("admin_need_vip", db.getJSONObject("meet").get("admin_need_vip")).fluentPut("is_meet_vip", vip(u) ? 1 : 0));
            case "meet/vip-price":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                return ok(pick(db.getJSONObject("meet"), "vip_year_price", "vip_quarter_price", "vip_month_price", "vip_year_price_per_month", "vip_quarter_price_per_month")
                        .fluentPut("vip_validity_time", user.getLongValue("meet_vip_until")).fluentPut("is_meet_vip", vip(user) ? 1 : 0).fluentPut("join_status_me", user.getIntValue("meet_joined")));
            case "meet/join":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                // Gender (1 or 2) is saved before the nickname is checked, so a blank nickname
                // fails the join but leaves the new gender in place.
                if (updateProfile(user, 2, p.getString("gender")).getIntValue("ret") != 0 || updateProfile(user, 5, p.getString("nickname")).getIntValue("ret") != 0) {
                    return fail(1, "资料格式不正确");
                }
                user.put("meet_joined", 1);
                return ok(null);
            case "meet/vip-buy":
                JSONObject meet = db.getJSONObject("meet");
                // type must be a key of the seed's meet prices, and num at least 1.
                if (user == null || p.getIntValue("num") < 1 || !meet.getJSONObject("prices").containsKey(p.getString("type"))) {
                    return fail(1, "无法购买");
                }
                // The amount is price times num, e.g. 30 times 3 gives an order of 90.00; only the
                // new order's id is returned.
                return ok(order(user, "交友会员" + meet.getJSONObject("names").getString(p.getString("type")) + "×" + p.getIntValue("num"),
                        meet.getJSONObject("prices").getDoubleValue(p.getString("type")) * p.getIntValue("num")));
            case "pay/order":
                JSONObject order = find("orders", "order_id", p.getString("order_id"));
                // An order is shown only to the user who owns it; all other cases get the same
                // not-found text.
                return order == null || user == null || order.getIntValue("uid") != user.getIntValue("uid") ? fail(1, "订单不存在") : ok(order);
            case "pay/pay":
                // no payment service here: every order stays unpaid
                return fail(1, "支付未完成");
            case "user/red-packet/open":
                JSONObject packet = find("red_packets", "id", p.getString("user_envelope_id"));
                // A packet opens once: status 1 marks it opened and later attempts fail with the
                // same text as a missing packet.
                if (user == null || packet == null || packet.getIntValue("uid") != user.getIntValue("uid") || packet.getIntValue("status") == 1) {
                    return fail(1, "红包不存在或已拆开");
                }
                // The prize is named by the packet's amount plus the currency unit, made out to
                // the user's nickname and phone, and valid for 30 days from now (30 * 86400000
                // ms).
                JSONObject item = new JSONObject().fluentPut("union_name", packet.getString("amount") + "元").fluentPut("real_linkman", user.getString("nickname"))
                        .fluentPut("real_tel", user.getString("phone")).fluentPut("real_address", "").fluentPut("has_real_code", false)
                        .fluentPut("active_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 30 * 86400000L)));
                // The opening details are stored on the packet itself, so the red-packet list
                // shows it opened afterwards.
                packet.fluentPut("status", 1).fluentPut("open_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
                        .fluentPut("reward", item.get("union_name")).fluentPut("real_linkman", item.get("real_linkman")).fluentPut("real_tel", item.get("real_tel"))
                        .fluentPut("real_address", "").fluentPut("real_code", 0).fluentPut("active_time", item.get("active_time"));
                return ok(new JSONObject().fluentPut("user_envelope_id", packet.get("id")).fluentPut("status", 1).fluentPut("open_time", packet.get("open_time")).fluentPut("item", item));
            case "gift/list":
                JSONArray gifts = new JSONArray();
                // Gifts whose vip value equals the request's type, sorted by gid.
                gifts.addAll(rows(db.getJSONArray("gifts"), x -> x.getIntValue("vip") == p.getIntValue("type")));
                gifts.sort(Comparator.comparingInt(x -> ((JSONObject) x).getIntValue("gid")));
                return ok(new JSONObject().fluentPut("gold", user == null ? "0" : user.getString("gold")).fluentPut("gifts", gifts));
            case "gift/send":
                return sendGift(p, user);
            case "gift/mine":
                return user == null ? fail(2, "请先登录") : ok(myGifts(user, p.getIntValue("type")));
            case "discover/modules":
                JSONArray forumIcons = new JSONArray();
                // Boards from forums; rows with no time all read 0, and the stable sort keeps
                // their seed order.
                for (JSONObject f : rows(db.getJSONArray("forums"), x -> true)) {
                    forumIcons.add(new JSONObject().fluentPut("id", f.get("fid")).fluentPut("title", f.get("name")).fluentPut("image", f.get("logo")).fluentPut("direct", "{base}forum/" + f.get("fid")));
                }
                JSONArray discover = new JSONArray();
                // The board icons come first as one module of type 209, then the seed's discover
                // modules.
                discover.add(module(209, 1, new JSONObject().fluentPut("row_num", 1).fluentPut("item_per_row", 4).fluentPut("items", forumIcons)));
                discover.addAll(db.getJSONArray("discover"));
                return ok(new JSONObject().fluentPut("head", discover));
            case "video/list":
                return videos(p, user);
            case "pai/like":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                // Type 2 likes a short video, kept under "likes"; any other type likes a pai, kept
                // under "zan".
                JSONObject liked = find(p.getIntValue("type") == 2 ? "short_videos" : "pais", "id", p.getString("id"));
                if (liked == null) {
                    return fail(1, "内容不存在");
                }
                JSONArray likes = liked.getJSONArray(p.getIntValue("type") == 2 ? "likes" : "zan");
                // A like toggles: removing the uid that was there unlikes, otherwise it is added;
                // the answer is the new count.
                if (!likes.remove(user.get("uid"))) {
                    likes.add(user.get("uid"));
                }
                return ok(likes.size());
            case "group/my":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                JSONArray myGroups = new JSONArray();
                // Groups whose members hold the user's uid; cover links are drawn by img/ on
                // request.
                for (JSONObject gr : rows(db.getJSONArray("groups"), x -> x.getJSONArray("members").contains(user.get("uid")))) {
                    myGroups.add(pick(gr, "gid", "name").fluentPut("eid", "group_" + gr.get("gid")).fluentPut("cover", "{base}img/group_" + gr.get("gid") + ".png")
                            .fluentPut("member_num", gr.getJSONArray("members").size()));
                }
                return ok(new JSONObject().fluentPut("list", myGroups));
            case "service/detail":
                JSONObject service = find("services", "sid", p.getString("sid"));
                if (service == null) {
                    return fail(1, "服务号不存在");
                }
                // Ten messages per page, newest first.
                List<JSONObject> pushed = rows(service.getJSONArray("messages"), x -> true);
                int sp = Math.max(1, p.getIntValue("page"));
                JSONArray ignored = user == null ? new JSONArray() : user.getJSONArray("ignored_services");
                return ok(pick(service, "name", "desc", "uid").fluentPut("message", pushed.subList(Math.min((sp - 1) * PAGE_SIZE, pushed.size()), Math.min(sp * PAGE_SIZE, pushed.size())))
                        .fluentPut("followers", rows(db.getJSONArray("follows"), f -> f.get("follow_uid").equals(service.get("uid"))).size())
                        .fluentPut("isFollow", following(user).contains(service.get("uid")) ? 1 : 0)
                        .fluentPut("ignoreNotice", ignored != null && ignored.contains(service.get("sid")) ? 1 : 0));
            case "service/notice":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                if (user.getJSONArray("ignored_services") == null) {
                    user.put("ignored_services", new JSONArray());
                }
                JSONArray ignoredSids = user.getJSONArray("ignored_services");
                // Toggles the sid in the user's ignore list; the answer says whether it is ignored
                // now.
                if (!ignoredSids.remove(p.getInteger("sid"))) {
                    ignoredSids.add(p.getInteger("sid"));
                }
                return ok(new JSONObject().fluentPut("ignoreNotice", ignoredSids.contains(p.getInteger("sid")) ? 1 : 0));
            case "user/follow":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                // Removing any existing follow first means type 1 adds exactly one row and other
                // types just unfollow; the comparison uses follow_uid's text against the request's
                // uid.
                db.getJSONArray("follows").removeIf(f -> ((JSONObject) f).get("uid").equals(user.get("uid")) && ((JSONObject) f).getString("follow_uid").equals(p.getString("uid")));
                if (p.getIntValue("type") == 1) {
                    db.getJSONArray("follows").add(new JSONObject().fluentPut("uid", user.get("uid")).fluentPut("follow_uid", p.getInteger("uid")));
                }
                return ok(null);
            default:
                return null;
        }
    }

    /**
     * Searches boards in rows order and returns the first thread with this id; each hit counts a
     * view, for both thread/detail and the thread page.
     */
    private JSONObject thread(String tid) {
        for (JSONObject f : rows(db.getJSONArray("forums"), x -> true)) {
            JSONObject t = find(f.getJSONArray("threads"), "id", tid);
            if (t != null) {
                t.put("views", t.getIntValue("views") + 1);
                return ok(pick(t, "id", "title", "desc", "views").fluentPut("forum_name", f.get("name")));
            }
        }
        return fail(1, "帖子不存在");
    }

    /** Pais as the app gets them: with the author's nickname and the number of likes. */
    private JSONArray pais(List<JSONObject> rows) {
        JSONArray pais = new JSONArray();
        for (JSONObject r : rows) {
            pais.add(pai(r));
        }
        return pais;
    }

    private JSONObject pai(JSONObject r) {
        // Likes and replies are given as counts; the nickname comes from the users by uid.
        return pick(r, "id", "uid", "content", "time").fluentPut("nickname", nickname(r.get("uid"))).fluentPut("zan_num", r.getJSONArray("zan").size())
                .fluentPut("reply_num", r.getJSONArray("replies").size());
    }

    /** type 1: replies others left on the user's pais; otherwise the likes others gave them. */
    private JSONArray messages(JSONObject user, int type) {
        JSONArray messages = new JSONArray();
        for (JSONObject pai : rows(db.getJSONArray("pais"), x -> x.getIntValue("uid") == user.getIntValue("uid"))) {
            // Type 1 walks the pai's reply objects, any other type its list of liking uids.
            for (Object o : pai.getJSONArray(type == 1 ? "replies" : "zan")) {
                Object from = type == 1 ? ((JSONObject) o).get("uid") : o;
                // The user's own replies and likes are skipped, comparing string forms because
                // uids may be stored as numbers.
                if (!String.valueOf(from).equals(user.getString("uid"))) {
                    messages.add(new JSONObject().fluentPut("nickname", nickname(from)).fluentPut("content", type == 1 ? ((JSONObject) o).get("content") : pai.get("content")));
                }
            }
        }
        return messages;
    }

    private String nickname(Object uid) {
        // Compares uids as strings, so 5 and "5" find the same user.
        return user(x -> x.getString("uid").equals(String.valueOf(uid))).getString("nickname");
    }

    /** Distance in km from the request's lat/lng to the row's, on a sphere. */
    private static double km(JSONObject p, JSONObject r) {
        // Spherical law of cosines with an earth radius of 6371 km: one degree of longitude along
        // the equator gives about 111.2 km.
        double la1 = Math.toRadians(p.getDoubleValue("lat")), la2 = Math.toRadians(r.getDoubleValue("lat"));
        double dLng = Math.toRadians(r.getDoubleValue("lng") - p.getDoubleValue("lng"));
        // Math.min(1, ...) clamps rounding that could push the cosine just above 1 for identical
        // points, where acos would give NaN.
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng)));
    }

    private JSONObject login(JSONObject u) {
        // Each login makes a new token; earlier tokens of the same user stay in sessions and keep
        // working.
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        // The IM password is made once and then kept, so every login reports the same one until
        // user/im-password replaces it.
        if (u.getString("im_password") == null) {
            u.put("im_password", UUID.randomUUID().toString().substring(0, 8));
        }
        JSONObject d = pick(u, "uid", "username", "nickname", "phone", "email", "gender", "faceurl", "u_level", "u_level_name", "u_level_num", "sign", "birthday");
        d.put("login_token", token);
        d.put("level", u.getIntValue("u_level"));
        // The IM account is the username, and "password" here is the IM password, not the login
        // password.
        d.put("easemob", u.getString("username"));
        d.put("password", u.getString("im_password"));
        return ok(d);
    }

    /** A new account; with a phone, the code sent to it must match; with openid it is bound to that third-party account. */
    private JSONObject register(JSONObject p) {
        String name = p.getString("username"), phone = phone(p.getString("phone"));
        // Checks run in order: name and password present, username free, then the phone code; a
        // registration without a phone needs no code.
        if (name == null || name.isEmpty() || p.getString("password") == null || p.getString("password").isEmpty()) {
            return fail(1, "用户名和密码不能为空");
        }
        if (user(x -> name.equals(x.getString("username"))) != null) {
            return fail(1, "用户名已存在");
        }
        // checkCode uses the code up, so a retry after a later failure needs a new code.
        if (phone != null && !checkCode(phone, p.getString("code"))) {
            return fail(1, "验证码错误");
        }
        JSONObject u = newUser(name, phone);
        u.put("password", p.getString("password"));
        // With an openid the new account is bound at once, under the request's type key.
        if (p.getString("openid") != null) {
            u.getJSONObject("third").put(p.getString("type"), p.getString("openid"));
        }
        return login(u);
    }

    /** Binds a third-party account to the user with this phone, or to a new user holding it. */
    private JSONObject thirdBind(JSONObject p) {
        String phone = phone(p.getString("phone")), name = p.getString("username");
        // A phone and its code are required before anything else; the code is used up here.
        if (phone == null || !checkCode(phone, p.getString("code"))) {
            return fail(1, "验证码错误");
        }
        JSONObject u = user(x -> phone.equals(x.getString("phone")));
        if (u == null) {
            // A new user takes the requested username, or the phone when no username was sent or
            // it is taken: name "alice" taken gives username = the phone. Such a user has an empty
            // password.
            u = newUser(name == null || user(x -> name.equals(x.getString("username"))) != null ? phone : name, phone);
        }
        u.getJSONObject("third").put(p.getString("type"), p.getString("openid"));
        return login(u);
    }

    private JSONObject resetPassword(JSONObject p) {
        String phone = phone(p.getString("phone"));
        JSONObject u = user(x -> phone != null && phone.equals(x.getString("phone")));
        // The code is checked only for a registered phone, so an unknown phone leaves its code
        // unused; a known phone's code is spent even if the password check below then fails.
        if (u == null || !checkCode(phone, p.getString("code"))) {
            return fail(1, u == null ? "该手机号未注册" : "验证码错误");
        }
        if (p.getString("password") == null || p.getString("password").isEmpty()) {
            return fail(1, "密码不能为空");
        }
        u.put("password", p.getString("password"));
        return ok(null);
    }

    private JSONObject newUser(String name, String phone) {
        JSONArray users = db.getJSONArray("users");
        // uid is one more than the user count, e.g. 6 with five users; u_level is stored as the
        // string "1". Fields such as privacy or remarks are added later when first needed.
        JSONObject u = new JSONObject().fluentPut("uid", users.size() + 1).fluentPut("username", name).fluentPut("password", "").fluentPut("nickname", name)
                .fluentPut("phone", phone).fluentPut("email", "").fluentPut("gender", 0).fluentPut("faceurl", "{base}img/avatar_" + (users.size() + 1) + ".png")
                .fluentPut("u_level", "1").fluentPut("u_level_name", "新手").fluentPut("u_level_num", 0).fluentPut("gold", 0).fluentPut("is_admin", 0)
                .fluentPut("third", new JSONObject()).fluentPut("favors", new JSONArray());
        users.add(u);
        return u;
    }

    /** A sent code is good once. */
    private boolean checkCode(String account, String code) {
        // The code is removed only after it matches, and remove then returns it (not null), which
        // makes the whole test true; a wrong code leaves the stored one in place.
        return code != null && code.equals(codes.get(account)) && codes.remove(account) != null;
    }

    /** type 0: code for registering (the account must be new), 1: for logging in or a reset (it must exist), 2: for binding (either) */
    private JSONObject sendCode(JSONObject p, String account, String field) {
        // The image code is compared while verify.open is 1 and is not reset by this check, so one
        // image code serves every send until verify/image draws another.
        if (db.getJSONObject("verify").getIntValue("open") == 1 && !imageCode.equals(p.getString("code"))) {
            return fail(1, "图片验证码错误");
        }
        // Whether some user already has this account in the given field (phone or email).
        boolean exists = user(x -> account != null && account.equals(x.getString(field))) != null;
        if (p.getIntValue("type") == 0 && exists) {
            return fail(705, "该账号已被注册");
        }
        if (p.getIntValue("type") == 1 && !exists) {
            return fail(1, "该账号未注册");
        }
        // Six digits with leading zeros, e.g. a draw of 7 gives "000007"; the newest code replaces
        // any earlier one for the account.
        codes.put(account, String.format("%06d", random.nextInt(1000000)));
        System.out.println("[forum server] code for " + account + ": " + codes.get(account));
        return ok(null);
    }

    private JSONObject center(JSONObject user) {
        // Anonymous callers get a header with a login placeholder as name and an empty avatar.
        JSONObject header = user == null ? new JSONObject() : pick(user, "uid", "u_level_name");
        header.put("username", user == null ? "登录/注册" : user.getString("nickname"));
        header.put("avatar", user == null ? "" : user.getString("faceurl"));
        // The level is renamed from u_level_name to level_name; remove gives null when there was
        // none.
        header.put("level_name", header.remove("u_level_name"));
        JSONArray head = new JSONArray();
        head.add(module(132, 1, header));
        // The assets module (133), gold and favourite-board count as text, is added for logged-in
        // users alone; the seed's modules follow in both cases.
        if (user != null) {
            JSONArray assets = new JSONArray();
            assets.add(new JSONObject().fluentPut("title", "金币").fluentPut("desc", user.getString("gold")));
            assets.add(new JSONObject().fluentPut("title", "收藏版块").fluentPut("desc", "" + user.getJSONArray("favors").size()));
            head.add(module(133, 1, new JSONObject().fluentPut("items", assets)));
        }
        JSONObject center = db.getJSONObject("center");
        head.addAll(center.getJSONArray("modules"));
        return ok(new JSONObject().fluentPut("head", head).fluentPut("ext", pick(center, "reward_txt")));
    }

    /** The board's page in forums; a board the lists show (forum_groups) with no page there gets its list entry, one tab and no threads yet. */
    private JSONObject board(String fid) {
        JSONObject f = find("forums", "fid", fid);
        // The loop stops at the first group that has the sub-board; the object built here is new
        // on each call and is not stored, so it has no threads until publishThread adds it to
        // forums.
        for (int i = 0; f == null && i < db.getJSONArray("forum_groups").size(); i++) {
            JSONObject sub = find(db.getJSONArray("forum_groups").getJSONObject(i).getJSONArray("subs"), "fid", fid);
            f = sub == null ? null : pick(sub, "fid", "name", "logo").fluentPut("is_sort", 0).fluentPut("sort", new JSONArray()).fluentPut("types", new JSONArray())
                    .fluentPut("tabs", JSON.parseArray("[{\"tab_id\":1,\"tab_name\":\"全部\"}]")).fluentPut("head", new JSONArray()).fluentPut("top", new JSONArray()).fluentPut("threads", new JSONArray())
                    .fluentPut("share", new JSONObject().fluentPut("title", sub.get("name")).fluentPut("url", "{base}forum/" + sub.get("fid")).fluentPut("desc", "").fluentPut("image", sub.get("logo")).fluentPut("direct", "{base}forum/" + sub.get("fid")));
        }
        return f;
    }

    private JSONObject plate(JSONObject p, JSONObject user) {
        JSONObject f = board(p.getString("fid"));
        if (f == null) {
            return fail(1, "版块不存在");
        }
        // typeid 0 (or none) keeps threads of every type.
        int typeId = p.getIntValue("typeid");
        // sortid 2 (精华 in the sort list) and orderby 2 (the 精华 tab, sent as the page's tab_id) list digests only
        boolean digest = p.getIntValue("sortid") == 2 || p.getIntValue("orderby") == 2;
        List<JSONObject> rows = rows(f.getJSONArray("threads"), t -> (typeId == 0 || t.getIntValue("typeid") == typeId) && (!digest || t.getIntValue("digest") == 1));
        JSONObject forum = pick(f, "fid", "name", "logo", "is_sort", "sort");
        forum.put("type", new JSONObject().fluentPut("types", f.get("types")));
        // isfavor compares the board's fid as an Integer with the user's favors.
        forum.put("isfavor", user != null && user.getJSONArray("favors").contains(f.getInteger("fid")) ? 1 : 0);
        JSONObject ext = pick(f, "tabs", "share").fluentPut("forum", forum);
        // The first tab is marked as the selected one.
        ext.put("tab_id", f.getJSONArray("tabs").getJSONObject(0).get("tab_id"));
        int page = Math.max(1, p.getIntValue("page"));
        // The head modules come on page 1 alone; top comes on every page.
        return ok(new JSONObject().fluentPut("head", page == 1 ? f.get("head") : new JSONArray()).fluentPut("top", f.get("top"))
                .fluentPut("feed", feed(rows, page)).fluentPut("ext", ext));
    }

    private JSONObject topic(JSONObject p) {
        JSONObject t = find("topics", "sid", p.getString("sid"));
        if (t == null) {
            return fail(1301, "专题不存在或已关闭");
        }
        // tag_id 0 (the first load, before the app knows the tags) means the first tag, if there are tags
        JSONArray tags = t.getJSONArray("tags");
        // tag 0 left after this (no tags) keeps every item.
        int tag = p.getIntValue("tag_id") == 0 && !tags.isEmpty() ? tags.getJSONObject(0).getIntValue("tag_id") : p.getIntValue("tag_id");
        List<JSONObject> rows = rows(t.getJSONArray("items"), i -> tag == 0 || i.getIntValue("tag_id") == tag);
        JSONArray list = feed(rows, Math.max(1, p.getIntValue("page")));
        // last_time is the time of this page's last item, 0 when the page is empty.
        return ok(new JSONObject().fluentPut("info", pick(t, "name", "desc", "covers")).fluentPut("tag", tags)
                .fluentPut("share", t.get("share")).fluentPut("list", list)
                .fluentPut("last_time", list.isEmpty() ? 0 : list.getJSONObject(list.size() - 1).getJSONObject("data").get("time")));
    }

    /** A city's weather now: its seeded pattern of days repeats; hours follow a daily curve between the day's low and high. */
    private JSONObject weather(JSONObject city) {
        JSONObject today = day(city, 0);
        int hour = java.time.LocalTime.now().getHour();
        JSONArray hours = new JSONArray();
        for (int h = 0; h < 24; h++) {
            // Counting 24 hours on from now, (hour + h) / 24 moves to tomorrow's values once the
            // clock passes midnight.
            JSONObject d = day(city, (hour + h) / 24);
            // A cosine curve with its low at 04:00 and its high at 16:00: for low 10 and high 20
            // at 10:00, cos(6 * pi / 12) is 0, so 10 + round(10 * 0.5) = 15; at 16:00 cos(pi) is
            // -1, giving 20.
            int t = d.getIntValue("low") + (int) Math.round((d.getIntValue("high") - d.getIntValue("low")) * (1 - Math.cos(((hour + h) % 24 - 4) * Math.PI / 12)) / 2);
            hours.add(new JSONObject().fluentPut("hour", (hour + h) % 24 + "时").fluentPut("temperature", t).fluentPut("weather_code", d.get("weather_code")));
        }
        // The current temperature is the first hour's value; the condition code is today's.
        int now = hours.getJSONObject(0).getIntValue("temperature"), code = today.getIntValue("weather_code");
        JSONArray advices = new JSONArray();
        // The advice texts follow fixed thresholds on the current temperature and on whether
        // today's code is 0.
        advices.add(advice("温度", now >= 28 ? "炎热,注意防暑" : now <= 5 ? "寒冷,注意保暖" : "舒适"));
        advices.add(advice("紫外线", code == 0 ? "强,外出涂防晒" : "弱"));
        advices.add(advice("空气", "空气质量" + city.getString("air_quality")));
        advices.add(advice("穿衣", now >= 25 ? "短袖" : now >= 15 ? "薄外套" : now >= 5 ? "毛衣外套" : "羽绒服"));
        java.time.LocalDate date = java.time.LocalDate.now();
        // season is (month + 9) % 12 / 3 + 1: March to May give 1, June to August 2, September to
        // November 3, December to February 4.
        return new JSONObject().fluentPut("temperature", now + "°").fluentPut("area", city.get("name")).fluentPut("lunar", date.getMonthValue() + "月" + date.getDayOfMonth() + "日")
                .fluentPut("weather", today.get("weather")).fluentPut("weather_code", code).fluentPut("season", (date.getMonthValue() + 9) % 12 / 3 + 1)
                .fluentPut("wind_direction", city.get("wind")).fluentPut("wind_power", city.get("wind_power")).fluentPut("uv", "紫外线").fluentPut("uv_power", code == 0 ? "强" : "弱")
                .fluentPut("air", "空气").fluentPut("air_quality", city.get("air_quality"))
                .fluentPut("t1", day(city, 0)).fluentPut("t2", day(city, 1)).fluentPut("t3", day(city, 2))
                .fluentPut("hour_data", hours).fluentPut("advices", advices).fluentPut("ad", db.getJSONArray("weather_ads"));
    }

    /** Day i from today: the city's seeded days, in turn. */
    private JSONObject day(JSONObject city, int i) {
        // The seeded days repeat: with 7 of them, day 9 uses the third; each is [code, low, high].
        JSONArray d = city.getJSONArray("days").getJSONArray(i % city.getJSONArray("days").size());
        String[] names = {"今天", "明天", "后天"};
        // Days 0 to 2 get fixed names; later days get their ISO date counted from today.
        return new JSONObject().fluentPut("date", i < 3 ? names[i] : java.time.LocalDate.now().plusDays(i).toString())
                .fluentPut("weather_code", d.get(0)).fluentPut("weather", db.getJSONObject("weather_names").get(d.getString(0)))
                .fluentPut("low", d.get(1)).fluentPut("high", d.get(2)).fluentPut("temperature", d.get(1) + "~" + d.get(2) + "°").fluentPut("air_quality", city.get("air_quality"));
    }

    private static JSONObject advice(String title, String detail) {
        return new JSONObject().fluentPut("title", title).fluentPut("detail", detail);
    }

    /** Page (from 0) of a board group's sub-boards, each with its favourite count and whether the user favours it. */
    private JSONArray subForums(JSONObject group, int page, JSONObject user) {
        JSONArray subs = group.getJSONArray("subs"), list = new JSONArray();
        // Both bounds clamp, so a page past the end gives an empty list.
        for (Object o : subs.subList(Math.min(page * SUB_PAGE_SIZE, subs.size()), Math.min((page + 1) * SUB_PAGE_SIZE, subs.size()))) {
            JSONObject sub = pick((JSONObject) o, "fid", "name", "logo");
            int fid = sub.getIntValue("fid");
            sub.put("isfavor", user != null && user.getJSONArray("favors").contains(fid) ? 1 : 0);
            // The count is how many users have this fid in favors.
            sub.put("favors", rows(db.getJSONArray("users"), x -> x.getJSONArray("favors").contains(fid)).size());
            list.add(sub);
        }
        return list;
    }

    /** Filled profile fields out of nickname, gender, birthday and signature; the button asks for the rest until all four are set. */
    private JSONObject profile(JSONObject user) {
        int filled = 0;
        for (String k : new String[]{"nickname", "gender", "birthday", "sign"}) {
            // A field counts as unfilled when missing, empty or "0", which covers an unset gender
            // of 0.
            filled += user.getString(k) == null || user.getString(k).isEmpty() || "0".equals(user.getString(k)) ? 0 : 1;
        }
        // 25 percent per filled field: three of four give 75 and profile_done 0.
        JSONObject d = new JSONObject().fluentPut("profile_done", filled == 4 ? 1 : 0).fluentPut("profile_percent", filled * 25).fluentPut("profile_url", "{base}page/agreement");
        d.put("buttonInfo", new JSONObject().fluentPut("type", filled == 4 ? -1 : 0).fluentPut("txt", "").fluentPut("color", "#ff7a40"));
        d.put("list", new JSONArray());
        d.put("profile_info", new JSONArray().fluentAdd(new JSONObject().fluentPut("name", "注册时间").fluentPut("text", user.getString("reg_date")).fluentPut("color", "999999")));
        return ok(d);
    }

    /** type 1 phone, 2 gender (1 or 2), 3 signature, 4 birthday (yyyy/MM/dd), 5 nickname (not empty). */
    private JSONObject updateProfile(JSONObject user, int type, String value) {
        // Type indexes the key directly; index 0 is unused.
        String[] keys = {null, "phone", "gender", "sign", "birthday", "nickname"};
        boolean good = type >= 1 && type <= 5 && value != null
                && (type != 2 || value.matches("[12]")) && (type != 4 || value.matches("\\d{4}/\\d{2}/\\d{2}")) && (type != 5 || !value.trim().isEmpty());
        if (!good) {
            return fail(1, "资料格式不正确");
        }
        // Gender is stored as a number, the other fields as the text sent; the answer is the
        // updated profile.
        user.put(keys[type], type == 2 ? Integer.valueOf(value) : value);
        return profile(user);
    }

    /** The saved privacy choices; dating-member (VIP) limits apply as the billing stand-in answers unpaid. */
    private JSONObject privacy(JSONObject user) {
        // Users without saved choices read as an empty object, so the picked fields are absent and
        // the flags 0.
        JSONObject pr = user.getJSONObject("privacy") == null ? new JSONObject() : user.getJSONObject("privacy");
        JSONObject d = pick(pr, "user_list_who", "user_list_how_long", "privacy_status", "chat_privacy_status", "admin_need_vip");
        d.put("join_status_me", pr.getIntValue("join_meet"));
        d.put("show_meet_vip_direct", pr.getIntValue("meet_vip_chat"));
        d.put("is_enterprise", user.getIntValue("is_enterprise"));
        return d;
    }

    private JSONObject setPrivacy(JSONObject user, String key, int value) {
        JSONObject d = privacy(user);
        // Allowed values: user_list_who 0 to 4, user_list_how_long 0 to 3, privacy_status 0 to 2
        // when join_meet is set and admin_need_vip is 0, chat_privacy_status 0, 1, 2 or 9 when
        // meet_vip_chat is 0; any other key fails.
        boolean good = "user_list_who".equals(key) ? value >= 0 && value <= 4 : "user_list_how_long".equals(key) ? value >= 0 && value <= 3
                : "privacy_status".equals(key) ? value >= 0 && value <= 2 && d.getIntValue("join_status_me") != 0 && d.getIntValue("admin_need_vip") == 0
                : "chat_privacy_status".equals(key) && (value == 0 || value == 1 || value == 2 || value == 9) && d.getIntValue("show_meet_vip_direct") == 0;
        if (!good) {
            return fail(1, "开通会员进行设置");
        }
        // The choices object is created on first save.
        if (user.getJSONObject("privacy") == null) {
            user.put("privacy", new JSONObject());
        }
        user.getJSONObject("privacy").put(key, value);
        return ok(new JSONObject().fluentPut("is_success", true));
    }

    private JSONObject remarks(JSONObject user) {
        if (user.getJSONObject("remarks") == null) {
            // Remarks map a uid's text to the name the user gave; created on first use.
            user.put("remarks", new JSONObject());
        }
        return user.getJSONObject("remarks");
    }

    /** Verifies the bound phone (by code sent to it, or by the whole number for verify type 1) or e-mail; a pass allows binding a new phone. */
    private JSONObject checkAccount(JSONObject user, JSONObject p) {
        boolean phone = "phone".equals(p.getString("way"));
        // With verify_phone_type 1 the whole bound number is compared instead of a code; otherwise
        // the code sent to the user's current phone or e-mail must match and is used up.
        boolean good = phone && user.getIntValue("verify_phone_type") == 1 ? user.getString("phone").equals(phone(p.getString("phone")))
                : checkCode(user.getString(phone ? "phone" : "email"), p.getString("code"));
        if (!good) {
            return fail(1, phone && user.getIntValue("verify_phone_type") == 1 ? "手机号不正确" : "验证码错误");
        }
        // The flag lasts until bindPhone succeeds and removes it.
        user.put("verified", true);
        return ok(null);
    }

    /** A new phone, with the code sent to it; a user who has a phone must have verified it first. */
    private JSONObject bindPhone(JSONObject user, String phone, String code) {
        // A user with a phone must have passed checkAccount; a user without one may bind straight
        // away.
        if (user.getString("phone") != null && !user.getString("phone").isEmpty() && !user.getBooleanValue("verified")) {
            return fail(1, "请先验证原手机号");
        }
        // The new number must not belong to any user, this one included.
        if (phone == null || user(x -> phone.equals(x.getString("phone"))) != null) {
            return fail(1, "该手机号已被绑定");
        }
        if (!checkCode(phone, code)) {
            return fail(1, "验证码错误");
        }
        user.put("phone", phone);
        // Clearing the flag means the next phone change needs a fresh check.
        user.remove("verified");
        return ok(null);
    }

    /** Feed of pais as 121 cards, newest first, without the users the reader hides; type 2 only the reader's friends'. Pages go on after the cursor (the last id sent), else by page. */
    private JSONObject paiList(JSONObject p, JSONObject user) {
        int type = p.getIntValue("type"), page = Math.max(1, p.getIntValue("page"));
        if (type == 2 && user == null) {
            return fail(2, "请先登录");
        }
        JSONArray hidden = user == null || user.getJSONArray("hidden_pai_users") == null ? new JSONArray() : user.getJSONArray("hidden_pai_users");
        // Friends come from the seed's pai_friends map keyed by uid text; with no entry it is null
        // and the type 2 filter keeps nothing.
        JSONArray friends = user == null ? new JSONArray() : db.getJSONObject("pai_friends").getJSONArray(user.getString("uid"));
        List<JSONObject> rows = rows(db.getJSONArray("pais"), x -> !hidden.contains(x.getInteger("uid")) && (type != 2 || friends != null && friends.contains(x.getInteger("uid"))));
        int from = (page - 1) * PAGE_SIZE;
        // A nonzero cursor starts right after the pai with that id: ids 30 down to 21 at indices 0
        // to 9 with cursor 21 give from 10. An id not in the list leaves the page offset.
        for (int i = 0; p.getIntValue("cursor") > 0 && i < rows.size(); i++) {
            from = rows.get(i).getIntValue("id") == p.getIntValue("cursor") ? i + 1 : from;
        }
        JSONArray feed = new JSONArray();
        int cursor = 0;
        for (JSONObject r : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))) {
            feed.add(module(121, 1, paiCard(r, user)));
            // The next cursor is the last id sent, 0 when the page is empty.
            cursor = r.getIntValue("id");
        }
        JSONArray head = new JSONArray();
        // The head (weather of the first seed city and the three most liked pais) is built for
        // page 1 alone.
        if (page == 1) {
            List<JSONObject> hot = rows(db.getJSONArray("pais"), x -> true);
            hot.sort(Comparator.comparingInt((JSONObject x) -> x.getJSONArray("zan").size()).reversed());
            JSONArray items = new JSONArray();
            for (JSONObject r : hot.subList(0, Math.min(3, hot.size()))) {
                items.add(new JSONObject().fluentPut("id", r.get("id")).fluentPut("title", r.get("content")).fluentPut("image", "{base}img/pai_" + r.get("id") + ".png").fluentPut("direct", ""));
            }
            JSONObject local = day(db.getJSONArray("weather_cities").getJSONObject(0), 0);
            head.add(module(207, 1, new JSONObject().fluentPut("city", db.getJSONArray("weather_cities").getJSONObject(0).get("name")).fluentPut("weather_type", local.get("weather_code"))
                    .fluentPut("icon", "{base}img/weather.png").fluentPut("tips", local.getString("weather") + " " + local.getString("temperature"))));
            head.add(module(213, 1, new JSONObject().fluentPut("show_title", 1).fluentPut("title", "热门动态").fluentPut("direct", "").fluentPut("items", items)));
        }
        return ok(new JSONObject().fluentPut("head", head).fluentPut("feed", feed).fluentPut("cursor", cursor));
    }

    private JSONObject paiCard(JSONObject r, JSONObject user) {
        // The author comes from the users by uid text.
        JSONObject author = user(x -> x.getString("uid").equals(r.getString("uid")));
        JSONArray replies = new JSONArray();
        for (JSONObject reply : paiReplies(r)) {
            // Each reply carries the replier's nickname under "nickname", taken from the built
            // reply's user.
            replies.add(new JSONObject().fluentPut("id", reply.get("id")).fluentPut("content", reply.get("content")).fluentPut("nickname", reply.getJSONObject("user").get("username")));
        }
        return new JSONObject().fluentPut("id", r.get("id")).fluentPut("user_id", r.get("uid")).fluentPut("content", r.get("content")).fluentPut("time", r.get("time")).fluentPut("images", r.get("images"))
                .fluentPut("username", author.get("nickname")).fluentPut("avatar", author.get("faceurl")).fluentPut("like_num", r.getJSONArray("zan").size())
                .fluentPut("is_liked", user != null && r.getJSONArray("zan").contains(user.getInteger("uid")) ? 1 : 0)
                .fluentPut("reply_num", replies.size()).fluentPut("likes", new JSONArray()).fluentPut("replies", replies);
    }

    /** A pai's replies in order; a reply's id is the pai's id times 1000 plus its place. */
    private List<JSONObject> paiReplies(JSONObject r) {
        List<JSONObject> replies = new ArrayList<>();
        for (int i = 0; i < r.getJSONArray("replies").size(); i++) {
            JSONObject reply = r.getJSONArray("replies").getJSONObject(i);
            // Reply ids: pai 12's first reply (index 0) gets 12001; they stay distinct while a pai
            // has fewer than 1000 replies.
            replies.add(new JSONObject().fluentPut("id", r.getIntValue("id") * 1000 + i + 1).fluentPut("type", 0).fluentPut("content", reply.get("content"))
                    .fluentPut("user", new JSONObject().fluentPut("uid", reply.get("uid")).fluentPut("username", nickname(reply.get("uid")))));
        }
        return replies;
    }

    /** A pai's detail as modules: on page 1 the ad banner (top), the post (125), the comment ads (500, 501); then a page of replies (123). */
    private JSONObject paiDetail(JSONObject p, JSONObject user) {
        JSONObject r = find("pais", "id", p.getString("id"));
        if (r == null) {
            return fail(1, "动态不存在");
        }
        int page = Math.max(1, p.getIntValue("page"));
        JSONObject ads = db.getJSONObject("pai_ads");
        JSONArray feed = new JSONArray();
        // The post and the two comment ads are added on page 1 alone, ahead of the replies.
        if (page == 1) {
            JSONObject card = paiCard(r, user);
            feed.add(module(125, 1, pick(card, "id", "user_id", "username", "content", "images", "like_num", "is_liked", "reply_num").fluentPut("address", r.get("address"))));
            feed.add(ads.getJSONObject("comment"));
            feed.add(ads.getJSONObject("gdt"));
        }
        List<JSONObject> replies = paiReplies(r);
        // Replies are paged ten at a time, oldest first, in stored order.
        for (JSONObject reply : replies.subList(Math.min((page - 1) * PAGE_SIZE, replies.size()), Math.min(page * PAGE_SIZE, replies.size()))) {
            feed.add(module(123, 1, reply));
        }
        return ok(new JSONObject().fluentPut("top", page == 1 ? ads.getJSONArray("top") : new JSONArray()).fluentPut("feed", feed));
    }

    /** Rows that pass the filter, newest first. */
    /** Classify home: banner, category icons and statistics on the first page, then shown infos paged from cursor. */
    private JSONObject classifyHome(JSONObject p) {
        JSONObject c = db.getJSONObject("classify");
        // No category has to match "0"; then infos keeps every shown info of every category.
        List<JSONObject> shown = infos("0", null);
        int from = Math.min(p.getIntValue("cursor"), shown.size()), to = Math.min(from + PAGE_SIZE, shown.size());
        JSONArray head = new JSONArray();
        // The banner, icons and statistics come only with the first page, when the cursor is 0.
        if (from == 0) {
            head.add(module(101, 1, new JSONObject().fluentPut("items", c.get("banner"))));
            JSONArray icons = new JSONArray();
            for (Object o : c.getJSONArray("categories")) {
                JSONObject cat = (JSONObject) o;
                icons.add(new JSONObject().fluentPut("id", cat.getIntValue("id")).fluentPut("title", cat.get("name"))
                        .fluentPut("image", "{base}img/classify_" + cat.get("id") + ".png").fluentPut("direct", "galraria://classifylist?category_id=" + cat.get("id")));
            }
            head.add(module(201, 1, new JSONObject().fluentPut("row_num", 1).fluentPut("item_per_row", 4).fluentPut("items", icons)));
            // The statistics count views and infos over all shown infos, not just this page.
            int views = 0;
            for (JSONObject info : shown) {
                views += info.getIntValue("views");
            }
            head.add(module(301, 1, new JSONObject().fluentPut("browse", views).fluentPut("publish", shown.size()).fluentPut("share", c.get("share"))));
        }
        return ok(new JSONObject().fluentPut("head", head).fluentPut("feed", infoModules(shown.subList(from, to), 316)).fluentPut("cursor", to)
                .fluentPut("ext", new JSONObject().fluentPut("lastStatus", p.getIntValue("last_status")).fluentPut("new_refresh_num", 0)
                        .fluentPut("home_title", c.get("home_title"))));
    }

    /** The child categories of categoryId (0: the top ones) that hold infos with kw, each with its count. */
    private JSONObject classifySearch(String categoryId, String kw) {
        JSONObject parent = category(categoryId);
        // An unknown id, such as "0", lists the top categories.
        JSONArray children = parent == null ? db.getJSONObject("classify").getJSONArray("categories") : parent.getJSONArray("children");
        JSONArray categories = new JSONArray();
        int total = 0;
        for (int i = 0; children != null && i < children.size(); i++) {
            JSONObject cat = children.getJSONObject(i);
            // A child counts its own infos and those of its direct children; children with none
            // are left out.
            int n = infos(cat.getString("id"), kw).size();
            if (n > 0) {
                total += n;
                categories.add(new JSONObject().fluentPut("id", cat.getIntValue("id")).fluentPut("name", cat.get("name"))
                        .fluentPut("total", n).fluentPut("hasChildren", cat.getJSONArray("children") != null));
            }
        }
        return ok(new JSONObject().fluentPut("total", total).fluentPut("categories", categories));
    }

    /** The category with this id, at any depth. */
    private JSONObject category(String id) {
        // A breadth-first search: children are appended to the list while it is walked, and the
        // loop re-reads the size each turn. A null id matches nothing.
        List<JSONObject> all = new ArrayList<>(rows(db.getJSONObject("classify").getJSONArray("categories"), x -> true));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getString("id").equals(id)) {
                return all.get(i);
            }
            if (all.get(i).getJSONArray("children") != null) {
                all.addAll(rows(all.get(i).getJSONArray("children"), x -> true));
            }
        }
        return null;
    }

    /** Shown infos (status 2) in the category or under it ("0": all) whose title holds kw, pinned first, newest first. */
    private List<JSONObject> infos(String categoryId, String kw) {
        JSONObject category = category(categoryId);
        // Status 2 means shown; kw is matched case-sensitively in the title, and null matches
        // every title.
        List<JSONObject> rows = rows(db.getJSONObject("classify").getJSONArray("infos"), x -> x.getIntValue("status") == 2
                && (kw == null || x.getString("title").contains(kw))
                && (category == null || category.getString("id").equals(x.getString("category_id"))
                    || category.getJSONArray("children") != null && find(category.getJSONArray("children"), "id", x.getString("category_id")) != null));
        // Sorting by minus top puts pinned infos (top 1) first; the sort is stable, so each group
        // stays newest first.
        rows.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("top")));
        return rows;
    }

    /** Infos as list modules of the given type (0: the one their category sets, 315 carpool, 311, 316), fields as name and value. */
    private JSONArray infoModules(List<JSONObject> rows, int type) {
        JSONArray feed = new JSONArray();
        for (JSONObject r : rows) {
            JSONObject cat = category(r.getString("category_id"));
            JSONObject vars = new JSONObject().fluentPut("title", var("标题", r.get("title"))).fluentPut("tags", var("标签", r.get("tags")))
                    .fluentPut("mobile", var("电话", r.get("mobile"))).fluentPut("start", var("出发时间", r.get("start")))
                    .fluentPut("src", var("出发地", r.get("src"))).fluentPut("dest", var("目的地", r.get("dest")))
                    .fluentPut("remarks", var("备注", r.get("remarks")))
                    .fluentPut("images", var("图片", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", "{base}img/info_" + r.get("info_id") + ".png"))));
            JSONObject item = new JSONObject().fluentPut("info_id", r.get("info_id")).fluentPut("varInList", vars)
                    .fluentPut("category", pick(cat, "id", "name")).fluentPut("top_effective", r.getIntValue("top") == 1)
                    .fluentPut("done", r.get("done")).fluentPut("views", String.valueOf(r.get("views")))
                    .fluentPut("direct", "galraria://classifydetail?info_id=" + r.get("info_id"));
            // An explicit type wins; 0 takes the module number of the info's category.
            feed.add(module(type != 0 ? type : cat.getIntValue("module"), 1, item));
        }
        return feed;
    }

    /**
     * A new formatter per call, set to UTC so the text does not depend on the host's time zone;
     * SimpleDateFormat objects are not safe to share between threads.
     */
    private static java.text.SimpleDateFormat utc(String pattern) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static JSONObject var(String name, Object val) {
        return new JSONObject().fluentPut("name", name).fluentPut("val", val);
    }

    /** The user's infos with the given status, paged from cursor, with the count of each status. */
    private JSONObject myClassify(JSONObject user, JSONObject p) {
        List<JSONObject> mine = rows(db.getJSONObject("classify").getJSONArray("infos"), x -> x.getIntValue("uid") == user.getIntValue("uid"));
        int[] counts = new int[5];
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject info : mine) {
            // Statuses 0 to 4 are counted; off-shelf infos (status 5) are not, and 0 does not
            // appear in the counts.
            if (info.getIntValue("status") <= 4) {
                counts[info.getIntValue("status")]++;
            }
            // A missing status in the request reads 0.
            if (info.getIntValue("status") == p.getIntValue("status")) {
                shown.add(info);
            }
        }
        int from = Math.min(p.getIntValue("cursor"), shown.size()), to = Math.min(from + PAGE_SIZE, shown.size());
        JSONObject count = new JSONObject().fluentPut("pending", counts[1]).fluentPut("alive", counts[2]).fluentPut("waitPay", counts[3]).fluentPut("outdate", counts[4]);
        return ok(new JSONObject().fluentPut("feed", infoModules(shown.subList(from, to), 316)).fluentPut("cursor", to)
                .fluentPut("ext", new JSONObject().fluentPut("count", count)));
    }

    /** Refresh (uses one of the refreshes left), pin (a payment: unpaid here, so not pinned), deal done, off shelf (status 5). */
    private JSONObject manageInfo(JSONObject user, String infoId, String action) {
        JSONObject info = user == null ? null : find(db.getJSONObject("classify").getJSONArray("infos"), "info_id", infoId);
        if (info == null || info.getIntValue("uid") != user.getIntValue("uid")) {
            return fail(1, "不是你的信息");
        }
        switch (action) {
            case "refresh":
                if (info.getIntValue("refresh_left") <= 0) {
                    return fail(1, "刷新次数已用完");
                }
                // A refresh uses one of the refreshes left and sets the time to now, which moves
                // the info to the top of the newest-first lists.
                info.put("refresh_left", info.getIntValue("refresh_left") - 1);
                info.put("time", System.currentTimeMillis() / 1000);
                return ok(null).fluentPut("text", "刷新成功");
            case "top":
                return fail(3, "未支付,置顶未生效");
            case "done":
                info.put("done", 1);
                return ok(null).fluentPut("text", "已成交");
            case "off":
                // Status 5 hides the info from every list built by infos, which keeps status 2
                // alone.
                info.put("status", 5);
                return ok(null).fluentPut("text", "已下架");
            default:
                return fail(1, "未知操作");
        }
    }

    /** A new info from the form (field name: value), kept under review (status 1); the user's first one comes with first_refresh refreshes. */
    private JSONObject publishInfo(JSONObject user, JSONObject p) {
        JSONObject category = category(p.getString("category_id"));
        JSONObject fields = p.getJSONObject("fields");
        if (category == null || fields == null) {
            return fail(1, "分类不存在");
        }
        // Every field the category names must be filled and not blank.
        for (Object name : category.getJSONArray("fields")) {
            if (fields.getString((String) name) == null || fields.getString((String) name).trim().isEmpty()) {
                return fail(1, "请填写" + name);
            }
        }
        JSONObject c = db.getJSONObject("classify");
        JSONArray infos = c.getJSONArray("infos");
        // Only a user with no infos yet gets the seed's first_refresh count.
        int refresh = rows(infos, x -> x.getIntValue("uid") == user.getIntValue("uid")).isEmpty() ? c.getIntValue("first_refresh") : 0;
        int id = 0;
        // The new id is one above the highest, e.g. ids 3, 7 and 5 give 8.
        for (int i = 0; i < infos.size(); i++) {
            id = Math.max(id, infos.getJSONObject(i).getIntValue("info_id"));
        }
        // The title is the 标题 field when sent, else the category's first field; status 1 keeps the
        // info off the shown lists.
        infos.add(new JSONObject().fluentPut("info_id", id + 1).fluentPut("category_id", category.getString("id")).fluentPut("uid", user.get("uid"))
                .fluentPut("title", fields.containsKey("标题") ? fields.get("标题") : fields.get(category.getJSONArray("fields").getString(0)))
                .fluentPut("mobile", fields.get("联系电话")).fluentPut("fields", fields).fluentPut("views", 0).fluentPut("time", System.currentTimeMillis() / 1000)
                .fluentPut("top", 0).fluentPut("done", 0).fluentPut("status", 1).fluentPut("tags", new JSONArray()).fluentPut("refresh_left", refresh));
        return ok(new JSONObject().fluentPut("info_id", id + 1).fluentPut("new_refresh", refresh));
    }

    private JSONObject collect(JSONObject user, int infoId) {
        // The newest matching collect, or null.
        for (JSONObject c : rows(db.getJSONObject("classify").getJSONArray("collects"), x -> x.getIntValue("uid") == user.getIntValue("uid") && x.getIntValue("info_id") == infoId)) {
            return c;
        }
        return null;
    }

    /** A new pai from the request, stored with the others: the pai lists (tag, hot, near, detail) read it back. */
    private JSONObject publishPai(JSONObject user, JSONObject p) {
        // A pai needs text, images or a video.
        if (p.getString("content").isEmpty() && p.getJSONArray("images").isEmpty() && p.getString("video") == null) {
            return fail(1, "内容不能为空");
        }
        JSONArray pais = db.getJSONArray("pais");
        int id = 0;
        // The new id is one above the highest pai id.
        for (int i = 0; i < pais.size(); i++) {
            id = Math.max(id, pais.getJSONObject(i).getIntValue("id"));
        }
        // Fields come from the request; tag_id is read as a number and time set to now, so the
        // newest-first lists place it first.
        JSONObject pai = pick(p, "content", "address", "lat", "lng", "images", "video", "cover_time")
                .fluentPut("id", id + 1).fluentPut("uid", user.get("uid")).fluentPut("tag_id", p.getIntValue("tag_id"))
                .fluentPut("time", System.currentTimeMillis() / 1000).fluentPut("zan", new JSONArray()).fluentPut("replies", new JSONArray());
        pais.add(pai);
        return ok(pai(pai));
    }

    /** A new thread goes first in its board's threads, where the board's feed and 最新发表 read it. */
    private JSONObject publishThread(JSONObject user, JSONObject p) {
        JSONObject f = board(p.getString("fid"));
        if (f == null) {
            return fail(1, "请选择版块");
        }
        // A sub-board page built by board() is stored here; afterwards board finds it in forums.
        if (!db.getJSONArray("forums").contains(f)) {
            db.getJSONArray("forums").add(f); // the board's first thread gives it its page
        }
        // The board page is stored before this check, so a refused post still leaves it in forums.
        if (p.getString("title") == null || p.getString("title").trim().isEmpty() || p.getString("content") == null || p.getString("content").trim().isEmpty()) {
            return fail(1, "标题和内容不能为空");
        }
        int id = 0;
        // Ids are one above the highest over every board, so they are unique across the forum.
        for (JSONObject forum : rows(db.getJSONArray("forums"), x -> true)) {
            for (JSONObject t : rows(forum.getJSONArray("threads"), x -> true)) {
                id = Math.max(id, t.getIntValue("id"));
            }
        }
        JSONObject thread = new JSONObject().fluentPut("id", id + 1).fluentPut("uid", user.get("uid")).fluentPut("typeid", p.getIntValue("typeid")).fluentPut("digest", 0)
                .fluentPut("time", System.currentTimeMillis() / 1000).fluentPut("title", p.getString("title")).fluentPut("desc", p.getString("content"))
                .fluentPut("image", "").fluentPut("direct", "{base}thread/" + (id + 1));
        // The thread goes in at index 0; the lists re-sort by time anyway.
        f.getJSONArray("threads").add(0, thread);
        return ok(pick(thread, "id", "title"));
    }

    /** Geocoder answer: the seeded places nearest "lat,lng". */
    private JSONObject places(String location) {
        // The location must be "lat,lng"; other shapes get status 1, and parts that are not
        // numbers make parseDouble throw, answered with 500.
        String[] ll = location == null ? new String[0] : location.split(",");
        if (ll.length != 2) {
            return new JSONObject().fluentPut("status", 1);
        }
        JSONObject at = new JSONObject().fluentPut("lat", Double.parseDouble(ll[0])).fluentPut("lng", Double.parseDouble(ll[1]));
        // The ten seed places nearest the point, as name and address.
        List<JSONObject> near = rows(db.getJSONArray("places"), x -> true);
        near.sort(Comparator.comparingDouble(x -> km(at, x)));
        JSONArray pois = new JSONArray();
        for (JSONObject place : near.subList(0, Math.min(PAGE_SIZE, near.size()))) {
            pois.add(pick(place, "name", "addr"));
        }
        return new JSONObject().fluentPut("status", 0).fluentPut("result", new JSONObject().fluentPut("pois", pois));
    }

    /** type 1: whom the user likes, 0: who likes the user, 2: both ways */
    private JSONArray likes(JSONObject user, int type) {
        int me = user.getIntValue("uid");
        JSONArray likes = db.getJSONArray("likes");
        JSONArray list = new JSONArray();
        for (JSONObject u : rows(db.getJSONArray("users"), x -> x.getIntValue("uid") != me)) {
            // Both directions are found by scanning every like row for each other user.
            boolean iLike = likes.stream().anyMatch(l -> ((JSONObject) l).getIntValue("uid") == me && ((JSONObject) l).getIntValue("to") == u.getIntValue("uid"));
            boolean likesMe = likes.stream().anyMatch(l -> ((JSONObject) l).getIntValue("to") == me && ((JSONObject) l).getIntValue("uid") == u.getIntValue("uid"));
            // Type 2 needs both: mutual likes.
            if (type == 1 ? iLike : type == 0 ? likesMe : iLike && likesMe) {
                list.add(person(u.get("uid")));
            }
        }
        return list;
    }

    private JSONObject person(Object uid) {
        // The uid is compared as text.
        return pick(user(x -> x.getString("uid").equals("" + uid)), "uid", "nickname", "faceurl", "u_level_name");
    }

    /** One page (page from 1) of a list. */
    private static List<Object> page(List<?> all, JSONObject p) {
        int page = Math.max(1, p.getIntValue("page"));
        // The page goes into a new list rather than a view of the input.
        return new ArrayList<>(all.subList(Math.min((page - 1) * PAGE_SIZE, all.size()), Math.min(page * PAGE_SIZE, all.size())));
    }

    private static boolean vip(JSONObject user) {
        // meet_vip_until is in seconds and must lie in the future; a null user is not a member.
        return user != null && user.getLongValue("meet_vip_until") > System.currentTimeMillis() / 1000;
    }

    /** A new unpaid order of the user; returns its id. */
    private int order(JSONObject user, String title, double amount) {
        JSONArray orders = db.getJSONArray("orders");
        // The id is the order count after adding, e.g. with 4 orders the new one gets 5; the
        // amount is text with two decimals.
        orders.add(new JSONObject().fluentPut("order_id", orders.size() + 1).fluentPut("uid", user.get("uid")).fluentPut("title", title)
                .fluentPut("amount", String.format("%.2f", amount)).fluentPut("paid", false));
        return orders.size();
    }

    /** Gold gifts take the gold off at once (815 when short), free gifts go at once, cash gifts become an unpaid order. */
    private JSONObject sendGift(JSONObject p, JSONObject user) {
        JSONObject gift = find("gifts", "gid", p.getString("gid"));
        int num = p.getIntValue("num");
        // The receiver must exist and num be at least 1.
        if (user == null || gift == null || num < 1 || user(x -> x.getString("uid").equals(p.getString("to_uid"))) == null) {
            return fail(1, "无法赠送");
        }
        // Type 2 gifts cost cash: an unpaid order is made and no gold moves; is_pay 0 tells the
        // app to pay.
        if (gift.getIntValue("type") == 2) {
            return ok(new JSONObject().fluentPut("is_pay", 0).fluentPut("order_id", order(user, gift.getString("name") + "×" + num, gift.getDoubleValue("cash") * num)));
        }
        // Gold cost is price times num, e.g. 10 gold times 3 is 30; a free gift costs 0 and goes
        // through.
        int cost = gift.getIntValue("gold") * num;
        if (user.getIntValue("gold") < cost) {
            return fail(815, "金币不足");
        }
        user.put("gold", user.getIntValue("gold") - cost);
        JSONArray records = db.getJSONArray("gift_records");
        records.add(new JSONObject().fluentPut("from", user.get("uid")).fluentPut("to", p.getIntValue("to_uid")).fluentPut("gid", gift.get("gid"))
                .fluentPut("num", num).fluentPut("time", System.currentTimeMillis() / 1000));
        // order_id here is the count of gift records, not an order.
        return ok(new JSONObject().fluentPut("is_pay", 1).fluentPut("order_id", records.size()));
    }

    /** type 1: received, 2: sent; one row per gift with its total count. */
    private JSONArray myGifts(JSONObject user, int type) {
        // A TreeMap, so the rows come out by gid ascending, each with the summed count.
        Map<Integer, Integer> counts = new java.util.TreeMap<>();
        for (JSONObject r : rows(db.getJSONArray("gift_records"), x -> x.getIntValue(type == 1 ? "to" : "from") == user.getIntValue("uid"))) {
            counts.merge(r.getIntValue("gid"), r.getIntValue("num"), Integer::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
            JSONObject gift = find("gifts", "gid", "" + c.getKey());
            list.add(new JSONObject().fluentPut("pic", gift.get("cover")).fluentPut("text", gift.getString("name") + " ×" + c.getValue()));
        }
        return list;
    }

    /** Short videos, newest first, a page at a time: type 2 only those of users the user follows; red_point 1 when such a video came after the user last read that list. */
    private JSONObject videos(JSONObject p, JSONObject user) {
        int type = p.getIntValue("type"), page = Math.max(1, p.getIntValue("page"));
        if (type == 2 && user == null) {
            return fail(2, "请先登录");
        }
        // The uids the caller follows, empty when anonymous.
        List<Object> followed = following(user);
        String uid = p.getString("uid");
        // A non-empty uid restricts the list to that author's videos.
        List<JSONObject> rows = rows(db.getJSONArray("short_videos"), v -> (type != 2 || followed.contains(v.get("uid"))) && (uid == null || uid.isEmpty() || uid.equals(v.getString("uid"))));
        JSONArray list = new JSONArray();
        for (JSONObject v : rows.subList(Math.min((page - 1) * PAGE_SIZE, rows.size()), Math.min(page * PAGE_SIZE, rows.size()))) {
            JSONObject a = user(x -> x.get("uid").equals(v.get("uid")));
            // Mutual when the caller follows the author and the author follows back; shown as
            // is_join_meet.
            boolean mutual = user != null && followed.contains(a.get("uid")) && following(a).contains(user.get("uid"));
            JSONObject author = new JSONObject().fluentPut("uid", a.get("uid")).fluentPut("username", a.get("nickname")).fluentPut("avatar", a.get("faceurl"))
                    .fluentPut("direct", "{base}user/" + a.get("uid")).fluentPut("tags", new JSONObject().fluentPut("is_join_meet", mutual ? 1 : 0));
            JSONArray attaches = new JSONArray();
            attaches.add(pick(v, "width", "height").fluentPut("url", v.get("cover")));
            list.add(pick(v, "id", "content", "video_time").fluentPut("direct", "{base}video/" + v.get("id")).fluentPut("show_ad", 0).fluentPut("author", author)
                    .fluentPut("attaches", attaches).fluentPut("like_num", v.getJSONArray("likes").size())
                    .fluentPut("is_liked", user != null && v.getJSONArray("likes").contains(user.get("uid")) ? 1 : 0));
        }
        long readAt = user == null ? 0 : user.getLongValue("video_read_at");
        // red_point is set for type 1 alone: any video of a followed user newer than the last
        // read; it is worked out before the read time moves.
        boolean redPoint = type == 1 && !rows(db.getJSONArray("short_videos"), v -> followed.contains(v.get("uid")) && v.getLongValue("time") > readAt).isEmpty();
        // Reading page 1 of the followed list marks everything up to now as read, so a video
        // posted later by a followed user brings the red point back on the next type 1 request.
        if (type == 2 && page == 1) {
            user.put("video_read_at", System.currentTimeMillis() / 1000);
        }
        return ok(new JSONObject().fluentPut("list", list).fluentPut("red_point", redPoint ? 1 : 0));
    }

    /** Uids the user follows (none for nobody). */
    private List<Object> following(JSONObject user) {
        List<Object> uids = new ArrayList<>();
        // Follow rows match by uid with equals, so the stored type must agree with the user's uid.
        for (JSONObject f : rows(db.getJSONArray("follows"), f -> user != null && f.get("uid").equals(user.get("uid")))) {
            uids.add(f.get("follow_uid"));
        }
        return uids;
    }

    private List<JSONObject> rows(JSONArray all, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        // The result holds db's own rows, so changes made to them stay in db.
        for (int i = 0; i < all.size(); i++) {
            if (filter.test(all.getJSONObject(i))) {
                rows.add(all.getJSONObject(i));
            }
        }
        // Newest first by "time", with a missing time read as 0 and so last; the sort is stable,
        // so rows with equal times keep their array order.
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("time")).reversed());
        return rows;
    }

    /** One page of rows as list modules: 112 with an image, 111 without. */
    private JSONArray feed(List<JSONObject> rows, int page) {
        JSONArray feed = new JSONArray();
        for (JSONObject r : rows.subList(Math.min((page - 1) * PAGE_SIZE, rows.size()), Math.min(page * PAGE_SIZE, rows.size()))) {
            // An empty image string selects type 111.
            feed.add(module(r.getString("image").isEmpty() ? 111 : 112, 1, r));
        }
        return feed;
    }

    private JSONObject user(Predicate<JSONObject> match) {
        JSONArray users = db.getJSONArray("users");
        // The first user in array order that matches, or null.
        for (int i = 0; i < users.size(); i++) {
            if (match.test(users.getJSONObject(i))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject find(String table, String key, String value) {
        return find(db.getJSONArray(table), key, value);
    }

    private static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            // Compares the field's text with value, so a numeric 5 matches "5"; a null value
            // matches no row.
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static String phone(String account) {
        // Keeps what follows the last space, so a number sent with a prefix like "cc 12345"
        // becomes "12345"; text with no space is kept whole.
        return account == null ? null : account.substring(account.lastIndexOf(' ') + 1);
    }

    private static JSONObject module(int type, int line, Object data) {
        return new JSONObject().fluentPut("type", type).fluentPut("line", line).fluentPut("data", data);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            // A missing key is stored as null, which fastjson leaves out of the JSON text by
            // default.
            o.put(k, from.get(k));
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        // Successful answers have ret 0, an empty text and the data.
        return new JSONObject().fluentPut("ret", 0).fluentPut("text", "").fluentPut("data", data);
    }

    private static JSONObject fail(int ret, String text) {
        // Failed answers carry no data, only ret and the text.
        return new JSONObject().fluentPut("ret", ret).fluentPut("text", text);
    }

    /** An image: a solid colour picked by its name, with the given text on it. */
    private static byte[] png(String text, String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low eight bits of the name's hash, 0 to 255 scaled to 0 to 1, so
        // one name always gets the same colour.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 14));
        // ".png" is dropped from the drawn text.
        g.drawString(text.replace(".png", ""), 6, 30);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The exact byte count is declared; for an empty body 0 means a chunked response of
        // unknown length to the HttpServer, which then just ends with no data.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        // Closing the exchange completes the response.
        ex.close();
    }
}
