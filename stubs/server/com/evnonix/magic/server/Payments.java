// Stand-in for the app's backend (stubs/server): coupons (from the exchange codes in data.json,
// each usable once) and payments. An order becomes paid here only when its price after the coupon
// is zero, or when a test's own call (BackendServer.markPaid) says the channel was paid.
package com.evnonix.magic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps coupons and payment records in memory for orders looked up through Orders. payable checks
 * that an order can be paid, and usable ranks the user's coupons by amount, largest first, then by
 * earliest end date. pre checks the client's price against the order price less the coupon. It
 * either completes a zero-due payment at once or returns the channel's parameters. complete, or
 * markPaid for a test, then spends the coupon and tells Orders the order is paid. Coupon ids count
 * up from 501, and payment ids run from P00000001 upward.
 */
final class Payments {

    static final int WAY_ZERO = 1;
    static final int WAY_WEIXIN = 2;
    static final int WAY_BAIDU = 3;
    static final int WAY_ALIPAY = 4;
    static final int WAY_UMPAY = 5;

    static final class Coupon {
        long id;
        long uid;
        String code;
        String name;
        int category;
        long amount;
        String endDate;
        String reason;
        boolean used;
    }

    static final class Payment {
        String id;
        long orderId;
        int way;
        long amount;
        long couponId;
        boolean paid;
    }

    private final Catalog catalog;
    private final Orders orders;
    private final SecureRandom random = new SecureRandom();
    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    private long nextCouponId = 501;
    private long nextPayment = 1;

    Payments(Catalog catalog, Orders orders) {
        this.catalog = catalog;
        this.orders = orders;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static boolean expired(Coupon c) {
        return c.endDate.compareTo(today()) < 0;
    }

    private boolean usableFor(Coupon c, Orders.Order o) {
        int category = catalog.type(o.type).get("category").getAsInt();
        return c.uid == o.uid && !c.used && !expired(c) && (c.category == 0 || c.category == category);
    }

    private JsonObject toJson(Coupon c, Orders.Order forOrder) {
        return Json.object("id", c.id, "type", 1, "coupon_name", c.name, "category", c.category,
                "coupon_amount", c.amount,
                "pay_price", forOrder == null ? 0 : Math.max(0, forOrder.priceCents - c.amount),
                "send_reason", c.reason, "end_date", c.endDate, "num", 1, "expired", expired(c) ? 1 : 0);
    }

    private List<Coupon> usable(Orders.Order o) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (usableFor(c, o)) {
                int i = 0;
                while (i < list.size() && (list.get(i).amount > c.amount
                        || list.get(i).amount == c.amount && list.get(i).endDate.compareTo(c.endDate) <= 0)) {
                    i++;
                }
                list.add(i, c);
            }
        }
        return list;
    }

    private static JsonObject page(List<JsonObject> all, long index, long size, JsonObject reply, String key) {
        if (size <= 0) {
            size = 20;
        }
        index = Math.max(0, index);
        JsonArray items = new JsonArray();
        long from = index * size;
        for (long i = from; i < all.size() && i < from + size; i++) {
            items.add(all.get((int) i));
        }
        reply.add(key, items);
        reply.add("page", Json.object("has_more", from + size < all.size() ? 1 : 0, "index", index,
                "size", (int) Math.min(size, Integer.MAX_VALUE), "count", all.size()));
        return reply;
    }

    private Orders.Order payable(Accounts.User user, JsonObject body) throws Json.ApiError {
        Orders.Order o = orders.find(user, body);
        if (o.canceled()) {
            throw new Json.ApiError(4201, "订单已取消");
        }
        if (o.paid) {
            throw new Json.ApiError(4401, "订单已支付");
        }
        if (!orders.waitingForPayment(o)) {
            throw new Json.ApiError(4402, "订单尚未到支付环节");
        }
        return o;
    }

    // ---- endpoints -------------------------------------------------------------------------

    JsonObject init(Accounts.User user, JsonObject body) throws Json.ApiError {
        Orders.Order o = payable(user, body);
        List<Coupon> usable = usable(o);
        return Json.object("price", o.priceCents, "balance", 0,
                "coupon", usable.isEmpty() ? null : toJson(usable.get(0), o));
    }

    JsonObject couponList(Accounts.User user, JsonObject body) throws Json.ApiError {
        Orders.Order o = payable(user, body);
        List<JsonObject> all = new ArrayList<>();
        for (Coupon c : usable(o)) {
            all.add(toJson(c, o));
        }
        return page(all, Json.number(body, "page_index", 0), Json.number(body, "page_size", 20), new JsonObject(), "coupons");
    }

    JsonObject myCoupons(Accounts.User user, JsonObject body) throws Json.ApiError {
        List<JsonObject> all = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.uid == user.uid && !c.used) {
                all.add(0, toJson(c, null));
            }
        }
        return page(all, Json.number(body, "page_index", 0), Json.number(body, "page_size", 20), new JsonObject(), "coupons");
    }

    JsonObject exchange(Accounts.User user, JsonObject body) throws Json.ApiError {
        String code = Json.string(body, "coupon_code", "").trim();
        if (code.isEmpty()) {
            throw new Json.ApiError(400, "请输入兑换码");
        }
        JsonObject found = null;
        for (JsonElement e : catalog.list("coupon_codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null) {
            throw new Json.ApiError(4501, "兑换码不存在");
        }
        String key = found.get("code").getAsString();
        if (usedCodes.contains(key)) {
            throw new Json.ApiError(4502, "兑换码已被使用");
        }
        if (found.get("end_date").getAsString().compareTo(today()) < 0) {
            throw new Json.ApiError(4503, "兑换码已过期");
        }
        usedCodes.add(key);
        Coupon c = new Coupon();
        c.id = nextCouponId++;
        c.uid = user.uid;
        c.code = key;
        c.name = found.get("coupon_name").getAsString();
        c.category = found.get("category").getAsInt();
        c.amount = found.get("coupon_amount").getAsLong();
        c.endDate = found.get("end_date").getAsString();
        c.reason = "兑换码兑换";
        coupons.put(c.id, c);
        return Json.object("coupon_id", c.id);
    }

    JsonObject pre(Accounts.User user, JsonObject body) throws Json.ApiError {
        Orders.Order o = payable(user, body);
        int way = (int) Json.requireNumber(body, "type");
        long price = Json.requireNumber(body, "price");
        long balance = Json.number(body, "balance", 0);
        long couponId = Json.number(body, "couponid", 0);
        if (balance != 0) {
            throw new Json.ApiError(4403, "账户余额不足");
        }
        long coupon = 0;
        if (couponId > 0) {
            Coupon c = coupons.get(couponId);
            if (c == null || !usableFor(c, o)) {
                throw new Json.ApiError(4404, "优惠券不可用");
            }
            coupon = c.amount;
        }
        long due = Math.max(0, o.priceCents - coupon);
        if (price != due) {
            throw new Json.ApiError(4405, "支付金额有误，请刷新后重试");
        }
        Payment p = new Payment();
        p.id = String.format("P%08d", nextPayment++);
        p.orderId = o.id;
        p.way = way;
        p.amount = due;
        p.couponId = couponId > 0 ? couponId : 0;
        JsonObject reply = Json.object("success", true);
        if (due == 0) {
            payments.put(p.id, p);
            complete(p);
            return reply;
        }
        switch (way) {
            case WAY_ALIPAY:
                reply.addProperty("alipay", alipayInfo(p, o));
                break;
            case WAY_WEIXIN:
                reply.add("weipay", weipay(p));
                break;
            case WAY_UMPAY:
                reply.addProperty("umpay", p.id);
                break;
            case WAY_ZERO:
                throw new Json.ApiError(4405, "支付金额有误，请刷新后重试");
            case WAY_BAIDU:
                reply.addProperty("baifupay", "order_no=" + p.id + "&total_amount=" + due);
                break;
            default:
                throw new Json.ApiError(4406, "不支持的支付方式");
        }
        payments.put(p.id, p);
        return reply;
    }

    /** Marks a payment paid: its coupon is spent and the order moves past its pay step. */
    void complete(Payment p) {
        p.paid = true;
        if (p.couponId > 0) {
            coupons.get(p.couponId).used = true;
        }
        orders.paid(orders.orders.get(p.orderId));
    }

    /** The test's own call: the channel says the order's latest payment went through. */
    void markPaid(Orders.Order o) {
        Payment latest = null;
        for (Payment p : payments.values()) {
            if (p.orderId == o.id && !p.paid) {
                latest = p;
            }
        }
        if (latest == null) {
            latest = new Payment();
            latest.id = String.format("P%08d", nextPayment++);
            latest.orderId = o.id;
            latest.amount = o.priceCents;
            payments.put(latest.id, latest);
        }
        complete(latest);
    }

    private String alipayInfo(Payment p, Orders.Order o) {
        String info = "partner=\"2088000000000000\"&seller_id=\"pay@magic.example\"&out_trade_no=\"" + p.id
                + "\"&subject=\"" + o.typeName + "\"&body=\"" + o.demandName + "\"&total_fee=\""
                + String.format("%.2f", p.amount / 100.0) + "\"&notify_url=\"" + catalog.base + "/pay/notify\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        // The sign here is a base64url SHA-256 digest of the order string, not the RSA signature
        // that Alipay checks when sign_type is RSA, so this payload would not pass at Alipay
        // itself.
        info += "&sign=\"" + Accounts.base64Url(digest("SHA-256", info)) + "\"&sign_type=\"RSA\"";
        try {
            return URLEncoder.encode(info, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject weipay(Payment p) {
        String nonce = Long.toHexString(random.nextLong());
        String timeStamp = String.valueOf(Accounts.now());
        // The prepay id is built from the payment id here, whereas WeChat Pay issues a prepay_id
        // from its own unified order call.
        String prepayId = "wx" + p.id;
        String text = "appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid="
                + prepayId + "&timestamp=" + timeStamp + "&key=standin";
        return Json.object("app_id", "YOUR_WECHAT_APP_ID", "nonce_str", nonce, "package_value", "Sign=WXPay",
                "partner_id", "1900000000", "prepay_id", prepayId, "sign", hex(digest("MD5", text)).toUpperCase(),
                "time_stamp", timeStamp);
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
