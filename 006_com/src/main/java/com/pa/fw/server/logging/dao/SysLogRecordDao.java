/*
 * Adds bulk operations on stored log records to the generic LogRecord DAO: delete by IDs, purge by
 * a cutoff calendar, and set a new confirmation status on many records.
 */
package com.pa.fw.server.logging.dao;

import com.pa.fw.common.logging.ConfirmationType;
import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.server.dao.DAO;

import java.util.Calendar;
import java.util.Collection;

public interface SysLogRecordDao extends DAO<LogRecord>
{
    void deleteSysLogRecords(Collection<Long> sysLogRecordIDs);

    void purgeOldLogRecords(Calendar purgePeriod);

    void changeStatusForSysyLogRecords(Collection<Long> sysLogRecordIDs, ConfirmationType newStatus);
}
