/*
 * Holds one error log view entry: a timestamp kept both as raw text and as a Date, plus a message
 * and its summary. The message getters turn line breaks into spaces and write the result back into
 * the field. getFormattedDateTimeStr re-renders the raw timestamp text for display.
 */
package com.welrizo.esg.common.log.database.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.utils.WebDateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The dto class which will be used to hold the values of the Error log view conent.
 */

public class ErrLogDTO extends BaseCloneableDTO implements Serializable {
    public static Logger logger = Logger.getLogger(ErrLogDTO.class);
    private String dateTimeStr;
    /**
     * Set separately from dateTimeStr; nothing here keeps the two in step, and formatting reads
     * only the string.
     */
    private Date dateTime;
    private String message;
    private String messageSummary;

    public String getMessageSummary() {
        if (messageSummary != null) {
            // Replacing \r\n before the lone \n and \r turns each Windows line break into one
            // space, not two, so "a\r\nb" becomes "a b". Each step stores its result back into the
            // field, so the change persists.
            setMessageSummary(messageSummary.replace("\r\n", " "));
            setMessageSummary(messageSummary.replace("\n", " "));
            setMessageSummary(messageSummary.replace("\r", " "));
        }
        return messageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    public void setDateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getMessage() {
        if (message != null) {
            // Same \r\n-first flattening as the summary, also written back into the field.
            setMessage(message.replace("\r\n", " "));
            setMessage(message.replace("\n", " "));
            setMessage(message.replace("\r", " "));
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return null;
    }

    public String getFormattedDateTimeStr() {
        String formattedDateTimeStr = getDateTimeStr();
        try {
            // Expects the raw text in yyyy-MM-dd HH:mm:ss form and re-renders it with
            // WebDateUtil's long pattern.
            formattedDateTimeStr = WebDateUtil.formatByLongPattern(WebDateUtil.convertStringToDate(formattedDateTimeStr,
                    "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            logger.error(e, e);
            e.printStackTrace();
            // On a parse failure the unformatted raw text is returned, so a badly formed timestamp
            // is shown as stored rather than dropped.
            formattedDateTimeStr = getDateTimeStr();
        }
        return formattedDateTimeStr;
    }
}
