/*
 * Reads audit log, action audit log and system log rows, and their totals, by building SQL text
 * and sending it as a "dbcount" or "dbquery" action through the config manager inherited from
 * ConfigDaemonBaseDaoImpl. Each public method builds its WHERE clause from the search column and
 * keyword and an optional date window; the system log methods also join system_type and may filter
 * by type id. The list methods add an ORDER BY and a rec_from/rec_to row window, then map each
 * returned record into a DTO, turning UTC timestamps into local ones. Failures are logged rather
 * than thrown: count methods fall back to a zero count and list methods return whatever rows were
 * collected. The methods share no mutable state and need no particular call order.
 */
package com.welrizo.esg.server.log.message.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.DateUtil;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no instance fields; every call builds its own buffers and maps, so the methods share only
 * the static constants and the inherited config manager.
 */
public class LogDAOImpl extends ConfigDaemonBaseDaoImpl implements LogDAO{

	private static final Log log = LogFactory.getLog(LogDAOImpl.class);

	/**
	 * Pattern for both window bounds passed to translateDateFromLocalToUTC; the resulting strings
	 * are placed in quotes and compared against date_time or create_date.
	 */
	private static final String DATE_TIME_FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
		
	
	/**
	 * Widens the end of a search window for use with the strict "<" bound built by the query
	 * methods: seconds are zeroed and one minute is added, so 10:15:42 becomes 10:16:00 and rows
	 * stamped up to 10:15:59 still match. A null end date is returned unchanged.
	 */
	private Date filterEndDate(Date endDate) {
		if (endDate == null) {
			logger.info("parameter enddate is null, return it!");
			return endDate;
		}		
		endDate = DateUtil.setZeroToSpecifiedField(endDate, Calendar.SECOND);
		return DateUtil.addOneForSpecifiedField(endDate, Calendar.MINUTE);
	}

	/**
	 * Guards every column name that is spliced into SQL text, both search columns and sort fields.
	 * Callers only pass names they have already checked for null and emptiness.
	 */
	private static String checkColumnName(String name) {
		// Allows a letter or underscore followed by letters, digits, underscores and dots, so
		// "username" and "l.message" pass while "id desc" or "a;b" throw. The
		// IllegalArgumentException is a RuntimeException, so the calling method's catch logs it
		// and returns its fallback result.
		if (!name.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new IllegalArgumentException("invalid column name: " + name);
		}
		return name;
	}
	
	/**
	 * Counts audit_log rows that match the search column, keyword and date window. The returned
	 * list holds exactly one element, which is the parsed count, or zero when the count cannot be
	 * obtained.
	 */
	@Override
	public List<BigInteger> getAuditLogCount(LogSearchParamsDTO searchParams, UserContext userContext) {
		List<BigInteger> ret = new ArrayList<BigInteger>();
		long startTime = System.currentTimeMillis();
		long endTime = 0;
		try {
			String searchColumn = searchParams.getSearchColumn();
			String searchKeyword = searchParams.getSearchKeyword();
			Date startDate = searchParams.getStartDate();
			// Only the end date goes through filterEndDate; the start date is used as given, so
			// the window includes its start and excludes its widened end.
			Date endDate = filterEndDate(searchParams.getEndDate());
			String range = searchParams.getRange();

			StringBuffer sqlBuf = new StringBuffer();
			StringBuffer whereBuf = new StringBuffer();

			StringBuffer orderByBuf = new StringBuffer();
			
			sqlBuf.append("select count(id)" ); 
            sqlBuf.append(" from audit_log ");
			
			// The keyword filter is added only when both the column and the keyword are non-empty;
			// if either is missing, no text filter is applied.
			if(searchColumn!=null && searchColumn.length()>0 && searchKeyword!=null && searchKeyword.length()>0){
				whereBuf.append(checkColumnName(searchColumn));
				whereBuf.append(" like '%");
				// Each single quote is doubled so the keyword stays inside the quoted literal, for
				// example O'Brien is sent as O''Brien.
				whereBuf.append(searchKeyword.replace("'", "''"));
	            whereBuf.append("%' ");
			}
			
			// Any range value other than null, blank or "all" (in any case) turns on the date
			// window; the range value itself is not otherwise read.
			if(range!=null && !"all".equalsIgnoreCase(range) && range.trim().length()>0){
				String dateTimeFormat = DATE_TIME_FORMAT_LONG;
				String startDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, startDate);
				String endDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, endDate);
				// The joining " and " is needed only when the keyword clause was added first.
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				// Produces a half-open window of the form date_time < 'end' and date_time >=
				// 'start', with both bounds already converted to UTC.
				whereBuf.append(" date_time");
				whereBuf.append(" < ");
				whereBuf.append("'");
				whereBuf.append(endDateStr);
				whereBuf.append("'");
				whereBuf.append(" and ");
				whereBuf.append(" date_time");
				whereBuf.append(" >= ");
				whereBuf.append("'");
				whereBuf.append(startDateStr);
				whereBuf.append("' ");
			}
		
			// With neither filter set, the WHERE keyword is omitted and the whole table is
			// counted.
			if(whereBuf.length()>0){
				sqlBuf.append(" where ");
				sqlBuf.append(whereBuf);
			}
			
			HashMap<String, String> actionattrib = new HashMap<String, String>();
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			
			// For the "dbcount" action, the total is read back from the "number" key of the
			// response parameters.
			actionattrib.put("Action", "dbcount");
			
			parameters.put("sql", sqlBuf.toString());
			
		
			ConfigResponse rs = null;
			rs = getConfigManager().getResponse(actionattrib, parameters);
			// There are three outcomes: success is parsed, a failed response logs its error code
			// and message, and a null response is logged as a connection problem.
			if (rs != null && rs.isSuccess()) {
				
				ConfigParam config = rs.getConfigParam();
				HashMap<String, String> pars = null;
				// Parameters come from the ConfigParam when the response has one, and otherwise
				// from the response content.
				if(config!=null) {
					pars = config.getParameters();
				}else{
					pars = rs.getContent().getParameters();
				}
				String number = "";
				if(pars!=null){
					number = pars.get("number");
				}
				
				log.debug("audit log count : " + number );
				
				// A missing or non-numeric "number" adds nothing here, which leaves the finally
				// block to supply zero.
				if(WebMailUtil.isNumberic(number)){
					ret.add(BigInteger.valueOf(Long.parseLong(number)));
				}
			}else if(rs != null){
				log.error("getAuditLogCount : Err code = " + rs.getErrcode() + " , Err message = " + rs.getErrmsg());
			}else{
				log.error("getAuditLogCount : There is connection error occur to get response");
			}
		} catch (RuntimeException re) {
			log.error("find all failed", re);

		} finally {
			// Because the try block adds at most one element and this block fills an empty list,
			// the caller always gets a one-element list.
			if(ret.size()==0){
				ret.add(BigInteger.valueOf(0));
			}
			endTime = System.currentTimeMillis();
			WebMailUtil.printDeltaTime("getAuditLogCount", startTime, endTime);
			return ret;
		}
	}

	
	/**
	 * Works like getAuditLogCount, but counts action_audit_log and applies the date window to
	 * create_date instead of date_time.
	 */
	@Override
	public List<BigInteger> getPemAuditLogCount(LogSearchParamsDTO searchParams, UserContext userContext) {
		List<BigInteger> ret = new ArrayList<BigInteger>();
		long startTime = System.currentTimeMillis();
		long endTime = 0;
		try {
			String searchColumn = searchParams.getSearchColumn();
			String searchKeyword = searchParams.getSearchKeyword();
			Date startDate = searchParams.getStartDate();
			Date endDate = filterEndDate(searchParams.getEndDate());
			String range = searchParams.getRange();

			StringBuffer sqlBuf = new StringBuffer();
			StringBuffer whereBuf = new StringBuffer();

			StringBuffer orderByBuf = new StringBuffer();
			
			sqlBuf.append("select count(id)" ); 
            sqlBuf.append(" from action_audit_log ");
			
			if(searchColumn!=null && searchColumn.length()>0 && searchKeyword!=null && searchKeyword.length()>0){
				whereBuf.append(checkColumnName(searchColumn));
				whereBuf.append(" like '%");
				whereBuf.append(searchKeyword.replace("'", "''"));
	            whereBuf.append("%' ");
			}
			
			if(range!=null && !"all".equalsIgnoreCase(range) && range.trim().length()>0){
				String dateTimeFormat = DATE_TIME_FORMAT_LONG;
				String startDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, startDate);
				String endDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, endDate);
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				// The action audit table is filtered on create_date, which is the same column that
				// getPemAuditLogDTO sorts and reads.
				whereBuf.append(" create_date");
				whereBuf.append(" < ");
				whereBuf.append("'");
				whereBuf.append(endDateStr);
				whereBuf.append("'");
				whereBuf.append(" and ");
				whereBuf.append(" create_date");
				whereBuf.append(" >= ");
				whereBuf.append("'");
				whereBuf.append(startDateStr);
				whereBuf.append("' ");
			}
		
			if(whereBuf.length()>0){
				sqlBuf.append(" where ");
				sqlBuf.append(whereBuf);
			}
			
			HashMap<String, String> actionattrib = new HashMap<String, String>();
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			
			actionattrib.put("Action", "dbcount");
			
			parameters.put("sql", sqlBuf.toString());
			
		
			ConfigResponse rs = null;
			rs = getConfigManager().getResponse(actionattrib, parameters);
			if (rs != null && rs.isSuccess()) {
				
				ConfigParam config = rs.getConfigParam();
				HashMap<String, String> pars = null;
				if(config!=null) {
					pars = config.getParameters();
				}else{
					pars = rs.getContent().getParameters();
				}
				String number = "";
				if(pars!=null){
					number = pars.get("number");
				}
				
				log.debug("pem audit log count : " + number );
				
				if(WebMailUtil.isNumberic(number)){
					ret.add(BigInteger.valueOf(Long.parseLong(number)));
				}
			}else if(rs != null){
				log.error("getPemAuditLogCount : Err code = " + rs.getErrcode() + " , Err message = " + rs.getErrmsg());
			}else{
				log.error("getPemAuditLogCount : There is connection error occur to get response");
			}
		} catch (RuntimeException re) {
			log.error("find all failed", re);

		} finally {
			// Same zero fallback as getAuditLogCount, so this method also always returns one
			// element.
			if(ret.size()==0){
				ret.add(BigInteger.valueOf(0));
			}
			endTime = System.currentTimeMillis();
			WebMailUtil.printDeltaTime("getAuditLogCount", startTime, endTime);
			return ret;
		}
	}


	/**
	 * Returns one page of audit_log rows as AuditLogDTOs, using the same filters as
	 * getAuditLogCount plus sorting and a row window. On any failure the list is returned empty or
	 * partly filled, and no zero placeholder is added.
	 */
	@Override
	public List<AuditLogDTO> getAuditLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext) {
		List<AuditLogDTO> ret = new ArrayList<AuditLogDTO>();
		long startTime = System.currentTimeMillis();
		long endTime = 0;
		try {
			String searchColumn = searchParams.getSearchColumn();
			String searchKeyword = searchParams.getSearchKeyword();
			Date startDate = searchParams.getStartDate();
			Date endDate = filterEndDate(searchParams.getEndDate());
			String sortField = searchParams.getSortField();
			boolean descending = searchParams.isDescending();
			int firstRow = searchParams.getFirstRow();
			int numberOfRows = searchParams.getNumberOfRowsPerPage();
			String range = searchParams.getRange();

			StringBuffer sqlBuf = new StringBuffer();
			StringBuffer whereBuf = new StringBuffer();

			StringBuffer orderByBuf = new StringBuffer();
			
			sqlBuf.append("select *" ); 
            sqlBuf.append(" from audit_log ");
			
			if(searchColumn!=null && searchColumn.length()>0 && searchKeyword!=null && searchKeyword.length()>0){
				whereBuf.append(checkColumnName(searchColumn));
				whereBuf.append(" like '%");
				whereBuf.append(searchKeyword.replace("'", "''"));
	            whereBuf.append("%' ");
			}
			
			if(range!=null && !"all".equalsIgnoreCase(range) && range.trim().length()>0){
				// convert start date and end date from local to UTC
				// convert date search filter from local to utc
				String dateTimeFormat = DATE_TIME_FORMAT_LONG;
				String startDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, startDate);
				String endDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, endDate);
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(" date_time");
				whereBuf.append(" < ");
				whereBuf.append("'");
				whereBuf.append(endDateStr);
				whereBuf.append("'");
				whereBuf.append(" and ");
				whereBuf.append(" date_time");
				whereBuf.append(" >= ");
				whereBuf.append("'");
				whereBuf.append(startDateStr);
				whereBuf.append("' ");
				
			}

		
			// Builds, for example, " order by username asc , date_time desc , id desc " when
			// sortField is "username" and descending is false.
			orderByBuf.append(" order by ");
			if(sortField!=null && sortField.length()>0){
				orderByBuf.append(checkColumnName(sortField));
				if(descending){
		            orderByBuf.append(" desc ");
				}else{
		            orderByBuf.append(" asc ");
				}
				// Adds date_time and id as tie-breakers unless date_time is already the sort key,
				// so rows with equal sort values keep a fixed order from page to page.
				if(!"date_time".equals(sortField)){
	            	orderByBuf.append(" , date_time desc , id desc ");
				}
			}else{
	            // With no sort field, the newest rows come first, and id breaks ties between rows
	            // with the same timestamp.
	            orderByBuf.append(" date_time desc , id desc ");
			}
			
			if(whereBuf.length()>0){
				sqlBuf.append(" where ");
				sqlBuf.append(whereBuf);
			}
			
			if(orderByBuf.length()>0){
				sqlBuf.append(orderByBuf);
			}

			
			HashMap<String, String> actionattrib = new HashMap<String, String>();
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			
			actionattrib.put("Action", "dbquery");
			
            // The window is passed as two numbers; for example, firstRow 40 with 20 rows per page
            // sends rec_from 40 and rec_to 60.
            int lastRow = firstRow + numberOfRows;
            
            
            parameters.put("sql", sqlBuf.toString());
			parameters.put("rec_from", String.valueOf(firstRow));
			parameters.put("rec_to", String.valueOf(lastRow));
			
		
			ConfigResponse rs = null;
			rs = getConfigManager().getResponse(actionattrib, parameters);
			if (rs != null && rs.isSuccess()) {
				
				ConfigParam config = rs.getConfigParam();
				HashMap<String, String> pars = null;
				List<DynamicParam> records = null;
				// Records are read only in the content branch, so a response that carries a
				// ConfigParam yields an empty list.
				if(config!=null) {
					pars = config.getParameters();
				}else{
					pars = rs.getContent().getParameters();
					records = rs.getContent().getDynamicParam();
				}
				String number = "";
				if(pars!=null){
					number = pars.get("number");
				}
				
				if(records!=null) {
	    			int size = records.size();
	    			for(int i=0;i<size;i++){
	    				DynamicParam record = records.get(i);
	    				
	    				HashMap<String, String> paramHash = record.getParameters();
	    				
	    				String id = paramHash.get("id");
	    				// A row with no id or a blank id is given id 1 so that the parse below
	    				// does not fail.
	    				if(id==null || "".equals(id.trim())){
	    					id = "1";
	    				}

	    				String element = paramHash.get("element");
	    				String username = paramHash.get("username");
	    				
	    				String action_detail = paramHash.get("action_detail");
	    				if(action_detail!=null){
	    					action_detail = action_detail.replace("Authentium", "Cyren");
	    				}
	    				String server_ip = paramHash.get("server_ip");
	    				String action = paramHash.get("action");
	    				
	    				String role = paramHash.get("role");
	    				String type = paramHash.get("type");
	    				String date_time = paramHash.get("date_time");
	    				// Stored timestamps are UTC; they are turned into local time strings for
	    				// display, which reverses the conversion applied to the query bounds.
	    				date_time = WebDateUtil.translateDateFromUTCToLocal(date_time);
	    				String client_ip = paramHash.get("client_ip");
                			    				    				
	    				AuditLogDTO tmpDto = new AuditLogDTO();
	    				// An id that is not a valid long throws here, which ends the loop; the
	    				// rows already added are still returned by the finally block.
	    				tmpDto.setId(Long.parseLong(id));
	    				tmpDto.setElement(element);
	    				tmpDto.setUsername(username);
	    				tmpDto.setActionDetail(action_detail);
	    				tmpDto.setServerIp(server_ip);
	    				tmpDto.setAction(action);
	    				tmpDto.setRole(role);
	    				tmpDto.setType(type);
	    				tmpDto.setDateTimeStr(date_time);
	    				tmpDto.setClientIp(client_ip);
	    				ret.add(tmpDto);
	    			}
					
				}
				
			}else if(rs != null){
				log.error("getAuditLogDTO : Err code = " + rs.getErrcode() + " , Err message = " + rs.getErrmsg());
			}else{
				log.error("getAuditLogDTO : There is connection error occur to get response");
			}
		} catch (RuntimeException re) {
			log.error("find all failed", re);

		} finally {
			endTime = System.currentTimeMillis();
			WebMailUtil.printDeltaTime("getAuditLogDTO",startTime,endTime);
			return ret;
		}
	}


	/**
	 * Returns one page of action_audit_log rows as PEMAuditLogDTOs, filtering and sorting on
	 * create_date, and turning the numeric action and result codes into display labels.
	 */
	@Override
	public List<PEMAuditLogDTO> getPemAuditLogDTO(LogSearchParamsDTO searchParams, UserContext userContext) {
		List<PEMAuditLogDTO> ret = new ArrayList<PEMAuditLogDTO>();
		long startTime = System.currentTimeMillis();
		long endTime = 0;
		try {
			String searchColumn = searchParams.getSearchColumn();
			String searchKeyword = searchParams.getSearchKeyword();
			Date startDate = searchParams.getStartDate();
			Date endDate = filterEndDate(searchParams.getEndDate());
			String sortField = searchParams.getSortField();
			boolean descending = searchParams.isDescending();
			int firstRow = searchParams.getFirstRow();
			int numberOfRows = searchParams.getNumberOfRowsPerPage();
			String range = searchParams.getRange();

			StringBuffer sqlBuf = new StringBuffer();
			StringBuffer whereBuf = new StringBuffer();

			StringBuffer orderByBuf = new StringBuffer();
			
			sqlBuf.append("select *" ); 
            sqlBuf.append(" from action_audit_log ");
			
			if(searchColumn!=null && searchColumn.length()>0 && searchKeyword!=null && searchKeyword.length()>0){
				whereBuf.append(checkColumnName(searchColumn));
				whereBuf.append(" like '%");
				whereBuf.append(searchKeyword.replace("'", "''"));
	            whereBuf.append("%' ");
			}
			
			if(range!=null && !"all".equalsIgnoreCase(range) && range.trim().length()>0){
				String dateTimeFormat = DATE_TIME_FORMAT_LONG;
				String startDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, startDate);
				String endDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, endDate);
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(" create_date");
				whereBuf.append(" < ");
				whereBuf.append("'");
				whereBuf.append(endDateStr);
				whereBuf.append("'");
				whereBuf.append(" and ");
				whereBuf.append(" create_date");
				whereBuf.append(" >= ");
				whereBuf.append("'");
				whereBuf.append(startDateStr);
				whereBuf.append("' ");
			}

		
			orderByBuf.append(" order by ");
			if(sortField!=null && sortField.length()>0){
				orderByBuf.append(checkColumnName(sortField));
				if(descending){
		            orderByBuf.append(" desc ");
				}else{
		            orderByBuf.append(" asc ");
				}
				// The tie-breakers are create_date and id here, which mirrors the date_time
				// ordering used for audit_log.
				if(!"create_date".equals(sortField)){
	            	orderByBuf.append(" , create_date desc , id desc ");
				}
			}else{
	            orderByBuf.append(" create_date desc , id desc ");
			}
			
			if(whereBuf.length()>0){
				sqlBuf.append(" where ");
				sqlBuf.append(whereBuf);
			}
			
			if(orderByBuf.length()>0){
				sqlBuf.append(orderByBuf);
			}

			
			HashMap<String, String> actionattrib = new HashMap<String, String>();
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			
			actionattrib.put("Action", "dbquery");
			
            int lastRow = firstRow + numberOfRows;
            
            
            parameters.put("sql", sqlBuf.toString());
			parameters.put("rec_from", String.valueOf(firstRow));
			parameters.put("rec_to", String.valueOf(lastRow));
			
		
			ConfigResponse rs = null;
			rs = getConfigManager().getResponse(actionattrib, parameters);
			if (rs != null && rs.isSuccess()) {
				
				ConfigParam config = rs.getConfigParam();
				HashMap<String, String> pars = null;
				List<DynamicParam> records = null;
				if(config!=null) {
					pars = config.getParameters();
				}else{
					pars = rs.getContent().getParameters();
					records = rs.getContent().getDynamicParam();
				}
				String number = "";
				if(pars!=null){
					number = pars.get("number");
				}
				
				if(records!=null) {
	    			int size = records.size();
	    			for(int i=0;i<size;i++){
	    				DynamicParam record = records.get(i);
	    				
	    				HashMap<String, String> paramHash = record.getParameters();
	    				
	    				String id = paramHash.get("id");
	    				if(id==null || "".equals(id.trim())){
	    					id = "1";
	    				}

	    				String actionName = paramHash.get("action_name");
	    				String user_name = paramHash.get("user_name");
	    				
	    				String message_id = paramHash.get("message_id");
	    				String action_result = paramHash.get("action_result");
	    				
	    				String create_date = paramHash.get("create_date");
	    				create_date = WebDateUtil.translateDateFromUTCToLocal(create_date);
	    				
	    				// action_name and action_result hold integer codes; a null or non-numeric
	    				// value throws, which stops the loop in the same way as a bad id.
	    				int actionType = new Integer(actionName);
	    				int actionResult = new Integer(action_result);
	    				// Any code outside the bounds of its label array falls back to index 0, so
	    				// an unexpected code is shown as the first label instead of causing an
	    				// out-of-range lookup.
	    				if(actionType<0 || actionType > ConfigConstants.PEM_ACTION_TYPE.length -1){
	    					actionType = 0;
	    				}
	    				if(actionResult<0 || actionResult > ConfigConstants.PEM_ACTION_RESULT.length -1){
	    					actionResult = 0;
	    				}
	    				
    				    				
	    				PEMAuditLogDTO tmpDto = new PEMAuditLogDTO();
	    				tmpDto.setId(Long.parseLong(id));
	    				tmpDto.setUserName(user_name);
	    				tmpDto.setActionName(ConfigConstants.PEM_ACTION_TYPE[actionType]);
	    				tmpDto.setMessageId(message_id);
	    				tmpDto.setActionResult(ConfigConstants.PEM_ACTION_RESULT[actionResult]);
	    				tmpDto.setDateTimeStr(create_date);
	    				// The flag comes from isOldMessageid, which treats a null or short id as
	    				// old.
	    				tmpDto.setOldMessageid(isOldMessageid(message_id));
	    				
	    				ret.add(tmpDto);
	    			}
					
				}
				
			}else if(rs != null){
				log.error("getPemAuditLogDTO : Err code = " + rs.getErrcode() + " , Err message = " + rs.getErrmsg());
			}else{
				log.error("getPemAuditLogDTO : There is connection error occur to get response");
			}
		} catch (RuntimeException re) {
			log.error("find all failed", re);

		} finally {
			endTime = System.currentTimeMillis();
			WebMailUtil.printDeltaTime("getPemAuditLogDTO",startTime,endTime);
			return ret;
		}
	}

	// A message id is "old" when its leading digits equal its partition prefix (id / 10^11, times 1000)
	private boolean isOldMessageid(String messageid){
		// A null id or one shorter than five characters counts as old without any parsing.
		if(null == messageid || messageid.length() < 5){
			return true;
		}
		// The id is parsed as a double, so a non-numeric id throws NumberFormatException; that
		// exception reaches the catch in getPemAuditLogDTO.
		Double id = Double.parseDouble(messageid);
		String strFloor = "100000000000";
		Double floor = Double.parseDouble(strFloor);
		// Worked example: "123400012345678" / 1e11 gives 1234.0001..., the floor is 1234, and
		// multiplying by 1000 gives "1234000"; its first seven characters match, so it is old.
		// "123456789012345" gives the same prefix but starts with "1234567", so it is not old.
		double partition = Math.floor(id.doubleValue() / floor.doubleValue());
		partition *= 1000;
		Double dou = new Double(partition);
		String strPart = new Integer(dou.intValue()).toString();
		String first = messageid.substring(0, strPart.length());
		// Only the leading characters, as many as the prefix string has, are compared; the rest of
		// the id is ignored.
		if(first.equals(strPart)){
			return true;
		}
		return false;
	}
	
	/**
	 * Counts system_log rows joined to system_type that have a level above zero, applying the
	 * keyword, type id and date window filters. Like the other count methods, it returns exactly
	 * one element, which is zero on failure, but it does not report its timing.
	 */
	@Override
	public List<BigInteger> getSystemLogCount(LogSearchParamsDTO searchParams, UserContext userContext) {
		List<BigInteger> ret = new ArrayList<BigInteger>();
		try {
			String searchColumn = searchParams.getSearchColumn();
			String searchKeyword = searchParams.getSearchKeyword();
			Date startDate = searchParams.getStartDate();
			Date endDate = filterEndDate(searchParams.getEndDate());
			String range = searchParams.getRange();

			String systemTypeId = searchParams.getSystemTypeId();

			StringBuffer sqlBuf = new StringBuffer();
			StringBuffer whereBuf = new StringBuffer();
			
			// The join and level conditions are always present, so whereBuf is never empty and
			// every later " and " guard appends its connector.
			whereBuf.append(" l.system_type_id = t.system_type_id and level>0 ");

			sqlBuf.append("select count(id)" ); 
            sqlBuf.append(" from system_log l ,  system_type t ");
			
			if(searchColumn!=null && searchColumn.length()>0 && searchKeyword!=null && searchKeyword.length()>0){
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(checkColumnName(searchColumn));
				whereBuf.append(" like '%");
				whereBuf.append(searchKeyword.replace("'", "''"));
	            whereBuf.append("%' ");
			}

			// The type id is parsed as a long before it is appended, so only a number reaches the
			// SQL; a non-numeric value throws and the method falls back to zero.
			if(systemTypeId!=null && systemTypeId.length()>0 ){
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(" l.system_type_id =");
				whereBuf.append(Long.parseLong(systemTypeId.trim()));
			}

			if(range!=null && !"all".equalsIgnoreCase(range) && range.trim().length()>0){
				// convert start date and end date from local to UTC
				// convert date search filter from local to utc
				String dateTimeFormat = DATE_TIME_FORMAT_LONG;
				String startDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, startDate);
				String endDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, endDate);
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(" date_time");
				whereBuf.append(" < ");
				whereBuf.append("'");
				whereBuf.append(endDateStr);
				whereBuf.append("'");
				whereBuf.append(" and ");
				whereBuf.append(" date_time");
				whereBuf.append(" >= ");
				whereBuf.append("'");
				whereBuf.append(startDateStr);
				whereBuf.append("' ");
			}

			if(whereBuf.length()>0){
				sqlBuf.append(" where ");
				sqlBuf.append(whereBuf);
			}
			
			HashMap<String, String> actionattrib = new HashMap<String, String>();
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			
			actionattrib.put("Action", "dbcount");
			parameters.put("sql", sqlBuf.toString());
			ConfigResponse rs = null;
			rs = getConfigManager().getResponse(actionattrib, parameters);
			if (rs != null && rs.isSuccess()) {
				
				ConfigParam config = rs.getConfigParam();
				HashMap<String, String> pars = null;
				if(config!=null) {
					pars = config.getParameters();
				}else{
					pars = rs.getContent().getParameters();
				}
				String number = "";
				if(pars!=null){
					number = pars.get("number");
				}
				
				log.debug("system log count : " + number );
				
				if(WebMailUtil.isNumberic(number)){
					ret.add(BigInteger.valueOf(Long.parseLong(number)));
				}
			}else if(rs != null){
				log.error("getSystemLogCount : Err code = " + rs.getErrcode() + " , Err message = " + rs.getErrmsg());				
			}else{
				log.error("getSystemLogCount : There is connection error occur to get response");				
			}
		} catch (RuntimeException re) {
			log.error("find all failed", re);

		} finally {
			if(ret.size()==0){
				ret.add(BigInteger.valueOf(0));
			}
			return ret;
		}
	}


	/**
	 * Returns one page of system log rows joined to their type name as SystemLogDTOs. The filters
	 * are the same as in getSystemLogCount, with sorting done on system_log columns.
	 */
	@Override
	public List<SystemLogDTO> getSystemLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext) {
		List<SystemLogDTO> ret = new ArrayList<SystemLogDTO>();
		try {
			String searchColumn = searchParams.getSearchColumn();
			String searchKeyword = searchParams.getSearchKeyword();
			Date startDate = searchParams.getStartDate();
			Date endDate = filterEndDate(searchParams.getEndDate());
			String sortField = searchParams.getSortField();
			boolean descending = searchParams.isDescending();
			int firstRow = searchParams.getFirstRow();
			int numberOfRows = searchParams.getNumberOfRowsPerPage();
			String range = searchParams.getRange();

			String systemTypeId = searchParams.getSystemTypeId();

			StringBuffer sqlBuf = new StringBuffer();
			StringBuffer whereBuf = new StringBuffer();

			StringBuffer orderByBuf = new StringBuffer();
			
			// The columns are listed explicitly, and their names (id, date_time, server_ip,
			// system_type, message) are the keys read from each record below.
			sqlBuf.append("select l.id , l.date_time , l.server_ip , t.system_type , l.message" ); 
            sqlBuf.append(" from system_log l , system_type t");
			
            // This is the same base condition as in getSystemLogCount, except that level is
            // qualified with the l alias.
            whereBuf.append(" l.system_type_id = t.system_type_id and l.level>0 ");
            
			if(systemTypeId!=null && systemTypeId.length()>0 ){
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(" l.system_type_id = ");
				whereBuf.append(Long.parseLong(systemTypeId.trim()));
			}

            
			if(searchColumn!=null && searchColumn.length()>0 && searchKeyword!=null && searchKeyword.length()>0){
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(checkColumnName(searchColumn));
				whereBuf.append(" like '%");
				whereBuf.append(searchKeyword.replace("'", "''"));
	            whereBuf.append("%' ");
			}
			
			if(range!=null && !"all".equalsIgnoreCase(range) && range.trim().length()>0){
				// convert start date and end date from local to UTC
				// convert date search filter from local to utc
				String dateTimeFormat = DATE_TIME_FORMAT_LONG;
				String startDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, startDate);
				String endDateStr = WebMailUtil.translateDateFromLocalToUTC(dateTimeFormat, endDate);
				if(whereBuf.length()>0){
					whereBuf.append(" and ");
				}
				whereBuf.append(" date_time");
				whereBuf.append(" < ");
				whereBuf.append("'");
				whereBuf.append(endDateStr);
				whereBuf.append("'");
				whereBuf.append(" and ");
				whereBuf.append(" date_time");
				whereBuf.append(" >= ");
				whereBuf.append("'");
				whereBuf.append(startDateStr);
				whereBuf.append("' ");
				
			}

		
			// The sort field is appended directly after "l.", so a sortField of "message" sorts on
			// l.message.
			orderByBuf.append(" order by l.");
			if(sortField!=null && sortField.length()>0){
				orderByBuf.append(checkColumnName(sortField));
				if(descending){
		            orderByBuf.append(" desc ");
				}else{
		            orderByBuf.append(" asc ");
				}
				if(!"date_time".equals(sortField)){
	            	orderByBuf.append(" , date_time desc , id desc ");
				}
			}else{
	            orderByBuf.append(" date_time desc , id desc ");
			}
			
			if(whereBuf.length()>0){
				sqlBuf.append(" where ");
				sqlBuf.append(whereBuf);
			}
			
			if(orderByBuf.length()>0){
				sqlBuf.append(orderByBuf);
			}

			
			HashMap<String, String> actionattrib = new HashMap<String, String>();
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			
			actionattrib.put("Action", "dbquery");
			
            int lastRow = firstRow + numberOfRows;
            
            
            parameters.put("sql", sqlBuf.toString());
			parameters.put("rec_from", String.valueOf(firstRow));
			parameters.put("rec_to", String.valueOf(lastRow));
			
		
			ConfigResponse rs = null;
			rs = getConfigManager().getResponse(actionattrib, parameters);
			if (rs != null && rs.isSuccess()) {
				
				ConfigParam config = rs.getConfigParam();
				HashMap<String, String> pars = null;
				List<DynamicParam> records = null;
				if(config!=null) {
					pars = config.getParameters();
				}else{
					pars = rs.getContent().getParameters();
					records = rs.getContent().getDynamicParam();
				}
				String number = "";
				if(pars!=null){
					number = pars.get("number");
				}
				
				if(records!=null) {
	    			int size = records.size();
	    			for(int i=0;i<size;i++){
	    				DynamicParam record = records.get(i);
	    				
	    				HashMap<String, String> paramHash = record.getParameters();
	    				
	    				String id = paramHash.get("id");
	    				if(id==null || "".equals(id.trim())){
	    					id = "1";
	    				}

	    				String system_type = paramHash.get("system_type");
	    				String message = paramHash.get("message");
	    				String server_ip = paramHash.get("server_ip");
	    				String date_time = paramHash.get("date_time");
	    				date_time = WebDateUtil.translateDateFromUTCToLocal(date_time);
                			    				    				
	    				SystemLogDTO tmpDto = new SystemLogDTO();
	    				tmpDto.setId(Long.parseLong(id));
	    				tmpDto.setServerIp(server_ip);
	    				tmpDto.setType(system_type);
	    				tmpDto.setMessage(message);
	    				tmpDto.setDateTimeStr(date_time);
	    				ret.add(tmpDto);
	    			}
					
				}
				
			}else if(rs != null){
				log.error("getSystemLogDTO : Err code = " + rs.getErrcode() + " , Err message = " + rs.getErrmsg());
			}else{
				log.error("getSystemLogDTO : There is connection error occur to get response");
			}
		} catch (RuntimeException re) {
			log.error("find all failed", re);

		} finally {
			return ret;
		}
	}

	/**
	 * Lists every system type in a single request, using a fixed window of rows 0 to 100, and maps
	 * system_type_id and system_type into SystemTypeDTOs.
	 */
	@Override
	public List<SystemTypeDTO> getSystemTypeDTO(UserContext userContext) {
		List<SystemTypeDTO> ret = new ArrayList<SystemTypeDTO>();
		try {
			String queryString = "select * from system_type";
			
			HashMap<String, String> actionattrib = new HashMap<String, String>();
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			
			actionattrib.put("Action", "dbquery");
			
            int lastRow = 100;
            int firstRow = 0;
            
            parameters.put("sql", queryString);
			parameters.put("rec_from", String.valueOf(firstRow));
			parameters.put("rec_to", String.valueOf(lastRow));
			
		
			ConfigResponse rs = null;
			rs = getConfigManager().getResponse(actionattrib, parameters);
			if (rs != null && rs.isSuccess()) {
				
				ConfigParam config = rs.getConfigParam();
				HashMap<String, String> pars = null;
				List<DynamicParam> records = null;
				if(config!=null) {
					pars = config.getParameters();
				}else{
					pars = rs.getContent().getParameters();
					records = rs.getContent().getDynamicParam();
				}
				if(records!=null) {
	    			int size = records.size();
	    			for(int i=0;i<size;i++){
	    				DynamicParam record = records.get(i);
	    				HashMap<String, String> paramHash = record.getParameters();
	    				String id = paramHash.get("system_type_id");
	    				// A missing or blank type id defaults to 1, matching the id handling in
	    				// the other list methods.
	    				if(id==null || "".equals(id.trim())){
	    					id = "1";
	    				}

	    				String system_type = paramHash.get("system_type");

	    				SystemTypeDTO tmpDto = new SystemTypeDTO();
	    				tmpDto.setSystemType(system_type);
	    				// A type id that does not fit an int or is not numeric throws here, which
	    				// stops the loop.
	    				tmpDto.setSystemTypeId(Integer.parseInt(id));
	    				ret.add(tmpDto);
	    			}
				}
				
			}else if(rs != null){
				log.error("getSystemTypeDTO : Err code = " + rs.getErrcode() + " , Err message = " + rs.getErrmsg());
			}else{
				log.error("getSystemTypeDTO : There is connection error occur to get response");
			}
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		} finally {
			return ret;
		}
	}
}
