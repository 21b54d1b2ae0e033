/*
 * Runs one ReportsJob end to end, with every facade it looks up replaced by a dynamic proxy, and
 * catches its mail on a GreenMail SMTP server. Before each test, a settings file naming the server
 * and the sender address is written to a temporary folder. That folder is bound under the JNDI
 * name java:comp/env/esgConfigFileHome so the job can find it. runJob builds a Spring context
 * holding the proxies, a user context factory and a mail sender, fills the job map and executes
 * the job. The engine proxy answers with the report file name each test chooses, and the tests
 * then read the received messages and the history messages the proxies collected.
 */
package com.welrizo.reporting.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.mail.spring.MailSenderImpl;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;
import com.welrizo.reporting.reporter.common.facade.JobStatusFacade;
import com.welrizo.reporting.reporter.common.facade.ReportingEngineFacade;
import com.welrizo.reporting.reporter.common.facade.ReportingFacade;
import com.welrizo.reporting.scheduler.facade.ReportJobHistoryFacade;
import com.welrizo.reporting.scheduler.jobs.ReportsJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The e-mail half of a scheduled report job: the generated report goes through the
 * reportEmailSender to an SMTP server on loopback. The job always sends on port 25, so the
 * server listens there.
 */
public class ReportsJobMailTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GreenMail smtp;
    /**
     * Holds the message of every JobHistoryDTO passed to updateJobHistory, in call order. All four
     * facade proxies of a run share this list.
     */
    private final List<String> historyMessages = new ArrayList<String>();

    @Before
    public void startSmtpServer() throws Exception {
        // Listens on loopback port 25, the port the job sends on, and only on 127.0.0.1.
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // the report mail settings the job reads from the console's configuration folder
        Properties settings = new Properties();
        settings.setProperty("SMTPServer", "127.0.0.1");
        settings.setProperty("EmailAddress", "reports@console.test");
        // The file is written with Properties.store, so the job reads the SMTPServer and
        // EmailAddress keys from report_general_file.properties in the temporary folder.
        try (OutputStream out = new FileOutputStream(folder.newFile("report_general_file.properties"))) {
            settings.store(out, null);
        }
        // emptyActivatedContextBuilder installs a fresh in-memory JNDI context for the JVM. The
        // lookup of the config folder therefore resolves to this test's temporary folder.
        SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/esgConfigFileHome", folder.getRoot().getPath());
    }

    @After
    public void stopSmtpServer() {
        smtp.stop();
        // Clearing the bound names keeps one test's folder out of the next test's lookups.
        SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
    }

    /**
     * Builds an implementation of any facade interface that dispatches on method name.
     * runScheduledReport returns the given engine result, saveJobHistory returns 7, and
     * updateJobHistory appends the history message to the shared list; every other call returns
     * null. For example, the engine proxy built with a file path answers every report with that
     * path, while one built with null answers null.
     */
    private static <T> T facade(Class<T> type, final Object engineResult, final List<String> historyMessages) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            switch (m.getName()) {
            case "runScheduledReport":
                return engineResult;
            case "saveJobHistory":
                return 7;
            case "updateJobHistory":
                historyMessages.add(((JobHistoryDTO) a[0]).getMessage());
                return null;
            default:
                return null;
            }
        }));
    }

    /** Runs the weekly job whose single report the engine answers with the given file name. */
    private MimeMessage[] runJob(String reportFile) throws Exception {
        StaticApplicationContext context = new StaticApplicationContext();
        // Every call to getUserContext returns a fresh UserContextImpl, and release does nothing.
        context.getBeanFactory().registerSingleton("userContextFactory", new UserContextFactory() {
            public UserContext getUserContext() {
                return new UserContextImpl();
            }
            public UserContext getUserContext(Object hint) {
                return new UserContextImpl();
            }
            public void release(UserContext userContext) {
            }
        });
        context.getBeanFactory().registerSingleton("reportingEngineFacade", facade(ReportingEngineFacade.class, reportFile, historyMessages));
        context.getBeanFactory().registerSingleton("reportingFacade", facade(ReportingFacade.class, null, historyMessages));
        context.getBeanFactory().registerSingleton("reportJobHistoryFacade", facade(ReportJobHistoryFacade.class, null, historyMessages));
        context.getBeanFactory().registerSingleton("jobStatusFacade", facade(JobStatusFacade.class, null, historyMessages));
        MailSenderImpl sender = new MailSenderImpl();
        // The session gets no properties of its own. The only SMTP host named in these tests is
        // the SMTPServer setting written in startSmtpServer.
        sender.setSession(Session.getInstance(new Properties()));
        sender.afterPropertiesSet();
        context.getBeanFactory().registerSingleton("reportEmailSender", sender);

        JobExecutionMap map = new JobExecutionMap();
        map.put("name", "Weekly senders");
        map.put("jobName", "job-1");
        map.put("reportIdList", new int[] { 5 });
        map.put("dateRange", 3);
        map.put("outputFormat", ExportFormatEnum.PDF);
        // One recipient is padded with spaces and one is empty. The first test expects a single
        // trimmed TO address, so the job is expected to trim entries and send nothing for the
        // blank one.
        map.put("emailList", new String[] { " admin@console.test ", "" });
        // Only failedReportIsReportedToTheFailureAddressOnly expects mail at this address.
        map.put("failedEmailString", "ops@console.test");
        map.put("emailSubject", "Top N senders");
        map.put("emailBody", "Weekly report");
        map.put("hasUITopN", Boolean.TRUE);
        // With hasUITopN set, the tests expect the "N" in the subject "Top N senders" to be
        // replaced by this value, giving "Top 10 senders".
        map.put("TOP_N", 10);
        ReportsJob job = new ReportsJob();
        job.setName("job-1");
        job.setApplicationContext(context);
        // The tests read the server right after execute returns, so the mail is expected to be
        // sent within this call.
        job.execute(map);
        return smtp.getReceivedMessages();
    }

    @Test
    public void reportIsMailedAsAttachmentToTheJobsRecipients() throws Exception {
        // The file must exist with some content for the job to attach it. Only its name is checked
        // in the mail.
        File report = folder.newFile("Messages by sender.pdf");
        Files.write(report.toPath(), "%PDF-1.4 report".getBytes("US-ASCII"));

        MimeMessage[] mails = runJob(report.getPath());

        assertEquals(1, mails.length);
        assertEquals("admin@console.test", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("reports@console.test", mails[0].getFrom()[0].toString());
        assertEquals("Top 10 senders", mails[0].getSubject());
        Multipart parts = (Multipart) mails[0].getContent();
        // The attachment is the second body part and carries the bare file name, not the temporary
        // folder path.
        assertEquals("Messages by sender.pdf", parts.getBodyPart(1).getFileName());
        // The body is the configured emailBody, then two HTML line breaks, then the report file
        // name.
        assertTrue(GreenMailUtil.getBody(mails[0]).contains("Weekly report<br/><br/>Messages by sender.pdf"));
        // the job history of the run records the outcome of the mail
        assertEquals("Mail sent", historyMessages.get(historyMessages.size() - 1));
    }

    @Test
    public void failedReportIsReportedToTheFailureAddressOnly() throws Exception {
        // A null engine result is the failed-report case. The one mail goes to failedEmailString
        // rather than to emailList, and "-Job failed" is appended to the subject.
        MimeMessage[] mails = runJob(null);

        assertEquals(1, mails.length);
        assertEquals("ops@console.test", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("Top 10 senders-Job failed", mails[0].getSubject());
    }

    @Test
    public void reportThatCannotBeAttachedIsNamedInAnAlternateMail() throws Exception {
        // This file is never created, so the job has nothing to attach.
        File gone = new File(folder.getRoot(), "Messages by sender.pdf");

        MimeMessage[] mails = runJob(gone.getPath());

        assertEquals(1, mails.length);
        assertEquals("Report file: Top 10 senders", mails[0].getSubject());
        // The alternate mail's body names the full path of the missing report. The body is also
        // passed as the assertion message so a failure shows what was sent.
        assertTrue(GreenMailUtil.getBody(mails[0]), GreenMailUtil.getBody(mails[0]).contains(gone.getPath()));
    }
}
