/*
 * Stand-in for the app's web API server, which is not here: a small HTTP server on 127.0.0.1 that
 * keeps its users, friends, friend requests and groups in memory and answers the app's
 * "/api/….ashx" calls with {"Code", "Msg", "Resp"}. SMS is a stand-in too: each code is a fresh
 * random 4-digit number, printed on this console and kept for SMSCheck. It also serves the QR
 * images that userQRCode and groupQRCode point at. Run alone: see README.md.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class ApiServer {
    private final HttpServer server;
    private final String base;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private final Map<String, JSONObject> applications = new LinkedHashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private int nextId = 10000;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port;
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.start();
        System.out.println("API server on " + server.base);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to a phone, as its owner reads it off the phone. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/qr/")) {
            body = qrImage(path);
            type = "image/png";
        } else {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            body = call(path, params).toJSONString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers one API call: the path and its form fields. */
    public synchronized JSONObject call(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".ashx", "");
        JSONObject user = users.get(p.get("userID"));
        switch (name) {
            case "UserLogin": {
                JSONObject u = userByTel(p.get("uName"));
                if (u == null || !passwords.get(u.getString("userID")).equals(p.get("uPWD"))) {
                    return reply(401, "账号或密码错误", "");
                }
                return reply(200, "登录成功", u);
            }
            case "SMSSent": {
                String tel = p.get("userTel");
                if ("reg".equals(p.get("Judge")) && userByTel(tel) != null) {
                    return reply(400, "该手机号已注册", "");
                }
                if ("retrevepwd".equals(p.get("Judge")) && userByTel(tel) == null) {
                    return reply(3001, "用户不存在", "");
                }
                String code;
                do {
                    code = String.format("%04d", random.nextInt(10000));
                } while (code.equals(smsCodes.get(tel)));
                smsCodes.put(tel, code);
                System.out.println("SMS to " + tel + ": " + code);
                return reply(200, "发送成功", "");
            }
            case "SMSCheck": {
                String code = smsCodes.get(p.get("userTel"));
                return code != null && code.equals(p.get("inputCode")) ? reply(200, "验证成功", "") : reply(400, "验证码错误", "");
            }
            case "userReg":
                return register(p.get("userTel"), p.get("uPWD"));
            case "UserRetrievePwd": {
                JSONObject u = userByTel(p.get("userTel"));
                return u == null ? reply(3001, "用户不存在", "") : reply(200, "", u.getString("userID"));
            }
            case "EditUserInfo":
                if (user == null) {
                    return reply(3001, "用户不存在", "");
                }
                if ("userEnPwd".equals(p.get("fieldType"))) {
                    passwords.put(user.getString("userID"), p.get("fieldValue"));
                } else {
                    user.put(p.get("fieldType"), p.get("fieldValue"));
                }
                return reply(200, "修改成功", user);
            case "UserLockRetrievePwd": {
                JSONObject u = userByTel(p.get("userTel"));
                if (u == null || !passwords.get(u.getString("userID")).equals(p.get("userEnPwd"))) {
                    return reply(400, "手机号或密码错误", "");
                }
                u.put("userEx2", p.get("userEx2"));
                return reply(200, "修改成功", "");
            }
            case "SearchUser": {
                String key = p.get("keyWord");
                if (key == null || key.isEmpty()) {
                    return reply(400, "参数不完整", "");
                }
                JSONArray found = new JSONArray();
                for (JSONObject u : users.values()) {
                    if (key.equals(u.getString("userTel")) || key.equals(u.getString("userID")) || u.getString("userNick").contains(key)) {
                        found.add(u);
                    }
                }
                return list(found, "用户不存在");
            }
            case "GetUserInfo":
                return user == null ? reply(3001, "用户不存在", "") : reply(200, "", user);
            case "FriendList": {
                JSONArray list = new JSONArray();
                for (String id : set(friends, p.get("userID"))) {
                    JSONObject f = users.get(id);
                    list.add(obj("UserID", id, "UserNick", f.get("userNick"), "UserHeadPic", f.get("userHeadPic"), "UserEx5", f.get("userEx5")));
                }
                return list(list, "暂无好友");
            }
            case "ApplyBeFriends": {
                String from = p.get("fromUserID"), to = p.get("toUserID");
                if (!users.containsKey(from) || !users.containsKey(to)) {
                    return reply(3001, "用户不存在", "");
                }
                if (set(blacklists, to).contains(from)) {
                    return reply(300, "对方拒绝您的请求", "");
                }
                String id = String.valueOf(nextId++);
                applications.put(id, obj("FrLogID", id, "FromUserID", from, "ToUserID", to, "FrNote", p.get("frNote"),
                        "LastUpdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return reply(200, "发送成功", "");
            }
            case "ListApplications": {
                JSONArray list = new JSONArray();
                for (JSONObject a : applications.values()) {
                    if (a.getString("ToUserID").equals(p.get("userID"))) {
                        JSONObject from = users.get(a.getString("FromUserID"));
                        list.add(obj("FrLogID", a.get("FrLogID"), "FromUserID", a.get("FromUserID"), "FromUserHeadPic", from.get("userHeadPic"),
                                "FrNote", a.get("FrNote"), "LastUpdate", a.get("LastUpdate"), "UserNick", from.get("userNick")));
                    }
                }
                return list(list, "暂无好友请求");
            }
            case "DealApplication": {
                JSONObject a = applications.get(p.get("frID"));
                if (a == null || !a.getString("ToUserID").equals(p.get("userID"))) {
                    return reply(3001, "好友请求不存在", "");
                }
                applications.remove(p.get("frID"));
                if ("1".equals(p.get("dealOP"))) {
                    set(friends, a.getString("ToUserID")).add(a.getString("FromUserID"));
                    set(friends, a.getString("FromUserID")).add(a.getString("ToUserID"));
                    return reply(200, "已同意", "");
                }
                return reply(200, "已拒绝", "");
            }
            case "DelFriend": {
                String id = p.get("userID"), friend = p.get("friendID");
                set(friends, id).remove(friend);
                set(friends, friend).remove(id);
                if ("2".equals(p.get("dealOP"))) {
                    set(blacklists, id).add(friend);
                    return reply(200, "已拉入黑名单", "");
                }
                return reply(200, "删除成功", "");
            }
            case "GroupList": {
                JSONArray list = new JSONArray();
                for (JSONObject g : groups.values()) {
                    if (set(members, g.getString("groupID")).contains(p.get("userId"))) {
                        list.add(g);
                    }
                }
                return list(list, "暂无群组");
            }
            case "GroupInfo": {
                JSONObject g = groups.get(p.get("groupID"));
                return g == null ? reply(3001, "群组不存在", new JSONArray()) : reply(200, "", new JSONArray(List.of(g)));
            }
            case "GroupMemberAdd":
                if (!groups.containsKey(p.get("groupID"))) {
                    return reply(3001, "群组不存在", "");
                }
                for (Object id : JSON.parseArray(p.get("userid"))) {
                    set(members, p.get("groupID")).add(id.toString());
                }
                return reply(200, "加入成功", "");
            case "GroupCreate": {
                if (user == null || p.get("groupName") == null || p.get("groupName").isEmpty()) {
                    return reply(400, "参数不完整", "");
                }
                String id = String.valueOf(nextId++);
                JSONObject g = obj("groupID", id, "groupName", p.get("groupName"), "groupIMG", "", "describe", p.get("describe"),
                        "Owner", user.get("userID"), "groupQRCode", base + "/qr/group/" + id + ".png");
                groups.put(id, g);
                set(members, id).add(user.getString("userID"));
                return reply(200, "创建成功", g);
            }
            default:
                return reply(404, "接口不存在", "");
        }
    }

    private JSONObject register(String tel, String pwd) {
        if (tel == null || tel.isEmpty() || pwd == null || pwd.isEmpty()) {
            return reply(400, "参数不完整", "");
        }
        if (userByTel(tel) != null) {
            return reply(400, "该手机号已注册", "");
        }
        String id = String.valueOf(nextId++);
        JSONObject u = obj("userID", id, "userTel", tel, "userNick", "用户" + tel.substring(tel.length() - 4), "userHeadPic", "",
                "userSex", -1, "userBirthdate", "", "userArea", "", "userTips", "", "userQRCode", base + "/qr/user/" + id + ".png",
                "userEx2", "", "userEx4", Long.toHexString(random.nextLong()), "userEx5", "zx" + id);
        users.put(id, u);
        passwords.put(id, pwd);
        return reply(200, "注册成功", u);
    }

    private byte[] qrImage(String path) throws IOException {
        String[] parts = path.replace(".png", "").split("/");
        if (parts.length != 4) {
            return null;
        }
        JSONObject text;
        if ("user".equals(parts[2]) && users.containsKey(parts[3])) {
            JSONObject u = users.get(parts[3]);
            text = obj("UserID", parts[3], "UserNick", u.get("userNick"), "UserTel", u.get("userTel"), "UserSex", u.get("userSex"));
        } else if ("group".equals(parts[2]) && groups.containsKey(parts[3])) {
            text = obj("GroupID", parts[3], "GroupName", groups.get(parts[3]).get("groupName"));
        } else {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text.toJSONString(), BarcodeFormat.QR_CODE, 240, 240, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JSONObject userByTel(String tel) {
        for (JSONObject u : users.values()) {
            if (u.getString("userTel").equals(tel)) {
                return u;
            }
        }
        return null;
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    private static JSONObject list(JSONArray list, String none) {
        return list.isEmpty() ? reply(3001, none, list) : reply(200, "", list);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject reply(int code, String msg, Object resp) {
        return obj("Code", code, "Msg", msg, "Resp", resp);
    }
}
