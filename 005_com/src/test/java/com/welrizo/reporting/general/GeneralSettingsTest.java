/*
 * Checks that the general reporting settings are stored in report_general_file.properties, inside
 * a temporary folder bound in JNDI as esgConfigFileHome. Each test first writes that file with
 * keys of its own, then saves through the service or the DAO. It then reloads the file with
 * Properties to see which keys survived. Because both tests use the same file and rewrite it
 * first, their order does not matter.
 */
package com.welrizo.reporting.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContextImpl;
import com.welrizo.reporting.general.applicationservice.GeneralBasicApplicationServiceImpl;
import com.welrizo.reporting.general.dao.GeneralBasicDAOImpl;
import com.welrizo.reporting.general.dto.GeneralDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The general reporting settings live in report_general_file.properties in the configuration
 * folder; saving keeps the file's other keys.
 */
public class GeneralSettingsTest {

    private static File home;

    @BeforeClass
    public static void setUp() throws Exception {
        home = Files.createTempDirectory("esgConfigFileHome").toFile();
        // Bound as a path string, not as a File; the folder is created once and shared by both
        // tests.
        SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/esgConfigFileHome", home.getPath());
    }

    @AfterClass
    public static void tearDown() {
        SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
    }

    @Test
    public void savedSettingsAreReadBackAndOtherKeysKept() throws Exception {
        File file = new File(home, "report_general_file.properties");
        Properties before = new Properties();
        before.setProperty("SelfReporting", "on");
        try (FileOutputStream out = new FileOutputStream(file)) {
            before.store(out, null);
        }
        GeneralBasicApplicationServiceImpl service = new GeneralBasicApplicationServiceImpl();
        service.setGeneralBasicDAO(new GeneralBasicDAOImpl());
        GeneralDTO settings = new GeneralDTO();
        settings.setEmailAddress("reports@example.com");
        settings.setSmtp("localhost");
        settings.setReportShelfLife("9");
        settings.setWarnDays("2");

        // Saves, then reads back through the service, each call with a fresh user context; warn
        // days is set but not asserted.
        service.setGeneralDTO(settings, new UserContextImpl());
        GeneralDTO read = service.getGeneralDTO(new UserContextImpl());

        assertEquals("reports@example.com", read.getEmailAddress());
        assertEquals("localhost", read.getSmtp());
        assertEquals("9", read.getReportShelfLife());
        Properties after = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            after.load(in);
        }
        // SelfReporting was never in the DTO, so finding it still on shows that the save merged
        // into the file rather than replacing it.
        assertTrue(after.getProperty("SelfReporting").equals("on"));
    }

    @Test
    public void savingWithAnEmptyFieldKeepsTheFile() throws Exception {
        File file = new File(home, "report_general_file.properties");
        Properties before = new Properties();
        before.setProperty("SelfReporting", "on");
        before.setProperty("SMTPServer", "mail.example.com");
        try (FileOutputStream out = new FileOutputStream(file)) {
            before.store(out, null);
        }
        GeneralDTO settings = new GeneralDTO();
        settings.setSmtp(null);

        // Calls the DAO directly, with a DTO whose SMTP server is explicitly null and no other
        // field set.
        new GeneralBasicDAOImpl().setGeneralDTO(settings);

        Properties after = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            after.load(in);
        }
        assertEquals("on", after.getProperty("SelfReporting"));
        // Both keys must be unchanged: the null SMTP value neither removes SMTPServer nor disturbs
        // SelfReporting.
        assertEquals("mail.example.com", after.getProperty("SMTPServer"));
    }
}
