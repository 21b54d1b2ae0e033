/*
 * Copies the db_info_file.properties test resource into a new temporary directory and passes that
 * directory to getLogServerDBConnectionInfoFromFile, which fills the map with the log database's
 * connection settings. The assertions pin the key names and values it produces, including the
 * quarantine keys that take the log database's values.
 */
package com.welrizo.esg.ConifgD;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PolicyServerAPITest {

	@Test
	public void logDatabaseSettingsComeFromTheConfigurationFile() throws Exception {
		File home = Files.createTempDirectory("esgConfigFileHome").toFile();
		InputStream in = getClass().getResourceAsStream("/configFile/db_info_file.properties");
		Files.copy(in, new File(home, "db_info_file.properties").toPath());
		in.close();

		Map<String, String> map = new HashMap<String, String>();
		PolicyServerAPI.getLogServerDBConnectionInfoFromFile(home.getPath(), map, true);

		assertEquals("127.0.0.1,1433", map.get("SERVER"));
		assertEquals("sa", map.get("UID"));
		assertEquals("", map.get("PWD"));
		assertEquals("esglogdb76", map.get("DATABASE"));
		assertEquals("30", map.get("LOGIN_TIMEOUT"));
		// no separate quarantine database is configured, so it is the log database
		assertEquals("127.0.0.1,1433", map.get("Q_SERVER"));
		assertEquals("esglogdb76", map.get("Q_DATABASE"));
	}
}
