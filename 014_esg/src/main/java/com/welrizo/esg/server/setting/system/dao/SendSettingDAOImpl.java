/*
 * Converts mail-delivery and enforced-TLS settings between DTOs and the key-value records kept by
 * the configuration manager. Reads turn each DynamicParam's attributes and parameters into DTOs,
 * and writes build a parameter map through the putInfoToMap overloads before calling addConfig or
 * updateConfig. Every list change (move, delete, copy) ends by re-reading the full list, so the
 * caller gets the state after the change. Failures go into the user context or message list
 * through addMessage or ErrorCodeHandler rather than exceptions. Stored passwords are encrypted on
 * write and decrypted on read with ConfigSecurityUtil, and enforced-TLS rules are split across two
 * config ids by direction.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;
import com.welrizo.esg.common.setting.system.dto.UDBasedDeliveryDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each method works on one config id per setting kind: the domain-based methods all share one id,
 * the UD-based methods another, and enforced TLS uses one id per direction; keep these ids
 * identical across read, add, update, move, copy and delete, or the list shown after a change will
 * come from a different record set.
 */
public class SendSettingDAOImpl extends ConfigDaemonBaseDaoImpl implements
        SendSettingDAO {
    @Override
    public List<DomainBasedDeliveryDTO> moveDomainBasedDeliveries(
            String movedItemUid, String direction, String movedToItemUid,
            UserContext context) {
        ConfigResponse response = null;
        // The config manager reorders the item relative to movedToItemUid in the given direction;
        // on success the whole list is re-read so the 1-based indexes match the new order.
        response = getConfigManager().moveConfig("000013",
                movedItemUid, direction, movedToItemUid);
        if ((response != null) && (response.isSuccess())) {
            logger.info("move domain based deliveries success");
            return getDomainBasedDeliveryDTOs(context);
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
            logger.warn("move domain based deliveries fail");
            // Failure returns null rather than an empty list, after the error has been recorded in
            // the context, so callers must treat null as a failed move.
            return null;
        }

    }

    @Override
    public List<UDBasedDeliveryDTO> moveUDBasedDeliveries(String movedItemUid,
            String direction, String movedToItemUid, UserContext context) {
        ConfigResponse response = null;
        // Same flow as the domain-based move but against the UD-based config id, and the refreshed
        // list is built by getUDBasedDeliveryDTOs.
        response = getConfigManager().moveConfig("000009",
                movedItemUid, direction, movedToItemUid);
        if ((response != null) && (response.isSuccess())) {
            logger.info("move domain based deliveries success");
            return getUDBasedDeliveryDTOs(context);
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
            logger.warn("move domain based deliveries fail");
            return null;
        }

    }

    @Override
    public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTOs(
            UserContext context) {
        ConfigResponse rs = null;
        List<DomainBasedDeliveryDTO> allDeliverys = null;
        // Two null arguments fetch every record of this config id, as all full-list reads in this
        // class do.
        rs = getConfigManager().getConfig("000013", null,
                null);
        if ((rs != null) && (rs.isSuccess())) {
            // The list is only created on success, so a null return means the read failed while an
            // empty list means there are no records.
            allDeliverys = new ArrayList<DomainBasedDeliveryDTO>();
            List<DynamicParam> deliveryList = rs.getDynamicParamInConfigParam();

            if (deliveryList != null) {
                // Index i + 1 is the 1-based position in response order, e.g. the third record
                // gets index 3; that index is later sent back as the position argument of
                // addConfig and updateConfig.
                for (int i = 0; i < deliveryList.size(); i++) {

                    HashMap<String, String> attributes = deliveryList.get(i)
                            .getAttributes();
                    HashMap<String, String> params = deliveryList.get(i)
                            .getParameters();

                    String uid = attributes.get("UID");
                    // UID, InUse and IsDefault come from the record attributes, while all other
                    // fields come from its parameters.
                    boolean inUse = ConfigUtil.stringToBoolean(attributes
                            .get("InUse"));
                    boolean isDefault = ConfigUtil.stringToBoolean(attributes
                            .get("IsDefault"));
                    String deliverMethod = params.get("DeliverMethod");
                    String type = params.get("Type");
                    boolean delieverTLS = ConfigUtil.stringToBoolean(params
                            .get("DelieverTLS"));
                    boolean deliverAuth = ConfigUtil.stringToBoolean(params
                            .get("DeliverAuth"));
                    String name = params.get("Name");
                    String username = params.get("Username");
                    String password;
                    // A decryption failure is logged and replaced by an empty password so one bad
                    // record does not abort building the rest of the list.
                    try {
                        password = ConfigSecurityUtil
                                .decryptContentWithKey(params.get("Password"));
                    } catch (Exception e) {
                        password = "";
                        logger
                                .error("Decrypt DomainBasedDeliveryDTO password failed!",
                                        e);
                    }
                    String domainObject = params.get("DomainObject");
                    String sMTPServer = params.get("SMTPServer");
                    // The raw SMTPServer string goes to the constructor and the parsed address
                    // list is set separately below, so the DTO carries both forms.
                    DomainBasedDeliveryDTO domainDelivery = new DomainBasedDeliveryDTO(
                            i + 1, name, domainObject, delieverTLS, deliverAuth,
                            type, uid, sMTPServer, inUse, isDefault,
                            deliverMethod, username, password);
                    domainDelivery.setSmtpServer(ConfigUtil
                            .stringToAddrssList(sMTPServer));
                    // The copy name starts as the stored name of the record.
                    domainDelivery.setCopyName(name);
                    allDeliverys.add(domainDelivery);
                }
            }
        } else {
            // A null response and an unsuccessful response get different message keys so the UI
            // can tell a missing response from a daemon-side error.
            if (rs == null) {
                addMessage("error_response_null", "ConfigResponse is null");
            } else {
                addMessage("error_response_unknow",
                        "configD have error occur");
            }

            logger.warn("get domain based deliveries failed.");

        }

        logger.debug("list domain delivery successful");
        return allDeliverys;
    }

    @Override
    public List<UDBasedDeliveryDTO> getUDBasedDeliveryDTOs(UserContext context) {
        ConfigResponse rs = null;
        List<UDBasedDeliveryDTO> allDeliverys = null;
        // Same mapping as getDomainBasedDeliveryDTOs with one extra parameter, UserDirectory,
        // parsed into a list of directory servers.
        rs = getConfigManager().getConfig("000009", null, null);
        if ((rs != null) && (rs.isSuccess())) {
            allDeliverys = new ArrayList<UDBasedDeliveryDTO>();
            List<DynamicParam> deliveryList = rs.getDynamicParamInConfigParam();

            if (deliveryList != null) {
                for (int i = 0; i < deliveryList.size(); i++) {

                    HashMap<String, String> attributes = deliveryList.get(i)
                            .getAttributes();
                    HashMap<String, String> params = deliveryList.get(i)
                            .getParameters();

                    String uid = attributes.get("UID");
                    boolean inUse = ConfigUtil.stringToBoolean(attributes
                            .get("InUse"));
                    boolean isDefault = ConfigUtil.stringToBoolean(attributes
                            .get("IsDefault"));
                    String deliverMethod = params.get("DeliverMethod");
                    String type = params.get("Type");
                    boolean delieverTLS = ConfigUtil.stringToBoolean(params
                            .get("DelieverTLS"));
                    boolean deliverAuth = ConfigUtil.stringToBoolean(params
                            .get("DeliverAuth"));
                    String name = params.get("Name");
                    String username = params.get("Username");
                    String password;
                    try {
                        password = ConfigSecurityUtil
                                .decryptContentWithKey(params.get("Password"));
                    } catch (Exception e) {
                        password = "";
                        logger
                                .error("Decrypt DomainBasedDeliveryDTO password failed!",
                                        e);
                    }
                    String domainObject = params.get("DomainObject");
                    // The UserDirectory value is the "\n"/"\r" encoded string written by
                    // userDirListToStr.
                    String userDirectorys = params.get("UserDirectory");
                    String sMTPServer = params.get("SMTPServer");
                    UDBasedDeliveryDTO domainDelivery = new UDBasedDeliveryDTO(
                            i + 1, name, domainObject, delieverTLS, deliverAuth,
                            type, uid, sMTPServer, inUse, isDefault,
                            deliverMethod, username, password);
                    domainDelivery.setSmtpServer(ConfigUtil
                            .stringToAddrssList(sMTPServer));
                    // parseStringToUserDirectoryServers never returns null, so the DTO always gets
                    // a list, empty when the parameter is missing.
                    domainDelivery
                            .setSelectedUserDirectory(parseStringToUserDirectoryServers(userDirectorys));
                    domainDelivery.setCopyName(name);
                    allDeliverys.add(domainDelivery);
                }
            }
        } else {
            if (rs == null) {
                addMessage("error_response_null", "ConfigResponse is null");
            } else {
                addMessage("error_response_unknow",
                        "configD have error occur");
            }

            logger.warn("get User Directory based deliveries failed.");

        }

        logger.debug("list domain delivery successful");
        return allDeliverys;
    }

    @Override
    public HashMap<String, List<EnforcedTLSDTO>> deleteEnforceTLSDTOs(
            List<String> uids, String direction, UserContext context) {
        // Only the string "outgoing" (any case) selects the outgoing config; any other value,
        // including null, deletes from the incoming one, whereas move and read compare against
        // "OutgoingDirection".
        String configId = "000055";

        if ("outgoing".equalsIgnoreCase(direction)) {
            configId = "000056";
        }

        if (uids != null) {
            // Deletion is one request per uid in list order; the first failure stops the loop, so
            // earlier deletions stay done and later uids are never tried.
            for (String uid : uids) {
                ConfigResponse rs = null;
                rs = getConfigManager().deleteConfig(configId, uid);
                if ((rs != null) && (rs.isSuccess())) {
                    logger.info("delete enforced TLS success uid = " + uid);
                } else {
                    ErrorCodeHandler.handleConfigErrorCode(context, rs);
                    logger.warn("configD have error occur when delete enforce TLS uid = "
                            + uid);
                    logger.warn("get enforced TLSs fail");
                    break;
                }

            }
        }

        // Both direction lists are re-read whatever happened above, so the caller sees exactly
        // which deletions took effect.
        return getEnforcedTLSDTOs(context);
    }

    // Entries are separated by "\n", name and server type within an entry by "\r".
    public List<UserDirectoryDTO> parseStringToUserDirectoryServers(String str) {
        // Splitting drops trailing empty strings, so a trailing "\n" adds no entry; e.g.
        // "dir1\rtypeA\ndir2\rtypeB\n" yields two DTOs, while an entry like "dir3" or "a\rb\rc"
        // that does not split into exactly two parts is skipped.
        List<UserDirectoryDTO> servers = new ArrayList<UserDirectoryDTO>();
        if (str != null) {
            String[] nameAndTypes = str.split("\n");
            if ((nameAndTypes != null) && (nameAndTypes.length > 0)) {
                for (String nameAndType : nameAndTypes) {
                    String[] temp = nameAndType.split("\r");
                    if ((temp != null) && (temp.length == 2)) {
                        servers.add(new UserDirectoryDTO(temp[0], temp[1]));
                    }
                }
            }
        }
        return servers;
    }

    @Override
    public List<DomainBasedDeliveryDTO> deleteDomainBasedDeliveryDTOs(
            List<String> uids, UserContext context) {

        if (uids != null) {

            // Deletes stop at the first failed uid, leaving earlier deletions in place; a null uid
            // list performs no deletes and just returns the current list.
            for (String uid : uids) {
                ConfigResponse rs = null;
                rs = getConfigManager().deleteConfig("000013",
                        uid);
                if ((rs != null) && (rs.isSuccess())) {
                    logger.info("delete  domain based deliveries success uid = "
                            + uid);
                } else {
                    ErrorCodeHandler.handleConfigErrorCode(context, rs);
                    logger.warn("configD have error occur when delete domain based delivery uid = "
                            + uid);
                    logger.warn("get domain based deliveries fail");
                    break;
                }
            }

        }

        // The list is re-read after the loop, so it reflects partial success as well as full
        // success.
        return getDomainBasedDeliveryDTOs(context);
    }

    @Override
    public List<UDBasedDeliveryDTO> deleteUDBasedDeliveryDTOs(
            List<String> uids, UserContext context) {

        if (uids != null) {

            // Same stop-at-first-failure deletion as for domain-based deliveries, against the
            // UD-based config id.
            for (String uid : uids) {
                ConfigResponse rs = null;
                rs = getConfigManager().deleteConfig("000009", uid);
                if ((rs != null) && (rs.isSuccess())) {
                    logger.info("delete  domain based deliveries success uid = "
                            + uid);
                } else {
                    ErrorCodeHandler.handleConfigErrorCode(context, rs);
                    logger.warn("configD have error occur when delete domain based delivery uid = "
                            + uid);
                    logger.warn("get domain based deliveries fail");
                    break;
                }
            }

        }

        return getUDBasedDeliveryDTOs(context);
    }

    @Override
    public List<UDBasedDeliveryDTO> copyUDBasedDeliveryDTOs(Map uids,
            UserContext context) {

        if (uids != null) {
            // The raw map is iterated as String keys, so keys must be Strings; each value is
            // passed through toString as the third copyConfig argument and must not be null.
            Set<String> keys = uids.keySet();

            // Copies run in the map's iteration order, which depends on the Map implementation the
            // caller passes.
            for (String uid : keys) {
                ConfigResponse rs = null;
                rs = getConfigManager().copyConfig("000009", uid,
                        uids.get(uid).toString());
                if ((rs != null) && (rs.isSuccess())) {
                    logger
                            .info("copy  User Directory based deliveries success uid = "
                                    + uid);
                } else {
                    // A null response adds its message and stops at once, since there is no error
                    // code to inspect.
                    if (rs == null) {
                        addMessage("error_response_null",
                                "ConfigResponse is null");
                        break;
                    }
                    // Error codes listed in ErrorCode_Duplicated_Configure map to the label-exists
                    // message and code 21 to the reach-max message carrying the configured limit;
                    // anything else gets the generic message.
                    if (ConfigUtil.containInArray(
                            ConfigConstants.ErrorCode_Duplicated_Configure, rs
                                    .getErrcode())) {
                        addMessage("error_UDBasedDelivery_label_exists");
                    } else if (rs.getErrcode() == 21) {
                        addMessage("error_UDBasedDelivery_reach_max",
                                getUdBasedDeliveryMax());
                    } else {
                        addMessage("error_response_unknow",
                                "configD have error occur");
                    }

                    logger
                            .error("add domain based delivery failed , response error string is : "
                                    + rs.getErrmsg());
                    // Any failed copy ends the loop, so remaining entries are not copied.
                    break;
                }
            }
        }

        // The refreshed list is returned even after a failure, showing the copies that succeeded.
        return getUDBasedDeliveryDTOs(context);
    }

    private String getDomainBasedDeliveryMax() {
        // The limit text is read from properties under a fixed key and used only as the argument
        // of the reach-max message.
        String maxInfo = PropertiesFactory
                .getMaxInfo("000013Domain");
        logger.info("domain based delivery max information is " + maxInfo);
        return maxInfo;
    }

    private String getUdBasedDeliveryMax() {
        // Same lookup as getDomainBasedDeliveryMax with the key for UD-based routes.
        String maxInfo = PropertiesFactory
                .getMaxInfo("000009UDRoutes");
        logger.info("domain based delivery max information is " + maxInfo);
        return maxInfo;
    }

    @Override
    public List<DomainBasedDeliveryDTO> copyDomainBasedDeliveryDTOs(Map uids,
            UserContext context) {
        if (uids != null) {
            Set<String> keys = uids.keySet();

            for (String uid : keys) {
                ConfigResponse rs = null;
                // Same copy flow as copyUDBasedDeliveryDTOs, using the domain-based config id and
                // domain-specific message keys.
                rs = getConfigManager().copyConfig("000013", uid,
                        uids.get(uid).toString());
                if ((rs != null) && (rs.isSuccess())) {
                    logger
                            .info("copy  User Directory based deliveries success uid = "
                                    + uid);
                } else {
                    if (rs == null) {
                        addMessage("error_response_null",
                                "ConfigResponse is null");
                        break;
                    }
                    if (ConfigUtil.containInArray(
                            ConfigConstants.ErrorCode_Duplicated_Configure, rs
                                    .getErrcode())) {
                        addMessage("error_domainBasedDelivery_label_exists");
                    } else if (rs.getErrcode() == 21) {
                        addMessage("error_domainBasedDelivery_reach_max",
                                getDomainBasedDeliveryMax());
                    } else {
                        addMessage("error_response_unknow",
                                "configD have error occur");
                    }
                    logger
                            .error("add domain based delivery failed , response error string is : "
                                    + rs.getErrmsg());
                    break;

                }
            }
        }

        return getDomainBasedDeliveryDTOs(context);
    }

    @Override
    public void newDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto,
            UserContext context) {
        ConfigResponse rs = null;
        DynamicParam dynamicP = new DynamicParam();
        // Parameters are built by the DomainBasedDeliveryDTO overload of putInfoToMap, which
        // encrypts the password before it is stored.
        HashMap<String, String> params = putInfoToMap(dto);
        dynamicP.setParameters(params);
        dynamicP.getAttributes().put("Name", "Domain");

        // The DTO index is sent as a string position, e.g. index 2 becomes "2".
        rs = getConfigManager().addConfig("000013", dto.getUid(),
                dynamicP, String.valueOf(dto.getIndex()));

        // With a null response there is no error code, so handling is left entirely to
        // ErrorCodeHandler.
        if (rs == null) {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.warn("update domain based delivery fail");
        } else if (!rs.isSuccess()) {
            // Duplicate and limit errors get specific messages as in the copy methods, but other
            // codes go to ErrorCodeHandler instead of the generic message.
            if (ConfigUtil.containInArray(
                    ConfigConstants.ErrorCode_Duplicated_Configure, rs
                            .getErrcode())) {
                addMessage("error_domainBasedDelivery_label_exists");
            } else if (rs.getErrcode() == 21) {
                addMessage("error_domainBasedDelivery_reach_max",
                        getDomainBasedDeliveryMax());
            } else {
                ErrorCodeHandler.handleConfigErrorCode(context, rs);
            }
            logger
                    .error("add domain based delivery failed , response error string is : "
                            + rs.getErrmsg());
        } else {
            logger.info("update domain based delivery success");
        }
    }

    @Override
    public String newDomainBasedDeliveryDTOFromFCWizard(
            DomainBasedDeliveryDTO dto, UserContext context) {

        // Result is an empty string on success and a readable error text otherwise; nothing is
        // written to the context, so the caller must check the returned string.
        String ret = "";
        ConfigResponse rs = null;
        DynamicParam dynamicP = new DynamicParam();
        HashMap<String, String> params = putInfoToMap(dto);
        dynamicP.setParameters(params);
        dynamicP.getAttributes().put("Name", "Domain");

        // Unlike newDomainBasedDeliveryDTO, no position argument is passed here.
        rs = getConfigManager().addConfig("000013", dto.getUid(),
                dynamicP);
        if (rs == null) {
            ret = "configD have connection error occur";
            logger.warn("update domain based delivery fail");
        } else if (!rs.isSuccess()) {
            logger
                    .warn("add domain based delivery failed , response error string is : "
                            + rs.getErrmsg());
            // E.g. error code 5 with message "x" gives "Err code : 5 , Err msg : x".
            ret = "Err code : " + rs.getErrcode() + " , Err msg : "
                    + rs.getErrmsg();
        } else {
            logger.info("update domain based delivery success");
        }

        return ret;
    }

    @Override
    public void newUDBasedDeliveryDTO(UDBasedDeliveryDTO dto,
            UserContext context) {
        ConfigResponse rs = null;
        DynamicParam dynamicP = new DynamicParam();
        // The UDBasedDeliveryDTO overload is chosen here, so the map also carries the encoded
        // UserDirectory value.
        HashMap<String, String> params = putInfoToMap(dto);
        dynamicP.setParameters(params);
        dynamicP.getAttributes().put("Name", "Domain");
        // Same add flow as newDomainBasedDeliveryDTO against the UD-based config id, with
        // UD-specific message keys.
        rs = getConfigManager().addConfig("000009", dto.getUid(),
                dynamicP, String.valueOf(dto.getIndex()));

        if (rs == null) {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.warn("update domain based delivery fail");
        } else if (!rs.isSuccess()) {
            if (ConfigUtil.containInArray(
                    ConfigConstants.ErrorCode_Duplicated_Configure, rs
                            .getErrcode())) {
                addMessage("error_UDBasedDelivery_label_exists");
            } else if (rs.getErrcode() == 21) {
                addMessage("error_UDBasedDelivery_reach_max",
                        getUdBasedDeliveryMax());
            } else {
                ErrorCodeHandler.handleConfigErrorCode(context, rs);
            }
            logger
                    .error("add domain based delivery failed , response error string is : "
                            + rs.getErrmsg());
        } else {
            logger.info("update domain based delivery success");
        }
    }

    @Override
    public void updateDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto,
            UserContext context) {
        ConfigResponse rs = null;
        DynamicParam dynamicP = new DynamicParam();
        HashMap<String, String> params = putInfoToMap(dto);
        dynamicP.getAttributes().put("Name", "Domain");

        // The parameter map is passed straight to updateConfig with a null fourth argument and the
        // DTO index as position.
        rs = getConfigManager().updateConfig("000013",
                dto.getUid(), params, null, String.valueOf(dto.getIndex()));
        if ((rs != null) && (rs.isSuccess())) {
            logger.info("update domain based delivery success");
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.warn("update domain based delivery fail");
        }

    }

    @Override
    public void updateUDBasedDeliveryDTO(UDBasedDeliveryDTO dto,
            UserContext context) {
        ConfigResponse rs = null;
        DynamicParam dynamicP = new DynamicParam();
        HashMap<String, String> params = putInfoToMap(dto);
        dynamicP.getAttributes().put("Name", "Domain");

        // Same update flow as updateDomainBasedDeliveryDTO against the UD-based config id.
        rs = getConfigManager().updateConfig("000009", dto.getUid(),
                params, null, String.valueOf(dto.getIndex()));
        if ((rs != null) && (rs.isSuccess())) {
            logger.info("update domain based delivery success");
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.warn("update domain based delivery fail");
        }

    }

    private HashMap<String, String> putInfoToMap(DomainBasedDeliveryDTO dto) {
        // Keys match those read by getDomainBasedDeliveryDTOs, so a written DTO reads back with
        // the same fields.
        HashMap<String, String> params = new HashMap<String, String>();
        ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
        ConfigUtil.putValueToHashMap(params, "DeliverMethod", dto
                .getDeliveryMethod());
        ConfigUtil.putValueToHashMap(params, "DelieverTLS", ConfigUtil
                .booleanToString(dto.isEnableSSL()));
        ConfigUtil.putValueToHashMap(params, "DeliverAuth", ConfigUtil
                .booleanToString(dto.isEnableESMTP()));
        // Credentials are stored only when ESMTP authentication is enabled; otherwise Username and
        // Password are written as empty strings so earlier values are replaced.
        if (dto.isEnableESMTP()) {
            ConfigUtil.putValueToHashMap(params, "Username", dto.getUserName());

            String password;
            try {
                // An encryption failure is logged and stores an empty password instead of aborting
                // the save.
                password = ConfigSecurityUtil.encryptContentWithKey(dto
                        .getPassword());
            } catch (Exception e) {
                password = "";
                logger.error(
                        "Encrypt DomainBasedDeliveryDTO password failed!", e);
            }
            ConfigUtil.putValueToHashMap(params, "Password", password);
        } else {
            ConfigUtil.putValueToHashMap(params, "Username", "");
            ConfigUtil.putValueToHashMap(params, "Password", "");
        }
        // The default flag is stored as "default" or "customize" in the Type parameter.
        ConfigUtil.putValueToHashMap(params, "Type", (dto
                .isDefaultDelivery() ? "default" : "customize"));
        ConfigUtil
                .putValueToHashMap(params, "DomainObject", dto
                        .getDomainObjectName());
        ConfigUtil.putValueToHashMap(params, "SMTPServer", ConfigUtil
                .addrssListToString(dto.getSmtpServer()));
        // A null or empty server list forces SMTPServer to an empty string, replacing whatever the
        // conversion above stored.
        if ((dto.getSmtpServer() == null)
                || (dto.getSmtpServer().size() == 0)) {
            params.put("SMTPServer", "");
        }
        return params;
    }

    private HashMap<String, String> putInfoToMap(UDBasedDeliveryDTO dto) {
        // A LinkedHashMap keeps parameters in insertion order although the declared type is
        // HashMap.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
        ConfigUtil.putValueToHashMap(params, "DeliverMethod", dto
                .getDeliveryMethod());
        ConfigUtil.putValueToHashMap(params, "DelieverTLS", ConfigUtil
                .booleanToString(dto.isEnableSSL()));
        ConfigUtil.putValueToHashMap(params, "DeliverAuth", ConfigUtil
                .booleanToString(dto.isEnableESMTP()));
        if (dto.isEnableESMTP()) {
            ConfigUtil.putValueToHashMap(params, "Username", dto.getUserName());
            String password;
            try {
                password = ConfigSecurityUtil.encryptContentWithKey(dto
                        .getPassword());
            } catch (Exception e) {
                password = "";
                logger.error("Encrypt UDBasedDeliveryDTO password failed!", e);
            }
            ConfigUtil.putValueToHashMap(params, "Password", password);
        } else {
            ConfigUtil.putValueToHashMap(params, "Username", "");
            ConfigUtil.putValueToHashMap(params, "Password", "");
        }

        ConfigUtil
                .putValueToHashMap(params, "DomainObject", dto
                        .getDomainObjectName());

        // Selected directories are encoded by userDirListToStr and decoded on read by
        // parseStringToUserDirectoryServers.
        ConfigUtil.putValueToHashMap(params, "UserDirectory", userDirListToStr(dto
                .getSelectedUserDirectory()));

        ConfigUtil.putValueToHashMap(params, "SMTPServer", ConfigUtil
                .addrssListToString(dto.getSmtpServer()));
        // As in the domain overload, a null or empty server list stores an empty SMTPServer value.
        if ((dto.getSmtpServer() == null)
                || (dto.getSmtpServer().size() == 0)) {
            params.put("SMTPServer", "");
        }
        return params;
    }

    private String userDirListToStr(List<UserDirectoryDTO> list) {

        // Each entry becomes name + "\r" + type + "\n", e.g. two entries give "a\rx\nb\ry\n"; a
        // null or empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (UserDirectoryDTO server : list) {
                builder.append(server.getName() + "\r"
                        + server.getServerType() + "\n");
            }
        }
        return builder.toString();
    }

    @Override
    public HashMap<String, List<EnforcedTLSDTO>> moveEnforceTLSs(
            String movedItemUid, String moveDirection, String tlsDirection,
            String movedToItemUid, UserContext context) {
        // Here "OutgoingDirection" (any case) selects the outgoing config; any other value moves
        // within the incoming one.
        String configId = "000055";

        if ("OutgoingDirection".equalsIgnoreCase(tlsDirection)) {
            configId = "000056";
        }

        ConfigResponse response = null;
        response = getConfigManager().moveConfig(configId, movedItemUid,
                moveDirection, movedToItemUid);
        if ((response != null) && (response.isSuccess())) {
            logger.info("move TLS success");
            // Success returns both direction lists; failure returns null after recording the
            // error.
            return getEnforcedTLSDTOs(context);
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
            logger.warn("move TLS fail");
            return null;
        }

    }

    private List<EnforcedTLSDTO> getEnforcedTLSDTOsByDirection(String direction) {
        // 0 = incoming, 1 = outgoing
        String configId = "000055";
        // The direction code stored in each DTO is derived from the same test that picks the
        // config id.
        int tlsDirection = 0;
        if ("OutgoingDirection".equalsIgnoreCase(direction)) {
            configId = "000056";
            tlsDirection = 1;
        }

        ConfigResponse rs = null;
        // This helper records no message itself; it returns null on failure and leaves messaging
        // to getEnforcedTLSDTOs.
        rs = getConfigManager().getConfig(configId, null, null);
        if ((rs != null) && (rs.isSuccess())) {
            List<EnforcedTLSDTO> enforceTLSs = new ArrayList<EnforcedTLSDTO>();
            List<DynamicParam> enforceTLSList = rs.getDynamicParamInConfigParam();

            if (enforceTLSList != null) {
                // Index is a separate 1-based counter that always equals i + 1.
                int index = 1;
                for (int i = 0; i < enforceTLSList.size(); i++) {

                    HashMap<String, String> attributes = enforceTLSList.get(i)
                            .getAttributes();
                    HashMap<String, String> params = enforceTLSList.get(i)
                            .getParameters();

                    String uid = attributes.get("UID");
                    String name = params.get("Name");
                    String securityLevel = params.get("SecurityLevel");
                    String encryptionStrength = params
                            .get("EncryptionStrength");
                    String ipOrDomainGroup = params.get("IPOrDomainGroup");
                    String groupName = params.get("GroupName");

                    EnforcedTLSDTO enforceTLS = new EnforcedTLSDTO(index++,
                            name, uid, groupName, tlsDirection,
                            securityLevel, encryptionStrength, ipOrDomainGroup);

                    enforceTLSs.add(enforceTLS);
                }
            }
            return enforceTLSs;
        }

        logger.warn("get enforce TLS failed.");
        return null;
    }

    @Override
    public HashMap<String, List<EnforcedTLSDTO>> getEnforcedTLSDTOs(
            UserContext context) {
        // A LinkedHashMap keeps incoming before outgoing in iteration order.
        LinkedHashMap<String, List<EnforcedTLSDTO>> allEnforceTLSs = new LinkedHashMap<String, List<EnforcedTLSDTO>>();
        List<EnforcedTLSDTO> enforceList = getEnforcedTLSDTOsByDirection("IncomingDirection");
        // If incoming fails, outgoing is not read and an empty map is returned; if only outgoing
        // fails, the map holds just the incoming key, so callers must check which keys are
        // present.
        if (enforceList == null) {
            addMessage("error_response_unknow", "configD have error occur");
            logger.warn("get incoming enforce TLS failed.");
            return allEnforceTLSs;
        }
        allEnforceTLSs.put("IncomingDirection", enforceList);

        enforceList = getEnforcedTLSDTOsByDirection("OutgoingDirection");
        if (enforceList == null) {
            addMessage("error_response_unknow", "configD have error occur");
            logger.warn("get outgoing enforce TLS failed.");
            return allEnforceTLSs;
        }
        allEnforceTLSs.put("OutgoingDirection", enforceList);

        logger.info("get enforce TLS successful.");
        return allEnforceTLSs;
    }

    @Override
    public void newEnforceTLSDTO(EnforcedTLSDTO dto, UserContext context) {
        ConfigResponse rs = null;
        DynamicParam dynamicP = new DynamicParam();
        HashMap<String, String> params = putInfoToMap(dto);
        dynamicP.setParameters(params);

        // Direction 0 writes to the incoming config; any other value writes to the outgoing one.
        if (dto.getTlsDirection() == 0) {
            dynamicP.getAttributes().put("Name",
                    "IncomingDirection");
            rs = getConfigManager().addConfig("000055",
                    dto.getUid(), dynamicP, String.valueOf(dto.getIndex()));
        } else {
            dynamicP.getAttributes().put("Name",
                    "OutgoingDirection");
            rs = getConfigManager().addConfig("000056",
                    dto.getUid(), dynamicP, String.valueOf(dto.getIndex()));
        }

        if (rs == null) {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.warn("update enforce TLS fail.");
        } else if (!rs.isSuccess()) {
            logger.warn("add enforce TLS failed , response error string is : "
                    + rs.getErrmsg());
            // Error code 13 gets the specific duplicate message with ERROR severity and returns
            // early, skipping ErrorCodeHandler.
            if (rs.getErrcode() == 13) {
                context.addMessage("error_duplicate_enforceTLS",
                        SeverityType.ERROR);
                return;
            }
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
        } else {
            logger.info("update enforce TLS success");
        }
    }

    @Override
    public void updateEnforceTLSDTO(EnforcedTLSDTO dto, UserContext context) {
        ConfigResponse rs = null;
        DynamicParam dynamicP = new DynamicParam();
        HashMap<String, String> params = putInfoToMap(dto);

        // The same direction test as newEnforceTLSDTO picks the config id for the update.
        if (dto.getTlsDirection() == 0) {
            dynamicP.getAttributes().put("UID",
                    "IncomingDirection");
            rs = getConfigManager().updateConfig("000055",
                    dto.getUid(), params, null, String.valueOf(dto.getIndex()));
        } else {
            dynamicP.getAttributes().put("UID",
                    "OutgoingDirection");
            rs = getConfigManager().updateConfig("000056",
                    dto.getUid(), params, null, String.valueOf(dto.getIndex()));
        }

        if ((rs != null) && (rs.isSuccess())) {
            logger.info("update enforce TLS success");
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.warn("update enforce TLS fail.");
        }

    }

    private HashMap<String, String> putInfoToMap(EnforcedTLSDTO dto) {
        // This overload changes the passed DTO: for direction 0 it overwrites the DTO's security
        // level with the first entry of Constants.enforceTLSsecurityLevel before writing, so the
        // caller's object changes too.
        HashMap<String, String> params = new HashMap<String, String>();
        ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
        if (dto.getTlsDirection() == 0) {
            dto.setSecurityLevel(Constants.enforceTLSsecurityLevel[0]);
        }
        ConfigUtil.putValueToHashMap(params, "SecurityLevel", dto
                .getSecurityLevel());
        ConfigUtil.putValueToHashMap(params, "EncryptionStrength", dto
                .getEncryptionStrength());
        // The TLS type is stored under IPOrDomainGroup, which the read path passes back as the
        // ipOrDomainGroup constructor argument.
        ConfigUtil.putValueToHashMap(params, "IPOrDomainGroup", dto
                .getTlsType());
        ConfigUtil.putValueToHashMap(params, "GroupName", dto.getGroupName());
        return params;
    }

}
