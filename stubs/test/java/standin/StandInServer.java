package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's servers: the ELNETEC auth server, the platform server (key, products,
 * orders, WeChat pay parameters, version), the PD account server (open login, certification),
 * WeChat's API server (sns/userinfo), the MBI event log, the COS file store and the web pages.
 * One loopback HTTP server on port 18567, the port the config files name. Every answer is computed
 * from the request, from what earlier requests stored (files, certified accounts, the DES key) and
 * from the goods data file standin/goods.json.
 *
 * Chosen WeChat auth codes: "10112608" gives the forbidden reply, "10112609" the certification
 * reply until that account is certified, a code starting with "fail" a failed open login, one
 * containing "noreal" an account without real name, "minor" a minor, "refuse" a token that the
 * auth server refuses. Game order ids starting with "fail" fail at order creation.
 */
public class StandInServer {
    public static final int PORT = 18567;
    private static StandInServer instance;

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile int lowestVersion;
    public volatile boolean verbose;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> certified = new ConcurrentHashMap<>();
    private final JSONArray goods;
    private volatile String desKey;

    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() throws Exception {
        JSONObject data = new JSONObject(new String(read(getClass().getResourceAsStream("goods.json")), StandardCharsets.UTF_8));
        goods = data.getJSONArray("goods");
        lowestVersion = Integer.getInteger("standin.lowestVersion", data.getInt("lowest_version"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8);
            String line = ex.getRequestMethod() + " " + path + (path.startsWith("/cos/") ? "" : " " + text);
            requests.add(line);
            if (verbose) {
                System.out.println("server: " + line);
            }
            JSONObject in = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            if (path.startsWith("/cos/")) {
                cos(ex, path, body);
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "<html><body>" + path + "</body></html>");
            } else {
                Object answer = answer(path, in, query(ex.getRequestURI().getRawQuery()));
                send(ex, answer == null ? 404 : 200, answer == null ? "{\"code\":404}" : answer.toString());
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "{\"code\":500,\"message\":\"" + e + "\"}");
            } catch (Exception ignored) {
            }
        }
    }

    private Object answer(String path, JSONObject in, Map<String, String> query) throws Exception {
        switch (path) {
            case "/auth": {
                String token = in.optString("token");
                if (token.isEmpty() || token.equals("errorToken") || token.contains("refuse")) {
                    return new JSONObject().put("state", 2);
                }
                String userId = in.optString("userid");
                JSONObject data = new JSONObject().put("userID", (userId.hashCode() & 0xffff) + 1).put("username", "fs_" + userId)
                        .put("sdkUserID", userId).put("sdkUsername", in.optString("nickname")).put("token", md5("auth" + token))
                        .put("extension", in.optString("channel_id")).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("roles", md5(userId + token));
                return new JSONObject().put("state", 1).put("data", data);
            }
            case "/platform/key":
                if (in.optString("channel_id").isEmpty()) {
                    return new JSONObject().put("code", 0).put("message", "缺少渠道号");
                }
                desKey = md5(in.optString("channel_id") + in.optString("device_id")).substring(0, 8);
                return new JSONObject().put("code", 1).put("key", desKey);
            case "/platform/products":
                if (in.optString("channel_id").isEmpty()) {
                    return new JSONObject().put("code", 0).put("message", "缺少渠道号");
                }
                return new JSONObject().put("code", 1).put("data", goods);
            case "/platform/order": {
                JSONObject item = goodsByRegisterId(in.optString("goods_register_id"));
                String gameOrderId = in.optString("game_order_id");
                if (item == null || item.getDouble("goods_price") != in.optDouble("goods_price") || gameOrderId.startsWith("fail")) {
                    return des(new JSONObject().put("code", "0").put("message", "订单创建失败").toString());
                }
                return new JSONObject().put("code", 1).put("order_id", "PD" + md5(in.optString("userid") + gameOrderId).substring(0, 16));
            }
            case "/platform/wxpay": {
                String orderId = in.optString("order_id");
                if (orderId.isEmpty()) {
                    return new JSONObject().put("code", 0).put("message", "缺少订单号");
                }
                String nonce = md5(orderId).substring(0, 16);
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // WeChat's app pay sign is an uppercase MD5 over the sorted appid, noncestr,
                // package, partnerid, prepayid and timestamp pairs plus the merchant key. Here
                // sign is only the uppercase MD5 of order id, nonce and timestamp, and prepayid is
                // derived from the order id instead of coming from a WeChat unified order.
                return new JSONObject().put("code", 1).put("appid", in.optString("appid")).put("partnerid", "1900000109")
                        .put("prepayid", "wx" + md5("prepay" + orderId)).put("package", "Sign=WXPay").put("noncestr", nonce)
                        .put("timestamp", timestamp).put("sign", md5(orderId + nonce + timestamp).toUpperCase());
            }
            case "/platform/version":
                return new JSONObject().put("code", 1).put("lowest_version", lowestVersion);
            case "/pd/openlogin":
                return openLogin(in.optString("code"));
            case "/pd/certification":
                return certification(in);
            case "/sns/userinfo": {
                String openId = query.getOrDefault("openid", "");
                // WeChat checks the access token against the tokens it issued. Here a token passes
                // only when it equals otk_ followed by the openid's text after oid_, so oid_abc
                // needs otk_abc.
                if (!openId.startsWith("oid_") || !("otk_" + openId.substring(4)).equals(query.get("access_token"))) {
                    return new JSONObject().put("errcode", 40003).put("errmsg", "invalid openid");
                }
                // WeChat's sns/userinfo also returns fields such as sex, province, city, country,
                // headimgurl, privilege and unionid. This answer gives only openid and a nickname,
                // which is the openid without its oid_ prefix.
                return new JSONObject().put("openid", openId).put("nickname", openId.substring(4));
            }
            case "/mbi":
                return new JSONObject().put("code", 0);
            default:
                return null;
        }
    }

    private JSONObject openLogin(String code) throws Exception {
        if (code.equals("10112608")) {
            return new JSONObject().put("code", 10112608).put("message", "该账号已被禁止登录")
                    .put("data", new JSONObject().put("token", "tk_" + code).put("userid", "u_" + code));
        }
        if (code.equals("10112609") && !certified.containsKey(code)) {
            return new JSONObject().put("code", 10112609).put("message", "请先完成实名认证").put("data",
                    new JSONObject().put("open_id", "oid_" + code).put("open_token", "otk_" + code).put("certification_flag", "1"));
        }
        if (code.isEmpty() || code.startsWith("fail")) {
            return new JSONObject().put("code", 10110001).put("message", "授权码无效").put("data", new JSONObject());
        }
        String aas = certified.containsKey(code) ? certified.get(code) : code.contains("minor") ? "1" : "0";
        JSONObject data = new JSONObject().put("token", "tk_" + code).put("userid", "u_" + code).put("open_id", "oid_" + code)
                .put("open_token", "otk_" + code).put("idcard", "").put("isRealName", code.contains("noreal") && !certified.containsKey(code) ? "0" : "1")
                .put("create", String.valueOf(System.currentTimeMillis() / 1000)).put("isAdUser", "0").put("certificate", "")
                .put("aas", aas).put("id_token", md5("id" + code)).put("millsec", String.valueOf(System.currentTimeMillis()));
        return new JSONObject().put("code", 0).put("message", "登录成功").put("data", data);
    }

    private JSONObject certification(JSONObject in) throws Exception {
        String account = in.optString("open_id").replaceFirst("^(oid_|u_)", "");
        String idcard = in.optString("idcard");
        if (in.optString("name").trim().isEmpty()) {
            return new JSONObject().put("code", 10120001).put("message", "请输入真实姓名");
        }
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return new JSONObject().put("code", 10120002).put("message", "身份证号码格式错误");
        }
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idcard.substring(6, 10));
        String aas = age < 18 ? "1" : "0";
        certified.put(account, aas);
        return new JSONObject().put("code", 0).put("message", "实名认证成功").put("data", new JSONObject().put("isRealName", "1").put("aas", aas));
    }

    private void cos(HttpExchange ex, String path, byte[] body) throws Exception {
        if (ex.getRequestMethod().equals("GET")) {
            byte[] file = files.get(path);
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) {
                ex.getResponseBody().write(file);
            }
            ex.close();
            return;
        }
        String sign = ex.getRequestHeaders().getFirst("Authorization");
        if (sign == null || sign.isEmpty()) {
            send(ex, 403, new JSONObject().put("code", 403).put("message", "签名无效").toString());
            return;
        }
        files.put(path, body);
        String url = "http://127.0.0.1:" + PORT + path;
        send(ex, 200, new JSONObject().put("code", 0).put("data", new JSONObject().put("access_url", url)
                .put("source_url", url).put("url", url + "?sign=" + md5(sign))).toString());
    }

    private JSONObject goodsByRegisterId(String id) throws Exception {
        for (int i = 0; i < goods.length(); i++) {
            if (goods.getJSONObject(i).getString("goods_register_id").equals(id)) {
                return goods.getJSONObject(i);
            }
        }
        return null;
    }

    private String des(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec((desKey == null ? "00000000" : desKey).getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
