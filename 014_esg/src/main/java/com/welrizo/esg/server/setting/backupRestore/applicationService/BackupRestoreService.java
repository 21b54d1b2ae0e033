/*
 * Declares the service that backs up database table data into an EsgDatabaseDataDTO and restores
 * tables from one.
 */
package com.welrizo.esg.server.setting.backupRestore.applicationService;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;

public interface BackupRestoreService {
	public EsgDatabaseDataDTO backupDatabaseTable(UserContext userContext);
	
	public void retoreDatabaseTable(EsgDatabaseDataDTO esgDatabaseDataDTO, UserContext context);
}
