// Stand-in for the hospital's server (NOT the real one): keeps all state in memory, seeded from hospital.json.
package hospital;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Protocol: POST /&lt;API&gt; with a JSON object of string params; the reply is a JSON object with
 * ret_code (0 = success, 1 = refused), ret_info and, on success, the data fields at the top level.
 */
public class HospitalServer {
    private static final int MAX_CARDS = 4;
    private static final String UNPAID = "未支付", BOOKED = "已预约", CANCELLED = "已取消";
    private static final String PERIODS = "APFN";
    private static final String[] PERIOD_TEXT = {"上午", "下午", "全天", "夜间"};
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    private static final String[] ASSAY_ROW = {"examineOrderId", "examineOrder", "orderDate", "examDate", "requestDept", "performDept"};
    private static final String[] EXAM_ROW = {"examNo", "examClass", "examSubClass", "requestDept", "reqPhysician", "vReporter"};
    private static final String[] HEART_ROW = {"id", "no", "date", "time", "clinic", "request", "doctor", "report", "result", "conclusion"};
    /** Prescription kinds by type code: "1" 西药, "2" 中成药, "3" 中草药. */
    private static final List<String> RX_TYPES = List.of("西药", "中成药", "中草药");
    private static final String[] MED_ROW = {"medicine_name", "price", "type", "unit", "specification", "amount", "producer", "direction", "dosage", "days"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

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

    private static class Dept {
        String id, name;
    }

    /** Works on the ISO weekdays listed, in each of its periods, with `source` numbers per time slot. */
    private static class Doctor {
        String id, name, title, deptId, fee, treatFee;
        List<String> periods, times, weekdays;   // weekdays as strings "1".."7"
        int source;
    }

    /** A registration: an appointment (kind "booking") or a same-day registration (kind "day"). */
    private static class Reg {
        int id, serial;
        String kind, cardNo, patientId, name, idCard, phone, doctorId, doctorName, deptId, deptName;
        String period, time, fee, status, orderNum;
        LocalDate date;
    }

    /** An outpatient visit (seeded as days before today) and its prescriptions. */
    private static class Visit {
        String recordId, cardNo, deptName, diagnosis;
        LocalDate date;
        final List<Rx> rxs = new ArrayList<>();
    }

    /** A prescription: medicine lines (seed objects) and fee = sum of price * amount, to 2 decimals. */
    private static class Rx {
        String id, relatedId, type, name;
        final List<JSONObject> lines = new ArrayList<>();
        BigDecimal fee = BigDecimal.ZERO;
        boolean paid;
    }

    /** A payment order for the prescriptions of a visit unpaid when it was made; paid once paidAt is set. */
    private static class PayOrder {
        String id, serial;
        Visit visit;
        List<Rx> rxs = new ArrayList<>();
        BigDecimal fee = BigDecimal.ZERO;
        LocalDateTime paidAt;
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
    private final Map<String, Dept> depts = new LinkedHashMap<>();
    private final Map<String, Doctor> doctors = new LinkedHashMap<>();
    private final Map<String, Reg> regs = new LinkedHashMap<>();   // id -> registration, oldest first
    private String notes;
    private final List<JSONObject> assays, exams, hearts;   // read-only seed reports, newest first
    private final Map<String, Visit> visits = new LinkedHashMap<>();      // record_id -> visit
    private final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    private final List<JSONObject> stays;                                 // read-only seed inpatient stays
    private final Map<Integer, String> areas = new LinkedHashMap<>();         // symptom self-check: body areas,
    private final Map<Integer, JSONObject> symptoms = new LinkedHashMap<>();  // symptoms (with their questions)
    private final List<JSONObject> diseases = new ArrayList<>();              // and diseases, all read-only seed
    private final Map<Integer, JSONObject> catalogue = new LinkedHashMap<>(); // encyclopedia assays (with "level")
    private final List<JSONObject> feedbacks = new ArrayList<>();             // {time, contact, content}
    private JSONObject appVersion;
    private int nextPayId = 1001;
    private int nextRegId = 1001;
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
        JSONArray ds = seed.optJSONArray("departments");
        for (int i = 0; ds != null && i < ds.length(); i++) {
            Dept dept = new Dept();
            dept.id = ds.optJSONObject(i).optString("dept_id");
            dept.name = ds.optJSONObject(i).optString("dept_name");
            depts.put(dept.id, dept);
        }
        JSONArray docs = seed.optJSONArray("doctors");
        for (int i = 0; docs != null && i < docs.length(); i++) {
            JSONObject o = docs.optJSONObject(i);
            Doctor d = new Doctor();
            d.id = o.optString("doctor_id");
            d.name = o.optString("name");
            d.title = o.optString("title");
            d.deptId = o.optString("dept_id");
            d.fee = o.optString("fee");
            d.treatFee = o.optString("treat_fee");
            d.periods = strings(o.optJSONArray("periods"));
            d.times = strings(o.optJSONArray("times"));
            d.weekdays = strings(o.optJSONArray("weekdays"));
            d.source = o.optInt("source");
            doctors.put(d.id, d);
        }
        notes = seed.optString("notes");
        JSONObject rs = seed.optJSONObject("reports");
        assays = reports(rs, "assays", "examDate");
        exams = reports(rs, "examinations");
        hearts = reports(rs, "hearts", "date", "time");
        loadVisits(seed);
        stays = objects(seed.optJSONArray("stays"));
        JSONObject sc = seed.optJSONObject("symptom");
        for (JSONObject a : objects(sc == null ? null : sc.optJSONArray("areas"))) areas.put(a.optInt("id"), a.optString("name"));
        for (JSONObject s : objects(sc == null ? null : sc.optJSONArray("symptoms"))) symptoms.put(s.optInt("id"), s);
        diseases.addAll(objects(sc == null ? null : sc.optJSONArray("diseases")));
        for (JSONObject a : objects(seed.optJSONArray("assays"))) {   // parents come before their children
            JSONObject parent = catalogue.get(a.optInt("parent"));
            catalogue.put(a.optInt("id"), put(a, "level", parent == null ? 1 : parent.optInt("level") + 1));
        }
        appVersion = seed.optJSONObject("app_version");
        if (appVersion == null) appVersion = obj("version_name", "1.0", "url", "", "description", "");
        registerApis();
    }

    private void loadVisits(JSONObject seed) {
        for (JSONObject o : objects(seed.optJSONArray("visits"))) {
            Visit v = new Visit();
            v.recordId = o.optString("record_id");
            v.cardNo = o.optString("card_no");
            v.deptName = o.optString("dept_name");
            v.diagnosis = o.optString("diagnosis");
            v.date = today().minusDays(o.optInt("days_ago"));
            for (JSONObject r : objects(o.optJSONArray("prescriptions"))) {
                Rx rx = new Rx();
                rx.id = r.optString("id");
                rx.relatedId = r.optString("related_id");
                rx.type = r.optString("type");
                rx.name = r.optString("name");
                for (JSONObject line : objects(r.optJSONArray("lines"))) {
                    rx.lines.add(put(line, "type", RX_TYPES.get(Integer.parseInt(rx.type) - 1)));
                    rx.fee = rx.fee.add(new BigDecimal(line.optString("price")).multiply(new BigDecimal(line.optString("amount"))));
                }
                rx.fee = rx.fee.setScale(2, RoundingMode.HALF_UP);
                v.rxs.add(rx);
            }
            visits.put(v.recordId, v);
        }
        for (JSONObject o : objects(seed.optJSONArray("paid_orders"))) {
            Visit v = visit(o.optString("record_id"));
            PayOrder order = newPayOrder(o.optString("id"), v, v.date);
            order.paidAt = order.visit.date.atTime(LocalTime.parse(o.optString("time")));
            for (Rx rx : order.rxs) rx.paid = true;
        }
    }

    /** The seed reports of that kind, sorted newest first by the date keys given (seed order otherwise). */
    private static List<JSONObject> reports(JSONObject rs, String kind, String... dateKeys) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = rs == null ? null : rs.optJSONArray(kind);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        out.sort(Comparator.comparing((JSONObject r) -> {
            StringBuilder key = new StringBuilder();
            for (String k : dateKeys) key.append(r.optString(k)).append(' ');
            return key.toString();
        }).reversed());
        return out;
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

    /** Each feedback stored so far, oldest first, as "contact: content". */
    public synchronized List<String> feedbacks() {
        List<String> out = new ArrayList<>();
        for (JSONObject f : feedbacks) out.add(f.optString("contact") + ": " + f.optString("content"));
        return out;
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
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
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
        apis.put("OrderNotes", p -> obj("content", notes));
        apis.put("OrderDeptList", p -> deptList(bookingDate(p.req("clinicdate"))));
        apis.put("OrderDocList", this::bookingDoctors);
        apis.put("OrderSure", this::book);
        apis.put("G002005", this::doctorSchedule);
        apis.put("GH001001", p -> deptList(today()));
        apis.put("GH001002", this::todayDoctors);
        apis.put("GH001005", this::todaySchedules);
        apis.put("GH001007", this::registerToday);
        apis.put("OrderDetails", p -> regJson(reg(p.req("id")), false));
        apis.put("G002010", p -> regJson(reg(p.req("id")), true));
        apis.put("OrderCancel", this::cancel);
        apis.put("GH001014", this::startPayment);
        apis.put("PayNotify", this::payNotify);
        apis.put("MZ001001", this::visitList);
        apis.put("MZ001002", this::prescriptions);
        apis.put("MZ001003", this::medicines);
        apis.put("MZ001004", this::startRxPayment);
        apis.put("MZ001005", this::payRx);
        apis.put("MZ002001", this::paidList);
        apis.put("MZ002002", this::paidDetail);
        apis.put("ZY001001", this::inpatientStay);
        apis.put("ZY001002", this::inpatientItems);
        apis.put("OrderList", p -> regList(p, null));
        apis.put("OrderBookList", p -> regList(p, "booking"));
        apis.put("G002012", this::queueNumbers);
        apis.put("ExamineList", p -> inObject(page(p, cardReports(assays, p.req("cardNo"), ASSAY_ROW))));
        apis.put("ExamineDetails", this::assayDetails);
        apis.put("InspectList", p -> inObject(page(p, cardReports(exams, p.req("cardNo"), EXAM_ROW))));
        apis.put("InspectDetails", p -> fields(report(exams, "examNo", p.req("examNo")), "examPara", "description"));
        apis.put("C010005", this::heartReports);
        apis.put("ZZ001001", this::areaSymptoms);
        apis.put("ZZ001002", this::symptomQuestions);
        apis.put("ZZ001003", this::possibleDiseases);
        apis.put("HP001001", this::assayClasses);
        apis.put("HP001002", p -> assayJson(assay(p.req("class_id")), true));
        apis.put("HP001003", this::searchAssays);
        apis.put("FeedBack", this::feedBack);
        apis.put("AppVersion", this::appVersion);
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

    // ---------------------------------------------------------------- registration

    private JSONObject deptList(LocalDate date) {
        JSONArray list = new JSONArray();
        for (Dept dept : depts.values()) if (!doctorsOn(dept.id, date).isEmpty()) list.put(deptJson(dept));
        return obj("list", list);
    }

    private JSONObject bookingDoctors(Params p) {
        LocalDate date = bookingDate(p.req("clinicdate"));
        JSONArray list = new JSONArray();
        for (Doctor d : doctorsOn(dept(p.req("clinicId")).id, date)) list.put(doctorJson(d, periodText(d.periods)));
        return obj("list", list);
    }

    private JSONObject book(Params p) {
        LocalDate date = bookingDate(p.req("clinicdate"));
        Doctor d = doctor(p.req("doctor"));
        String idCard = p.req("idCard").toUpperCase();
        String name = p.req("name");
        if (!validIdCard(idCard)) throw new Refused("身份证号码不正确");
        if (!works(d, date)) throw new Refused("该医生当天不出诊");
        for (Reg r : regs.values()) {
            if (!r.status.equals(CANCELLED) && r.idCard.equals(idCard) && r.doctorId.equals(d.id)
                    && r.date.equals(date)) throw new Refused("您已预约该医生");
        }
        String clincTime = p.opt("clincTime");
        Card card = cardByNo(p.opt("cardNo"));
        Reg r = newReg("booking", d, date, pickSlot(d, date, clincTime), d.fee, BOOKED);
        r.cardNo = p.opt("cardNo");
        r.patientId = card == null ? "" : card.patientId;
        r.name = name;
        r.idCard = idCard;
        r.phone = p.opt("phone");
        return obj("id", String.valueOf(r.id), "clinicName", r.deptName, "doctorName", r.doctorName,
                "checkDT", date.toString(), "amOrPm", periodText(List.of(r.period)) + " " + r.time,
                "IDCard", idCard, "chargeAll", r.fee, "telephoneNo", r.phone, "orderNum", r.orderNum);
    }

    private JSONObject doctorSchedule(Params p) {
        Doctor d = doctor(p.req("doctor_id"));
        JSONArray all = new JSONArray();
        for (LocalDate date = today().plusDays(1); !date.isAfter(today().plusDays(7)); date = date.plusDays(1)) {
            if (!works(d, date)) continue;
            for (String period : d.periods) {
                JSONArray times = new JSONArray();
                for (String t : slots(d, period)) {
                    times.put(obj("time", t, "source", String.valueOf(remaining(d, date, period, t))));
                }
                all.put(obj("date", date.toString(), "period", period, "times", times,
                        "doctor", doctorJson(d, periodText(List.of(period))), "dept", deptJson(dept(d.deptId))));
            }
        }
        return page(p, all);
    }

    private JSONObject todayDoctors(Params p) {
        JSONArray list = new JSONArray();
        for (Doctor d : doctorsOn(dept(p.req("dept_id")).id, today())) {
            list.put(obj("doctor_id", d.id, "doctor_name", d.name, "clinic_id", d.deptId));
        }
        return obj("list", list);
    }

    private JSONObject todaySchedules(Params p) {
        Doctor d = doctor(p.req("doctor_id"));
        LocalDate date = today();
        JSONArray list = new JSONArray();
        for (String period : works(d, date) ? d.periods : List.<String>of()) {
            list.put(obj("schedule_id", d.id + "-" + date.format(YMD) + "-" + period, "dept_code", d.deptId,
                    "dept_name", dept(d.deptId).name, "doctor_no", d.id, "doctor", d.name,
                    "charge_register", d.fee, "charge_treatment", d.treatFee, "charge_register_all", totalFee(d),
                    "clinic_date", date.toString(), "remain", String.valueOf(remaining(d, date, period, null)),
                    "time_desc", periodText(List.of(period)), "stop_Flag", "0", "clinic_type", "普通"));
        }
        return obj("list", list);
    }

    private JSONObject registerToday(Params p) {
        Card card = cardByNo(p.req("tread_card"));
        if (card == null) throw new Refused("就诊卡不存在");
        String[] s = p.req("schedule_id").split("-");
        Doctor d = s.length == 3 ? doctors.get(s[0]) : null;
        LocalDate date = today();
        if (d == null || !s[1].equals(date.format(YMD)) || !d.periods.contains(s[2]) || !works(d, date)) {
            throw new Refused("排班不存在");
        }
        for (Reg r : regs.values()) {
            if (!r.status.equals(CANCELLED) && r.cardNo.equals(card.cardNo) && r.doctorId.equals(d.id)
                    && r.date.equals(date) && r.period.equals(s[2])) throw new Refused("该就诊卡已挂过该号");
        }
        Reg r = newReg("day", d, date, pickSlot(d, date, s[2]), totalFee(d), UNPAID);
        r.cardNo = card.cardNo;
        r.patientId = card.patientId;
        r.name = card.name;
        r.idCard = card.idCard;
        r.phone = card.phone;
        return regJson(r, false);
    }

    private JSONObject cancel(Params p) {
        Reg r = reg(p.req("id"));
        if (r.status.equals(CANCELLED)) throw new Refused("该挂号已取消");
        if (!cancellable(r)) throw new Refused("该挂号不能取消");
        r.status = CANCELLED;
        return null;
    }

    private JSONObject startPayment(Params p) {
        Reg r = reg(p.req("id"));
        String payType = p.req("pay_type");
        if (!payType.equals("2") && !payType.equals("3")) throw new Refused("支付方式不正确");
        if (!r.status.equals(UNPAID)) throw new Refused("该挂号无需支付");
        return payReply(String.valueOf(r.id), r.fee);
    }

    /** order_data / sign_data for the pay apps; their notice comes back to PayNotify with out_trade_no = id. */
    private JSONObject payReply(String id, String fee) {
        String notify = "http://127.0.0.1:" + http.getAddress().getPort() + "/PayNotify";
        String nonce = randomDigits(16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return obj("order_data", "out_trade_no=" + id + "&total_fee=" + fee + "&notify_url=" + notify,
                "sign_data", obj("appid", "wx-standin", "partnerid", "standin", "prepayid", id, "noncestr", nonce,
                        "timestamp", timestamp, "package", "Sign=WXPay",
                        "sign", String.format("%08X", (id + nonce + timestamp).hashCode()),
                        "notify_url", notify, "out_trade_no", id));
    }

    /** For a registration or a prescription payment order; repeated notices, or notices for one already paid, change nothing. */
    private JSONObject payNotify(Params p) {
        String id = p.req("out_trade_no");
        PayOrder o = payOrders.get(id);
        if (o == null) {
            Reg r = reg(id);
            if (r.status.equals(UNPAID)) r.status = BOOKED;
        } else if (o.paidAt == null) {
            o.paidAt = LocalDateTime.now().withSecond(0).withNano(0);
            for (Rx rx : o.rxs) rx.paid = true;
        }
        return null;
    }

    /** The registrations for an id card, newest first; with a kind, only those of that kind. */
    private JSONObject regList(Params p, String kind) {
        String idCard = p.req("id_card");
        List<Reg> mine = new ArrayList<>();
        for (Reg r : regs.values()) {
            if (r.idCard.equalsIgnoreCase(idCard) && (kind == null || r.kind.equals(kind))) mine.add(r);
        }
        Collections.reverse(mine);
        JSONArray all = new JSONArray();
        for (Reg r : mine) {
            all.put(obj("id", r.id, "doctorName", r.doctorName, "checkDT", r.date.toString(),
                    "week_day", WEEK[r.date.getDayOfWeek().getValue() - 1], "status", r.status,
                    "is_able_delete", cancellable(r) ? "1" : "0"));
        }
        return page(p, all);
    }

    private JSONObject queueNumbers(Params p) {
        Card card = cardByNo(p.req("card_no"));
        if (card == null) throw new Refused("就诊卡不存在");
        JSONArray all = new JSONArray();
        for (Reg r : regs.values()) {
            if (r.cardNo.equals(card.cardNo) && r.status.equals(BOOKED) && !r.date.isBefore(today())) {
                all.put(obj("sequence_num", String.valueOf(r.serial), "dept_name", r.deptName,
                        "doctor_name", r.doctorName == null ? "" : r.doctorName));
            }
        }
        return page(p, all);
    }

    // ---------------------------------------------------------------- outpatient and inpatient fees

    private JSONObject visitList(Params p) {
        Card card = card(p.req("card_no"));
        LocalDate from = ymd(p.req("date_start")), to = ymd(p.req("date_end"));
        if (to.isBefore(from)) throw new Refused("结束日期不能早于开始日期");
        List<Visit> mine = new ArrayList<>();
        for (Visit v : visits.values()) {
            if (v.cardNo.equals(card.cardNo) && !v.date.isBefore(from) && !v.date.isAfter(to)) mine.add(v);
        }
        mine.sort(Comparator.comparing((Visit v) -> v.date).reversed());
        JSONArray all = new JSONArray();
        for (Visit v : mine) {
            all.put(obj("record_id", v.recordId, "visit_date", v.date.toString(), "dept_name", v.deptName,
                    "diagnosis", v.diagnosis));
        }
        return page(p, all);
    }

    private JSONObject prescriptions(Params p) {
        Card card = card(p.req("card_no"));
        Visit v = visit(p.req("record_id"));
        if (!v.cardNo.equals(card.cardNo)) throw new Refused("就诊记录不存在");
        JSONArray list = new JSONArray();
        for (Rx rx : v.rxs) {
            list.put(obj("id", rx.id, "related_id", rx.relatedId, "type", rx.type, "prescription_name", rx.name,
                    "prescription_date", v.date.toString(), "fee", rx.fee.toPlainString(), "patient_id", card.patientId,
                    "serial_name", "MZ" + v.recordId, "record_id", rx.id));
        }
        return obj("list", list);
    }

    private JSONObject medicines(Params p) {
        JSONArray list = new JSONArray();
        for (JSONObject line : rx(p.req("record_id")).lines) list.put(fields(line, MED_ROW));
        return obj("list", list);
    }

    /** Returns the visit's unpaid payment order, or makes one for its unpaid prescriptions. */
    private JSONObject startRxPayment(Params p) {
        Visit v = visit(p.req("record_id"));
        if (!ownedBy(v, p.req("patient_id"))) throw new Refused("就诊记录不存在");
        PayOrder order = null;
        for (PayOrder o : payOrders.values()) if (o.visit == v && o.paidAt == null) order = o;
        if (order == null && v.rxs.stream().allMatch(rx -> rx.paid)) throw new Refused("没有待缴费的处方");
        if (order == null) order = newPayOrder("PAY" + nextPayId++, v, today());
        return obj("id", order.id, "serial_number", order.serial, "fee", order.fee.toPlainString());
    }

    private JSONObject payRx(Params p) {
        PayOrder o = payOrder(p.req("id"));
        String payType = p.req("pay_type");
        if (!payType.equals("2") && !payType.equals("3")) throw new Refused("支付方式不正确");
        if (o.paidAt != null) throw new Refused("该订单已支付");
        return payReply(o.id, o.fee.toPlainString());
    }

    private JSONObject paidList(Params p) {
        Card card = card(p.req("out_patient_id"));
        List<PayOrder> mine = new ArrayList<>();
        for (PayOrder o : payOrders.values()) if (o.paidAt != null && o.visit.cardNo.equals(card.cardNo)) mine.add(o);
        mine.sort(Comparator.comparing((PayOrder o) -> o.paidAt).reversed());
        JSONArray all = new JSONArray();
        for (PayOrder o : mine) {
            List<String> names = new ArrayList<>();
            for (Rx rx : o.rxs) names.add(rx.name);
            all.put(obj("id", o.id, "items", String.join("、", names), "pay_date", o.paidAt.format(MINUTE),
                    "fee", o.fee.toPlainString()));
        }
        return page(p, all);
    }

    private JSONObject paidDetail(Params p) {
        PayOrder o = payOrder(p.req("id"));
        if (!ownedBy(o.visit, p.req("patient_id"))) throw new Refused("缴费记录不存在");
        JSONArray list = new JSONArray();
        for (Rx rx : o.rxs) list.put(obj("order_name", rx.name, "record_id", rx.id));
        return obj("id", o.id, "pay_date", o.paidAt == null ? "" : o.paidAt.format(MINUTE), "fee", o.fee.toPlainString(),
                "serial_number", o.serial, "dept_name", o.visit.deptName, "list", list);
    }

    /** The card's latest stay, with one row per charge category. */
    private JSONObject inpatientStay(Params p) {
        Card card = card(p.req("card_no"));
        JSONObject stay = null;
        for (JSONObject s : stays) {
            if (s.optString("card_no").equals(card.cardNo)
                    && (stay == null || s.optInt("days_ago") < stay.optInt("days_ago"))) stay = s;
        }
        if (stay == null) throw new Refused("未查询到住院记录");
        String id = stay.optString("in_record_id");
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject c : objects(stay.optJSONArray("charges"))) {
            BigDecimal sum = BigDecimal.ZERO, self = BigDecimal.ZERO;
            for (JSONObject item : objects(c.optJSONArray("items"))) {
                BigDecimal[] m = itemMoney(item);
                sum = sum.add(m[0]);
                self = self.add(m[1]);
            }
            total = total.add(sum);
            list.put(obj("RecordID", id, "ChargeCode", c.optString("code"), "ChargeName", c.optString("name"),
                    "TotalMoeny", money(sum), "SelfPayTotal", money(self), "InsurePayTotal", money(sum.subtract(self))));
        }
        return obj("InRecordID", id, "InHospitalDT", today().minusDays(stay.optInt("days_ago")).toString(),
                "InPatientID", stay.optString("in_patient_id"), "PatName", card.name,
                "InDeptName", stay.optString("dept_name"), "TotalCost", money(total), "list", list);
    }

    private JSONObject inpatientItems(Params p) {
        String id = p.req("record_id");
        String code = p.req("charge_code");
        for (JSONObject s : stays) {
            if (!s.optString("in_record_id").equals(id)) continue;
            for (JSONObject c : objects(s.optJSONArray("charges"))) {
                if (!c.optString("code").equals(code)) continue;
                JSONArray list = new JSONArray();
                for (JSONObject item : objects(c.optJSONArray("items"))) {
                    BigDecimal[] m = itemMoney(item);
                    list.put(obj("ChargeCode", code, "ChargeName", c.optString("name"), "ItemName", item.optString("name"),
                            "ItemUnit", item.optString("unit"), "ItemPrice", item.optString("price"),
                            "ItemTotal", item.optString("count"), "TotalMoeny", money(m[0]), "SelfPayTotal", money(m[1]),
                            "InsurePayTotal", money(m[0].subtract(m[1])), "SelfPayRatio", item.optString("ratio")));
                }
                return obj("list", list);
            }
            throw new Refused("费用类别不存在");
        }
        throw new Refused("住院记录不存在");
    }

    /** {total, self-paid} of a charge item: price * count and total * ratio, each rounded to 2 decimals. */
    private static BigDecimal[] itemMoney(JSONObject item) {
        BigDecimal total = new BigDecimal(item.optString("price")).multiply(new BigDecimal(item.optString("count")))
                .setScale(2, RoundingMode.HALF_UP);
        return new BigDecimal[] {total, total.multiply(new BigDecimal(item.optString("ratio"))).setScale(2, RoundingMode.HALF_UP)};
    }

    /** Up to 2 decimals, without trailing zeros: "120", "37.5", "6.91". */
    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A payment order for the visit's unpaid prescriptions; serial number "SF" + yyyyMMdd of `date` + id digits. */
    private PayOrder newPayOrder(String id, Visit v, LocalDate date) {
        PayOrder o = new PayOrder();
        o.id = id;
        o.visit = v;
        for (Rx rx : v.rxs) if (!rx.paid) o.rxs.add(rx);
        for (Rx rx : o.rxs) o.fee = o.fee.add(rx.fee);
        o.serial = "SF" + date.format(YMD) + id.replaceAll("\\D", "");
        payOrders.put(id, o);
        return o;
    }

    /** Accepts the card's patient_id (or its card number). */
    private boolean ownedBy(Visit v, String patientId) {
        Card card = card(v.cardNo);
        return card.patientId.equals(patientId) || card.cardNo.equals(patientId);
    }

    private Visit visit(String recordId) {
        Visit v = visits.get(recordId);
        if (v == null) throw new Refused("就诊记录不存在");
        return v;
    }

    /** A prescription by its own record id. */
    private Rx rx(String id) {
        for (Visit v : visits.values()) for (Rx rx : v.rxs) if (rx.id.equals(id)) return rx;
        throw new Refused("处方不存在");
    }

    private PayOrder payOrder(String id) {
        PayOrder o = payOrders.get(id);
        if (o == null) throw new Refused("缴费单不存在");
        return o;
    }

    private Card card(String cardNo) {
        Card card = cardByNo(cardNo);
        if (card == null) throw new Refused("就诊卡不存在");
        return card;
    }

    // ---------------------------------------------------------------- reports

    private JSONObject assayDetails(Params p) {
        JSONObject a = report(assays, "examineOrderId", p.req("examineOrderId"));
        JSONArray items = a.optJSONArray("items");
        return obj("examineOrderId", a.optString("examineOrderId"), "examineOrder", a.optString("examineOrder"),
                "requestDept", a.optString("requestDept"), "requestDoct", a.optString("requestDoct"),
                "reportTime", a.optString("reportTime"), "list", items == null ? new JSONArray() : items);
    }

    private JSONObject heartReports(Params p) {
        String cardNo = p.req("note_no");
        String name = p.opt("patient_name");
        Card card = cardByNo(cardNo);
        if (card != null && !name.isEmpty() && !card.name.equals(name)) throw new Refused("姓名与就诊卡不符");
        return page(p, cardReports(hearts, cardNo, HEART_ROW));
    }

    /** The rows (only the fields named) of the reports on that card; none for a card not on file. */
    private static JSONArray cardReports(List<JSONObject> reports, String cardNo, String[] row) {
        JSONArray all = new JSONArray();
        for (JSONObject r : reports) if (r.optString("card_no").equals(cardNo)) all.put(fields(r, row));
        return all;
    }

    private static JSONObject report(List<JSONObject> reports, String idKey, String id) {
        for (JSONObject r : reports) if (r.optString(idKey).equals(id)) return r;
        throw new Refused("报告不存在");
    }

    /** A new object holding those fields of r, as strings. */
    private static JSONObject fields(JSONObject r, String... keys) {
        Object[] kv = new Object[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            kv[2 * i] = keys[i];
            kv[2 * i + 1] = r.optString(keys[i]);
        }
        return obj(kv);
    }

    /** A page(...) reply with its list moved inside "object": {"object":{"list":[..]},"page_no","total_page"}. */
    private static JSONObject inObject(JSONObject page) {
        return obj("object", obj("list", page.opt("list")), "page_no", page.opt("page_no"),
                "total_page", page.opt("total_page"));
    }

    /** Picks the first slot with numbers left among the periods / time slots named in `want` ("" = any). */
    private String[] pickSlot(Doctor d, LocalDate date, String want) {
        List<String[]> named = new ArrayList<>();
        for (String period : d.periods) {
            for (String time : slots(d, period)) {
                boolean ok = want.isEmpty();
                for (String w : want.split("\\s+")) {
                    ok |= w.equals(period) || w.equals(periodText(List.of(period))) || w.equals(time);
                }
                if (ok) named.add(new String[] {period, time});
            }
        }
        if (named.isEmpty()) throw new Refused("就诊时段不正确");
        for (String[] slot : named) if (remaining(d, date, slot[0], slot[1]) > 0) return slot;
        throw new Refused("号源已满");
    }

    private Reg newReg(String kind, Doctor d, LocalDate date, String[] slot, String fee, String status) {
        Reg r = new Reg();
        r.id = nextRegId++;
        r.kind = kind;
        r.doctorId = d.id;
        r.doctorName = d.name;
        r.deptId = d.deptId;
        r.deptName = dept(d.deptId).name;
        r.date = date;
        r.period = slot[0];
        r.time = slot[1];
        r.fee = fee;
        r.status = status;
        r.orderNum = "GH" + today().format(YMD) + r.id;
        for (Reg o : regs.values()) {
            if (o.doctorId.equals(d.id) && o.date.equals(date) && o.period.equals(r.period)) r.serial++;
        }
        r.serial++;
        regs.put(String.valueOf(r.id), r);
        return r;
    }

    /** The registration detail; with statusCode, "status" is G002010's code instead of the text. */
    private JSONObject regJson(Reg r, boolean statusCode) {
        return obj("id", String.valueOf(r.id), "checkDT", r.date.toString(),
                "checkTime", periodText(List.of(r.period)) + " " + r.time, "patient_id", r.patientId,
                "patName", r.name, "name", r.name, "outPatientId", r.cardNo, "IDCard", r.idCard,
                "telephoneNo", r.phone, "clinicName", r.deptName, "doctorName", r.doctorName, "chargeAll", r.fee,
                "status", statusCode ? statusCode(r) : r.status, "isAbleDelete", cancellable(r) ? "1" : "0",
                "orderNum", r.orderNum, "sequence_no", String.valueOf(r.serial), "serial_no", String.valueOf(r.serial));
    }

    /** G002010's status codes: 0 booked (cancellable), 1 cancelled, 2 unpaid, 3 otherwise. */
    private String statusCode(Reg r) {
        if (r.status.equals(CANCELLED)) return "1";
        if (r.status.equals(UNPAID)) return "2";
        return cancellable(r) ? "0" : "3";
    }

    /** Registration fee + treatment fee, e.g. "25.5". */
    private static String totalFee(Doctor d) {
        BigDecimal treat = new BigDecimal(d.treatFee.isEmpty() ? "0" : d.treatFee);
        return new BigDecimal(d.fee).add(treat).stripTrailingZeros().toPlainString();
    }

    private boolean cancellable(Reg r) {
        return !r.status.equals(CANCELLED) && !r.date.isBefore(today());
    }

    /** Numbers left in one time slot, or in the whole period when time is null. */
    private int remaining(Doctor d, LocalDate date, String period, String time) {
        int left = d.source * (time == null ? slots(d, period).size() : 1);
        for (Reg r : regs.values()) {
            if (!r.status.equals(CANCELLED) && r.doctorId.equals(d.id) && r.date.equals(date)
                    && r.period.equals(period) && (time == null || r.time.equals(time))) left--;
        }
        return left;
    }

    /** The doctor's time slots falling in that period (by start hour; all for F, or all if none fit). */
    private static List<String> slots(Doctor d, String period) {
        List<String> out = new ArrayList<>();
        for (String t : d.times) {
            int hour = Integer.parseInt(t.substring(0, 2));
            if (period.equals("F") || period.equals(hour < 12 ? "A" : hour < 18 ? "P" : "N")) out.add(t);
        }
        return out.isEmpty() ? d.times : out;
    }

    private List<Doctor> doctorsOn(String deptId, LocalDate date) {
        List<Doctor> out = new ArrayList<>();
        for (Doctor d : doctors.values()) if (d.deptId.equals(deptId) && works(d, date)) out.add(d);
        return out;
    }

    private static boolean works(Doctor d, LocalDate date) {
        return d.weekdays.contains(String.valueOf(date.getDayOfWeek().getValue()));
    }

    private Dept dept(String id) {
        Dept dept = depts.get(id);
        if (dept == null) throw new Refused("科室不存在");
        return dept;
    }

    private Doctor doctor(String id) {
        Doctor d = doctors.get(id);
        if (d == null) throw new Refused("医生不存在");
        return d;
    }

    private Reg reg(String id) {
        Reg r = regs.get(id);
        if (r == null) throw new Refused("挂号记录不存在");
        return r;
    }

    private Card cardByNo(String cardNo) {
        for (Card card : cards.values()) if (card.cardNo.equals(cardNo)) return card;
        return null;
    }

    /** Today in the JVM's default time zone (the app under test runs in the same JVM). */
    private static LocalDate today() { return LocalDate.now(); }

    /** A yyyyMMdd (or yyyy-MM-dd) date within today+1 .. today+7. */
    private static LocalDate bookingDate(String s) {
        LocalDate date = ymd(s);
        long days = ChronoUnit.DAYS.between(today(), date);
        if (days < 1 || days > 7) throw new Refused("只能预约7天内的号源");
        return date;
    }

    /** A yyyy-MM-dd (or yyyyMMdd) date. */
    private static LocalDate ymd(String s) {
        try {
            return LocalDate.parse(s.replace("-", ""), YMD);
        } catch (DateTimeParseException e) {
            throw new Refused("日期格式不正确");
        }
    }

    /** "上午 下午" for periods [A, P]. */
    private static String periodText(List<String> periods) {
        StringBuilder sb = new StringBuilder();
        for (String p : periods) sb.append(sb.length() == 0 ? "" : " ").append(PERIOD_TEXT[PERIODS.indexOf(p)]);
        return sb.toString();
    }

    private static JSONObject page(Params p, JSONArray all) {
        int size = positive(p.opt("page_size"), 10);
        int no = positive(p.opt("page_no"), 1);
        JSONArray list = new JSONArray();
        long from = (long) (no - 1) * size;
        for (long i = from; i < Math.min(all.length(), from + size); i++) list.put(all.opt((int) i));
        return obj("list", list, "page_no", no, "total_page", Math.max(1, (all.length() + size - 1) / size));
    }

    private static int positive(String s, int otherwise) {
        try {
            int v = Integer.parseInt(s);
            return v > 0 ? v : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    private static JSONObject deptJson(Dept dept) {
        return obj("dept_id", dept.id, "dept_name", dept.name);
    }

    private static JSONObject doctorJson(Doctor d, String clinicTime) {
        return obj("doctor", d.id, "name", d.name, "search_key", d.name + " " + d.title,
                "clinic_label", d.name + " " + d.title, "clinic_id", d.deptId, "clinic_time", clinicTime, "fee", d.fee);
    }

    // ---------------------------------------------------------------- symptom self-check

    private JSONObject areaSymptoms(Params p) {
        int area = number(p.req("class_id"), "部位不存在");
        if (!areas.containsKey(area)) throw new Refused("部位不存在");
        JSONArray list = new JSONArray();
        for (JSONObject s : symptoms.values()) {
            if (s.optInt("area_id") == area) list.put(obj("id", s.optInt("id"), "name", s.optString("name")));
        }
        return obj("list", list);
    }

    private JSONObject symptomQuestions(Params p) {
        JSONObject s = symptoms.get(number(p.req("symptom_id"), "症状不存在"));
        if (s == null) throw new Refused("症状不存在");
        JSONArray list = new JSONArray();
        for (JSONObject q : objects(s.optJSONArray("questions"))) {
            JSONArray options = new JSONArray();
            for (JSONObject o : objects(q.optJSONArray("options"))) options.put(obj("id", o.optInt("id"), "text", o.optString("text")));
            list.put(obj("title", q.optString("title"), "options", options));
        }
        return obj("list", list);
    }

    /**
     * Diseases sharing a symptom with the given ones, by score = 2 x matching symptoms + matching options, then by
     * match = score x 100 / the highest score the disease could reach (rounded down), then by name.
     */
    private JSONObject possibleDiseases(Params p) {
        Set<Integer> given = idSet(p.opt("symptom_id_list"), "请先选择症状");
        if (given.isEmpty()) throw new Refused("请先选择症状");
        String optionList = p.opt("question_option_id_list");
        Set<Integer> chosen = idSet(optionList.isEmpty() ? "[]" : optionList, "问题选项格式不正确");
        List<int[]> ranked = new ArrayList<>();   // {index in diseases, score, match}
        for (int i = 0; i < diseases.size(); i++) {
            Set<Integer> ds = ids(diseases.get(i).optJSONArray("symptoms")), os = ids(diseases.get(i).optJSONArray("options"));
            int most = 2 * ds.size() + os.size();
            ds.retainAll(given);
            os.retainAll(chosen);
            if (ds.isEmpty()) continue;
            int score = 2 * ds.size() + os.size();
            ranked.add(new int[] {i, score, score * 100 / most});
        }
        ranked.sort(Comparator.comparingInt((int[] r) -> -r[1]).thenComparingInt(r -> -r[2])
                .thenComparing(r -> diseases.get(r[0]).optString("name")));
        JSONArray list = new JSONArray();
        for (int[] r : ranked) {
            JSONObject d = diseases.get(r[0]);
            list.put(obj("name", d.optString("name"), "description", d.optString("description"), "match", String.valueOf(r[2])));
        }
        return obj("list", list);
    }

    /** The whole numbers in a JSON array given as text, e.g. "[101,205]"; refuses with `refusal` if it is not one. */
    private static Set<Integer> idSet(String jsonArray, String refusal) {
        try {
            JSONTokener t = new JSONTokener(jsonArray);
            Object array = t.nextValue();
            if (!(array instanceof JSONArray) || t.nextClean() != 0) throw new Refused(refusal);
            return ids((JSONArray) array);
        } catch (JSONException | NumberFormatException e) {
            throw new Refused(refusal);
        }
    }

    /** The array's elements as whole numbers (numbers or numeric strings); none for null. */
    private static Set<Integer> ids(JSONArray a) {
        Set<Integer> out = new HashSet<>();
        for (String s : strings(a)) out.add(Integer.parseInt(s.trim()));
        return out;
    }

    private static int number(String s, String refusal) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Refused(refusal);
        }
    }

    // ---------------------------------------------------------------- encyclopedia, feedback, app version

    /** The entries of that level (1-3) under class_id (the parent's id, "0" for level 1), in seed order. */
    private JSONObject assayClasses(Params p) {
        String level = p.opt("level");
        if (!level.matches("[123]")) throw new Refused("层级不正确");
        String parent = p.opt("class_id").isEmpty() ? "0" : p.opt("class_id");
        JSONArray list = new JSONArray();
        for (JSONObject a : catalogue.values()) {
            if (a.optString("level").equals(level) && a.optString("parent").equals(parent)) list.put(assayJson(a, false));
        }
        return obj("list", list);
    }

    /** A level-3 entry (a test with its explanation). */
    private JSONObject assay(String id) {
        JSONObject a = id.matches("\\d{1,9}") ? catalogue.get(Integer.parseInt(id)) : null;
        if (a == null || a.optInt("level") != 3) throw new Refused("条目不存在");
        return a;
    }

    private static JSONObject assayJson(JSONObject a, boolean withContent) {
        JSONObject o = obj("id", a.optInt("id"), "name", a.optString("name"));
        return withContent ? put(o, "content", a.optString("content")) : o;
    }

    /** Level-3 entries whose name or content contains the keyword (ignoring case), paged. */
    private JSONObject searchAssays(Params p) {
        String keyword = p.opt("keyword").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) throw new Refused("请输入关键字");
        JSONArray all = new JSONArray();
        for (JSONObject a : catalogue.values()) {
            String text = (a.optString("name") + "\n" + a.optString("content")).toLowerCase(Locale.ROOT);
            if (a.optInt("level") == 3 && text.contains(keyword)) all.put(assayJson(a, false));
        }
        return page(p, all);
    }

    private JSONObject feedBack(Params p) {
        String content = p.opt("content");
        String contact = p.opt("contact");
        if (content.isEmpty()) throw new Refused("请输入反馈内容");
        if (!validPhone11(contact) && !contact.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused("请输入正确的邮箱或手机号");
        }
        feedbacks.add(obj("time", LocalDateTime.now().format(MINUTE), "contact", contact, "content", content));
        return null;
    }

    /** The latest version; update "1" if it is newer than the app's version_name. */
    private JSONObject appVersion(Params p) {
        String latest = appVersion.optString("version_name");
        boolean newer = compareVersions(latest, p.req("version_name")) > 0;
        return obj("version_name", latest, "url", appVersion.optString("url"),
                "description", appVersion.optString("description"), "update", newer ? "1" : "0");
    }

    /** Dotted versions compared part by part as numbers (a part's leading digits, none = 0): 1.10 > 1.9, 1.0 = 1.0.0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String u = versionPart(i < x.length ? x[i] : ""), v = versionPart(i < y.length ? y[i] : "");
            int c = u.length() != v.length() ? u.length() - v.length() : u.compareTo(v);
            if (c != 0) return Integer.signum(c);
        }
        return 0;
    }

    /** The part's leading digits without leading zeros ("" for 0), e.g. "07-beta" -> "7". */
    private static String versionPart(String part) {
        return part.trim().replaceFirst("^(\\d*).*$", "$1").replaceFirst("^0+", "");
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

    /**
     * No message leaves the process: the text is kept for lastSms and printed to standard output,
     * so tests read codes and new passwords from here instead of a phone.
     */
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

    private static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
