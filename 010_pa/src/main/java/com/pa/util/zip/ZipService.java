package com.pa.util.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class ZipService
{
    private static Logger logger = Logger.getLogger(ZipService.class);
    private static final int BUFFER = 18024;

    public static long addFileToZip(File file, String fullZipFileName, ZipOutputStream zipOutputStream)
    {
        if (!file.isFile())
        {
            throw new IllegalArgumentException(
                    "Only files can be added to the zip. Directories are currently unsupported");
        }

        byte[] buffer = new byte[BUFFER];
        long zipFileSize = 0L;

        try
        {
            String fileToAdd = file.getPath();
            addFileToZip(fileToAdd, zipOutputStream, buffer, file.getName());
            zipOutputStream.flush();

            File zipFile = new File(fullZipFileName);
            zipFileSize = zipFile.length();

        }
        catch (FileNotFoundException fnfe)
        {
            logger.error("cant find the file to zip", fnfe);
        }
        catch (IOException ioe)
        {
            logger.error("I/O problem", ioe);
        }
        catch (Exception e)
        {
            logger.error("something went wrong adding the file " + file.getPath(), e);
        }

        return zipFileSize;
    }

    /**
     * Copies the zip file to a new zip file, named with a leading '_', leaving out the entry with the given name.
     * The name is case sensitive.
     * @param entryNameToDelete the entry to delete.
     * @param zipFullFileName the zip to read.
     * @return the full path name (of the new zip file) after deleting the entry, or null if copying failed.
     */
    public static String removeEntryFromZip(String entryNameToDelete, String zipFullFileName)
    {

        byte[] buffer = new byte[BUFFER];
        File originalFile = new File(zipFullFileName);
        ZipFile zipFile = null;
        ZipOutputStream newZipOutputStream = null;
        BufferedInputStream is = null;
        String newFullZipFileName = zipFullFileName.replace(originalFile.getName(), "_" + originalFile.getName());
        try
        {
            zipFile = new ZipFile(originalFile);
            newZipOutputStream = createZipOutputStream(newFullZipFileName);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements())
            {
               ZipEntry zipEntry = entries.nextElement();
               String entryName = zipEntry.getName();
               ZipEntry newZipEntry = new ZipEntry(entryName);
               if(!entryNameToDelete.equals(entryName))
               {
                   newZipOutputStream.putNextEntry(newZipEntry);
                   is = new  BufferedInputStream(zipFile.getInputStream(zipEntry));
                   int len;
                   while ((len = is.read(buffer)) > 0)
                   {
                       newZipOutputStream.write(buffer, 0, len);
                   }
                   newZipOutputStream.closeEntry(); 
                   is.close();
               }
            }            
            newZipOutputStream.flush();
        }
        catch (IOException ioe)
        {
            logger.error("I/O problem with " + zipFullFileName, ioe);
            newFullZipFileName = null;
        }
        finally
        {            
            try
            {
                if(zipFile != null)
                {
                    zipFile.close();
                }
                if(newZipOutputStream  != null)
                {
                    newZipOutputStream.close();
                }
                if(is  != null)
                {
                    is.close();
                }
            }
            catch (IOException ioe)
            {
                logger.error("I/O problem when cleaning up", ioe);
            }
        }

        return newFullZipFileName;
    }

    /**
     * create zip file of given File map
     * @param filesToZip
     * @param zipFileName zip file name incl extension not full
     * @param tempDir directory prefix for the zip file
     * @return full zip name, also if an exception occurred
     */
    public static String zipFiles(Map<String, File> filesToZip, String zipFileName, String tempDir)
    {
        byte[] buffer = new byte[BUFFER];
        String fullZipFileName = tempDir + zipFileName;
        try
        {
            ZipOutputStream zipOutputStream = createZipOutputStream(fullZipFileName);

            for (Map.Entry<String, File> e : filesToZip.entrySet())
            {
                // Add ZIP entry to output stream.
                String fileToAdd = e.getValue().getPath();
                addFileToZip(fileToAdd, zipOutputStream, buffer, e.getValue().getName());
            }

            // Complete the ZIP file
            zipOutputStream.close();

        }
        catch (IOException ioe)
        {
            logger.error("I/O problem", ioe);
        }
        catch (Exception e)
        {
            logger.error("something went wrong ziping files " + fullZipFileName, e);
        }

        return fullZipFileName;
    }

    /**
     * @param fullZipFileName zip file name including the path
     * @return the stream with best compression, or null if the file can't be created
     */
    public static ZipOutputStream createZipOutputStream(String fullZipFileName)
    {
        ZipOutputStream zipOutputStream = null;
        try
        {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(fullZipFileName));

            // deflater compression level value.
            zipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
        }
        catch (FileNotFoundException e)
        {
            logger.error("File Not Found. Can't create a zip file for " + fullZipFileName, e);
        }
        return zipOutputStream;
    }

    /**
     * Extracts the first entry of the zip file next to the zip.
     * @param fullZipFileName
     * @return full path of the file extracted from zip file. Null if the zip can't be read or has no entry.
     */
    public static String fileUnzip(String fullZipFileName)
    {
        String fullFileName = null;

        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(fullZipFileName)))
        {

            File zipfile = new File(fullZipFileName);
            String path = zipfile.getParent();

            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry != null)
            {

                fullFileName = zipEntry.getName();
                if (path != null)
                {
                    fullFileName = path + '/' + fullFileName;
                }
                String targetDir = new File(path == null ? "." : path).getCanonicalPath();
                if (!targetDir.endsWith(File.separator))
                {
                    targetDir = targetDir + File.separator;
                }
                if (!new File(fullFileName).getCanonicalPath().startsWith(targetDir))
                {
                    fullFileName = null;
                    throw new IOException("Entry is outside the target directory: " + zipEntry.getName());
                }

                try (FileOutputStream fileOutputStream = new FileOutputStream(new File(fullFileName)))
                {
                    int n = -1;
                    byte[] buf = new byte[4096];

                    while ((n = zipInputStream.read(buf, 0, 4096)) > -1)
                    {
                        fileOutputStream.write(buf, 0, n);
                    }
                }
            }

        }
        catch (Exception e)
        {
            logger.error("fileUnzip: can't unzip file " + fullZipFileName, e);
        }

        return fullFileName;
    }

    /**
     * zip file
     * @param fullFileName
     * @return zip file path, also if zipping failed
     */
    public static String zipFile(String fullFileName)
    {
        String fullZipFileName = null;
        File file = new File(fullFileName);
        fullZipFileName = fullFileName + ".zip";

        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(fullZipFileName));
                FileInputStream fileInputStream = new FileInputStream(file))
        {

            ZipEntry zipEntry = new ZipEntry(file.getName());
            zipOutputStream.putNextEntry(zipEntry);

            int len = 4096;
            byte[] buffer = new byte[len];
            int bytesRead = -1;

            while ((bytesRead = fileInputStream.read(buffer)) != -1)
            {
                zipOutputStream.write(buffer, 0, bytesRead);
            }
        }
        catch (Exception e)
        {
            logger.error("zipFile: can't zip file " + fullFileName, e);
        }

        return fullZipFileName;
    }

    /**
     * Closes the stream, logging any failure.
     * @param zipOutputStream
     */
    public static void closeZipOutputStream(ZipOutputStream zipOutputStream)
    {
        try
        {
            zipOutputStream.close();
        }
        catch (IOException ioe)
        {
            logger.error("I/O problem", ioe);
        }
        catch (Exception e)
        {
            logger.error("something went wrong closing teh zip output stream", e);
        }
    }

    /**
     * Adds the file as an entry to the zip stream; the entry name defaults to the file path.
     * @param fileToAdd
     * @param zipOutputStream
     * @param buffer
     * @param entryName
     * @return the given zip stream
     */
    private static ZipOutputStream addFileToZip(String fileToAdd, ZipOutputStream zipOutputStream, byte[] buffer,
            String entryName)
    {
        try (FileInputStream fis = new FileInputStream(fileToAdd))
        {
            if (entryName == null)
            {
                entryName = fileToAdd;
            }
            ZipEntry zipEntry = new ZipEntry(entryName);
            zipOutputStream.putNextEntry(zipEntry);

            int len;
            while ((len = fis.read(buffer)) > 0)
            {
                zipOutputStream.write(buffer, 0, len);
            }
            zipOutputStream.closeEntry();
        }
        catch (FileNotFoundException fnfe)
        {
            logger.error("cant find the file to zip", fnfe);
        }
        catch (IOException ioe)
        {
            logger.error("I/O problem", ioe);
        }
        catch (Exception e)
        {
            logger.error("something went wrong adding the file " + fileToAdd, e);
        }

        return zipOutputStream;
    }
    /**
     * Test only
     */
    public static void main(String[] argv)
    {
        String filePathToUnzip = "C:\\work\\IncidentManagementReport.zip";
        String entryToDelete = "IncidentManagementReport.pdf";
        removeEntryFromZip(entryToDelete, filePathToUnzip);
    }
}
