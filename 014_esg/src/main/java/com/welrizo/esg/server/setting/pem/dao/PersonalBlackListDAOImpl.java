/*
 * Reads and writes a user's personal block list of email addresses using the configuration daemon
 * and the inherited file manager. An export request for the list type and user name yields a file
 * ID. That file is downloaded, and its local path is set on the DTO. An update first rejects lists
 * over the configured maximum. It then writes the map keys as UTF-8 lines, uploads them for a file
 * ID, and sends an import request carrying that ID. Errors reach the caller as messages on the
 * UserContext and, for updates, as a null return.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.pem.dto.PersonalBlackListDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *   get the black list from proxy, set to DTO and return the DTO
 */
public class PersonalBlackListDAOImpl extends ConfigDaemonBaseDaoImpl implements PersonalBlackListDAO{


    /**
     * Response parameter key naming the exported file's ID; a local in updatePersonalBlackList
     * hides it.
     */
    private static String fileID = "FileID";
    /**
     * List type sent with both export and import requests.
     */
    private static String   personalBlackList           = "pem_black_email_list";
    public Logger logger = Logger.getLogger(PersonalAllowListDAOImpl.class);

    /**
     * Always returns the given DTO; only the messages added to userContext show whether the read
     * failed. Code 41 is only logged, code 0 from a non-null response adds a generic message, and
     * anything else, including a null response, is passed to ErrorCodeHandler.
     */
    @Override
    public PersonalBlackListDTO getPersonalBlackList(PersonalBlackListDTO personalBlackListDTO,  UserContext userContext) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        attributes.put("Action", "export");
        parameters.put("type", personalBlackList);
        parameters.put("Username", personalBlackListDTO.getUserName());
        ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
        
        if(response != null && response.isSuccess()) {
            // Both isSuccess and a result text of "success" (any case) are required before the
            // file is fetched; otherwise nothing is set and no message is added.
            if (response.getResult().equalsIgnoreCase("success")) {
                HashMap<String, String> pars = response.getReturnRequestParams();
                if (pars != null && pars.size() > 0) {
                    
                    // A null download path leaves the block list file on the DTO unchanged.
                    String tempPath = this.getBlackAddresses(userContext, pars.get(fileID));
                    if (tempPath != null) {                       
                        personalBlackListDTO.setBlockEmailListFile(new File(tempPath));
                    }
                    logger.debug("Get the Personal Black List success!");
                }
            }
        } else {
            if (response != null && response.isSuccess()) {
            // success, nothing to do but return 0 items
                return personalBlackListDTO;
            }
            // Remains 0 for a null response, which then skips the checks below and is handled as
            // code 0 by ErrorCodeHandler.
            int errorCode = 0;
            if (response != null) {
                errorCode = response.getErrcode();
                logger.info("error code is " + errorCode);
                if(errorCode == 41){
                    logger.warn("this end user is not exist");

                    return personalBlackListDTO;
                }
                if(errorCode == 0){
                    userContext.addMessage("label_quarantine_erro_common",  SeverityType.ERROR);
                    return personalBlackListDTO;
                }
            }
            ErrorCodeHandler.handleErrorCode(userContext, errorCode, true);
            logger.warn("Fail to get the Personal Black List!");
            return personalBlackListDTO;
        }        
        return personalBlackListDTO;

    }
    /**
     * Resolves the file ID to a local path through the file manager; userContext is not used.
     */
    public String getBlackAddresses(UserContext userContext, String fileID){
        String tempPath = null;
        tempPath = getFileManager().downloadFile(fileID);
        return tempPath;
    }
    /**
     * Sends the DTO's entries to the daemon as the user's new block list. The DTO is returned only
     * when the import succeeds; every other outcome returns null.
     */
    @Override
    public PersonalBlackListDTO updatePersonalBlackList(PersonalBlackListDTO personalBlackListDTO,  UserContext userContext) throws IOException {
        HashMap<String, String> attributes = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        //limits max number of block email entries
        int max = PropertiesFactory.getPemBlockPermitMaxInfo();
        // Exactly the maximum is allowed; one entry more stops the update before any upload.
        if(personalBlackListDTO.getBlockEmailList().size() > max){
            this.addMessage("lable_block_email_reach_max_erro", Integer.toString(max));
            return null;
        }
        String fileID = uploadFileToProxy(personalBlackListDTO);
        // Whitespace-only IDs are treated like a null ID, and the import is skipped.
        if (fileID!=null && fileID.trim().length() != 0) {
            attributes.put("Action", "import");
            parameters.put("type", personalBlackList);
            parameters.put("Username", personalBlackListDTO.getUserName());
            parameters.put("FileID", fileID);
            ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
            
            if(response != null && response.isSuccess()) {
                return personalBlackListDTO;
            }
            //error handle logic
             logger.warn("get used item names fail ");
            // This warning is logged for every failed import, before the error code is examined.
            int errorCode = 0;
            if (response != null) {
                errorCode = response.getErrcode();
                logger.info("error code is " + errorCode);
                if(errorCode == 41){
                    logger.warn("this end user is not exist");

                    return null;
                }
                if(errorCode == 0){
                    userContext.addMessage("label_quarantine_erro_common",  SeverityType.ERROR);
                    return null;
                }
            }
            // The full response, possibly null, goes to the config handler.
            ErrorCodeHandler.handleConfigErrorCode(userContext, response);
            return null;
        } else {
            logger.warn("Failed to upload file.");
            userContext.addMessage("label_digest_process_fail", SeverityType.ERROR);
            return null;
        }
    }

    /**
     * Uploads the serialized block list and returns its file ID. If the upload throws, the
     * exception is logged and null is returned; the stream is closed in both cases.
     */
    private String uploadFileToProxy(PersonalBlackListDTO dto) throws IOException {
        String fileId = null;
        InputStream in = listToStream(dto.getBlockEmailList());
        try
        {
            fileId = this.getFileManager().uploadFile(in);
        } catch (Exception e)
        {
            logger.error(e,e);
            logger.error("Upload the Personal Allow List Fail!" + e.getMessage());
        }
        finally
        {
            if(in !=null){
                try
                {
                    in.close();
                } catch (IOException e)
                {
                    logger.error(e,e);
                    logger.error("Upload the Personal Allow List Fail!" + e.getMessage());
                }
            }
        }

        return fileId;
    }
    /**
     * List to stream
     *
     * @param map
     * @return stream with the map keys, one per line
     */
    public InputStream listToStream(Map<String, String> map) {

        // Writes each key on its own CRLF-terminated line, so two keys of 3 characters each
        // produce 10 bytes. Values are dropped, and a null map produces an empty stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
            int i = 0;
            if (map != null) {
                for (String key1 : map.keySet()) {
                    i = i + 1;
                    writer.write(key1);
                    writer.write("\r\n");
                }
            }
        } catch (Exception e) {
            logger.error(e,e);
            e.printStackTrace();
        } finally {
            try {
                if(writer != null){
                    // Closing the BufferedWriter flushes its buffer into out, which toByteArray
                    // below depends on.
                    writer.close();
                }
                out.close();
            } catch (IOException e) {
                logger.error(e,e);
                e.printStackTrace();
            }
        }
        // ByteArrayOutputStream keeps its bytes after close, so this copy holds all text written.
        InputStream in = new ByteArrayInputStream(out.toByteArray());

        return in;
    }

}
