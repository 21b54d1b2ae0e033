/*
 * Sets up the file-based subscription manager with an unsigned document already on disk and a
 * signer certificate URL pointing to a file that is never created. It then applies a second
 * unsigned document through the application service. The upload is expected to be refused with a
 * signature message. No subscription is then reported, the EMAIL product is not granted, and the
 * file on disk stays byte for byte as it was.
 */
package com.pa.fw.server.subscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.message.Message;
import com.pa.util.subscription.SubscriptionStatusType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence check of the subscription manager: a subscription document without the signer's
 * signature is refused, whether uploaded or found on disk at start, and grants nothing.
 */
public class SubscriptionManagerTest {

	/**
	 * The document carries a key and one EMAIL product but no signature element.
	 */
	private static final String UNSIGNED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<s:subscription xmlns:s=\"http://www.welrizo.com/java/fw/subscription/1.0\" s:key=\"K-1\">"
			+ "<s:subscriptionInfo><s:simpleProduct s:productId=\"EMAIL\"/></s:subscriptionInfo>"
			+ "</s:subscription>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void unsignedSubscriptionIsRefusedAndGrantsNothing() throws Exception {
		File current = folder.newFile("subscription.xml");
		byte[] onDisk = UNSIGNED.getBytes(StandardCharsets.UTF_8);
		Files.write(current.toPath(), onDisk);
		WbsnXMLSubsciptionFileSubscriptionManager manager = new WbsnXMLSubsciptionFileSubscriptionManager();
		manager.setSubscriptionFilePath(current.getPath());
		// signer.cer is never written into the folder.
		manager.setSubscriptionDocumentSignerCertificate(new File(folder.getRoot(), "signer.cer").toURI().toURL());
		manager.setUserContextFactory(new UserContextFactory() {
			public UserContext getUserContext() {
				return new UserContextImpl();
			}
			public UserContext getUserContext(Object hint) {
				return new UserContextImpl();
			}
			public void release(UserContext userContext) {
			}
		});
		manager.init();
		SubscriptionManagerApplicationServiceImpl service = new SubscriptionManagerApplicationServiceImpl();
		service.setSubscriptionManager(manager);

		UserContext uc = new UserContextImpl();
		// The upload is the same document with its key changed from K-1 to K-2, so it differs from
		// what is on disk.
		service.applySubscription(new ByteArrayInputStream(UNSIGNED.replace("K-1", "K-2").getBytes(StandardCharsets.UTF_8)), uc);

		Message refusal = uc.getMessages().iterator().next();
		assertEquals("subscription_manager_failed_to_validate_subscription_document_signature", refusal.getCode());
		assertFalse(service.hasSubscription(uc));
		assertNull(service.getSubscriptionInfo(uc));
		assertEquals(SubscriptionStatusType.NOT_GRANTED, service.getFeatureSubscriptionStatus("EMAIL", uc).getSubscriptionStatus());
		// The on-disk file keeps its original bytes and no file with the .x suffix appears beside
		// it, so the refused upload wrote nothing.
		assertArrayEquals(onDisk, Files.readAllBytes(current.toPath()));
		assertFalse(new File(current.getPath() + ".x").exists());
	}
}
