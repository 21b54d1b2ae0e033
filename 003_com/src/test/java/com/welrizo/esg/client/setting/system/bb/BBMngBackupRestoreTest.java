/*
 * Drives the backup and restore settings against the appliance: the share settings saved by
 * BBMngBackupRestore must survive a new session while a domain holding a pipe is refused, and the
 * tables dumped by the presentation layer are written to a temporary folder, read back and
 * restored.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.backupRestore.presentation.BackupRestorePL;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;
import com.welrizo.esg.shared.util.BackupRestoreUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The manager's backup and restore (BBMngBackupRestore) as the console joins it. */
public class BBMngBackupRestoreTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The network share is kept for the next session; a domain with a shell character is refused. */
	@Test
	public void keepsTheShareAndRefusesAShellCharacter() throws Exception {
		final BBMngBackupRestore bb = ConsoleTestSupport.bean("BBMngBackupRestore");
		final String user = "backup" + System.nanoTime() % 1000;
		ConsoleTestSupport.request(() -> {
			bb.setRemoteModeBackup(true);
			bb.setDomainName("EXAMPLE");
			bb.setUserName(user);
			// The Java literal holds the path \\fileserver\esg, and the reload compares against
			// the same literal.
			bb.setMountPoint("\\\\fileserver\\esg");
			return bb.saveConfiguration();
		});
		// Same bean, so the share fields from the first save are still set and only the domain
		// differs; exactly one message is expected afterwards.
		ConsoleTestSupport.request(() -> {
			bb.setDomainName("EXAMPLE|other");
			return bb.saveConfiguration();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_backup_domainName")),
				ConsoleTestSupport.messages());

		// A new session shows the first save reached the appliance, since the reloaded bean reads
		// user and mount point through getLoadConfig.
		logIn();
		final BBMngBackupRestore reloaded = ConsoleTestSupport.bean("BBMngBackupRestore");
		ConsoleTestSupport.request(() -> {
			reloaded.getLoadConfig();
			assertEquals(user, reloaded.getUserName());
			assertEquals("\\\\fileserver\\esg", reloaded.getMountPoint());
			return null;
		});
	}

	/** The manager's tables are dumped to files and restored from them. */
	@Test
	public void dumpsAndRestoresTheTables() throws Exception {
		final BackupRestorePL pl = ConsoleTestSupport.bean("backupRestorePL");
		final String folder = Files.createTempDirectory("dbbackup").toString() + File.separator;
		EsgDatabaseDataDTO dumped = ConsoleTestSupport.request(pl::backupDatabaseTable);
		// A non-empty device list makes the size comparison after the restore meaningful.
		assertFalse(dumped.getEsgDeviceList().isEmpty());
		BackupRestoreUtil.backupData(dumped, folder);

		final EsgDatabaseDataDTO read = BackupRestoreUtil.restoreData(folder);
		ConsoleTestSupport.request(() -> {
			pl.retoreDatabaseTable(read);
			return null;
		});
		assertTrue(read.isRestoreSuccess());
		assertEquals(dumped.getEsgDeviceList().size(), read.getEsgDeviceList().size());
	}
}
