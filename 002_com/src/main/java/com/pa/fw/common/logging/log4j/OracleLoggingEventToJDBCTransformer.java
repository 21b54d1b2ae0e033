/*
 * Binds the LogRecord carried as a log4j event's message to an Oracle INSERT into the configured
 * table, which defaults to PA_LOGGING. ID comes from PA_LOGGING_SEQ and STATUS is fixed at
 * 'NOT_CONFIRMED'. The ten placeholders are filled in column order. TOPIC_NAME is taken from the
 * logger name, not from the record's topicName.
 */
package com.pa.fw.common.logging.log4j;

import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.common.message.SeverityType;
import com.pa.util.time.TimeUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.spi.LoggingEvent;

public class OracleLoggingEventToJDBCTransformer implements
		LoggingEventToJDBCTransformer {
	
	private String tableName = "PA_LOGGING";
	
	public String getTableName() {
		return tableName;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public void applyLogRecordValues(LoggingEvent loggingEvent, PreparedStatement ps) throws SQLException {
		// The event message must be a LogRecord.
		LogRecord logRecord = (LogRecord)loggingEvent.getMessage();
		
        ps.setString(1, logRecord.getMessage());
        
        Calendar genTime = logRecord.getGenerationTime();
        // The instant is stored in UTC. The zone text below is read from the original Calendar, so
        // the offset is kept in column 3.
        Calendar utc = TimeUtils.toUTC(genTime);
        Timestamp ts = TimeUtils.fromCalendarWithOffsetParsed(utc);
        ps.setTimestamp(2, ts);

        String stringValue = TimeUtils.getTimeZoneAsGMTStringWithColon(genTime);
        ps.setString(3, stringValue);

        Date insertTime = logRecord.getInsertionTime();
        // The insertion time is stored to the millisecond, as taken from the Date.
        ps.setTimestamp(4, new Timestamp(insertTime.getTime()));
		
        // Log4jTopicsFactory names each Logger after its topic, so this yields the topic name.
        stringValue = loggingEvent.getLoggerName();
		ps.setString(5, stringValue);

		SeverityType severity = logRecord.getSeverity();
		ps.setString(6, severity.name());

		int intValue = logRecord.getSourceType();
		ps.setInt(7, intValue);

		stringValue = logRecord.getSourceName();
        // The two nullable columns are bound with an explicit VARCHAR null.
        if (null == stringValue) {
            ps.setNull(8, Types.VARCHAR);
        }
        else {
            ps.setString(8, stringValue);
        }

        stringValue = logRecord.getSourceSubType();
        if (null == stringValue) {
            ps.setNull(9, Types.VARCHAR);
        }
        else {
            ps.setString(9, stringValue);
        }
        
        ps.setString(10, logRecord.getCode());

	}

	@Override
	public String getInsertSQLPreparedStatement() {
		// The order of the question marks matches the parameter indexes above: MESSAGE is 1 and
		// CODE is 10.
		return String.format(
				"INSERT INTO %s (ID, MESSAGE, GENERATION_TIME_TS, GENERATION_TIME_TZ, INSERT_TIME_TS," +
                "TOPIC_NAME,SEVERITY,SOURCE_TYPE,SOURCE_NAME,SOURCE_SUB_TYPE,CODE,STATUS) " +
				"VALUES (PA_LOGGING_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,'NOT_CONFIRMED')",
				tableName);
	}
	
}
