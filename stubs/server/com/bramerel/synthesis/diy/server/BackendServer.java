/* Stand-in for the app's backend, plus the NetEase SMS send-code call: an HTTP server on this machine with its state
   in memory (users, VIP, goods, coupons, activity, orders, switches, ad and update config, the policy page,
   the service QQ).
   Billing never takes money: an order is paid only when a test calls markOrderPaid, and a user becomes VIP only
   through markOrderPaid or markVip. */
package com.bramerel.synthesis.diy.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import okio.ByteString;

/**
 * Start with {@link #start()}: it listens on a free port of 127.0.0.1 and sets the settings the app reads
 * (system properties diy.baseUrl, diy.rsaPublicKey, diy.signKey). The RSA key pair and the signing secret are
 * made afresh for each server and are known only to it and the app under test.
 * The public fields are the server's configuration; change them between requests.
 */
public final class BackendServer implements Closeable {
    private static final Set<String> ACCOUNT_PATHS =
            Set.of("api/doRegisterOnNew", "api/doLoginOnNew", "api/dologin", "api/doRegister");
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** data of api/switch/getSwitchValueByParam. */
    public final Map<String, Object> switchData =
            map("if_need_vip", false, "payReferer", "", "payMethod", 1, "wxPayMethod", 1);
    /** Reply of api/queryAdIdByPackage: ads closed, no splash ad, no banners. */
    public final Map<String, Object> adConfig =
            map("code", 200, "msg", "", "status", 1, "closeAd", 1, "isShowSplashAd", 1, "adGeneralMode", 5);
    /** obj of api/appIsRenew (appName, versionName, apkUrl, renewContent, isRenew); null means no update. */
    public Map<String, Object> appUpdate;
    /** The VIP products; productKey is the VIP type each grants. */
    public final List<Map<String, Object>> goods = new ArrayList<>(List.of(
            map("id", 1, "accName", "永久会员", "productPrice", "68", "productOriginalPrice", "198", "paperWork", "超值",
                    "isSelect", 1, "productKey", "0", "zPrice", "58", "zPaperWork", "限时特惠"),
            map("id", 2, "accName", "年度会员", "productPrice", "38", "productOriginalPrice", "98", "paperWork", "",
                    "isSelect", 0, "productKey", "1", "zPrice", "28", "zPaperWork", ""),
            map("id", 3, "accName", "月度会员", "productPrice", "18", "productOriginalPrice", "30", "paperWork", "",
                    "isSelect", 0, "productKey", "3", "zPrice", "12", "zPaperWork", "")));
    /** couponList of api/vip/queryActivityConfig; vipType matches a product's productKey. */
    public final List<Map<String, Object>> coupons = new ArrayList<>(List.of(
            map("tableId", 1, "id", 1, "cDown", 30, "notifiType", 1, "retUrl", "", "retContent", "年度会员限时立减",
                    "vipType", "1", "price", "10")));
    /** obj of api/vip/queryActivityConfig (an ActivityConfigModel); null means no activity. */
    public Map<String, Object> activity;
    /** imageUrl of api/vip/queryVipCardConfig; empty shows no promotion. */
    public String vipCardImageUrl = "";
    /** data of api/getServiceQq: the customer-service QQ number. */
    public String serviceQq = "800012345";
    /** Paths answered with a page that is not JSON, as a failing gateway answers. */
    public final Set<String> unreadable = new HashSet<>();

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private final String signKey;
    private final HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private int lastUserId;

    /** A user as the server keeps it; the password is kept as a salted hash of the hash the app sends. */
    public static final class Account {
        public final String id;
        public final String username;
        public final String nickName;
        public final String loginType;
        public int isVip;
        public String vipType = "";
        /** End of a timed VIP in epoch ms; 0 for none or permanent. */
        public long vipUntil;
        public String orderNo = "";
        public int vipTimes;
        private final String salt;
        private String pwdHash;

        Account(String id, String username, String nickName, String loginType, String salt) {
            this.id = id;
            this.username = username;
            this.nickName = nickName;
            this.loginType = loginType;
            this.salt = salt;
        }
    }

    private static final class Order {
        final String code;
        final String userId;
        final Map<String, Object> goods;
        boolean paid;

        Order(String code, String userId, Map<String, Object> goods) {
            this.code = code;
            this.userId = userId;
            this.goods = goods;
        }
    }

    private BackendServer() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        signKey = ByteString.of(random.generateSeed(32)).hex();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start() throws IOException, GeneralSecurityException {
        BackendServer server = new BackendServer();
        System.setProperty("diy.baseUrl", server.baseUrl());
        System.setProperty("diy.rsaPublicKey", Base64.getEncoder().encodeToString(server.keys.getPublic().getEncoded()));
        System.setProperty("diy.signKey", server.signKey);
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    /** The last SMS code sent to the mobile number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Codes of the orders created so far, oldest first. */
    public synchronized List<String> orderCodes() {
        return new ArrayList<>(orders.keySet());
    }

    /** Marks the order paid and gives its user the product's VIP type; false for an unknown order. */
    public synchronized boolean markOrderPaid(String orderCode) {
        Order order = orders.get(orderCode);
        Account account = order == null ? null : byId(order.userId);
        if (account == null) {
            return false;
        }
        order.paid = true;
        grantVip(account, String.valueOf(order.goods.get("productKey")));
        account.orderNo = orderCode;
        return true;
    }

    /** Makes a registered user VIP of the given type ("0" permanent, "1" year, "2" quarter, "3" month). */
    public synchronized void markVip(String username, String vipType) {
        grantVip(accounts.get(username), vipType);
    }

    private void grantVip(Account account, String vipType) {
        int days = Map.of("1", 365, "2", 90).getOrDefault(vipType, 30);
        account.isVip = 1;
        account.vipType = vipType;
        account.vipUntil = "0".equals(vipType) ? 0 : System.currentTimeMillis() + days * DAY;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (ACCOUNT_PATHS.contains(path)) {
            params.replaceAll((name, value) -> decrypt(value));
        }
        Object reply;
        synchronized (this) {
            reply = unreadable.contains(path) ? "<html><body>502 Bad Gateway</body></html>"
                    : route(path, params, exchange.getRequestHeaders().getFirst("CheckSum"));
        }
        byte[] body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> p, String smsCheckSum) {
        switch (path) {
            case "api/queryAdIdByPackage":
                return adConfig;
            case "api/switch/getSwitchValueByParam":
                return map("code", 200, "msg", "", "data", switchData);
            case "api/appIsRenew":
                return appUpdate == null ? map("code", 201, "msg", "已是最新版本") : map("code", 200, "msg", "", "obj", appUpdate);
            case "api/getPolicyInfo":
                return map("code", 200, "msg", "", "obj", map("id", 1, "pageUrl", "policy/privacy.html"));
            case "policy/privacy.html":
                return "<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body><h3>隐私政策</h3>"
                        + "<p>本应用只在您登录、开通会员时向服务器发送账号信息，图片只在本机处理。</p></body></html>";
            case "api/getServiceQq":
                return map("code", 200, "msg", "", "data", serviceQq);
            case "api/vip/queryVipCardConfig":
                return map("code", 200, "msg", "", "obj", map("imageUrl", vipCardImageUrl));
            case "api/doRegisterOnNew":
            case "api/doRegister":
                return register(p);
            case "api/doLoginOnNew":
            case "api/dologin":
                return login(p);
            case "api/userIsVip": {
                Account account = byId(p.get("userId"));
                return account == null ? map("code", -1, "msg", "用户不存在") : map("code", 200, "msg", "", "obj", userJson(account));
            }
            case "api/delAccount": {
                Account account = checked(p.get("username"), p.get("password"));
                if (account == null) {
                    return map("code", 0, "msg", "账号或密码错误");
                }
                accounts.remove(account.username);
                return map("code", 200, "msg", "注销成功");
            }
            case "api/updatePwd": {
                Account account = checked(p.get("username"), p.get("pwd"));
                if (account == null || isEmpty(p.get("newPwd"))) {
                    return map("code", 0, "msg", "账号或密码错误");
                }
                account.pwdHash = hash(account.salt, p.get("newPwd"));
                return map("code", 200, "msg", "修改成功");
            }
            case "api/queryVipPriceByKey":
                return map("code", 200, "msg", "", "obj", goods, "isWechatAppPay", 1, "isAliAppPay", 1);
            case "api/vip/queryActivityConfig":
                return map("code", 200, "msg", "", "obj", activity, "couponList", coupons);
            case "wxPayOnConfig/createOrderOnPackageName":
                return createOrder(p) == null ? map("code", 0, "msg", "下单失败")
                        : map("code", 200, "msg", "", "data", map("appId", "YOUR_WECHAT_APP_ID",
                        "partnerId", "YOUR_WECHAT_PARTNER_ID", "prepayId", "prepay_" + p.get("code"),
                        "packageValue", "Sign=WXPay", "nonceStr", ByteString.of(random.generateSeed(16)).hex(),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
            case "wxPayOnConfig/viewNewOnLoading": {
                Order order = createOrder(p);
                return order == null ? "<html><body><h3>订单参数错误</h3></body></html>"
                        : "<html><head><meta charset=\"utf-8\"></head><body><h3>" + order.goods.get("accName")
                        + "</h3><p>订单号：" + order.code + "</p><p>金额：¥" + order.goods.get("productPrice")
                        + "</p><p>状态：待支付</p></body></html>";
            }
            case "wxPayOnConfig/queryOrderStatusOnPackageName": {
                Order order = orders.get(p.get("orderCode"));
                return order == null ? map("code", 0, "msg", "订单不存在")
                        : map("code", 200, "msg", "", "data", map("trade_state", order.paid ? "SUCCESS" : "NOTPAY"));
            }
            case "orderApi/getOrderStatus": {
                Order order = orders.get(p.get("orderNo"));
                return map("code", 200, "msg", "", "data", order == null ? 0 : order.paid ? 2 : 1);
            }
            case "sms/sendcode.action":
                return sendSmsCode(p.get("mobile"), p.get("codeLen"), smsCheckSum);
            default:
                return null;
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        String username = p.get("username");
        if (isEmpty(username) || isEmpty(p.get("pwd"))) {
            return map("code", 0, "msg", "账号或密码不能为空");
        }
        if (accounts.containsKey(username)) {
            return map("code", 1, "msg", "账号已存在");
        }
        String nickName = isEmpty(p.get("nickName")) ? username : p.get("nickName");
        String loginType = isEmpty(p.get("loginType")) ? "1" : p.get("loginType");
        Account account = new Account(String.valueOf(++lastUserId), username, nickName, loginType,
                ByteString.of(random.generateSeed(16)).hex());
        account.pwdHash = hash(account.salt, p.get("pwd"));
        accounts.put(username, account);
        return accountReply(account);
    }

    private Map<String, Object> login(Map<String, String> p) {
        if (!accounts.containsKey(p.get("username"))) {
            return map("code", 0, "msg", "账号不存在");
        }
        Account account = checked(p.get("username"), p.get("pwd"));
        return account == null ? map("code", 0, "msg", "密码错误") : accountReply(account);
    }

    /** The account reply: the user as JSON text in data, and its signature in objKey. */
    private Map<String, Object> accountReply(Account account) {
        String data = gson.toJson(userJson(account));
        return map("code", 200, "msg", "", "data", data,
                "objKey", ByteString.encodeUtf8(data).hmacSha256(ByteString.encodeUtf8(signKey)).hex());
    }

    private Map<String, Object> userJson(Account account) {
        long left = account.vipUntil - System.currentTimeMillis();
        if (account.isVip == 1 && account.vipUntil > 0 && left <= 0) {
            account.isVip = 0;
            account.vipType = "";
            account.vipUntil = 0;
        }
        String vipDay = account.isVip == 1 && account.vipUntil > 0 ? String.valueOf((left + DAY - 1) / DAY) : "";
        return map("id", account.id, "username", account.username, "nickName", account.nickName,
                "loginType", account.loginType, "isVip", account.isVip, "vipType", account.vipType,
                "vipDay", vipDay, "orderNo", account.orderNo, "vipTimes", account.vipTimes);
    }

    private Order createOrder(Map<String, String> p) {
        String code = p.get("code");
        Map<String, Object> product = goods.stream()
                .filter(item -> String.valueOf(item.get("id")).equals(p.get("vipPriceId"))).findFirst().orElse(null);
        if (isEmpty(code) || product == null || byId(p.get("userid")) == null) {
            return null;
        }
        return orders.computeIfAbsent(code, c -> new Order(c, p.get("userid"), product));
    }

    private Map<String, Object> sendSmsCode(String mobile, String codeLen, String checkSum) {
        // Only a non-empty CheckSum header is required here, while NetEase's service checks it
        // against the SHA1 of the app secret with the Nonce and CurTime headers.
        if (mobile == null || !mobile.matches("\\d{11}") || isEmpty(checkSum)) {
            return map("code", 414, "msg", "", "desc", "参数错误");
        }
        StringBuilder code = new StringBuilder();
        // Without codeLen the code has 6 digits, any length is used as given, and non-numeric text
        // throws NumberFormatException; NetEase defaults to 4 digits, allows 4 to 10 and accepts a
        // caller's own authCode, which is ignored here.
        for (int i = isEmpty(codeLen) ? 6 : Integer.parseInt(codeLen); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(mobile, code.toString());
        return map("code", 200, "msg", "", "desc", "", "obj", code.toString());
    }

    private Account checked(String username, String pwdHash) {
        Account account = username == null ? null : accounts.get(username);
        return account != null && pwdHash != null && account.pwdHash.equals(hash(account.salt, pwdHash)) ? account : null;
    }

    private Account byId(String id) {
        for (Account account : accounts.values()) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    private static String hash(String salt, String pwd) {
        return ByteString.encodeUtf8(salt + pwd).sha256().hex();
    }

    /** Undoes RsaEncryptor.encrypt; null when the value does not decrypt. */
    private String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] input = Base64.getDecoder().decode(value);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < input.length; i += 256) {
                byte[] block = cipher.doFinal(input, i, Math.min(256, input.length - i));
                plain.write(block, 0, block.length);
            }
            return plain.toString(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> result = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            result.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            result.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return result;
    }
}
