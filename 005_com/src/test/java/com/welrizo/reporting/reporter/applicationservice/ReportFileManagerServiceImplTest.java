/*
 * Inserts a report row with job name weekly through the file DAO, finds it by that name through
 * the service, and deletes it. Afterwards the service must list nothing.
 */
package com.welrizo.reporting.reporter.applicationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.io.ReportingFileManager;
import com.welrizo.reporting.dao.ReportFileDaoImpl;
import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The browse page's reports: the files a job produced are found by job and deleted, row and file.
 */
public class ReportFileManagerServiceImplTest {

    @After
    public void tearDown() {
        SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
    }

    @Test
    public void jobsReportsAreFoundAndDeleted() throws Exception {
        // Sends Derby's error log to the temporary folder instead of the working directory, before
        // the DAO is prepared.
        System.setProperty("derby.stream.error.file", new File(System.getProperty("java.io.tmpdir"), "derby-test.log").getPath());
        File reportsHome = Files.createTempDirectory("reportsHome").toFile();
        SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind(ReportFileDaoImpl.JAVA_COMP_ENV_REPORTS_HOME, reportsHome.getPath());
        ReportFileDaoImpl dao = new ReportFileDaoImpl();
        dao.setConnectionInfoProperties(new Properties());
        dao.setFileManager(new ReportingFileManager());
        // afterPropertiesSet is Spring's initialisation hook, so it is called only once all three
        // setters have run.
        dao.afterPropertiesSet();
        File output = new File(Files.createTempDirectory("reportsOutput").toFile(), "senders.pdf");
        output.createNewFile();
        dao.insert(new ReportFile(5, 1000, 0, output.getParent(), output.getName(), "Messages by sender",
                "weekly", new Timestamp(System.currentTimeMillis()), "admin", "a@example.com", 0));
        ReportFileManagerServiceImpl service = new ReportFileManagerServiceImpl();
        service.setReportFileDao(dao);

        List<ReportFile> found = service.findByJobName("weekly");

        assertEquals(1, found.size());
        // delete must report success, and the empty findAll shows the row is gone from the freshly
        // created reports home.
        assertTrue(service.delete(found.get(0)));
        assertTrue(service.findAll().isEmpty());
    }
}
