/*
 * Reads the log database settings through ReportDBSettingsDAOImpl. It changes the maintenance
 * start time and the value first read as 90, saves them under the maintenanceConfig section, and
 * reads them back. The values are strings throughout, so the hour and minute keep their leading
 * zero.
 */
package com.welrizo.esg.server.setting.report.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.server.LogDatabaseStandIn;
import com.welrizo.esg.server.base.dao.DAOHibernateCallBackImpl;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * The log database's maintenance settings: written with "exec usp_admin_*", read back from the
 * udf_admin_* table functions.
 */
public class ReportDBSettingsDAOImplTest {

	@Test
	public void maintenanceSettingsSavedAreReadBack() throws Exception {
		ReportDBSettingsDAOImpl dao = new ReportDBSettingsDAOImpl();
		dao.setOutDbHibernateTemplate(new HibernateTemplate(LogDatabaseStandIn.sessionFactory()));
		dao.setOutDbHibernateCallBack(new DAOHibernateCallBackImpl());
		LogDatabaseDTO query = new LogDatabaseDTO();
		// Only this field is set on the query DTO, and the same query is reused for the second
		// read.
		query.setErrLogViewNum("10");
		LogDatabaseDTO settings = dao.getReportDBSettingsDTO(query);
		assertEquals("90", settings.getMaintanceConfigAutoVal());

		settings.setMaintanceConfigStartHour("02");
		settings.setMaintanceConfigStartMinute("30");
		settings.setMaintanceConfigAutoVal("45");
		// The second argument selects the section to write; only the maintenance fields are
		// changed before this call.
		dao.updateReportDBSettingsDTO(settings, "maintenanceConfig");

		LogDatabaseDTO saved = dao.getReportDBSettingsDTO(query);
		assertEquals("02", saved.getMaintanceConfigStartHour());
		assertEquals("30", saved.getMaintanceConfigStartMinute());
		assertEquals("45", saved.getMaintanceConfigAutoVal());
		// The partition list is only checked to be non-empty.
		assertTrue(saved.getPartitionList().size() > 0);
	}
}
