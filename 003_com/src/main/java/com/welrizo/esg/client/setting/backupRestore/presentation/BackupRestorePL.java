/*
 * Passes database backup and restore to the injected BackupRestoreFacade, taking the user context
 * from BasePL rather than from the caller. The EsgDatabaseDataDTO that backupDatabaseTable returns
 * is the same type that retoreDatabaseTable takes back.
 */
package com.welrizo.esg.client.setting.backupRestore.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;
import com.welrizo.esg.common.setting.backupRestore.facade.BackupRestoreFacade;

public class BackupRestorePL extends BasePL
{
	private BackupRestoreFacade backupRestoreFacade;

	public EsgDatabaseDataDTO backupDatabaseTable()
	{
		return backupRestoreFacade.backupDatabaseTable(getUserContext());
	}
	
	public void retoreDatabaseTable(EsgDatabaseDataDTO esgDatabaseDataDTO)
	{
		backupRestoreFacade.retoreDatabaseTable(esgDatabaseDataDTO,getUserContext());
	}


	public BackupRestoreFacade getBackupRestoreFacade()
	{
		return backupRestoreFacade;
	}

	public void setBackupRestoreFacade(BackupRestoreFacade backupRestoreFacade)
	{
		this.backupRestoreFacade = backupRestoreFacade;
	}

}
