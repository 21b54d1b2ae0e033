package com.pa.fw.web.utils;

import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

import org.apache.log4j.Logger;

public class MimeUtils
{
    /****
     * Attributes Section
     ****/
    private static Logger logger = Logger.getLogger(com.pa.fw.web.utils.MimeUtils.class);

    /****
     * Static Methods Section
     ****/
    /**
     *  extract charset from mime type. if no charset then return null.
     *
     */
    public static String getJavaCharset(String contentType) {
        // Returns null both when there is no charset parameter and when the content type cannot be
        // parsed, so callers cannot tell the two apart.
        try {
            // For example, "text/html; charset=UTF-8" yields UTF-8 before it is mapped to the Java
            // name.
            ContentType cp = new ContentType(contentType);
            String charset = cp.getParameter("charset");
            charset = MimeUtility.javaCharset(charset);
            return charset;
        }
        catch (ParseException pe) {
            logger.error("Failed to parse content type", pe);
            return null;
        }
    }

    /**
     * Translate java charset to corresponding mime charset
     */
    public static String getMimeCharset(String javaCharset) {
        return MimeUtility.mimeCharset(javaCharset);
    }

}
