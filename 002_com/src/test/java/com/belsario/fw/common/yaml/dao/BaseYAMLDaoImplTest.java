/*
 * Round-trips a small bean through a YAML-file DAO in a temporary folder. The file starts out
 * absent, so find is empty. create writes the bean, getAsString shows the serialized text, and
 * find reads the bean back from the file.
 */
package com.belsario.fw.common.yaml.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An object written to the YAML file is read back from it; nulls and class names are not written.
 */
public class BaseYAMLDaoImplTest {

	/**
	 * The bean that gets persisted. user is never set in the test, so it lets the test check that
	 * null properties are left out of the YAML.
	 */
	public static class ProxySettings implements Serializable {
		private static final long serialVersionUID = 1L;
		private String host;
		private int port;
		private String user;

		public String getHost() { return host; }
		public void setHost(String host) { this.host = host; }
		public int getPort() { return port; }
		public void setPort(int port) { this.port = port; }
		public String getUser() { return user; }
		public void setUser(String user) { this.user = user; }
	}

	/**
	 * Binds the generic DAO to ProxySettings and to one file path; these are the two constructor
	 * arguments.
	 */
	private static class ProxySettingsDao extends BaseYAMLDaoImpl<ProxySettings> {
		ProxySettingsDao(String path) {
			super(ProxySettings.class, path);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAndReadsBack() throws Exception {
		File file = new File(folder.getRoot(), "proxy.yaml");
		ProxySettingsDao dao = new ProxySettingsDao(file.getPath());
		// The file has not been written yet, so find returns an empty Optional.
		assertFalse(dao.find().isPresent());

		ProxySettings settings = new ProxySettings();
		settings.setHost("proxy.local");
		settings.setPort(8080);
		assertTrue(dao.create(settings));

		String yaml = dao.getAsString(settings);
		// Neither the unset user property nor a '!!' type tag may appear in the YAML; the YAML
		// text itself is the failure message.
		assertFalse(yaml, yaml.contains("user") || yaml.contains("!!"));
		// find now returns the written bean; get would throw if the Optional were empty.
		ProxySettings read = dao.find().get();
		assertEquals("proxy.local", read.getHost());
		assertEquals(8080, read.getPort());
	}
}
