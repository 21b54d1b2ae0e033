/*
 * Starts an UnboundID in-memory LDAP server on loopback holding one person entry, and points the
 * admin LDAP DAO at it through a non-pooled context source. The DAO is given its dialect and runs
 * init before the test calls it, and the server is shut down after each test. The test checks
 * lookup of a DN by mail and binding by mail and password.
 */
package com.pa.fw.server.admin.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.server.ldap.dao.ResourceBundleConfiguredLdapDialect;
import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.naming.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The administrators' LDAP DAO against an in-memory directory served on loopback.
 */
public class AdminLdapDaoImplTest {

	private InMemoryDirectoryServer directory;
	private AdminLdapDaoImpl dao;

	@Before
	public void serveDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=Directory Manager", "manager");
		// Port 0 lets the system pick a free port, which getListenPort reads back once the server
		// is listening.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		directory.add("dn: ou=people,dc=example,dc=com", "objectClass: top", "objectClass: organizationalUnit", "ou: people");
		// jdoe is the only entry with a mail attribute and the only one with a password.
		directory.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: top", "objectClass: person",
				"objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe", "mail: jdoe@example.com",
				"userPassword: secret");
		directory.startListening();

		Hashtable<String, String> props = new Hashtable<String, String>();
		props.put(Context.PROVIDER_URL, "ldap://127.0.0.1:" + directory.getListenPort());
		// These are the Directory Manager credentials added to the server config above.
		props.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");
		props.put(Context.SECURITY_CREDENTIALS, "manager");
		// These keys are set to loopback and to the directory's base DN, under which the person
		// entry sits.
		props.put("wbsn.host", "127.0.0.1");
		props.put("wbsn.repository.base.search", "dc=example,dc=com");
		dao = new AdminLdapDaoImpl(NamedLdapContextSource.createNonPooledContextSource(props));
		dao.setDialect(new ResourceBundleConfiguredLdapDialect("ldap", "test"));
		dao.init();
	}

	@After
	public void stopDirectory() {
		// Passing true also closes any client connections still open.
		directory.shutDown(true);
	}

	@Test
	public void adminIsFoundByEmailAndBindsWithItsPasswordOnly() {
		assertTrue(dao.isSourceConfigured());
		assertEquals("uid=jdoe,ou=people,dc=example,dc=com", dao.findDnByEmail("jdoe@example.com"));
		assertNull(dao.findDnByEmail("nobody@example.com"));
		// Only the entry's own password binds. The empty password is checked separately because an
		// LDAP simple bind with an empty password is an unauthenticated bind, which the test
		// expects the DAO to report as false.
		assertTrue(dao.testConnectByMail("jdoe@example.com", "secret"));
		assertFalse(dao.testConnectByMail("jdoe@example.com", "wrong"));
		assertFalse(dao.testConnectByMail("jdoe@example.com", ""));
	}
}
