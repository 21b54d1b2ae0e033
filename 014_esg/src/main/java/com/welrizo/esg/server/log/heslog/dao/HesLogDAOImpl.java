/*
 * Reads mail log rows from an outside log database through stored procedures and turns each result
 * row into a HesLogDTO. A search first registers its criteria under the search's uuid, one
 * filter-set call per criterion, and then calls a search procedure that returns one page for that
 * uuid. Page turning skips registration and sends only the uuid and page numbers. Export sends the
 * uuid with a page range and fills the same fields without the shortened display copies. Each
 * public method opens its own Hibernate session, uses its JDBC connection, and closes statement,
 * connection and session in that order.
 */
package com.welrizo.esg.server.log.heslog.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAOImpl;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebDateUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.hibernate.Session;

public class HesLogDAOImpl extends BaseLogDAOImpl implements
        HesLogDAO{
	private static final Logger log = Logger.getLogger(HesLogDAOImpl.class);
	/**
	 * Filter type codes sent as filter_param_type; the start and end dates use 1 and 2, and 14 is
	 * used when the keyword type is "all".
	 */
	public static final int HES_LOG_START_DATETIME = 1;
	public static final int HES_LOG_END_DATETIME = 2;
	public static final int HES_LOG_KWD_ALL = 14;
		
	/**
	 * Relation codes sent to the filter procedure; the dates and typed keywords use match-all with
	 * AND, and the "all" keyword uses match-any with OR.
	 */
	public static final int HES_LOG_INTERNAL_RALATION_MATCH_ALL = 1;
	public static final int HES_LOG_INTERNAL_RALATION_MATCH_ANY = 2;
		
	public static final int HES_LOG_EXTERNAL_RALATION_AND = 1;
	public static final int HES_LOG_EXTERNAL_RALATION_OR = 2;
			
	/**
	 * Shortened text keeps this many characters, but shortening starts only above 20 characters,
	 * so a 20-character value is shown whole and a 21-character one becomes 19 characters plus
	 * "......".
	 */
	public static final int MAX_LENGTH_SHOWN = 19;
    
    /**
     * Formats the start and end dates into the filter string; FastDateFormat is thread-safe, so
     * one shared instance serves all calls.
     */
    public static final FastDateFormat sdf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdfHesLog = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
    public static final SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd/HH:mm");
    
    /**
     * Spam scores arrive as integer hundredths, so 1234 is divided by 100 and printed as "12.34".
     */
    public static final NumberFormat spamScoreFormat = new DecimalFormat("0.00");

    /**
     * Registers one criterion for the search identified by uuid. Wildcards are stripped from the
     * value and their position is sent as a separate filter mode, so the procedure gets both the
     * bare text and where the wildcard was. A RETURN_CODE other than 0 becomes an exception, which
     * is logged and rethrown.
     */
    private void addSearchParam(String uuid, Connection conn ,int paramType,String paramValue, int internalRelation, int externalRelation, long deviceID) throws Exception {
		CallableStatement cs = null;
		try {    			
			String sql= "{call dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)}";
			cs = conn.prepareCall(sql);
			cs.setString(1, uuid.toString());
			cs.setInt(2, paramType);
			cs.setString(3, StringToolKit.removeWildCard(paramValue));
			cs.setInt(4, StringToolKit.getWildcardPosition(paramValue));
			cs.setInt(5, internalRelation);
			cs.setInt(6, externalRelation);
			cs.setLong(7, deviceID);
	        DatabaseLoggerUtils.logStoredProcedure("dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)", new Object[] {
	        		"lv_uid="+uuid.toString(),
	        		"filter_param_type="+paramType,
	        		"filter_str="+StringToolKit.removeWildCard(paramValue),
	        		"filter_mode="+StringToolKit.getWildcardPosition(paramValue),
	        		"internal_relation="+internalRelation,
	        		"external_relation="+externalRelation,
	        		"device_id="+deviceID},log);
			ResultSet rs = cs.executeQuery();
			// Only the last row's code is kept; if the procedure returns no rows, -1 stays and
			// counts as a failure.
			int retValue = -1;
			while(rs.next()){
				retValue = rs.getInt("RETURN_CODE");
			}
			// 2 means the uuid is already taken; 1 and any other nonzero code give the generic
			// failure text.
			if(retValue!=0){
				if(retValue==1)
					throw new Exception("Add query parameter failed");
				else if (retValue==2)
					throw new Exception("Query session id (uuid) already exists");
				else
					throw new Exception("Add query parameter failed");
			}
				
		}catch (Exception e) {
			// Rethrown so the caller's catch stops the search instead of running it with a missing
			// criterion.
			log.error(e.getMessage(), e);
			throw e;
        }finally {
			// Close errors are only logged, so they never replace the exception being thrown.
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}	
				cs = null;
			}
        }    	
    }

	/**
	 * Runs one page of a search and returns its rows; on any exception it logs, may add a user
	 * error message, and returns the rows built before the failure, possibly none.
	 */
	@Override
	public List<HesLogDTO> getHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext) {
		List<HesLogDTO> ret = new ArrayList<HesLogDTO>();		
		Connection conn = null;
		CallableStatement cs = null;
		Session s = null;			
		try {	
			s = this.getOutDbSessionFactory().openSession();
			conn = s.connection();
			// Every criterion is registered with device id 0.
			long deviceID = 0;	
			String uuid = searchParams.getUuid().toString();
			// Criteria are sent only on a new search; page turning reuses the uuid and sends none.
			if(!searchParams.isPageTurning()){
				addSearchParam(uuid, conn, HES_LOG_START_DATETIME, sdf.format(searchParams.getStartDate()), HES_LOG_INTERNAL_RALATION_MATCH_ALL, HES_LOG_EXTERNAL_RALATION_AND, deviceID);
				addSearchParam(uuid, conn, HES_LOG_END_DATETIME, sdf.format(searchParams.getEndDate()), HES_LOG_INTERNAL_RALATION_MATCH_ALL, HES_LOG_EXTERNAL_RALATION_AND, deviceID);
				if(searchParams.getKeyWordType()!=null){
					// The keyword type string is parsed as the numeric filter type, so a
					// non-numeric type throws and ends in the catch below; a null, empty or blank
					// keyword adds no filter.
					if(!searchParams.getKeyWordType().equals("all") && searchParams.getKeyWordValue()!=null && !searchParams.getKeyWordValue().trim().equals("")){
						addSearchParam(uuid, conn, Integer.parseInt(searchParams.getKeyWordType()), searchParams.getKeyWordValue(), HES_LOG_INTERNAL_RALATION_MATCH_ALL, HES_LOG_EXTERNAL_RALATION_AND, deviceID);
					}				
					// For "all", the keyword is sent once as type 14 with match-any and OR.
					if(searchParams.getKeyWordType().equals("all") && searchParams.getKeyWordValue()!=null && !searchParams.getKeyWordValue().trim().equals("")){
						addSearchParam(uuid, conn, HES_LOG_KWD_ALL, searchParams.getKeyWordValue(), HES_LOG_INTERNAL_RALATION_MATCH_ANY, HES_LOG_EXTERNAL_RALATION_OR, deviceID);
					} 
				}
			}
			
			int currPage = searchParams.getCurrentPage();
			int pageSize = searchParams.getRowsPerPage();
			// Defaults: 25 rows per page and page 1 when the values are not positive.
			if(pageSize<=0){
				pageSize = 25;
			}
			if(currPage<1){
				currPage = 1;
			}
						   	
			String runQuery= "{call dbo.usp_esg_logview_hes_search(?,?,?,?)}";
			cs = conn.prepareCall(runQuery);
			cs.setString(1, uuid.toString());
			cs.setInt(2, pageSize);
			cs.setInt(3, currPage);
			// The same page is passed as start and end, so exactly one page is requested.
			cs.setInt(4, currPage);
	        DatabaseLoggerUtils.logStoredProcedure("dbo.usp_esg_logview_hes_search(?,?,?,?)", new Object[] {
	        		"lv_uid="+uuid.toString(),
	        		"page_size="+pageSize,
	        		"start_page_num="+currPage,
	        		"end_page_num="+currPage},log);
			ResultSet rs = cs.executeQuery();    	
			while(rs.next()){		
				HesLogDTO hesLog = new HesLogDTO();
				hesLog.setSenderIp(rs.getString("source_ip"));
				hesLog.setDateTime(rs.getTimestamp("date_time"));
				hesLog.setRecipient(rs.getString("recipient"));
				// Display copy only; the full recipient stays set, and a null recipient is shown
				// as null without trimming.
				if(hesLog.getRecipient()!=null&&hesLog.getRecipient().length()>20){
					hesLog.setTrimRecipient(true);
					hesLog.setDisplayRecipient(hesLog.getRecipient().substring(0,MAX_LENGTH_SHOWN)+ "......");
				}else{
					hesLog.setTrimRecipient(false);
					hesLog.setDisplayRecipient(hesLog.getRecipient());
				}
				hesLog.setRelayHostname(rs.getString("relay"));
				hesLog.setMsgHybridID(rs.getString("hybrid_message_id"));				
				// trim() is applied to these three columns, so a null value in any of them throws,
				// and the rows already added are what is returned.
				hesLog.setDisposition(rs.getString("disposition").trim());
				hesLog.setReason(rs.getString("reason").trim());
				hesLog.setSubReason(rs.getString("subReasonText").trim());
				
				// The reason is joined with its sub-reason as "reason:sub" only when the
				// sub-reason is not empty.
				StringBuffer reasonAll = new StringBuffer();
				reasonAll.append(hesLog.getReason());
				if(hesLog.getSubReason()!=null&&hesLog.getSubReason().length()>0){
					reasonAll.append(":");
					reasonAll.append(hesLog.getSubReason());
				}
			
				// The full joined text is stored in allReason only when the displayed copy was
				// shortened.
				if(reasonAll.toString().length()>20){
					hesLog.setTrimReason(true);
					hesLog.setDisplayReason(reasonAll.substring(0,MAX_LENGTH_SHOWN)+ "......");
					hesLog.setAllReason(reasonAll.toString());
				}else{
					hesLog.setTrimReason(false);
					hesLog.setDisplayReason(reasonAll.toString());
				}
				
				hesLog.setMsgID(rs.getLong("message_id"));
				hesLog.setAccountId(rs.getLong("account_id"));
				hesLog.setQueueId(rs.getString("queue_id"));				
				hesLog.setSender(rs.getString("sender"));
				if(hesLog.getSender()!=null&&hesLog.getSender().length()>20){
					hesLog.setTrimSender(true);
					hesLog.setDisplaySender(hesLog.getSender().substring(0,MAX_LENGTH_SHOWN)+ "......");
				}else{
					hesLog.setTrimSender(false);
					hesLog.setDisplaySender(hesLog.getSender());
				}
				hesLog.setSubject(rs.getString("subject"));
				if(hesLog.getSubject()!=null&&hesLog.getSubject().length()>20){
					hesLog.setTrimSubject(true);
					hesLog.setDisplaySubject(hesLog.getSubject().substring(0,MAX_LENGTH_SHOWN)+ "......");
				}else{
					hesLog.setTrimSubject(false);
					hesLog.setDisplaySubject(hesLog.getSubject());
				}
				hesLog.setSpamScore(rs.getInt("spam_score"));
				hesLog.setSpamScoreStr(spamScoreFormat.format(((double)rs.getInt("spam_score"))/100));
				if(hesLog.getDateTime()!=null){
					hesLog.setDateTimeStr(WebDateUtil.formatByLongPattern(hesLog.getDateTime()));
				}
				// The total match count is read from each row and stored on every DTO.
				hesLog.setTotalNum(rs.getInt("total_num"));	
				ret.add(hesLog);  
			} 
	
		} catch (Exception re) {
			log.error("find all failed", re);
			// No user message is added when the exception has no message or its message is exactly
			// this driver text; other failures get the database error message.
			if(re.getMessage()!=null&&!re.getMessage().equalsIgnoreCase("The executeQuery method must return a result set.")){
				try{
					userContext.addMessage("error_log_database_connection", SeverityType.ERROR);
				}catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		}finally {
			// Closed in reverse order of opening: statement, then connection, then the session
			// that supplied it.
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}	
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}	
				conn = null;
			}
			if (s != null){
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}			
		}
		return ret;
	}
	
	/**
	 * Exports a page range of an earlier search. The range is chosen before any database work:
	 * "all" runs from 1 to the total page count, "currentPage" uses the current page for both
	 * ends, and "pages" parses the from and to strings. A parse failure here is thrown to the
	 * caller, not logged.
	 */
	@Override
    public List<HesLogDTO> exportHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext) {	
		List<HesLogDTO> ret = new ArrayList<HesLogDTO>();	
		int startPage = 0;
		int endPage = 0;
		int pageSize = searchParams.getRowsPerPage();
		if(pageSize<=0){
			pageSize = 25;
		}
		if(searchParams.getPageRange().equals("all")){				
			startPage = 1;
			endPage = searchParams.getTotalPage();
		}else if(searchParams.getPageRange().equals("currentPage")){
			startPage = searchParams.getCurrentPage();
			endPage = searchParams.getCurrentPage();		
		}else if(searchParams.getPageRange().equals("pages")){
			startPage = Integer.parseInt(searchParams.getPageFrom());
			endPage = Integer.parseInt(searchParams.getPageTo());
		}
		
		// Any other range value leaves both ends at 0, and these checks turn that into page 1
		// only; a from page of -3 also becomes 1.
		if(startPage<=0){
			startPage = 1;
		}
		if(endPage<=0){
			endPage = 1;
		}
		Connection conn = null;
		CallableStatement cs = null;		
		Session s = null;			
		try {	
			s = this.getOutDbSessionFactory().openSession();
			conn = s.connection();
			String uuid = searchParams.getUuid().toString();
			// No criteria are registered here; the procedure gets only the uuid, page size and
			// range.
			String runQuery= "{call dbo.usp_esg_logview_export_hes (?,?,?,?)}";
			cs = conn.prepareCall(runQuery);
			cs.setString(1, uuid.toString());
			cs.setInt(2, pageSize);
			cs.setInt(3, startPage);
			cs.setInt(4, endPage);
	        DatabaseLoggerUtils.logStoredProcedure("dbo.usp_esg_logview_export_hes (?,?,?,?)", new Object[] {
	        		"lv_uid="+uuid.toString(),
	        		"page_size="+pageSize,
	        		"start_page_num="+startPage,
	        		"end_page_num="+endPage},log);			
			ResultSet rs = cs.executeQuery();    	
			while(rs.next()){		
				HesLogDTO hesLog = new HesLogDTO();
				hesLog.setSenderIp(rs.getString("source_ip"));
				hesLog.setDateTime(rs.getTimestamp("date_time"));
				// Export keeps full text values, with no shortened display copies and no total
				// count.
				hesLog.setRecipient(rs.getString("recipient"));
				hesLog.setRelayHostname(rs.getString("relay"));
				hesLog.setMsgHybridID(rs.getString("hybrid_message_id"));				
				hesLog.setDisposition(rs.getString("disposition").trim());
				hesLog.setReason(rs.getString("reason").trim());
				hesLog.setSubReason(rs.getString("subReasonText").trim());
								
				hesLog.setMsgID(rs.getLong("message_id"));
				hesLog.setAccountId(rs.getLong("account_id"));
				hesLog.setQueueId(rs.getString("queue_id"));				
				hesLog.setSender(rs.getString("sender"));
				hesLog.setSubject(rs.getString("subject"));
				hesLog.setSpamScore(rs.getInt("spam_score"));
				hesLog.setSpamScoreStr(spamScoreFormat.format(((double)rs.getInt("spam_score"))/100));
				if(hesLog.getDateTime()!=null){
					hesLog.setDateTimeStr(WebDateUtil.formatByLongPattern(hesLog.getDateTime()));
				}
				ret.add(hesLog);  
			} 
		} catch (Exception re) {
			log.error("find all failed", re);
			// Same error handling as the page search: logged, with a user message unless the
			// exception has no message or its message is exactly this driver text.
			if(re.getMessage()!=null&&!re.getMessage().equalsIgnoreCase("The executeQuery method must return a result set.")){
				try{
					userContext.addMessage("error_log_database_connection", SeverityType.ERROR);
				}catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		}finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}	
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}	
				conn = null;
			}
			if (s != null){
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}			
		}
        // Returns the exported rows, possibly only those read before a failure, or none.
        return ret;
    }
   
}
