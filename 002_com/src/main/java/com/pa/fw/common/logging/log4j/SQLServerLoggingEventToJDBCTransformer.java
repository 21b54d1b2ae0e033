/*
 * Turns a log4j event whose message is a LogRecord into the values for one row insert.
 * getInsertSQLPreparedStatement names ten bound columns plus a STATUS fixed to 'NOT_CONFIRMED',
 * and applyLogRecordValues binds those ten parameters in that same order, so the column list and
 * the binding sequence must change together.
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

public class SQLServerLoggingEventToJDBCTransformer implements LoggingEventToJDBCTransformer {
	private String tableName = "PA_LOGGING";

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public void applyLogRecordValues(LoggingEvent loggingEvent, PreparedStatement ps) throws SQLException {
		LogRecord logRecord = (LogRecord) loggingEvent.getMessage();

		// JDBC parameter indexes start at 1 and each setter advances i, so parameter 10 lands on
		// CODE.
		int i = 1;
		// 1. MESSAGE
		ps.setString(i++, logRecord.getMessage());
		// 2. GENERATION_TIME_TS
		Calendar genTime = logRecord.getGenerationTime();
		// the generation time is converted to UTC and passed as a Timestamp object
		Calendar utc = TimeUtils.toUTC(genTime);
		Timestamp ts = TimeUtils.fromCalendarWithOffsetParsed(utc);
		// The instant is stored in UTC, while the original zone offset goes to a separate column
		// below.
		ps.setTimestamp(i++, ts);
		// 3. GENERATION_TIME_TZ
		String tmpStr = TimeUtils.getTimeZoneAsGMTStringWithColon(genTime);
		ps.setString(i++, tmpStr);
		// 4. INSERT_TIME_TS
		Date insertTime = logRecord.getInsertionTime();
		// A null insertion time would throw a NullPointerException here.
		ps.setTimestamp(i++, new Timestamp(insertTime.getTime()));
		// 5. TOPIC_NAME
		tmpStr = loggingEvent.getLoggerName();
		ps.setString(i++, tmpStr);
		// 6. SEVERITY
		SeverityType severity = logRecord.getSeverity();
		ps.setString(i++, severity.name());
		// 7. SOURCE_TYPE
		int tmpInt = logRecord.getSourceType();
		ps.setInt(i++, tmpInt);
		// 8. SOURCE_NAME
		tmpStr = logRecord.getSourceName();
		// A null source name or sub type is bound with setNull typed VARCHAR.
		if (tmpStr == null) {
			ps.setNull(i++, Types.VARCHAR);
		} else {
			ps.setString(i++, tmpStr);
		}
		// 9. SOURCE_SUB_TYPE
		tmpStr = logRecord.getSourceSubType();
		if (tmpStr == null) {
			ps.setNull(i++, Types.VARCHAR);
		} else {
			ps.setString(i++, tmpStr);
		}
		// 10. CODE
		ps.setString(i++, logRecord.getCode());
	}

	@Override
	public String getInsertSQLPreparedStatement() {
		// tableName is inserted into the SQL text, not bound as a parameter.
		return String.format(
				"INSERT INTO %s (MESSAGE, GENERATION_TIME_TS, GENERATION_TIME_TZ, INSERT_TIME_TS,TOPIC_NAME,SEVERITY,SOURCE_TYPE,SOURCE_NAME,SOURCE_SUB_TYPE,CODE,STATUS) VALUES (?,?,?,?,?,?,?,?,?,?,'NOT_CONFIRMED')",
				tableName);
	}
}
