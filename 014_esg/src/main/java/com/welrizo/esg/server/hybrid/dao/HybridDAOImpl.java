/*
 * Reads and writes the hybrid (HES) configuration by exchanging requests with the config daemon at
 * the current appliance's address. Every public operation builds an Action attribute plus a "type"
 * parameter, sends it through sentHesRequest, and turns a null or failed response into a localized
 * message stored on the DTO, or returned for hesResync. getHybridDTO checks the license first,
 * then loads the registration fields and one delivery route per dynamic parameter, parsing the XML
 * strings embedded in them. updateHybridInfo serializes the same DTOs back into those strings and
 * sends a sync. The phishing paths depend on the injected PhishingRuleDAO and
 * PhishingBlockPageDAO, which must be set before those paths run.
 */
package com.welrizo.esg.server.hybrid.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.hybrid.dto.HybridDNSDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDeliveryRouteDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDomainMxDTO;
import com.welrizo.esg.common.hybrid.dto.HybridEsgSmtpServerAddressDTO;
import com.welrizo.esg.common.hybrid.dto.HybridPolicyDTO;
import com.welrizo.esg.common.hybrid.dto.HybridProtectedDomainDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingItemDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingItemDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.phishing.blockpage.dao.PhishingBlockPageDAO;
import com.welrizo.esg.server.phishing.rule.dao.PhishingRuleDAO;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAOImpl;
import com.welrizo.esg.server.util.XMLUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * The Class HybridDAOImpl from which the Hybrid data can be loaded
 * communicating with ConfigDaemon, also can update the hybrid data changed in
 * the UI to DB
 */
public class HybridDAOImpl extends ConfigDaemonBaseDaoImpl implements
        HybridDAO {

    public Logger           logger                 = Logger
                                                           .getLogger(HybridDAOImpl.class);

    /**
     * Looked up once when the class loads and shared by every call. It is the fallback text
     * whenever the daemon gives no response, or when the code-specific lookup in
     * getHesErrorMessage yields null or an empty string.
     */
    private static String COMMON_HES_ERROR_MESSAGE = WebMailUtil
    .getResourceString("bundle.ResourceMessages",
            "hes_err_message_common");

    /**
     * Injected through the setter below. parseUrlSandboxingPhishingElement reads rules from it to
     * name phishing items, and updateUrlSandboxingPhishing deletes and rewrites all rules through
     * it. Both paths dereference it directly, so it must be set before either runs.
     */
    private PhishingRuleDAO phishingRuleDAO;
    public PhishingRuleDAO getPhishingRuleDAO() {
        return phishingRuleDAO;
    }

    public void setPhishingRuleDAO(PhishingRuleDAO phishingRuleDAO) {
        this.phishingRuleDAO = phishingRuleDAO;
    }

    /**
     * Injected through the setter below. getUrlSandBoxingPhishingBlockPagesString reads every
     * block page from it, and that method runs on each updateHybridInfo call, whatever the action
     * type.
     */
    private PhishingBlockPageDAO phishingBlockPageDAO;

    public PhishingBlockPageDAO getPhishingBlockPageDAO() {
        return phishingBlockPageDAO;
    }

    public void setPhishingBlockPageDAO(PhishingBlockPageDAO phishingBlockPageDAO) {
        this.phishingBlockPageDAO = phishingBlockPageDAO;
    }

    /**
     * Sent request to ConfigDaemon via attributes and parameters
     */
    private ConfigResponse sentHesRequest(HashMap<String, String> attributes,
            Map<String, String> parameters, List<DynamicParam> dynamicParams, byte[] request) {
        // Building a request needs at least one of attributes, parameters or a prebuilt request.
        // For example, hesResync passes only the prebuilt bytes, with both maps null, and still
        // gets past this check.
        if (attributes == null && parameters == null && request == null) {
            logger
                    .warn("attributes and parameters don't allowed null");
            return null;
        }

        // A prebuilt request is sent as given. Otherwise the request is built from the maps, and
        // the overload that also takes dynamic parameters is used only when the list is non-null;
        // updateHybridInfo is the caller that sends routes this way.
        if (request == null) {
            logger.info("request is null, should get new request");
            if(dynamicParams == null) {
                request = ConfigRequestManager
                .getCommonConfigRequest(attributes, parameters);

            }else {
                request = ConfigRequestManager
                .getCommonConfigRequest(attributes, parameters, dynamicParams);
            }
        }

        // The address is resolved on every call, so each request goes to whichever appliance is
        // current at that moment. Without one there is nowhere to send, and null is returned,
        // which every caller maps to the common error message.
        Address currentAddress = CurrentEsgFactory.getCurrentESGAddress();

        if (currentAddress == null) {
            logger.warn("current appliance is null");
            return null;
        }
        
        ConfigResponse response = null;

        // If the request manager produced no bytes, nothing is sent and the method returns null,
        // just as it does on a connection failure.
        if (request != null) {
            try {
                // The port is stored as a string, so it is parsed here. A non-numeric port lands
                // in the NumberFormatException branch and the method returns null. The value
                // 300000 is passed as the timeout argument.
                response = ConfigResponseManager.getConfigResponseForRegister(
                        request, currentAddress.getConfigDIp(), Integer
                                .parseInt(currentAddress.getConfigDPort()),
                        300000);
                logger.info("hes request timeout is 300000");
            } catch (NumberFormatException e) {
                logger.error(e.getMessage(), e);
                logger.error("number transer error");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                logger.error("get reponse error for connection error");
            }
        }

        return response;
    }

    /**
     * Builds the resource key "hes_err_message_" plus the daemon's numeric error code and returns
     * the bundle text for it. For example, errcode 42 looks up "hes_err_message_42". Callers test
     * for a null or empty result and then fall back to COMMON_HES_ERROR_MESSAGE.
     */
    private String getHesErrorMessage(String errCode, String errMsg) {
        String messagePrefix = "hes_err_message_";
        StringBuffer ret = new StringBuffer();

        // The codes listed here all share one message, so they are rewritten to the key
        // "hes_err_message_db_error" before the lookup; any other code keeps its own key.
        if ("69".equals(errCode) || "70".equals(errCode)
                || "71".equals(errCode) || "75".equals(errCode)
                || "77".equals(errCode) || "11".equals(errCode)
                || "-1".equals(errCode)) {
            errCode = "db_error";
        }

        String msg = WebMailUtil.getResourceString("bundle.ResourceMessages",
                messagePrefix + errCode);

        ret.append(msg);
        return ret.toString();
    }

    /**
     * Loads the full hybrid configuration for the UI in two daemon requests: the license status,
     * then the "hes_reg" data. It returns a DTO whose errMsg is "" on success. Registration fields
     * are copied from the plain parameters, and each dynamic parameter becomes one
     * HybridDeliveryRouteDTO. Each route has its protected domains, SMTP and encryption servers,
     * and its URL sandboxing and phishing XML parsed into nested DTOs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public HybridDTO getHybridDTO(UserContext context) {

        // The license DTO becomes the result object, so the enable, expired and encryption flags
        // set by checkHybridLicense are kept in what is returned.
        HybridDTO dto = checkHybridLicense(context);

        logger.info("dto.getEnable() = " + dto.getEnable());
        logger.info("dto.getExpired() = " + dto.getExpired());
        logger.info("dto.getErrMsg() = " + dto.getErrMsg());
        logger.info("dto.isEnableHESEncryption() = " + dto.isEnableHESEncryption());


        // The registration request is sent only when enable is not "no", expired is not "yes", and
        // errMsg is exactly "". Status license_is_expiration sets enable "yes" but expired "yes",
        // so it also stops here, and the UI receives only the license flags.
        if ("no".equals(dto.getEnable()) || "yes".equals(dto.getExpired())
                || !"".equals(dto.getErrMsg())) {
            // have error, the hybrid UI can't be enable
            return dto;
        }

        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

        // Action "show" with type "hes_reg" reads the stored registration. The same
        // attribute/parameter shape is used by the other read calls, with a different type.
        actionattrib.put("Action", "show");
        parameters.put("type", "hes_reg");

        ConfigResponse response = sentHesRequest(actionattrib, parameters,null, null);
        if (response == null) {
            dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
            logger.warn("ConfigDaemon's response obj is null");
        } else if (!response.isSuccess()) {
            String errMsg = getHesErrorMessage(String.valueOf(response
                    .getErrcode()), response.getErrmsg());
            if (errMsg == null || "".equals(errMsg)) {
                dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
            } else
                dto.setErrMsg(errMsg);
            logger.warn(response.getErrcode() + " : " + response.getErrmsg()
                    + ",Request : " + new String(response.getRequestContent()));
        } else {
            // errMsg is cleared before parsing so that callers can treat "" as success. A parse
            // step that fails later does not reset it.
            dto.setErrMsg("");
            ConfigParam config = response.getConfigParam();
            HashMap<String, String> pars = null;
            List<DynamicParam> dynaPars = null;
            logger.info("getHybridDTO config = " + config);
            
            // The daemon's data can arrive either as a ConfigParam or inside the response content.
            // The ConfigParam is preferred, and the content is the fallback; other readers in this
            // class use the same order.
            if (config != null) {
                pars = config.getParameters();
                dynaPars = config.getDynamicParams();
            }else {
                pars = response.getContent()
                .getParameters();
                dynaPars = response.getContent()
                .getDynamicParam();
            }

            logger.info("getHybridDTO dynaPars = " + dynaPars);
            
            // Missing keys become "" so the UI never receives null, except Step, which defaults to
            // "1". For example, a first-time setup with no Step stored starts on step 1.
            if (pars != null) {
                dto.setCountry(pars.get("Country") == null?"":pars.get("Country"));
                dto.setAdminEmailAddress(pars.get("AdminEmail") == null?"":pars.get("AdminEmail"));
                dto.setPhoneNumber(pars.get("PhoneNumber") == null?"":pars.get("PhoneNumber"));
                dto.setFirstRegistration(pars.get("FirstRegistration") == null?"":pars.get("FirstRegistration"));
                dto.setStep(pars.get("Step") == null?"1":pars.get("Step"));
                dto.setSaveHesSuccess(pars.get("SaveHesSuccess") == null?"":pars.get("SaveHesSuccess"));
                dto.setSavePhishingSuccess(pars.get("SavePhishingSuccess") == null?"":pars.get("SavePhishingSuccess"));
                
                
                // The block page XML is stored as one plain parameter shared by all routes; a
                // missing value gives an empty list.
                String blockPageXml = pars.get("BlockPage");
                List<HybridUrlSandboxingPhishingBlockPageDTO> phishingBlockPageDtoList
                = parsePhishingBlockPageDtoList(blockPageXml);
                dto.setPhishingBlockPageDtoList(phishingBlockPageDtoList);                
            }

            List<HybridDeliveryRouteDTO> deliveryRouteList = new ArrayList<HybridDeliveryRouteDTO>();

            // Each dynamic parameter describes one delivery route. The route is added to the list
            // even when its attributes or parameters are null, and then the missing fields keep
            // the DTO's defaults.
            if (dynaPars != null) {
                int size = dynaPars.size();
                DynamicParam dp = null;
                for (int i = 0; i < size; i++) {

                    HybridDeliveryRouteDTO drDto = new HybridDeliveryRouteDTO();

                    dp = dynaPars.get(i);
                    HashMap<String, String> attributes = dp.getAttributes();

                    if (attributes != null) {
                        String name = attributes.get("Name");
                        String uid = attributes.get("UID");
                        // A route without a UID gets one made from the current milliseconds with
                        // the loop index appended. For example, 1000 ms and index 2 give "10002".
                        // Such a value is regenerated on every load, so it does not stay the same
                        // across calls.
                        if (uid == null || "".equals(uid)) {
                            uid = String.valueOf(System.currentTimeMillis()) + i;
                        }
                        drDto.setRouteName(name);
                        drDto.setUid(uid);
                    }
                    HashMap<String, String> ps = dp.getParameters();
                    if (ps != null) {

                        // Missing strings are turned into "" so that getProtectedDomainList and
                        // getSmtpServerList return empty lists instead of handling null.
                        String protectedDomainStr = ps
                                .get("ProtectedDomain");

                        if (null == protectedDomainStr) {
                            protectedDomainStr = "";
                        }

                        drDto.setProtectedDomainList(getProtectedDomainList(protectedDomainStr));

                        String smtpServerStr = ps.get("SmtpServer");

                        if (null == smtpServerStr) {
                            smtpServerStr = "";
                        }

                        drDto
                                .setEsgSmtpServerList(getSmtpServerList(smtpServerStr));

                        // Encryption servers use the same "name:type;" format as SMTP servers, so
                        // they are parsed with the same helper and yield the same DTO type.
                        String encryptionServerStr = ps.get("EncryptionServer");

                        if (null == encryptionServerStr) {
                            encryptionServerStr = "";
                        }

                        drDto
                                .setEsgEncryptionServerList(getSmtpServerList(encryptionServerStr));

                        String urlSandboxing = ps
                                .get("URLSandboxing");
                        if (null == urlSandboxing) {
                            urlSandboxing = "";
                        }


                        // Values of the maskouttext and addresspattern attributes may hold raw
                        // markup characters, so those spans are escaped before the XML is parsed.
                        // Otherwise XMLUtil.toElement would not accept the string, and the route
                        // would get an empty sandboxing DTO.
                        String regExp = "maskouttext=\"((?!\").)*\"";
                        urlSandboxing = escapeSpecialCharactors(urlSandboxing, regExp);
                        regExp = "addresspattern=\"((?!\").)*\"";
                        urlSandboxing = escapeSpecialCharactors(urlSandboxing, regExp);

                        logger.info("urlSandboxing after escape = " + urlSandboxing);

                        HybridUrlSandboxingDTO urlSandboxingDto = parseUrlSandboxingElement(urlSandboxing);


                        drDto.setUrlSandboxing(urlSandboxingDto);

                        // Phishing settings are read from the same parameter map. The user context
                        // is passed on because the parse looks up the stored phishing rules to
                        // name each item.
                        HybridUrlSandboxingPhishingDTO urlSandboxingPhishingDto
                        = parseUrlSandboxingPhishingString(ps, context);

                        drDto.setPhishingDto(urlSandboxingPhishingDto);
                    }

                    deliveryRouteList.add(drDto);
                }
            }

            dto.setDeliveryRouteList(deliveryRouteList);

        }

        return dto;
    }
    /**
     * Parses XML of the form blockpages > blockpage(name attribute, text content) into DTOs; the
     * element names are matched case-insensitively. Null or empty input, unparseable XML or a
     * different root element all give an empty list, and child elements with other names are
     * skipped.
     */
    @SuppressWarnings("unchecked")
    private List<HybridUrlSandboxingPhishingBlockPageDTO> parsePhishingBlockPageDtoList(String blockPageXml) {
        List<HybridUrlSandboxingPhishingBlockPageDTO> ret = new ArrayList<HybridUrlSandboxingPhishingBlockPageDTO>();
        if(blockPageXml != null && blockPageXml.length() > 0) {
            // getBytes() uses the platform default charset, so the parser sees the bytes in that
            // encoding.
            byte[] data = blockPageXml.getBytes();
            Element e = XMLUtil.toElement(data);
            if(e != null) {
                String name = e.getName();
                if("blockpages".equalsIgnoreCase(name)) {
                    Iterator itr = e.getChildren().iterator();
                    while(itr.hasNext()) {
                        Element oneLevelDeep = (Element) itr.next();
                        String oneLevelName = oneLevelDeep.getName();

                        if("blockpage".equalsIgnoreCase(oneLevelName)) {
                            String blockPageName = oneLevelDeep.getAttributeValue("name");
                            // getText() returns the element text with entities already decoded by
                            // the parser. For example, content saved as "&lt;p&gt;" comes back as
                            // "<p>".
                            String blockPageContent = oneLevelDeep.getText();

                            HybridUrlSandboxingPhishingBlockPageDTO item = new HybridUrlSandboxingPhishingBlockPageDTO();
                            item.setName(blockPageName);
                            item.setContent(blockPageContent);
                            ret.add(item);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reads the route's "Phishing" XML, escapes selected attribute values, and hands the result to
     * parseUrlSandboxingPhishingElement. A null map or a missing key ends up as "", and that parse
     * replaces an empty string with a default phishing element.
     */
    private HybridUrlSandboxingPhishingDTO parseUrlSandboxingPhishingString
    (HashMap<String, String> ps, UserContext context) {
        String urlSandboxingPhishing = "";
        if(ps != null) {
            urlSandboxingPhishing = ps
            .get("Phishing");
        }

        if (null == urlSandboxingPhishing) {
            urlSandboxingPhishing = "";
        }

        // The action pattern is not anchored, so it also matches the tail of default_action="...",
        // which means the root element's default action is escaped too.
        String regExp = "action=\"((?!\").)*\"";
        urlSandboxingPhishing = escapeSpecialCharactors(urlSandboxingPhishing, regExp);
        regExp = "addresspattern=\"((?!\").)*\"";
        urlSandboxingPhishing = escapeSpecialCharactors(urlSandboxingPhishing, regExp);

        logger.info("urlSandboxingPhishing after escape = " + urlSandboxingPhishing);

        return parseUrlSandboxingPhishingElement(urlSandboxingPhishing, context);
    }


    /**
     * Escapes &, < and > only inside the attribute spans matched by regExp and leaves the rest of
     * the XML as it is. This lets the string parse even when an attribute value holds raw markup
     * characters. Example: with the maskouttext pattern, maskouttext="a<b&c" becomes
     * maskouttext="a&lt;b&amp;c".
     */
    private String escapeSpecialCharactors(String data, String regExp) {

        StringBuffer urlSandboxingbuf = new StringBuffer();
        Pattern p = Pattern.compile(regExp, Pattern.UNICODE_CASE);
        Matcher m = p.matcher(data);

        // lastIdx marks the end of the previous match. The text between matches is copied
        // unchanged, and only the matched attribute spans are replaced.
        int lastIdx = 0;
        while (m.find()) {
            int startIdx = m.start();
            int endIdx = m.end();
            if (startIdx < endIdx) {
                String tmp = data.substring(startIdx, endIdx);
                // & has to be replaced first. Doing it after < or > would turn the & of &lt; or
                // &gt; into &amp;. The &quot; and &apos; the serializer writes are kept.
                tmp = tmp.replaceAll("&(?!quot;|apos;)", "&amp;");
                tmp = tmp.replaceAll("<", "&lt;");
                tmp = tmp.replaceAll(">", "&gt;");
                urlSandboxingbuf.append(data.substring(lastIdx, startIdx));
                urlSandboxingbuf.append(tmp);
                lastIdx = endIdx;
            }
        }
        // Appends whatever follows the last match, or the whole input when nothing matched, so the
        // output is never shorter than the unmatched text.
        urlSandboxingbuf.append(data.substring(lastIdx));

        return urlSandboxingbuf.toString();
    }
    /**
     * Asks the daemon for "hes_license_status" and maps the Status value to the enable/expired
     * pair: license_is_invalid gives no/yes, license_is_valid gives yes/no, and
     * license_is_expiration gives yes/yes. Any other value, including none, gives no/yes and
     * stores the raw status as errMsg. A failed or missing response also gives no/yes, with a
     * localized message.
     */
    private HybridDTO checkHybridLicense(UserContext context) {

        HybridDTO dto = new HybridDTO();

        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

        actionattrib.put("Action", "show");
        parameters.put("type", "hes_license_status");

        ConfigResponse rs = null;

        rs = sentHesRequest(actionattrib, parameters, null, null);

        if (rs != null && rs.isSuccess()) {

            ConfigParam config = rs.getConfigParam();
            HashMap<String, String> pars = null;
            if (config != null) {
                pars = config.getParameters();
            } else {
                pars = rs.getContent()
                        .getParameters();
            }

            // If the daemon returns no parameters, status stays "" and falls into the last branch,
            // which sets enable "no" and errMsg "". getHybridDTO then stops at its license check.
            String status = "";
            String hesEncryption = "";
            if (pars != null) {
                status = pars.get("Status");
                hesEncryption = pars.get("HESEncryption");
            }
            logger.info("hes_license_status : "
                    + status);
            if ("license_is_invalid".equals(status)) {
                dto.setEnable("no");
                dto.setExpired("yes");
            } else if ("license_is_valid".equals(status)) {
                dto.setEnable("yes");
                dto.setExpired("no");
            } else if ("license_is_expiration".equals(status)) {
                dto.setEnable("yes");
                dto.setExpired("yes");
            } else {
                dto.setEnable("no");
                dto.setExpired("yes");
                dto.setErrMsg(status);
            }

            // Only the exact value "enable" turns on HES encryption. updateHybridInfo later reads
            // this flag to decide whether to send encryption servers.
            if("enable".equals(hesEncryption)) {
                dto.setEnableHESEncryption(true);
            }else {
                dto.setEnableHESEncryption(false);
            }
        } else {
            // Without a successful response the license is treated as disabled and expired, so
            // getHybridDTO returns without sending any further requests.
            dto.setEnable("no");
            dto.setExpired("yes");
            if (rs != null) {
                logger.warn("Err code = " + rs.getErrcode()
                        + " , Err message = " + rs.getErrmsg());
                String errMsg = getHesErrorMessage(String.valueOf(rs
                        .getErrcode()), rs.getErrmsg());
                if (errMsg == null || "".equals(errMsg)) {
                    dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
                } else
                    dto.setErrMsg(errMsg);
            } else {
                dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
            }
        }

        return dto;
    }

    /**
     * Requests "hes_status". When the request succeeds, the daemon replies with a FileID instead
     * of the data. The file is downloaded, read, and parsed by parseHesStatus into the DTO's
     * policy, MX and firewall lists and status flags. With checkDNS set, the request also carries
     * CheckDNS=enable.
     */
    @Override
    public void getHesStatus(HybridDTO dto, boolean checkDNS, UserContext context) {

        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

        actionattrib.put("Action", "show");
        parameters.put("type", "hes_status");
        if(checkDNS) {
            parameters.put("CheckDNS", "enable");
        }

        ConfigResponse response = null;

        response = sentHesRequest(actionattrib, parameters,null, null);

        if (response == null) {
            dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
        } else if (!response.isSuccess()) {
            String errMsg = getHesErrorMessage(String.valueOf(response
                    .getErrcode()), response.getErrmsg());
            if (errMsg == null || "".equals(errMsg)) {
                dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
            } else
                dto.setErrMsg(errMsg);
            logger.warn(response.getErrcode() + " : " + response.getErrmsg()
                    + ",Request : " + new String(response.getRequestContent()));
            logger.warn(" dto.getErrMsg() : " + dto.getErrMsg());
        } else {
            dto.setErrMsg("");
            ConfigParam config = response.getConfigParam();
            HashMap<String, String> pars = null;
            if (config != null) {
                pars = config.getParameters();
            } else {
                pars = response.getContent()
                        .getParameters();
            }

            // Each pass of the loop reads the same key, so transId ends up as the FileID entry.
            // With an empty map the loop does not run and transId stays "", which skips the
            // download.
            String transId = "";
            String hesStatusFilePath = "";
            String hesStatusContent = "";
            if (pars != null) {
                int size = pars.size();
                for (int i = 0; i < size; i++) {
                    transId = pars.get("FileID");
                }
            }
            // The status file is fetched only when an id was returned. A daemon success without an
            // id leaves the DTO's lists as they were and errMsg "".
            if (!"".equals(transId)) {
                try {
                    hesStatusFilePath = getHesStatusFilePath(dto, transId);
                    logger.info("hesStatusFilePath = " + hesStatusFilePath);
                    hesStatusContent = WebMailUtil
                            .getFileContent(hesStatusFilePath);
                    logger.info("hes_status_file_content : "
                            + hesStatusContent);
                    parseHesStatus(dto, hesStatusContent);
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                    dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
                    logger.error(ex.getMessage() + " , " + hesStatusContent);
                }
            }
        }

    }

    /**
     * Downloads the HES status file by its file id and returns the local path.
     *
     * @throws Exception if the file could not be downloaded
     */
    private String getHesStatusFilePath(HybridDTO dto, String transId) throws Exception {

        // The inherited file manager fetches the daemon-side file by id and returns a local path.
        // A null path is turned into an exception so that getHesStatus's catch handles it the same
        // way as a failed read.
        String filePath = getFileManager().downloadFile(
                transId);

        if (filePath == null) {
            throw new Exception("getHesStatusFilePath() : filePath == null");
        }

        return filePath;

    }

    /**
     * Asks the daemon to check the DNS setup of one protected domain with its alias and associated
     * ("pivot") domain. The outcome is reported only through dnsDto's errMsg: "" when the check
     * passed, otherwise a code-specific or common message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void checkHybridDns(HybridDNSDTO dnsDto) {
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

        actionattrib.put("Action", "show");
        parameters.put("type", "check_hes_dns");
        parameters.put("domain", dnsDto.getProtectedDomain());
        parameters.put("alias", dnsDto.getProtectedDomainAlias());
        parameters.put("pivot", dnsDto.getAssociatedDomain());

        ConfigResponse response = null;

        response = sentHesRequest(actionattrib, parameters, null, null);

        if (response == null) {
            dnsDto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
        } else if (!response.isSuccess()) {
            String errMsg = getHesErrorMessage(String.valueOf(response
                    .getErrcode()), response.getErrmsg());
            if (errMsg == null || "".equals(errMsg)) {
                dnsDto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
            } else
                dnsDto.setErrMsg(errMsg);
            logger.warn(response.getErrcode() + " : " + response.getErrmsg()
                    + ",Request : " + new String(response.getRequestContent()));
        } else {
            dnsDto.setErrMsg("");
        }
    }

    /**
     * Asks the daemon for the MX records of one domain and parses the "result" string, which has
     * entries separated by ";", each "priority host". For example, "10 mx1.example.com;20
     * mx2.example.com" gives two DTOs with priorities 10 and 20. On failure the list is empty and
     * dnsDto's errMsg is set; on success errMsg is left as it was.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<HybridDomainMxDTO> getHybridMxRecordsByDomain(HybridDNSDTO dnsDto) {

        List<HybridDomainMxDTO> ret = new ArrayList<HybridDomainMxDTO>();

        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

        actionattrib.put("Action", "show");
        parameters.put("type", "check_mx_record");
        parameters.put("domain", dnsDto.getProtectedDomain());

        ConfigResponse response = null;

        response = sentHesRequest(actionattrib, parameters, null, null);

        if (response == null) {
            dnsDto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
        } else if (!response.isSuccess()) {
            String errMsg = getHesErrorMessage(String.valueOf(response
                    .getErrcode()), response.getErrmsg());
            if (errMsg == null || "".equals(errMsg)) {
                dnsDto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
            } else
                dnsDto.setErrMsg(errMsg);
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            logger.warn("errMsg = " + errMsg);
        } else {

            // This reader takes the parameters from the response content directly and does not
            // check getConfigParam first.
            HashMap<String, String> pars = response.getContent()
            .getParameters();

            if(pars != null) {
                String mxResult = pars.get("result");

                if(mxResult != null && mxResult.length() > 0) {
                    String[] mx = mxResult.split(";");
                    int size = mx.length;
                    for(int i=0; i<size; i++) {
                        String mxLine = mx[i];
                        logger.info(" mx line : " + mxLine);

                        // An entry is kept only if splitting on single spaces gives exactly two
                        // parts and the first is an integer. For example, "10  mx1.example.com"
                        // with two spaces splits into three parts, and that entry is logged and
                        // skipped.
                        String[] mxInfo = mxLine.split(" ");

                        HybridDomainMxDTO dto = new HybridDomainMxDTO();
                        int mxInfoSize = mxInfo.length;

                        if(mxInfoSize != 2) {
                            logger.warn("check_mx_record error; return mx string not normal :"
                                    + mxLine);
                        }else {
                            String mxPriority  = mxInfo[0];
                            String mxRecord = mxInfo[1];
                            if(WebMailUtil.isInteger(mxPriority)) {
                                dto.setMxPriority(Integer.parseInt(mxPriority));
                                dto.setMxRecord(mxRecord);
                                ret.add(dto);
                            }else {
                                logger.warn("check_mx_record error; return mx string not normal priority not integer :"
                                        + mxLine);
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Turns the route's phishing XML into a two-level item tree. The first parent item is built
     * from the root's default_action and blockpage. Each peruser_policy becomes a parent when
     * every ";" part of its address_pattern passes WebMailUtil.isValidDomain, and a child
     * otherwise. Parents with the same rule name are merged into one. Children are then attached
     * under the parents whose domains their addresses belong to.
     */
    private HybridUrlSandboxingPhishingDTO parseUrlSandboxingPhishingElement(String urlSandboxingPhishing, UserContext context) {
        HybridUrlSandboxingPhishingDTO ret
            = new HybridUrlSandboxingPhishingDTO();

        // An empty string would not parse, so it is replaced with a root that uses default action
        // "phishingheader", which still yields the default parent item.
        if (urlSandboxingPhishing == null || urlSandboxingPhishing.trim().length() == 0) {
            urlSandboxingPhishing = "<phishing default_action=\"phishingheader\" />";
        }

        byte[] data = urlSandboxingPhishing.getBytes();

        // parse phishing
        Element e = XMLUtil.toElement(data);

        if (e != null) {
            String name = e.getName();
            if ("phishing".equalsIgnoreCase(name)) {


                // The default item is added even when the root has no default_action. In that case
                // only the parent-domain flag is set, and getDefaultPhishingPrefix will not treat
                // it as the default.
                HybridUrlSandboxingPhishingItemDTO defaultItem
                    = new HybridUrlSandboxingPhishingItemDTO();

                defaultItem.setParentDomain(true);

                String defaultAction = e.getAttributeValue("default_action");

                if(defaultAction != null && !"".equals(defaultAction.trim())) {
                    defaultItem.setDefaultPhishing(true);
                    defaultItem.setAction(defaultAction);
                    defaultItem.setBlockpage(e.getAttributeValue("blockpage"));
                }

                ret.getpItemList().add(defaultItem);

                List<HybridUrlSandboxingPhishingItemDTO> allCItemList
                    = new ArrayList<HybridUrlSandboxingPhishingItemDTO>();

                // The stored rules are read once for this element and used both to name items and
                // to map child addresses to rule domains. getHybridDTO calls this method once per
                // route, so the rules are read once per route.
                List<HybridUrlSandboxingPhishingRuleDTO> ruleDtoList
                = phishingRuleDAO.getPhishingRules(context);


                Iterator itr = e.getChildren().iterator();
                while (itr.hasNext()) {
                    Element oneLevelDeep = (Element) itr.next();
                    String oneLevelName = oneLevelDeep.getName();
                    if ("peruser_policy".equalsIgnoreCase(oneLevelName)) {

                        String addressPattern = oneLevelDeep.getAttributeValue("address_pattern");
                        String action = oneLevelDeep.getAttributeValue("action");
                        String blockpage = oneLevelDeep.getAttributeValue("blockpage");

                        HybridUrlSandboxingPhishingItemDTO item = new HybridUrlSandboxingPhishingItemDTO();
                        item.setAction(action);

                        item.setParentDomain(true);
                        item.setDomainString(addressPattern);
                        item.setBlockpage(blockpage);

                        String[] apArr = addressPattern.split(";");

                        List<String> dList = new ArrayList<String>();
                        for(int i=0; i<apArr.length; i++) {
                            String domain = apArr[i];
                            dList.add(domain);
                            if(! WebMailUtil.isValidDomain(domain)) {
                                item.setParentDomain(false);
                            }
                        }

                        // The rule name has to be set before the merge below, because merging
                        // groups parent items by rule name.
                        addRuleNameOrDescToPhishingItem(ruleDtoList, item);

                        if(item.isParentDomain()) {

                            boolean inSameRule = false;

                            List<HybridUrlSandboxingPhishingItemDTO> pList
                            = ret.getpItemList();

                            int pSize = pList.size();
                            for(int pi = 0; pi < pSize; pi++) {
                                HybridUrlSandboxingPhishingItemDTO p
                                = pList.get(pi);

                                // Rule names are compared case-insensitively. For example, parents
                                // "a.com" and "b.com" that both belong to rule R become one item
                                // with domainString "a.com;b.com". The merged item keeps the first
                                // item's action and blockpage.
                                if(p.getRuleName().equalsIgnoreCase(item.getRuleName())) {
                                    p.setDomainString(p.getDomainString() + ";" + item.getDomainString());
                                    inSameRule = true;
                                    break;
                                }
                            }
                            if(!inSameRule) {
                                ret.getpItemList().add(item);
                            }
                        }else {
                            allCItemList.add(item);
                        }
                    }
                }

                // Children are attached only after all parents exist, so a child that appears
                // before its parent in the XML is still placed.
                addCItemListToPItem(ret.getpItemList(), allCItemList, ruleDtoList);
            }
        }

        return ret;
    }
    /**
     * Gives the item the id, name and description of a stored rule whose domainName has a ";" part
     * equal to the item's whole domainString, ignoring case. For example, rule domainName
     * "a.com;b.com" matches the item "b.com". Every rule is checked, so when several match, the
     * last one in the list is the one kept.
     */
    private void addRuleNameOrDescToPhishingItem(
        List<HybridUrlSandboxingPhishingRuleDTO> ruleDtoList, HybridUrlSandboxingPhishingItemDTO item) {


        if(ruleDtoList != null && item != null) {
            int size = ruleDtoList.size();
            for(int i=0; i<size; i++) {
                HybridUrlSandboxingPhishingRuleDTO ruleDto = ruleDtoList.get(i);
                String domainName = ruleDto.getDomainName();
                if (domainName == null) {
                    domainName = "";
                }

                String[] domainNameArr = domainName.split(";");
                int len = domainNameArr.length;
                for(int j=0; j<len; j++) {
                    String domain = domainNameArr[j];
                    if(item.getDomainString().equalsIgnoreCase(domain)) {
                        item.setRuleId(ruleDto.getId());
                        item.setRuleName(ruleDto.getRuleName());
                        item.setRuleDesc(ruleDto.getDescription());
                    }
                }
            }
        }
        return;

    }


    private void addCItemListToPItem(
        List<HybridUrlSandboxingPhishingItemDTO> pItemList,
        List<HybridUrlSandboxingPhishingItemDTO> allCItemList,
        List<HybridUrlSandboxingPhishingRuleDTO> ruleDtoList) {

        int pSize = pItemList.size();
        for(int i=0; i<pSize; i++) {
            HybridUrlSandboxingPhishingItemDTO pItem = pItemList.get(i);
            int allCItemListSize = allCItemList.size();
            for(int j=0; j<allCItemListSize; j++) {
                HybridUrlSandboxingPhishingItemDTO cItem = allCItemList.get(j);
                if(cDomainListIncludePDomainList(cItem.getDomainString(), pItem.getDomainString())) {


                    String exceptionRuleDomain = getExceptionRuleDomainByEmail(ruleDtoList, cItem.getDomainString());

                    // This changes the child object itself, so later parents in the outer loop see
                    // the rule's domain string, not the original address. When no rule contains
                    // the address the string becomes "", and ifExceptionRuleExistInCItemList never
                    // reports "" as a duplicate.
                    cItem.setDomainString(exceptionRuleDomain);

                    if(!ifExceptionRuleExistInCItemList(pItem.getcItemList(), exceptionRuleDomain)) {
                        pItem.getcItemList().add(cItem);
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null list or a null or blank domain string, so children with such
     * strings are added without a duplicate check. Otherwise it compares domain strings
     * case-insensitively.
     */
    private boolean ifExceptionRuleExistInCItemList(
        List<HybridUrlSandboxingPhishingItemDTO> cItemList, String domainString) {
        boolean ret = false;

        if(cItemList == null || domainString == null || "".equals(domainString.trim()))
            return ret;

        int size  = cItemList.size();
        for(int i=0; i<size; i++) {
            HybridUrlSandboxingPhishingItemDTO item = cItemList.get(i);
            if(item.getDomainString().equalsIgnoreCase(domainString)) {
                ret = true;
                return ret;
            }
        }
        return ret;
    }

    private String getExceptionRuleDomainByEmail(
        List<HybridUrlSandboxingPhishingRuleDTO> ruleDtoList,String email) {

        StringBuffer ret = new StringBuffer();


        if(ruleDtoList != null) {
            int size = ruleDtoList.size();
            for(int i=0; i<size; i++) {
                HybridUrlSandboxingPhishingRuleDTO dto = ruleDtoList.get(i);
                if(dto.getDomainName().indexOf(email) != -1) {
                    ret.append(dto.getDomainName());
                    break;
                }
            }
        }
        return ret.toString();
    }

    /**
     *
     * @param cDomainStr email list
     * @param pDomainStr domain list
     * @return if email list include domain list
     */
    private boolean cDomainListIncludePDomainList(String cDomainStr, String pDomainStr) {
        boolean ret = false;

        String[] cDomainArr = cDomainStr.split(";");
        String[] pDomainArr = pDomainStr.split(";");

        int pSize = pDomainArr.length;
        for(int i=0; i<pSize; i++) {
            String pDomain = pDomainArr[i];
            int cSize = cDomainArr.length;
            for(int j=0; j<cSize; j++) {
                String cDomain = cDomainArr[j];
                if(cDomain.indexOf("@" + pDomain) > -1) {
                    ret = true;
                    return ret;
                }
            }
        }
        return ret;
    }


    /**
     * Parses the endpointprotection XML into a DTO. The wrapinsigned attribute sets one flag. Each
     * epppolicy child becomes an item whose yes/no attributes map to booleans, where anything
     * other than "yes" (ignoring case) is false. Whitelist children are joined into one
     * comma-separated string on the first global item. Empty input, unparseable XML or another
     * root name gives a fresh DTO.
     */
    private HybridUrlSandboxingDTO parseUrlSandboxingElement(String urlSandboxing) {
        HybridUrlSandboxingDTO ret = new HybridUrlSandboxingDTO();

        if(urlSandboxing != null && urlSandboxing.length() > 0) {
            byte[] data = urlSandboxing.getBytes();

            //parse URL sandboxing
            Element e = XMLUtil.toElement(data);

            if(e != null) {
                String name = e.getName();

                String wrapInsigned = e.getAttributeValue("wrapinsigned");

                if ("endpointprotection".equalsIgnoreCase(name)) {
                    if ("yes".equalsIgnoreCase(wrapInsigned)) {
                        ret.setWrapInsigned(true);
                    }else {
                        ret.setWrapInsigned(false);
                    }

                    StringBuffer whiteListBuf = new StringBuffer();
                    Iterator itr = e.getChildren().iterator();
                    while (itr.hasNext()) {
                        Element oneLevelDeep = (Element) itr.next();
                        String oneLevelName = oneLevelDeep.getName();
                        if ("epppolicy".equalsIgnoreCase(oneLevelName)) {
                            String addressPattern = oneLevelDeep.getAttributeValue("addresspattern");
                            String wrapUrls = oneLevelDeep.getAttributeValue("wrapurls");
                            String allowUnclassifiedUrls = oneLevelDeep.getAttributeValue("allowunclassifiedurls");
                            String allowUnSupportedProtocols = oneLevelDeep.getAttributeValue("allowunsupportedprotocols");
                            String allowUnclassifiedSourceLinks = oneLevelDeep.getAttributeValue("allowunclassifiedsourcelinks");
                            String maskOutText = oneLevelDeep.getAttributeValue("maskouttext");

                            HybridUrlSandboxingItemDTO usbDto = new HybridUrlSandboxingItemDTO();

                            usbDto.setAddressPattern(addressPattern);
                            usbDto.setMaskOutText(maskOutText);

                            if ("yes".equalsIgnoreCase(wrapUrls)) {
                                usbDto.setWrapUrls(true);
                            }else {
                                usbDto.setWrapUrls(false);
                            }

                            if("yes".equalsIgnoreCase(allowUnclassifiedUrls)) {
                                usbDto.setAllowUnclassifiedUrls(true);
                            }else {
                                usbDto.setAllowUnclassifiedUrls(false);
                            }

                            if("yes".equalsIgnoreCase(allowUnSupportedProtocols)) {
                                usbDto.setAllowUnSupportedProtocol(true);
                            }else {
                                usbDto.setAllowUnSupportedProtocol(false);
                            }

                            if("yes".equalsIgnoreCase(allowUnclassifiedSourceLinks)) {
                                usbDto.setAllowUnclassifiedSourcelinks(true);
                            }else {
                                usbDto.setAllowUnclassifiedSourcelinks(false);
                            }

                            // An empty addresspattern marks the global policy. Only slot 0 of the
                            // global list is used, so when several global epppolicy elements
                            // appear, the last one wins. A missing attribute is null rather than
                            // "", so that item goes to the per-address list.
                            if ("".equals(addressPattern)) {
                                List<HybridUrlSandboxingItemDTO> list = ret.getGlobalUrlSandboxingItemList();
                                if (list.size() == 0) {
                                    list.add(usbDto);
                                } else {
                                    list.set(0, usbDto);
                                }
                            } else {
                                ret.getUrlSandboxingItemList().add(usbDto);
                            }
                        }
                        else if ("whitelist".equalsIgnoreCase(oneLevelName)) {
                            // Texts are trimmed, and empty whitelist elements are skipped. For
                            // example, elements "a.com", "" and "b.com" build "a.com,b.com,", and
                            // the trailing comma is cut below.
                            if (!"".equals(oneLevelDeep.getTextTrim())) {
                                whiteListBuf.append(oneLevelDeep.getTextTrim());
                                whiteListBuf.append(",");
                            }
                        }
                    }

                    // When no non-empty whitelist entry exists, the global item gets
                    // Constants.HYBRID_URL_SANDBOXING_WHITE_LIST. getUrlSandBoxingString writes
                    // that value back as an empty whitelist element.
                    String whiteListStr = Constants.HYBRID_URL_SANDBOXING_WHITE_LIST;
                    if(whiteListBuf.length() > 0) {
                        whiteListStr = whiteListBuf.toString();
                        whiteListStr = whiteListStr.substring(0, whiteListStr.length() - 1);
                    }

                    HybridUrlSandboxingItemDTO gusbDto = ret.getGlobalUrlSandboxingItemList().get(0);
                    if(gusbDto != null) {
                        gusbDto.setWhiteList(whiteListStr);
                    }
                }
            }
        }

        return ret;
    }


    /**
     * Reduces one policy element of the status file to four checks and their AND. policypushed
     * must be "1", the out-of-sync relay value must be "0", every domain child must have status
     * "checked", and at least one inbound child must be "checked". Each domain child becomes a
     * HybridDNSDTO, stamped afterwards with the policy name, the pivot domain and the inbound
     * result.
     */
    @SuppressWarnings("unchecked")
    private HybridPolicyDTO parsePolicyElement(Element policyEle) {

        HybridPolicyDTO ret = new HybridPolicyDTO();

        boolean hesStatusOK = true;// if all the check are ok
        boolean policiesPushedStatus = true;
        boolean outOfSyncPolicyRelaysStatus = true;
        boolean domainCheckedStatus = true;
        boolean oneInboundStatusCheckedStatus = false;

        String associatedDomain = "";
        String policyName = "";


        Attribute ppAttr = policyEle.getAttribute("policypushed");
        policiesPushedStatus = getPoliciesPushedStatus(ppAttr);

        Attribute pnAttr = policyEle.getAttribute("name");
        if(pnAttr != null) {
            policyName = pnAttr.getValue();
        }


        // getContent() also returns text and other nodes, so only Element entries are examined.
        // When an element name repeats, as with out-of-sync-policy-relays or pivotdomain, the last
        // one wins.
        List policyChildren = policyEle.getContent();

        int policySize = policyChildren.size();

        for (int i = 0; i < policySize; i++) {
            Object policyObj = policyChildren.get(i);
            if (policyObj != null && policyObj instanceof Element) {
                Element ele = (Element) policyObj;
                String eName = ele.getName();
                if ("out-of-sync-policy-relays"
                        .equalsIgnoreCase(eName)) {
                    outOfSyncPolicyRelaysStatus = getOutOfSyncPolicyRelaysStatus(ele);
                } else if ("domain".equalsIgnoreCase(eName)) {

                    HybridDNSDTO dnsDto = getHybridDNSDTO(ele);

                    // A domain child without a status attribute has a null checked status, and
                    // that also counts as unchecked.
                    if (!"checked".equalsIgnoreCase(dnsDto
                            .getCheckedStatus())) {
                        domainCheckedStatus = false;
                    }
                    ret.getDnsList().add(dnsDto);
                } else if ("pivotdomain".equalsIgnoreCase(eName)) {
                    associatedDomain = getProtectedDomainAlias(ele);
                } else if ("inbound".equalsIgnoreCase(eName)) {
                    if (getInboundStatus(ele)) {
                        oneInboundStatusCheckedStatus = true;
                    }
                }
            }
        }

        // The pivot domain and inbound result are applied only after the loop, so a pivotdomain or
        // inbound element that comes after the domain elements still reaches every DNS entry.
        List<HybridDNSDTO> dnsDtoList = ret.getDnsList();
        int size = dnsDtoList.size();
        for(int i=0; i<size; i++) {
            HybridDNSDTO dnsDto = dnsDtoList.get(i);
            dnsDto.setAssociatedDomain(associatedDomain);
            dnsDto.setPolicyName(policyName);
            dnsDto.setOneInboundStatusCheckedStatus(oneInboundStatusCheckedStatus);
        }

        ret.setPoliciesPushedStatus(policiesPushedStatus);
        ret.setOutOfSyncPolicyRelaysStatus(outOfSyncPolicyRelaysStatus);
        ret.setDomainCheckedStatus(domainCheckedStatus);
        ret.setOneInboundStatusCheckedStatus(oneInboundStatusCheckedStatus);

        hesStatusOK = (policiesPushedStatus
                && outOfSyncPolicyRelaysStatus && domainCheckedStatus && oneInboundStatusCheckedStatus);


        ret.setHesStatusOK(hesStatusOK);
        ret.setPolicyName(policyName);

        return ret;

    }

    /**
     * Parses the status file XML, whose root element is "state". network-inbound and cluster-mx
     * texts go to the firewall and MX lists, and each policy element goes through
     * parsePolicyElement. The per-policy flags are then ANDed into the DTO, and errMsg is set from
     * the result. Returns the combined status. If the content does not parse, reading the root
     * name throws, and getHesStatus's catch turns that into the common message.
     */
    @SuppressWarnings("unchecked")
    private boolean parseHesStatus(HybridDTO dto, String hesStatusContent) {

        boolean hesStatusOK = true;// if all the check are ok
        boolean policiesPushedStatus = true;
        boolean outOfSyncPolicyRelaysStatus = true;
        boolean domainCheckedStatus = true;
        boolean oneInboundStatusCheckedStatus = false;

        // The lists are cleared first so that repeated status checks on the same DTO do not pile
        // up entries.
        dto.getPolicyList().clear();
        dto.getMxList().clear();
        dto.getFirewallList().clear();

        if (hesStatusContent != null && hesStatusContent.length() > 0) {
            byte[] data = hesStatusContent.getBytes();
            Element e = XMLUtil.toElement(data);

            String stateName = e.getName();

            if ("state".equalsIgnoreCase(stateName)) {
                List list = e.getContent();
                int size = list.size();

                for (int i = 0; i < size; i++) {

                    Object obj = list.get(i);
                    if (obj != null && obj instanceof Element) {

                        Element ele = (Element) obj;

                        String eName = ele.getName();

                        if ("network-inbound"
                                .equalsIgnoreCase(eName)) {

                            String fireWall = getNetworkInbound(ele);
                            dto.getFirewallList().add(fireWall);
                        } else if ("cluster-mx"
                                .equalsIgnoreCase(eName)) {
                            String mx = getClusterMx(ele);
                            dto.getMxList().add(mx);
                        } else if ("policy"
                                .equalsIgnoreCase(eName)) {

                            HybridPolicyDTO policyDto = parsePolicyElement(ele);

                            dto.getPolicyList().add(policyDto);

                        }
                    }
                }
            }


        } else {
            dto.setErrMsg("hes status returned is empty");
        }

        // The first policy's flags seed the totals and each later policy is ANDed in. With no
        // policies, the initial values remain: three are true and the inbound flag is false, so
        // hesStatusOK ends up false.
        List<HybridPolicyDTO> policyDtoList = dto.getPolicyList();
        int size = policyDtoList.size();
        for(int i=0; i<size; i++) {
            HybridPolicyDTO policyDto = policyDtoList.get(i);
            if(i == 0) {
                policiesPushedStatus = policyDto.isPoliciesPushedStatus();
                outOfSyncPolicyRelaysStatus = policyDto.isOutOfSyncPolicyRelaysStatus();
                domainCheckedStatus = policyDto.isDomainCheckedStatus();
                oneInboundStatusCheckedStatus = policyDto.isOneInboundStatusCheckedStatus();
            }else {
                policiesPushedStatus = policiesPushedStatus
                && policyDto.isPoliciesPushedStatus();
                outOfSyncPolicyRelaysStatus = outOfSyncPolicyRelaysStatus
                && policyDto.isOutOfSyncPolicyRelaysStatus();
                domainCheckedStatus = domainCheckedStatus
                && policyDto.isDomainCheckedStatus();
                oneInboundStatusCheckedStatus = oneInboundStatusCheckedStatus
                && policyDto.isOneInboundStatusCheckedStatus();
            }
        }


        dto.setPoliciesPushedStatus(policiesPushedStatus);
        dto.setOutOfSyncPolicyRelaysStatus(outOfSyncPolicyRelaysStatus);
        dto.setDomainCheckedStatus(domainCheckedStatus);
        dto.setOneInboundStatusCheckedStatus(oneInboundStatusCheckedStatus);

        hesStatusOK = (policiesPushedStatus
                && outOfSyncPolicyRelaysStatus && domainCheckedStatus && oneInboundStatusCheckedStatus);


        dto.setHesStatusOK(hesStatusOK);


        if (!hesStatusOK) {
            logger.info(hesStatusContent);
            String tmpErr = "";
            // Only the domain and inbound checks produce a message, both the invalid protected
            // domain text. If only the push or relay check failed, errMsg is set to "". With an
            // empty file no policy is folded, the inbound flag stays false, and this message
            // replaces the empty-status text set above.
            if (!domainCheckedStatus) {
                tmpErr = WebMailUtil.getResourceString(
                        "bundle.ResourceMessages",
                        "hes_err_message_invalid_protected_domain");
            } 
            
            if(!oneInboundStatusCheckedStatus) {
                tmpErr = WebMailUtil.getResourceString(
                        "bundle.ResourceMessages",
                        "hes_err_message_invalid_protected_domain");
            }
 
            dto.setErrMsg(tmpErr);
            logger
                    .info("================================================================================================");
            logger
                    .info("hes_err_message_hes_status_data_incorrect = "
                            + tmpErr);

            logger.info("policiesPushedStatus = " + policiesPushedStatus);
            logger.info("outOfSyncPolicyRelaysStatus = "
                    + outOfSyncPolicyRelaysStatus);
            logger.info("domainCheckedStatus = " + domainCheckedStatus);
            logger.info("oneInboundStatusCheckedStatus = " + oneInboundStatusCheckedStatus);
            
            logger
                    .info("================================================================================================");
        } else {
            dto.setErrMsg("");
        }
        return hesStatusOK;
    }

    /**
     * Only "1" means pushed. "0", any other value or a missing attribute all give false.
     */
    private boolean getPoliciesPushedStatus(Attribute ppAttr) {
        boolean ret = false;
        if (ppAttr != null) {
            String tmp = ppAttr.getValue();
            if ("0".equals(tmp)) {
                ret = false;
            } else if ("1".equals(tmp)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Builds the DNS row for one domain element. The element's text is the protected domain, the
     * status attribute is the checked state (left unset when absent), and rstr is the alias (""
     * when absent). The record type is fixed to CNAME. An error attribute is written to the log.
     */
    @SuppressWarnings("unchecked")
    private HybridDNSDTO getHybridDNSDTO(Element ele) {
        HybridDNSDTO ret = new HybridDNSDTO();
        if (ele != null) {
            String protectedDomainName = ele.getValue();
            ret.setProtectedDomain(protectedDomainName);
            Attribute statusAttr = ele.getAttribute("status");
            if (statusAttr != null) {
                String checkedStatus = statusAttr.getValue();
                ret.setCheckedStatus(checkedStatus);
            }
            Attribute rstrAttr = ele.getAttribute("rstr");
            if (rstrAttr != null) {
                String protectedDomainNameAlias = rstrAttr.getValue();
                ret.setProtectedDomainAlias(protectedDomainNameAlias);
            }else {
                ret.setProtectedDomainAlias("");
            }

            Attribute errorAttr = ele.getAttribute("error");
            if (errorAttr != null) {
                String hesReturnErrMsg = errorAttr.getValue();
                logger.warn("hesReturnErrMsg = " + hesReturnErrMsg);
                ret.setHesReturnErrMsg("");
            } else {
                ret.setHesReturnErrMsg("");
            }
        }
        ret.setRecordType("CNAME");


        return ret;
    }

    /**
     * A value of "0" means no relay is out of sync and gives true. Any other value, or a null
     * element, gives false.
     */
    private boolean getOutOfSyncPolicyRelaysStatus(Element ele) {
        boolean ret = false;
        if (ele != null) {
            String tmp = ele.getValue();
            if ("0".equals(tmp)) {
                ret = true;
            } else
                ret = false;
        }

        return ret;
    }

    /**
     * Returns the element's text value, or "" for a null element. The three wrappers below only
     * give this call a name for the element they read.
     */
    @SuppressWarnings("unchecked")
    private String getElementValue(Element ele) {
        String ret = "";
        if (ele != null) {
            ret = ele.getValue();
        }

        return ret;
    }

    @SuppressWarnings("unchecked")
    private String getProtectedDomainAlias(Element ele) {
        return getElementValue(ele);
    }

    @SuppressWarnings("unchecked")
    private String getNetworkInbound(Element ele) {
        return getElementValue(ele);
    }

    @SuppressWarnings("unchecked")
    private String getClusterMx(Element ele) {
        return getElementValue(ele);
    }

    /**
     * Only a status attribute equal to "checked" (ignoring case) gives true. "unchecked", any
     * other value or a missing attribute give false.
     */
    @SuppressWarnings("unchecked")
    private boolean getInboundStatus(Element ele) {

        boolean ret = false;
        if (ele != null) {
            Attribute attr = ele.getAttribute("status");
            if (attr != null) {
                String tmp = attr.getValue();
                if ("checked".equalsIgnoreCase(tmp)) {
                    ret = true;
                } else if ("unchecked".equalsIgnoreCase(tmp)) {
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Parses "name:type;name:type" entries into DTOs with 1-based indexes, splitting each entry at
     * its first colon. An entry without a colon still produces a DTO, with name and type "". The
     * trailing ";" written by getEsgSmtpServerString is dropped by split, so it does not create an
     * extra entry.
     */
    private List<HybridEsgSmtpServerAddressDTO> getSmtpServerList(
            String smtpServerStr) {
        List<HybridEsgSmtpServerAddressDTO> ret = new ArrayList<HybridEsgSmtpServerAddressDTO>();
        if (smtpServerStr != null && !"".equals(smtpServerStr)) {

            String[] dStrArray = smtpServerStr.split(";");

            int tmpLen = dStrArray.length;

            for (int j = 0; j < tmpLen; j++) {
                String serverName = "";
                String type = "";
                String dStr = dStrArray[j];
                int startIdx = 0;
                int endIdx = dStr.indexOf(":", startIdx);
                if (endIdx != -1) {
                    serverName = dStr.substring(0, endIdx);
                    type = dStr.substring(endIdx + 1);
                }

                HybridEsgSmtpServerAddressDTO dto = new HybridEsgSmtpServerAddressDTO();
                dto.setEsgSmtpServerAddress(serverName);
                dto.setAddressType(type);
                dto.setSmtpServerIdx(j + 1);
                dto.setSelected(false);

                ret.add(dto);
            }
        }

        return ret;
    }

    /**
     * Parses "domain:flag;" entries. The domain is trimmed, and includeSubDomain becomes "yes"
     * only when the flag is exactly "include_sub_domain"; "not_include_sub_domain" or anything
     * else gives "no". An entry without a colon gives a DTO with domain "" and "no".
     */
    private List<HybridProtectedDomainDTO> getProtectedDomainList(
            String protectedDomainStr) {
        List<HybridProtectedDomainDTO> ret = new ArrayList<HybridProtectedDomainDTO>();
        if (protectedDomainStr != null && !"".equals(protectedDomainStr)) {

            String[] dStrArray = protectedDomainStr.split(";");

            int tmpLen = dStrArray.length;
            for (int j = 0; j < tmpLen; j++) {
                String domainName = "";
                String includeSubDomain = "";
                String dStr = dStrArray[j];
                int startIdx = 0;
                int endIdx = dStr.indexOf(":", startIdx);
                if (endIdx != -1) {
                    domainName = dStr.substring(0, endIdx);
                    includeSubDomain = dStr.substring(endIdx + 1);
                    if (domainName == null) {
                        domainName = "";
                    }
                    if (includeSubDomain == null) {
                        includeSubDomain = "";
                    }
                }

                HybridProtectedDomainDTO dto = new HybridProtectedDomainDTO();
                dto.setDomainAddress(domainName.trim());
                if ("include_sub_domain".equals(includeSubDomain)) {
                    dto.setIncludeSubDomain("yes");
                } else {
                    dto.setIncludeSubDomain("no");
                }

                dto.setSelected(false);

                ret.add(dto);
            }
        }

        return ret;
    }

    /**
     * Saves the registration as "hes_reg" with FirstRegistration "yes". updateFirstRegistration
     * sends the same type but with "no".
     */
    @Override
    public String updateHybridInfo(HybridDTO dto, UserContext context) {
        return updateHybridInfo(dto, true, "hes_reg");
    }

    /**
     * The function to save Hybrid Definition configuration to Config Daemon
     *
     * @param dto
     *                HybridDTO
     * @param useFirstRegistInDto
     *                true : send FirstRegistration as "yes", otherwise "no"
     */
    private String updateHybridInfo(HybridDTO dto, boolean useFirstRegistInDto, String actionType) {

        // A LinkedHashMap keeps the parameters in insertion order, so "type" is the first
        // parameter in the request that is built.
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put("type", actionType);

        if (useFirstRegistInDto) {
            params.put("FirstRegistration", "yes");
        } else {
            params.put("FirstRegistration", "no");
        }

        params.put("Country", dto.getCountry());
        params.put("AdminEmail", dto.getAdminEmailAddress());
        params.put("PhoneNumber", dto.getPhoneNumber());
        params.put("Step", dto.getStep());

        // Each success flag is sent only with its own action type: SaveHesSuccess only with
        // url_sandboxing_reg, and SavePhishingSuccess only with phishing_reg.
        if("url_sandboxing_reg".equals(actionType)) {
            params.put("SaveHesSuccess", dto.getSaveHesSuccess());
        }

        if("phishing_reg".equals(actionType)) {
            params.put("SavePhishingSuccess", dto.getSavePhishingSuccess());
        }

        // Each route becomes one DynamicParam. Its name goes into both the attributes and the
        // parameters, and its lists and settings are serialized into the same keys that
        // getHybridDTO reads back.
        List<DynamicParam> dynmicParams = new ArrayList<DynamicParam>();

        List<HybridDeliveryRouteDTO> drList = dto.getDeliveryRouteList();
        int size = drList.size();
        for (int i = 0; i < size; i++) {
            DynamicParam dynamicParam = new DynamicParam();

            HybridDeliveryRouteDTO drDto = drList
                    .get(i);

            dynamicParam.getAttributes().put("Name",
                    drDto.getRouteName());

            HashMap<String, String> dparams = new HashMap<String, String>();

            dparams.put("Name", drDto.getRouteName());

            String protectedDomainStr = getProtectedDomainString(drDto
                    .getProtectedDomainList());

            dparams.put("ProtectedDomain", protectedDomainStr);

            String smtpServerStr = getEsgSmtpServerString(drDto
                    .getEsgSmtpServerList());
            dparams.put("SmtpServer", smtpServerStr);


            // EncryptionServer is sent only when HES encryption is enabled and the route has at
            // least one encryption server; otherwise the key is left out of that route.
            if(dto.isEnableHESEncryption() && drDto.getEsgEncryptionServerList().size() > 0 ) {
                String encriptionServerStr = getEsgSmtpServerString(drDto
                        .getEsgEncryptionServerList());
                dparams.put("EncryptionServer", encriptionServerStr);
            }

            // The route's own item tree supplies the per-user policies, and the top-level phishing
            // DTO supplies the root's default action. If the route has no items, this call also
            // adds a default item to the route's DTO.
            String urlSandboxingPhishingStr = getUrlSandBoxingPhishingString(drDto.getPhishingDto(), dto.getPhishingDto());
            dparams.put("Phishing", urlSandboxingPhishingStr);

            // The wrapinsigned flag and the global sandboxing settings are copied from the
            // top-level DTO into every route before serializing, so all routes are sent with the
            // same global values.
            drDto.getUrlSandboxing().setWrapInsigned(dto.getUrlSandboxing().isWrapInsigned());

            syncUrlSandboxingGlobalSettings(dto.getUrlSandboxing().getGlobalUrlSandboxingItemList(), drDto.getUrlSandboxing());


            String urlSandboxingStr = getUrlSandBoxingString(drDto.getUrlSandboxing());
            dparams.put("URLSandboxing", urlSandboxingStr);

            dynamicParam.setParameters(dparams);
            dynmicParams.add(dynamicParam);
        }

        // Block pages are read from phishingBlockPageDAO and sent with every sync, whatever the
        // action type.
        params.put("BlockPage", getUrlSandBoxingPhishingBlockPagesString());

        HashMap<String, String> actionattrib = new HashMap<String, String>();
        actionattrib.put("Action", "sync");
        ConfigResponse response = sentHesRequest(actionattrib, params,
                dynmicParams, null);

        if (response == null) {
            dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
        } else if (!response.isSuccess()) {
            String errMsg = getHesErrorMessage(String.valueOf(response
                    .getErrcode()), response.getErrmsg());
            if (errMsg == null || "".equals(errMsg)) {
                dto.setErrMsg(COMMON_HES_ERROR_MESSAGE);
            } else
                dto.setErrMsg(errMsg);
            logger.warn("Update Hes info in ConfigDaemon error : error code : "
                    + response.getErrcode() + ","
                    + response.getErrmsg() + ",Request : "
                    + new String(response.getRequestContent()));
        } else {
            dto.setErrMsg("");
        }

        // The result is returned as null in every case. Callers learn the outcome from
        // dto.getErrMsg(), which is "" after a successful sync.
        return null;
    }

    /**
     * Copies every field of the first top-level global item into the route's first global item.
     * The route's global list must already hold an item, because get(0) is called on it without a
     * size check.
     */
    private void syncUrlSandboxingGlobalSettings(
            List<HybridUrlSandboxingItemDTO> gList, HybridUrlSandboxingDTO urlDto) {
        if (gList == null || urlDto == null) {
            return;
        }

        if( gList.size() > 0) {
            HybridUrlSandboxingItemDTO gDto = gList.get(0);
            if (gDto != null) {
                HybridUrlSandboxingItemDTO urlGDto = urlDto.getGlobalUrlSandboxingItemList().get(0);
                urlGDto.setAddressPattern(gDto.getAddressPattern());
                urlGDto.setAllowUnclassifiedSourcelinks(gDto.isAllowUnclassifiedSourcelinks());
                urlGDto.setAllowUnclassifiedUrls(gDto.isAllowUnclassifiedUrls());
                urlGDto.setAllowUnSupportedProtocol(gDto.isAllowUnSupportedProtocol());
                urlGDto.setMaskOutText(gDto.getMaskOutText());
                urlGDto.setWhiteList(gDto.getWhiteList());
                urlGDto.setWrapUrls(gDto.isWrapUrls());
            }

        }
    }

    /**
     * Writes each server as "address:type;", keeping the trailing separator, and gives "" for an
     * empty list. For example, two servers give "h1:t1;h2:t2;", which getSmtpServerList reads back
     * as two entries.
     */
    private String getEsgSmtpServerString(
            List<HybridEsgSmtpServerAddressDTO> dtoList) {
        StringBuffer ret = new StringBuffer();
        int size = dtoList.size();
        for (int i = 0; i < size; i++) {
            HybridEsgSmtpServerAddressDTO dto = dtoList.get(i);

            ret.append(dto.getEsgSmtpServerAddress());
            ret.append(":");
            ret.append(dto.getAddressType());
            ret.append(";");
        }

        return ret.toString();
    }

    /**
     * Builds the blockpages XML that parsePhishingBlockPageDtoList reads. Each page's content is
     * wrapped in Constants.PhishinEducationPageSourceCodePrefix and a closing script/body/html
     * suffix, then fully entity-escaped so that the HTML becomes the text of its blockpage
     * element. The lookup is done with a null context.
     */
    private String getUrlSandBoxingPhishingBlockPagesString() {
        StringBuffer retBuf = new StringBuffer();
        retBuf.append("<blockpages>");

        List<HybridUrlSandboxingPhishingBlockPageDTO> phishingBlockPageDtoList =
        phishingBlockPageDAO.getPhishingBlockPages(null);
        if(phishingBlockPageDtoList != null) {
            int itemListSize = phishingBlockPageDtoList.size();
            for(int i=0; i<itemListSize; i++) {
                HybridUrlSandboxingPhishingBlockPageDTO itemDto
                = phishingBlockPageDtoList.get(i);

                retBuf.append("<blockpage name=\"");
                retBuf.append(escapeXml(itemDto.getName()));
                retBuf.append("\">");

                String content = itemDto.getContent();
                if (content == null) {
                    content = "";
                }
                content = Constants.PhishinEducationPageSourceCodePrefix
                + content + "<script src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/empty.js\"></script></body></html>";

                // & is replaced first, so the entities produced by the later replacements are not
                // escaped again. For example, "<p>" becomes "&lt;p&gt;", not "&amp;lt;p&amp;gt;".
                content = content.replaceAll("&", "&amp;");
                content = content.replaceAll("<", "&lt;");
                content = content.replaceAll(">", "&gt;");
                content = content.replaceAll("\"", "&quot;");
                content = content.replaceAll("'", "&apos;");

                retBuf.append(content);


                retBuf.append("</blockpage>");
            }
        }

        retBuf.append("</blockpages>");

        return retBuf.toString();
    }
    /**
     * Serializes one route's phishing tree. The opening element comes from the default item in
     * defaultPhishingDto, followed by each parent's peruser_policy elements and then its
     * children's, and the element is closed. An empty route gets a self-contained default
     * "phishingheader" element, and a matching default item is added to phishingDto itself.
     */
    private String getUrlSandBoxingPhishingString(
        HybridUrlSandboxingPhishingDTO phishingDto,
        HybridUrlSandboxingPhishingDTO defaultPhishingDto) {

        StringBuffer pEleBuf = new StringBuffer();
        StringBuffer cEleBuf = new StringBuffer();


        List<HybridUrlSandboxingPhishingItemDTO> itemList
            = phishingDto.getpItemList();

        if(itemList != null && itemList.size() > 0) {



            pEleBuf.append(getDefaultPhishingPrefix(defaultPhishingDto));


            int itemListSize = itemList.size();
            for(int i=0; i<itemListSize; i++) {


                HybridUrlSandboxingPhishingItemDTO itemDto
                    = itemList.get(i);
                cEleBuf.append(getPerUserPhishingXml(itemDto));
                List<HybridUrlSandboxingPhishingItemDTO> cItemList
                    = itemDto.getcItemList();
                if(cItemList != null) {
                    int cItemListSize = cItemList.size();
                    for (int j = 0; j < cItemListSize; j++) {
                        HybridUrlSandboxingPhishingItemDTO cItemDto
                            = cItemList.get(j);
                        cEleBuf.append(getPerUserPhishingXml(cItemDto));
                    }
                }
            }

            pEleBuf.append(cEleBuf);
            pEleBuf.append("</phishing >");

        }else {
            pEleBuf.append("<phishing default_action=\"");
            pEleBuf.append("phishingheader");
            pEleBuf.append("\"></phishing>");

            HybridUrlSandboxingPhishingItemDTO defaultItem
                = new HybridUrlSandboxingPhishingItemDTO();
            defaultItem.setDefaultPhishing(true);
            defaultItem.setAction("phishingheader");

            phishingDto.getpItemList().add(defaultItem);
        }

        return pEleBuf.toString();

    }
    /**
     * A domain string of "*" produces nothing. Otherwise each ";" part becomes its own
     * peruser_policy element with the item's action. For example, "a.com;b.com" with action
     * "block" gives two elements. The blockpage attribute is written only when the action is
     * "wrapurls".
     */
    private String getPerUserPhishingXml(HybridUrlSandboxingPhishingItemDTO itemDto) {

        StringBuffer retBuf = new StringBuffer();

        if (!"*".equals(itemDto.getDomainString())) {

            String domainString = itemDto.getDomainString();
            if( domainString == null) {
                domainString = "";
            }

            String[] domainStringArr =domainString.split(";");
            int len = domainStringArr.length;

            for(int i=0; i<len; i++) {
                String singleDomain = domainStringArr[i];

                retBuf.append("<peruser_policy address_pattern=\"");
                retBuf.append(escapeAttributeQuotes(singleDomain));
                retBuf.append("\" action=\"");
                retBuf.append(escapeAttributeQuotes(itemDto.getAction()));
                retBuf.append("\"");

                if("wrapurls".equalsIgnoreCase(itemDto.getAction())) {
                    retBuf.append(" blockpage=\"");
                    retBuf.append(escapeAttributeQuotes(itemDto.getBlockpage()));
                    retBuf.append("\"");
                }
                retBuf.append(" />");
            }

        }

        return retBuf.toString();
    }
    /**
     * Writes only the opening phishing tag from the first item marked as default, leaving it open
     * for the per-user elements that follow. An empty or null list falls back to "phishingheader".
     * A list with no default item writes nothing.
     */
    private String getDefaultPhishingPrefix(
        HybridUrlSandboxingPhishingDTO defaultPhishingDto) {

        StringBuffer retBuf = new StringBuffer();

        List<HybridUrlSandboxingPhishingItemDTO> itemList
            = defaultPhishingDto.getpItemList();

        if(itemList != null && itemList.size() > 0) {

            int size = itemList.size();
            for(int i=0; i<size; i++) {
                HybridUrlSandboxingPhishingItemDTO itemDto
                    = itemList.get(i);

                if(itemDto.isDefaultPhishing()) {
                    retBuf.append("<phishing default_action=\"");
                    retBuf.append(escapeAttributeQuotes(itemDto.getAction()));
                    retBuf.append("\"");
                    if("wrapurls".equalsIgnoreCase(itemDto.getAction())) {
                        retBuf.append(" blockpage=\"");
                        retBuf.append(escapeAttributeQuotes(itemDto.getBlockpage()));
                        retBuf.append("\"");
                    }
                    retBuf.append(" >");
                    break;
                }
            }
        }else {
            retBuf.append("<phishing default_action=\"");
            retBuf.append("phishingheader");
            retBuf.append("\">");
        }

        return retBuf.toString();
    }

    /**
     * Serializes the sandboxing DTO into the endpointprotection XML that parseUrlSandboxingElement
     * reads. Global items are written with an empty addresspattern, which is what marks them as
     * global on load, and per-address items follow them. All whitelist elements are collected
     * separately and appended after every epppolicy element.
     */
    private String getUrlSandBoxingString(HybridUrlSandboxingDTO urlSandboxing) {
        StringBuffer ret = new StringBuffer();
        StringBuffer retWhiteList = new StringBuffer();
        ret.append("<endpointprotection log_version=\"210\" wrapinsigned=\"");
        if(urlSandboxing.isWrapInsigned()) {
            ret.append("yes");
        }else {
            ret.append("no");
        }

        ret.append("\">");

        // Append Global list
        List<HybridUrlSandboxingItemDTO> gList = urlSandboxing.getGlobalUrlSandboxingItemList();
        int gSize = gList.size();
        for (int i = 0; i < gSize; i++) {
            HybridUrlSandboxingItemDTO gDto = gList.get(i);
            ret.append("<epppolicy addresspattern=\"\" wrapurls=\"");
            if(gDto.isWrapUrls()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }
            ret.append("\" allowunclassifiedurls=\"");
            if(gDto.isAllowUnclassifiedUrls()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }

            ret.append("\" allowunsupportedprotocols=\"");
            if(gDto.isAllowUnSupportedProtocol()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }
            ret.append("\" allowunclassifiedsourcelinks=\"");
            if(gDto.isAllowUnclassifiedSourcelinks()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }
            ret.append("\" maskouttext=\"");
            String maskOutText = gDto.getMaskOutText();
            // Only quotes are escaped here. Raw <, > or & in maskouttext are handled on load,
            // where getHybridDTO escapes the maskouttext span before parsing.
            maskOutText = maskOutText.replaceAll("\"", "&quot;");
            maskOutText = maskOutText.replaceAll("'", "&apos;");
            ret.append(maskOutText);
            ret.append("\"/>");


            String whiteListStr = gDto.getWhiteList();
            if (whiteListStr != null && whiteListStr.length() > 0) {
                // Each comma-separated entry becomes one whitelist element, and blank entries are
                // skipped. An entry equal to the default constant is written as an empty element,
                // which parseUrlSandboxingElement ignores and then turns back into the constant.
                String[] whiteListArr = whiteListStr.split(",");
                int len = whiteListArr.length;
                for (int j = 0; j < len; j++) {
                    String whiteAddress = whiteListArr[j];
                    if (whiteAddress != null && whiteAddress.trim().length() > 0) {
                        retWhiteList.append("<whitelist>");
                        if (!Constants.HYBRID_URL_SANDBOXING_WHITE_LIST.equalsIgnoreCase(whiteAddress.trim())) {
                            retWhiteList.append(whiteAddress.trim());
                        }
                        retWhiteList.append("</whitelist>");
                    }
                }
            }
        }

        // Append other list
        List<HybridUrlSandboxingItemDTO> cList = urlSandboxing.getUrlSandboxingItemList();
        int cSize = cList.size();
        for (int i = 0; i < cSize; i++) {
            HybridUrlSandboxingItemDTO cDto = cList.get(i);

            ret.append("<epppolicy addresspattern=\"");
            ret.append(escapeAttributeQuotes(cDto.getAddressPattern()));
            ret.append("\" wrapurls=\"");
            if(cDto.isWrapUrls()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }
            ret.append("\" allowunclassifiedurls=\"");
            if(cDto.isAllowUnclassifiedUrls()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }

            ret.append("\" allowunsupportedprotocols=\"");
            if(cDto.isAllowUnSupportedProtocol()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }
            ret.append("\" allowunclassifiedsourcelinks=\"");
            if(cDto.isAllowUnclassifiedSourcelinks()) {
                ret.append("yes");
            }else {
                ret.append("no");
            }
            ret.append("\" maskouttext=\"");
            String maskOutText = cDto.getMaskOutText();
            maskOutText = maskOutText.replaceAll("\"", "&quot;");
            maskOutText = maskOutText.replaceAll("'", "&apos;");
            ret.append(maskOutText);
            ret.append("\"/>");


        }

        ret.append(retWhiteList);

        ret.append("</endpointprotection>");
        return ret.toString();
    }

    /**
     * Escapes double and single quotes so a value can sit inside a double-quoted attribute. A null
     * value is returned as null.
     */
    private String escapeAttributeQuotes(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
    }

    /**
     * & is replaced before < and > so that the new entities are not escaped twice, and quotes are
     * escaped last through escapeAttributeQuotes.
     */
    private String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        String tmp = value.replaceAll("&", "&amp;");
        tmp = tmp.replaceAll("<", "&lt;");
        tmp = tmp.replaceAll(">", "&gt;");
        return escapeAttributeQuotes(tmp);
    }

    /**
     * Writes each domain as "domain:include_sub_domain;" or "domain:not_include_sub_domain;", the
     * inverse of getProtectedDomainList. A null domain address is replaced by "" on the DTO itself
     * before it is trimmed and written.
     */
    private String getProtectedDomainString(
            List<HybridProtectedDomainDTO> dtoList) {
        StringBuffer ret = new StringBuffer();
        int size = dtoList.size();
        for (int i = 0; i < size; i++) {
            HybridProtectedDomainDTO dto = dtoList.get(i);
            if (dto.getDomainAddress() == null) {
                dto.setDomainAddress("");
            }

            ret.append(dto.getDomainAddress().trim());
            ret.append(":");
            String tmpIS = dto.getIncludeSubDomain();
            if ("yes".equalsIgnoreCase(tmpIS)) {
                ret.append("include_sub_domain");
            } else {
                ret.append("not_include_sub_domain");
            }
            ret.append(";");
        }
        return ret.toString();
    }

    /**
     * Sends a prebuilt "hes_resync" synchronize request that carries the token, bypassing the
     * map-based request building. Returns "" on success. On failure it returns the code-specific
     * message if one exists, otherwise the DB-error or HES-connection label that
     * UpdateSettingDAOImpl's code checks choose, and otherwise the common message.
     */
    @Override
    public String hesResync(String resyncToken) {
        String ret = "";
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", resyncToken);

        byte[] request = ConfigRequestManager.getSynchronizeRequest(
                "hes_resync", params);
        ConfigResponse response = sentHesRequest(null, null,null, request);
        if (response == null) {
            ret = COMMON_HES_ERROR_MESSAGE;
            logger.warn("ConfigDaemon's response obj is null");
        } else if (!response.isSuccess()) {
            String errMsg = getHesErrorMessage(String.valueOf(response.getErrcode()), response.getErrmsg());
            if (errMsg != null && !"".equals(errMsg)) {
                ret = errMsg;
            } else {
                if (UpdateSettingDAOImpl.isApplianceDBError(response
                        .getErrcode())) {
                    ret = Localizer.getMessage("label_subscription_DB_error");
                } else if (UpdateSettingDAOImpl.isHesConnetionError(response
                        .getErrcode())) {
                    ret = Localizer.getMessage("label_subscription_HES_error");
                } else {
                    ret = COMMON_HES_ERROR_MESSAGE;
                }
            }
            // the request carries the resync token, so it is not logged
            logger.warn("Update Hes info in ConfigDaemon error , error code : "
                    + response.getErrcode()
                    + " ,error message : " + errMsg
                    + " , " + response.getErrmsg());
        }
        return ret;
    }

    /**
     * Same sync as updateHybridInfo, but with FirstRegistration "no".
     */
    @Override
    public String updateFirstRegistration(HybridDTO dto) {
        return updateHybridInfo(dto, false, "hes_reg");
    }


    /**
     * Syncs with type "url_sandboxing_reg", which is the one type that also sends SaveHesSuccess.
     */
    @Override
    public String updateUrlSandboxing(HybridDTO dto) {
        return updateHybridInfo(dto, false, "url_sandboxing_reg");
    }

    /**
     * Syncs with type "phishing_reg". Only when the daemon accepted it (errMsg "") does it replace
     * the stored phishing rules. One rule is written per parent item and one per child item, with
     * the item's domain string as the rule's domain name, and these are the rules that
     * parseUrlSandboxingPhishingElement matches on the next load.
     */
    @Override
    public String updateUrlSandboxingPhishing(HybridDTO dto) {

        String ret = updateHybridInfo(dto, false, "phishing_reg");

        if("".equals(dto.getErrMsg())) {

            // All stored rules are deleted before the new list is saved, so a rule that is no
            // longer in the item tree does not survive the save. The call passes a null context.
            phishingRuleDAO.deleteAllPhishingRule(null);

            List<HybridUrlSandboxingPhishingRuleDTO> ruleDtoList
                = new ArrayList<HybridUrlSandboxingPhishingRuleDTO>();

            List<HybridUrlSandboxingPhishingItemDTO> phishingItemList =
                dto.getPhishingDto().getpItemList();

            if(phishingItemList != null) {
                int size = phishingItemList.size();
                for(int i=0; i<size; i++) {

                    HybridUrlSandboxingPhishingItemDTO pItemDto
                    = phishingItemList.get(i);

                    HybridUrlSandboxingPhishingRuleDTO ruleDto
                    = new HybridUrlSandboxingPhishingRuleDTO();

                    ruleDto.setRuleName(pItemDto.getRuleName());
                    ruleDto.setDomainName(pItemDto.getDomainString());
                    ruleDto.setDescription(pItemDto.getRuleDesc());
                    ruleDtoList.add(ruleDto);

                    List<HybridUrlSandboxingPhishingItemDTO> cItemList
                    = pItemDto.getcItemList();
                    if(cItemList != null) {

                        int cSize = cItemList.size();
                        for(int j=0; j<cSize; j++) {

                            HybridUrlSandboxingPhishingItemDTO cItemDto
                            = cItemList.get(j);

                            HybridUrlSandboxingPhishingRuleDTO cRuleDto
                            = new HybridUrlSandboxingPhishingRuleDTO();
                            cRuleDto.setRuleName(cItemDto.getRuleName());
                            cRuleDto.setDomainName(cItemDto.getDomainString());
                            cRuleDto.setDescription(cItemDto.getRuleDesc());
                            ruleDtoList.add(cRuleDto);
                        }
                    }
                }
            }

            phishingRuleDAO.savePhishingRule(ruleDtoList, null);
        }
        return ret;
    }

}
