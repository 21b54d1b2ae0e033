/*
 * Declares a contract that returns an EsgDatabaseDataDTO from backupDatabaseTable and takes one
 * back in retoreDatabaseTable, both with the caller's UserContext.
 */
package com.welrizo.esg.common.setting.backupRestore.facade;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;

public interface BackupRestoreFacade {
	
	public EsgDatabaseDataDTO backupDatabaseTable(UserContext context);
	
	public void retoreDatabaseTable(EsgDatabaseDataDTO dto, UserContext context);
}
