/*
 * Writes a properties file that keeps reports for three days, and binds the output folder and
 * configuration home in a simple JNDI context. It then creates three folders, runs the cleaner
 * once and checks which folders remain.
 */
package com.welrizo.reporting.timertasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The cleaner deletes dated output folders older than the days the reports are kept, and keeps
 * newer ones and folders of other names.
 */
public class DeleteExpiredReportsTest {

    @After
    public void tearDown() {
        // Clears the JNDI bindings so later tests do not see this test's folders.
        SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
    }

    @Test
    public void deletesOnlyDatedFoldersPastTheKeepDays() throws Exception {
        File output = Files.createTempDirectory("reportsOutput").toFile();
        File config = Files.createTempDirectory("esgConfigFileHome").toFile();
        Properties general = new Properties();
        // Folders older than three days count as expired.
        general.setProperty("ReportMaxKeepDays", "3");
        try (FileOutputStream out = new FileOutputStream(new File(config, "report_general_file.properties"))) {
            general.store(out, null);
        }
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        jndi.bind("java:comp/env/reportsOutput", output.getPath());
        jndi.bind("java:comp/env/esgConfigFileHome", config.getPath());
        // Joda LocalDate prints as yyyy-MM-dd, so the folder names are dates: ten days back is
        // past the limit, and one day back is inside it.
        File old = new File(output, new LocalDate().minusDays(10).toString());
        File recent = new File(output, new LocalDate().minusDays(1).toString());
        // Not a date, so it is kept whatever its age.
        File other = new File(output, "filemanager");
        // The old folder holds a subfolder, so it can only vanish if the cleaner deletes non-empty
        // folders.
        new File(old, "4011").mkdirs();
        recent.mkdirs();
        other.mkdirs();

        new DeleteExpiredReports().run();

        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(other.exists());
    }
}
