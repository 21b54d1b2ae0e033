/*
 * Builds an in-memory list of 203 generated HES log records when the class loads, and serves both
 * paged views and exports from that one static list instead of querying storage. The static
 * initializer fills each record's raw fields, then derives its display fields by trimming long
 * text and formatting the spam score. getHesLogDTO returns one page and exportHesLogDTO returns a
 * range of pages. Both hand out the shared record objects themselves and overwrite their total
 * count with the list size.
 */
package com.welrizo.esg.server.log.heslog.dao.test;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAOImpl;
import com.welrizo.esg.server.log.heslog.dao.HesLogDAO;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HesLogDAOImpl extends BaseLogDAOImpl implements HesLogDAO 
{

	private static final Log log = LogFactory.getLog(HesLogDAOImpl.class);

	public static final int HES_LOG_START_DATETIME = 1;
	public static final int HES_LOG_END_DATETIME = 2;
	public static final int HES_LOG_KWD_ALL = 14;
	public static final int HES_LOG_INTERNAL_RALATION_MATCH_ALL = 1;
	public static final int HES_LOG_INTERNAL_RALATION_MATCH_ANY = 2;
	public static final int HES_LOG_EXTERNAL_RALATION_AND = 1;
	public static final int HES_LOG_EXTERNAL_RALATION_OR = 2;

	/**
	 * Length of the prefix kept when a display field is shortened. Shortening happens only above
	 * 20 characters, so a 20-character value is shown whole while a 21-character one becomes 19
	 * characters plus six dots.
	 */
	public static final int MAX_LENGTH_SHOWN = 19; 

	public static final SimpleDateFormat sdf = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");
	public final static SimpleDateFormat sdfHesLog = new SimpleDateFormat(
	"yyyy-MM-dd/HH:mm:ss");
	public final static SimpleDateFormat sdfTime = new SimpleDateFormat(
	"yyyy-MM-dd/HH:mm");
	/**
	 * Applied to the stored integer score divided by 100, so 2004 is shown as 20.04 and 3002 as
	 * 30.02.
	 */
	public static final NumberFormat spamScoreFormat = new DecimalFormat("0.00"); 

	//	Initial test case.
	public static List<HesLogDTO> hesLogList = new ArrayList<HesLogDTO>();

	static {
		if(hesLogList == null) hesLogList = new ArrayList<HesLogDTO>();
		if (hesLogList.size() == 0) {
			// Records differ by index. Even indexes get long senders and subjects that are trimmed
			// for display, and odd ones get short values kept as they are. Indexes divisible by 3
			// become discarded size rejections and the rest operational bounces. Message IDs run
			// from 100000000215 to 100000000417.
			for (int i = 0; i < 203; i++) {
				HesLogDTO hesLog = new HesLogDTO();
				hesLog.setDateTime(new Date());
				hesLog.setDateTimeStr(WebDateUtil.formatByLongPattern(new Date()));
				hesLog.setMessageSize(1000L);
				hesLog.setMsgID(100000000215L + i);
				hesLog.setMsgHybridID(1000 + i+"hyrbid");
				hesLog.setPolicyType("spam");
				hesLog.setQueueId("23"+i);
				hesLog.setAccountId(1000234L);
				if(i%2==0){
					hesLog.setRecipient("test" +i +"@mail.corp.example");
					hesLog.setSender("test_zhang_san_javk_test_haha" + i + "@gmail.com");
					hesLog.setSubject("test mail test mail from corp.example haha email");
				}else{
					hesLog.setRecipient("test" +i +"corp.example");
					hesLog.setSender("test" + i + "@gmail.com");
					hesLog.setSubject("test mail");	
				}
				hesLog.setRelayHostname("corp.example");
				hesLog.setSenderIp("10.32.7." + i);
				if(hesLog.getSender() != null && hesLog.getSender().length() > 20){
					hesLog.setTrimSender(true);
					hesLog.setDisplaySender(hesLog.getSender().substring(0, MAX_LENGTH_SHOWN)+"......");
				}else{
					hesLog.setTrimSender(false);
					hesLog.setDisplaySender(hesLog.getSender());
				}
				if(hesLog.getSubject() != null && hesLog.getSubject().length() > 20){
					hesLog.setTrimSubject(true);
					// Example: the even-index subject is longer than 20 characters, so its display
					// form is the 19-character prefix "test mail test mail" followed by six dots.
					hesLog.setDisplaySubject(hesLog.getSubject().substring(0, MAX_LENGTH_SHOWN)+"......");
				}else{
					hesLog.setTrimSubject(false);
					hesLog.setDisplaySubject(hesLog.getSubject());
				}
				if(hesLog.getRecipient() != null && hesLog.getRecipient().length() > 20){
					hesLog.setTrimRecipient(true);
					hesLog.setDisplayRecipient(hesLog.getRecipient().substring(0, MAX_LENGTH_SHOWN)+"......");
				}else{
					hesLog.setTrimRecipient(false);
					hesLog.setDisplayRecipient(hesLog.getRecipient());
				}
				if(i%3==0){
					hesLog.setDisposition("discard");
					hesLog.setReason("size");
					hesLog.setSubReason("over 50 mb test result multi text whether the pop up box will be bigger than what we could not control, so this messages will be larger than acutal text, extremly test cases!");
					// The full reason is reason:subReason, with the colon added only when a
					// sub-reason exists. allReason is set only when the combined text gets
					// trimmed.
					StringBuffer reasonAll = new StringBuffer();
					reasonAll.append(hesLog.getReason());
					if(hesLog.getSubReason() != null && hesLog.getSubReason().length() > 0){
						reasonAll.append(":");
						reasonAll.append(hesLog.getSubReason());
					}
					if(reasonAll.toString().length() > 20){
						hesLog.setTrimReason(true);
						hesLog.setDisplayReason(reasonAll.substring(0, MAX_LENGTH_SHOWN)+"......");
						hesLog.setAllReason(reasonAll.toString());
					}else{
						hesLog.setTrimReason(false);
						hesLog.setDisplayReason(reasonAll.toString());

					}
					hesLog.setSpamScore(2004);
					hesLog.setSpamScoreStr(spamScoreFormat.format(((double)(hesLog.getSpamScore()))/100));
				}else{
					hesLog.setDisposition("bounce");
					hesLog.setReason("operational");
					hesLog.setSubReason("");
					// With an empty sub-reason the combined text is just "operational", 11
					// characters, so this branch never trims and never sets allReason.
					StringBuffer reasonAll = new StringBuffer();
					reasonAll.append(hesLog.getReason());
					if(hesLog.getSubReason() != null && hesLog.getSubReason().length() > 0){
						reasonAll.append(":");
						reasonAll.append(hesLog.getSubReason());
					}
					if(reasonAll.toString().length() > 20){
						hesLog.setTrimReason(true);
						hesLog.setDisplayReason(reasonAll.substring(0, MAX_LENGTH_SHOWN)+"......");
						hesLog.setAllReason(reasonAll.toString());
					}else{
						hesLog.setTrimReason(false);
						hesLog.setDisplayReason(reasonAll.toString());
					}
					hesLog.setSpamScore(3002);
					hesLog.setSpamScoreStr(spamScoreFormat.format(((double)(hesLog.getSpamScore()))/100));
				}
				hesLog.setStatus("drop");
				hesLog.setTotalNum(203);
				hesLogList.add(hesLog);
			}
		}
	}


	@Override
	public List<HesLogDTO> getHesLogDTO(HesLogSearchParamsDTO searchParams,
			UserContext userContext) {

		List<HesLogDTO> ret = new ArrayList<HesLogDTO>();

		// Only zero is replaced, by page 1 and 25 rows per page; other values are used as given.
		int currentPage = searchParams.getCurrentPage();
		int pageSize = searchParams.getRowsPerPage();
		
		// initial value
		if(currentPage ==0) currentPage = 1;
		if(pageSize == 0) pageSize = 25;
		int dataCount = hesLogList.size();
		
		// When all records fit on one page, the whole list is returned whatever page was
		// requested.
		if(dataCount > pageSize){
			// cal value for page

			int totalPage = WebMailUtil.getTotalPage(dataCount, pageSize);
			// if it's the last page
			if (currentPage > totalPage) currentPage = totalPage;
			// Rows past the end are skipped, so a short last page comes back short: a page
			// starting at row 200 with 25 rows per page yields only rows 200 to 202.
			int firstRow = (currentPage - 1) * pageSize;
			for (int i = 0; i < pageSize; i++) {
				if (i < (dataCount - firstRow)) {
					HesLogDTO hesLog = hesLogList.get(i + firstRow);
					ret.add(hesLog);
				}
			}
		}else{
			ret.addAll(hesLogList);
		}
		// set total num based on condition.
		for(HesLogDTO hesLog: ret){
			hesLog.setTotalNum(dataCount);
		}
		return ret;
	}


	@Override
	public List<HesLogDTO> exportHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext) {
		List<HesLogDTO> ret = new ArrayList<HesLogDTO>();
		int startPage = 0;
		int endPage = 0;

		int pageSize = searchParams.getRowsPerPage();
		if(pageSize <= 0) pageSize = 25;
		// "all" exports pages 1 to the caller-supplied total page count, and "currentPage" exports
		// just the current page. "pages" parses pageFrom and pageTo, and Integer.parseInt throws
		// NumberFormatException on non-numeric text. Any other value leaves both bounds at 0,
		// which the clamp below turns into page 1 only.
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
		if(startPage<=0) startPage = 1;
		if(endPage<=0) endPage = 1;
		int dataCount = hesLogList.size();
		// Takes rows from the start of startPage through the end of endPage: pages 2 to 3 at 25
		// rows per page give rows 25 to 74, cut short at the end of the list. If endPage is below
		// startPage, nothing is returned.
		if(dataCount > pageSize){
			// cal value for page
			int firstRow = (startPage - 1) * pageSize;
			// rows of pages startPage..endPage, stopping at the end of the data
			for (int i = 0; i < ((endPage - startPage + 1) * pageSize) && (i + firstRow) < dataCount; i++) {
				HesLogDTO hesLog = hesLogList.get(i + firstRow);
				ret.add(hesLog);
			}
		}else{
			ret.addAll(hesLogList);
		}
		// set total num based on condition.
		for(HesLogDTO hesLog: ret){
			hesLog.setTotalNum(dataCount);
		}
		return ret;
	}
}
