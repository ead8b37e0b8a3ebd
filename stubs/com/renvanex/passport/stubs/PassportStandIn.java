/*
 * Stand-in for the passport servers, which can't be had here: the security centre, the
 * registration server and the real-name server. It is not the real service but one small HTTP
 * server, started in-process on 127.0.0.1 and reached as the system proxy (http.proxyHost and
 * http.proxyPort, which SystemUtil.getProxy reads), so every request arrives with its absolute
 * URL and is dispatched on the path; a request for the security centre or the registration
 * server that does not ask for HTTPS is refused. It keeps accounts, SMS sessions, bindings and
 * real-name records in memory and computes every answer from the request and that state. What a
 * person gets out of band (an SMS code, the key mailed to an e-mail, a captcha's text) goes to
 * its log and its outbox. Login happens elsewhere, so ticket() hands out a login ticket.
 */
package com.renvanex.passport.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.json.JSONObject;

public class PassportStandIn implements HttpHandler {
    private static final String SIGNATURE_SALT = "YOUR_SIGNATURE_SALT";
    private static final Object[] NONE = {};

    /** The latest message to each recipient: a mobile, an e-mail, or a captcha's session key. */
    public final Map<String, String> outbox = new ConcurrentHashMap<String, String>();
    /** The registration server's captcha policy; off unless a caller turns it on. */
    public volatile boolean captchaRequired;

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // by sndaId
    private final Map<String, String> captchas = new HashMap<String, String>(); // sessionKey: text, "" when none
    private final Map<String, Sms> smsSessions = new HashMap<String, Sms>();
    private final Map<String, String> emailKeys = new HashMap<String, String>(); // emailSessionKey: e-mail
    private final Map<String, String> queryKeys = new HashMap<String, String>(); // querySessionKey: sndaId target
    private final Map<String, String> tickets = new HashMap<String, String>(); // ticket: login name
    private final Map<String, String[]> realNames = new HashMap<String, String[]>(); // UserName: sdid, role, card
    private int nextId = 100001;

    private static class Account {
        String sndaId, name, password, ptId;
        Binding mobile, email;
    }

    private static class Binding {
        String target, fromId, verifyType, time, ip;
        boolean login;
    }

    private static class Sms {
        String mobile, code;
        boolean validated;
    }

    private PassportStandIn(HttpServer server) {
        this.server = server;
        server.createContext("/", this);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1 and makes it the system HTTP proxy. */
    public static PassportStandIn start() throws IOException {
        PassportStandIn standIn = new PassportStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
        return standIn;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** A login made elsewhere: a ticket for an account's name, or its login mobile or e-mail. */
    public synchronized String ticket(String login, String password) {
        Account account = byLogin(login);
        if (account == null || !account.password.equals(password)) {
            return null;
        }
        String ticket = "ST-" + newKey();
        tickets.put(ticket, login);
        return ticket;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            reply = answer(exchange);
            if (reply == null) {
                status = 404;
                reply = "no such path";
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> raw = new TreeMap<String, String>();
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                raw.put(pair.substring(0, eq), pair.substring(eq + 1));
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            JSONObject data = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getJSONObject("data");
            for (Iterator<String> keys = data.keys(); keys.hasNext();) {
                String key = keys.next();
                q.put(key, URLDecoder.decode(data.getString(key), "UTF-8"));
            }
        }
        // Only the real-name server is reached over plain HTTP; the others take HTTPS alone.
        boolean rightScheme = "https".equals(exchange.getRequestURI().getScheme()) || path.startsWith("/index.php/");
        String refusal = rightScheme ? refusal(raw, q) : "请使用HTTPS";
        if (refusal != null) {
            return path.startsWith("/user/") ? registration(1, refusal) : center(1, refusal, NONE);
        }
        return dispatch(path, q);
    }

    private String refusal(Map<String, String> raw, Map<String, String> q) throws Exception {
        String signature = raw.remove("signature");
        if (signature != null) {
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> pair : raw.entrySet()) {
                plain.append(pair.getKey()).append('=').append(pair.getValue());
            }
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(plain.append(SIGNATURE_SALT).toString().getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new BigInteger(1, digest)).equals(signature)) {
                return "签名错误";
            }
        }
        for (String key : new String[] { "appId", "appid" }) {
            if (q.containsKey(key) && (q.get(key).isEmpty() || "null".equals(q.get(key)))) {
                return "缺少应用ID";
            }
        }
        return null;
    }

    private String dispatch(String path, Map<String, String> q) {
        Account account = accounts.get(q.get("sndaId"));
        boolean phone = path.contains("Phone");
        String target = q.get(phone ? "mobile" : "email");
        switch (path) {
        case "/user/validate-code.json": {
            String key = newKey();
            captchas.put(key, captchaRequired ? digits(4) : "");
            if (!captchaRequired) {
                return registration(0, "", "sessionKey", key, "isNeedValidateCode", false);
            }
            send(key, captchas.get(key));
            return registration(0, "", "sessionKey", key, "isNeedValidateCode", true,
                    "imgSrc", "https://reguser.passport.example/captcha/" + key + ".png");
        }
        case "/user/register/quick.json": {
            Account created = newAccount(null, "pw" + digits(6));
            return registration(0, "", "bfAccount", created.name, "password", created.password,
                    "sndaId", created.sndaId, "ptId", created.ptId);
        }
        case "/user/register/username.json": {
            String text = captchas.get(q.get("sessionKey"));
            if (text == null) {
                return registration(2, "注册会话已失效");
            }
            if (!text.isEmpty() && !text.equals(q.get("validateCode"))) {
                return registration(3, "图片验证码错误");
            }
            if (taken("username", q.get("userName"))) {
                return registration(4, "用户名已存在");
            }
            captchas.remove(q.get("sessionKey"));
            Account created = newAccount(q.get("userName"), q.get("password"));
            return registration(0, "", "sndaId", created.sndaId, "username", created.name);
        }
        case "/user/existence/username":
        case "/user/existence/mobile":
        case "/user/existence/email": {
            String kind = path.substring(path.lastIndexOf('/') + 1);
            String input = q.get("username");
            if (!taken(kind, input)) {
                return registration(0, "", "existing", false);
            }
            List<String> names = new ArrayList<String>();
            for (int i = 1; names.size() < 3; i++) {
                if (!taken(kind, input + i)) {
                    names.add(input + i);
                }
            }
            return registration(0, "", "existing", true, "recommendNames", String.join(",", names));
        }
        case "/cas/validate.signature": {
            String login = tickets.remove(q.get("ticket"));
            Account user = login == null ? null : byLogin(login);
            if (user == null) {
                return center(11, "登录票据无效", NONE);
            }
            int userIdType = user.name.equals(login) ? 0 : user.mobile != null && login.equals(user.mobile.target) ? 1 : 2;
            return center(0, "", NONE, "sndaId", user.sndaId, "displayAccount", user.name, "inputUserId", login,
                    "userIdType", userIdType, "loginType", 1, "mobileBindFlag", user.mobile == null ? 0 : 1,
                    "emailBindFlag", user.email == null ? 0 : 1, "ekeyBindFlag", 0, "ecardBindFlag", 0);
        }
        case "/msc/info/sendCode": {
            String mobile = q.get("mobile");
            if (mobile == null) {
                Account owner = byLogin(q.get("loginAccount"));
                if (owner == null || owner.mobile == null) {
                    return center(21, "该账号未绑定手机", NONE);
                }
                mobile = owner.mobile.target;
            }
            Sms sms = new Sms();
            sms.mobile = mobile;
            sms.code = digits(6);
            String key = newKey();
            smsSessions.put(key, sms);
            send(mobile, sms.code);
            return center(0, "", pairs("smsSessionKey", key));
        }
        case "/msc/info/validCode": {
            Sms sms = smsSessions.get(q.get("smsSessionKey"));
            if (sms == null) {
                return center(22, "", NONE); // an unknown session has no message: the client says it expired
            }
            if (!sms.code.equals(q.get("vcode"))) {
                return center(23, "短信验证码错误", NONE);
            }
            sms.validated = true;
            return center(0, "", NONE);
        }
        case "/msc/info/querySndaIdByPhone": {
            if (!validated(q.get("smsSessionKey"), q.get("mobile"))) {
                return center(24, "短信验证码未通过校验", NONE);
            }
            List<String> names = new ArrayList<String>();
            for (Account each : accounts.values()) {
                if (each.mobile != null && each.mobile.target.equals(q.get("mobile"))) {
                    names.add(each.name);
                }
            }
            return center(0, "", pairs("bfAccount", names));
        }
        case "/msc/user/newModifyPwd": {
            Account user = byName(q.get("username"));
            if (user == null || !user.password.equals(q.get("oldPwd"))) {
                return center(41, "用户名或密码错误", NONE);
            }
            user.password = q.get("newPwd");
            return center(0, "", NONE);
        }
        case "/index.php/v1/ext/Woa/setRealNameInfo": {
            if (q.get("IDCard") == null || !q.get("IDCard").matches("\\d{17}[\\dX]")) {
                return center(51, "身份证号码格式错误", NONE);
            }
            realNames.put(q.get("UserName"), new String[] { q.get("UserSdid"), q.get("RoleID"), q.get("IDCard") });
            return center(0, "", NONE);
        }
        case "/index.php/v1/ext/Woa/queryRealNameInfo": {
            String[] record = realNames.get(q.get("UserName"));
            if (record == null) {
                return center(52, "未实名认证", NONE);
            }
            return center(0, "", pairs("Content", record[1] + "|" + record[2]));
        }
        }
        // The rest act on one account's mobile or e-mail.
        if (!path.startsWith("/msc/") && !path.startsWith("/authen/")) {
            return null;
        }
        if (account == null) {
            return center(31, "账号不存在", NONE);
        }
        Binding bound = phone ? account.mobile : account.email;
        switch (path) {
        case "/msc/info/bindPhoneNew":
        case "/msc/info/bindEmailNew": {
            if (phone && !validated(q.get("smsSessionKey"), target)) {
                return center(32, "短信验证码未通过校验", NONE);
            }
            Binding binding = new Binding();
            binding.target = target;
            binding.fromId = q.get("appId");
            binding.verifyType = phone ? "sms" : "email";
            binding.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            binding.ip = q.get("clientIp");
            if (phone) {
                account.mobile = binding;
            } else {
                account.email = binding;
                String key = newKey();
                emailKeys.put(key, target);
                send(target, key);
            }
            return center(0, "", NONE);
        }
        case "/msc/info/unbindPhone":
        case "/msc/info/unbindEmail":
            if (bound == null) {
                return center(33, "未绑定", NONE);
            }
            if (phone) {
                account.mobile = null;
            } else {
                account.email = null;
            }
            return center(0, "", NONE);
        case "/authen/realInfoPhone/query":
        case "/authen/realInfoEmail/query": {
            if (bound == null) {
                return center(0, "", pairs("sndaId", account.sndaId));
            }
            String kind = phone ? "phone" : "email";
            return center(0, "", pairs("p" + kind, bound.target, "pfromId", bound.fromId,
                    "pverifyType", bound.verifyType, "pvaliDateTime", bound.time, "peffectTime", bound.time,
                    "plastUpdateIp", bound.ip, "v" + kind, "", "vfromId", "", "vverifyType", "",
                    "vvalidateTime", "", "veffectTime", "", "vlastUpdateIp", ""));
        }
        case "/msc/user/querybindLoginPhoneStatus":
        case "/msc/user/querybindLoginEmailStatus": {
            if (bound == null || !bound.target.equals(target)) {
                return center(34, "账号未绑定" + target, NONE);
            }
            String key = newKey();
            queryKeys.put(key, account.sndaId + " " + target);
            return center(0, "", NONE, "querySessionKey", key);
        }
        case "/msc/user/bindLoginPhone":
        case "/msc/user/bindLoginEmail": {
            if (bound == null || !(account.sndaId + " " + target).equals(queryKeys.get(q.get("querySessionKey")))) {
                return center(35, "查询会话已失效", NONE);
            }
            if (phone ? !validated(q.get("smsSessionKey"), target) : !target.equals(emailKeys.get(q.get("emailSessionKey")))) {
                return center(36, "验证会话未通过校验", NONE);
            }
            queryKeys.remove(q.get("querySessionKey"));
            bound.login = true;
            return center(0, "", NONE);
        }
        }
        return null;
    }

    private Account newAccount(String name, String password) {
        Account account = new Account();
        int id = nextId++;
        account.sndaId = String.valueOf(id);
        account.name = name == null ? "pp" + id : name;
        account.password = password;
        account.ptId = "pt" + id;
        accounts.put(account.sndaId, account);
        return account;
    }

    private Account byName(String name) {
        for (Account account : accounts.values()) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }

    private Account byLogin(String login) {
        for (Account account : accounts.values()) {
            if (account.name.equals(login) || logsIn(account.mobile, login) || logsIn(account.email, login)) {
                return account;
            }
        }
        return null;
    }

    private static boolean logsIn(Binding binding, String login) {
        return binding != null && binding.login && binding.target.equals(login);
    }

    private boolean taken(String kind, String input) {
        for (Account account : accounts.values()) {
            Binding binding = "mobile".equals(kind) ? account.mobile : account.email;
            if ("username".equals(kind) ? account.name.equals(input) : binding != null && binding.target.equals(input)) {
                return true;
            }
        }
        return false;
    }

    private boolean validated(String smsSessionKey, String mobile) {
        Sms sms = smsSessions.get(smsSessionKey);
        return sms != null && sms.validated && sms.mobile.equals(mobile);
    }

    private void send(String to, String text) {
        outbox.put(to, text);
        System.out.println("[passport stand-in] to " + to + ": " + text);
    }

    private String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Security-centre and real-name replies; top holds fields that stand beside data. */
    private static String center(int code, String message, Object[] data, Object... top) {
        return json(concat(pairs("return_code", code, "return_message", message, "data", data), top));
    }

    /** Registration replies, with their fields at the top level. */
    private static String registration(int status, String message, Object... fields) {
        return json(concat(pairs("status", status, "message", message), fields));
    }

    private static Object[] pairs(Object... pairs) {
        return pairs;
    }

    private static Object[] concat(Object[] head, Object[] tail) {
        return Stream.concat(Arrays.stream(head), Arrays.stream(tail)).toArray();
    }

    private static String json(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i > 0 ? "," : "").append('"').append(pairs[i]).append("\":").append(value(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    /** HttpHelper URL-decodes the whole body, so each text value goes out URL-encoded. */
    private static String value(Object value) {
        if (value instanceof Object[]) {
            return json((Object[]) value);
        }
        if (value instanceof Collection) {
            List<String> items = new ArrayList<String>();
            for (Object item : (Collection<?>) value) {
                items.add(value(item));
            }
            return "[" + String.join(",", items) + "]";
        }
        if (value == null || value instanceof String) {
            return "\"" + URLEncoder.encode(value == null ? "" : (String) value, StandardCharsets.UTF_8) + "\"";
        }
        return String.valueOf(value);
    }
}
