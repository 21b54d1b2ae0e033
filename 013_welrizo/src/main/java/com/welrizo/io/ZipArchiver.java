package com.welrizo.io;

import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Contains methods to create a list of files which may be added to a ZIP file
 */

public class ZipArchiver implements FileArchiver {

  /**
   * A pattern containing any of these is refused, so existing archives are not packed again;
   * ".tar.gz" is caught by both ".tar" and ".gz".
   */
  private final static String[] USUAL_ZIP_ENDINGS = new String[]{".zip", ".rar", ".tar", ".bz2", ".gz", ".7z"};

  private final static String ZIP_EXTENSION = ".zip";
  /**
   * Checked before each entry is added, against the bytes already written to the current archive.
   */
  private static final long MAX_FILE_SIZE = 1024L * 1024L * 1024L; // 1024MB in bytes

  // defaults
  private String archiveName = "archive";

  /**
   * Per-call state set by archiveAll, so one instance must not build two archives at the same
   * time.
   */
  private File dirToZip;
  private String suffix;
  private ArrayList<String> fileList = new ArrayList<String>();

  public ZipArchiver() {
  }

  public ZipArchiver(String archName) {
    this.archiveName = archName;
    this.fileList = new ArrayList<String>();
  }

  /**
   * This function traverses the directory structure recursively and
   * creates a file list containing the path needed to be added as
   * part of the zip file.
   */

  private void buildArrayOfFiles(File dir) {
    // Files directly in dirToZip are collected only when their names end with the suffix; files in
    // subfolders, such as the images of an HTML report, are all collected, named by their path
    // relative to dirToZip.
    if (dir.isDirectory()) {
      File[] files = dir.listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.isDirectory()) {
            buildArrayOfFiles(file);
          }
          // do not add the parent
          else if (file.getParentFile().getName().equalsIgnoreCase(dirToZip.getName())) {
            if (file.getName().endsWith(suffix)) {
              collectedFiles.add(file.getName());
            }
          }
          // get the child location immediately under the parent
          else {
            // Example: dirToZip/a/b/c.txt is recorded as a/b/c.txt.
            collectedFiles.add(file.getAbsolutePath().substring(dirToZip.getAbsolutePath().length() + 1));
          }
        }
      }
    }
  }

  // remove the path from the parent directory so that it will not appear in the zip

  private void addData(File dir) {
    fileList = new ArrayList<String>();

    for (String name : collectedFiles) {
      // Called with dirToZip itself, this leaves an empty string, so each entry becomes separator
      // plus name, e.g. "/report.html".
      String path = StringUtils.remove(dir.getAbsolutePath(), dirToZip.getAbsolutePath());
      fileList.add(path + File.separator + name);
    }
  }

  private List<String> collectedFiles = new ArrayList<String>();

  private File getUniqueFileName(String fileName) {
    File file;
    int increment = 0;
    while ((file = new File(fileName + "-" + increment++ + ZIP_EXTENSION)).exists()) ;
    return file;
  }

  private Object[] zipFiles() {
    SortedSet<String> sortedSet = new TreeSet<String>();

    OutputStream out = null;
    FileInputStream fis = null;
    String destination = dirToZip.toString() + File.separator + getArchiveName();
    File ziplocation = getUniqueFileName(destination);
    ArchiveOutputStream archiveStream = null;
    boolean failed = false;

    try {
      out = new FileOutputStream(ziplocation);
      archiveStream = new ArchiveStreamFactory().createArchiveOutputStream("zip", out);

      File toZip = null;
      for (String fileName : fileList) {
        toZip = new File(dirToZip.toString() + File.separator + fileName);
        if (toZip.exists()) {
          fis = new FileInputStream(toZip);
          // Drops the leading separator added in addData, so the entry is stored as "report.html"
          // rather than "/report.html".
          fileName = fileName.substring(1);
          // start a new archive once the current one would exceed the size limit
          if (archiveStream.getCount() + fis.available() > MAX_FILE_SIZE && archiveStream.getCount() != 0) {
            archiveStream.close();
            out.close();
            // The finished archive is recorded before the next name is chosen.
            sortedSet.add(ziplocation.getName());
            // get another zip file name
            ziplocation = getUniqueFileName(destination);
            out = new FileOutputStream(ziplocation);
            archiveStream = new ArchiveStreamFactory().createArchiveOutputStream("zip", out);
          }
          archiveStream.putArchiveEntry(new ZipArchiveEntry(fileName));
          IOUtils.copy(fis, archiveStream);
          archiveStream.closeArchiveEntry();
          //don't leak
          fis.close();
        }
      }
      // Records the last archive; an empty file list still produces one empty archive and one
      // name.
      sortedSet.add(ziplocation.getName());
    } catch (FileNotFoundException e) {
      failed = true;
      e.printStackTrace();
    } catch (ArchiveException ae) {
      failed = true;
      ae.printStackTrace();
    } catch (IOException e) {
      failed = true;
      e.printStackTrace();
    } finally {
      GenericObjectCloseUtil.close(archiveStream);
      GenericObjectCloseUtil.close(out);
      GenericObjectCloseUtil.close(fis);
    }
    if (failed) {
      // an incomplete set of archives is removed and nothing is reported as archived
      for (String name : sortedSet) {
        new File(dirToZip, name).delete();
      }
      ziplocation.delete();
      return new Object[0];
    }
    // The TreeSet orders names lexically, so x-10.zip comes before x-2.zip.
    return sortedSet.toArray();
  }

  private List<String> listFiles(Object[] objectArray) {
    ArrayList<String> list = new ArrayList<String>();
    for (Object obj : objectArray) {
      list.add(obj.toString());
    }

    return list;
  }

  /**
   * simple check to make sure the pattern isn't fouling up this process
   *
   * @param pattern
   * @return true if the pattern is cool
   */
  private boolean validPattern(String pattern) {
    boolean validPattern = true;
    // A null or empty pattern means nothing is archived.
    if (StringUtils.isEmpty(pattern)) {
      return false;
    }
    for (String ending : USUAL_ZIP_ENDINGS) {
      if (pattern.contains(ending)) {
        validPattern = false;
      }
    }
    return validPattern;
  }

  public List<String> archiveAll(String directory, String pattern, String archiveName) {
    // The name is stored before validation, so it stays changed even when nothing is archived.
    setArchiveName(archiveName);
    ArrayList<String> archiveList = new ArrayList<String>();
    if (StringUtils.isEmpty(directory)) {
      return archiveList;
    }
    if (!validPattern(pattern)) {
      //don't archive archives
      return archiveList;
    }
    dirToZip = new File(directory);
    suffix = pattern;
    // Reset on every call so files from a previous call are not zipped again.
    collectedFiles = new ArrayList<String>();
    buildArrayOfFiles(dirToZip);
    addData(dirToZip);
    Object[] objects = zipFiles();
    // The cast holds because listFiles always builds an ArrayList.
    archiveList = (ArrayList<String>) listFiles(objects);
    return archiveList;
  }

  public String getArchiveName() {
    return archiveName;
  }


  public void setArchiveName(String archiveName) {
    this.archiveName = archiveName;
  }

  public File getDirToZip() {
    return dirToZip;
  }

  public void setDirToZip(File dirToZip) {
    this.dirToZip = dirToZip;
  }

  public String getSuffix() {
    return suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public static void main(String[] args) {
    ZipArchiver archiver = new ZipArchiver();
    String directory = "C:\\dev\\installs";
    // ".*" passes validPattern because it contains none of the archive endings.
    String pattern = ".*";

    String archiveName = "testers";
    archiver.archiveAll(directory, pattern, archiveName);
  }

}
