/*
 * Declares one operation archiving a directory's files that match a pattern.
 */
package com.welrizo.io;

import java.util.List;

public interface Archiver {

  public List<String> archiveAll(String directory, String pattern, String archiveName);

}
