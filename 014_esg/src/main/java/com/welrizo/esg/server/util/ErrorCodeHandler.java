/*
 * Turns numeric error codes from config daemon and socket file-transfer responses into message
 * keys added to the UserContext at ERROR severity, then logs the code and the response's own
 * message. The config, download and upload handlers share handleErrorCode, passing true or false
 * to choose the config or the file key scheme. A null response is only logged and adds no message
 * to the context.
 */
package com.welrizo.esg.server.util;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This utility class is used for handle error code happen when communicate
 * with socket and config daemon.
 * 
 * <p/>
 */

public class ErrorCodeHandler {

    private static Logger logger = Logger.getLogger(ErrorCodeHandler.class);

    /**
     * Config daemon codes that each have their own message key, config_error_code_ followed by the
     * code, e.g. 34 maps to config_error_code_34.
     */
    public static final List<Integer> ERRORCODES =
            Arrays.asList(new Integer[] { 26, 27, 28, 29, 30, 31, 34, 37, 38, 43, 56 });

    public static void handleConfigErrorCode(UserContext context, ConfigResponse response) {
        if (response == null) {
            logger.warn("response is null in Config daemon Error code handler");
            return;
        }
        // The context message is added before the warning is logged; the context must not be null,
        // since handleErrorCode calls addMessage on it.
        handleErrorCode(context, response.getErrcode(), true);
        logger.warn("Config daemon has error occur, error code:" + response.getErrcode() + " error message:"
                + response.getErrmsg());
    }

    /**
     * Config codes are checked in order: listed code, then 14 or 16 (item deleted by another
     * user), then a generic key with the code as its argument, e.g. 99 yields
     * config_error_code_undefined with argument 99. File codes all take file_error_code_undefined
     * with the code as argument, whatever the value.
     */
    public static void handleErrorCode(UserContext context, int errorCode, boolean IsconfigD) {
        String messageKey = null;
        if (IsconfigD) {
            if (ERRORCODES.contains(errorCode)) {
                messageKey = "config_error_code_" + errorCode;
                context.addMessage(messageKey, SeverityType.ERROR);
            }
            else {
                if (errorCode == 14 || errorCode == 16) {
                    // error message: the current item is deleted by other user
                    context.addMessage("error_current_item_deleted_by_other_user", SeverityType.ERROR);
                }
                else {
                    messageKey = "config_error_code_undefined";
                    context.addMessage(messageKey, SeverityType.ERROR, new String[] { String.valueOf(errorCode) });
                }
            }
        }
        else {
            messageKey = "file_error_code_undefined";
            context.addMessage(messageKey, SeverityType.ERROR, new String[] { String.valueOf(errorCode) });
        }
    }

    /**
     * Handle File Download Error Code and add proper message to user context.
     * 
     * @param context
     * @param response
     */
    public static void handleFileDownloadErrorCode(UserContext context, SocketResponse response) {
        if (response == null) {
            logger.warn("response is null in File Download Error code handler!");
            return;
        }
        handleErrorCode(context, response.getResponseCode(), false);
        logger.warn("File Download has error happen, error code:" + response.getResponseCode() + " error message:"
                + response.getResponseDescription());
    }

    /**
     * Handle File Upload Error Code and add proper message to user context.
     * 
     * @param context
     * @param response
     */
    public static void handleFileUploadErrorCode(UserContext context, SocketResponse response) {
        if (response == null) {
            logger.warn("response is null in File Upload Error code handler");
            return;
        }
        handleErrorCode(context, response.getResponseCode(), false);
        logger.warn("File Upload has error happen, error code:" + response.getResponseCode() + " error message:"
                + response.getResponseDescription());
    }

}
