package com.welrizo.admin.client.userassistance.timer;

import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.shared.app.userassistance.timer.AnswerStationUpdateTask;

import org.apache.log4j.Level;

/**
 * Answer Station update task with ESG Manager-specific settings: where to look for updates
 * and where to store the files.
 */
public final class EsgAnswerStationUpdateTask extends AnswerStationUpdateTask
{
    /** The version of the documents to look for. */
    private static final String VER_STR = "v78";

    /**
     * Delay constructor.
     */
    protected EsgAnswerStationUpdateTask()
    {
        // The helpers are static because their values have to exist before the superclass
        // constructor runs.
        super(getRemoteBaseUrl(), getLocalBasePath());
    }

    /**
     * Get the configured URL from JNDI; if missing instead return default value.
     * @return the base URL to the remote repository
     */
    private static String getRemoteBaseUrl()
    {
        String localBasePath = (String) JndiUtil.getInitialContectVariable("java:comp/env/answerStationBaseUpdateUrl", Level.INFO);

        // Blank or whitespace-only values count as missing, so the default built from VER_STR is
        // used, ending in "/v78".
        if(localBasePath == null || localBasePath.trim().isEmpty())
        {
            localBasePath = "http://www.vendor.example/content/support/library/ni/email/" + VER_STR;
        }

        return localBasePath;
    }

    /**
     * Get the configured path from JNDI (becomes base path of updated files); if
     * missing instead return an empty string.
     * @return the base path to the updated files
     */
    private static String getLocalBasePath()
    {
        String localBasePath = (String) JndiUtil.getInitialContectVariable("java:comp/env/helpBaseDir", Level.INFO);

        // Only null is replaced; unlike the remote URL, a whitespace-only value is kept as is.
        localBasePath = (localBasePath == null) ? "" : localBasePath;

        return localBasePath;
    }
}
