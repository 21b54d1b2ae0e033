package com.welrizo.esg.client.setting.report.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.log.database.presentation.LogDatabasePL;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * The log server and log database settings (BBReportDBSettings) as the console joins them,
 * against the appliance and the log database.
 */
public class BBReportDBSettingsTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The rollover and the maintenance start, saved one after the other, are both read back; a rollover below 100 MB is refused. */
	@Test
	public void savesRolloverAndMaintenanceAndRefusesATooSmallRollover() throws Exception {
		final BBReportDBSettings bb = ConsoleTestSupport.bean("BBReportDBSettings");
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setRollOverNumber("3");
			bb.getCurrentItem().setRollOverUnit("w");
			bb.updateRolloverOptionsListener(null);
			return null;
		});
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setMaintanceConfigStartHour("04");
			bb.getCurrentItem().setMaintanceConfigStartMinute("15");
			bb.updateMaintenanceConfigurationListener(null);
			return null;
		});
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setRollOverNumber("50");
			bb.getCurrentItem().setRollOverUnit("MB");
			bb.updateRolloverOptionsListener(null);
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_database_rollover_size")),
				ConsoleTestSupport.messages());

		logIn();
		final BBReportDBSettings reloaded = ConsoleTestSupport.bean("BBReportDBSettings");
		ConsoleTestSupport.request(() -> {
			LogDatabaseDTO shown = reloaded.getCurrentItem();
			assertEquals("3", shown.getRollOverNumber());
			assertEquals("w", shown.getRollOverUnit());
			assertEquals("04", shown.getMaintanceConfigStartHour());
			assertEquals("15", shown.getMaintanceConfigStartMinute());
			return null;
		});
	}

	/** The log server's own address is checked (not the log database's) and then saved; the loopback address is refused. */
	@Test
	public void savesTheLogServerAndRefusesTheLoopbackAddress() throws Exception {
		final BBReportDBSettings bb = ConsoleTestSupport.bean("BBReportDBSettings");
		try {
			ConsoleTestSupport.request(() -> {
				bb.getCurrentItem().setLogServerIp("192.0.2.80");
				bb.saveLogServerSettingsDTO(null);
				return null;
			});
			assertEquals(Collections.singletonList(Localizer.getMessage("label_log_server_settings_success")),
					ConsoleTestSupport.messages());
			ConsoleTestSupport.request(() -> {
				bb.getCurrentItem().setLogServerIp("127.0.0.1");
				bb.saveLogServerSettingsDTO(null);
				return null;
			});
			assertEquals(Collections.singletonList(Localizer.getMessage("label_log_server_internal_ip_address")),
					ConsoleTestSupport.messages());

			logIn();
			final BBReportDBSettings reloaded = ConsoleTestSupport.bean("BBReportDBSettings");
			assertEquals("192.0.2.80", ConsoleTestSupport.request(() -> reloaded.getCurrentItem().getLogServerIp()));
		} finally {
			// the appliance's log server as it was
			final LogDatabasePL pl = ConsoleTestSupport.bean("logDatabasePL");
			ConsoleTestSupport.request(() -> {
				LogDatabaseDTO dto = pl.getLogDatabaseFromConfig(pl.getUserContext());
				dto.setLogServerIp("127.0.0.1");
				return pl.setLogServer(dto, pl.getUserContext());
			});
		}
	}
}
