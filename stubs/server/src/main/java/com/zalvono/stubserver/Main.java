// Stand-in storage server for tests and development: replaces the storage server the app talks to.
// java -cp "target/classes:target/lib/*" com.zalvono.stubserver.Main --port 5000 --data DIR [--team DIR]
//      [--user admin --password secret] [--otp-secret BASE32] [--sample]
package com.zalvono.stubserver;

import java.nio.file.Path;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        int port = 5000;
        Path data = null, team = null;
        String user = null, password = null, otp = null;
        boolean sample = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--data" -> data = Path.of(args[++i]);
                case "--team" -> team = Path.of(args[++i]);
                case "--user" -> user = args[++i];
                case "--password" -> password = args[++i];
                case "--otp-secret" -> otp = args[++i];
                case "--sample" -> sample = true;
                default -> {
                    System.err.println("usage: Main --port N --data DIR [--team DIR] [--user NAME --password PW] [--otp-secret BASE32] [--sample]");
                    System.exit(2);
                }
            }
        }
        if (data == null) {
            System.err.println("--data DIR is required");
            System.exit(2);
        }
        if (user != null && password == null) password = "secret";
        if (sample) System.out.println("sample photos written: " + SampleData.writeIfEmpty(data));
        if (sample && team != null) System.out.println("shared space samples written: " + SampleData.writeTeamIfEmpty(team));
        StubServer server = StubServer.start(port, data, team, user, password);
        if (otp != null) server.setOtpSecret(user != null ? user : server.store.users.get(0).name, otp);
        System.out.println("stub server on " + server.url() + " data " + data.toAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
