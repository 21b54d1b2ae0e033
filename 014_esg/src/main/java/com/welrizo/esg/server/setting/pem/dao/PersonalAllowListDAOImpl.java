/*
 * Reads and writes a user's personal allow list of email addresses using the configuration daemon
 * and the file manager inherited from the base DAO. A read sends an export request with the list
 * type and user name. If the daemon answers "success", the file ID it returns is downloaded to a
 * local path, which is attached to the DTO as a File. A write first checks the entry count against
 * a configured maximum. It then turns the map keys into a UTF-8 text stream, uploads it to get a
 * file ID, and sends an import request naming that ID.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.pem.dto.PersonalAllowListDTO;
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

public class PersonalAllowListDAOImpl extends ConfigDaemonBaseDaoImpl implements PersonalAllowListDAO{

    /**
     * Key in the daemon's response parameters that holds the exported file's ID;
     * updatePersonalAllowList declares a local of the same name that hides it.
     */
    private static String fileID = "FileID";
    /**
     * Sent as the "type" parameter on both export and import, so reads and writes address the same
     * list.
     */
    private static String personalWhitelist = "pem_white_email_list";
    public Logger logger = Logger.getLogger(PersonalAllowListDAOImpl.class);

    /**
     * Returns the same DTO on every path, so a caller learns of a failure only through messages
     * added to userContext. Error code 41 returns after a log warning only. Code 0 from a non-null
     * response adds a generic error message. Any other code, or a null response, goes to
     * ErrorCodeHandler.
     */
    @Override
    public PersonalAllowListDTO getPersonalAllowList(PersonalAllowListDTO personalAllowListDTO, UserContext userContext) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        attributes.put("Action", "export");
        parameters.put("type", personalWhitelist);
        parameters.put("Username", personalAllowListDTO.getUserName());
        ConfigResponse response = getConfigManager().getResponse(attributes, parameters);

        if(response != null && response.isSuccess()) {
            // isSuccess alone is not enough: the result text must also read "success", otherwise
            // the DTO comes back with no file and no message.
            if (response.getResult().equalsIgnoreCase("success")) {
                HashMap<String, String> pars = response.getReturnRequestParams();
                if (pars != null && pars.size() > 0) {

                    // The download uses the ID the export produced; a null path leaves the DTO's
                    // file unset.
                    String filePaht = this.getAllowAddresses(userContext, pars.get(fileID));
                    if (filePaht != null) {
                        personalAllowListDTO.setPermitEmailListFile(new File(filePaht));
                    }
                    logger.debug("Get the Personal Allow List success!");
                }
            }
        } else {
            if (response != null && response.isSuccess()) {
            // success, nothing to do but return 0 items
                return personalAllowListDTO;
            }
            // Stays 0 when the response is null, so a null response skips the checks below and
            // reaches ErrorCodeHandler with code 0.
            int errorCode = 0;
            if (response != null) {
                errorCode = response.getErrcode();
                logger.info("error code is " + errorCode);
                if(errorCode == 41){
                    logger.warn("this end user is not exist");

                    return personalAllowListDTO;
                }
                if(errorCode == 0){
                    userContext.addMessage("label_quarantine_erro_common",  SeverityType.ERROR);
                    return personalAllowListDTO;
                }
            }
            ErrorCodeHandler.handleErrorCode(userContext, errorCode, true);
            logger.warn("Fail to get the Personal Black List!");
            return personalAllowListDTO;
        }
        return personalAllowListDTO;
    }


    /**
     * Fetches the exported file by ID and returns the local path from the file manager;
     * userContext is not read.
     */
    public String getAllowAddresses(UserContext userContext, String fileID){
        String tempPath = null;
        tempPath = getFileManager().downloadFile(fileID);
        return tempPath;
    }
    /**
     * Replaces the user's allow list on the daemon with the DTO's entries. Returns the DTO on
     * success and null on every failure, with a message added for each cause except code 41, which
     * is only logged.
     */
    @Override
    public PersonalAllowListDTO updatePersonalAllowList(PersonalAllowListDTO personalAllowListDTO, UserContext userContext) throws IOException{
        HashMap<String, String> attributes = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        //limits max number of permit email entries
        int max = PropertiesFactory.getPemBlockPermitMaxInfo();
        // The limit is inclusive: with a maximum of 500, 500 entries pass and 501 are rejected
        // before anything is uploaded.
        if(personalAllowListDTO.getPermitEmailList().size() > max){
            this.addMessage("lable_permit_email_reach_max_erro", Integer.toString(max));
            return null;
        }
        //upload the list file to proxy
        String fileID = uploadFileToProxy(personalAllowListDTO);
        // A blank ID such as "  " counts as a failed upload, so no import request is sent.
        if (fileID!=null && fileID.trim().length() != 0) {
            attributes.put("Action", "import");
            parameters.put("type", personalWhitelist);
            parameters.put("Username", personalAllowListDTO.getUserName());
            parameters.put("FileID", fileID);
            ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
            
            if(response != null && response.isSuccess()) {
                return personalAllowListDTO;
            }
            //error handle logic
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
            // The whole response goes to the handler here, rather than only the code as on the
            // read path; the response can be null at this point.
            ErrorCodeHandler.handleConfigErrorCode(userContext, response);
            logger.warn("get used item names fail ");            
            return null;
        } else {
            logger.warn("Failed to upload file.");
            userContext.addMessage("label_digest_process_fail", SeverityType.ERROR);
            return null;
        }
    }


    /**
     * Returns the uploaded file's ID, or null if the upload throws; the exception is logged and
     * not rethrown, and the stream is closed either way.
     */
    private String uploadFileToProxy(PersonalAllowListDTO dto) throws IOException {
        String fileId = null;
        InputStream in = listToStream(dto.getPermitEmailList());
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

        // Only keys are written, each followed by CRLF, and values are ignored. Keys "a@x" and
        // "b@y" give the 10 bytes "a@x\r\nb@y\r\n" in keySet order. A null map gives an empty
        // stream.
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
            // The exception is logged and not rethrown; the stream below then holds whatever text
            // reached out before the failure.
            logger.error(e,e);
            e.printStackTrace();
        } finally {
            try {
                if(writer != null){
                    // Closing the BufferedWriter flushes its buffer into out; without this,
                    // toByteArray below could miss the last entries.
                    writer.close();
                }
                out.close();
            } catch (IOException e) {
                logger.error(e,e);
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
        InputStream in = new ByteArrayInputStream(out.toByteArray());
                       
        return in;
    }

}
