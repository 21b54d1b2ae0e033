/*
 * Maps list-recipient validation entries between ListRcptValidationConfigDTO objects and the
 * dynamic parameters of configuration "000009". All four operations read or change that
 * configuration through the config manager inherited from ConfigDaemonBaseDaoImpl. Reading builds
 * each DTO from a DynamicParam's UID and InUse attributes and its Name, DomainObject, Status and
 * UserDirectory parameters, and adding and updating send those same four parameters from a DTO.
 * Status is written as an entry of the shared recipientStatus array and read back with that array.
 * The selected directories travel as one string written by userDirListToStr and parsed by
 * parseStringToUserDirectoryServers. The delete, add and update methods return null in every case.
 */
package com.welrizo.esg.server.validation.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.Content;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * List recipient validation configure.
 * 
 */
public class ListRcptValidationConfigDAOImpl extends ConfigDaemonBaseDaoImpl implements ListRcptValidationConfigDAO {

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.validation.dao.ListRcptValidationConfigDAO#getListRcptValidationConfigs(com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> getListRcptValidationConfigs(UserContext context) {
        // Stays null unless the read succeeds, so callers see null for a failed read and a list,
        // possibly empty, for a successful one.
        List<ListRcptValidationConfigDTO> listRcptValidationConfigs = null;
        ConfigResponse rs = null;
        rs = getConfigManager().getConfig("000009", null, null);

        if ((rs != null) && (rs.isSuccess())) {
            listRcptValidationConfigs = new ArrayList<ListRcptValidationConfigDTO>();

            List<DynamicParam> listRcptValidationConfig = rs.getDynamicParamInConfigParam();
            // A successful response with no dynamic parameters still returns the empty list
            // created above, and only a debug line records it.
            if ((listRcptValidationConfig != null) && (listRcptValidationConfig.size() > 0)) {
                for (DynamicParam dyna : listRcptValidationConfig) {
                    HashMap<String, String> attributes = dyna.getAttributes();
                    HashMap<String, String> params = dyna.getParameters();
                    // This UID is the same value that update later sends back as the entry key,
                    // taken from the DTO's uid.
                    String uid = attributes.get("UID");
                    
                    String inUse = attributes.get("InUse");
                    // An absent InUse attribute counts as "no". Only a case-insensitive "yes"
                    // marks the entry in use, so "YES" gives true, while "no", "1" or a missing
                    // value gives false.
                    if(inUse == null)
                    {
                        inUse = "no";
                    }
                    
                    String userDirectorys = params.get("UserDirectory");
                    String domainObjects = params.get("DomainObject");
                    // The Status text is converted with the same recipientStatus array that add
                    // and update index into, so reads and writes share one table of words.
                    int status = ConfigUtil.stringToInt(recipientStatus, params.get("Status"));
                    
                    String name = params.get("Name");
                    ListRcptValidationConfigDTO server = new ListRcptValidationConfigDTO(name, uid, inUse.equalsIgnoreCase("yes"));
                    
                    server.setDomainObjectName(domainObjects);
                    server.setStatus(status);
                    // A null or empty UserDirectory parameter yields an empty list from the
                    // parser, never null.
                    server.setSelectedUserDirectory(parseStringToUserDirectoryServers(userDirectorys));
                    
                    listRcptValidationConfigs.add(server);
                }
            } else {
                logger.debug("list recipient validation failed , response error string is : " + rs.getErrmsg());
            }
        } else {
            // rs may be null here. The handler is called either way, and the message below guards
            // against that null.
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            String msg = (rs == null) ? "null" : rs.getErrmsg();
            logger.warn("Fail to get validation recipient, response error string is : " + msg);
        }

        return listRcptValidationConfigs;
    }

    /**
     * parse a string of "name\rtype\n" entries
     * to a user directory list.
     * 
     * @param str: string
     * @return list of user directories
     */
    public List<UserDirectoryDTO> parseStringToUserDirectoryServers(String str) {
        List<UserDirectoryDTO> servers = new ArrayList<UserDirectoryDTO>();
        if (str != null) {
            // Example: "dirA\rLDAP\ndirB\rAD\n" splits on newline into "dirA\rLDAP" and
            // "dirB\rAD", because String.split drops the trailing empty piece. Each piece then
            // splits on carriage return into a name and a type, giving two DTOs. A null or ""
            // input gives an empty list.
            String[] nameAndTypes = str.split("\n");
            if (nameAndTypes != null && nameAndTypes.length > 0) {
                for (String nameAndType : nameAndTypes) {
                    String[] temp = nameAndType.split("\r");
                    // Pieces without exactly one carriage return, such as "dirC", are skipped
                    // silently. The round trip with userDirListToStr holds only while names and
                    // types contain neither separator.
                    if (temp != null && temp.length == 2) {
                        servers.add(new UserDirectoryDTO(temp[0], temp[1]));
                    }
                }
            }
        }
        return servers;
    }

    /**
     * get dynamic param from config.
     * 
     * @param response: response
     * @return dynamic param
     */
    public List<DynamicParam> getDynamicParamInConfigParam(ConfigResponse response) {
        // response must be non-null. Only the first ConfigParam is used, and the method returns
        // null, not an empty list, when the content or the config list is missing or empty.
        Content content = response.getContent();
        if (content == null) {
            return null;
        }

        List<ConfigParam> configs = content.getConfigs();
        if ((configs != null) && (configs.size() > 0)) {
            return configs.get(0).getDynamicParams();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.validation.dao.ListRcptValidationConfigDAO#deleteListRcptValidationConfigById(java.lang.String, com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> deleteListRcptValidationConfigById(String recipientId, UserContext context) {
        // Never assigned, so the method returns null whatever the outcome, and the result shows
        // only in the log and ErrorCodeHandler.
        List<ListRcptValidationConfigDTO> dtos = null;
        ConfigResponse rs = null;
        // recipientId is the entry's UID, as read into the DTO by getListRcptValidationConfigs.
        rs = getConfigManager().deleteConfig("000009", recipientId);

        if (rs != null && rs.isSuccess()) {
            logger.debug("Delete listRcptValidationConfig success!");
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.debug("Delete listRcptValidationConfig fail");
        }

        return dtos;
    }

    /**
     * Index 0 is "enable" and index 1 is "disable". Add and update index this array with the DTO's
     * status, so a status outside 0..1 throws ArrayIndexOutOfBoundsException before any config
     * call is made.
     */
    private static String[] recipientStatus = new String[]{"enable", "disable"};
    
    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.validation.dao.ListRcptValidationConfigDAO#addRcptValidationConfig(com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO, com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> addRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext context) {
        List<ListRcptValidationConfigDTO> dtos = null;
        // A LinkedHashMap keeps the insertion order Name, DomainObject, UserDirectory, Status when
        // the parameters are iterated. Update uses a plain HashMap, whose order is unspecified.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        
        DynamicParam dynamicP = new DynamicParam();
        // This Name attribute is fixed text on the dynamic parameter and is separate from the Name
        // parameter set below from the DTO.
        dynamicP.getAttributes().put("Name", "RecipientValidation");
        
        ConfigUtil.putValueToHashMap(params, "Name", rcptValidationConfigDTO.getName());
        ConfigUtil.putValueToHashMap(params, "DomainObject", rcptValidationConfigDTO.getDomainObjectName());
        ConfigUtil.putValueToHashMap(params, "UserDirectory", userDirListToStr(rcptValidationConfigDTO.getSelectedUserDirectory()));
        ConfigUtil.putValueToHashMap(params, "Status", recipientStatus[rcptValidationConfigDTO.getStatus()]);
        
        dynamicP.setParameters(params);

        ConfigResponse rs = null;
        // The DTO's uid is sent as the key of the new entry.
        rs = getConfigManager().addConfig("000009", rcptValidationConfigDTO.getUid(), dynamicP);

        // ErrorCodeHandler runs only when rs is null. A non-null failure adds a message only for
        // duplicated-configure codes (13 among them) and error code 21, and any other code is
        // just logged.
        if (rs !=null) {
            // Success is decided here by comparing the result string case-insensitively with
            // "success", not by isSuccess as in the other methods.
            if (rs.getResult().equalsIgnoreCase("success")){
                logger.debug("Add recipient validation server success!");
            } else {
                logger.debug("Add recipient validation server fail , response error string is : " + rs.getErrmsg());
                int errorCode = rs.getErrcode();
                
                // The two checks are independent ifs, so a code matching both conditions would add
                // both messages.
                if(ConfigUtil.containInArray(ConfigConstants.ErrorCode_Duplicated_Configure, errorCode)){
                    addMessage("error_rcptvalidation_recipient_exist", null);
                }
                
                if(errorCode == 21){
                    addMessage("error_rcptvalidation_reach_max", "32");
                }
            }
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.debug("Add recipient validation server fail ");
        }

        return dtos;
    }
    
    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.validation.dao.ListRcptValidationConfigDAO#updateRcptValidationConfig(com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO, com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> updateRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext context) {
        List<ListRcptValidationConfigDTO> dtos = null;
        // Unlike add, no DynamicParam or attributes are built. Only the four parameters are sent,
        // keyed by the DTO's uid.
        HashMap<String, String> params = new HashMap<String, String>();

        ConfigUtil.putValueToHashMap(params, "DomainObject", rcptValidationConfigDTO.getDomainObjectName());
        ConfigUtil.putValueToHashMap(params, "Name", rcptValidationConfigDTO.getName());
        // Same recipientStatus lookup as in add, with the same 0..1 range.
        ConfigUtil.putValueToHashMap(params, "Status", recipientStatus[rcptValidationConfigDTO.getStatus()]);
        ConfigUtil.putValueToHashMap(params, "UserDirectory", userDirListToStr(rcptValidationConfigDTO.getSelectedUserDirectory()));
        
        ConfigResponse rs = null;
        rs = getConfigManager().updateConfig("000009", rcptValidationConfigDTO.getUid(), params, null);

        // Any non-success, null included, goes to ErrorCodeHandler here, whereas add calls it only
        // for a null response.
        if (rs != null && rs.isSuccess()) {
            logger.debug("add recipient validation server success ");
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.debug("update recipient validation server fail ");
        }

        return dtos;
    }

    /**
     * Writes each directory as name, carriage return, server type, newline, so [(dirA, LDAP),
     * (dirB, AD)] gives "dirA\rLDAP\ndirB\rAD\n", the format parseStringToUserDirectoryServers
     * reads. A null or empty list gives "", never null.
     */
    private String userDirListToStr(List<UserDirectoryDTO> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (UserDirectoryDTO server : list) {
                builder.append(server.getName() + "\r" + server.getServerType() + "\n");
            }
        }
        return builder.toString();
    }
}
