/*
 * Tests the dashboard DAO against an in-memory log database in which each dashboard procedure it
 * calls is answered by a static method at the end of this class, returning fixed rows. Setup
 * registers those methods and binds the database in JNDI for the whole class. Each test then asks
 * the DAO for health counters or chart output and checks that the fixed values come through, so
 * every expected number traces back to those methods.
 */
package com.welrizo.reporting.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.reporting.LogDatabase;
import com.welrizo.reporting.dashboard.dto.ChartPosition;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.datasource.DataSourceManagerImpl;

import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.h2.tools.SimpleResultSet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The dashboard: today's health counters and a chart's XML, both read from the log database's
 * dashboard procedures.
 */
public class ReportingBasicDAOImplTest {

    private static ReportingBasicDAOImpl dao;

    @BeforeClass
    public static void setUp() throws Exception {
        // Each pair is a procedure name as the DAO calls it, followed by the method below that
        // answers it; procedures sharing a method return the same rows.
        String[][] procedures = { { "usp_esg_dsb_email_sum_today", "hundred" },
                { "usp_esg_dsb_vs_quarantined_today", "hundred" }, { "usp_esg_dsb_bv_counter_commercial_bulk_today", "hundred" },
                { "usp_esg_dsb_bv_counter_AFA_today", "hundred" }, { "usp_esg_dsb_data_usg_ind_severity_today_total", "hundred" },
                { "usp_esg_dsb_dropped_incon_today", "two" }, { "usp_esg_dsb_block_sum_today", "byType" },
                { "usp_esg_dsb_incom_outgo_msg_today", "byType" }, { "usp_esg_dsb_queue_event_sum_today", "falseVerdicts" },
                { "usp_esg_dsb_working_queue", "queue" }, { "usp_esg_dsb_deferred_queue", "queue" },
                { "usp_esg_dsb_avg_msg_in_work_q_hour", "hourly" }, { "usp_esg_dsb_in_ts_sum_history", "daily" },
                { "dbo.usp_esg_dsb_in_spam_vol_sum_history", "daily" }, { "usp_esg_dsb_bw_saved_history", "none" },
                { "usp_esg_dsb_mandatory_TLS_domain_sum_today", "tlsDomains" } };
        String[] sql = new String[procedures.length];
        for (int i = 0; i < procedures.length; i++) {
            sql[i] = LogDatabase.alias(procedures[i][0], ReportingBasicDAOImplTest.class, procedures[i][1]);
        }

        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        // Bound under the full java:comp/env name, while the manager is given only
        // jdbc/wbsn-rptDS; the DAO itself receives the manager, not the database.
        jndi.bind("java:comp/env/jdbc/wbsn-rptDS", LogDatabase.create("dashboard", sql));
        DataSourceManagerImpl manager = new DataSourceManagerImpl();
        manager.setDatasourseJNDIName("jdbc/wbsn-rptDS");
        dao = new ReportingBasicDAOImpl();
        dao.setDataSourceManager(manager);
    }

    @AfterClass
    public static void tearDown() {
        SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
    }

    @Test
    public void todaysHealthAddsDroppedConnectionsToTotalAndSpam() {
        HealthDTO health = dao.getHealthDTO();

        // 102 is the email sum of 100 plus the 2 from the dropped-connections procedure; spam 32
        // is byType's 30 plus that same 2.
        assertEquals(102, health.getTotalNumToday());
        assertEquals(32, health.getSpamNum());
        assertEquals(5, health.getVirusNum());
        // 65 is byType's first value, 4 is falseVerdicts' value and 100 is hundred; both queue
        // procedures return 7, yet 7 and not 14 is expected.
        assertEquals(65, health.getIncomeNum());
        assertEquals(4, health.getFalsePositive());
        assertEquals(7, health.getInQueueNum());
        assertEquals(100, health.getQuarantinedNum());
    }

    @Test
    public void chartXmlCarriesOneSetPerRow() {
        DashboardItemDTO item = new DashboardItemDTO();
        item.setChartId("avg_msg_in_work_q");
        item.setTimeSlice(DashboardItemDTO.DAILY_SLICE);
        item.setChartPosition(ChartPosition.Preview);
        item.setSwfFile("Column2D");

        // An hourly chart draws only the hours already begun today: the chart is drawn at noon.
        TimeZone zone = TimeZone.getDefault();
        // Shifts the default zone so local time is noon whatever the UTC hour: at 09 UTC the
        // offset is 3, giving GMT+3; at 20 UTC it is -8, giving GMT-8.
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        String xml;
        try {
            xml = dao.getChartDataOutput(Boolean.FALSE, Locale.ENGLISH, item);
        } finally {
            // The default zone is JVM-wide, so it is restored even if the DAO throws; otherwise
            // later tests would run in the shifted zone.
            TimeZone.setDefault(zone);
        }

        assertTrue(xml, xml.startsWith("<chart"));
        // 40 and 12 are hours 0 and 1 from hourly; at noon both hours have begun, so both must be
        // drawn.
        assertTrue(xml, xml.contains("value=\"40\""));
        assertTrue(xml, xml.contains("value=\"12\""));
    }

    @Test
    public void chartXml78DrawsTheOldAndTheNewStyleCharts() {
        // Both chart IDs map to procedures answered by daily, whose single row carries 7, so each
        // chart must show it.
        String spam = dao.getXMLOutput78("in_spam_vol_sum_history", false, "localhost", Locale.ENGLISH, null);
        String threatScope = dao.getXMLOutput78("in_ts_sum_history", false, "localhost", Locale.ENGLISH, null);

        assertTrue(spam, spam.contains("value=\"7\""));
        assertTrue(threatScope, threatScope.contains("value=\"7\""));
    }

    @Test
    public void bandwidthSavedOfNoRowsIsZero() {
        DashboardItemDTO item = new DashboardItemDTO();
        item.setChartId("bw_saved_history");
        item.setTimeSlice(DashboardItemDTO.WEEKLY_SLICE);
        item.setBandwidthSavedPerUnit("2");

        String output = dao.getChartDataOutput(Boolean.FALSE, Locale.ENGLISH, item);

        // none returns a value column with no rows, yet the output must still have four
        // colon-separated parts ending in true.
        assertEquals(output, 4, output.split(":").length);
        assertTrue(output, output.endsWith(":true"));
    }

    @Test
    public void mandatoryTlsChartOfTheSecondPageShowsItsFiveDomains() {
        DashboardItemDTO item = new DashboardItemDTO();
        item.setChartId("mandatory_TLS_domain_sum");
        item.setTimeSlice(DashboardItemDTO.DAILY_SLICE);
        item.setTopN("5");

        String xml = dao.getChartDataOutput(Boolean.FALSE, Locale.ENGLISH, item);

        // tlsDomains ignores topN and returns ten rows; with topN 5 the test expects the second
        // five, domain5 to domain9.
        for (int i = 5; i < 10; i++) {
            assertTrue(xml, xml.contains("label=\"domain" + i + ".example\""));
        }
    }

    /**
     * The day argument is not read; each call returns one fresh single-value row.
     */
    public static ResultSet hundred(String day) {
        return row(100);
    }

    public static ResultSet two(String day) {
        return row(2);
    }

    public static ResultSet queue() {
        return row(7);
    }

    /**
     * Its values 65, 30 and 5 feed the income, spam and virus counters checked above.
     */
    public static ResultSet byType(String day) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("type", Types.INTEGER, 10, 0);
        rs.addColumn("label", Types.VARCHAR, 50, 0);
        rs.addColumn("value", Types.INTEGER, 10, 0);
        rs.addRow(1, "clean", 65);
        rs.addRow(3, "spam", 30);
        rs.addRow(4, "virus", 5);
        return rs;
    }

    public static ResultSet falseVerdicts(String day) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("type", Types.INTEGER, 10, 0);
        rs.addColumn("value", Types.INTEGER, 10, 0);
        rs.addRow(1, 4);
        return rs;
    }

    public static ResultSet hourly(String day) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("hour", Types.VARCHAR, 10, 0);
        rs.addColumn("value", Types.BIGINT, 10, 0);
        rs.addRow("0", 40L);
        rs.addRow("1", 12L);
        return rs;
    }

    public static ResultSet daily(String from, String to) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("day", Types.VARCHAR, 10, 0);
        rs.addColumn("value", Types.BIGINT, 10, 0);
        // Dated yesterday as yyyy.MM.dd in the default zone, computed at each call; from and to
        // are not read.
        rs.addRow(new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() - 86400000L)), 7L);
        return rs;
    }

    /** The ten domains with the most mandatory TLS messages, most first. */
    public static ResultSet tlsDomains(String day, Integer topN) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("domain", Types.VARCHAR, 50, 0);
        rs.addColumn("messages", Types.BIGINT, 10, 0);
        rs.addColumn("retries", Types.BIGINT, 10, 0);
        for (int i = 0; i < 10; i++) {
            // Messages fall from 20 for domain0 to 11 for domain9, so the rows are already
            // most-first; retries are 1 each.
            rs.addRow("domain" + i + ".example", 20L - i, 1L);
        }
        return rs;
    }

    public static ResultSet none(String from, String to) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("value", Types.BIGINT, 10, 0);
        return rs;
    }

    private static ResultSet row(int value) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("value", Types.INTEGER, 10, 0);
        rs.addRow(value);
        return rs;
    }
}
