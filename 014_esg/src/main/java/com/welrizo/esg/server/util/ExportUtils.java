/*
 * Sends address lists and files to the HTTP client as download attachments. Each export method
 * sets the content type and the Content-Disposition header before taking the servlet output
 * stream, writes the body, then flushes and closes the stream, which ends the response. Text
 * bodies are encoded as UTF-8 with CRLF line endings, and merge builds the sorted, duplicate-free
 * String array that the array exports accept.
 */
package com.welrizo.esg.server.util;

import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.utils.StreamUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class ExportUtils {

    /**
     * Merges two address arrays into one sorted array without duplicates.
     * 
     * @param addresses1
     * @param addresses2
     * @return
     */
    public static String[] merge(String[] addresses1, String[] addresses2) {
        // A TreeSet orders entries by natural String order and drops duplicates, e.g. {b, a} and
        // {a, c} give {a, b, c}; either array may be null, but a null element makes TreeSet throw
        // NullPointerException.
        Set set = new TreeSet();

        if (addresses1 != null) {
            for (int i = 0; i < addresses1.length; i++) {
                set.add(addresses1[i]);
            }
        }
        if (addresses2 != null) {
            for (int i = 0; i < addresses2.length; i++) {
                set.add(addresses2[i]);
            }
        }

        return (String[]) set.toArray(new String[0]);
    }

    public static void export(String name, List addresses, HttpServletResponse response) throws IOException {
        // A null list is passed on as a null array, which produces an empty attachment.
        export(name, addresses == null ? null : (String[]) addresses.toArray(new String[0]), response);
    }

    /**
     * Headers must be set before getOutputStream and the first write, because header changes have
     * no effect once the response is committed.
     */
    public static void export(String name, String[] addresses, HttpServletResponse response) throws IOException {
        response.setContentType("text/plain; charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");

        ServletOutputStream sos = response.getOutputStream();
        if (addresses != null) {
            for (int i = 0; i < addresses.length; i++) {
                // Every address gets its own CRLF-terminated line, including the last one.
                sos.write(addresses[i].getBytes("UTF-8"));
                sos.write("\r\n".getBytes("UTF-8"));
            }
        }
        sos.flush();
        sos.close();
    }

    public static void export(String name, String[] addresses, File temFile, HttpServletResponse response)
            throws IOException {
        response.setContentType("text/plain; charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");

        ServletOutputStream sos = response.getOutputStream();
        if (addresses != null) {
            for (int i = 0; i < addresses.length; i++) {
                sos.write(addresses[i].getBytes("UTF-8"));
                sos.write("\r\n".getBytes("UTF-8"));
            }
        }
        if (temFile != null && temFile.exists()) {
            FileInputStream in = new FileInputStream(temFile);
            try {
                byte[] dynamic = StreamUtility.getBytes(in);
                // new String decodes the file's bytes with the platform default charset, which are
                // then re-encoded as UTF-8 after the address lines.
                sos.write(new String(dynamic).getBytes("UTF-8"));
            } finally {
                in.close();
            }
        }
        sos.flush();
        sos.close();
    }

    /**
     * Sends the given file to the response as a binary attachment.
     * 
     * @param name
     * @param temFile
     * @param response
     * @throws IOException
     */
    public static void exportFile(String name, File temFile, HttpServletResponse response) throws IOException {
        byte[] temp = new byte[1024]; // init a byte[] contains 1024 elements.
        int length = 0;
        response.setContentType("application/octet-stream");
        // fileName: qus.pdf <---- attachment; filename="qus.pdf"\r\n
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");

        BufferedInputStream br = null;

        ServletOutputStream sos = response.getOutputStream();
        if (temFile != null && temFile.exists()) {
            FileInputStream in = new FileInputStream(temFile);
            try {
                br = new BufferedInputStream(in);

                // Only length bytes of each chunk are written because the final read may be
                // partial, e.g. a 2500-byte file goes out as 1024, 1024 and 452 bytes; read
                // returns -1 at end of file.
                while (br != null && (length = br.read(temp)) != -1) {
                    sos.write(temp, 0, length);
                }
            } finally {
                // Closing the underlying FileInputStream releases the file; a null or missing file
                // still yields an empty attachment.
                in.close();
            }
        }
        sos.flush();
        sos.close();
    }

    /**
     * Method for UserDirectoryFiles export
     * 
     * @param name
     * @param temFile
     * @param response
     * @throws IOException
     */
    public static void exportUDFile(String name, File temFile, HttpServletResponse response) throws IOException {
        response.setContentType("text/plain; charset=UTF-8");
        // fileName: qus.pdf <---- attachment; filename="qus.pdf"\r\n
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");

        ServletOutputStream sos = response.getOutputStream();
        if (temFile != null && temFile.exists()) {
            FileInputStream in = new FileInputStream(temFile);
            byte[] dynamic;
            try {
                dynamic = StreamUtility.getBytes(in);
            } finally {
                in.close();
            }
            String fileContent = new String(dynamic);
            StringBuffer exportContent = new StringBuffer();

            if (fileContent != null) {
                // Lines are split on CRLF only, so a file with bare LF endings is read as one
                // line; trailing empty lines are dropped by split.
                String[] lines = fileContent.split("\r\n");

                if (lines != null && lines.length > 0) {
                    for (String line : lines) {
                        // The first space-separated token is the email; the password is taken only
                        // when there are exactly two tokens, so an email alone or three tokens
                        // leaves it empty.
                        String[] userInfo = line.split(" ");
                        
                        String email = userInfo[0];
                        String password = "";
                        //email may without password. 
                        if(userInfo.length == 2){
                            password = userInfo[1];
                        }

                        String decryptContent;
                        try {
                            // When decryption throws, the stored value is written unchanged, so
                            // every line still appears in the export.
                            decryptContent = ConfigSecurityUtil.decryptContentWithKey(password);
                        }
                        catch (Exception e) {
                            // The password could not be decrypted, so the raw value is used.
                            decryptContent = password;
                        }
                        exportContent.append(email + " " + decryptContent + "\r\n");
                    }
                }
            }

            // byte[]: prevent Garbled
            sos.write(exportContent.toString().getBytes("UTF-8"));
        }
        sos.flush();
        sos.close();
    }
    
}
