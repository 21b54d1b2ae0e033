package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.logging.ConfirmationType;
import com.pa.fw.common.logging.LogRecord;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The service is used for query (and cleanup) system log records
 * 
 *
 */
@Transactional(readOnly=false)
public interface SysLogRecordApplicationService {

    /**
     * counts all the records in the system
     * 
     * @return the number of records
     */
    long countRecords();

    /**
     * Finds all records matching the given example.
     * 
     * @param logRecord sample log record.
     * 
     * @param orderByClause 					The ordering clause by which the
     *                               			results records are sorted
     *
     * @param firstResult                     	Where to start returning the entities 
     * 		(relative to the result-set), pass -1 if you want to start from the beginning.
     * 
     * @param maxResults                      	The maximum number of returned entities.
     * 				pass -1 if you don't want to limit the number of returned records
     * 
     * @param uc                              The user context to be associated
     *                                        with the update. Note that the tenant context isn't needed
     *                                        in this case because we're using
     *                                        the partitioner (and we override the tenant ID thou)
     *                                        
     * @return list of all matching log records
     */
    List<LogRecord> findMatches(LogRecord logRecord, OrderByClause orderByClause, 
            long firstResult, int maxResults, UserContext uc);

    /**
     * Counts all matches for a given syslog record
     * 
     * @param logRecord criteria to filter the data by.
     * 			
     * 
     * @param uc                              The user context to be associated
     *                                        with the update. Note that the tenant context isn't needed
     *                                        in this case because we're using
     *                                        the partitioner (and we override the tenant ID thou)
     *                                        
     * @return the total number of rows that match the criteria to be used for paging
     */
    Long countMatches(LogRecord logRecord, UserContext uc);

    /**
     * Deletes a log record from the database
     * 
     * @param logRecord the log record to delete
     * 
     * @param uc                              The user context to be associated
     *                                        with the update. Note that the tenant context isn't needed
     *                                        in this case because we're using
     *                                        the partitioner (and we override the tenant ID thou)
     *                                        
     */
    
    void deleteSysLogRecord(LogRecord logRecord, UserContext uc);
    
    /**
     * Deletes multiple logging records
     * @param logRecordIds the IDs of the records to delete
     * 
     * @param uc                              The user context to be associated
     *                                        with the update. Note that the tenant context isn't needed
     *                                        in this case because we're using
     *                                        the partitioner (and we override the tenant ID thou)
     *                                        
     */
    void deleteSysLogRecords(Collection<Long> logRecordIds, UserContext uc);

    /**
     * purges log records that are older than a given date
     * 
     * @param before delete all system log records that were generated
     * 		"<i>before</i>" (hence, the parameter).
     * @param uc                              The user context to be associated
     *                                        with the update. Note that the tenant context isn't needed
     *                                        in this case because we're using
     *                                        the partitioner (and we override the tenant ID thou)
     *                                        
     */
    void purgeOldLogRecords(Calendar before, UserContext uc);


    /**
     * Changes a confirmation status for multiple records
     * @param logRecordIds the records Ids of records to change their confirmation status for.
     * 
     * @param status the new confirmation status 
     * 
     * @param uc                              The user context to be associated
     *                                        with the update. Note that the tenant context isn't needed
     *                                        in this case because we're using
     *                                        the partitioner (and we override the tenant ID thou)
     *                                        
     */
    void changeStatusForSysyLogRecords(Collection<Long> logRecordIds, ConfirmationType status, UserContext uc);
    
    /**
     * Gets a config property which control whether or not to display delete
     * system logging records in the UI.
     *        
     */
    boolean getHideDeleteRecords(UserContext userContext);

}
