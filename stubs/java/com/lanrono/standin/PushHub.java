// Stands in for the service's push socket: one JSON object per line, {"Action":..} both ways.
package com.lanrono.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class PushHub implements Runnable {
    static class Conn {
        Socket socket;
        PrintWriter out;
        JSONObject driver;
        String key;
    }

    final ServerSocket server;
    final Store store;
    final List<Conn> conns = new CopyOnWriteArrayList<>();

    PushHub(int port, Store store) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.store = store;
        Thread t = new Thread(this, "standin-socket");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn();
                c.socket = s;
                c.out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
                conns.add(c);
                Thread t = new Thread(() -> serve(c), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void serve(Conn c) {
        write(c, "connect", Store.reply(true, "", new JSONObject()));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                JSONObject m;
                try {
                    m = JSON.parseObject(line);
                } catch (Exception e) {
                    continue;
                }
                JSONObject r = store.socket(c, m);
                if (r != null) write(c, m.getString("Action"), r);
            }
        } catch (IOException e) {
        } finally {
            conns.remove(c);
            close(c);
        }
    }

    static void write(Conn c, String action, JSONObject reply) {
        JSONObject o = new JSONObject(true);
        o.put("Action", action);
        o.putAll(reply);
        synchronized (c) {
            c.out.println(o.toJSONString());
        }
    }

    int send(JSONObject driver, String action, JSONObject reply) {
        int n = 0;
        for (Conn c : conns) {
            if (driver != null && c.driver == driver) {
                write(c, action, reply);
                n++;
            }
        }
        return n;
    }

    void kick(String oldKey) {
        for (Conn c : conns) {
            if (oldKey.equals(c.key)) {
                write(c, "kick", Store.reply(true, "您的账号已在其他设备登录", new JSONObject()));
                c.driver = null;
                c.key = null;
            }
        }
    }

    static void close(Conn c) {
        try {
            c.socket.close();
        } catch (IOException e) {
        }
    }

    void stop() {
        try {
            server.close();
        } catch (IOException e) {
        }
        for (Conn c : conns) close(c);
    }
}
