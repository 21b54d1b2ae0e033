/*
 * Implements FileManager over the local file system with commons-io and hands the actual archiving
 * to an injected FileArchiver. archiveReports is the main path: it counts matching files through
 * countByExtension, which depends on fileExists and listByExtension, and archives only when more
 * than one file matches or the extension is HTML, after deleting .ttf files below the directory.
 * Size totals, existence checks and timestamped archive names reuse the same listing helpers.
 * setFileArchiver must be called before either archiving method, since getFileArchiver returns the
 * field unchecked.
 */
package com.welrizo.io;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ReportingFileManager implements FileManager {

  /**
   * Every field is zero-padded and ordered from year down to milliseconds, so generated names sort
   * as plain strings in time order.
   */
  static final String DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS";

  /**
   * mustZip compares these ignoring case, so ".HTML" also forces archiving.
   */
  static final String[] ALWAYS_ZIP = {".html", ".htm"};
  static final Logger logger = Logger.getLogger(ReportingFileManager.class);

  /**
   * Stays null until setFileArchiver runs; both archiving methods would then throw
   * NullPointerException.
   */
  private FileArchiver fileArchiver;

  /**
   * archives all files in the dir
   *
   * @param directory
   * @param pattern
   * @param archiveName
   * @return
   */
  public List<String> archiveAll(String directory, String pattern, String archiveName) {
    return getFileArchiver().archiveAll(directory, pattern, archiveName);
  }

  /**
   * archives only if more than one file matches the extension or the
   * extension must always be zipped; TrueType font files are removed first
   *
   * @param directory   where the files are located
   * @param extension   type we're looking for
   * @param archiveName name of the file that we'll compress our stuff into
   * @return the list of all the file names that ended up in the archive
   */
  public List<String> archiveReports(String directory, String extension, String archiveName) {
    List<String> archiveList = new ArrayList<String>();
    // A directory holding one .pdf gives count 1 and no forced zip, so an empty list comes back
    // and nothing is archived; a single .html is still archived.
    if (countByExtension(directory, extension) > 1 || mustZip(extension)) {
      File dirToCheck = new File(directory);
      if (directory != null && dirToCheck.exists()) {
        // Font removal runs only on an existing directory and recurses into subfolders, so the
        // archiver never sees .ttf files.
        removeAllTrueFontFiles(dirToCheck);
      }
      archiveList = getFileArchiver().archiveAll(directory, extension, archiveName);
      // Sorts the archiver's list in place, so callers get archive names in alphabetical order
      // whatever order the archiver produced.
      Collections.sort(archiveList);
    }
    return archiveList;
  }

  /**
   * Recursively deletes the TrueType font files under the directory.
   *
   * @param directory
   */
  private void removeAllTrueFontFiles(File directory) {
    // Every subdirectory is visited, and names ending in .ttf are matched ignoring case. A failed
    // delete is only logged, and the walk goes on.
    if (directory != null && directory.isDirectory()) {
      File[] files = directory.listFiles();
      for (File file : files) {
        if (file.isDirectory()) {
          removeAllTrueFontFiles(file);
        } else {
          if (file.getName().toLowerCase().endsWith(".ttf")) {
            boolean isDeleted = file.delete();
            if (!isDeleted) {
              logger.warn("Cannot delete the file at +" + file.getAbsolutePath());
            }
          }
        }
      }
    }
  }

  /**
   * A null extension never matches, so mustZip returns false for it.
   */
  private boolean mustZip(String extension) {
    boolean found = false;
    for (String zipExtension : ALWAYS_ZIP) {
      if (zipExtension.equalsIgnoreCase(extension)) {
        found = true;
      }
    }
    return found;
  }

  /**
   * Gives 0 for an empty or missing directory and for no matches. If the path names a regular
   * file, the listing is null and ArrayUtils.isEmpty turns that into 0.
   */
  public int countByExtension(String directory, String pattern) {
    int count = 0;
    if (StringUtils.isNotEmpty(directory) && fileExists(directory)) {
      String[] fileList = listByExtension(directory, pattern);
      if (!ArrayUtils.isEmpty(fileList)) {
        count = fileList.length;
      }
    }
    return count;
  }

  public boolean hasMultipleFiles(String directory, String pattern) {
    return countByExtension(directory, pattern) > 1;
  }

  public boolean fileExists(String path) {
    if (path != null && path.length() > 0) {
      File file = new File(path);
      return file.exists();
    } else {
      return false;
    }
  }

  public boolean fileNotExists(String path) {
    return !fileExists(path);
  }


  /**
   * SuffixFileFilter built from a String matches case-sensitively, so ".pdf" misses "A.PDF". When
   * the path is a regular file, File.list returns null, which replaces the empty default.
   */
  public String[] listByExtension(String directory, String pattern) {
    String[] files = new String[0];
    if (StringUtils.isNotEmpty(directory) && fileExists(directory)) {
      File dir = new File(directory);
      files = dir.list(new SuffixFileFilter(pattern));
    }
    return files;
  }

  public String createReportingArchiveName() {
    DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    return "presentationreports-" + dateFormat.format(new Date());
  }

  /**
   * Sums File.length over the matching names: two files of 100 and 250 bytes give 350.
   */
  public long getSizeByExtension(String directory, String extension) {
    long fileSize = 0L;
    if (StringUtils.isNotEmpty(directory) && fileExists(directory)) {
      String[] fileList = listByExtension(directory, extension);
      if (!ArrayUtils.isEmpty(fileList)) {
        for (String fileName : fileList) {
          File currentFile = new File(directory + File.separator + fileName);
          fileSize = fileSize + currentFile.length();
        }
      }
    }
    return fileSize;
  }

  public boolean delete(String path) {
    boolean success = false;
    // For "/data/reports/a.pdf" this yields "/data/reports/", the whole parent directory that
    // deleteDirectory removes below.
    String directoryString = FilenameUtils.getFullPath(path);

    if (StringUtils.isNotBlank(path)) {
      File file = new File(path);
      success = true;
      try {
        // Only schedules the file for removal at JVM exit. The immediate deletion of its directory
        // follows, and success stays true unless either step throws.
        FileUtils.forceDeleteOnExit(file);
        deleteDirectory(directoryString);
        success = true;
      } catch (IOException e) {
        logger.error(e, e);
        success = false;
      }
    }
    return success;
  }

  /**
   * Tries an immediate recursive delete and, if that fails, falls back to deletion at JVM exit.
   * Both failures are logged and never reach the caller.
   */
  private void deleteDirectory(String directoryString) {
    File directory = new File(directoryString);
    try {
      FileUtils.deleteDirectory(directory);
    } catch (IOException e) {
      logger.error(e, e);
      try {
        FileUtils.forceDeleteOnExit(directory);
      } catch (IOException e1) {
        logger.error(e, e);
        logger.warn("Failed to delete dir::" + directoryString);
      }
    }
  }

  /**
   * Injection point for the archiver that archiveAll and archiveReports use.
   */
  public void setFileArchiver(FileArchiver fileArchiver) {
    this.fileArchiver = fileArchiver;
  }

  public FileArchiver getFileArchiver() {
    return fileArchiver;
  }
}
