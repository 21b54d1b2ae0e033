/*
 * Tests reading and writing of the console's configuration files. These are found in a temporary
 * directory whose path is bound in JNDI before each test. The first test expects the version, the
 * log-database fields and the two timeouts taken from the shipped files, and null for the absent
 * licence key. The second expects user-role.properties to come through unchanged when the account
 * list given is null or holds only an empty account.
 */
package com.welrizo.esg.common.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * Reads the configuration files shipped with the console from the directory bound at
 * java:comp/env/esgConfigFileHome.
 */
public class PropertiesFactoryTest {

	private SimpleNamingContextBuilder jndi;
	private File home;

	@Before
	public void setUp() throws Exception {
		// A fresh directory per test keeps the user-role.properties written by one test from being
		// read by another.
		home = Files.createTempDirectory("esgConfigFileHome").toFile();
		for (String name : new String[] { "db_info_file.properties", "version.properties" }) {
			InputStream in = getClass().getResourceAsStream("/configFile/" + name);
			Files.copy(in, new File(home, name).toPath());
			in.close();
		}
		jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		jndi.bind("java:comp/env/esgConfigFileHome", home.getPath());
	}

	@After
	public void tearDown() {
		// The next setUp builds a new activated context, and clearing here leaves it without stale
		// bindings.
		jndi.clear();
	}

	@Test
	public void readsVersionDatabaseAndTimeoutsFromTheShippedFiles() throws Exception {
		assertEquals("8.1.0", PropertiesFactory.getVersionFromEIP());

		LogDatabaseDTO db = PropertiesFactory.getDBInfoFromEIP();
		assertEquals("127.0.0.1", db.getServer());
		assertEquals(1433, db.getPort());
		assertEquals("", db.getPassword());
		assertEquals(30, db.getLoginTimeout());
		assertEquals(120, db.getSocketTime0ut());

		// no licence key is shipped
		assertNull(PropertiesFactory.getSubscriptionFromEIP());
	}

	@Test
	public void keepsTheUserRoleFileWhenTheAccountListOrAnAccountIsNull() throws Exception {
		// A single entry, one account whose role is admin; the reads below expect exactly it back,
		// with the name from the key and the role from the value.
		Files.write(new File(home, "user-role.properties").toPath(), "alice=admin\n".getBytes("ISO-8859-1"));

		// Both writes run before the read, so a rewrite by either one would change or drop the
		// single entry.
		PropertiesFactory.setAccountToEip(null);
		PropertiesFactory.setAccountToEip(Collections.singletonList(new AdminAccountDTO()));

		List<AdminDTO> accounts = PropertiesFactory.getAccountFromEIP();
		assertEquals(1, accounts.size());
		assertEquals("alice", accounts.get(0).getName());
		assertEquals("admin", accounts.get(0).getRole().getName());
	}
}
