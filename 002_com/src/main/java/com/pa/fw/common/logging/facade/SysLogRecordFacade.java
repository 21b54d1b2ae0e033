package com.pa.fw.common.logging.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.logging.ConfirmationType;
import com.pa.fw.common.logging.LogRecord;

import java.util.Collection;
import java.util.List;

/**
 * 시스템 로그 레코드 facade
 *
 */
@Facade
public interface SysLogRecordFacade {
	/**
	 * 조건에 맞는 log record 조회.
	 */
	public List<LogRecord> findMatches(LogRecord logRecord, OrderByClause orderBy,
			long startPosition, int maxResults, UserContext userContext);

	/**
	 * 조건에 맞는 log record 개수.
	 */
	public Long countMatches(LogRecord logRecord, UserContext userContext);

	/**
	 * 삭제.
	 */
	public void deleteSysLogRecord(LogRecord sysLogRecord, UserContext userContext);

	/** 
	 * 삭제.
	 */
	public void deleteSysLogRecords(Collection<Long> ids, UserContext userContext);

	/**
	 * status 변경.
	 */
	public void changeStatusForSysyLogRecords(Collection<Long> ids, ConfirmationType status, UserContext userContext);

    /**
     * hide delete records
     */
    public boolean getHideDeleteRecords(UserContext userContext);
    
}
