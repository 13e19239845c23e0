// Stand-in for the app's backend (stubs/server): orders with their step flows (data.json "flows",
// one per style: 1 maintenance and the other on-site services, 2 traffic violations, 3 entry
// permit), violation records, advisors serving a user.
package com.evnonix.magic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Orders {

    static final int STEP_DEMAND = 5;
    static final int STEP_PAY = 50;
    static final int STEP_COMMENT = 60;
    static final int STEP_COMPLETE = 70;

    static final int STATUS_WAITING = 0;
    static final int STATUS_DOING = 1;
    static final int STATUS_DONE = 2;

    static final class Step {
        final int id;
        final JsonObject text;
        int status = STATUS_WAITING;
        long time;

        Step(JsonObject text) {
            this.text = text;
            this.id = text.get("step").getAsInt();
        }

        JsonObject toJson() {
            return Json.object("step", id,
                    "content", text.get("content").getAsString(),
                    "status", status,
                    "update_time", time,
                    "sub_content", text.get(status == STATUS_DONE ? "done" : "doing").getAsString(),
                    "short_content", text.get("short").getAsString());
        }
    }

    static final class Order {
        long id;
        long uid;
        int type;
        int style;
        String typeName;
        String demandName;
        long createTime;
        JsonObject advisor;
        final List<Step> steps = new ArrayList<>();
        int current;
        /** What the order costs, in cents, before any coupon. */
        long priceCents;
        JsonObject price;
        JsonObject car;
        JsonObject licence;
        JsonObject delivery;
        String idCard;
        final List<String> peccancyIds = new ArrayList<>();
        JsonArray items;
        JsonObject shop;
        JsonObject takeCar;
        JsonObject backCar;
        JsonObject driver;
        JsonObject service = new JsonObject();
        JsonObject comment;
        JsonObject cancel;
        JsonObject express;
        boolean paid;

        Step currentStep() {
            return steps.get(current);
        }

        boolean canceled() {
            return cancel != null;
        }

        boolean ongoing() {
            Step step = currentStep();
            return !canceled() && step.id != STEP_COMMENT && !(step.id == STEP_COMPLETE && step.status == STATUS_DONE);
        }

        int indexOf(int stepId) {
            for (int i = 0; i < steps.size(); i++) {
                if (steps.get(i).id == stepId) {
                    return i;
                }
            }
            return -1;
        }
    }

    private final Catalog catalog;
    final Map<Long, Order> orders = new LinkedHashMap<>();
    /** uid -> advisors whose leaving the user has read (misc/info_action "read_advisor_leave") */
    private final Map<Long, Set<Long>> readLeave = new HashMap<>();
    final List<JsonObject> infoActions = new ArrayList<>();
    private long nextId = 1001;
    private int nextAdvisor;

    Orders(Catalog catalog) {
        this.catalog = catalog;
    }

    static String yuan(long cents) {
        return cents % 100 == 0 ? "¥" + cents / 100 : String.format("¥%.2f", cents / 100.0);
    }

    Order find(Accounts.User user, JsonObject body) throws Json.ApiError {
        Order order = orders.get(Json.requireNumber(body, "order_id"));
        if (order == null || order.uid != user.uid) {
            throw new Json.ApiError(404, "订单不存在");
        }
        return order;
    }

    // ---- creation --------------------------------------------------------------------------

    private Order newOrder(Accounts.User user, int type) throws Json.ApiError {
        JsonObject t = catalog.type(type);
        if (t == null) {
            throw new Json.ApiError(400, "不支持的服务类型" + type);
        }
        Order o = new Order();
        o.id = nextId++;
        o.uid = user.uid;
        o.type = type;
        o.style = t.get("style").getAsInt();
        o.typeName = t.get("name").getAsString();
        o.demandName = o.typeName;
        o.createTime = Accounts.now();
        for (JsonElement e : catalog.flow(o.style)) {
            o.steps.add(new Step(e.getAsJsonObject()));
        }
        if (o.style == 1) {
            // on-site services: an advisor, a driver, the shop, pick-up and return at the user's place
            JsonObject shop = catalog.obj("shop");
            JsonObject shopPlace = catalog.place(shop.get("place").getAsInt());
            o.shop = Json.object("name", shop.get("name").getAsString(),
                    "url", catalog.page(shop.get("page").getAsString()),
                    "location", catalog.location(shopPlace));
            JsonObject userPlace = catalog.location(catalog.place((int) (user.uid % 2)));
            long appointment = (o.createTime / 3600 + 3) * 3600;
            o.takeCar = Json.object("start_time", 0, "end_time", 0, "location", userPlace,
                    "time", appointment, "has_manual", 0);
            o.backCar = Json.object("start_time", 0, "end_time", 0, "location", userPlace.deepCopy(),
                    "time", appointment + 6 * 3600, "has_manual", 0);
            JsonObject driver = catalog.list("drivers").get(0).getAsJsonObject();
            o.driver = Json.object("id", driver.get("id").getAsLong(), "name", driver.get("name").getAsString(),
                    "headimg", catalog.image(driver.get("headimg").getAsString()));
            long item = t.has("item") ? t.get("item").getAsLong() : 0;
            long service = t.has("service") ? t.get("service").getAsLong() : 0;
            long subsidy = t.has("subsidy") ? t.get("subsidy").getAsLong() : 0;
            o.priceCents = item + service - subsidy;
            o.price = Json.object("item", yuan(item), "service", yuan(service),
                    "service_actual", subsidy > 0 ? yuan(service - subsidy) : "",
                    "pay", yuan(o.priceCents),
                    "service_subsidy_content", t.has("subsidy_content") ? t.get("subsidy_content").getAsString() : "",
                    "service_subsidy", subsidy > 0 ? yuan(subsidy) : "");
            o.items = t.has("items") ? t.getAsJsonArray("items").deepCopy() : new JsonArray();
        }
        return o;
    }

    private void start(Order o) {
        orders.put(o.id, o);
        enter(o, 0);
    }

    /** An ongoing order of the user still waiting at its first step that matches, or null. */
    private Order pending(Accounts.User user, int type, Long advisorId, String carNo) {
        for (Order o : orders.values()) {
            if (o.uid == user.uid && o.type == type && o.ongoing() && !o.paid
                    && (o.currentStep().id == STEP_DEMAND || o.style == 3)
                    && (advisorId == null || o.advisor != null && o.advisor.get("id").getAsLong() == advisorId)
                    && (carNo == null || o.licence != null && carNo.equalsIgnoreCase(Json.string(o.licence, "car_no", "")))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject repeated(Order o) {
        JsonObject reply = toJson(o);
        reply.add("repeat_order", Json.object("status", 1, "content", "您已有一个进行中的" + o.typeName + "订单"));
        return reply;
    }

    private JsonObject assignAdvisor(Accounts.User user, Long advisorId) throws Json.ApiError {
        JsonObject advisor = null;
        if (advisorId != null) {
            advisor = catalog.advisor(advisorId);
            if (advisor == null) {
                throw new Json.ApiError(404, "顾问不存在");
            }
            if (advisor.get("status").getAsInt() != 1) {
                throw new Json.ApiError(4301, "该顾问已离职，请选择其他顾问");
            }
        } else {
            // the user's own advisor while still serving, otherwise the next one in turn
            for (Order o : orders.values()) {
                if (o.uid == user.uid && o.advisor != null) {
                    JsonObject a = catalog.advisor(o.advisor.get("id").getAsLong());
                    if (a != null && a.get("status").getAsInt() == 1) {
                        advisor = a;
                    }
                }
            }
            JsonArray all = catalog.list("advisors");
            for (int i = 0; advisor == null && i < all.size(); i++) {
                JsonObject a = all.get((nextAdvisor++) % all.size()).getAsJsonObject();
                if (a.get("status").getAsInt() == 1) {
                    advisor = a;
                }
            }
            if (advisor == null) {
                throw new Json.ApiError(4302, "暂无可用的顾问");
            }
        }
        return Json.object("mobile", advisor.get("mobile").getAsString(), "id", advisor.get("id").getAsLong(),
                "name", advisor.get("name").getAsString(),
                "headimg", catalog.image(advisor.get("headimg").getAsString()));
    }

    /** /v1/order/create: the entry permit (type 5). */
    JsonObject create(Accounts.User user, JsonObject body) throws Json.ApiError {
        int type = (int) Json.requireNumber(body, "type");
        if (type != 5) {
            throw new Json.ApiError(400, "不支持的服务类型" + type);
        }
        JsonObject licence = Json.child(body, "driving_licence");
        JsonObject delivery = Json.child(body, "delivery");
        String idCard = Json.string(body, "id_card", "").trim();
        checkLicence(licence);
        String carNo = Json.string(licence, "car_no").trim();
        if (carNo.startsWith("京")) {
            throw new Json.ApiError(4103, "北京车牌不需要办理进京证");
        }
        if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Json.ApiError(400, "身份证号码格式错误");
        }
        if (delivery == null || Json.isBlank(Json.string(delivery, "address")) || Json.isBlank(Json.string(delivery, "name"))
                || !Json.string(delivery, "mobile", "").trim().matches("\\d{11}")) {
            throw new Json.ApiError(400, "请填写完整的收件信息");
        }
        Accounts.rememberCar(user, licence);
        Accounts.rememberAddress(user, delivery);
        user.idCard = idCard;
        Order pending = pending(user, type, null, carNo);
        if (pending != null) {
            return repeated(pending);
        }
        Order o = newOrder(user, type);
        o.licence = Json.object("vin", Json.string(licence, "vin"), "car_no", carNo,
                "engine_no", Json.string(licence, "engine_no"));
        o.delivery = Json.object("address", Json.string(delivery, "address"), "mobile", Json.string(delivery, "mobile"),
                "name", Json.string(delivery, "name"));
        o.idCard = idCard;
        o.demandName = o.typeName + " " + carNo;
        JsonObject brief = catalog.obj("briefs").getAsJsonObject("5");
        o.priceCents = brief.get("price").getAsLong();
        o.price = Json.object("item", "", "service", yuan(o.priceCents), "service_actual", "",
                "pay", yuan(o.priceCents), "service_subsidy_content", "", "service_subsidy", "");
        start(o);
        // the papers are complete at once, so the order waits for payment
        moveTo(o, STEP_PAY, false);
        return toJson(o);
    }

    /** /v1/order/create_demand: maintenance (3), violations (4), advisor (20) and the other services. */
    JsonObject createDemand(Accounts.User user, JsonObject body) throws Json.ApiError {
        int type = (int) Json.requireNumber(body, "type");
        JsonObject t = catalog.type(type);
        if (t == null || type == 5) {
            throw new Json.ApiError(400, "不支持的服务类型" + type);
        }
        if (type == 4) {
            return createWeiZhang(user, body);
        }
        Long advisorId = null;
        JsonObject car = null;
        if (type == 20) {
            advisorId = Json.requireNumber(body, "advisor_id");
        }
        if (type == 3) {
            car = Json.child(body, "car");
            if (car == null) {
                throw new Json.ApiError(400, "缺少参数car");
            }
            String modelName = catalog.modelName(Json.number(car, "car_id", 0));
            if (modelName == null) {
                throw new Json.ApiError(404, "车型不存在");
            }
            if (Json.number(car, "mileage", -1) < 0) {
                throw new Json.ApiError(400, "请填写正确的行驶里程");
            }
            car = Json.object("car_id", Json.number(car, "car_id", 0), "model_name", modelName,
                    "start_run", Json.number(car, "start_run", 0), "mileage", Json.number(car, "mileage", 0));
        }
        JsonObject advisor = assignAdvisor(user, advisorId);
        Order pending = pending(user, type, advisorId, null);
        if (pending != null) {
            return repeated(pending);
        }
        Order o = newOrder(user, type);
        o.advisor = advisor;
        o.car = car;
        if (car != null) {
            o.demandName = o.typeName + " " + car.get("model_name").getAsString();
        }
        start(o);
        return toJson(o);
    }

    private JsonObject createWeiZhang(Accounts.User user, JsonObject body) throws Json.ApiError {
        JsonObject licence = Json.child(body, "driving_license");
        if (licence == null) {
            licence = Json.child(body, "driving_licence");
        }
        JsonObject car = checkLicence(licence);
        JsonArray ids = Json.array(body, "paccancy_list");
        if (ids == null || ids.size() == 0) {
            throw new Json.ApiError(400, "请选择要办理的违章");
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            JsonObject record = null;
            for (JsonElement r : car == null ? new JsonArray() : car.getAsJsonArray("peccancies")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(id)) {
                    record = r.getAsJsonObject();
                }
            }
            if (record == null) {
                throw new Json.ApiError(404, "违章记录" + id + "不存在");
            }
            if (record.get("handled").getAsInt() == 1) {
                throw new Json.ApiError(4104, "违章记录" + id + "已处理");
            }
            if (catalog.cityEnable(record.get("city").getAsString()) != 1) {
                throw new Json.ApiError(4105, "管家暂时不能处理" + record.get("city").getAsString() + "地区的违章");
            }
            for (Order o : orders.values()) {
                if (!o.canceled() && o.peccancyIds.contains(id)) {
                    throw new Json.ApiError(4106, "违章记录" + id + "已在办理中");
                }
            }
            if (!records.contains(record)) {
                records.add(record);
            }
        }
        Accounts.rememberCar(user, licence);
        Order o = newOrder(user, 4);
        String carNo = Json.string(licence, "car_no").trim();
        o.licence = Json.object("vin", Json.string(licence, "vin"), "car_no", carNo,
                "engine_no", Json.string(licence, "engine_no"));
        o.demandName = o.typeName + " " + carNo;
        long fines = 0;
        JsonArray items = new JsonArray();
        for (JsonObject r : records) {
            o.peccancyIds.add(r.get("id").getAsString());
            fines += r.get("money").getAsLong() * 100;
            items.add(Json.object("id", items.size() + 1, "name", r.get("act").getAsString(),
                    "desc", r.get("date").getAsString() + " " + r.get("area").getAsString()));
        }
        long fee = catalog.type(4).get("fee").getAsLong() * records.size();
        o.items = items;
        o.priceCents = fines + fee;
        o.price = Json.object("item", yuan(fines), "service", yuan(fee), "service_actual", "",
                "pay", yuan(o.priceCents), "service_subsidy_content", "", "service_subsidy", "");
        start(o);
        return toJson(o);
    }

    /**
     * A licence needs its plate, engine number and VIN; a plate this server knows must come with
     * its own engine number and VIN. Returns the known car or null.
     */
    JsonObject checkLicence(JsonObject licence) throws Json.ApiError {
        if (licence == null || Json.isBlank(Json.string(licence, "car_no"))
                || Json.isBlank(Json.string(licence, "engine_no")) || Json.isBlank(Json.string(licence, "vin"))) {
            throw new Json.ApiError(400, "请填写完整的行驶证信息");
        }
        JsonObject car = catalog.car(Json.string(licence, "car_no"));
        if (car != null && (!car.get("engine_no").getAsString().equalsIgnoreCase(Json.string(licence, "engine_no").trim())
                || !car.get("vin").getAsString().equalsIgnoreCase(Json.string(licence, "vin").trim()))) {
            throw new Json.ApiError(4101, "发动机号或车架号与车牌不符");
        }
        return car;
    }

    /** /v1/support/peccancy_list */
    JsonObject peccancies(JsonObject body) throws Json.ApiError {
        int handled = (int) Json.number(body, "handled", 0);
        String city = Json.string(body, "city_name", "").trim();
        if (catalog.cityEnable(city) < 0) {
            throw new Json.ApiError(404, "暂不支持查询" + city + "的违章");
        }
        JsonObject car = checkLicence(Json.child(body, "driving_licence"));
        JsonArray list = new JsonArray();
        if (car != null) {
            for (JsonElement e : car.getAsJsonArray("peccancies")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("city").getAsString().equals(city) && r.get("handled").getAsInt() == handled) {
                    JsonObject copy = r.deepCopy();
                    copy.remove("city");
                    list.add(copy);
                }
            }
        }
        return Json.object("peccancies", list);
    }

    // ---- steps -----------------------------------------------------------------------------

    private void enter(Order o, int index) {
        o.current = index;
        Step step = o.steps.get(index);
        step.status = STATUS_DOING;
        step.time = Accounts.now();
        switch (step.id) {
            case 20:
                o.takeCar.addProperty("start_time", step.time);
                o.takeCar.add("current_location", o.shop.get("location").deepCopy());
                break;
            case 30:
                o.service.addProperty("start_time", step.time);
                break;
            case 40:
                o.backCar.addProperty("start_time", step.time);
                o.backCar.add("current_location", o.shop.get("location").deepCopy());
                break;
            default:
                break;
        }
    }

    private void leave(Order o, int index) {
        Step step = o.steps.get(index);
        step.status = STATUS_DONE;
        step.time = Accounts.now();
        switch (step.id) {
            case 20:
                o.takeCar.addProperty("end_time", step.time);
                o.takeCar.add("current_location", o.takeCar.get("location").deepCopy());
                break;
            case 30:
                o.service.addProperty("end_time", step.time);
                if (o.style == 1) {
                    JsonArray images = new JsonArray();
                    for (JsonElement e : catalog.list("service_images")) {
                        JsonObject i = e.getAsJsonObject();
                        images.add(Json.object("url", catalog.image(i.get("img").getAsString()),
                                "title", i.get("title").getAsString(), "desc", i.get("desc").getAsString()));
                    }
                    o.service.add("images", images);
                }
                break;
            case 40:
                o.backCar.addProperty("end_time", step.time);
                o.backCar.add("current_location", o.backCar.get("location").deepCopy());
                break;
            case STEP_PAY:
                o.paid = true;
                break;
            case STEP_COMPLETE:
                if (o.style == 3) {
                    o.express = catalog.obj("express").deepCopy();
                }
                if (o.style == 2) {
                    for (String id : o.peccancyIds) {
                        markHandled(id);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void markHandled(String peccancyId) {
        for (JsonElement c : catalog.list("cars")) {
            for (JsonElement r : c.getAsJsonObject().getAsJsonArray("peccancies")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(peccancyId)) {
                    r.getAsJsonObject().addProperty("handled", 1);
                }
            }
        }
    }

    /**
     * Moves the order forward to the given step, finishing every step on the way; the last step
     * (complete) is finished too when finishLast is set.
     */
    void moveTo(Order o, int stepId, boolean finishLast) {
        int target = o.indexOf(stepId);
        if (target < 0) {
            throw new IllegalArgumentException("order " + o.id + " of style " + o.style + " has no step " + stepId);
        }
        if (o.canceled()) {
            throw new IllegalStateException("order " + o.id + " is canceled");
        }
        if (target < o.current) {
            throw new IllegalStateException("order " + o.id + " is past step " + stepId);
        }
        while (o.current < target) {
            leave(o, o.current);
            enter(o, o.current + 1);
        }
        if (finishLast && target == o.steps.size() - 1 && o.currentStep().status != STATUS_DONE) {
            leave(o, target);
        }
    }

    /** The step after payment, once the order is paid. */
    void paid(Order o) {
        if (o.currentStep().id != STEP_PAY || o.paid) {
            throw new IllegalStateException("order " + o.id + " is not waiting for payment");
        }
        moveTo(o, o.steps.get(o.current + 1).id, false);
    }

    boolean waitingForPayment(Order o) {
        return !o.canceled() && !o.paid && o.currentStep().id == STEP_PAY;
    }

    // ---- status, list, cancel, comment -----------------------------------------------------

    JsonObject toJson(Order o) {
        JsonArray steps = new JsonArray();
        for (Step s : o.steps) {
            steps.add(s.toJson());
        }
        JsonObject comment = o.comment != null ? o.comment.deepCopy() : Json.object("order_id", o.id);
        return Json.object("id", o.id,
                "create_time", o.createTime,
                "advisor", Json.copy(o.advisor),
                "msg", o.canceled() ? o.cancel.get("title").getAsString() : o.currentStep().text.get("short").getAsString(),
                "demand_name", o.demandName,
                "type", o.type,
                "type_name", o.typeName,
                "steps", steps,
                "current_step", o.currentStep().toJson(),
                "style", o.style,
                "back_car", Json.copy(o.backCar),
                "take_car", Json.copy(o.takeCar),
                "service", Json.copy(o.service),
                "comment", comment,
                "car", Json.copy(o.car),
                "express", Json.copy(o.express),
                "price", Json.copy(o.price),
                "cancel", Json.copy(o.cancel),
                "items", o.items == null ? null : o.items.deepCopy(),
                "driver", Json.copy(o.driver),
                "shop", Json.copy(o.shop),
                "driving_licence", Json.copy(o.licence),
                "delivery", Json.copy(o.delivery));
    }

    JsonObject status(Accounts.User user, JsonObject body) throws Json.ApiError {
        return toJson(find(user, body));
    }

    JsonObject list(Accounts.User user, JsonObject body) throws Json.ApiError {
        int index = Math.max(1, (int) Json.number(body, "page_index", 1));
        long size = Json.number(body, "page_size", 20);
        if (size <= 0) {
            size = 20;
        }
        int mode = (int) Json.number(body, "mode", 1);
        if (mode != 1 && mode != 2) {
            throw new Json.ApiError(400, "参数mode错误");
        }
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid == user.uid && (mode == 1 || o.ongoing())) {
                mine.add(0, o);
            }
        }
        JsonArray page = new JsonArray();
        long from = (index - 1) * size;
        for (long i = from; i < mine.size() && i < from + size; i++) {
            page.add(simple(mine.get((int) i)));
        }
        return Json.object("orders", page,
                "page", Json.object("has_more", from + size < mine.size() ? 1 : 0, "index", index,
                        "size", (int) Math.min(size, Integer.MAX_VALUE), "count", mine.size()));
    }

    private JsonObject simple(Order o) {
        JsonObject takeCar = o.takeCar == null ? null
                : Json.object("location", o.takeCar.get("location").deepCopy(), "time", o.takeCar.get("time").getAsLong());
        return Json.object("id", o.id,
                "advisor", Json.copy(o.advisor),
                "type", o.type,
                "type_name", o.typeName,
                "demand_name", o.demandName,
                "price", o.price == null ? "" : o.price.get("pay").getAsString(),
                "step_status", o.canceled() ? "已取消" : o.currentStep().text.get("content").getAsString(),
                "take_car", takeCar,
                "create_time", o.createTime);
    }

    JsonObject cancel(Accounts.User user, JsonObject body) throws Json.ApiError {
        Order o = find(user, body);
        if (o.canceled()) {
            throw new Json.ApiError(4201, "订单已取消");
        }
        Step step = o.currentStep();
        boolean cancelable = o.style == 3
                ? step.id < STEP_PAY || step.id == STEP_PAY && !o.paid
                : step.id == STEP_DEMAND;
        if (!cancelable) {
            throw new Json.ApiError(4202, "订单已在处理中，无法取消");
        }
        o.cancel = Json.object("step", step.id, "cancel_type", 1, "title", "订单已取消",
                "content", "您已取消订单", "cancel_time", Accounts.now(), "url", "");
        return toJson(o);
    }

    JsonObject addComment(Accounts.User user, JsonObject body) throws Json.ApiError {
        Order o = find(user, body);
        if (o.canceled() || o.currentStep().id != STEP_COMMENT) {
            throw new Json.ApiError(4203, "订单当前不能评价");
        }
        long punctuality = Json.number(body, "punctuality", 0);
        long attitude = Json.number(body, "attitude", 0);
        long professional = Json.number(body, "professional", 0);
        if (punctuality < 1 || punctuality > 5 || attitude < 1 || attitude > 5 || professional < 1 || professional > 5) {
            throw new Json.ApiError(400, "请为每一项评分");
        }
        o.comment = Json.object("content", Json.string(body, "content", ""), "attitude", attitude,
                "professional", professional, "punctuality", punctuality,
                "create_time", Accounts.now(), "order_id", o.id);
        moveTo(o, STEP_COMPLETE, true);
        return o.comment.deepCopy();
    }

    // ---- advisors --------------------------------------------------------------------------

    JsonObject servicedAdvisors(Accounts.User user) {
        Map<Long, Order> latest = new LinkedHashMap<>();
        int processing = 0;
        Set<Long> read = readLeave.containsKey(user.uid) ? readLeave.get(user.uid) : new HashSet<Long>();
        for (Order o : orders.values()) {
            if (o.uid != user.uid) {
                continue;
            }
            if (o.ongoing()) {
                processing++;
            }
            // an advisor who left stays listed until the user has read that he left
            if (o.advisor != null && !(read.contains(o.advisor.get("id").getAsLong())
                    && catalog.advisor(o.advisor.get("id").getAsLong()).get("status").getAsInt() == 2)) {
                latest.remove(o.advisor.get("id").getAsLong());
                latest.put(o.advisor.get("id").getAsLong(), o);
            }
        }
        List<JsonObject> advisors = new ArrayList<>();
        for (Map.Entry<Long, Order> e : latest.entrySet()) {
            JsonObject a = catalog.advisor(e.getKey());
            advisors.add(0, Json.object(
                    "advisor", Json.object("id", e.getKey(), "name", a.get("name").getAsString(),
                            "headimg", catalog.image(a.get("headimg").getAsString()), "status", a.get("status").getAsInt()),
                    "order", Json.object("type_name", e.getValue().typeName, "create_time", e.getValue().createTime)));
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : advisors) {
            list.add(a);
        }
        return Json.object("processing_order_num", processing, "advisors", list);
    }

    JsonObject recommendAdvisors() {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.list("advisors")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("status").getAsInt() == 1) {
                list.add(Json.object("id", a.get("id").getAsLong(), "headimg", catalog.image(a.get("headimg").getAsString()),
                        "mobile", a.get("mobile").getAsString(), "name", a.get("name").getAsString(),
                        "status", a.get("status").getAsInt()));
            }
        }
        return Json.object("advisors", list);
    }

    JsonObject infoAction(Accounts.User user, JsonObject body) throws Json.ApiError {
        String action = Json.string(body, "action", "");
        long advisorId = Json.requireNumber(body, "advisor_id");
        if (action.isEmpty()) {
            throw new Json.ApiError(400, "缺少参数action");
        }
        if (catalog.advisor(advisorId) == null) {
            throw new Json.ApiError(404, "顾问不存在");
        }
        if (action.equals("read_advisor_leave")) {
            if (!readLeave.containsKey(user.uid)) {
                readLeave.put(user.uid, new HashSet<Long>());
            }
            readLeave.get(user.uid).add(advisorId);
        }
        infoActions.add(Json.object("uid", user.uid, "action", action, "advisor_id", advisorId, "time", Accounts.now()));
        return Json.ok();
    }
}
