/*
 * Tests the report job history service over its DAO against an in-memory table, with the three
 * scheduler procedures answered by static methods of this class. A job is saved as running, which
 * yields a generated id. That id is then used to update the job's status and message, and the
 * listing by job name must return that one row. The save, update and history methods all work on
 * the same scheduler_history table, through the connection passed to them.
 */
package com.welrizo.reporting.scheduler;

import static org.junit.Assert.assertEquals;

import com.welrizo.reporting.LogDatabase;
import com.welrizo.reporting.datasource.DataSourceManagerImpl;
import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;
import com.welrizo.reporting.scheduler.applicationservice.ReportJobHistoryServiceImpl;
import com.welrizo.reporting.scheduler.dao.ReportJobHistoryDAOImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * A report job's history: a row saved when a report starts, updated when it ends, and listed for
 * the job.
 */
public class ReportJobHistoryTest {

    private static ReportJobHistoryServiceImpl service;

    @BeforeClass
    public static void setUp() throws Exception {
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        // id is an identity key, so each save produces a new value; start_time has a fixed
        // default, and end_time has none, so it stays null.
        jndi.bind("java:comp/env/jdbc/wbsn-rptDS", LogDatabase.create("history",
                "CREATE TABLE dbo.scheduler_history (id INT IDENTITY PRIMARY KEY, job_name VARCHAR(100),"
                        + " wse_report_spec_id INT, status VARCHAR(100), message VARCHAR(200),"
                        + " start_time VARCHAR(30) DEFAULT '2024-05-01 10:00:00', end_time VARCHAR(30))",
                LogDatabase.alias("usp_scheduler_save_history", ReportJobHistoryTest.class, "save"),
                LogDatabase.alias("usp_scheduler_update_history", ReportJobHistoryTest.class, "update"),
                LogDatabase.alias("usp_scheduler_get_history", ReportJobHistoryTest.class, "history")));
        DataSourceManagerImpl manager = new DataSourceManagerImpl();
        manager.setDatasourseJNDIName("jdbc/wbsn-rptDS");
        ReportJobHistoryDAOImpl dao = new ReportJobHistoryDAOImpl();
        dao.setDataSourceManager(manager);
        service = new ReportJobHistoryServiceImpl();
        service.setReportJobHistoryDAO(dao);
    }

    @AfterClass
    public static void tearDown() {
        SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
    }

    @Test
    public void savedRowIsUpdatedAndListedForItsJob() {
        JobHistoryDTO started = new JobHistoryDTO();
        started.setSchedulerId(1L);
        started.setJobName("weekly");
        started.setReportSpecId(5);
        started.setStatus("running");
        // The returned id is the only link to the saved row, and the update uses it.
        int id = service.saveJobHistory(started);

        JobHistoryDTO ended = new JobHistoryDTO();
        ended.setSchedulerHistoryId(id);
        ended.setStatus("completed");
        ended.setMessage("mail sent");
        service.updateJobHistory(ended);

        JobHistoryDTO query = new JobHistoryDTO();
        query.setJobName("weekly");
        // The list is untyped, so its row is cast to JobHistoryDTO below.
        List<?> rows = service.getJobHistory(query);

        assertEquals(1, rows.size());
        JobHistoryDTO row = (JobHistoryDTO) rows.get(0);
        assertEquals("completed", row.getStatus());
        assertEquals("mail sent", row.getMessage());
        assertEquals(5, row.getReportSpecId());
        // No procedure here sets end_time, so the null column is expected to come back as an empty
        // end date.
        assertEquals("", row.getEndDate());
    }

    public static ResultSet save(Connection c, Long schedulerId, String jobName, Integer specId, String status,
            String message) throws SQLException {
        // H2 calls with a connection of this URL when it only needs the result's columns;
        // inserting then would add an extra row, and the listing would no longer find exactly one.
        if ("jdbc:columnlist:connection".equals(c.getMetaData().getURL())) {
            // asked for its columns only
            return c.createStatement().executeQuery("SELECT id FROM dbo.scheduler_history WHERE 1 = 0");
        }
        PreparedStatement ps = c.prepareStatement("INSERT INTO dbo.scheduler_history (job_name, wse_report_spec_id,"
                + " status, message) VALUES (?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
        ps.setString(1, jobName);
        // specId is unboxed here, so a null spec id would throw NullPointerException.
        ps.setInt(2, specId);
        ps.setString(3, status);
        ps.setString(4, message);
        ps.executeUpdate();
        // The generated keys hold the new identity value as a one-row result.
        return ps.getGeneratedKeys();
    }

    public static void update(Connection c, Integer id, String status, String message) throws SQLException {
        // Changes only status and message, matched by id; job name, spec and times stay as saved.
        PreparedStatement ps = c.prepareStatement("UPDATE dbo.scheduler_history SET status = ?, message = ? WHERE id = ?");
        ps.setString(1, status);
        ps.setString(2, message);
        ps.setInt(3, id);
        ps.executeUpdate();
    }

    public static ResultSet history(Connection c, String jobName) throws SQLException {
        // Adds a constant report_name to every row and matches on job name alone.
        PreparedStatement ps = c.prepareStatement("SELECT h.*, 'Messages by sender' AS report_name"
                + " FROM dbo.scheduler_history h WHERE job_name = ?");
        ps.setString(1, jobName);
        return ps.executeQuery();
    }
}
