/*
 * Sets up a ReportFileDaoImpl the way a container would. Spring's mock JNDI builder binds the
 * reports home to a temporary folder, and empty connection properties and a ReportingFileManager
 * are set. afterPropertiesSet then creates filemanager/reports under that home. The test indexes
 * one generated report, finds it with "TOP 10", which shows the name lookup ignores case and
 * matches part of "Top 10 reports", counts it, and deletes it.
 */
package com.welrizo.reporting.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.io.ReportingFileManager;
import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class ReportFileDaoImplTest {

	@BeforeClass
	public static void keepDerbyLogOutOfTheWorkingDirectory() {
		System.setProperty("derby.stream.error.file",
				new File(System.getProperty("java.io.tmpdir"), "derby-test.log").getPath());
	}

	private SimpleNamingContextBuilder jndi;

	@After
	public void tearDown() {
		// Clears the activated mock naming context so its binding does not carry over into other
		// tests.
		jndi.clear();
	}

	@Test
	public void indexesFindsAndDeletesGeneratedReports() throws Exception {
		File reportsHome = Files.createTempDirectory("reportsHome").toFile();
		jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		jndi.bind(ReportFileDaoImpl.JAVA_COMP_ENV_REPORTS_HOME, reportsHome.getPath());

		ReportFileDaoImpl dao = new ReportFileDaoImpl();
		dao.setConnectionInfoProperties(new Properties());
		dao.setFileManager(new ReportingFileManager());
		dao.afterPropertiesSet();
		assertTrue(new File(reportsHome, "filemanager/reports").isDirectory());

		File output = new File(Files.createTempDirectory("output").toFile(), "top10.pdf");
		output.createNewFile();
		dao.insert(new ReportFile(17, 1000, 800, output.getParent(), output.getName(), "Top 10 reports",
				"Daily Job", new Timestamp(System.currentTimeMillis()), "admin", "a@example.com", 0));

		List<ReportFile> found = dao.findByReportName("TOP 10");
		assertEquals(1, found.size());
		assertEquals("top10.pdf", found.get(0).getName());
		assertEquals(1, dao.countAll());

		assertTrue(dao.delete(found.get(0)));
		assertEquals(0, dao.countAll());
	}
}
