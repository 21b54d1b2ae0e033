/*
 * Spring's SimpleNamingContextBuilder installs an in-memory JNDI context for the whole class, so
 * the static getters of InstanceInfo read the bound entries without an application server.
 */
package com.pa.fw.common.mgmt;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * Instance details are read from the JNDI environment entries of the application.
 */
public class InstanceInfoTest {

	private static SimpleNamingContextBuilder jndi;

	@BeforeClass
	public static void bindEntries() throws Exception {
		jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		// Bound under java:comp/env, where InstanceInfo looks up its environment entries.
		jndi.bind("java:comp/env/wbsn/java-fw/mgmt/instance-guid", "4f1c-guid");
		jndi.bind("java:comp/env/wbsn/java-fw/mgmt/network-interface", "127.0.0.1");
	}

	@AfterClass
	public static void unbindEntries() {
		jndi.clear();
		// Deactivating removes the in-memory context, so later test classes do not see these
		// bindings.
		jndi.deactivate();
	}

	@Test
	public void readsInstanceEntries() {
		assertEquals("4f1c-guid", InstanceInfo.getInstanceGuid());
		// Only the host is bound; the https scheme, the port 9443 and the vendor name are not
		// bound here, so they come from InstanceInfo itself.
		assertEquals("https://127.0.0.1:9443", InstanceInfo.getManagementBaseUrlWithoutClientCertificate());
		assertEquals("Example Vendor", InstanceInfo.getProductVendor());
	}
}
