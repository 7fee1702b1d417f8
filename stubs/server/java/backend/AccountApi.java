// Part of the stand-in for the app's backend: login, SMS codes, the member, start-up data, messages, VIP prices and orders.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static backend.Store.s;

/** Calls about the signed-in member's account. */
class AccountApi {
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Store st, Map<String, Route> routes) {
        this.st = st;
        routes.put("/account/login", this::login);
        routes.put("/sendPhoneCode", this::sendCode);
        routes.put("/checkPhoneCode", this::checkCode);
        routes.put("/account/update", this::update);
        routes.put("/image/upload", r -> {
            BackendServer.Upload file = r.files.get("file");
            if (file == null) throw new Fail(400, "请选择图片");
            r.msg = "上传成功";
            return st.keep(file, st.id("i"));
        });
        routes.put("/member/detail", r -> st.memberView(r.member, true));
        routes.put("/member/*", this::member);
        routes.put("/startup/advertise", r -> st.seed.get("adverts"));
        routes.put("/startup/guide", r -> st.seed.get("guides"));
        routes.put("/lastVersion", r -> st.seed.get("version"));
        routes.put("/notice", r -> Store.newest(st.notices, "createAt", n -> true));
        routes.put("/notification/list", this::messages);
        routes.put("/notification/handle", this::handleMessages);
        routes.put("/feedback/save", this::feedback);
        routes.put("/vip/price/select", this::vipPrices);
        routes.put("/order/balance", this::balance);
        routes.put("/order/valid/phone", this::validPhone);
        routes.put("/order/save", this::saveOrder);
        routes.put("/order/pay", this::pay);
        routes.put("/order/history/consume", r -> history(r, st.consumes, "name"));
        routes.put("/order/history/recharge", r -> history(r, st.recharges, "payName"));
    }

    private Object login(Req r) {
        JsonObject m = Store.find(st.members, "phone", r.need("phone", "请输入手机号"));
        if (m == null) throw new Fail(400, "该手机号未注册");
        if (!s(m, "password").equals(r.str("password"))) throw new Fail(400, "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, s(m, "memberId"));
        m.addProperty("token", token);
        m.addProperty("lastLoginTime", Store.now());
        r.msg = "登录成功";
        return st.memberView(m, true);
    }

    /** The SMS gateway stand-in: a random 6-digit code, printed to the log and kept for checkPhoneCode / lastCode. */
    private Object sendCode(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(phone, code);
        System.out.println("[SMS stand-in] to " + phone + ": 验证码 " + code);
        r.msg = "验证码已发送";
        return null;
    }

    private Object checkCode(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!r.need("code", "请输入验证码").equals(st.codes.get(phone))) throw new Fail(400, "验证码错误");
        r.msg = "验证成功";
        return null;
    }

    /** Changes what the call sends: avatar, nickName (the userName), title, password, phone. */
    private Object update(Req r) {
        JsonObject m = r.member;
        if (r.params.has("phone")) {
            String phone = r.need("phone", "请输入手机号");
            JsonObject other = Store.find(st.members, "phone", phone);
            if (other != null && other != m) throw new Fail(400, "该手机号已被使用");
            m.addProperty("phone", phone);
        }
        if (r.params.has("password")) m.addProperty("password", r.need("password", "请输入密码"));
        if (r.params.has("avatar")) m.addProperty("avatar", r.str("avatar"));
        if (r.params.has("nickName")) m.addProperty("userName", r.str("nickName"));
        if (r.params.has("title")) m.addProperty("title", r.str("title"));
        r.msg = "修改成功";
        return null;
    }

    /** Someone's card; a view of a member's own card counts for members without a company. */
    private Object member(Req r) {
        JsonObject m = st.member(r.arg);
        st.seen(r.member, "m:" + r.arg, "company-card");
        return st.memberView(m, false);
    }

    private Object messages(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : Store.newest(st.messages, "createAt", m -> mine(r, m) && Store.like(r.str("keyword"), m, "title", "content"))) {
            rows.add(Store.pick(m, "id,title,createAt,content,readed"));
        }
        return st.pages(rows, r);
    }

    /** type "delete" removes, type "read" marks read, the member's messages in ids. */
    private Object handleMessages(Req r) {
        String type = r.str("type"), ids = r.need("ids", "请选择消息");
        if ("delete".equals(type)) {
            Store.remove(st.messages, "id", ids, m -> mine(r, m));
            r.msg = "删除成功";
        } else if ("read".equals(type)) {
            for (JsonObject m : st.messages) {
                if (mine(r, m) && (ids.equals("*") || ("," + ids.replace(" ", "") + ",").contains("," + s(m, "id") + ","))) m.addProperty("readed", "1");
            }
        } else {
            throw new Fail(400, "不支持的操作：" + type);
        }
        return null;
    }

    private static boolean mine(Req r, JsonObject o) {
        return s(o, "memberId").equals(r.me());
    }

    private Object feedback(Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("memberId", r.me());
        f.addProperty("content", r.need("content", "请输入意见反馈内容"));
        f.addProperty("createTime", Store.now());
        st.feedbacks.add(f);
        r.msg = "感谢您的反馈";
        return new JsonArray();
    }

    /** The packages of the member's own type: a person (type 1) the personal grade, a company member the company grades. */
    private Object vipPrices(Req r) {
        JsonArray a = new JsonArray();
        boolean person = "1".equals(s(r.member, "type"));
        for (JsonObject v : st.vipPrices) {
            if (person == "MEMBER_VIP".equals(s(v, "grade"))) a.add(Store.pick(v, "vipId,name,price,recommend"));
        }
        return a;
    }

    private Object balance(Req r) {
        JsonObject b = new JsonObject();
        b.add("balance", r.member.get("balance"));
        b.add("tip", st.seed.get("balanceTip"));
        return b;
    }

    private Object validPhone(Req r) {
        JsonObject m = Store.find(st.members, "phone", r.need("phone", "请输入推荐人手机号"));
        if (m == null || m == r.member) throw new Fail(400, "推荐人不存在");
        r.msg = "推荐人有效";
        return null;
    }

    /** orderType 1 = VIP upgrade (vipId), 2 = recharge (payPrice); payType 1 Alipay, 2 WeChat. Answers the unpaid order's id. */
    private Object saveOrder(Req r) {
        int type = r.num("orderType", 0), payType = r.num("payType", 0);
        if (payType != 1 && payType != 2) throw new Fail(400, "请选择支付方式");
        JsonObject o = new JsonObject();
        BigDecimal price;
        if (type == 1) {
            JsonObject v = Store.find(st.vipPrices, "vipId", r.str("vipId"));
            if (v == null) throw new Fail(400, "请选择VIP套餐");
            price = v.get("price").getAsBigDecimal();
            o.addProperty("vipId", s(v, "vipId"));
            o.addProperty("subject", s(v, "name"));
        } else if (type == 2) {
            try {
                price = new BigDecimal(r.need("payPrice", "请输入充值金额"));
            } catch (NumberFormatException e) {
                throw new Fail(400, "充值金额格式错误");
            }
            if (price.signum() <= 0) throw new Fail(400, "充值金额须大于0");
            o.addProperty("subject", "账户充值");
        } else {
            throw new Fail(400, "订单类型错误");
        }
        if (!r.str("referrer").isEmpty() && Store.find(st.members, "phone", r.str("referrer")) == null) {
            throw new Fail(400, "推荐人不存在");
        }
        String id = st.id("O");
        o.addProperty("id", id);
        o.addProperty("memberId", r.me());
        o.addProperty("orderType", type);
        o.addProperty("payType", payType);
        o.addProperty("price", price.setScale(2, RoundingMode.HALF_UP));
        o.addProperty("referrer", r.str("referrer"));
        o.addProperty("remark", r.str("remark"));
        o.addProperty("paid", false);
        o.addProperty("createTime", Store.now());
        st.orders.add(o);
        r.msg = "下单成功";
        return id;
    }

    /** The payment parameters of an unpaid order: an Alipay order string (payType 1) or a WechatPayBean (payType 2). */
    private Object pay(Req r) {
        JsonObject o = Store.find(st.orders, "id", r.need("orderId", "订单号为空"));
        if (o == null || !mine(r, o)) throw new Fail(404, "订单不存在");
        if (o.get("paid").getAsBoolean()) throw new Fail(400, "订单已支付");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> p = new TreeMap<>();
        if ("1".equals(s(o, "payType"))) {
            p.put("app_id", st.settings.getProperty("alipay.app_id"));
            p.put("biz_content", "{\"out_trade_no\":\"" + s(o, "id") + "\",\"total_amount\":\"" + s(o, "price")
                    + "\",\"subject\":\"" + s(o, "subject") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            p.put("version", "1.0");
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) b.append(e.getKey()).append('=').append(enc(e.getValue())).append('&');
            // Alipay reads sign_type RSA2 as an RSA signature over the sorted parameters, made
            // with the merchant's private key. This stub needs no key: it appends the Base64 of a
            // plain SHA-256 digest of the string it has already URL-encoded, so the order string
            // has Alipay's form but not a key-made signature.
            return b + "sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", b.toString())));
        }
        p.put("appid", st.settings.getProperty("wechat.appid"));
        p.put("partnerid", st.settings.getProperty("wechat.partnerid"));
        // In WeChat Pay the prepayid comes back from its order call to WeChat's servers; this stub
        // makes one up from "wx", the current Unix seconds and the local order id, without
        // contacting WeChat.
        p.put("prepayid", "wx" + timestamp + s(o, "id"));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", timestamp);
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        StringBuilder sign = new StringBuilder();
        for (byte x : digest("MD5", b + "key=" + st.settings.getProperty("wechat.key"))) sign.append(String.format("%02X", x));
        JsonObject w = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) w.addProperty(e.getKey(), e.getValue());
        w.addProperty("sign", sign.toString());
        return w;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A paid recharge adds to the balance and the recharge history; a paid upgrade sets the VIP grade and extends its end. */
    void markPaid(String orderId) {
        JsonObject o = Store.find(st.orders, "id", orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.get("paid").getAsBoolean()) return;
        o.addProperty("paid", true);
        JsonObject m = st.member(s(o, "memberId"));
        BigDecimal price = o.get("price").getAsBigDecimal();
        if ("2".equals(s(o, "orderType"))) {
            m.addProperty("balance", m.get("balance").getAsBigDecimal().add(price).setScale(2, RoundingMode.HALF_UP));
            JsonObject rec = new JsonObject();
            rec.addProperty("memberId", s(m, "memberId"));
            rec.addProperty("payName", "1".equals(s(o, "payType")) ? "支付宝" : "微信支付");
            rec.addProperty("createTime", Store.now());
            rec.addProperty("price", price);
            st.recharges.add(rec);
        } else {
            JsonObject v = Store.find(st.vipPrices, "vipId", s(o, "vipId"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar end = Calendar.getInstance();
            try {
                Date old = f.parse(s(m, "vipExpireTime"));
                if (old.after(end.getTime())) end.setTime(old);
            } catch (ParseException e) {
                // no running VIP: starts now
            }
            end.add(Calendar.MONTH, v.get("months").getAsInt());
            m.addProperty("vipGrade", s(v, "grade"));
            m.addProperty("vipExpireTime", f.format(end.getTime()));
        }
    }

    /** The member's consume or recharge rows, newest first, within fromDate..toDate (yyyy-MM-dd, both optional). */
    private Object history(Req r, List<JsonObject> rows, String nameField) {
        String from = r.str("fromDate"), to = r.str("toDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.newest(rows, "createTime", o -> mine(r, o) && Store.like(r.str("keyword"), o, nameField))) {
            String day = s(o, "createTime").length() >= 10 ? s(o, "createTime").substring(0, 10) : "";
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                JsonObject row = o.deepCopy();
                row.remove("memberId");
                out.add(row);
            }
        }
        return st.pages(out, r);
    }
}
