// Stands in for the service's server: the HTTP API (/api), the push socket, the web pages and a control API for the passenger side.
package com.lanrono.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYOXMmAAOaAcwPZWQaAAAAAElFTkSuQmCC";
    final Store store;
    final HttpServer http;
    final PushHub hub;

    StandInServer(int httpPort, int socketPort) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            store = new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        store.web = "http://127.0.0.1:" + getHttpPort();
        hub = new PushHub(socketPort, store);
        store.hub = hub;
    }

    public static StandInServer start(int httpPort, int socketPort) throws IOException {
        return new StandInServer(httpPort, socketPort);
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return hub.server.getLocalPort();
    }

    public void stop() {
        hub.stop();
        http.stop(0);
    }

    public JSONObject postDemand(int passengerId, String from, double fromLat, double fromLng, String to, double toLat, double toLng, String startTime) {
        return postDemand(passengerId, from, fromLat, fromLng, to, toLat, toLng, startTime, 0, null);
    }

    /** bonus: 元 the passenger adds (the bonus text and the order's subsidy); voice: a recording, served as VoiceFile. */
    public JSONObject postDemand(int passengerId, String from, double fromLat, double fromLng, String to, double toLat, double toLng, String startTime, int bonus, byte[] voice) {
        return store.postDemand(passengerId, from, fromLat, fromLng, to, toLat, toLng, startTime, bonus, voice);
    }

    public JSONObject chooseDriver(int demandId, int driverId) {
        return store.chooseDriver(demandId, driverId);
    }

    public JSONObject board(int orderId) {
        return store.passengerStep(orderId, 2);
    }

    public JSONObject close(int orderId) {
        return store.passengerStep(orderId, 4);
    }

    public JSONObject pay(int orderId, int payType) {
        return store.pay(orderId, payType);
    }

    public JSONObject smsOutbox(String phone) {
        return store.smsOutbox(phone);
    }

    public String lastSmsCode(String phone) {
        JSONObject s = (JSONObject) store.smsOutbox(phone).getJSONArray("Data").stream().findFirst().orElse(null);
        return s == null ? null : s.getString("Code");
    }

    public JSONObject setAlipayPaid(String orderNo) {
        return store.setPaid(orderNo);
    }

    JSONObject control(String name, Map<String, String> f, Map<String, byte[]> files) {
        switch (name) {
            case "demand":
                return postDemand(num(f, "passenger"), f.get("from"), dbl(f, "fromLat"), dbl(f, "fromLng"), f.get("to"), dbl(f, "toLat"), dbl(f, "toLng"), f.get("startTime"), num(f, "bonus"), files.get("voice"));
            case "choose":
                return chooseDriver(num(f, "demand"), num(f, "driver"));
            case "board":
                return board(num(f, "order"));
            case "close":
                return close(num(f, "order"));
            case "pay":
                return pay(num(f, "order"), num(f, "payType"));
            case "sms":
                return smsOutbox(f.get("phone"));
        }
        return Store.fail("未知的控制接口");
    }

    static int num(Map<String, String> f, String k) {
        try {
            return Integer.parseInt(f.get(k));
        } catch (Exception e) {
            return 0;
        }
    }

    static double dbl(Map<String, String> f, String k) {
        try {
            return Double.parseDouble(f.get(k));
        } catch (Exception e) {
            return 0;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> f = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(uri.getRawQuery(), f);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) parseMultipart(body, ct, f, files);
            else parseForm(new String(body, StandardCharsets.ISO_8859_1), f);
            if (path.equals("/api")) {
                JSONObject p = null;
                try {
                    p = JSON.parseObject(f.get("param"));
                } catch (Exception e) {
                }
                String action = f.get("action");
                send(ex, 200, "application/json", (action == null ? Store.fail("未知的接口") : store.api(action, p == null ? new JSONObject() : p, files)).toJSONString());
            } else if (path.startsWith("/control/")) {
                send(ex, 200, "application/json", control(path.substring(9), f, files).toJSONString());
            } else if (path.matches("/files/\\d+/\\w+|/voice/\\d+\\.wav")) {
                String[] s = path.split("[/.]");
                byte[] b;
                synchronized (store) {
                    JSONObject d = s[1].equals("voice") ? Store.find(store.demands, "ID", s[2]) : Store.find(store.drivers, "Id", s[2]);
                    b = d == null ? null : d.getBytes("file." + s[3]);
                }
                if (b == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "application/octet-stream", b);
            } else if (path.equals("/pay/alipay.html")) {
                JSONObject t;
                synchronized (store) {
                    t = Store.find(store.topups, "OrderNo", f.get("order"));
                }
                if (t != null && t.getBooleanValue("Paid")) {
                    ex.getResponseHeaders().add("Location", store.web + "/pay/return.html?source=lanrono_server&result=true&order=" + t.getString("OrderNo"));
                    send(ex, 302, "text/plain", "");
                } else send(ex, 200, "text/html; charset=utf-8", page(t == null ? "订单不存在" : "订单 " + t.getString("OrderNo") + " 待支付 ￥" + t.get("Money")));
            } else if (path.matches("/img/\\w+\\.png")) {
                send(ex, 200, "image/png", Base64.getDecoder().decode(PNG));
            } else if (path.matches("/vip/vip\\d+\\.html|/service/\\w+\\.html|/download\\.aspx|/pay/return\\.html")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(path.lastIndexOf('/') + 1)));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static String page(String title) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>";
    }

    static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static void parseForm(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        return URLDecoder.decode(new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    static void parseMultipart(byte[] body, String ct, Map<String, String> f, Map<String, byte[]> files) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            Matcher m = name.matcher(head);
            if (!m.find()) continue;
            byte[] v = val.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(m.group(1), v);
            else f.put(m.group(1), new String(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        Properties p = new Properties();
        try (InputStream in = StandInServer.class.getResourceAsStream("/cofig.properties")) {
            if (in != null) p.load(in);
        }
        p.putAll(System.getProperties());
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(p.getProperty("api.url", "http://127.0.0.1:8088/api")).getPort();
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.parseInt(p.getProperty("socket.port", "8089"));
        StandInServer s = start(httpPort, socketPort);
        System.out.println("Stand-in server: API " + s.store.web + "/api, web " + s.store.web + ", socket 127.0.0.1:" + s.getSocketPort());
    }
}
