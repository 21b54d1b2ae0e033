/*
 * Reads the appliance's counters through SystemReportApplicationServiceImpl and
 * SystemReportDAOImpl. The data comes from a LoopbackAppliance that returns a fixed show reply
 * holding two values. The test checks that the request names system_report. It also checks that
 * the delivered count passes through unchanged while the queue space becomes sized text.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;
import com.welrizo.esg.server.daemonservices.comm.LoopbackAppliance;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.server.setting.system.dao.SystemReportDAOImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The appliance's message counters, read from the config daemon's system report.
 */
public class SystemReportApplicationServiceImplTest {

	private LoopbackAppliance appliance;

	@After
	public void tearDown() throws Exception {
		if (appliance != null) {
			appliance.close();
		}
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void readsSystemReport() throws Exception {
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.ok("<R Action=\"show\">"
				+ "<Param Name=\"result\">success</Param><Param Name=\"errcode\">0</Param>"
				+ "<Param Name=\"content\"><Config><Param Name=\"deliveredMessage\">42</Param>"
				+ "<Param Name=\"queueAvailableSpace\">2048</Param></Config></Param></R>"));
		ConfigDManagerImpl manager = appliance.configManager(null);
		SystemReportDAOImpl dao = new SystemReportDAOImpl();
		dao.setConfigManager(manager);
		SystemReportApplicationServiceImpl service = new SystemReportApplicationServiceImpl();
		service.setSystemReportDAO(dao);

		SystemReportDTO report = service.getSystemReportDTO(null);

		// The >system_report< match requires the name to be the whole text of an element.
		assertTrue(appliance.frames.get(0).bodyText().contains(">system_report<"));
		assertEquals("42", report.getDeliveredMessage());
		// The raw 2048 in the reply is expected to come back as the text 2 KB.
		assertEquals("2 KB", report.getQueueAvailableSpace());
	}
}
