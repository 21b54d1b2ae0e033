package com.welrizo.esg.server.setting.backupRestore.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;

/**
 * Backup returns the same DTO type that restore takes, so a backup result can be passed straight
 * to restore.
 */
public interface BackupRestoreDAO {
	/**
	 * Get Backup Data From Database table
	 * @param userContext
	 * @return implement EsgDatabase DTO Data
	 */
	public EsgDatabaseDataDTO backupDatabaseTable(UserContext userContext);
	
	/**
	 * Restore DataBase table from EsgDatabaseDataDTO
	 * @param esgDatabaseDataDTO
	 * @param userContext
	 */
	public void retoreDatabaseTable(EsgDatabaseDataDTO esgDatabaseDataDTO,UserContext userContext );
}
