/*
 * Declares the archiving operation ReportingFileManager delegates to for its archives.
 */
package com.welrizo.io;

import java.util.List;

public interface FileArchiver {

  public List<String> archiveAll(String directory, String pattern, String archiveName);

}
