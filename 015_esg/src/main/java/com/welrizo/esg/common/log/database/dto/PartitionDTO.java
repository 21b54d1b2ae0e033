/*
 * Carries one log-database partition's settings for display: an enable flag, a name, a start and
 * end held both as Date and as text, and a content size held both as a number and as text. clone
 * builds a fresh instance and copies all eight fields through the setters, so the Date objects end
 * up shared between the original and the copy. The two formatted getters read only the text dates,
 * reparse them in yyyy.MM.dd form and re-render them with WebDateUtil's short pattern, falling
 * back to the raw text when parsing fails.
 */
package com.welrizo.esg.common.log.database.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.utils.WebDateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.apache.log4j.Logger;

public class PartitionDTO extends BaseCloneableDTO implements Serializable {

    /**
     * Shared by clone and both formatted getters to record caught exceptions.
     */
    public static Logger logger = Logger.getLogger(PartitionDTO.class);

    private boolean enable;

    /**
     * The Date and text forms of each bound are stored independently; no setter updates the other,
     * and the formatted getters use only the text.
     */
    private Date startDate;

    private String startDateStr;

    private Date endDate;

    private String endDateStr;
    
    /**
     * The numeric and text sizes are likewise set separately; neither is derived from the other
     * here.
     */
    private long contentSizeNum;

    private String contentSizeStr;

    private String partitionName;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public long getContentSizeNum() {
        return contentSizeNum;
    }

    public void setContentSizeNum(long contentSizeNum) {
        this.contentSizeNum = contentSizeNum;
    }

    public String getContentSizeStr() {
        return contentSizeStr;
    }

    public void setContentSizeStr(String contentSizeStr) {
        this.contentSizeStr = contentSizeStr;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    /**
     * Builds a new instance instead of calling super.clone; strings are immutable, but the start
     * and end Date objects are the same references, so mutating one through the copy changes the
     * original.
     */
    public Object clone() throws CloneNotSupportedException {

        PartitionDTO partitionDTO = new PartitionDTO();
        try {
            partitionDTO.setContentSizeNum(this.getContentSizeNum());
            partitionDTO.setContentSizeStr(this.getContentSizeStr());
            partitionDTO.setEnable(this.isEnable());
            partitionDTO.setEndDate(this.getEndDate());
            partitionDTO.setEndDateStr(this.getEndDateStr());
            partitionDTO.setPartitionName(this.getPartitionName());
            partitionDTO.setStartDate(this.getStartDate());
            partitionDTO.setStartDateStr(this.getStartDateStr());
        }
        catch (Exception ex) {
            logger.error(ex, ex);
            ex.printStackTrace();
        }

        return partitionDTO;
    }

    /**
     * format started date
     * @return a string as formatted started date
     */
    public String getFormattedStartDateStr() {

        // Starting from the raw text means a null stays null and is returned untouched.
        String formattedStartDateStr = this.getStartDateStr();

        if (formattedStartDateStr != null) {

            try {
                // Only text in yyyy.MM.dd form parses; the output layout is set by WebDateUtil's
                // short pattern, not here.
                formattedStartDateStr = WebDateUtil.formatByShortPattern(WebDateUtil.convertStringToDate(formattedStartDateStr, "yyyy.MM.dd"));
            }
            catch (ParseException e) {
                logger.error(e, e);
                e.printStackTrace();

                // On a parse failure the caller still gets the unformatted text rather than null
                // or an exception.
                formattedStartDateStr = this.getStartDateStr();
            }
        }

        return formattedStartDateStr;
    }

    /**
     * format end date
     * @return a string as formatted end date
     */
    public String getFormattedEndDateStr() {

        String formattedEndDateStr = this.getEndDateStr();

        if (formattedEndDateStr != null) {

            try {
                // Same conversion as the start date, applied to the end text with the same
                // fallback.
                formattedEndDateStr = WebDateUtil.formatByShortPattern(WebDateUtil.convertStringToDate(formattedEndDateStr, "yyyy.MM.dd"));
            }
            catch (ParseException e) {
                logger.error(e, e);
                e.printStackTrace();

                formattedEndDateStr = this.getEndDateStr();
            }
        }

        return formattedEndDateStr;
    }
}
