package com.welrizo.reporting.reporter.common.util;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileUtil {
    /**
     * Creates a unique directory of the form basePath/date/reportName/uuid.
     * @param basePath - the root directory, the temp directory if empty
     * @param reportName - the report name, "Default" if empty
     * @return the path of the created directory
     */
    public static String createUniqueDirStructure(String basePath, String reportName) {
        if(reportName == null || reportName.length() <= 0) {
            reportName = "Default";
        }

        if(basePath == null || basePath.length() <= 0) {
            basePath = System.getProperty("java.io.tmpdir");
        }

        // Removes whitespace runs that sit between two word characters, so "Top Blocked Sites"
        // becomes "TopBlockedSites". Leading or trailing blanks, and blanks next to punctuation,
        // are kept.
        reportName = reportName.replaceAll("\\b\\s{1,}\\b", "");

        String date = ReportingUtil.formatDate("yyyy-MM-dd");

        // The random UUID leaf keeps two runs of the same report on the same day in separate
        // directories.
        String uuid = UUID.randomUUID().toString();

        String finalDir = basePath + File.separator + date + File.separator +
            reportName + File.separator + uuid;

        File file = new File(finalDir);
        // The mkdirs result is not checked, so the path is returned whether or not the directory
        // now exists.
        file.mkdirs();

        return finalDir;
    }

    /**
     * This will delete a folder together with all its files and subfolders.
     *
     * @param folder
     * @throws IOException
     */
    public static void deleteDir(File folder) throws IOException {
        // list() returns null for a non-directory or an unreadable folder; then only the final
        // delete runs.
        String[] files = folder.list();

        if(files != null) {
            for (int i = 0; i < files.length; i++) {
                File removeFile = new File(folder + File.separator + files[i]);
                if (removeFile.isDirectory()) {
                    // Recursion empties a subdirectory before it is removed, since File.delete
                    // cannot remove a non-empty directory.
                    deleteDir(removeFile);
                }
                else {
                    removeFile.delete();
                }
            }
        }

        // Runs after the children are removed; a failed delete here goes unreported.
        folder.delete();
    }

    /**
     * This will check if a file exists on the file system.
     *
     * @param fileName
     * @return
     */
    public static boolean fileExists(String fileName) {
        // A null or empty name gives false without touching the file system.
        if(fileName != null && fileName.length() > 0) {
            File removeFile = new File(fileName);
            return removeFile.exists();
        }
        else {
            return false;
        }
    }

    /**
     * This will delete a file.
     *
     * @param fileName
     * @return
     */
    public static boolean deleteFile(String fileName) {
        // A null or empty name gives false without touching the file system.
        if(fileName != null && fileName.length() > 0) {
            File removeFile = new File(fileName);
            return removeFile.delete();
        }
        else {
            return false;
        }
    }
}
