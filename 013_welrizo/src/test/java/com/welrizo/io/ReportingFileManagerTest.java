/*
 * Builds temporary report folders and checks how ReportingFileManager with a ZipArchiver, and
 * ZipArchiver on its own, pack the files matching a suffix into numbered archives named
 * prefix-N.zip in the same folder. The tests pin these rules: fonts are removed, files in nested
 * folders keep their relative path as the entry name, a single report is zipped only when it is
 * HTML, .zip files are not packed again, and numbering continues past an existing archive.
 */
package com.welrizo.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;

public class ReportingFileManagerTest {

	/**
	 * Each call makes a new temporary directory, and every file gets the text "content of <name>",
	 * so no file is empty.
	 */
	private File dirWith(String... names) throws Exception {
		File dir = Files.createTempDirectory("reports").toFile();
		for (String name : names) {
			FileWriter w = new FileWriter(new File(dir, name));
			w.write("content of " + name);
			w.close();
		}
		return dir;
	}

	@Test
	public void severalReportsAreZippedIntoOneArchive() throws Exception {
		File dir = dirWith("a.pdf", "b.pdf", "font.ttf");
		ReportingFileManager manager = new ReportingFileManager();
		manager.setFileArchiver(new ZipArchiver());

		List<String> archives = manager.archiveReports(dir.getPath(), ".pdf", "reports");

		// The first archive in a folder is numbered 0.
		assertEquals(Collections.singletonList("reports-0.zip"), archives);
		assertFalse("fonts are removed before zipping", new File(dir, "font.ttf").exists());
		ZipFile zip = new ZipFile(new File(dir, "reports-0.zip"));
		List<String> entries = new ArrayList<String>();
		for (java.util.Enumeration<? extends java.util.zip.ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			entries.add(e.nextElement().getName());
		}
		zip.close();
		Collections.sort(entries);
		assertEquals("[a.pdf, b.pdf]", entries.toString());
	}

	@Test
	public void filesInNestedFoldersGoIntoTheArchive() throws Exception {
		File dir = dirWith("report.html");
		File charts = new File(dir, "images" + File.separator + "charts");
		assertTrue(charts.mkdirs());
		assertTrue(new File(charts, "chart1.png").createNewFile());
		ReportingFileManager manager = new ReportingFileManager();
		manager.setFileArchiver(new ZipArchiver());

		List<String> archives = manager.archiveReports(dir.getPath(), ".html", "reports");

		ZipFile zip = new ZipFile(new File(dir, archives.get(0)));
		// The entry name is expected with File.separator between folders, the same string the path
		// was built with.
		assertNotNull(zip.getEntry("images" + File.separator + "charts" + File.separator + "chart1.png"));
		zip.close();
	}

	@Test
	public void aSingleReportIsZippedOnlyWhenItIsHtml() throws Exception {
		ReportingFileManager manager = new ReportingFileManager();
		manager.setFileArchiver(new ZipArchiver());
		// One matching PDF yields no archive, while one matching HTML file yields exactly one.
		assertTrue(manager.archiveReports(dirWith("a.pdf").getPath(), ".pdf", "r").isEmpty());
		assertEquals(1, manager.archiveReports(dirWith("a.html").getPath(), ".html", "r").size());
		// archives are never packed again
		assertTrue(new ZipArchiver().archiveAll(dirWith("a.zip", "b.zip").getPath(), ".zip", "r").isEmpty());
	}

	@Test
	public void onlyFilesWithThePatternArePackedFromTheDirectory() throws Exception {
		File dir = dirWith("a.pdf", "b.pdf", "notes.txt", "r-0.zip");

		List<String> archives = new ZipArchiver().archiveAll(dir.getPath(), ".pdf", "r");

		// With r-0.zip already present, the new archive is numbered 1, and notes.txt and the old
		// archive stay out, leaving exactly two entries.
		assertEquals(Collections.singletonList("r-1.zip"), archives);
		ZipFile zip = new ZipFile(new File(dir, "r-1.zip"));
		assertEquals(2, zip.size());
		assertNotNull(zip.getEntry("a.pdf"));
		assertNotNull(zip.getEntry("b.pdf"));
		zip.close();
	}
}
