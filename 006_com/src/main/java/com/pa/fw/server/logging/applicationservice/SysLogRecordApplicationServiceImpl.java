/*
 * Serves queries, deletes, status changes and purges of system log records by passing each call
 * straight to the SysLogRecordDao. The hide-deleted setting is read from a configuration property.
 * Every method ignores its UserContext argument.
 */
package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.logging.ConfirmationType;
import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.server.configprop.ConfigPropertyDao;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.logging.dao.SysLogRecordDao;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Implementaion of the {@link SysLogRecordApplicationService} interface
 *
 */
public class SysLogRecordApplicationServiceImpl extends BaseApplicationService 
    implements SysLogRecordApplicationService {

    /**
     * Set through setSysLogRecordDao; every method except getHideDeleteRecords needs it before it
     * is called.
     */
    protected SysLogRecordDao sysLogRecordDao;
    
    /**
     * Used only by getHideDeleteRecords.
     */
    private ConfigPropertyDao propertyDao;
    
    public ConfigPropertyDao getPropertyDao() {
        return propertyDao;
    }

    public void setPropertyDao(ConfigPropertyDao propertyDao) {
        this.propertyDao = propertyDao;
    }

    /**
     * Sets the DAO object to be used for DB access
     * 
     * @param sysLogRecordDao
     */
    public void setSysLogRecordDao(SysLogRecordDao sysLogRecordDao) {
        this.sysLogRecordDao = sysLogRecordDao;
    }


    /**
     * {@inheritDoc}
     */
    public long countRecords() {
        Long count = sysLogRecordDao.getCount();
        // A null count from the DAO is reported as 0, so callers always get a number.
        if (count != null) {
            return count.longValue();
        } else {
            return 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Long countMatches(LogRecord logRecord, UserContext uc) {
        // Unlike countRecords, the DAO's result is returned as is, with no mapping of null to
        // zero.
        return sysLogRecordDao.getCountByExample(logRecord);
    }

    /**
     * {@inheritDoc}
     */
    public List<LogRecord> findMatches(LogRecord logRecord, OrderByClause orderByClause, 
            long firstResult, int maxResults, UserContext userContext) {
        // The paging values go through unchanged, so the interface's -1 meaning "from the start"
        // or "no limit" has to be honoured by the DAO.
        return sysLogRecordDao.findByExample(logRecord, orderByClause, 
                firstResult, maxResults);
    }

    /**
     * {@inheritDoc}
     */
    public void deleteSysLogRecord(LogRecord logRecord, UserContext uc) {
        sysLogRecordDao.delete(logRecord);
    }

    public void deleteSysLogRecords(Collection<Long> logRecordIds, UserContext uc) {
        sysLogRecordDao.deleteSysLogRecords(logRecordIds);
    }

    public void changeStatusForSysyLogRecords(Collection<Long> logRecordIds,
            ConfirmationType status, UserContext uc) {
        sysLogRecordDao.changeStatusForSysyLogRecords(logRecordIds, status);
    }
    
    /**
     * {@inheritDoc}
     */
    public void purgeOldLogRecords(Calendar before, UserContext uc) {
        // The cleanup job passes the current time minus the configured number of days, for example
        // now minus 30 days when the property holds 30.
        sysLogRecordDao.purgeOldLogRecords(before);
    }

    /**
     * {@inheritDoc}
     */
    public boolean getHideDeleteRecords(UserContext userContext) {
        // Looks up HIDE_DELETE_RECORDS in the SYSTEM_LOGGING_CONFIG group; when the property is
        // missing, the method returns false.
        ConfigProperty hideDeleteRecords = propertyDao.findByName("HIDE_DELETE_RECORDS", 
                "SYSTEM_LOGGING_CONFIG");
        if (hideDeleteRecords!=null) {
            return hideDeleteRecords.getBoolValue();
        }
        return false;
    }
}
