/*
 * Stand-in for the app's REST server, which cannot be had: the service628, uac, device-gw and
 * client-upgrade calls of api/ApiService and api/KtApiService, and the /dc/v1/* calls of the
 * data-collection SDK com.melrirex.project.uikit. A plain HTTP server on 127.0.0.1 that keeps
 * accounts, tokens, verification codes, avatars, family circles, devices, collections, massage and
 * health records, feedback and SDK uploads in memory. The country list, device types and program
 * catalogue come from data.json beside this class.
 *
 * Start: StubServer.start(port) (0 = any free port) returns the base URL; the app uses it when the
 * system property "server.url" holds it. From a shell: java StubServer [port] (default 8080).
 * Verification codes go to no phone or mailbox: lastCode(account) reads the one last issued.
 */
package com.melrirex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs in handle, which holds the class lock, so requests and the public helpers run
 * one at a time; that is why route can keep the last regex match in the static field match and
 * read its groups right after is(). A token header is looked up in tokens to find the calling
 * user, and open-access routes are tried before a 401 is thrown. Replies are JSON objects holding
 * errCode and errMsg, with errCode "0" and a data field on success. A thrown Fail sends its bare
 * status, and any other RuntimeException becomes a 400. Every start clears all stored state and
 * resets seq.
 */
public class StubServer {

    private static final String P = "/api/service628/v2";
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final JsonObject DATA = JsonParser.parseReader(new InputStreamReader(
            StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();

    private static HttpServer server;
    private static String baseUrl;
    private static int seq;
    private static final Map<Integer, U> users = new LinkedHashMap<>();
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>();   // account|purpose -> {code, time}
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final List<JsonObject> devices = new ArrayList<>();
    private static final List<JsonObject> collections = new ArrayList<>();
    private static final List<JsonObject> healthRecords = new ArrayList<>();
    private static final List<JsonObject> massageRecords = new ArrayList<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    private static final Map<String, String> intelligent = new HashMap<>();  // userId|typeCode -> command
    private static final Map<String, PublicKey> apps = new HashMap<>();
    private static final List<String> dcRecords = new ArrayList<>();
    private static JsonObject release;

    /** One account. circle is shared by all its members. */
    private static class U {
        int id;
        String mobile, email, password, nickName, headerPic, sex, thirdId, face;
        long birthday, createTime;
        double height, weight;
        int tolerance;
        boolean questionComplete;
        Circle circle;
    }

    private static class Circle {
        int id;
        String name;
        List<U> members = new ArrayList<>();
    }

    /** Thrown to answer with a bare HTTP status (401 without a valid token, 404 for no endpoint). */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status) {
            this.status = status;
        }
    }

    public static String start(int port) throws IOException {
        stop();
        return open(port);
    }

    private static synchronized String open(int port) throws IOException {
        users.clear(); tokens.clear(); codes.clear(); lastCodes.clear(); files.clear(); devices.clear();
        collections.clear(); healthRecords.clear(); massageRecords.clear(); feedbacks.clear();
        intelligent.clear(); apps.clear(); dcRecords.clear(); release = null; seq = 0;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Stops outside the lock: HttpServer.stop waits for a request that may be waiting for it. */
    public static void stop() {
        HttpServer old;
        synchronized (StubServer.class) {
            old = server;
            server = null;
        }
        if (old != null) {
            old.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** The verification code last issued for this phone number or mail address, or null. */
    public static synchronized String lastCode(String account) {
        return lastCodes.get(account);
    }

    /** Lets an SDK appId upload to /dc/v1/*; its requests are checked against this public key. */
    public static synchronized void registerApp(String appId, String publicKeyBase64) throws Exception {
        apps.put(appId, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64))));
    }

    /** The /dc/v1/* uploads accepted so far, each as {"path":…, "body":…} JSON. */
    public static synchronized List<String> dcRecords() {
        return new ArrayList<>(dcRecords);
    }

    /** The feedback received so far, each as the request's JSON with its "owner". */
    public static synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Makes an app version downloadable and offered by the app-upgrade call to older versions. */
    public static synchronized void publishRelease(int versionCode, String versionName, boolean force,
                                                   String notice, byte[] apk) {
        String name = "app-" + versionCode + ".apk";
        files.put(name, apk);
        release = new JsonObject();
        release.addProperty("versionCode", versionCode);
        release.addProperty("appversion", versionName);
        release.addProperty("isforce", force ? 1 : 0);
        release.addProperty("notice", notice);
        release.addProperty("url", baseUrl + "files/" + name);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String m = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (m.equals("GET") && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                type = "application/octet-stream";
                out = files.get(path.substring(7));
            } else {
                Integer uid = tokens.get(ex.getRequestHeaders().getFirst("token"));
                U me = uid == null ? null : users.get(uid);
                out = GSON.toJson(route(m + " " + path, query(ex.getRequestURI().getRawQuery()), body,
                        ex.getRequestHeaders().getFirst("Content-Type"), me, ex)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = GSON.toJson(err(String.valueOf(status), status == 401 ? "unauthorized" : status == 404 ? "not found" : "bad request"))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = GSON.toJson(err("400", "bad request: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Matcher match;

    private static boolean is(String request, String regex) {
        match = Pattern.compile(regex).matcher(request);
        return match.matches();
    }

    private static JsonElement route(String r, Map<String, String> q, byte[] body, String contentType,
                                     U me, HttpExchange ex) throws IOException {
        // ---- accounts ----
        if (is(r, "GET " + P + "/country")) {
            return ok(DATA.get("countries"));
        } else if (is(r, "GET " + P + "/isRegister")) {
            return find(q.get("mobile")) == null ? ok(null) : err("2403", "account already registered");
        } else if (is(r, "GET " + P + "/code")) {
            String account = q.get("mobile");
            String purpose = q.get("type");
            if (!"1".equals(q.get("codeType")) && !account.contains("@")) {
                return err("2111", "wrong mail address");
            }
            boolean known = find(account) != null;
            if (!known && ("3".equals(purpose) || "4".equals(purpose))) {
                return err("E0000", "account not registered");
            }
            if (known && "2".equals(purpose)) {
                return err("E03023", "account already registered");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(account + "|" + purpose, new String[]{code, String.valueOf(System.currentTimeMillis())});
            lastCodes.put(account, code);
            return ok(null);
        } else if (is(r, "POST " + P + "/checkCode")) {
            JsonObject o = json(body);
            String account = str(o, "mobile");
            return codeOk(account, str(o, "type"), str(o, "code"), false) ? ok(null) : codeErr(account);
        } else if (is(r, "POST " + P + "/register")) {
            JsonObject o = json(body);
            boolean mail = "email".equals(str(o, "registerType"));
            String account = mail ? str(o, "email") : str(o, "mobile");
            if (account == null || find(account) != null) {
                return err("E03023", "account already registered");
            }
            if (!codeOk(account, "2", str(o, mail ? "mailCode" : "smsCode"), true)) {
                return codeErr(account);
            }
            String password = str(o, "password");
            if (password == null || password.isEmpty() || !password.equals(str(o, "confirmPwd"))) {
                return err("2001", "passwords do not match");
            }
            U u = newUser(str(o, "mobile"), mail ? account : null, password);
            u.nickName = str(o, "nickname");
            u.headerPic = str(o, "avatar");
            return ok(session(u));
        } else if (is(r, "POST " + P + "/login")) {
            JsonObject o = json(body);
            int loginType = num(o, "loginType");
            String name = str(o, "userName");
            U u = null;
            for (U each : users.values()) {
                if (loginType == 4 ? each.thirdId != null && each.thirdId.equals(str(o, "thirdId"))
                        : loginType == 5 ? each.face != null && each.face.equals(name) : account(each, name)) {
                    u = each;
                }
            }
            if (u == null) {
                return loginType == 5 ? err("2404", "face not registered") : err("2200", "user does not exist");
            }
            if (loginType != 4 && loginType != 5 && !u.password.equals(str(o, "password"))) {
                return err("2202", "wrong password");
            }
            return ok(session(u));
        } else if (is(r, "POST " + P + "/user/verifyAccount")) {
            JsonObject o = json(body);
            U u = find(str(o, "mobile"));
            if (u == null) {
                return err("2200", "user does not exist");
            }
            if (!u.password.equals(str(o, "password"))) {
                return err("2202", "wrong password");
            }
            JsonObject account = new JsonObject();
            account.addProperty("credentials", str(o, "mobile"));
            return ok(account);
        } else if (is(r, "POST " + P + "/forgetPwd")) {
            JsonObject o = json(body);
            boolean mail = "email".equals(str(o, "registerType"));
            String account = mail ? str(o, "email") : str(o, "mobile");
            U u = find(account);
            if (u == null) {
                return err("2200", "user does not exist");
            }
            if (!codeOk(account, "3", str(o, mail ? "mailCode" : "smsCode"), true)) {
                return codeErr(account);
            }
            String password = str(o, "password");
            if (password == null || password.isEmpty() || !password.equals(str(o, "confirmPwd"))) {
                return err("2001", "passwords do not match");
            }
            u.password = password;
            return ok(null);
        } else if (is(r, "POST " + P + "/user/bindThird")) {
            JsonObject o = json(body);
            String account = str(o, "email") != null && !str(o, "email").isEmpty() ? str(o, "email") : str(o, "mobile");
            if (account == null || !codeOk(account, "1", str(o, "code"), true)) {
                return codeErr(account);
            }
            U u = find(account);
            if (u == null) {
                u = newUser(account, account.contains("@") ? account : null, UUID.randomUUID().toString());
            }
            u.thirdId = str(o, "thirdId");
            return ok(session(u));
        } else if (is(r, "POST " + P + "/user/avatar")) {
            String name = UUID.randomUUID() + ".jpg";
            files.put(name, filePart(body, contentType));
            JsonObject avatar = new JsonObject();
            avatar.addProperty("fileUrl", baseUrl + "files/" + name);
            return ok(avatar);
        }
        JsonElement open = routeOpen(r, body, ex);
        if (open != null) {
            return open;
        }
        // ---- everything below needs a logged-in user ----
        if (me == null) {
            throw new Fail(401);
        }
        if (is(r, "GET " + P + "/logOut")) {
            tokens.remove(ex.getRequestHeaders().getFirst("token"));
            return ok(null);
        } else if (is(r, "DELETE /api/uac/v1/user/delete")) {
            tokens.values().removeIf(id -> id == me.id);
            leave(me);
            users.remove(me.id);
            devices.removeIf(d -> owner(d) == me.id);
            collections.removeIf(c -> owner(c) == me.id);
            return ok(null);
        } else if (is(r, "GET " + P + "/user/(\\d+)")) {
            U u = visible(me, Integer.parseInt(match.group(1)));
            return u == null ? err("2200", "user does not exist") : ok(userBean(u, null));
        } else if (is(r, "POST " + P + "/user/edit/(\\d+)")) {
            // Also an account in no circle yet: a member registered from the app is set up before it is bound.
            U u = users.get(Integer.parseInt(match.group(1)));
            u = u != null && u.circle == null ? u : visible(me, Integer.parseInt(match.group(1)));
            if (u == null) {
                return err("2200", "user does not exist");
            }
            JsonObject o = json(body);
            if (str(o, "headerPic") != null) u.headerPic = str(o, "headerPic");
            if (str(o, "nickName") != null) u.nickName = str(o, "nickName");
            if (str(o, "sex") != null) u.sex = str(o, "sex");
            if (str(o, "birthday") != null && !str(o, "birthday").isEmpty()) {
                try {
                    u.birthday = new SimpleDateFormat("yyyy-MM-dd").parse(str(o, "birthday")).getTime();
                } catch (java.text.ParseException e) {
                    return err("2002", "wrong birthday");
                }
            }
            u.height = o.has("height") ? o.get("height").getAsDouble() : u.height;
            u.weight = o.has("weight") ? o.get("weight").getAsDouble() : u.weight;
            u.tolerance = o.has("tolerance") ? num(o, "tolerance") : u.tolerance;
            u.questionComplete = u.birthday != 0 && u.height > 0 && u.weight > 0;
            return ok(null);
        } else if (is(r, "GET /api/uac/v1/user/faces/info")) {
            JsonObject info = new JsonObject();
            info.addProperty("hasFace", me.face != null);
            return ok(info);
        } else if (is(r, "POST " + P + "/face/add")) {
            String image = str(json(body), "image");
            if (image == null || image.isEmpty()) {
                return err("2401", "no face in the picture");
            }
            for (U each : users.values()) {
                if (each != me && image.equals(each.face)) {
                    return err("2405", "face belongs to another user");
                }
            }
            me.face = image;
            return ok(null);
        } else if (is(r, "DELETE /api/uac/v1/user/faces/all")) {
            me.face = null;
            return ok("");
        }
        // ---- devices ----
        if (is(r, "GET /api/device-gw/v1/devices/([^/]+)/type")) {
            String sn = URLDecoder.decode(match.group(1), "UTF-8");
            for (JsonElement t : DATA.getAsJsonArray("deviceTypes")) {
                if (sn.toUpperCase().startsWith(t.getAsJsonObject().get("snPrefix").getAsString())) {
                    return ok(t);
                }
            }
            return err("E0000", "unknown device");
        } else if (is(r, "GET " + P + "/userDevice")) {
            JsonArray list = new JsonArray();
            devices.stream().filter(d -> owner(d) == me.id).forEach(list::add);
            return ok(list);
        } else if (is(r, "POST " + P + "/userDevice")) {
            JsonObject o = json(body);
            for (JsonObject d : devices) {
                if (owner(d) == me.id && d.get("sn").getAsString().equals(str(o, "sn"))) {
                    return err("2301", "device already bound");
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", ++seq);
            d.addProperty("owner", me.id);
            d.addProperty("name", str(o, "name"));
            d.addProperty("sn", str(o, "sn"));
            d.addProperty("image_src", str(o, "imageSrc"));
            d.addProperty("type_code", str(o, "typeCode"));
            d.addProperty("status", "0");
            devices.add(d);
            return ok(null);
        } else if (is(r, "(PUT|DELETE) " + P + "/userDevice/(status/)?(\\d+)")) {
            JsonObject d = null;
            for (JsonObject each : devices) {
                if (owner(each) == me.id && each.get("id").getAsInt() == Integer.parseInt(match.group(3))) {
                    d = each;
                }
            }
            if (d == null) {
                return err("E0000", "device not found");
            }
            if (match.group(1).equals("DELETE")) {
                devices.remove(d);
            } else if (match.group(2) != null) {
                d.addProperty("status", "1");
            } else {
                JsonObject o = json(body);
                String[][] fields = {{"name", "name"}, {"readUuid", "read_uuid"}, {"writerUuid", "writer_uuid"},
                        {"peripheralUuid", "peripheral_uuid"}, {"androidUuid", "android_uuid"}};
                for (String[] f : fields) {
                    if (str(o, f[0]) != null) d.addProperty(f[1], str(o, f[0]));
                }
            }
            return ok(null);
        }
        // ---- programs and collections ----
        if (is(r, "GET " + P + "/version/programs")) {
            JsonObject all = new JsonObject();
            all.addProperty("detect", DATA.getAsJsonArray("detectTypeCodes").contains(
                    new com.google.gson.JsonPrimitive(String.valueOf(q.get("typeCode")))));
            JsonArray types = new JsonArray();
            for (JsonElement t : DATA.getAsJsonArray("programTypes")) {
                JsonObject type = t.getAsJsonObject().deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement p : DATA.getAsJsonArray("programs")) {
                    if (p.getAsJsonObject().getAsJsonArray("types").contains(type.get("id"))) {
                        JsonObject program = p.getAsJsonObject().deepCopy();
                        program.remove("types");
                        program.add("programTypeId", type.get("id"));
                        program.add("programTypeName", type.get("name"));
                        list.add(program);
                    }
                }
                type.addProperty("totalNumber", list.size());
                type.add("programList", list);
                types.add(type);
            }
            all.add("programTypeList", types);
            return ok(all);
        } else if (is(r, "POST " + P + "/program/smartMassage")) {
            JsonObject o = json(body);
            JsonObject pain = o.has("painReport") && o.get("painReport").isJsonObject()
                    ? o.getAsJsonObject("painReport") : new JsonObject();
            int mask = 0;
            int[] parts = {11, 12, 14, 15};
            if (pain.has("painList")) {
                for (JsonElement e : pain.getAsJsonArray("painList")) {
                    JsonObject part = e.getAsJsonObject();
                    for (int i = 0; i < parts.length; i++) {
                        if (num(part, "partId") == parts[i] && num(part, "painCheckResult") > 1) mask |= 1 << i;
                    }
                }
            }
            // A + painful parts (bit 0 neck, 1 shoulder, 2 back, 3 waist) + total pain score
            String command = String.format("A%X%02X", mask, Math.min(Math.max(num(pain, "painResult"), 0), 255));
            intelligent.put(me.id + "|" + str(o, "typeCode"), command);
            return ok(command);
        } else if (is(r, "GET " + P + "/version/programs/intelligent")) {
            JsonObject recommend = DATA.getAsJsonObject("intelligent").deepCopy();
            String command = intelligent.get(me.id + "|" + q.get("typeCode"));
            if (command != null) recommend.addProperty("command", command);
            return ok(recommend);
        } else if (is(r, "GET " + P + "/version/collection")) {
            int page = Integer.parseInt(q.getOrDefault("page", "1"));
            int rows = Integer.parseInt(q.getOrDefault("rows", "10"));
            JsonArray list = new JsonArray();
            collections.stream().filter(c -> owner(c) == me.id && same(c, "typeCode", q.get("typeCode")))
                    .skip((long) (page - 1) * rows).limit(rows).forEach(list::add);
            JsonObject collect = new JsonObject();
            collect.add("list", list);
            return ok(collect);
        } else if (is(r, "POST " + P + "/collection/save")) {
            JsonObject o = json(body);
            if (collected(me, num(o, "programId"), str(o, "programCommand"), str(o, "typeCode")) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("owner", me.id);
                c.addProperty("typeCode", str(o, "typeCode"));
                c.addProperty("programId", num(o, "programId"));
                c.addProperty("programName", str(o, "programName"));
                c.addProperty("command", str(o, "programCommand"));
                c.addProperty("type", num(o, "type"));
                collections.add(c);
            }
            return ok(null);
        } else if (is(r, "POST " + P + "/collection/delete")) {
            JsonObject o = json(body);
            JsonObject c = collected(me, num(o, "programId"), str(o, "command"), str(o, "typeCode"));
            return c != null && collections.remove(c) ? ok(null) : err("E0000", "not collected");
        } else if (is(r, "GET " + P + "/collection/isCollection")) {
            JsonObject result = new JsonObject();
            result.addProperty("result", collected(me, q.containsKey("programId") ? Integer.parseInt(q.get("programId")) : 0,
                    q.get("command"), q.get("typeCode")) != null);
            return ok(result);
        }
        // ---- health and massage records ----
        if (is(r, "POST " + P + "/healthCheck/fatigue")) {
            JsonObject o = json(body);
            JsonObject rec = new JsonObject();
            rec.addProperty("owner", me.id);
            rec.addProperty("typeCode", str(o, "typeCode"));
            Map<String, String> values = new HashMap<>();
            if (o.has("healthReport") && o.get("healthReport").isJsonObject()
                    && o.getAsJsonObject("healthReport").has("list")) {
                for (JsonElement item : o.getAsJsonObject("healthReport").getAsJsonArray("list")) {
                    if (!item.getAsJsonObject().has("list")) continue;
                    for (JsonElement detail : item.getAsJsonObject().getAsJsonArray("list")) {
                        values.put(str(detail.getAsJsonObject(), "name"), str(detail.getAsJsonObject(), "value"));
                    }
                }
            }
            JsonObject pain = o.has("painReport") && o.get("painReport").isJsonObject()
                    ? o.getAsJsonObject("painReport") : new JsonObject();
            int fatigue = values.containsKey("疲劳指数") ? Integer.parseInt(values.get("疲劳指数")) : num(pain, "fatigueResult");
            rec.addProperty("bloodOxygen", Integer.parseInt(values.getOrDefault("血氧饱和度", "0")));
            rec.addProperty("pulseRate", Integer.parseInt(values.getOrDefault("脉率", "0")));
            rec.addProperty("fatigued", fatigue);
            String[] partNames = {"neck", "shoulder", "back", "waist"};
            int[] parts = {11, 12, 14, 15};
            for (int i = 0; i < parts.length; i++) {
                rec.addProperty(partNames[i], 0);
            }
            if (pain.has("painList")) {
                for (JsonElement e : pain.getAsJsonArray("painList")) {
                    for (int i = 0; i < parts.length; i++) {
                        if (num(e.getAsJsonObject(), "partId") == parts[i]) {
                            rec.addProperty(partNames[i], num(e.getAsJsonObject(), "painCheckResult"));
                        }
                    }
                }
            }
            rec.addProperty("createTime", System.currentTimeMillis());
            healthRecords.add(rec);
            JsonObject result = new JsonObject();
            result.addProperty("oxygen", rec.get("bloodOxygen").getAsString());
            result.addProperty("rate", rec.get("pulseRate").getAsString());
            result.addProperty("result", String.valueOf(fatigue));
            for (JsonElement level : DATA.getAsJsonArray("fatigueLevels")) {
                if (fatigue <= level.getAsJsonObject().get("max").getAsInt()) {
                    result.addProperty("resultName", level.getAsJsonObject().get("name").getAsString());
                    break;
                }
            }
            return ok(result);
        } else if (is(r, "GET " + P + "/healthCheck/(\\d+)/healthInfos")) {
            U u = visible(me, Integer.parseInt(match.group(1)));
            if (u == null) {
                return err("2200", "user does not exist");
            }
            JsonArray list = new JsonArray();
            healthRecords.stream().filter(h -> owner(h) == u.id && same(h, "typeCode", q.get("typeCode"))).forEach(list::add);
            JsonObject bean = new JsonObject();
            if (list.size() > 0) {
                bean.add("healthInfoList", list);
                bean.add("lastHealthInfo", list.get(list.size() - 1));
            }
            return ok(bean);
        } else if (is(r, "GET " + P + "/healthCheck/heartRate")) {
            int rate = 0;
            for (JsonObject h : healthRecords) {
                if (owner(h) == me.id) rate = h.get("pulseRate").getAsInt();
            }
            return ok(String.format("%02X", Math.min(rate, 255)));
        } else if (is(r, "POST " + P + "/version/programs/records")) {
            JsonObject o = json(body);
            JsonObject program = o.has("program") && o.get("program").isJsonObject() ? o.getAsJsonObject("program") : new JsonObject();
            if (str(program, "startTime") == null || str(program, "programName") == null) {
                return err("2003", "program and start time are needed");
            }
            JsonObject rec = program.deepCopy();
            rec.addProperty("owner", me.id);
            rec.addProperty("typeCode", str(o, "typeCode"));
            rec.addProperty("sn", str(o, "sn"));
            massageRecords.add(rec);
            return ok(null);
        } else if (is(r, "GET " + P + "/version/programs/records")) {
            U u = visible(me, Integer.parseInt(q.getOrDefault("userId", "0")));
            if (u == null) {
                return err("2200", "user does not exist");
            }
            int from = month(q.get("startTime"), 0);
            int to = month(q.get("endTime"), Integer.MAX_VALUE);
            Map<String, Integer> seconds = new LinkedHashMap<>();
            Map<String, Boolean> days = new TreeMap<>();
            String first = null;
            int total = 0;
            for (JsonObject rec : massageRecords) {
                if (owner(rec) != u.id || !same(rec, "typeCode", q.get("typeCode"))) continue;
                String start = str(rec, "startTime");   // yyyy/MM/dd HH:mm:ss
                first = first == null || start.compareTo(first) < 0 ? start : first;
                int mon = Integer.parseInt(start.substring(0, 4)) * 12 + Integer.parseInt(start.substring(5, 7));
                if (mon < from || mon > to) continue;
                seconds.merge(str(rec, "programName"), num(rec, "duration"), Integer::sum);
                days.put(start.substring(0, 10), true);
                total += num(rec, "duration");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("totalTime", (total + 59) / 60);
            bean.addProperty("dayNum", days.size());
            bean.addProperty("avg", days.isEmpty() ? 0 : (total + 59) / 60 / days.size());
            bean.addProperty("firstRecord", first == null ? null : first.substring(0, 4));
            JsonArray list = new JsonArray();
            seconds.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .limit(Integer.parseInt(q.getOrDefault("size", "6"))).forEach(e -> {
                        JsonObject item = new JsonObject();
                        item.addProperty("_id", e.getKey());
                        item.addProperty("time", (e.getValue() + 59) / 60);
                        list.add(item);
                    });
            bean.add("programList", list);
            return ok(bean);
        }
        // ---- family circle ----
        if (is(r, "GET " + P + "/homeCircle/list")) {
            if (me.circle == null) {
                return err("E0000", "no family circle");
            }
            JsonArray list = new JsonArray();
            for (U u : me.circle.members) {
                JsonObject member = new JsonObject();
                member.addProperty("id", u.id);
                member.addProperty("headerPic", u.headerPic);
                member.addProperty("nickName", u.nickName);
                member.addProperty("mobile", u.mobile);
                list.add(member);
            }
            JsonObject bean = new JsonObject();
            bean.add("userList", list);
            return ok(bean);
        } else if (is(r, "POST " + P + "/homeCircle/create")) {
            if (me.circle != null) {
                return err("2601", "already in a family circle");
            }
            newCircle(me, str(json(body), "name"));
            return ok(null);
        } else if (is(r, "POST " + P + "/homeCircle/invite")) {
            U u = find(str(json(body), "mobile"));
            if (u == null) {
                return err("2200", "user does not exist");
            }
            if (u.circle != null) {
                return err("2601", "already in a family circle");
            }
            if (me.circle == null) {
                newCircle(me, me.nickName);
            }
            join(u, me.circle);
            return ok(null);
        } else if (is(r, "POST " + P + "/homeCircle/exit/(\\d+)")) {
            U u = users.get(Integer.parseInt(match.group(1)));
            if (u == null || me.circle == null || u.circle != me.circle) {
                return err("E0000", "not in this family circle");
            }
            leave(u);
            return ok(null);
        }
        // ---- feedback, app upgrade, data-collection SDK ----
        if (is(r, "POST " + P + "/feedbacks")) {
            JsonObject o = json(body);
            if (str(o, "content") == null || str(o, "content").isEmpty()) {
                return err("2003", "content is needed");
            }
            o.addProperty("owner", me.id);
            feedbacks.add(o);
            return ok(null);
        }
        throw new Fail(404);
    }

    /** Calls that need no account: the app-upgrade check and the SDK uploads, signed per appId. */
    private static JsonElement routeOpen(String r, byte[] body, HttpExchange ex) {
        if (is(r, "POST /api/client-upgrade/v1/app/upgrade")) {
            int version = Integer.parseInt(str(json(body), "appversion"));
            JsonObject info = new JsonObject();
            boolean newer = release != null && release.get("versionCode").getAsInt() > version;
            info.addProperty("isupgrade", newer ? 1 : 0);
            info.addProperty("isforce", newer ? release.get("isforce").getAsInt() : 0);
            info.addProperty("appversion", newer ? release.get("appversion").getAsString() : String.valueOf(version));
            info.addProperty("notice", newer ? release.get("notice").getAsString() : "");
            info.addProperty("url", newer ? release.get("url").getAsString() : "");
            return ok(info);
        } else if (is(r, "POST /dc/v1/(userInfo|events|healthData)")) {
            PublicKey key = apps.get(ex.getRequestHeaders().getFirst("appId"));
            String sign = ex.getRequestHeaders().getFirst("sign");
            boolean signed;
            try { // no key (unregistered appId) or no sign header fails here too
                Signature s = Signature.getInstance("SHA1withRSA");
                s.initVerify(key);
                s.update(body);
                signed = s.verify(Base64.getDecoder().decode(sign));
            } catch (Exception e) {
                signed = false;
            }
            if (!signed) {
                throw new Fail(401);
            }
            JsonObject record = new JsonObject();
            record.addProperty("path", match.group(1));
            record.add("body", JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
            dcRecords.add(GSON.toJson(record));
            return record.get("body");
        }
        return null;
    }

    // ---- helpers ----

    private static JsonObject ok(Object data) {
        JsonObject o = err("0", "success");
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject err(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        return o;
    }

    private static JsonObject session(U u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        JsonObject user = new JsonObject();
        user.add("user", userBean(u, token));
        user.addProperty("token", token);
        return user;
    }

    private static JsonObject userBean(U u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.email != null ? u.email : u.mobile);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("nickName", u.nickName);
        o.addProperty("headerPic", u.headerPic);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("tolerance", u.tolerance);
        o.addProperty("face", u.face != null ? 1 : 0);
        o.addProperty("questionComplete", u.questionComplete);
        o.addProperty("createTime", u.createTime);
        o.addProperty("homeCircleId", u.circle != null ? u.circle.id : 0);
        o.addProperty("homeCircleName", u.circle != null ? u.circle.name : null);
        o.addProperty("token", token);
        return o;
    }

    private static boolean account(U u, String account) {
        return account != null && (account.equals(u.mobile) || account.equals(u.email));
    }

    private static U find(String account) {
        for (U u : users.values()) {
            if (account(u, account)) return u;
        }
        return null;
    }

    /** The user me may read and edit: itself or a member of its family circle. */
    private static U visible(U me, int userId) {
        U u = users.get(userId);
        return u == me || (u != null && u.circle != null && u.circle == me.circle) ? u : null;
    }

    private static U newUser(String mobile, String email, String password) {
        U u = new U();
        u.id = ++seq;
        u.mobile = mobile;
        u.email = email;
        u.password = password;
        u.createTime = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    /** A new family circle with owner as its first member. */
    private static void newCircle(U owner, String name) {
        Circle c = new Circle();
        c.id = ++seq;
        c.name = name;
        join(owner, c);
    }

    private static void join(U u, Circle c) {
        c.members.add(u);
        u.circle = c;
    }

    private static void leave(U u) {
        if (u.circle != null) {
            u.circle.members.remove(u);
            u.circle = null;
        }
    }

    private static boolean codeOk(String account, String purpose, String code, boolean use) {
        String[] issued = codes.get(account + "|" + purpose);
        boolean ok = issued != null && issued[0].equals(code)
                && System.currentTimeMillis() - Long.parseLong(issued[1]) < CODE_LIFE;
        if (ok && use) codes.remove(account + "|" + purpose);
        return ok;
    }

    private static JsonObject codeErr(String account) {
        return account != null && account.contains("@") ? err("2005", "wrong or expired mail code")
                : err("2007", "wrong or expired sms code");
    }

    private static JsonObject collected(U me, int programId, String command, String typeCode) {
        for (JsonObject c : collections) {
            if (owner(c) == me.id && same(c, "typeCode", typeCode)
                    && (programId > 0 ? num(c, "programId") == programId : same(c, "command", command))) {
                return c;
            }
        }
        return null;
    }

    private static int owner(JsonObject o) {
        return o.get("owner").getAsInt();
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value == null ? str(o, key) == null : value.equals(str(o, key));
    }

    private static int month(String yearMonth, int none) {
        if (yearMonth == null || yearMonth.isEmpty()) return none;
        String[] parts = yearMonth.split("-");
        return Integer.parseInt(parts[0]) * 12 + Integer.parseInt(parts[1]);
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new Fail(400);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
