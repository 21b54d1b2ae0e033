/*
 * Reads, imports, exports and deletes address rewriting rules through a configuration daemon and a
 * file manager. Each getter passes a "show..." operation to exportAddressRewrite, which asks the
 * config manager for a response carrying a FileID, downloads that file and returns its local path.
 * getAddressRewrite then parses each "original:target" line of that file into a DTO and deletes
 * the downloaded file. Saving first uploads the stream, then passes the returned file id to the
 * matching import call. Save and delete report their outcome as "success" or
 * "error_save_address_rewrite" instead of throwing.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressRewritingDAOImpl extends ConfigDaemonBaseDaoImpl implements AddressRewritingDAO {

    public List<AddressRewritingDTO> getInboundMasquerade() {
        return getAddressRewrite("showInboundMasquerade");
    }

    public List<AddressRewritingDTO> getInboundRedirect() {
        return getAddressRewrite("showInboundRedirect");
    }

    public List<AddressRewritingDTO> getOutboundMasquerade() {
        return getAddressRewrite("showOutboundMasquerade");
    }

    public List<AddressRewritingDTO> getOutboundRedirect() {
        return getAddressRewrite("showOutboundRedirect");
    }

    public String exportAddressRewrite(String currentOperationType) {

        ConfigResponse response = null;

        // The operation type is matched by suffix, so a prefixed string still selects its call,
        // and none of the eight suffixes ends another, so at most one branch fires; an unmatched
        // type leaves response null and the method returns null.
        if (currentOperationType.endsWith("exportInboundRedirect")) {
            response = getConfigManager().inboundRedirectExport();
        }
        if (currentOperationType.endsWith("exportOutboundRedirect")) {
            response = getConfigManager().outboundRedirectExport();
        }
        if (currentOperationType.endsWith("exportInboundMasquerade")) {
            response = getConfigManager().inboundMasqueradeExport();
        }
        if (currentOperationType.endsWith("exportOutboundMasquerade")) {
            response = getConfigManager().outboundMasqueradeExport();
        }

        if (currentOperationType.endsWith("showInboundRedirect")) {
            response = getConfigManager().inboundRedirectShow();
        }
        if (currentOperationType.endsWith("showOutboundRedirect")) {
            response = getConfigManager().outboundRedirectShow();
        }
        if (currentOperationType.endsWith("showInboundMasquerade")) {
            response = getConfigManager().inboundMasqueradeShow();
        }
        if (currentOperationType.endsWith("showOutboundMasquerade")) {
            response = getConfigManager().outboundMasqueradeShow();
        }

        // A missing or failed daemon response yields null, which getAddressRewrite turns into an
        // empty list.
        if ((response == null) || (!response.isSuccess())) {
            logger.warn("get fileid from configD failed ");
            return null;
        } else {
            HashMap<String, String> paras = response.getReturnRequestParams();
            String filePath = null;
            String fieId = null;
            // With no returned parameters filePath stays null, so the warning below is logged and
            // null is returned.
            if (paras != null && paras.size() > 0) {
                fieId = paras.get("FileID");

                // An empty or absent FileID means there is no file to fetch; the literal "success"
                // is returned instead of a path, and getAddressRewrite treats it as "no rules".
                if (fieId != null && !fieId.equals("")) {
                    filePath = getFileManager().downloadFile(fieId);
                } else {
                    filePath = "success";
                }
            }
            if (filePath == null) {
                logger.warn("get file from FileProxy failed ");
            }
            return filePath;
        }
    }

    /**
     * Returns an empty list, never null, when the export gives no file, gives the "success"
     * marker, gives a blank path or the read fails.
     */
    private List<AddressRewritingDTO> getAddressRewrite(String currentOperationType) {
        List<AddressRewritingDTO> list = new ArrayList<AddressRewritingDTO>();
        String filePath = exportAddressRewrite(currentOperationType);
        if (filePath != null && filePath.equals("success"))
            return list;
        else if (filePath == null || filePath.trim().length() <= 0) {
            return list;
        } else {
            File addressRewriteFile = new File(filePath);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            InputStreamReader inR = null;
            BufferedReader in = null;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            try {
                inputStream = new FileInputStream(addressRewriteFile);
                inputStreamReader = new InputStreamReader(inputStream);
                in = new BufferedReader(inputStreamReader);
                String value = "";

                while ((value = in.readLine()) != null) {
                    if (value.trim().equals("")) {
                        continue;
                    } else {
                        // Each non-blank line is split on colons. For example, "@a.com:@b.com"
                        // gives ["@a.com", "@b.com"]; because the first part starts with '@', the
                        // first character is stripped from both parts, giving original "a.com" and
                        // target "b.com". Lines without a colon are skipped, and any parts after
                        // the second are ignored.
                        String[] dtoData = value.trim().split(":");
                        if (dtoData.length > 1) {
                            AddressRewritingDTO dto = new AddressRewritingDTO();
                            if (dtoData[0].startsWith("@")) {
                                dtoData[0] = dtoData[0].substring(1);
                                dtoData[1] = dtoData[1].substring(1);
                            }
                            dto.setOriginalPattern(dtoData[0]);
                            dto.setTargetPattern(dtoData[1]);
                            list.add(dto);
                        }
                    }
                }
            } catch (IOException e) {
                // Entries parsed before the error are discarded and a fresh empty list is
                // returned; the finally block still closes the streams and deletes the file.
                logger.error(e, e);
                return new ArrayList<AddressRewritingDTO>();
            } finally {
                // The readers and streams are closed before the delete below, so the downloaded
                // file is no longer held open when it is removed.
                GenericObjectCloseUtil.close(inR);
                GenericObjectCloseUtil.close(pw);
                GenericObjectCloseUtil.close(sw);
                GenericObjectCloseUtil.close(in);
                GenericObjectCloseUtil.close(inputStreamReader);
                GenericObjectCloseUtil.close(inputStream);

                // The downloaded copy is removed whether or not parsing succeeded; a failed delete
                // is only logged.
                if (!addressRewriteFile.delete())
                    logger.warn(addressRewriteFile.getName()
                            + " delete operation is failed");
            }

            return list;
        }
    }

    /**
     * Uploads the stream before contacting the daemon; if the upload gives no file id, the error
     * string is returned and no import call is made.
     */
    public String saveAddressRewrite(String currentOperationType, InputStream in) {
        String fileId = getFileManager().uploadFile(in);
        ConfigResponse response = null;
        if (fileId == null) {
            logger.warn("upload file to File Proxy fail");
            return "error_save_address_rewrite";
        }

        // Suffix matching as in exportAddressRewrite: at most one of these four fires, and an
        // unmatched type leaves response null, which returns the error string.
        if (currentOperationType.endsWith("InboundRedirect")) {
            response = getConfigManager().inboundRedirectImport(fileId);
        }
        if (currentOperationType.endsWith("OutboundRedirect")) {
            response = getConfigManager().outboundRedirectImport(fileId);
        }
        if (currentOperationType.endsWith("InboundMasquerade")) {
            response = getConfigManager().inboundMasqueradeImport(fileId);
        }
        if (currentOperationType.endsWith("OutboundMasquerade")) {
            response = getConfigManager().outboundMasqueradeImport(fileId);
        }

        if (response == null) {
            logger.warn("No response to import address rewrite");
            return "error_save_address_rewrite";
        }

        if (response.isSuccess()) {
            logger.info("save address rewrite file to config daemon success");
            return "success";
        } else {
            logger.warn("error occurs when save address rewrite. Error code:"
                    + response.getErrcode());
            return "error_save_address_rewrite";
        }
    }

    /**
     * The operation type is handed unchanged to the config manager, and the outcome is mapped to
     * the same result strings as saveAddressRewrite.
     */
    public String deleteAddressRewrite(String currentOperationType) {
        ConfigResponse response = null;
        response = getConfigManager().deleteAddressRewrite(currentOperationType);

        if (response == null) {
            logger.warn("No response to import address rewrite");
            return "error_save_address_rewrite";
        }

        if (response.isSuccess()) {
            logger.info("save address rewrite file to config daemon success");
            return "success";
        } else {
            logger.warn("error occurs when save address rewrite. Error code:"
                    + response.getErrcode());
            return "error_save_address_rewrite";
        }
    }

}
