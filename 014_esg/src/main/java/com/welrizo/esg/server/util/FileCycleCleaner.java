package com.welrizo.esg.server.util;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * A cycle cleaner to remove file.
 */
public class FileCycleCleaner {

    private static Logger logger = Logger.getLogger(FileCycleCleaner.class);

    /**
     * To remove a file which the last modified time before timeBefore. If the file is a
     * directory, to remove the sub-files in which.
     * 
     * @param file:
     *            the file to remove.
     * @param timeBefore:
     *            to remove a file which the last modified date before currentTime - timeBefore.
     * @param deleteParamFolder:
     *            whether to remove the directory itself after its sub-files.
     */
    private void delete(File file, long timeBefore, boolean deleteParamFolder) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            Date currentDate = new Date();
            long lastModified = currentDate.getTime() - timeBefore;

            if (file.isFile()) {
                // to remove a file.
                if (file.lastModified() < lastModified) {
                    file.delete();
                }
            }
            else {
                // to remove a directory.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File tempFile : files) { // remove the sub-files in it.
                        // Children always pass true, so subdirectories are removed once emptied.
                        // File.delete fails without throwing on a directory that still holds newer
                        // files.
                        delete(tempFile, timeBefore, true);
                    }
                }
                if (deleteParamFolder) {
                    file.delete();
                }
            }
        }
        catch (Throwable t) {
            logger.warn("Remove temporaly file failure", t);
        }
    }
    /**
     * Get the first start date of cleaner timer, next day 00:00:03.
     * @return
     */
    private Date getFirstStartDate() {
        Calendar date = Calendar.getInstance();
        // This is today at 00:00:03 plus a fixed 24 hours. Across a daylight-saving change the
        // first run shifts by an hour.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 3);
        long laterTime = date.getTimeInMillis() + 1000 * 60 * 60 * 24;
        date.setTimeInMillis(laterTime);
        return date.getTime();
    }
    /**
     * Cycle clean the files in the directory which the path point to.
     * 
     * @param path: the path of directory of which files to clean.
     * @param timeBefore: to remove a file which the last modified date before
     *            currentTime - timeBefore
     * @param period: execute the cycle clean periodically.period > 0
     */
    public void cycleClean(final String path, final long timeBefore, final long period,
            final boolean deletePathSelf) {

        // Invalid arguments are logged, and no timer is created.
        if (path == null || path.length() == 0) {
            logger.warn("Argument of path is empty.");
            return;
        }
        if (period <= 0) {
            logger.warn("Argument of period is non-positive.");
            return;
        }
        final File file = new File(path);

        // Each call starts its own non-daemon Timer thread, which keeps the JVM alive until
        // cancelled.
        Timer timer = new Timer("FileCycleCleaner");
        Date startDate = getFirstStartDate();
        // At a fixed rate, late runs are executed back to back to catch up. period and timeBefore
        // are in milliseconds.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                delete(file, timeBefore, deletePathSelf);
            }
        }, startDate, period);
    }

}
