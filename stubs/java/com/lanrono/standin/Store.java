// Stands in for the service's server: the in-memory store (drivers, orders, balances) and every action.
package com.lanrono.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Store {
    static final String BAD_KEY = "AppKey错误";
    static final String[] TITLES = {"注册会员", "铁牌会员", "铜牌会员", "银牌会员", "黄金会员", "铂金会员", "蓝宝石会员", "红宝石会员", "钻石会员"};
    static final int[] LEVELS = {0, 500, 1000, 2000, 5000, 10000, 100000, 1000000, 10000000};
    final JSONArray drivers, passengers, companies, adverts;
    final JSONObject settings;
    final List<JSONObject> demands = new ArrayList<>(), orders = new ArrayList<>(), records = new ArrayList<>(),
            topups = new ArrayList<>(), sms = new ArrayList<>(), suggestions = new ArrayList<>();
    final Random random = new Random();
    PushHub hub;
    String web;
    int nextId = 5001;

    Store(JSONObject seed) {
        drivers = seed.getJSONArray("drivers");
        passengers = seed.getJSONArray("passengers");
        companies = seed.getJSONArray("companies");
        adverts = seed.getJSONArray("adverts");
        settings = seed.getJSONObject("settings");
    }

    static JSONObject reply(boolean ok, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("Success", ok);
        r.put("Msg", msg);
        r.put("ShowMsg", msg);
        r.put("Data", data);
        r.put("Order", "");
        return r;
    }

    static JSONObject ok(Object data) {
        return reply(true, "", data);
    }

    static JSONObject fail(String msg) {
        return reply(false, msg, null);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JSONObject find(List<?> list, String field, Object value) {
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(j.getString(field))) return j;
        }
        return null;
    }

    JSONObject byKey(String key) {
        return key == null || key.isEmpty() ? null : find(drivers, "Key", key);
    }

    void record(JSONObject d, String remark, double money) {
        records.add(0, obj("ID", nextId++, "DriverId", d.getIntValue("Id"), "Remark", remark, "Money", round(money), "CreateTime", now()));
    }

    void addMoney(JSONObject d, String field, double money) {
        d.put(field, round(d.getDoubleValue(field) + money));
    }

    String head(JSONObject d) {
        return d.containsKey("file.head") ? web + "/files/" + d.getIntValue("Id") + "/head" : d.getString("Head");
    }

    boolean codeOk(String phone, String code) {
        for (JSONObject s : sms) if (s.getString("Phone").equals(phone)) return s.getString("Code").equals(code) && !s.getBooleanValue("Used");
        return false;
    }

    void useCode(String phone) {
        for (JSONObject s : sms) if (s.getString("Phone").equals(phone)) s.put("Used", true);
    }

    List<JSONObject> ordersOf(JSONObject d) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : orders) if (o.getIntValue("DriverId") == d.getIntValue("Id")) l.add(o);
        return l;
    }

    JSONObject currentOrder(JSONObject d) {
        for (JSONObject o : ordersOf(d)) if (o.getIntValue("State") == 1) return o;
        return null;
    }

    JSONObject orderOf(JSONObject d, String id) {
        JSONObject o = find(orders, "ID", id);
        return o != null && d != null && o.getIntValue("DriverId") == d.getIntValue("Id") ? o : null;
    }

    static String percent(int part, int whole) {
        return (whole == 0 ? 0 : part * 100 / whole) + "%";
    }

    JSONObject orderJson(JSONObject o) {
        return obj("ID", o.get("ID"), "DemandType", o.get("DemandType"), "Lat", o.get("StartLat"), "Lng", o.get("StartLng"),
                "StartAddress", o.get("StartAddress"), "EndAddress", o.get("EndAddress"), "VoiceFile", o.get("VoiceFile"),
                "CreateTime", o.get("CreateTime"), "StartTime", o.get("StartTime"), "SubsidyMoney", o.get("SubsidyMoney"), "Name", o.get("Name"),
                "Money", o.get("Money"), "PassengerMobile", o.get("Mobile"), "State", o.get("State"), "PayType", o.get("PayType"));
    }

    JSONObject page(List<JSONObject> l, int page, int size) {
        JSONArray a = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < l.size() && a.size() < size; i++) a.add(l.get(i));
        return ok(a);
    }

    synchronized JSONObject api(String action, JSONObject p, Map<String, byte[]> files) {
        switch (action) {
            case "login": {
                JSONObject d = find(drivers, "Phone", p.getString("phone"));
                if (d == null) return fail("该手机号未注册");
                if (!d.getString("Password").equals(p.getString("password"))) return fail("密码错误");
                String old = d.getString("Key");
                d.put("Key", UUID.randomUUID().toString().replace("-", ""));
                if (old != null) hub.kick(old);
                return ok(obj("Key", d.getString("Key"), "Id", d.getIntValue("Id")));
            }
            case "sms": {
                String phone = p.getString("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式有误");
                String code = String.format("%06d", random.nextInt(1000000));
                sms.add(0, obj("Phone", phone, "Code", code, "Text", "【AA拼车】您的验证码是" + code + "，10分钟内有效。", "Time", now()));
                return reply(true, "验证码已发送", null);
            }
            case "validsms":
                return codeOk(p.getString("phone"), p.getString("code")) ? reply(true, "验证成功", null) : fail("验证码错误");
            case "checkcard": {
                String no = p.getString("idCardNumber");
                if (p.getString("realName") == null || p.getString("realName").trim().isEmpty()) return fail("请填写真实姓名");
                if (no == null || !no.matches("\\d{17}[\\dXx]")) return fail("身份证号码有误");
                return find(drivers, "DriverNumber", no) != null ? fail("该身份证号已注册") : reply(true, "验证通过", null);
            }
            case "reg_v3": {
                String phone = p.getString("mobile"), pw = p.getString("password");
                if (find(drivers, "Phone", phone) != null) return fail("该手机号已注册");
                if (!codeOk(phone, p.getString("code"))) return fail("验证码错误");
                if (pw == null || pw.length() < 6 || pw.length() > 16) return fail("密码应为6-16位");
                useCode(phone);
                int id = drivers.getJSONObject(drivers.size() - 1).getIntValue("Id") + 1;
                JSONObject d = obj("Id", id, "Phone", phone, "Password", pw, "Name", p.get("name"), "Head", "",
                        "DriverNumber", p.get("driverNumber"), "CompanyId", p.get("companyID"), "CarModel", p.get("carModel"),
                        "CarNumber", p.get("carNumber"), "SeatNum", p.get("seatNum"), "CarType", p.get("carType"),
                        "CarColor", p.get("carColor"), "BankName", p.getString("accountType"), "Account", p.getString("accountNumber"),
                        "AccountName", p.get("accountName"), "State", 2, "Available", 0, "MessageMoney", 0, "Score", 0, "Vouchers", new JSONArray());
                for (Map.Entry<String, byte[]> f : files.entrySet()) d.put("file." + f.getKey(), f.getValue());
                drivers.add(d);
                return reply(true, "注册成功，请登录", null);
            }
            case "resetpassword": {
                JSONObject d = find(drivers, "Phone", p.getString("phone"));
                String pw = p.getString("password");
                if (d == null) return fail("该手机号未注册");
                if (!codeOk(p.getString("phone"), p.getString("code"))) return fail("验证码错误");
                if (pw == null || pw.length() < 6 || pw.length() > 16) return fail("密码应为6-16位");
                useCode(p.getString("phone"));
                d.put("Password", pw);
                return reply(true, "密码修改成功", null);
            }
            case "getadvert": {
                JSONArray a = new JSONArray();
                for (Object o : adverts) {
                    JSONObject ad = (JSONObject) o;
                    a.add(obj("HrefUrl", web + ad.getString("Href"), "ImageUrl", web + ad.getString("Img"), "Title", ad.get("Title")));
                }
                return ok(a);
            }
            case "companylist":
                return ok(companies);
        }
        JSONObject d = byKey(p.getString("key"));
        if (d == null) return fail(BAD_KEY);
        switch (action) {
            case "driverinit":
                return ok(today(d));
            case "updatedriverstate": {
                int mode = p.getIntValue("mode");
                if (mode != 1 && mode != 2) return fail("状态有误");
                d.put("State", mode);
                return reply(true, mode == 1 ? "已开" : "已关", null);
            }
            case "center":
                return ok(center(d));
            case "account":
                return ok(obj("Available", d.getDoubleValue("Available"), "MessageMoney", d.getDoubleValue("MessageMoney")));
            case "record": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject r : records) if (r.getIntValue("DriverId") == d.getIntValue("Id")) l.add(r);
                return page(l, p.getIntValue("page"), 10);
            }
            case "getvoucher": {
                JSONArray v = d.getJSONArray("Vouchers");
                if (v == null || v.isEmpty()) return fail("暂无可领取的红包");
                double sum = 0;
                for (Object x : v) sum += ((Number) x).doubleValue();
                v.clear();
                addMoney(d, "Available", sum);
                record(d, "红包", sum);
                return reply(true, "领取成功", null);
            }
            case "takemoney": {
                double amount;
                try {
                    amount = Double.parseDouble(p.getString("amount"));
                } catch (Exception e) {
                    return fail("提现金额有误");
                }
                if (amount <= 0) return fail("提现金额有误");
                if (str(d, "BankName").isEmpty()) return fail("请先绑定提现账户");
                if (amount > d.getDoubleValue("Available")) return fail("可提现余额不足");
                addMoney(d, "Available", -amount);
                record(d, "提现", -amount);
                return reply(true, "提现申请已提交", null);
            }
            case "bindaccount": {
                String type = p.getString("accountType"), no = p.getString("accountNumber"), name = p.getString("accountName");
                if (type == null || no == null || name == null || type.isEmpty() || no.isEmpty() || name.isEmpty())
                    return fail("请填写完整的账户信息");
                d.put("BankName", type);
                d.put("Account", no);
                d.put("AccountName", name);
                return reply(true, "绑定成功", null);
            }
            case "suggestion": {
                String c = p.getString("content");
                if (c == null || c.trim().isEmpty()) return fail("请输入您的意见");
                suggestions.add(obj("DriverId", d.get("Id"), "Content", c, "Time", now()));
                return reply(true, "提交成功，感谢您的反馈", null);
            }
            case "order":
            case "orders_v3": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : ordersOf(d))
                    if (action.equals("order") || o.getIntValue("DemandType") == p.getIntValue("tabType")) l.add(orderJson(o));
                return page(l, p.getIntValue("page"), 8);
            }
            case "ride":
                return ok(ride(d));
            case "setride": {
                JSONObject r = ride(d);
                for (String k : r.keySet()) {
                    String v = p.getString(Character.toLowerCase(k.charAt(0)) + k.substring(1));
                    if (v != null) r.put(k, v);
                }
                d.put("Ride", r);
                return reply(true, "设置成功", null);
            }
            case "getcarmoney": {
                double km;
                try {
                    km = Double.parseDouble(p.getString("km"));
                } catch (Exception e) {
                    return fail("距离有误");
                }
                double fare = settings.getDoubleValue("StartFare") + Math.max(0, km - settings.getDoubleValue("StartKm")) * settings.getDoubleValue("PerKm");
                return ok(Math.round(fare * 10) / 10.0);
            }
            case "updateorderresponse": {
                JSONObject o = orderOf(d, p.getString("orderId"));
                if (o == null) return fail("订单不存在");
                o.put("ResponseTime", now());
                return ok(null);
            }
            case "updateinfodriver": {
                String[][] m = {{"name", "Name"}, {"carNum", "CarNumber"}, {"driverLicense", "DriverLicense"}, {"idCard", "DriverNumber"},
                        {"loandId", "LoandId"}, {"operator", "Operator"}, {"costom", "Costom"}};
                for (String[] f : m) if (p.getString(f[0]) != null) d.put(f[1], p.getString(f[0]));
                for (Map.Entry<String, byte[]> f : files.entrySet()) d.put("file." + f.getKey(), f.getValue());
                return reply(true, "提交成功", null);
            }
            case "cancelorder": {
                JSONObject o = orderOf(d, p.getString("orderId"));
                if (o == null) return fail("订单不存在");
                if (o.getIntValue("State") == 2) return fail("乘客已上车，无法取消订单");
                o.put("State", 4);
                o.put("By", 1);
                o.put("Reason", p.getString("reason"));
                return reply(true, "提交成功", null);
            }
            case "alipay": {
                double money;
                try {
                    money = Double.parseDouble(p.getString("money"));
                } catch (Exception e) {
                    money = 0;
                }
                if (money <= 0) return fail("充值金额有误");
                if (p.containsKey("source")) {
                    if (p.getIntValue("payType") == 0) return fail("请选择支付方式");
                    JSONObject t = null;
                    for (JSONObject x : topups)
                        if (!x.getBooleanValue("Paid") && x.getIntValue("DriverId") == d.getIntValue("Id") && x.getDoubleValue("Money") == money) t = x;
                    if (t == null) return fail("订单不存在");
                    JSONObject r = ok(web + "/pay/alipay.html?order=" + t.getString("OrderNo"));
                    r.put("Order", t.getString("OrderNo"));
                    return r;
                }
                String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId++;
                topups.add(obj("OrderNo", no, "DriverId", d.getIntValue("Id"), "Money", money, "Paid", false));
                JSONObject r = reply(true, "", null);
                r.put("ShowMsg", "订单已生成");
                r.put("Order", no);
                return r;
            }
            case "ispayment": {
                JSONObject t = find(topups, "OrderNo", p.getString("orderNo"));
                if (t == null || t.getIntValue("DriverId") != d.getIntValue("Id")) return fail("订单不存在");
                JSONObject r = t.getBooleanValue("Paid") ? reply(true, "支付成功", null) : fail("订单未支付");
                r.put("Order", t.getString("OrderNo"));
                return r;
            }
        }
        return fail("未知的接口");
    }

    JSONObject ride(JSONObject d) {
        JSONObject r = d.getJSONObject("Ride");
        return r != null ? r : obj("StartPlace", "", "EndPlace", "", "StartLon", "0.0", "StartLat", "0.0", "EndLon", "0.0", "EndLat", "0.0", "StartTime", "7:00", "EndTime", "19:00");
    }

    static int hour(JSONObject ride, String k) {
        try {
            return Integer.parseInt(ride.getString(k).split(":")[0].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    int score(JSONObject d) {
        int done = 0;
        for (JSONObject o : ordersOf(d)) if (o.getIntValue("State") == 2) done++;
        return d.getIntValue("Score") + done * 10;
    }

    JSONObject today(JSONObject d) {
        String day = now().substring(0, 10);
        int count = 0, open = 0, booked = 0, boarded = 0, closed = 0;
        double money = 0, earned = 0;
        for (JSONObject o : ordersOf(d)) {
            int st = o.getIntValue("State");
            double m = o.getIntValue("PayType") == 0 ? 0 : o.getDoubleValue("Money");
            earned += m;
            if (o.getString("CreateTime").startsWith(day) && st != 4) {
                count++;
                money += m;
            }
            if (st == 1) {
                open++;
                if (o.getIntValue("DemandType") == 2) booked++;
            }
            if (st == 2) boarded++;
            if (st == 4) closed++;
        }
        int quotes = d.getIntValue("QuoteCount");
        JSONObject cur = currentOrder(d);
        JSONObject r = obj("Name", d.get("Name"), "Head", head(d), "Title", title(score(d), 0),
                "State", d.getIntValue("State"), "ReceiveMessageType", d.getIntValue("ReceiveMessageType"), "InYueYuOrder", booked,
                "ShangFloat", settings.getFloatValue("ShangFloat"), "MaxMoney", settings.getIntValue("MaxMoney"),
                "AvgResponse", (quotes == 0 ? 0 : d.getLongValue("QuoteSeconds") / quotes) + "秒",
                "SuccessRate", percent(d.getIntValue("WinCount"), quotes), "OnTimeRate", percent(boarded, boarded + closed),
                "WeiWanOrder", open, "ZhuanQian", round(earned), "StarHour", hour(ride(d), "StartTime"), "EndHour", hour(ride(d), "EndTime"),
                "Today", obj("OrderNumber", count, "Money", round(money)));
        if (cur != null) r.put("OrderData", orderJson(cur));
        return r;
    }

    static String title(int score, int ahead) {
        int i = 0;
        while (i + 1 < LEVELS.length && score >= LEVELS[i + 1]) i++;
        return TITLES[Math.min(i + ahead, TITLES.length - 1)];
    }

    JSONObject center(JSONObject d) {
        int s = score(d), next = 0;
        for (int l : LEVELS) if (l > s) { next = l; break; }
        int quotes = d.getIntValue("QuoteCount");
        boolean car = !str(d, "CarNumber").isEmpty(), driver = !str(d, "DriverNumber").isEmpty();
        return obj("Name", d.get("Name"), "Score", s + "", "Head", head(d), "SuccessRate", percent(d.getIntValue("WinCount"), quotes),
                "AvgResponse", (quotes == 0 ? 0 : d.getLongValue("QuoteSeconds") / quotes) + "秒", "Title", title(s, 0),
                "IsRenZhengCar", car, "IsRenZhengDriver", driver, "NoticeCount", d.getIntValue("NoticeCount"),
                "BankAccount", obj("BankName", str(d, "BankName"), "Account", str(d, "Account")),
                "ChaScore", (next == 0 ? 0 : next - s) + "", "Chatitle", title(s, 1));
    }

    synchronized JSONObject socket(PushHub.Conn c, JSONObject m) {
        String action = m.getString("Action");
        JSONObject d = m.containsKey("key") ? byKey(m.getString("key")) : c.driver;
        if (action == null) return null;
        if (d == null) return reply(false, BAD_KEY, obj());
        switch (action) {
            case "GetUserIdByKey":
                c.driver = d;
                c.key = d.getString("Key");
                return reply(true, "", obj("Id", d.getIntValue("Id")));
            case "UpdateDriverCoordinate":
                d.put("Lng", m.getString("lng"));
                d.put("Lat", m.getString("lat"));
                return reply(true, "", obj());
            case "IsDemandClose": {
                JSONObject dem = find(demands, "ID", m.get("demandId"));
                return reply(dem != null && dem.getIntValue("State") == 1, "", obj("demandId", m.get("demandId")));
            }
            case "OnClickOrder": {
                JSONObject cur = currentOrder(d), dem = find(demands, "ID", m.get("demandId"));
                if (cur != null) return reply(false, "还有未完成的订单", orderJson(cur));
                if (d.getDoubleValue("MessageMoney") < settings.getDoubleValue("InfoFee")) return reply(false, "司机信息费用不足", obj());
                if (dem == null || dem.getIntValue("State") != 1) return reply(false, "该需求已关闭", obj());
                double price;
                try {
                    price = Double.parseDouble(m.getString("price"));
                } catch (Exception e) {
                    price = 0;
                }
                if (price <= 0) return reply(false, "报价有误", obj());
                JSONObject q = dem.getJSONObject("Quotes");
                String id = d.getString("Id");
                if (!q.containsKey(id)) {
                    d.put("QuoteCount", d.getIntValue("QuoteCount") + 1);
                    d.put("QuoteSeconds", d.getLongValue("QuoteSeconds") + (System.currentTimeMillis() - dem.getLongValue("Time")) / 1000);
                }
                q.put(id, obj("Price", price, "Distance", m.get("distance"), "BasePrice", m.get("basePrice")));
                return reply(true, "报价成功", obj("demandId", dem.get("ID"), "price", price));
            }
            case "CheckOnTheBus":
            case "CloseOrder": {
                JSONObject o = orderOf(d, m.getString("orderId"));
                JSONObject data = obj("orderId", m.getString("orderId"), "userType", 1);
                if (o == null || o.getIntValue("State") != 1) return reply(false, o == null ? "订单不存在" : "订单状态已改变", data);
                o.put("State", action.equals("CloseOrder") ? 4 : 2);
                o.put("By", 1);
                return reply(true, "", data);
            }
            case "GetOrderState": {
                JSONObject o = orderOf(d, m.getString("orderId"));
                if (o == null) return reply(false, "订单不存在", obj("orderId", m.getString("orderId"), "state", 0, "userType", 1));
                return reply(true, "", obj("orderId", o.getString("ID"), "state", o.getIntValue("State"), "userType", o.getIntValue("By")));
            }
        }
        return reply(false, "未知的消息", obj());
    }

    synchronized JSONObject postDemand(int passengerId, String from, double fromLat, double fromLng, String to, double toLat, double toLng, String startTime, int bonus, byte[] voice) {
        JSONObject ps = find(passengers, "Id", passengerId);
        if (ps == null) return fail("乘客不存在");
        if (from == null || from.isEmpty()) return fail("请填写出发地");
        boolean noEnd = to == null || to.isEmpty();
        String st = startTime == null ? "" : startTime;
        int id = nextId++;
        JSONObject dem = obj("ID", id, "Type", st.isEmpty() ? "1" : "2", "StartAddress", from, "EndAddress", noEnd ? "" : to,
                "StartLat", fromLat + "", "StartLng", fromLng + "", "EndLat", noEnd ? "" : toLat + "", "EndLng", noEnd ? "" : toLng + "",
                "VoiceFile", voice == null ? "" : web + "/voice/" + id + ".wav", "Duang", bonus > 0 ? "加价" + bonus + "元" : "",
                "StartTime", st, "CreateTime", now(), "Name", ps.get("Name"), "Head", ps.getString("Head"));
        JSONObject stored = (JSONObject) dem.clone();
        stored.putAll(obj("State", 1, "PassengerId", passengerId, "Time", System.currentTimeMillis(), "Quotes", new JSONObject(), "Bonus", bonus, "file.wav", voice));
        demands.add(stored);
        int sent = 0;
        for (Object o : drivers) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("State") == 1) sent += hub.send(d, "PushDriver", reply(true, "", dem));
        }
        return reply(true, "已推送给" + sent + "位司机", dem.get("ID"));
    }

    synchronized JSONObject chooseDriver(int demandId, int driverId) {
        JSONObject dem = find(demands, "ID", demandId), d = find(drivers, "Id", driverId);
        if (dem == null || dem.getIntValue("State") != 1) return fail("需求不存在或已关闭");
        JSONObject q = dem.getJSONObject("Quotes").getJSONObject(driverId + "");
        if (d == null || q == null) return fail("该司机未报价");
        if (currentOrder(d) != null) return fail("该司机还有未完成的订单");
        JSONObject ps = find(passengers, "Id", dem.get("PassengerId"));
        JSONObject o = obj("ID", nextId++, "DriverId", driverId, "PassengerId", dem.get("PassengerId"), "DemandId", demandId,
                "DemandType", dem.getIntValue("Type"), "StartAddress", dem.get("StartAddress"), "EndAddress", dem.get("EndAddress"),
                "StartLat", dem.getDoubleValue("StartLat"), "StartLng", dem.getDoubleValue("StartLng"), "StartTime", dem.get("StartTime"),
                "CreateTime", now(), "Name", ps.get("Name"), "Head", ps.get("Head"), "Mobile", ps.get("Mobile"),
                "Money", q.getDoubleValue("Price"), "State", 1, "By", 2, "PayType", 0, "SubsidyMoney", dem.getIntValue("Bonus"),
                "VoiceFile", dem.get("VoiceFile"));
        orders.add(0, o);
        dem.put("State", 2);
        d.put("WinCount", d.getIntValue("WinCount") + 1);
        double fee = settings.getDoubleValue("InfoFee");
        addMoney(d, "MessageMoney", -fee);
        record(d, "信息费", -fee);
        hub.send(d, "CheckDriver", ok(obj("orderId", o.getString("ID"), "DemandType", o.get("DemandType"),
                "Lat", o.get("StartLat"), "Lng", o.get("StartLng"), "StartAddress", o.get("StartAddress"), "EndAddress", o.get("EndAddress"),
                "StartTime", o.get("StartTime"), "Name", o.get("Name"), "Head", o.get("Head"), "Mobile", o.get("Mobile"),
                "Money", o.get("Money"), "Subsidymoney", o.get("SubsidyMoney"), "VoiceFile", o.get("VoiceFile"))));
        return reply(true, "已选择司机", o.get("ID"));
    }

    synchronized JSONObject passengerStep(int orderId, int state) {
        JSONObject o = find(orders, "ID", orderId);
        if (o == null) return fail("订单不存在");
        if (o.getIntValue("State") != 1) return fail("订单状态已改变");
        o.put("State", state);
        o.put("By", 2);
        hub.send(find(drivers, "Id", o.get("DriverId")), state == 2 ? "CheckOnTheBus" : "CloseOrder", ok(obj("orderId", o.getString("ID"), "userType", 2)));
        return reply(true, state == 2 ? "已上车" : "订单已关闭", orderId);
    }

    synchronized JSONObject pay(int orderId, int payType) {
        JSONObject o = find(orders, "ID", orderId);
        if (o == null) return fail("订单不存在");
        if (o.getIntValue("State") != 2 || o.getIntValue("PayType") != 0) return fail("订单不可支付");
        if (payType != 1 && payType != 2) return fail("支付方式有误");
        o.put("PayType", payType);
        JSONObject d = find(drivers, "Id", o.get("DriverId"));
        if (payType == 1) {
            addMoney(d, "Available", o.getDoubleValue("Money"));
            record(d, "订单收入", o.getDoubleValue("Money"));
        }
        hub.send(d, "OrderPaySuccess", ok(obj("payType", payType, "orderId", o.getString("ID"))));
        return reply(true, "支付成功", orderId);
    }

    synchronized JSONObject setPaid(String orderNo) {
        JSONObject t = find(topups, "OrderNo", orderNo);
        if (t == null) return fail("订单不存在");
        if (t.getBooleanValue("Paid")) return fail("订单已支付");
        t.put("Paid", true);
        JSONObject d = find(drivers, "Id", t.get("DriverId"));
        addMoney(d, "MessageMoney", t.getDoubleValue("Money"));
        record(d, "信息费充值", t.getDoubleValue("Money"));
        return reply(true, "已支付", orderNo);
    }

    synchronized JSONObject smsOutbox(String phone) {
        JSONArray a = new JSONArray();
        for (JSONObject s : sms) if (phone == null || phone.equals(s.getString("Phone"))) a.add(s);
        return ok(a);
    }
}
