/*
 * JPA data access for LogRecord entities, giving bulk delete or status change by a list of ids and
 * a purge by generation time.
 */
package com.pa.fw.server.logging.dao;

import com.pa.fw.common.logging.ConfirmationType;
import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;
import com.pa.util.time.TimeUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SysLogRecordDaoImpl extends BaseJpaDAO<LogRecord> implements SysLogRecordDao {
  protected Class<? extends LogRecord> getManagedClass() {
    return LogRecord.class;
  }

  /**
   * Null or empty input returns early, since it would otherwise produce an empty in-list.
   */
  public void deleteSysLogRecords(Collection<Long> logRecordIds) {
    if (logRecordIds == null || logRecordIds.size() == 0) {
      return ;
    }
    // Collection.toString gives [3, 7, 9], which is trimmed to 3, 7, 9 and placed inside the
    // in-list.
    String ids = logRecordIds.toString().replace("[", "").replace("]", "");
    String sql = "delete from LogRecord lr where lr.id in (" + ids + ")";
    if(logger.isDebugEnabled()) {
      logger.debug("Sql Query: " + sql);
    }
    executeUpdate(sql);
  }

  public void purgeOldLogRecords(Calendar before) {
    // The comparison is inclusive, so records generated exactly at before are purged too; the
    // calendar is converted by TimeUtils before binding.
    String hql = "delete from LogRecord l where l.generationTime.time <= :ts";
    Map<String, Object> params = new HashMap<String, Object>(1);
    params.put("ts", TimeUtils.fromCalendarWithOffsetParsed(before));
    executeUpdate(hql, params);
  }


  public void changeStatusForSysyLogRecords(Collection<Long> logRecordIds, ConfirmationType newStatus) {
    if (logRecordIds == null || logRecordIds.size() == 0) {
      return;
    }
    String ids = logRecordIds.toString().replace("[", "").replace("]", "");
    // Only the status is bound as a parameter; the ids are inlined the same way as in
    // deleteSysLogRecords.
    String sql = "update LogRecord lr set lr.status = :status where lr.id in (" + ids + ")";
    Map<String, Object> params = new HashMap<String, Object>(1);
    params.put("status", newStatus);
    if(logger.isDebugEnabled()) {
      logger.debug("Sql Query: " + sql);
    }
    executeUpdate(sql, params);
  }
}
