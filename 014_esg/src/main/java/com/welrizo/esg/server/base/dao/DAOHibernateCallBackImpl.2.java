package com.welrizo.esg.server.base.dao;

import com.welrizo.esg.common.log.database.dto.ErrLogDTO;
import com.welrizo.esg.common.log.database.dto.PartitionDTO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.WebMailUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Hibernate callback with database query and update helpers, such as
 * maintenance settings, partition details, error log reads and stored
 * procedure calls.
 */
public class DAOHibernateCallBackImpl implements HibernateCallback
{
	private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);
	private String sql;
	private Class entityClass		= null;
	/**
	 * -1 means no first row was set; queryExec then skips paging.
	 */
	private int firstRow 			= -1;
	private int numberOfRows 		= 0;
	private int currMessageId 		= 0;
	private Object paramObj			= null;
	private Object paramObj1		= null;
	
	/*******************************************************************************
	 *  callback functions for each method are defined here
	 *******************************************************************************/
	
	
	private List<String> queryLogMaintSettings(Session session)
	{
		// The result is positional, two entries per query in query order: start hour and minute,
		// then status and reference_info for tasks 8, 2, 5, 7 and 6. A query with no row adds
		// nothing, so every later pair moves up two slots. An exception returns whatever was added
		// before it.
		List<String> ret = new ArrayList<String>();
		// Collects all six query texts for the error log, because the catch block cannot tell
		// which query failed.
		StringBuffer sqlBuf = new StringBuffer();
		String sqlError = "select dbadmin_start_time from dbo.udf_admin_db_setup_get_maintenance_info()";
		sqlBuf.append("sql1 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(8)";
		sqlBuf.append(" , sql2 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(2)";
		sqlBuf.append(" , sql3 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(5)";
		sqlBuf.append(" , sql4 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(7)";
		sqlBuf.append(" , sql5 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(6)";
		sqlBuf.append(" , sql6 = " + sqlError);
		PreparedStatement cstmt_1 = null;
		PreparedStatement cstmt_2 = null;
		PreparedStatement cstmt_3 = null;
		PreparedStatement cstmt_4 = null;
		PreparedStatement cstmt_5 = null;
		PreparedStatement cstmt_6 = null;
		try
		{
			Connection con = session.connection();
			String sql = "select dbadmin_start_time from dbo.udf_admin_db_setup_get_maintenance_info()";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_1      = con.prepareStatement(sql);
			ResultSet resultSet = cstmt_1.executeQuery();
			if (resultSet.next())
			{
				// start time is stored as "HHmm"
				String startTime = resultSet.getString(1);
				// "0230" gives hour "02" and minute "30". A null or shorter value throws, which
				// lands in the catch and leaves the list empty.
				String hour  = startTime.substring(0, 2);
				String min   = startTime.substring(2, 4);
				ret.add(hour);
				ret.add(min);
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(8)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_2      = con.prepareStatement(sql);
			resultSet = cstmt_2.executeQuery();
			if (resultSet.next())
			{
				String autoDelPartChecked = resultSet.getString(2);
				String autoPartDeldaysVal = resultSet.getString(4);
				ret.add(autoDelPartChecked);
				ret.add(autoPartDeldaysVal);
			}			
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(2)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_3      = con.prepareStatement(sql);
			resultSet = cstmt_3.executeQuery();
			if (resultSet.next())
			{
				String reindexChecked = resultSet.getString(2);
				String reindexVal     = resultSet.getString(4);
				ret.add(reindexChecked);
				ret.add(reindexVal);				
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(5)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_4      = con.prepareStatement(sql);
			resultSet = cstmt_4.executeQuery();
			if (resultSet.next())
			{
				String delfailedChecked = resultSet.getString(2);
				String delfailedVal     = resultSet.getString(4);
				ret.add(delfailedChecked);
				ret.add(delfailedVal);
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(7)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_5      = con.prepareStatement(sql);
			resultSet = cstmt_5.executeQuery();
			if (resultSet.next())
			{
				String procFailedChecked = resultSet.getString(2);
				String procFailedVal     = resultSet.getString(4);
				ret.add(procFailedChecked);
				ret.add(procFailedVal);
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(6)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_6      = con.prepareStatement(sql);
			resultSet = cstmt_6.executeQuery();
			if (resultSet.next())
			{
				String delLogChecked = resultSet.getString(2);
				String delLogVal     = resultSet.getString(4);
				ret.add(delLogChecked);
				ret.add(delLogVal);
			}
		}
		catch (Exception ex)
		{
			logger.error("sql = " + sqlBuf.toString() + " ,  queryLogMaintSettings() = " + ex.getMessage(), ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstmt_1);
			GenericObjectCloseUtil.close(cstmt_2);
			GenericObjectCloseUtil.close(cstmt_3);
			GenericObjectCloseUtil.close(cstmt_4);
			GenericObjectCloseUtil.close(cstmt_5);
			GenericObjectCloseUtil.close(cstmt_6);
		}
		
		return ret;
	}
	
	
	
	/**
	 * Always returns seven entries in this order: catalog name, data location, data initial size,
	 * data growth, log location, log initial size and log growth. With no row the defaults ("",
	 * "", "0", "0", "", "0", "0") are returned. Only an exception gives an empty or shorter list.
	 * Null locations become "", but a null catalog name is kept.
	 */
	private List<String> queryLogDBPartitionCreation(Session session)
	{
		List<String> ret = new ArrayList<String>();
		PreparedStatement cstate = null;
		try
		{
			Connection con = session.connection();
			String sql = "select catalog_name, data_location, data_init_size, data_growth, log_location, log_init_size, log_growth from dbo.udf_admin_db_setup_get_info()";
			this.sql = sql;
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstate = con.prepareStatement(sql);
			ResultSet resultSet = cstate.executeQuery();
			String catalogName 	  = "";
			String dataLocation   = "";
			long dataInitSize	  = 0;
			long dataGrowth		  = 0;
			String logLocation    = "";
			long logInitSize	  = 0;
			long logGrowth		  = 0;
			if (resultSet.next())
			{
				catalogName   = resultSet.getString(1);
				dataLocation  = resultSet.getString(2);
				if (dataLocation == null)
					dataLocation  = "";
				dataInitSize  = resultSet.getLong(3);
				dataGrowth 	  = resultSet.getLong(4);
				logLocation   = resultSet.getString(5);
				if (logLocation == null)
					logLocation = "";
				logInitSize   = resultSet.getLong(6);
				logGrowth     = resultSet.getLong(7);
			}
			ret.add(catalogName);
			ret.add(dataLocation);
			ret.add(String.valueOf(dataInitSize));
			ret.add(String.valueOf(dataGrowth));
			ret.add(logLocation);
			ret.add(String.valueOf(logInitSize));
			ret.add(String.valueOf(logGrowth));
		}
		catch (Exception ex)
		{
			logger.error("sql = " + this.sql + " , queryLogDBPartitionCreation() = " + ex.getMessage(), ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstate);
		}
		return ret;
	}
	
	
	
	private List<PartitionDTO> queryLogDBPartitionInfo(Session session)
	{
		List<PartitionDTO> ret = new ArrayList<PartitionDTO>();
		PreparedStatement cstate = null;
		try
		{
			Connection con = session.connection();
			// Style 120 with char(10) yields dates as yyyy-mm-dd.
			this.sql = "select partition_id, name, deleted, offline, convert(char(10), min_date, 120), convert(char(10), max_date, 120), size from dbo.udf_admin_partition_db_get_info() order by partition_id";
			sql = this.sql;			
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstate = con.prepareStatement(sql);
			ResultSet resultSet = cstate.executeQuery();
			while (resultSet.next())
			{
				int partitionId 		= -1;
				String dbName			= "";
				int deleted 			= 0;
				int offline 			= 0;
				String minDateStr 		= "";
				String maxDateStr 		= "";
				long size			    = 0;

				partitionId   		= resultSet.getInt(1);
				dbName        		= resultSet.getString(2);
				deleted       		= resultSet.getInt(3);
				offline       		= resultSet.getInt(4);
				minDateStr    		= resultSet.getString(5);
				maxDateStr    		= resultSet.getString(6);
				size          		= resultSet.getLong(7);
				
				// Partitions flagged deleted are left out of the result entirely.
				if (deleted == 0)
				{
					PartitionDTO dto = new PartitionDTO();
					dto.setPartitionName(dbName);
					dto.setStartDateStr(minDateStr);
					dto.setEndDateStr(maxDateStr);
					// A size of 512 is shown as "512MB"; the raw number is kept separately.
					dto.setContentSizeStr(String.valueOf(size) + "MB");
					dto.setContentSizeNum(size);
					// Any non-zero offline value marks the partition as disabled.
					if (offline == 0)
						dto.setEnable(true);
					else
						dto.setEnable(false);
					ret.add(dto);
				}
			}
			
		}
		catch (Exception ex)
		{
			logger.error("sql = " + sql + " , queryLogDBPartitionInfo() = " + ex.getMessage(), ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstate);
		}
		return ret;
	}
	
	
	
	
	/**
	 * numberOfRows is concatenated into TOP, so it must be a non-negative integer set before the
	 * call; 0 returns no rows.
	 */
	private List<ErrLogDTO> queryLogDBErrorLogActivity(Session session)
	{
		List<ErrLogDTO> ret = new ArrayList<ErrLogDTO>();
		PreparedStatement cstate = null;
		try
		{
			Connection con = session.connection();
			this.sql = "select top " + this.numberOfRows + " convert(char(19), date, 120), type, message from dbo.udf_admin_db_error_get_info() order by date desc";				
			sql = this.sql;
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstate = con.prepareStatement(sql);
			ResultSet resultSet = cstate.executeQuery();
			while (resultSet.next())
			{
				String dateStr 		= "";
				String type    		= "";
				String message      = "";								
				dateStr   	= resultSet.getString(1);
				type      	= resultSet.getString(2);
				message    = resultSet.getString(3);
				if (message == null)
					message = "";

				ErrLogDTO dto = new ErrLogDTO();
				dto.setDateTimeStr(dateStr);
				// Single quotes become double quotes in both the full message and the summary.
				message = message.replaceAll("'", "\"");
				dto.setMessage(message);
				String messageSummary = message;
				// Messages over 80 characters are cut: a 100-character message gives its first 80
				// characters plus "...", 83 in all.
				if (message.length() > 80)
					messageSummary = message.substring(0, 80) + "...";
				dto.setMessageSummary(messageSummary);
				ret.add(dto);
			}
			
		}
		catch (Exception ex)
		{
			logger.error("sql = " + sql + " , queryLogDBErrorLogActivity() = " + ex.getMessage(), ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstate);
		}
		return ret;
	}
	
	
	
	
	private Object queryExec(Session session) 
    {
		SQLQuery queryObject = session.createSQLQuery(sql);
		DatabaseLoggerUtils.logSQL(sql, logger);
		if (entityClass != null)
			queryObject.addEntity(entityClass);
		// Paging applies only when both values are set. The defaults (-1 and 0) return the full
		// list. Unlike the other helpers, exceptions here are not caught.
		if ((firstRow > -1) && (numberOfRows > 0))
		{
			queryObject.setFirstResult(firstRow);
			queryObject.setMaxResults(numberOfRows);
		}
        return queryObject.list();       
    }
	
	
	
	/**
	 * Failures are logged and passed to addErrorMessageByException instead of being thrown, so
	 * callers see no exception.
	 */
	private void updateExec(Session session)
    {
		Statement stmt = null; 

		try
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			stmt = con.createStatement();
			DatabaseLoggerUtils.logSQL(sql, logger);
			stmt.execute(sql);
			tx.commit();
		}
		catch (Exception ex)
		{
			logger.error("sql = " + sql + " , " + ex.getMessage(), ex);
			addErrorMessageByException(ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(stmt);
		}

    }
	
	
	
	/**
	 * Same as updateExec(Session) but runs the given statement instead of the sql field.
	 */
	private void updateExec(Session session, String tmpSql)
    {
		Statement stmt = null;
		try 
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			stmt = con.createStatement();
			DatabaseLoggerUtils.logSQL(tmpSql, logger);
			stmt.execute(tmpSql);
			tx.commit();
		}
		catch (Exception ex)
		{
			logger.error("updateExec(Session session,String tmpSql) = " + ex.getMessage() + " , sql = " + tmpSql, ex);
			addErrorMessageByException(ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(stmt);			
		}
    }
	
	
	
	/**
	 * Returns the output parameter as a string. On any failure currRowNum stays -1, so the result
	 * is "-1". paramObj and paramObj1 must be non-null, as toString is called on both.
	 */
	private String getRowNumExec(Session session)
    {
		CallableStatement cstmt = null;
		int currRowNum = -1;
	
		List<Object> paramListError = new ArrayList<Object>();
		try 
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			
			String procedure = "{call Get_Besides_Message_Id (?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setInt(1, currMessageId);
			cstmt.setString(2, sql);
			cstmt.setString(3, paramObj.toString());
			cstmt.setString(4, paramObj1.toString());
			// register the out param as an integer
			cstmt.registerOutParameter(5, java.sql.Types.INTEGER);			
			
			List<String> paramList = new ArrayList<String>();
			paramList.add("1 = " + currMessageId);
			paramList.add("2 = " + sql);
			paramList.add("3 = " + paramObj.toString());
			paramList.add("4 = " + paramObj1.toString());			
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			
			// Copied before execute so the error log shows the inputs even when the call fails.
			paramListError.addAll(paramList);

			cstmt.execute();
			
			// get the out param
			currRowNum = cstmt.getInt(5);
			
			paramList.clear();
			paramList.add("5 = " + currRowNum);		
			DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(), logger);
			
			tx.commit();
			
		}
		catch (Exception ex)
		{   
			logger.error("getRowNumExec() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call Get_Besides_Message_Id (", paramListError, ")}"), ex);

			addErrorMessageByException(ex);
		}
		finally 
		{
			GenericObjectCloseUtil.close(cstmt);
		}
		// The error has already been recorded, so returning "-1" is the only sign of failure here.
		return String.valueOf(currRowNum);
		
    }	
	
	
	
	private void markMessageAsPemRead(Session session)
    {
		CallableStatement cstmt = null;		// facilitates the use of stored procedures
		List<Object> errorLogParamList = new ArrayList<Object>();
		try
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			
			List<Object> paramList = new ArrayList<Object>();
			// paramObj must be a String holding a decimal long. A ClassCastException or
			// NumberFormatException is caught below and recorded like a database error.
			String recpId		  = (String)getParamObj();
			
			String procedure = "{call .esg_quarantine_mark_message_as_read(?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setLong(1, Long.parseLong(recpId));

			List<String> paramList_ = new ArrayList<String>();
			paramList_.add("1 = " + Long.parseLong(recpId));		
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList_.toArray(), logger);
			
			// If parsing fails before this line, the error log shows the call with no parameters.
			errorLogParamList.addAll(paramList_);

			cstmt.execute();
			tx.commit();
			
		}catch (Exception ex)
		{
			
			logger.error("markMessageAsPemRead() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_mark_message_as_read(", errorLogParamList,") }") );

			addErrorMessageByException(ex);
		}finally
		{
			GenericObjectCloseUtil.close(cstmt);

		}	
    }
	
	
}
