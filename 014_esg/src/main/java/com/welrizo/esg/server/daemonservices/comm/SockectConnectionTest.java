/*
 * Manual load check: main starts five threads. Each thread opens a SockectConnection to the host
 * and port given as the first two arguments, holds it for max rounds of 100 ms, then closes it.
 * main polls every 2 seconds until all threads have ended.
 */
package com.welrizo.esg.server.daemonservices.comm;

public class SockectConnectionTest implements Runnable {

    private String host = null;
    private int port = 0;
    private int max = 0; 

    public SockectConnectionTest(String host, int port, int max) {
        this.host = host;
        this.port = port;
        this.max = max;
    }

    @Override
    public void run() {
        try {
            SockectConnection conn = SockectConnection.createInstance(host,
                    port, "TT");
            // With the default max of 10, each connection is held for about 1 second. Any
            // exception, including a failed connect, is silently dropped.
            for (int i = 0; i < max; i++) {
                Thread.sleep(100);
            }
            conn.close();
        } catch (Exception e) {
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {

        }

        String host = args[0];
        int port = Integer.parseInt(args[1], 10);
        int max = 10;
        if (args.length == 3) {
            max = Integer.parseInt(args[2], 10);
        }

        Thread[] tests = new Thread[5];
        for (int i = 0; i < 5; i++) {
            tests[i] = new Thread(new SockectConnectionTest(host, port, max));
            tests[i].start();
        }

        while (true) {
            boolean allDead = true;
            for (int i = 0; i < 5; i++) {
                if (tests[i].isAlive()) {
                    allDead = false;
                    break;
                }
            }
            if (allDead) {
                break;
            }
            Thread.sleep(2000);
        }
    }

}
