/*
 * Checks that the resender reads a message serialized into a ".new" file in its configured folder
 * and passes it to the broker producer. It also checks that resend counts the message and that a
 * matching ".success" file then exists. The test writes the file, points a policy at the folder,
 * installs a recording producer and calls resend once.
 */
package com.welrizo.fw.server.broker.services.offlineRecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.fw.server.broker.BrokerStatus;
import com.welrizo.fw.server.broker.services.messaging.applicationservice.BrokerMessageProducer;
import com.welrizo.fw.server.broker.services.offlineRecovery.applicationservice.OfflineRecoveryPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Messages persisted while the broker was down are resent and their files end as success.
 */
public class OfflineRecoveryMessageResenderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The timeout fails the test rather than letting it hang if resend blocks.
	 */
	@Test(timeout = 10000)
	public void newMessageInADirectoryNamedWithASuffixIsResent() throws Exception {
		File location = folder.newFolder("renewed");
		// The try block closes the stream, so the whole serialized object is on disk before resend
		// reads it.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(location, "String_1.new")))) {
			out.writeObject("hello");
		}
		final List<Object> sent = new ArrayList<Object>();
		OfflineRecoveryPolicy policy = new OfflineRecoveryPolicy();
		policy.setLocation(location.getPath());
		OfflineRecoveryMessageResender resender = new OfflineRecoveryMessageResender(policy);
		// Records each object handed over and reports the broker as started.
		resender.setBrokerMessageProducer(new BrokerMessageProducer() {
			@Override
			public BrokerStatus getBrokerStatus(Object obj) {
				sent.add(obj);
				return BrokerStatus.STARTED;
			}
		});

		// resend returns the number of messages sent: one file in, one message out.
		assertEquals(1, resender.resend());
		assertEquals("[hello]", sent.toString());
		assertTrue(new File(location, "String_1.success").exists());
	}
}
