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

    private static final int PAGE_SIZE = 10;
    private final JSONObject db;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private String imageCode = "";
    private HttpServer http;
    private String base;

    public ForumServer() throws IOException {
        try (InputStream in = ForumServer.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject pai : rows(db.getJSONArray("pais"), x -> true)) {
            pai.put("time", now - pai.getLongValue("ago"));
        }
    }

    /** Starts on the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new ForumServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("forum server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            JSONObject p = new JSONObject();
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] a = kv.split("=", 2);
                p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                p.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path.substring(4), path));
            } else if (path.startsWith("page/") && db.getString(path.substring(5)) != null) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + db.getString(path.substring(5)) + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("verify/image")) {
                imageCode = String.format("%04d", random.nextInt(10000));
                send(ex, 200, "image/png", png(imageCode, "code"));
            } else {
                Object answer = answer(path, p, sessions.get(ex.getRequestHeaders().getFirst("Authorization")));
                if (answer == null) {
                    send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, JSONObject p, JSONObject user) {
        switch (path) {
            case "setting/base":
                JSONObject setting = (JSONObject) db.getJSONObject("setting").clone();
                setting.put("login_status", user != null ? 1 : 0);
                setting.put("is_admin", user != null ? user.getIntValue("is_admin") : 0);
                return ok(setting);
            case "setting/privacy":
                return ok(db.getString("privacy"));
            case "app/version":
                JSONObject version = db.getJSONObject("version");
                return version.getIntValue("version_code") > p.getIntValue("version_code") ? ok(version) : fail(1, "已是最新版本");
            case "verify/config":
                return ok(db.getJSONObject("verify"));
            case "user/login":
                String name = p.getString("username");
                JSONObject u = user(x -> name != null && (name.equals(x.getString("username")) || name.equals(x.getString("phone")) || name.equals(x.getString("email"))));
                if (u == null) {
                    return fail(1, "用户不存在");
                }
                return u.getString("password").equals(p.getString("password")) ? login(u) : fail(1, "密码错误");
            case "user/third-login":
                u = user(x -> p.getString("openid") != null && p.getString("openid").equals(x.getJSONObject("third").getString(p.getString("type"))));
                return u != null ? login(u) : fail(1008, "该账号尚未绑定,请先注册");
            case "user/sms-login":
                String phone = phone(p.getString("phone"));
                if (p.getString("code") == null || !p.getString("code").equals(codes.get(phone))) {
                    return fail(1, "验证码错误");
                }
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
                u = user(x -> x.getString("uid").equals(p.getString("uid")));
                return u != null ? ok(pick(u, "u_level", "u_level_name", "u_level_num")) : fail(1, "用户不存在");
            case "user/im-password":
                if (user == null) {
                    return fail(2, "请先登录");
                }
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
                List<JSONObject> threads = new ArrayList<>();
                for (JSONObject f : rows(db.getJSONArray("forums"), x -> true)) {
                    threads.addAll(rows(f.getJSONArray("threads"), x -> true));
                }
                threads.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("views")).thenComparingLong(t -> t.getLongValue("time")).reversed());
                return ok(threads.subList(0, Math.min(PAGE_SIZE, threads.size())));
            case "activity/list":
                List<JSONObject> acts = rows(db.getJSONArray("activities"), x -> true);
                int ap = Math.max(1, p.getIntValue("page"));
                return ok(acts.subList(Math.min((ap - 1) * PAGE_SIZE, acts.size()), Math.min(ap * PAGE_SIZE, acts.size())));
            case "forum/all":
                JSONArray forums = new JSONArray();
                for (Object f : db.getJSONArray("forums")) {
                    forums.add(pick((JSONObject) f, "fid", "name", "logo"));
                }
                return ok(forums);
            case "user/home":
                u = user(x -> x.getString("uid").equals(p.getString("uid")));
                return u != null ? ok(pick(u, "uid", "nickname", "gender", "faceurl", "u_level_name")
                        .fluentPut("pais", pais(rows(db.getJSONArray("pais"), x -> x.getString("uid").equals(p.getString("uid")))))) : fail(1, "用户不存在");
            case "user/red-packets":
                return user == null ? fail(2, "请先登录") : ok(rows(db.getJSONArray("red_packets"), x -> x.getIntValue("uid") == user.getIntValue("uid")));
            case "user/recommend":
                JSONArray users = new JSONArray();
                for (JSONObject x : rows(db.getJSONArray("users"), x -> x != user && (p.getIntValue("meet") == 0 || user == null || x.getIntValue("gender") != user.getIntValue("gender")))) {
                    users.add(pick(x, "uid", "nickname", "gender", "faceurl", "u_level_name"));
                }
                return ok(users);
            case "group/info":
                JSONObject g = find("groups", "gid", p.getString("gid"));
                return g != null ? ok(pick(g, "gid", "name", "desc").fluentPut("member_num", g.getJSONArray("members").size())) : fail(1, "群组不存在");
            case "pai/detail":
                JSONObject pai = find("pais", "id", p.getString("id"));
                if (pai == null) {
                    return fail(1, "动态不存在");
                }
                JSONArray replies = new JSONArray();
                for (Object r : pai.getJSONArray("replies")) {
                    replies.add(pick((JSONObject) r, "content").fluentPut("nickname", nickname(((JSONObject) r).get("uid"))));
                }
                return ok(pai(pai).fluentPut("replies", replies));
            case "pai/tag":
                JSONObject tag = find("pai_tags", "tag_id", p.getString("tag_id"));
                return tag != null ? ok(pick(tag, "tag_id", "name").fluentPut("list", pais(rows(db.getJSONArray("pais"), x -> x.getString("tag_id").equals(p.getString("tag_id")))))) : fail(1, "标签不存在");
            case "pai/hot":
                long since = System.currentTimeMillis() / 1000 - 86400L * (p.getIntValue("type") == 0 ? 1 : p.getIntValue("type") == 1 ? 7 : 30);
                List<JSONObject> hot = rows(db.getJSONArray("pais"), x -> x.getLongValue("time") > since);
                hot.sort(Comparator.comparingInt((JSONObject x) -> x.getJSONArray("zan").size()).reversed());
                int page = Math.max(1, p.getIntValue("page"));
                return ok(pais(hot.subList(Math.min((page - 1) * PAGE_SIZE, hot.size()), Math.min(page * PAGE_SIZE, hot.size()))));
            case "pai/near":
                List<JSONObject> near = rows(db.getJSONArray("pais"), x -> true);
                near.sort(Comparator.comparingDouble(x -> km(p, x)));
                JSONArray list = pais(near.subList(0, Math.min(PAGE_SIZE, near.size())));
                for (int i = 0; i < list.size(); i++) {
                    list.getJSONObject(i).put("distance", String.format("%.1fkm", km(p, near.get(i))));
                }
                return ok(list);
            case "pai/message":
                return user == null ? fail(2, "请先登录") : ok(messages(user, p.getIntValue("type")));
            case "ad/click":
                JSONObject clicks = db.getJSONObject("ad_clicks");
                clicks.put(p.getString("ad_id"), clicks.getIntValue(p.getString("ad_id")) + 1);
                return ok(clicks.getInteger(p.getString("ad_id")));
            case "discover/modules":
                JSONArray forumIcons = new JSONArray();
                for (JSONObject f : rows(db.getJSONArray("forums"), x -> true)) {
                    forumIcons.add(new JSONObject().fluentPut("id", f.get("fid")).fluentPut("title", f.get("name")).fluentPut("image", f.get("logo")).fluentPut("direct", "{base}forum/" + f.get("fid")));
                }
                JSONArray discover = new JSONArray();
                discover.add(module(209, 1, new JSONObject().fluentPut("row_num", 1).fluentPut("item_per_row", 4).fluentPut("items", forumIcons)));
                discover.addAll(db.getJSONArray("discover"));
                return ok(new JSONObject().fluentPut("head", discover));
            case "video/list":
                return videos(p, user);
            case "pai/like":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                JSONObject liked = find(p.getIntValue("type") == 2 ? "short_videos" : "pais", "id", p.getString("id"));
                if (liked == null) {
                    return fail(1, "内容不存在");
                }
                JSONArray likes = liked.getJSONArray(p.getIntValue("type") == 2 ? "likes" : "zan");
                if (!likes.remove(user.get("uid"))) {
                    likes.add(user.get("uid"));
                }
                return ok(likes.size());
            case "group/my":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                JSONArray myGroups = new JSONArray();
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
                if (!ignoredSids.remove(p.getInteger("sid"))) {
                    ignoredSids.add(p.getInteger("sid"));
                }
                return ok(new JSONObject().fluentPut("ignoreNotice", ignoredSids.contains(p.getInteger("sid")) ? 1 : 0));
            case "user/follow":
                if (user == null) {
                    return fail(2, "请先登录");
                }
                db.getJSONArray("follows").removeIf(f -> ((JSONObject) f).get("uid").equals(user.get("uid")) && ((JSONObject) f).getString("follow_uid").equals(p.getString("uid")));
                if (p.getIntValue("type") == 1) {
                    db.getJSONArray("follows").add(new JSONObject().fluentPut("uid", user.get("uid")).fluentPut("follow_uid", p.getInteger("uid")));
                }
                return ok(null);
            default:
                return null;
        }
    }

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
        return pick(r, "id", "uid", "content", "time").fluentPut("nickname", nickname(r.get("uid"))).fluentPut("zan_num", r.getJSONArray("zan").size());
    }

    /** type 1: replies others left on the user's pais; otherwise the likes others gave them. */
    private JSONArray messages(JSONObject user, int type) {
        JSONArray messages = new JSONArray();
        for (JSONObject pai : rows(db.getJSONArray("pais"), x -> x.getIntValue("uid") == user.getIntValue("uid"))) {
            for (Object o : pai.getJSONArray(type == 1 ? "replies" : "zan")) {
                Object from = type == 1 ? ((JSONObject) o).get("uid") : o;
                if (!String.valueOf(from).equals(user.getString("uid"))) {
                    messages.add(new JSONObject().fluentPut("nickname", nickname(from)).fluentPut("content", type == 1 ? ((JSONObject) o).get("content") : pai.get("content")));
                }
            }
        }
        return messages;
    }

    private String nickname(Object uid) {
        return user(x -> x.getString("uid").equals(String.valueOf(uid))).getString("nickname");
    }

    /** Distance in km from the request's lat/lng to the row's, on a sphere. */
    private static double km(JSONObject p, JSONObject r) {
        double la1 = Math.toRadians(p.getDoubleValue("lat")), la2 = Math.toRadians(r.getDoubleValue("lat"));
        double dLng = Math.toRadians(r.getDoubleValue("lng") - p.getDoubleValue("lng"));
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng)));
    }

    private JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        if (u.getString("im_password") == null) {
            u.put("im_password", UUID.randomUUID().toString().substring(0, 8));
        }
        JSONObject d = pick(u, "uid", "username", "nickname", "phone", "email", "gender", "faceurl", "u_level", "u_level_name", "u_level_num");
        d.put("login_token", token);
        d.put("easemob", u.getString("username"));
        d.put("password", u.getString("im_password"));
        return ok(d);
    }

    /** A new account; with a phone, the code sent to it must match; with openid it is bound to that third-party account. */
    private JSONObject register(JSONObject p) {
        String name = p.getString("username"), phone = phone(p.getString("phone"));
        if (name == null || name.isEmpty() || p.getString("password") == null || p.getString("password").isEmpty()) {
            return fail(1, "用户名和密码不能为空");
        }
        if (user(x -> name.equals(x.getString("username"))) != null) {
            return fail(1, "用户名已存在");
        }
        if (phone != null && !checkCode(phone, p.getString("code"))) {
            return fail(1, "验证码错误");
        }
        JSONObject u = newUser(name, phone);
        u.put("password", p.getString("password"));
        if (p.getString("openid") != null) {
            u.getJSONObject("third").put(p.getString("type"), p.getString("openid"));
        }
        return login(u);
    }

    /** Binds a third-party account to the user with this phone, or to a new user holding it. */
    private JSONObject thirdBind(JSONObject p) {
        String phone = phone(p.getString("phone")), name = p.getString("username");
        if (phone == null || !checkCode(phone, p.getString("code"))) {
            return fail(1, "验证码错误");
        }
        JSONObject u = user(x -> phone.equals(x.getString("phone")));
        if (u == null) {
            u = newUser(name == null || user(x -> name.equals(x.getString("username"))) != null ? phone : name, phone);
        }
        u.getJSONObject("third").put(p.getString("type"), p.getString("openid"));
        return login(u);
    }

    private JSONObject resetPassword(JSONObject p) {
        String phone = phone(p.getString("phone"));
        JSONObject u = user(x -> phone != null && phone.equals(x.getString("phone")));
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
        JSONObject u = new JSONObject().fluentPut("uid", users.size() + 1).fluentPut("username", name).fluentPut("password", "").fluentPut("nickname", name)
                .fluentPut("phone", phone).fluentPut("email", "").fluentPut("gender", 0).fluentPut("faceurl", "{base}img/avatar_" + (users.size() + 1) + ".png")
                .fluentPut("u_level", "1").fluentPut("u_level_name", "新手").fluentPut("u_level_num", 0).fluentPut("gold", 0).fluentPut("is_admin", 0)
                .fluentPut("third", new JSONObject()).fluentPut("favors", new JSONArray());
        users.add(u);
        return u;
    }

    /** A sent code is good once. */
    private boolean checkCode(String account, String code) {
        return code != null && code.equals(codes.get(account)) && codes.remove(account) != null;
    }

    /** type 0: code for registering (the account must be new), 1: for logging in or a reset (it must exist), 2: for binding (either) */
    private JSONObject sendCode(JSONObject p, String account, String field) {
        if (db.getJSONObject("verify").getIntValue("open") == 1 && !imageCode.equals(p.getString("code"))) {
            return fail(1, "图片验证码错误");
        }
        boolean exists = user(x -> account != null && account.equals(x.getString(field))) != null;
        if (p.getIntValue("type") == 0 && exists) {
            return fail(705, "该账号已被注册");
        }
        if (p.getIntValue("type") == 1 && !exists) {
            return fail(1, "该账号未注册");
        }
        codes.put(account, String.format("%06d", random.nextInt(1000000)));
        System.out.println("[forum server] code for " + account + ": " + codes.get(account));
        return ok(null);
    }

    private JSONObject center(JSONObject user) {
        JSONObject header = user == null ? new JSONObject() : pick(user, "uid", "u_level_name");
        header.put("username", user == null ? "登录/注册" : user.getString("nickname"));
        header.put("avatar", user == null ? "" : user.getString("faceurl"));
        header.put("level_name", header.remove("u_level_name"));
        JSONArray head = new JSONArray();
        head.add(module(132, 1, header));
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

    private JSONObject plate(JSONObject p, JSONObject user) {
        JSONObject f = find("forums", "fid", p.getString("fid"));
        if (f == null) {
            return fail(1, "版块不存在");
        }
        int typeId = p.getIntValue("typeid");
        // sortid 2 (精华 in the sort list) and orderby 2 (the 精华 tab, sent as the page's tab_id) list digests only
        boolean digest = p.getIntValue("sortid") == 2 || p.getIntValue("orderby") == 2;
        List<JSONObject> rows = rows(f.getJSONArray("threads"), t -> (typeId == 0 || t.getIntValue("typeid") == typeId) && (!digest || t.getIntValue("digest") == 1));
        JSONObject forum = pick(f, "fid", "name", "logo", "is_sort", "sort");
        forum.put("type", new JSONObject().fluentPut("types", f.get("types")));
        forum.put("isfavor", user != null && user.getJSONArray("favors").contains(f.getInteger("fid")) ? 1 : 0);
        JSONObject ext = pick(f, "tabs", "share").fluentPut("forum", forum);
        ext.put("tab_id", f.getJSONArray("tabs").getJSONObject(0).get("tab_id"));
        int page = Math.max(1, p.getIntValue("page"));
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
        int tag = p.getIntValue("tag_id") == 0 && !tags.isEmpty() ? tags.getJSONObject(0).getIntValue("tag_id") : p.getIntValue("tag_id");
        List<JSONObject> rows = rows(t.getJSONArray("items"), i -> tag == 0 || i.getIntValue("tag_id") == tag);
        JSONArray list = feed(rows, Math.max(1, p.getIntValue("page")));
        return ok(new JSONObject().fluentPut("info", pick(t, "name", "desc", "covers")).fluentPut("tag", tags)
                .fluentPut("share", t.get("share")).fluentPut("list", list)
                .fluentPut("last_time", list.isEmpty() ? 0 : list.getJSONObject(list.size() - 1).getJSONObject("data").get("time")));
    }

    /** Rows that pass the filter, newest first. */
    /** Short videos, newest first, a page at a time: type 2 only those of users the user follows; red_point 1 when such a video came after the user last read that list. */
    private JSONObject videos(JSONObject p, JSONObject user) {
        int type = p.getIntValue("type"), page = Math.max(1, p.getIntValue("page"));
        if (type == 2 && user == null) {
            return fail(2, "请先登录");
        }
        List<Object> followed = following(user);
        String uid = p.getString("uid");
        List<JSONObject> rows = rows(db.getJSONArray("short_videos"), v -> (type != 2 || followed.contains(v.get("uid"))) && (uid == null || uid.isEmpty() || uid.equals(v.getString("uid"))));
        JSONArray list = new JSONArray();
        for (JSONObject v : rows.subList(Math.min((page - 1) * PAGE_SIZE, rows.size()), Math.min(page * PAGE_SIZE, rows.size()))) {
            JSONObject a = user(x -> x.get("uid").equals(v.get("uid")));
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
        boolean redPoint = type == 1 && !rows(db.getJSONArray("short_videos"), v -> followed.contains(v.get("uid")) && v.getLongValue("time") > readAt).isEmpty();
        if (type == 2 && page == 1) {
            user.put("video_read_at", System.currentTimeMillis() / 1000);
        }
        return ok(new JSONObject().fluentPut("list", list).fluentPut("red_point", redPoint ? 1 : 0));
    }

    /** Uids the user follows (none for nobody). */
    private List<Object> following(JSONObject user) {
        List<Object> uids = new ArrayList<>();
        for (JSONObject f : rows(db.getJSONArray("follows"), f -> user != null && f.get("uid").equals(user.get("uid")))) {
            uids.add(f.get("follow_uid"));
        }
        return uids;
    }

    private List<JSONObject> rows(JSONArray all, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (filter.test(all.getJSONObject(i))) {
                rows.add(all.getJSONObject(i));
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("time")).reversed());
        return rows;
    }

    /** One page of rows as list modules: 112 with an image, 111 without. */
    private JSONArray feed(List<JSONObject> rows, int page) {
        JSONArray feed = new JSONArray();
        for (JSONObject r : rows.subList(Math.min((page - 1) * PAGE_SIZE, rows.size()), Math.min(page * PAGE_SIZE, rows.size()))) {
            feed.add(module(r.getString("image").isEmpty() ? 111 : 112, 1, r));
        }
        return feed;
    }

    private JSONObject user(Predicate<JSONObject> match) {
        JSONArray users = db.getJSONArray("users");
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
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static String phone(String account) {
        return account == null ? null : account.substring(account.lastIndexOf(' ') + 1);
    }

    private static JSONObject module(int type, int line, Object data) {
        return new JSONObject().fluentPut("type", type).fluentPut("line", line).fluentPut("data", data);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("ret", 0).fluentPut("text", "").fluentPut("data", data);
    }

    private static JSONObject fail(int ret, String text) {
        return new JSONObject().fluentPut("ret", ret).fluentPut("text", text);
    }

    /** An image: a solid colour picked by its name, with the given text on it. */
    private static byte[] png(String text, String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 14));
        g.drawString(text.replace(".png", ""), 6, 30);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
