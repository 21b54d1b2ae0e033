/*
 * Sends warnings through the log4j-backed syslog logger to a UDP socket on loopback and checks the
 * priority prefix and layout of the datagram that arrives.
 */
package com.pa.util.syslog;

import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Log4jSyslogLoggerImplTest {

    @Test
    public void messagesGoToTheConfiguredHostAndPortOnlyOnceConfigured() throws Exception {
        // Port 0 picks a free port; the five-second timeout makes receive throw rather than hang
        // if nothing arrives.
        try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            receiver.setSoTimeout(5000);
            SyslogConfiguration config = new SyslogConfiguration();
            config.setName("INCIDENTS_SYSLOG");
            config.setFacility("LOCAL3");

            SyslogLogger syslog = new Log4jSyslogLoggerImpl(config);
            // No host is set yet, so the configuration is not configured; the first packet
            // received must be the later "disk full" message, not this one.
            syslog.warn("dropped: no host yet");

            config.setHost("127.0.0.1");
            config.setPort(String.valueOf(receiver.getLocalPort()));
            config.setLayout("incident %m");
            // reConfigure applies the new host, port and layout to the same logger.
            syslog.reConfigure(config);
            syslog.warn("disk full");

            DatagramPacket packet = new DatagramPacket(new byte[512], 512);
            receiver.receive(packet);
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
            // <priority> = facility LOCAL3 (19) * 8 + WARN (4)
            assertTrue(message, message.startsWith("<156>") && message.endsWith("incident disk full"));
        }
    }
}
