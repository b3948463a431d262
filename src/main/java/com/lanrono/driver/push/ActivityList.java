/*
 * Keeps one push socket connection, and a queue of outgoing lines that waits until the socket is
 * up. The constructor schedules SocketConnectTask on the single socket-out thread. Once
 * onConnected runs, it starts a socket-in reader thread that passes every received line to
 * SocketMessageHandler, and it flushes the queued lines. All writes go through that one executor,
 * so lines leave in the order send was called. When reading ends, a new connect task is queued if
 * reconnect is still set and this object is still AppContext.pushSocket.
 */
package com.lanrono.driver.push;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.bean.ReturnMode;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/** The push socket client (one JSON line per message) plus the static list of HomePageView listeners. */
public class ActivityList extends ArrayList<String> {
    /**
     * Shared by all instances; fail notifies every entry with code 404 on the handler's thread.
     */
    public static List<HomePageView> listeners = new ArrayList<HomePageView>();
    /**
     * socket, reader and writer are static, so all instances share one connection.
     */
    static Socket socket;
    static BufferedReader reader;
    static PrintWriter writer;
    /**
     * Set on connect and on every received line; it is volatile so the reader thread's writes are
     * visible to other threads.
     */
    public static volatile boolean heartbeatReplied = false;
    static boolean handling = false;
    static PushMode pushMode;

    public boolean reconnect = true;
    volatile boolean connected = false;
    boolean signed = false;
    boolean userIdKnown = false;
    SocketMessage response;
    String action;

    private final SocketMessageHandler handler = new SocketMessageHandler(this);
    /**
     * One daemon thread runs connect tasks and every write in submission order, so a reconnect and
     * a send never overlap.
     */
    private final ExecutorService out = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "socket-out");
        t.setDaemon(true);
        return t;
    });

    public ActivityList() {
        out.execute(new SocketConnectTask(this));
    }

    void onConnected() {
        heartbeatReplied = true;
        // Captured now, so this reader thread keeps its own stream even if a later connect
        // replaces the static field.
        final BufferedReader in = reader;
        Thread t = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    heartbeatReplied = true;
                    handler.obtainMessage(0, line).sendToTarget();
                }
            } catch (IOException e) {
            }
            // Reached on end of stream and on a read error, which close() causes by closing the
            // socket; stop() clears reconnect first so no new connect is queued.
            connected = false;
            if (reconnect && AppContext.pushSocket == this) {
                out.execute(new SocketConnectTask(this));
            }
        }, "socket-in");
        t.setDaemon(true);
        t.start();
        flush();
    }

    public void send(final String line) {
        out.execute(() -> {
            PrintWriter w = writer;
            // With no live connection or writer the line is dropped and listeners are told.
            // PrintWriter swallows write errors, so checkError is how a broken socket shows up.
            if (!connected || w == null) {
                fail();
                return;
            }
            w.println(line);
            if (w.checkError()) {
                fail();
            }
        });
    }

    @Override
    public synchronized boolean add(String line) {
        super.add(line);
        if (connected) {
            flush();
        }
        return true;
    }

    private synchronized void flush() {
        for (String line : this) {
            send(line);
        }
        super.clear();
    }

    private void fail() {
        handler.post(() -> {
            for (HomePageView view : listeners) {
                view.onMessage(404, new ReturnMode());
            }
        });
    }

    public void close() {
        connected = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }

    public void stop() {
        reconnect = false;
        close();
    }

    public void release() {
        stop();
    }

    /**
     * Straight-line distance from AppContext's latitude and longitude strings to target, in
     * kilometres rounded to two decimals; for example, 1234.5 m becomes 1.23. US symbols keep '.'
     * as the separator so Float.valueOf can parse the text back.
     */
    public static float getDistance(LatLng target) {
        LatLng me = new LatLng(Double.valueOf(AppContext.latitude), Double.valueOf(AppContext.longitude));
        float distance = AMapUtils.calculateLineDistance(me, target);
        return Float.valueOf(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(distance / 1000.0F));
    }
}
