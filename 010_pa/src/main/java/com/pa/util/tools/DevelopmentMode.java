/*
 * Reports whether the system property wbsn.dev.env.mode.is.on equals true, ignoring case. It
 * writes banner-framed messages to a logger only when that flag is set.
 */
package com.pa.util.tools;

import org.apache.log4j.Logger;

/**
 * This class is used to indicate if we are in a development environement
 */
public class DevelopmentMode {
    private static volatile boolean checked = false;
    private static volatile boolean inDevMode = false;

    static public boolean isInDevelopmentMode() {
        // The property is read on the first call only, and the cached flag is reused after that.
        if (!checked) {
            inDevMode = "true".equalsIgnoreCase((String)System.getProperties().get("wbsn.dev.env.mode.is.on"));
            checked = true;

            if (inDevMode) {
                System.out.println("************************************************************");
                System.out.println("* Setting execution environment to development mode!       *");
                System.out.println("************************************************************");
            }
        }

        return inDevMode;
    }

    public static void printMessage(Logger logger, String messgageFormat, Object...parameters) {
        if (isInDevelopmentMode()) {
            String line = "************************************************************";
            String message = new StringBuilder()
                    .append(line)
                    .append("%n%s%n%s%n")
                    .toString();

            // The outer pattern becomes banner, message, banner, each followed by a line
            // separator. The caller's text is passed as an argument, so a percent sign it contains
            // is not parsed a second time.
            message = String.format(message,
                            String.format(messgageFormat, parameters),
                            line);

            logger.error(message);
        }
    }
}
