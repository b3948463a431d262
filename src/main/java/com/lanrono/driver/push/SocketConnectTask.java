/*
 * Replaces the shared static connection held on ActivityList. It closes and nulls any previous
 * socket, writer and reader. Then, only when a user key is set, it opens a new socket with a UTF-8
 * reader and writer and tells the owner it is connected. Connect errors are logged rather than
 * thrown, which leaves the fields null.
 */
package com.lanrono.driver.push;

import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

class SocketConnectTask implements Runnable {
    final ActivityList owner;

    SocketConnectTask(ActivityList activityList) {
        this.owner = activityList;
    }

    @Override
    public void run() {
        try {
            // Locks the shared connection, so two task instances replace it one after the other.
            synchronized (ActivityList.class) {
                try {
                    try {
                        if (ActivityList.socket != null) {
                            ActivityList.socket.close();
                        }
                        if (ActivityList.writer != null) {
                            ActivityList.writer.close();
                        }
                        if (ActivityList.reader != null) {
                            ActivityList.reader.close();
                        }
                    } catch (Exception e) {
                    } finally {
                        // Nulled in finally, so a close that fails still leaves no old stream
                        // behind.
                        ActivityList.socket = null;
                        ActivityList.writer = null;
                        ActivityList.reader = null;
                    }
                    // With an empty user key the connection stays closed and connected is left
                    // untouched.
                    if (!AppContext.getUserKey().equals("")) {
                        // Host and port come from AppConfig.getUploadUrl() and
                        // AppConfig.getVersionCode() as they stand.
                        ActivityList.socket = new Socket(AppConfig.getUploadUrl(), AppConfig.getVersionCode());
                        ActivityList.reader = new BufferedReader(new InputStreamReader(ActivityList.socket.getInputStream(), "utf-8"));
                        // Autoflush is on, so each println is sent without an explicit flush.
                        ActivityList.writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(ActivityList.socket.getOutputStream(), "utf-8")), true);
                        owner.connected = true;
                        owner.onConnected();
                    }
                } catch (UnknownHostException e) {
                    AppConfig.logError("MySocket", "connect err " + e.toString());
                } catch (IOException e) {
                    AppConfig.logError("MySocket", "connect err" + e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
