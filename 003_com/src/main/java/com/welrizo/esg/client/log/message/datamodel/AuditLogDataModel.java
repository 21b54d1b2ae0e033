/*
 * Builds the pages shown in an audit log table. getData caches the list and rebuilds it through
 * calculateData unless the request's "action" parameter is "displayMessage". calculateData asks
 * MessagePL pl for the total count and then one page of rows, using the shared LogSearchParamsDTO
 * sp, and keeps the current page inside the page count. It passes each row's action detail through
 * processActionDetailInfo, then turns it into display text and a 50-character summary.
 * getDataByRange queries a clone of sp for a recent period and leaves the paging state alone. With
 * sp null the list is empty; otherwise pl must be set.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.pa.fw.client.FacesUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.message.presentation.MessagePL;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class AuditLogDataModel extends BaseDataModel<AuditLogDTO> {

    public static final Logger logger = Logger
            .getLogger(AuditLogDataModel.class);
    MessagePL pl;
    LogSearchParamsDTO sp;
    /**
     * Cached page of rows, null until the first getData call.
     */
    public List<AuditLogDTO> data = null;

    /**
     * @return the pl
     */
    public MessagePL getPl() {
        return pl;
    }

    /**
     * @param pl
     *            the pl to set
     */
    public void setPl(MessagePL pl) {
        this.pl = pl;
    }

    /**
     * @return the sp
     */
    public LogSearchParamsDTO getSp() {
        return sp;
    }

    /**
     * @param sp
     *            the sp to set
     */
    public void setSp(LogSearchParamsDTO sp) {
        this.sp = sp;
    }

    @Override
    public List<AuditLogDTO> getData() {
        if (data == null) {
            data = calculateData();
        } else {
            boolean recalculate = true;
            // When the request's action parameter is "displayMessage", the cached page is returned
            // as it is, with no new count or page query.
            String action = FacesUtils.getParameter("action");
            if ("displayMessage".equals(action)) {
                recalculate = false;
            }

            if (recalculate) {
                List<AuditLogDTO> tmpData = calculateData();
                if (tmpData != null) {
                    data = tmpData;
                }
            }
        }

        return data;
    }

    private List<AuditLogDTO> calculateData() {

        List<AuditLogDTO> ret = new ArrayList<AuditLogDTO>();

        if (sp != null) {
            
            // A new search clears its flag so the reset runs only once, reinitialises the params
            // and returns to page 1 before counting.
            if (sp.isNewSearch()){
                sp.setNewSearch(false);
                sp.initParams();
                setCurrPage(1);
            }
            
            // Each recalculation stamps sp with a fresh random UUID before the count and page
            // queries read it.
            sp.setUuid(UUID.randomUUID());
            int dataCount = this.pl
                    .getAuditLogCount(sp);

            this.setTotalMessageCount(dataCount);
            
            ret = new ArrayList<AuditLogDTO>(dataCount);
            

            // With zero rows, the else branch resets to page 1 with 0 total pages and returns the
            // empty list.
            if (dataCount > 0) {
                this.setTotalPage(WebMailUtil.getTotalPage(dataCount,
                        getRowsPerpage()));
                // Keep the current page within the page count
                if (getCurrPage() > getTotalPage())
                    setCurrPage(getTotalPage());

            

            // Zero-based offset of the page's first row, e.g. page 3 at 10 rows per page gives 20.
            int firstRow = (this.getCurrPage() - 1) * getRowsPerpage();
            sp.setFirstRow(firstRow);
            sp.setNumberOfRowsPerPage(this.getRowsPerpage());
            List<AuditLogDTO> tmpList = this.pl
                    .getAuditLogDTO(sp);

            // Only i from firstRow to firstRow + tmpList.size() - 1 gets past the check, so each
            // fetched row is handled once, in order, at tmpList index i - firstRow. With firstRow
            // 20 and 7 rows, i runs 20..26 and reads indexes 0..6.
            for (int i = 0; i < dataCount; i++) {
                if (i < firstRow || i > firstRow + tmpList.size() - 1)
                    continue;

                AuditLogDTO dto = tmpList.get(i - firstRow);
                String actionDetail = dto.getActionDetail();
                actionDetail = processActionDetailInfo(dto.getType(),
                		dto.getAction(), actionDetail);
                // A null detail, including one left null after processActionDetailInfo fails on
                // null input, becomes "" so the string steps below cannot hit null.
                if (actionDetail == null)
                    actionDetail = "";
                	

                String actionDetailSummary = actionDetail;

                // The summary is built from the unescaped text. CRLF becomes "; ", and anything
                // over 50 characters is cut to 50 followed by "......".
                actionDetailSummary = actionDetailSummary.replace("\r\n",
                        "; ");
                if (actionDetailSummary != null
                        && actionDetailSummary.length() > 50)
                    actionDetailSummary = actionDetailSummary.substring(0, 50)
                            + "......";

                // Leading semicolons are stripped, but a following space stays: "\r\nA: 1" becomes
                // "; A: 1" and then " A: 1".
                while (actionDetailSummary.startsWith(";")) {
                    actionDetailSummary = actionDetailSummary.substring(1);
                }
                dto.setActionDetailSummary(actionDetailSummary);

                // The regex doubles each backslash, and single quotes become double quotes. CRLF
                // is replaced before lone LF and CR, so the pair yields one ";<br/>" and not two.
                actionDetail = actionDetail.replaceAll("\\\\", "\\\\\\\\");
                actionDetail = actionDetail.replaceAll("'", "\"");
                actionDetail = actionDetail
                        .replaceAll("\r\n", ";<br/>");
                actionDetail = actionDetail.replaceAll("\n", ";<br/>");
                actionDetail = actionDetail.replaceAll("\r", ";<br/>");
                // Leading break markers are removed, e.g. "\r\nA" becomes ";<br/>A" and then "A".
                while (actionDetail.startsWith(";<br/>")) {
                    actionDetail = actionDetail.substring(";<br/>".length());
                }
                // The DTO from pl is changed in place, so the returned rows hold the rewritten
                // detail and not the stored text.
                dto.setActionDetail(actionDetail);

                ret.add(dto);
            }
        }
            else{
            setCurrPage(1);
            setTotalPage(0);
            }
        }
        return ret;
    }

    /**
     * Rewrites known lines of an action detail according to the audit type, matched
     * case-insensitively. Any Throwable is logged, and the text is returned as rewritten up to
     * that point. A null input comes back null.
     */
    private String processActionDetailInfo(String type, String action,
            String oldInfo) {
        try {

            // Both the old locale label and the short language label become the same English
            // label.
            if ("General | System Settings".equalsIgnoreCase(type)) {
                oldInfo = oldInfo.replaceAll("Admin console locale: en",
                        "Administrator console language: English");
                oldInfo = oldInfo.replaceAll("Administrator console language: en",
                "Administrator console language: English");

            }

            if ("Policy Management | Policies".equalsIgnoreCase(type)) {
                // Each line is removed only when it ends in CRLF, so a last line without a line
                // break stays.
                oldInfo = oldInfo.replaceAll("EnableNotice: disable\r\n", "");
                oldInfo = oldInfo.replaceAll("EnableNotice: enable\r\n", "");
            }

            if ("Policy Management | Filters".equalsIgnoreCase(type)) {
                oldInfo = oldInfo.replaceAll(
                        "Maximum message retention: disable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "Maximum message retention: enable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "Treat macros as infected: disable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "Treat macros as infected: enable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "Treat damaged file as infected: disable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "Treat damaged file as infected: enable\r\n", "");
                oldInfo = oldInfo.replaceAll("Filter response: keep",
                        "Filter response: take no action");
                oldInfo = oldInfo.replaceAll("Filter Type: welrizo",
                        "Filter Type: virus");
                
                //Move "Filter name" row to first.
                String nameStr = "Filter name: ";
                // Moves the filter name line to the front. "A: 1\r\nFilter name: X\r\nB: 2\r\n"
                // becomes "Filter name: X\r\nA: 1\r\nB: 2\r\n".
                int startIdx = oldInfo.indexOf(nameStr);
                int endIdx = oldInfo.indexOf("\r\n", startIdx);
                // endIdx + 2 takes the line's CRLF with it, so the moved line still ends with a
                // break.
                String filterName = oldInfo.substring(startIdx, endIdx == -1 ? 0 : endIdx + 2);
                oldInfo = oldInfo.replace(filterName, "");
                oldInfo = filterName + oldInfo;
            }

            if ("Policy Management | Actions".equalsIgnoreCase(type)) {
                oldInfo = oldInfo.replaceAll(
                        "AdvanEnableAdd: disable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "AdvanEnableAdd: enable\r\n", "");
                
                oldInfo = oldInfo.replaceAll(
                "AdvanAddHeader: \r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "AdvanAddHeader: disable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "AdvanAddHeader: enable\r\n", "");
            }

            if ("General | Database Download".equalsIgnoreCase(type)) {
                oldInfo = oldInfo.replaceAll("DFP schedule type",
                        "Digital fingerprint update status");
                oldInfo = oldInfo.replaceAll("LexiRule schedule type",
                        "LexiRules update status");
                oldInfo = oldInfo.replaceAll("Heuristics schedule type",
                        "Heuristics update status");
                oldInfo = oldInfo.replaceAll("Authentium schedule type",
                        "Authentium update status");
                // This runs after the schedule relabels, so "Authentium update status" ends up as
                // "Cyren update status".
                oldInfo = oldInfo.replaceAll("Authentium", "Cyren");
            }

            if ("Inbound/Outbound | Mail Routing"
                    .equalsIgnoreCase(type)) {
                oldInfo = oldInfo.replaceAll("Type: customize\r\n",
                        "");
            }

            if ("Inbound/Outbound | Message Control"
                    .equalsIgnoreCase(type)) {
                oldInfo = oldInfo
                        .replaceAll(
                                "Log invalid recipient: disable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "Log invalid recipient: enable\r\n", "");
            }
            if ("Alerts | Enable Alerts".equalsIgnoreCase(type)) {
                oldInfo = oldInfo.replaceAll(
                        "Enable dashboard alerts: disable\r\n", "");
                oldInfo = oldInfo.replaceAll(
                        "Enable dashboard alerts: enable\r\n", "");
            }

            if ("Personal Email | Notification Message"
                    .equalsIgnoreCase(type)) {
                // The first '\r' after the label becomes " : " and the '\n' after it stays, so
                // "Recipients List:\r\nX" becomes "Recipients List: : \nX".
                int idx = oldInfo.indexOf("Recipients List:");
                if (idx != -1) {
                    idx = oldInfo.indexOf("\r", idx);
                    if (idx != -1)
                        oldInfo = oldInfo.substring(0, idx) + " : "
                                + oldInfo.substring(idx + 1);
                }
            }
            // The same join as for the recipients list, applied after the "User directories:"
            // label.
            if ("Users | User Authentication".equalsIgnoreCase(type)) {
                int idx = oldInfo.indexOf("User directories:");
                if (idx != -1) {
                    idx = oldInfo.indexOf("\r", idx);
                    if (idx != -1)
                        oldInfo = oldInfo.substring(0, idx) + " : "
                                + oldInfo.substring(idx + 1);
                }
            }

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);

        }
        return oldInfo;

    }

    /**
     * Works on a clone, so sp's paging and dates used by getData stay as they are. For "24hours",
     * "7days" or "30days" it asks for up to 100000 rows from row 0 between the two dates
     * WebMailUtil returns (start at index 0, end at index 1). Any other range queries the clone
     * with the current paging. The rows come back without calculateData's detail rewriting.
     */
    public List<AuditLogDTO> getDataByRange(String range)
            throws CloneNotSupportedException {

        LogSearchParamsDTO tmpSp = (LogSearchParamsDTO) sp.clone();
        List<Date> dateList = null;

        if ("24hours".equals(range)) {
            dateList = WebMailUtil.getLast24HoursDate();
        } else if ("7days".equals(range)) {
            dateList = WebMailUtil.getLast7DaysDate();
        } else if ("30days".equals(range)) {
            dateList = WebMailUtil.getLast30DaysDate();
        }

        if (dateList != null) {
            tmpSp.setFirstRow(0);
            tmpSp.setNumberOfRowsPerPage(100000);
            tmpSp.setRange("useDate");
            Date startDate = dateList.get(0);
            Date endDate = dateList.get(1);
            tmpSp.setStartDate(startDate);
            tmpSp.setEndDate(endDate);
        }

        return this.pl.getAuditLogDTO(tmpSp);
    }

}
