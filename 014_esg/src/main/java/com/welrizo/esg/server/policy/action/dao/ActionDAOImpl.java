/*
 * Converts action objects between the config daemon's generic DynamicParam form and ActionDTO, and
 * lists, fetches, saves and deletes them through getConfigManager() under the config code
 * "000016". Reads go through getDynamicParamActionObject, which turns the flat string parameters
 * and the nested header-modification rows into DTO fields. Writes go the other way:
 * generateActionParams and generateDynamicParams build the parameter map and row list, then
 * setActionDTO calls update or add. Failed responses go either to ErrorCodeHandler with the user
 * context from UserContextToThreadLocalExtractorAdvice or to addMessage. Two further methods read
 * virtual IP addresses and domain-based delivery entries ("000013") from the same manager.
 */
package com.welrizo.esg.server.policy.action.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.action.dto.HeaderModifyDTO;
import com.welrizo.esg.common.policy.action.dto.HeaderModifyType;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Adds no field besides the logger. Every method fetches or sends its data through
 * getConfigManager() on each call, and nothing is cached between calls.
 */
public class ActionDAOImpl extends ConfigDaemonBaseDaoImpl implements
        ActionDAO {

    private Logger logger = Logger.getLogger(ActionDAOImpl.class);

    public ActionDAOImpl() {

    }


    /**
     * convert the dynamic param of an action to action java object
     *
     * @param dynamicParam the source dynamic param of the action
     * @return the target java format action object
     */
    public ActionDTO getDynamicParamActionObject(DynamicParam dynamicParam) {
        boolean used;
        // A new DTO is filled one field at a time. A key absent from the maps gives null for
        // string fields, and whatever ConfigUtil.stringToBoolean returns for null for boolean
        // fields.
        ActionDTO actionObject = new ActionDTO();
        // UID, InUse and ReferredConfig come from the attribute map, while all other settings come
        // from the parameter map. Reading these three from the parameter map would leave them
        // null.
        actionObject.setId(dynamicParam.getAttributes().get("UID"));
        String name = dynamicParam.getParameters().get("Name");
        actionObject.setName(name);
        used = ConfigUtil.stringToBoolean(dynamicParam.getAttributes().get("InUse"));
        actionObject.setUsed(used);
        actionObject.setReference(dynamicParam.getAttributes().get("ReferredConfig"));
        actionObject.setEnableBCC(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableBccTo")));
        actionObject.setBCC(dynamicParam.getParameters().get("BccTo"));
        actionObject.setEnableBasedRoute(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableDeliverRoute")));
        actionObject.setRouteName(dynamicParam.getParameters().get("DeliverRoute"));
        actionObject.setPemOption(dynamicParam.getParameters().get("PEMPortalOptions"));
        boolean enableModifyHeader = ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("HeaderModification"));
        actionObject.setEnableModifyHeader(enableModifyHeader);
        // Each nested dynamic param is one header-modification row, and its settings sit in its
        // own parameter map.
        List<DynamicParam> headerModifes = dynamicParam.getDynamicParams();
        //check in case of null point exception
        if (headerModifes != null && headerModifes.size() != 0) {
            // i counts every nested entry, including those dropped for a null parameter map, so
            // positions follow the response order. With three entries where the second has no map,
            // the DTOs get positions 1 and 3.
            int i = 0;
            for (DynamicParam dy : headerModifes) {
                i++;
                Map<String, String> pars = dy.getParameters();
                if (pars != null) {
                    String type = pars.get("ModificationType");
                    // A missing or unrecognised type string falls back to ADDORREWRITE.
                    // generateDynamicParams maps the same enum values back to these exact strings,
                    // so the two tables must change together.
                    HeaderModifyType hType = HeaderModifyType.ADDORREWRITE;
                    if (type != null) {
                        if (type.equals("add_or_rewrite")) {
                            hType = HeaderModifyType.ADDORREWRITE;
                        } else if (type.equals("remove")) {
                            hType = HeaderModifyType.REMOVE;
                        } else if (type.equals("remove_if_contains")) {
                            hType = HeaderModifyType.REMOVEIFCONTAIN;
                        } else if (type.equals("find_and_replace")) {
                            hType = HeaderModifyType.FINDREPLACE;
                        } else if (type.equals("add_or_append")) {
                            hType = HeaderModifyType.ADDORAPPEND;
                        } else if (type.equals("add_or_prepend")) {
                            hType = HeaderModifyType.ADDORPREPPEND;
                        }
                    }
                    String headerName = pars.get("ModificationTag");
                    String value1 = pars.get("Value1");
                    String value2 = pars.get("Value2");
                    /**
                     * generate the header dtos and initial them
                     */
                    actionObject.getHeaderModifyDTOs().add(new HeaderModifyDTO(hType, value1, value2, headerName, i));
                } else {
                    logger.warn("parameter list should not be null");
                }
            }
        } else {
            logger.info("there is not header modify items");
        }
        // These remaining keys are copied whether or not any header rows were found.
        actionObject.setEnableCopy(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableCopy")));
        actionObject.setCopyTo(dynamicParam.getParameters().get("CopyTo"));
        actionObject.setDelayMessageDeliveryUntil(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("DelayMessageDeliveryUntil")));
        actionObject.setUntilMonday(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UntilMonday")));
        actionObject.setUntilTuesday(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UntilTuesday")));
        actionObject.setUntilWednesday(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UntilWednesday")));
        actionObject.setUntilThursday(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UntilThursday")));
        actionObject.setUntilFriday(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UntilFriday")));
        actionObject.setUntilSaturday(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UntilSaturday")));
        actionObject.setUntilSunday(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UntilSunday")));
        // NumberFormat.getInstance() gives the default-locale format, cast here to DecimalFormat.
        // The pattern "00" pads to two digits, so a stored UntilHour of "9" becomes "09" and "14"
        // stays "14".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("00");
        if (dynamicParam.getParameters().get("UntilHour") != null) {
            // The null check covers a missing key only. A non-numeric or empty value makes
            // Integer.valueOf throw NumberFormatException, which aborts the whole conversion.
            actionObject.setUntilHour(df.format(Integer.valueOf(dynamicParam.getParameters().get("UntilHour"))));
        }
        if (dynamicParam.getParameters().get("UntilMinute") != null) {
            actionObject.setUntilMinute(df.format(Integer.valueOf(dynamicParam.getParameters().get("UntilMinute"))));
        }
        // UseVirtualIP and VirtualIP are set only when present. An absent key leaves the ActionDTO
        // default in place instead of overwriting it with false or null.
        if (dynamicParam.getParameters().get("UseVirtualIP") != null) {
            actionObject.setUseVirtualIP(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("UseVirtualIP")));
        }
        if (dynamicParam.getParameters().get("VirtualIP") != null) {
            actionObject.setVirtualIP(dynamicParam.getParameters().get("VirtualIP"));
        }

        actionObject.setEnableQuarantine(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableQuarantine")));
        actionObject.setQuarantineTo(dynamicParam.getParameters().get("QuarantineTo"));
        actionObject.setEnableNotify(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableNotify")));

        actionObject.setNotifySenderType(dynamicParam.getParameters().get("NotifySenderType"));
        actionObject.setSpecifiedNotifySender(dynamicParam.getParameters().get("SpecifiedNotifySender"));

        actionObject.setEnableNotifySender(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableNotifySender")));
        actionObject.setEnableNotifyRecipient(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableNotifyRecipient")));
        actionObject.setEnableNotifyAdministrator(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableNotifyAdministrator")));
        actionObject.setEnableNotifySpecified(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableNotifySpecified")));
        actionObject.setSpecifiedNotifyRecipients(dynamicParam.getParameters().get("SpecifiedNotifyRecipients"));
        actionObject.setNotifySubject(dynamicParam.getParameters().get("NotifySubject"));
        actionObject.setNotifyContent(dynamicParam.getParameters().get("NotifyContent"));
        actionObject.setNotifyOption(dynamicParam.getParameters().get("NotifyOption"));
        // EnableDelete is copied as a raw string, unlike the other Enable flags, which are
        // converted to booleans. generateActionParams writes it back unchanged.
        actionObject.setEnableDelete(dynamicParam.getParameters().get("EnableDelete"));
        return actionObject;
    }

    /**
     * Both paging helpers delegate to the base class with the same config code that every action
     * call here uses.
     */
    public int getMessageCountPerPage() {
        return getMessageCountPerPage("000016");
    }

    public int getTotalEntry() {
        return getTotalEntry("000016");
    }

    /**
     * Passes null start and end through to getConfig, the same call getActionDTOByName makes to
     * search by name.
     */
    public List<ActionDTO> getActionDTOList() {
        return getActionDTOList(null, null);
    }

    /**
     * get the action object list from configD interface
     *
     * @param start start position of the function
     * @param end   end position of the function
     * @return the action object list will be returned
     */
    public List<ActionDTO> getActionDTOList(Integer start, Integer end) {
        // The list is returned on every path, so the result is never null. It is empty both when
        // the config holds no data and when the response failed. The failure itself is reported
        // only through ErrorCodeHandler.
        List<ActionDTO> list = new ArrayList<ActionDTO>();
        ConfigResponse configResponse = getConfigManager().getConfig("000016", start, end);
        if (configResponse != null && configResponse.isSuccess()) {
            if (configResponse.getConfigParam() == null || configResponse.getConfigParam().getDynamicParams() == null) {
                return list;
            }
            ConfigParam configParam = configResponse.getConfigParam();
            List<DynamicParam> dynamicParams = configParam.getDynamicParams();
            for (DynamicParam dynamicParam : dynamicParams) {
                // The attribute and parameter dumps run only when INFO logging is enabled, so
                // their cost is skipped otherwise.
                if (logger.isInfoEnabled()) {
                    debugAtrributes(dynamicParam);
                    debugParams(dynamicParam);
                }
                list.add(getDynamicParamActionObject(dynamicParam));
            }
        } else {
            // The user context is read statically from UserContextToThreadLocalExtractorAdvice
            // rather than passed in by the caller.
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
        }
        return list;
    }

    /**
     * get the action object from configD interface and the request type is getDynamicConfig
     *
     * @param actionObjectId the action object id value
     * @return the action object will be returned
     */
    public ActionDTO getActionDTO(String actionObjectId) {
        // Looks the action up by its id. Only the first returned dynamic param is converted, and
        // any further ones are ignored.
        ConfigResponse response = getConfigManager().getDynamicConfig(actionObjectId);
        if (response != null && response.isSuccess()) {
            // Null is returned both for a successful but empty response and for a failure. Only
            // the failure case also goes through ErrorCodeHandler.
            if (response.getDynamicParam() == null || response.getDynamicParam().size() == 0) {
                return null;
            }
            List<DynamicParam> dynamicParams = response.getDynamicParam();
            return getDynamicParamActionObject(dynamicParams.get(0));
        } else {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, response);
        }
        return null;
    }

    /**
     * Get action DTO object based on action name
     *
     * @param actionName the action name value
     * @return the action object will be returned
     */
    public ActionDTO getActionDTOByName(String actionName) {
        // When no action has the given name, this empty new DTO is returned instead of null. A
        // null check on the result therefore never detects a miss.
        ActionDTO actionObject = new ActionDTO();
        List<ActionDTO> actionObjectList = getActionDTOList(null, null);
        if (actionObjectList != null) {
            for (ActionDTO ob : actionObjectList) {
                // The first action whose name matches exactly, with case counted, wins, and the
                // loop stops there. Later actions with the same name are never compared.
                if (ob.getName().equals(actionName)) {
                    actionObject = ob;
                    break;
                }
            }
        }

        return actionObject;
    }

    /**
     * get parameter list from DTO
     *
     * @param dto ActionDTO object
     * @return the parameter list
     */
    protected HashMap<String, String> generateActionParams(ActionDTO dto) {
        // A LinkedHashMap keeps insertion order, so the parameters are sent in the order written
        // below even though the declared type is HashMap.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        /**
         * generate param list
         */
        params.put("Name", dto.getName());
        params.put("EnableBccTo", ConfigUtil.booleanToString(dto.isEnableBCC()));
        params.put("BccTo", dto.getBCC());
        params.put("EnableDeliverRoute", ConfigUtil.booleanToString(dto.isEnableBasedRoute()));
        params.put("DeliverRoute", dto.getRouteName());
        params.put("PEMPortalOptions", dto.getPemOption());
        params.put("HeaderModification", ConfigUtil.booleanToString(dto.isEnableModifyHeader()));
        params.put("EnableCopy", ConfigUtil.booleanToString(dto.isEnableCopy()));
        params.put("CopyTo", dto.getCopyTo());
        params.put("DelayMessageDeliveryUntil", ConfigUtil.booleanToString(dto.isDelayMessageDeliveryUntil()));
        params.put("UntilMonday", ConfigUtil.booleanToString(dto.isUntilMonday()));
        params.put("UntilTuesday", ConfigUtil.booleanToString(dto.isUntilTuesday()));
        params.put("UntilWednesday", ConfigUtil.booleanToString(dto.isUntilWednesday()));
        params.put("UntilThursday", ConfigUtil.booleanToString(dto.isUntilThursday()));
        params.put("UntilFriday", ConfigUtil.booleanToString(dto.isUntilFriday()));
        params.put("UntilSaturday", ConfigUtil.booleanToString(dto.isUntilSaturday()));
        params.put("UntilSunday", ConfigUtil.booleanToString(dto.isUntilSunday()));
        // Hour and minute pass through Integer.valueOf, which drops leading zeros: "09" is sent as
        // "9". A null or blank value is sent as "00", and a non-numeric value throws
        // NumberFormatException.
        if (dto.getUntilHour() != null && !dto.getUntilHour().trim().equals("")) {
            params.put("UntilHour", String.valueOf(Integer.valueOf(dto.getUntilHour())));
        } else {
            params.put("UntilHour", "00");
        }
        if (dto.getUntilMinute() != null && !dto.getUntilMinute().trim().equals("")) {
            params.put("UntilMinute", String.valueOf(Integer.valueOf(dto.getUntilMinute())));
        } else {
            params.put("UntilMinute", "00");
        }
        // UseVirtualIP is always written, while VirtualIP is added only when non-null. The other
        // string fields are put even when null.
        params.put("UseVirtualIP", ConfigUtil.booleanToString(dto.isUseVirtualIP()));

        if (dto.getVirtualIP() != null) {
            params.put("VirtualIP", dto.getVirtualIP());
        }

        params.put("EnableQuarantine", ConfigUtil.booleanToString(dto.isEnableQuarantine()));
        params.put("QuarantineTo", dto.getQuarantineTo());
        params.put("EnableNotify", ConfigUtil.booleanToString(dto.isEnableNotify()));

        params.put("NotifySenderType", dto.getNotifySenderType());
        params.put("SpecifiedNotifySender", dto.getSpecifiedNotifySender());

        params.put("EnableNotifySender", ConfigUtil.booleanToString(dto.isEnableNotifySender()));
        params.put("EnableNotifyRecipient", ConfigUtil.booleanToString(dto.isEnableNotifyRecipient()));
        params.put("EnableNotifyAdministrator", ConfigUtil.booleanToString(dto.isEnableNotifyAdministrator()));
        params.put("EnableNotifySpecified", ConfigUtil.booleanToString(dto.isEnableNotifySpecified()));
        params.put("SpecifiedNotifyRecipients", dto.getSpecifiedNotifyRecipients());
        params.put("NotifySubject", dto.getNotifySubject());
        params.put("NotifyContent", dto.getNotifyContent());
        params.put("NotifyOption", dto.getNotifyOption());
        // EnableDelete goes out as the raw string, matching how getDynamicParamActionObject reads
        // it back.
        params.put("EnableDelete", dto.getEnableDelete());
        return params;
    }

    /**
     * generate the DynamicParam object from DTO
     *
     * @param dto ActionDTO object
     * @return the dynamic parameter list
     */
    protected List<DynamicParam> generateDynamicParams(ActionDTO dto) {
        // Rows are built only when header modification is enabled. With the flag off, an empty
        // list is returned even if the DTO still holds header rows.
        List<HeaderModifyDTO> dtos = dto.getHeaderModifyDTOs();
        List<DynamicParam> dynmicPs = new ArrayList<DynamicParam>(10);
        /**
         * generate the dynamic param list
         */
        if (dto.isEnableModifyHeader()) {
            for (HeaderModifyDTO hDto : dtos) {
                DynamicParam dynamicParam = new DynamicParam();
                HashMap<String, String> param = new LinkedHashMap<String, String>();
                HeaderModifyType type = hDto.getType();
                String stype = "";
                // PLEASESELECT is checked before the switch so that such rows are dropped.
                // Otherwise they would fall to the default branch and be saved as add_or_rewrite.
                if (type == HeaderModifyType.PLEASESELECT) {
                    //skip entries whose type was not selected
                    logger.info("skip this type when don't select type");
                    continue;
                }
                switch (type) {
                    case ADDORREWRITE:
                        stype = "add_or_rewrite";
                        break;
                    case REMOVE:
                        stype = "remove";
                        break;
                    case REMOVEIFCONTAIN:
                        stype = "remove_if_contains";
                        break;
                    case ADDORAPPEND:
                        stype = "add_or_append";
                        break;
                    case ADDORPREPPEND:
                        stype = "add_or_prepend";
                        break;
                    case FINDREPLACE:
                        stype = "find_and_replace";
                        break;
                    // Any enum value not listed is written as add_or_rewrite, the same fallback
                    // the reading side uses for unknown strings.
                    default:
                        stype = "add_or_rewrite";
                        break;
                }
                // The row's position is not sent. On reading, positions are rebuilt from list
                // order. Value1 and Value2 take getValue and getReplaceValue.
                param.put("ModificationType", stype);
                param.put("ModificationTag", hDto.getHeaderName());
                param.put("Value1", hDto.getValue());
                param.put("Value2", hDto.getReplaceValue());
                dynamicParam.setParameters(param);
                dynmicPs.add(dynamicParam);
            }
        }
        return dynmicPs;
    }

    /**
     * set DTO to action object list
     *
     * @param dto ActionDTO object
     */
    public ActionDTO setActionDTO(ActionDTO dto) {
        ConfigResponse configResponse = null;
        /**
         * generate param list
         */
        HashMap<String, String> params = generateActionParams(dto);
        /**
         * generate the dynamic param list
         */
        List<DynamicParam> dynmicPs = generateDynamicParams(dto);
        // An existing action is updated by its id, with the flat parameters and rows passed
        // separately. A new one is wrapped in a single DynamicParam tagged Name=ActionObject and
        // added with a null second argument.
        if (!dto.isNew()) {
            /**
             * if isnew false  then call edit function
             */
            configResponse = getConfigManager().updateConfig("000016", dto.getId(), params, dynmicPs);
        } else {
            DynamicParam dynamicParam = new DynamicParam();
            dynamicParam.getAttributes().put("Name", "ActionObject");
            dynamicParam.setParameters(params);
            dynamicParam.setDynamicParams(dynmicPs);
            configResponse = getConfigManager().addConfig("000016", null, dynamicParam);
        }
        // A null response leaves errorCode at 0. That matches none of the codes below, so it
        // produces the generic lable_response_500 message.
        if (configResponse == null || !configResponse.isSuccess()) {
            int errorCode = 0;
            if (configResponse != null) {
                errorCode = configResponse.getErrcode();
            }
            // maxInfo is looked up on every failure but used only as the argument of the reach-max
            // message.
            String maxInfo = PropertiesFactory.getMaxInfo("000016ActionObject");
            if (logger.isInfoEnabled()) {
                logger.info("policy max information is " + maxInfo);
            }
            // check whether cf return esg max error code
            if (errorCode == 21 || errorCode == 261) {
                // Codes 21 and 261 select the reach-max message, 13 the already-exists message and
                // 14 the deleted-by-other-user error. Any other code gets the generic message.
                addMessage("error_action_reach_max_esg", maxInfo);
            } else if (errorCode == 13) {
                addMessage("error_action_exists");
            } else if (errorCode == 14) {
                addMessage("error_current_item_deleted_by_other_user", SeverityType.ERROR);
            } else {
                addMessage("lable_response_500");
            }
        }
        // The DTO is returned exactly as passed in, whether the call succeeded or not. Nothing
        // from the response, such as a new id, is copied into it, so failure shows only through
        // the added messages.
        return dto;
    }

    /**
     * delete the action from configD interface it need to be processed the error code .e.g.14
     *
     * @param dto ActionDTO object
     */
    public void deleteActionDTO(ActionDTO dto) {
        // Only the id is sent. On a null or failed response, ErrorCodeHandler receives that same
        // response, possibly null, together with the thread's user context. No result is returned
        // to the caller.
        ConfigResponse response = getConfigManager().deleteConfig("000016", dto.getId());
        if (response == null || !response.isSuccess()) {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, response);
        }
    }

    @Override
    public List<String> getVirtulIPs(UserContext uc) {
        // Stays null on any failure, so callers get null rather than an empty list. On success the
        // list may still be empty.
        List<String> dtos = null;
        HashMap<String, String> attributes = new HashMap<String, String>();
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        // A raw show request with Type=VirtualIPs is built here instead of going through a config
        // code.
        attributes.put("Action", "show");
        parameters.put("Type", "VirtualIPs");
        ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
        if (response != null && response.isSuccess()) {
            dtos = new ArrayList<String>();
            HashMap<String, String> pars = response.getParameters();
            if (pars != null) {
                // Only the values are collected and the keys are dropped. Their order is the
                // iteration order of the map the response returns.
                Set<String> keys = pars.keySet();
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    dtos.add(pars.get(it.next()));
                }
            }
        } else if (response == null) {
            // A null response and a failed response add different message keys, and only the
            // failed case logs the error code.
            addMessage("error_response_null", "configD have error occur");
            logger.warn("get virtual ip failed and the response is null");
        } else {
            addMessage("error_response_unknow", "configD have error occur");
            logger.warn("get virtual ip failed and the error code is:" + response.getErrcode());
        }

        return dtos;
    }

    @Override
    public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTO(UserContext context) {
        ConfigResponse rs = null;
        // Stays null on failure, matching getVirtulIPs. On success it is an empty or filled list.
        List<DomainBasedDeliveryDTO> allDeliverys = null;
        // Uses config code "000013" instead of the action code. Each dynamic param in the returned
        // config is one delivery entry.
        rs = getConfigManager().getConfig("000013",
                null, null);
        if (rs != null && rs.isSuccess()) {
            allDeliverys = new ArrayList<DomainBasedDeliveryDTO>();
            List<DynamicParam> deliveryList = rs.getDynamicParamInConfigParam();
            if (deliveryList != null) {
                // i + 1 gives each delivery a 1-based position in response order, so the third
                // entry is built with 3.
                for (int i = 0; i < deliveryList.size(); i++) {
                    HashMap<String, String> attributes = deliveryList.get(i).getAttributes();
                    HashMap<String, String> params = deliveryList.get(i).getParameters();
                    String uid = attributes.get("UID");
                    boolean inUse = ConfigUtil.stringToBoolean(attributes.get("InUse"));
                    boolean isDefault = ConfigUtil.stringToBoolean(attributes.get("IsDefault"));
                    String deliverMethod = params.get("DeliverMethod");
                    String type = params.get("Type");
                    boolean delieverTLS = ConfigUtil.stringToBoolean(params.get("DelieverTLS"));
                    boolean deliverAuth = ConfigUtil.stringToBoolean(params.get("DeliverAuth"));
                    String name = params.get("Name");
                    String username = params.get("Username");
                    // If decryption throws, the error is logged and the password stays empty, so
                    // the entry is still added to the list.
                    String password = "";
                    try {
                        password = ConfigSecurityUtil.decryptContentWithKey(params.get("Password"));
                    } catch (Exception e) {
                        logger.error("Decrypt DomainBasedDeliveryDTO password failed!", e);
                    }
                    String domainObject = params.get("DomainObject");
                    String sMTPServer = params.get("SMTPServer");
                    DomainBasedDeliveryDTO domainDelivery = new DomainBasedDeliveryDTO(i + 1, name, domainObject, delieverTLS, deliverAuth, type, uid, sMTPServer, inUse, isDefault, deliverMethod, username, password);
                    // The raw SMTPServer string goes to the constructor. The same string is then
                    // parsed by ConfigUtil.stringToAddrssList and set through setSmtpServer after
                    // construction.
                    domainDelivery.setSmtpServer(ConfigUtil.stringToAddrssList(sMTPServer));
                    allDeliverys.add(domainDelivery);
                }
            }
        } else if (rs == null) {
            addMessage("error_response_null", "ConfigResponse is null");
            logger.warn("get domain based deliveries failed.");
        } else {
            addMessage("error_response_unknow", "configD have error occur");
            logger.warn("get domain based deliveries failed.");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("list domain delivery successful");
        }
        return allDeliverys;
    }

}
