/*
 * Checks two model paths: an admin with its LDAP data and application grants survives writing to
 * XML and reading back, and a cluster built around one server accepts an agent but refuses a
 * second server.
 */
package com.welrizo.java.eip.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminUtils;
import com.welrizo.java.eip.common.cluster.EipAgent;
import com.welrizo.java.eip.common.cluster.EipCluster;
import com.welrizo.java.eip.common.cluster.EipClusterUtilities;
import com.welrizo.java.eip.common.cluster.EipServer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;

import org.junit.Test;

public class EipModelTest {

	@Test
	public void adminTravelsAsXmlWithItsGrants() throws Exception {
		EipAdmin admin = new EipAdmin();
		admin.setEipId("eip-7");
		admin.setName("alice");
		admin.setDisplayName("Alice");
		// User type 0 is compared with Integer.valueOf(0) below, so the read-back getter yields a
		// boxed value.
		admin.setUserType(0);
		admin.setEmail("alice@example.com");
		admin.setAdminLdapDn("cn=alice,dc=example");
		admin.addLdapGroup("cn=admins,dc=example");
		// Management is granted for ESG only and access for DSS only; the negative checks below
		// show that a grant of one kind, or for one application, does not spill into another.
		EipAdminUtils.grantApplicationManagementPrivilage(admin, EipAdminUtils.ESG);
		EipAdminUtils.grantApplicationAccess(admin, EipAdminUtils.DSS);
		StringWriter xml = new StringWriter();

		// The writer's text goes straight back into fromXml, so the test pins the round trip, not
		// the XML layout.
		EipAdminUtils.toXml(admin, xml);
		EipAdmin read = EipAdminUtils.fromXml(new StringReader(xml.toString()));

		assertEquals("eip-7", read.getEipId());
		assertEquals("alice", read.getName());
		assertEquals("Alice", read.getDisplayName());
		assertEquals(Integer.valueOf(0), read.getUserType());
		assertEquals("alice@example.com", read.getEmail());
		assertEquals("cn=alice,dc=example", read.getAdminLdapDn());
		assertEquals(Collections.singleton("cn=admins,dc=example"), read.getLdapGroups());
		assertTrue(EipAdminUtils.isGrantedToManageApplication(read, EipAdminUtils.ESG));
		assertFalse(EipAdminUtils.isGrantedToManageApplication(read, EipAdminUtils.DSS));
		assertTrue(EipAdminUtils.isGrantedToAccessApplication(read, EipAdminUtils.DSS));
		assertFalse(EipAdminUtils.isGrantedToAccessApplication(read, EipAdminUtils.WSG));
	}

	@Test
	public void clusterKeepsItsOneServerAndAgents() {
		EipServer server = new EipServer("127.0.0.1", "8.5");
		EipCluster cluster = EipClusterUtilities.createCluster(server);
		EipAgent esg = new EipAgent("ESG", "8.5", "esg", "127.0.0.1", "9449");

		assertTrue(cluster.addAgent(esg));
		// A second server is refused with false rather than an exception, and getServer still
		// returns the first one.
		assertFalse(cluster.addAgent(new EipServer("127.0.0.2", "8.5")));

		assertSame(server, cluster.getServer());
		assertSame(cluster, esg.getCluster());
		assertEquals("esg", esg.getAgentType());
		// Two entries, though only esg was accepted above.
		assertEquals(2, cluster.getAgents().size());
		// The server reports this messaging port although only its address and version were passed
		// to it.
		assertEquals("19440", server.getEipMessagingPort());
		assertFalse(cluster.getClusterId().equals(cluster.getClusterToken()));
	}
}
