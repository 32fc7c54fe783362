// Stand-in for the maker's host-finder library (sylib.libfindhost.core.util.FindHostTask): looks
// for servers on this machine only. It sends one UDP datagram "FINDHOST" to the address in the
// system property sylib.findhost.address ("host:port", default loopback port 9999; "none" turns
// the search off) and, for SEARCH_MILLIS, collects answers made of "key=value" lines
// (name, ip, os, version, build; ip defaults to the sender's address). Each new answer is
// reported with the full list so far, then the task finishes.
package com.zalvono.sylib.libfindhost.core.util;

import android.content.Context;

import com.zalvono.sylib.libfindhost.core.data.model.NASInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindHostTask {
    public interface Callback {
        void onUpdateFoundDevice(List<NASInfo> dsList);

        void onFindTaskFinished(boolean isInterrupted);
    }

    public static final String ADDRESS_PROPERTY = "sylib.findhost.address";
    private static final int DEFAULT_PORT = 9999;
    private static final int SEARCH_MILLIS = 3000;

    private final Callback callback;
    private volatile boolean working;

    public FindHostTask(Context context, Callback callback) {
        this.callback = callback;
    }

    public boolean isWorking() {
        return working;
    }

    public void startTask(Context context) {
        if (working) return;
        working = true;
        new Thread(this::search, "FindHostTask").start();
    }

    private void search() {
        boolean interrupted = false;
        List<NASInfo> found = new ArrayList<>();
        String setting = System.getProperty(ADDRESS_PROPERTY, "");
        try (DatagramSocket socket = new DatagramSocket()) {
            if (!"none".equals(setting)) {
                InetAddress target = InetAddress.getLoopbackAddress();
                int port = DEFAULT_PORT;
                if (!setting.isEmpty()) {
                    int colon = setting.lastIndexOf(':');
                    target = InetAddress.getByName(colon > 0 ? setting.substring(0, colon) : setting);
                    if (colon > 0) port = Integer.parseInt(setting.substring(colon + 1));
                }
                byte[] ask = "FINDHOST".getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(ask, ask.length, target, port));
                long end = System.currentTimeMillis() + SEARCH_MILLIS;
                byte[] buffer = new byte[2048];
                for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                    socket.setSoTimeout((int) left);
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(answer);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    NASInfo info = parse(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8),
                            answer.getAddress().getHostAddress());
                    if (info != null && !found.contains(info)) {
                        found.add(info);
                        callback.onUpdateFoundDevice(new ArrayList<>(found));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            interrupted = true;
        } finally {
            working = false;
        }
        callback.onFindTaskFinished(interrupted);
    }

    private static NASInfo parse(String text, String senderIp) {
        Map<String, String> v = new HashMap<>();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) v.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        if (!v.containsKey("name")) return null;
        return new NASInfo(v.get("name"), v.containsKey("ip") ? v.get("ip") : senderIp,
                String.valueOf(v.get("os")), String.valueOf(v.get("version")), String.valueOf(v.get("build")));
    }
}
