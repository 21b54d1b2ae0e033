/*
 * Tests the report catalog and a full report run against an in-memory log database. Its report
 * functions and procedures are static methods of this class, and its mail_rows table holds the
 * data the report selects. Setup binds the database in JNDI and builds one reporting DAO with a
 * RoleDAO proxy. It also sets an administrator as the current ESG login user; teardown removes
 * both. The catalog test reads the catalog rows, the run test follows spec 5 through its info,
 * fields and query into a PDF, and two tests exercise failure and startup paths.
 */
package com.welrizo.reporting.reporter.applicationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.reporting.LogDatabase;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.dao.ReportingDAO;
import com.welrizo.reporting.reporter.dao.ReportingDAOImpl;
import com.welrizo.reporting.reporter.data.ReportingDataMapperPresentationImpl;
import com.welrizo.reporting.reporter.jasperdatasource.CommonPagedDataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

import org.h2.tools.SimpleResultSet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The report catalog and a report run: both read the report definitions from the log database,
 * and the run fills the report's template from reportsHome into a file under reportsOutput.
 */
public class ReportingTest {

    private static ReportingDAOImpl dao;

    @BeforeClass
    public static void setUp() throws Exception {
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        // mail_rows is what reportSql's query reads: two senders, with 12 and 3 messages.
        jndi.bind("java:comp/env/jdbc/wbsn-rptDS", LogDatabase.create("reporting",
                "CREATE TABLE dbo.mail_rows (sender VARCHAR(50), messages INT)",
                "INSERT INTO dbo.mail_rows VALUES ('a@example.com', 12), ('b@example.com', 3)",
                LogDatabase.alias("dbo.udf_report_catalog_report_get_records", ReportingTest.class, "catalog"),
                LogDatabase.alias("dbo.udf_report_spec_get_info", ReportingTest.class, "specInfo"),
                LogDatabase.alias("dbo.udf_report_spec_get_fields", ReportingTest.class, "fields"),
                LogDatabase.alias("dbo.usp_esg_get_customized_parent_spec_id", ReportingTest.class, "parent"),
                LogDatabase.alias("usp_report_spec_virtualizer_config_get_value", ReportingTest.class, "virtualizer"),
                LogDatabase.alias("dbo.usp_report_spec_get_sql", ReportingTest.class, "reportSql"),
                LogDatabase.alias("dbo.usp_esg_pr_get_customized_fields", ReportingTest.class, "noFilter")));
        dao = new ReportingDAOImpl();
        dao.setDatasourseJNDIName("jdbc/wbsn-rptDS");
        // Every RoleDAO method returns null through this proxy, so each role lookup gets null.
        dao.setRoleDAO((RoleDAO) Proxy.newProxyInstance(RoleDAO.class.getClassLoader(),
                new Class<?>[] { RoleDAO.class }, (p, m, a) -> null));
        AdminDTO admin = new AdminDTO();
        admin.setAdminId(1);
        admin.setRoleId(1);
        // The login user lives in CurrentEsgFactory's current ESG, which tearDown removes again.
        CurrentEsgFactory.getCurrentESGAddress().setLoginUser(admin);
    }

    @AfterClass
    public static void tearDown() {
        CurrentEsgFactory.removeCurrentEsg();
        SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
    }

    @Test
    public void catalogGroupsReportsUnderTheirCatalogs() {
        ReportingApplicationServiceImpl service = new ReportingApplicationServiceImpl();
        service.setReportingDAO(dao);

        // Copied into a list so the catalogs can be taken by index.
        List<ReportCatalogDTO> catalogs = new ArrayList<ReportCatalogDTO>(service.getReportCatalog(new UserContextImpl()));

        // catalog returns three rows in two catalogs: Mail with specs 5 and 6, and Top with spec
        // 7.
        assertEquals(2, catalogs.size());
        assertEquals("Mail", catalogs.get(0).getName());
        assertEquals(2, catalogs.get(0).getReportSpecList().size());
        // Spec 6 is the only row with editable 2, and it is the one expected to be a save-as.
        assertTrue(catalogs.get(0).getReportSpecList().get(1).isSaveAs());
        assertEquals("Top senders", catalogs.get(1).getReportSpecList().get(0).getName());
    }

    @Test
    public void reportRunFillsTemplateIntoOutputFile() throws Exception {
        File output = Files.createTempDirectory("reportsOutput").toFile();
        // The template folder is the parent of ESG_Detail.jasper on the class path; specInfo names
        // ESG_Detail as template_name.
        JasperReportsImpl engine = new JasperReportsImpl(
                new File(ReportingTest.class.getResource("/reportsHome/ESG_Detail.jasper").toURI()).getParent(),
                output.getPath());
        engine.setReportingDAO(dao);
        engine.setReportingDataMapper(new ReportingDataMapperPresentationImpl());
        UserContext userContext = new UserContextImpl();

        // Runs spec 5 from the epoch to now with top N 0; the expected file name ends with the
        // spec's name, Messages by sender.
        String file = engine.runReport(5, new Date(0), new Date(), 0, ExportFormatEnum.PDF, userContext);

        // The context's messages are shown if the run did not succeed.
        assertTrue(userContext.getMessages().toString(), userContext.isSuccess());
        assertTrue(file, file.endsWith("Messages by sender.pdf"));
        // More than 1000 bytes is taken as a filled PDF rather than an empty file.
        assertTrue(new File(file).length() > 1000);
    }

    @Test(expected = JRException.class)
    public void pagedReportFailsWhenAPageCannotBeRead() throws Exception {
        // A DAO whose every method throws SQLException, so the first page cannot be read.
        ReportingDAO failing = (ReportingDAO) Proxy.newProxyInstance(ReportingDAO.class.getClassLoader(),
                new Class<?>[] { ReportingDAO.class }, (p, m, a) -> { throw new SQLException("page lost"); });

        // next must surface the failed page read as a JRException.
        new CommonPagedDataSource(failing, new ReportSpecDTO(), null, 1).next();
    }

    @Test
    public void mainStartsTheEngineWithTheLicenceFileRefused() {
        // Passes as long as main returns without throwing.
        JasperReportsImpl.main(new String[0]);
    }

    public static ResultSet catalog() {
        SimpleResultSet rs = new SimpleResultSet();
        for (String column : new String[] { "wse_report_catalog_id", "catalog_name", "wse_report_spec_id", "report_name",
                "report_description", "report_short_desc", "isFavorite", "editable" }) {
            // Columns starting with wse or is, plus editable, are INTEGER; the names and
            // descriptions are VARCHAR.
            rs.addColumn(column, column.startsWith("wse") || column.startsWith("is") || column.equals("editable")
                    ? Types.INTEGER : Types.VARCHAR, 100, 0);
        }
        // Three rows give two catalogs; isFavorite and editable vary, so each spec carries
        // different flags.
        rs.addRow(1, "Mail", 5, "Messages by sender", "All messages", "Messages", 0, 1);
        rs.addRow(1, "Mail", 6, "Spam by sender", "Spam", "Spam", 1, 2);
        rs.addRow(2, "Top", 7, "Top senders", "Top N senders", "Top", 0, 0);
        return rs;
    }

    public static ResultSet specInfo(Integer id) {
        SimpleResultSet rs = new SimpleResultSet();
        for (String column : new String[] { "name", "title", "description", "template_name", "top_n", "virtualization",
                "report_logo", "default_message_type_id" }) {
            rs.addColumn(column, column.startsWith("top") || column.startsWith("virt") || column.startsWith("default")
                    ? Types.INTEGER : Types.VARCHAR, 100, 0);
        }
        // ESG_Detail matches the template found in the run test; top_n and virtualization are 0,
        // and report_logo is null.
        rs.addRow("Messages by sender", "Messages by sender", "All messages", "ESG_Detail", 0, 0, null, 0);
        return rs;
    }

    public static ResultSet fields(Integer id) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("wse_report_field_data_id", Types.INTEGER, 10, 0);
        rs.addColumn("name", Types.VARCHAR, 50, 0);
        rs.addColumn("isMeasureable", Types.INTEGER, 10, 0);
        rs.addColumn("select_order", Types.INTEGER, 10, 0);
        // Sender is not measurable and Messages is; select_order puts Sender first, as in the
        // report's query.
        rs.addRow(176, "Sender", 0, 1);
        rs.addRow(104, "Messages", 1, 2);
        return rs;
    }

    /**
     * Every spec id is answered with parent 0.
     */
    public static Integer parent(String id) {
        return 0;
    }

    public static ResultSet virtualizer() {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("VIRTUALIZER_SIZE", Types.INTEGER, 10, 0);
        rs.addColumn("PAGE_SIZE", Types.INTEGER, 10, 0);
        // VIRTUALIZER_SIZE 100 and PAGE_SIZE 1000, whatever spec asks.
        rs.addRow(100, 1000);
        return rs;
    }

    /** The return code and, in the seventh place, the query the report runs. */
    public static ResultSet reportSql(Integer id, String token, java.sql.Timestamp start, java.sql.Timestamp end,
            Integer topN, String query, Integer debug) {
        SimpleResultSet rs = new SimpleResultSet();
        for (int i = 1; i <= 7; i++) {
            rs.addColumn("c" + i, Types.VARCHAR, 200, 0);
        }
        // Return code 0 in the first column and the query in the seventh, with the other five
        // null; all seven columns are VARCHAR.
        rs.addRow("0", null, null, null, null, null,
                "SELECT sender, messages FROM dbo.mail_rows ORDER BY messages DESC");
        return rs;
    }

    /**
     * No rows, so no spec has customized filter fields.
     */
    public static ResultSet noFilter(Integer id, Integer field) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("name", Types.VARCHAR, 50, 0);
        return rs;
    }
}
