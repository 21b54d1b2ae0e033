/*
 * Implements the backup and restore service by passing each call straight through to an injected
 * BackupRestoreDAO, which must be set with setBackupRestoreDAO before use.
 */
package com.welrizo.esg.server.setting.backupRestore.applicationService;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;
import com.welrizo.esg.server.setting.backupRestore.dao.BackupRestoreDAO;

public class BackupRestoreServiceImpl implements BackupRestoreService {
	/**
	 * Stays null until the setter runs; both service methods dereference it directly, so calling
	 * either one earlier throws NullPointerException.
	 */
	private BackupRestoreDAO backupRestoreDAO;
	
	@Override
	public EsgDatabaseDataDTO backupDatabaseTable(UserContext userContext) {
		return backupRestoreDAO.backupDatabaseTable(userContext);
	}

	@Override
	public void retoreDatabaseTable(EsgDatabaseDataDTO esgDatabaseDataDTO,
			UserContext userContext) {
		backupRestoreDAO.retoreDatabaseTable(esgDatabaseDataDTO,userContext);
	}

	public BackupRestoreDAO getBackupRestoreDAO() {
		return backupRestoreDAO;
	}

	public void setBackupRestoreDAO(BackupRestoreDAO backupRestoreDAO) {
		this.backupRestoreDAO = backupRestoreDAO;
	}

}
