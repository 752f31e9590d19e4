// Stand-in for the hospital's server (NOT the real one): keeps all state in memory, seeded from hospital.json.
package hospital;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol: POST /&lt;API&gt; with a JSON object of string params; the reply is a JSON object with
 * ret_code (0 = success, 1 = refused), ret_info and, on success, the data fields at the top level.
 */
public class HospitalServer {
    private static final int MAX_CARDS = 4;

    /** Thrown by an API handler to refuse a request; the message becomes ret_info. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refused(String message) { super(message); }
    }

    private interface Api { JSONObject call(Params p); }

    private static class User {
        String userId, phone, password, doctorCode = "";
        String realName = "", idCard = "", treateCard = "", sex = "", contactPhone = "";
        final List<String> patientIds = new ArrayList<>();
    }

    private static class Card {
        String patientId, cardNo, name, idCard, phone;
    }

    /** Request params with "required" / "optional" accessors. */
    private static class Params {
        private final JSONObject o;
        Params(JSONObject o) { this.o = o; }
        boolean has(String k) { return o.has(k) && !o.isNull(k); }
        String opt(String k) { return has(k) ? o.optString(k, "").trim() : ""; }
        String req(String k) {
            String v = opt(k);
            if (v.isEmpty()) throw new Refused("缺少参数: " + k);
            return v;
        }
    }

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // phone + "/" + type -> latest code
    private final Map<String, String> lastCodes = new HashMap<>();  // phone -> last code sent (any type)
    private final Map<String, String> lastSmses = new HashMap<>();  // phone -> last SMS text
    private final Map<String, Api> apis = new HashMap<>();
    private final Random random = new SecureRandom();
    private int nextUserId = 1001;
    private HttpServer http;

    public HospitalServer() {
        JSONObject seed = loadSeed();
        JSONArray cs = seed.optJSONArray("cards");
        for (int i = 0; cs != null && i < cs.length(); i++) {
            JSONObject c = cs.optJSONObject(i);
            Card card = new Card();
            card.patientId = c.optString("patient_id");
            card.cardNo = c.optString("card_no");
            card.name = c.optString("name");
            card.idCard = c.optString("id_card");
            card.phone = c.optString("phone");
            cards.put(card.patientId, card);
        }
        JSONArray us = seed.optJSONArray("users");
        for (int i = 0; us != null && i < us.length(); i++) {
            JSONObject u = us.optJSONObject(i);
            User user = newUser(u.optString("phone"), u.optString("password"));
            user.realName = u.optString("real_name");
            user.idCard = u.optString("id_card");
            user.treateCard = u.optString("treate_card");
            user.sex = u.optString("sex");
            JSONArray bound = u.optJSONArray("patient_ids");
            for (int j = 0; bound != null && j < bound.length(); j++) user.patientIds.add(bound.optString(j));
        }
        registerApis();
    }

    private static JSONObject loadSeed() {
        try (InputStream in = HospitalServer.class.getResourceAsStream("/hospital/hospital.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /hospital/hospital.json not found");
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read /hospital/hospital.json", e);
        }
    }

    // ---------------------------------------------------------------- lifecycle

    /** Binds 127.0.0.1 (port 0 = any free port), starts serving and returns the actual port. */
    public int start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The last verification code sent to that phone (either type), or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** The full text of the last "SMS" sent to that phone, or null. */
    public synchronized String lastSms(String phone) { return lastSmses.get(phone); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        int actual = new HospitalServer().start(port);
        System.out.println("Hospital server stand-in on http://127.0.0.1:" + actual + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String api = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            synchronized (this) {
                reply = dispatch(ex.getRequestMethod(), api, body);
            }
        } catch (RuntimeException e) {
            reply = fail("服务器内部错误: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject dispatch(String method, String api, String body) {
        if (!"POST".equalsIgnoreCase(method)) return fail("请使用POST请求");
        Api handler = apis.get(api);
        if (handler == null) return fail("未知接口: " + api);
        JSONObject params;
        try {
            params = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return fail("请求格式错误");
        }
        try {
            JSONObject data = handler.call(new Params(params));
            JSONObject ok = data == null ? new JSONObject() : data;
            ok.put("ret_code", 0);
            ok.put("ret_info", "成功");
            return ok;
        } catch (Refused r) {
            return fail(r.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject fail(String info) {
        try {
            return new JSONObject().put("ret_code", 1).put("ret_info", info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- APIs

    private void registerApis() {
        apis.put("U001001", this::sendCode);
        apis.put("U001002", this::register);
        apis.put("U001003", this::resetPassword);
        apis.put("U001004", this::smsNewPassword);
        apis.put("U001005", this::login);
        apis.put("U001006", this::changePassword);
        apis.put("U001007", this::updateUserInfo);
        apis.put("U002001", this::boundCards);
        apis.put("U002002", this::cardsOnFile);
        apis.put("U002003", this::bindCard);
        apis.put("U002004", this::unbindCard);
    }

    private JSONObject sendCode(Params p) {
        String phone = validPhone(p.req("phone"));
        String type = p.req("type");
        if (!type.equals("0") && !type.equals("1")) throw new Refused("验证码类型错误");
        if (type.equals("0") && usersByPhone.containsKey(phone)) throw new Refused("该手机号已注册");
        if (type.equals("1") && !usersByPhone.containsKey(phone)) throw new Refused("该手机号未注册");
        String code = randomDigits(6);
        codes.put(phone + "/" + type, code);
        lastCodes.put(phone, code);
        sms(phone, "验证码: " + code);
        return null;
    }

    private JSONObject register(Params p) {
        String phone = validPhone(p.req("phone"));
        String password = validPassword(p.req("password"));
        String code = p.req("code");
        if (usersByPhone.containsKey(phone)) throw new Refused("该手机号已注册");
        consumeCode(phone, "0", code);
        User user = newUser(phone, password);
        user.doctorCode = p.opt("doctor_code");
        return obj("user_id", user.userId);
    }

    private JSONObject resetPassword(Params p) {
        User user = userByPhone(p.req("phone"));
        String code = p.req("code");
        String password = p.req("password");
        checkCode(user.phone, "1", code);
        user.password = validPassword(password);
        codes.remove(user.phone + "/1");
        return null;
    }

    private JSONObject smsNewPassword(Params p) {
        User user = userByPhone(p.req("phone"));
        user.password = randomDigits(6);
        sms(user.phone, "您的新密码: " + user.password);
        return null;
    }

    private JSONObject login(Params p) {
        User user = usersByPhone.get(p.req("phone"));
        String password = p.req("password");
        if (user == null || !user.password.equals(password)) throw new Refused("用户名或密码错误");
        return obj("user_id", user.userId, "phone", user.phone, "real_name", user.realName,
                "id_card", user.idCard, "treate_card", user.treateCard, "sex", user.sex);
    }

    private JSONObject changePassword(Params p) {
        User user = userById(p.req("user_id"));
        String oldPassword = p.req("old_password");
        String newPassword = p.req("new_password");
        if (!user.password.equals(oldPassword)) throw new Refused("原密码错误");
        user.password = validPassword(newPassword);
        return null;
    }

    /** Only params that are present are stored; an empty value clears the field. */
    private JSONObject updateUserInfo(Params p) {
        User user = userById(p.req("user_id"));
        String idCard = p.opt("id_card").toUpperCase();
        if (!idCard.isEmpty() && !validIdCard(idCard)) throw new Refused("身份证号码不正确");
        String sex = p.opt("sex");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw new Refused("性别不正确");
        String phone = p.opt("phone");
        if (!phone.isEmpty()) validPhone(phone);
        if (p.has("real_name")) user.realName = p.opt("real_name");
        if (p.has("treate_card")) user.treateCard = p.opt("treate_card");
        if (p.has("id_card")) user.idCard = idCard;
        if (p.has("sex")) user.sex = sex;
        if (p.has("phone")) user.contactPhone = phone;
        return null;
    }

    private JSONObject boundCards(Params p) {
        User user = userById(p.req("user_id"));
        JSONArray list = new JSONArray();
        for (String id : user.patientIds) {
            Card card = cards.get(id);
            if (card != null) list.put(cardJson(card, user.userId));
        }
        return obj("list", list);
    }

    private JSONObject cardsOnFile(Params p) {
        String name = p.req("name");
        String idCard = p.req("id_card").toUpperCase();
        JSONArray list = new JSONArray();
        for (Card card : cards.values()) {
            if (card.name.equals(name) && card.idCard.equalsIgnoreCase(idCard)) list.put(cardJson(card, ""));
        }
        if (list.length() == 0) throw new Refused("未查询到就诊卡信息");
        return obj("list", list);
    }

    private JSONObject bindCard(Params p) {
        User user = userById(p.req("user_id"));
        String patientId = p.req("patientId");
        String name = p.req("name");
        String phone = validPhone(p.req("phone"));
        String idCard = p.opt("idCard").toUpperCase();
        Card card = cards.get(patientId);
        if (card == null || !card.name.equals(name)) throw new Refused("就诊卡信息不符");
        if (user.patientIds.contains(patientId)) throw new Refused("该就诊卡已绑定");
        if (user.patientIds.size() >= MAX_CARDS) throw new Refused("最多只能绑定" + MAX_CARDS + "张就诊卡");
        boolean needIdCard = !validIdCard(card.idCard);
        if (needIdCard && idCard.isEmpty()) throw new Refused("缺少参数: idCard");
        if (needIdCard && !validIdCard(idCard)) throw new Refused("身份证号码不正确");
        if (!validPhone11(card.phone)) card.phone = phone;
        if (needIdCard) card.idCard = idCard;
        user.patientIds.add(patientId);
        return null;
    }

    private JSONObject unbindCard(Params p) {
        User user = userById(p.req("user_id"));
        if (!user.patientIds.remove(p.req("patient_id"))) throw new Refused("该就诊卡未绑定");
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private User newUser(String phone, String password) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.phone = phone;
        user.password = password;
        usersByPhone.put(phone, user);
        usersById.put(user.userId, user);
        return user;
    }

    private User userById(String userId) {
        User user = usersById.get(userId);
        if (user == null) throw new Refused("用户不存在");
        return user;
    }

    private User userByPhone(String phone) {
        User user = usersByPhone.get(validPhone(phone));
        if (user == null) throw new Refused("该手机号未注册");
        return user;
    }

    private void checkCode(String phone, String type, String code) {
        String expected = codes.get(phone + "/" + type);
        if (expected == null || !expected.equals(code)) throw new Refused("验证码错误");
    }

    private void consumeCode(String phone, String type, String code) {
        checkCode(phone, type, code);
        codes.remove(phone + "/" + type);
    }

    private void sms(String phone, String text) {
        lastSmses.put(phone, text);
        System.out.println("[SMS] " + phone + ": " + text);
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static boolean validPhone11(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String validPhone(String phone) {
        if (!validPhone11(phone)) throw new Refused("手机号码格式不正确");
        return phone;
    }

    private static String validPassword(String password) {
        if (password.length() < 6 || password.length() > 16) throw new Refused("密码长度应为6到16位");
        return password;
    }

    /** 18-character Chinese ID number: 17 digits + ISO 7064 MOD 11-2 check char. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static JSONObject cardJson(Card card, String userId) {
        return obj("user_id", userId, "patient_id", card.patientId, "card_no", card.cardNo,
                "name", card.name, "id_card", card.idCard, "phone", card.phone);
    }

    private static JSONObject obj(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
