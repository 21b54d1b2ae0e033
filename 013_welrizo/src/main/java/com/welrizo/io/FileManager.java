package com.welrizo.io;

import java.util.List;

public interface FileManager {

  /**
   * archives the files in the dir
   *
   * @param directory
   * @param pattern
   * @param archiveName
   * @return list of archive file names
   */
  public List<String> archiveAll(String directory, String pattern, String archiveName);

  /**
   * like archive all but only archives if the dir has more than one matching file
   * or the extension must always be zipped
   *
   * @param directory
   * @param pattern
   * @param archiveName
   * @return
   */
  public List<String> archiveReports(String directory, String pattern, String archiveName);

  /**
   * count the number of files matching the pattern in the dir
   *
   * @param directory
   * @param pattern
   * @return
   */
  int countByExtension(String directory, String pattern);

  /**
   * True when more than one file in the directory matches the pattern.
   */
  public boolean hasMultipleFiles(String directory, String pattern);

  public boolean fileExists(String path);

  public boolean fileNotExists(String path);

  /**
   * If directory is null or if it doesn't exist, then return an empty array.
   *
   * @param directory The directory to search in
   * @param pattern   suffix to search for in directory
   * @return array of file names matching pattern in directory
   */
  public String[] listByExtension(String directory, String pattern);

  /**
   * Returns a base name with no extension; the archiver adds its own suffix.
   */
  public String createReportingArchiveName();

  /**
   * gets the total number of bytes for all files matching extension in directory
   *
   * @param directory
   * @param extension
   * @return long number of bytes
   */
  public long getSizeByExtension(String directory, String extension);

  /**
   * Failure is reported through the boolean result rather than an exception.
   */
  public boolean delete(String path);

}
