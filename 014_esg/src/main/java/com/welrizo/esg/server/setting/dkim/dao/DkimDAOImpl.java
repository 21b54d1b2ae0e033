/*
 * Implements the DKIM and DMARC data access by calling a config daemon through getConfigManager()
 * and moving file contents through getFileManager(). Reads turn each returned DynamicParam's
 * attribute and parameter maps into DTOs, filtered by a name substring. Key and rule writes first
 * upload the private key or address list to get a file id, then hand only that id to the daemon.
 * Exports run the other way: the daemon returns a FileID, the file manager downloads it to a local
 * path, and that file is read back line by line. Most daemon failures go to ErrorCodeHandler with
 * the caller's context and come back as null or false.
 */
package com.welrizo.esg.server.setting.dkim.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.Content;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state besides its constants and logger, and its commit and revert hooks are
 * empty.
 */
public class DkimDAOImpl extends ConfigDaemonBaseDaoImpl implements DkimDAO {
    /**
     * Parameter keys shared by the key and rule listings; FILE_ID also names the file id in export
     * responses.
     */
    private static final String NAME = "Name";
    private static final String SIZE = "Size";
    private static final String FILE_ID = "FileID";
    /**
     * Used both to join uploaded address lines and to rebuild exported key text, so non-empty
     * export text always ends with a newline.
     */
    private static final String DKIM_FILE_NEW_LINE = "\n";
    public Logger logger = Logger.getLogger(DkimDAOImpl.class);

    @Override
    public List<DkimKeyDTO> getDkimKeyList(
            DkimKeySearchParamsDTO searchParamsDTO, UserContext context) {
        // Null means the lookup failed, while an empty list means the daemon answered but nothing
        // matched or nothing exists.
        List<DkimKeyDTO> result = null;

        // Referring rule uids must be turned into rule names, so the full rule list is fetched
        // first; if that fails the method returns null without asking for keys.
        Map<String, String> ruleIdMap = getRuleIdNameMap(context);

        if (ruleIdMap == null) {
            return result;
        }

        ConfigResponse rs = null;

        rs = this.getConfigManager().dkimKeysShow();

        if (rs != null && rs.isSuccess()) {
            result = new ArrayList<DkimKeyDTO>();
            List<DynamicParam> dkimKeyList = rs
                    .getDynamicParamInConfigParam();
            if (dkimKeyList == null || dkimKeyList.isEmpty()) {
                return result;
            }

            // A null search DTO or null name both become "", which keeps every key; otherwise
            // matching is a case-sensitive substring test, e.g. "sel" keeps "mysel1" but drops
            // "SEL2".
            String searchStr = searchParamsDTO == null ? "" : searchParamsDTO
                    .getName();
            searchStr = searchStr == null ? "" : searchStr.trim();

            DkimKeyDTO dto = null;

            for (DynamicParam dyna : dkimKeyList) {
                dto = new DkimKeyDTO();

                // The uid, usage flag and references sit in the attribute map, while name and size
                // are parameters.
                HashMap<String, String> attributes = dyna.getAttributes();
                HashMap<String, String> params = dyna.getParameters();

                String name = params.get(NAME);
                if (searchStr.length() == 0 || name.contains(searchStr)) {
                    String size = params.get(SIZE);
                    String uid = attributes.get("UID");
                    String inUse = attributes.get("InUse");
                    String referenceConfig = attributes
                            .get("ReferredConfig");

                    dto.setName(name);
                    dto.setSize(size);
                    dto.setUid(uid);

                    // Only a case-insensitive "Yes" marks the key as used; any other or missing
                    // value leaves the DTO default.
                    if ("Yes".equalsIgnoreCase(inUse)) {
                        dto.setUsed(true);
                    }

                    String[] refs = null;
                    if (referenceConfig != null) {
                        // ReferredConfig is space-separated, e.g. "a:42 b:7" gives two references.
                        refs = referenceConfig.trim().split(" ");
                    }

                    // each reference is "<type>:<rule uid>", mapped to the rule name
                    if (refs != null) {
                        for (String ref : refs) {
                            // For "b:7" the colon is at index 1, so the uid "7" is looked up;
                            // pieces without a colon are skipped and an unknown uid adds a null
                            // profile name.
                            int index = ref.trim().indexOf(":");
                            if (index != -1) {
                                dto.addRefProfile(ruleIdMap
                                        .get(ref.substring(index + 1)));
                            }
                        }
                    }

                    result.add(dto);
                }
            }
            logger.info("get DKIM key list success!");
        } else {
            // Reached also when rs is null, so the handler sees a missing response as well as a
            // failed one.
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Get DKIM key list fail!");
        }
        return result;
    }

    @Override
    public boolean addDkimKey(DkimKeyDTO dto, UserContext context) {

        // Surrounding whitespace is trimmed before the key text becomes the uploaded file's
        // content; bytes use the platform default charset.
        String privateKey = dto.getPrivateKey().trim();
        ByteArrayInputStream bais = new ByteArrayInputStream(
                privateKey.getBytes());
        String fileId = null;
        try {
            // Upload exceptions are logged and swallowed, leaving fileId null so the check below
            // reports failure.
            fileId = this.getFileManager().uploadFile(bais);
        } catch (Exception e) {
            logger.error("Upload dkim key file to File Proxy fail!", e);
        } finally {
            // The in-memory stream is closed whether or not the upload threw.
            GenericObjectCloseUtil.close(bais);
        }

        // A null or blank id counts as an upload failure and the daemon is never called.
        if (fileId != null && fileId.trim().length() != 0) {
            ConfigResponse rs = null;
            // The daemon receives the file id, not the key text itself.
            rs = this.getConfigManager().dkimKeyAdd(dto.getName(),
                    dto.getSize(), fileId);
            if (rs != null && rs.isSuccess()) {
                logger.info("Add DKIM key to Config Deamon success!");
                return true;
            } else {
                ErrorCodeHandler.handleConfigErrorCode(context, rs);
                logger.error("Add DKIM key to Config Deamon fail!");
                return false;
            }
        } else {
            logger.error("Upload dkim key file to File Proxy fail!");
            return false;
        }
    }

    @Override
    public boolean updateDkimKey(DkimKeyDTO dto, UserContext context) {
        // Unlike addDkimKey, the key text is uploaded exactly as given, without trimming.
        String privateKey = dto.getPrivateKey();
        ByteArrayInputStream bais = new ByteArrayInputStream(
                privateKey.getBytes());
        String fileId = null;
        try {
            fileId = this.getFileManager().uploadFile(bais);
        } catch (Exception e) {
            logger.error("Upload dkim key file to File Proxy fail!", e);
        } finally {
            GenericObjectCloseUtil.close(bais);
        }

        if (fileId != null && fileId.trim().length() != 0) {
            ConfigResponse rs = null;
            // The uid picks the existing key; name, size and the newly uploaded key file replace
            // its values.
            rs = this.getConfigManager().dkimKeyUpdate(dto.getUid(),
                    dto.getName(), dto.getSize(), fileId);
            if (rs != null && rs.isSuccess()) {
                logger.info("Update DKIM key to Config Deamon success!");
                return true;
            } else {
                ErrorCodeHandler.handleConfigErrorCode(context, rs);
                logger.error("Update DKIM key to Config Deamon fail!");
                return false;
            }
        } else {
            logger.error("Upload dkim key file to File Proxy fail!");
            return false;
        }

    }

    @Override
    public boolean deleteDkimKeyById(String uid, UserContext context) {
        ConfigResponse rs = null;
        rs = this.getConfigManager().dkimKeyDelete(uid);
        if (rs != null && rs.isSuccess()) {
            logger.info("delete dkim key by uid " + uid + " success!");
            return true;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("delete dkim key by uid " + uid + " failed!");
            return false;
        }
    }

    @Override
    public String exportDkimKeyById(String uid, UserContext context) {
        ConfigResponse rs = this.getConfigManager().dkimKeysExport(uid);
        String fileId = null;
        if (rs != null && rs.isSuccess()) {
            // On success the response content is expected to be present; its FileID parameter
            // names the exported file.
            HashMap<String, String> pars = rs.getContent().getParameters();

            if (pars != null && pars.size() > 0) {
                fileId = pars.get(FILE_ID);
                logger.info("Export DKIM key list fileId " + fileId + " !");
            }
            String filePath = null;
            if (fileId != null && fileId.trim().length() > 0) {
                // downloadFile yields a local path that readFileContent reads back below.
                filePath = this.getFileManager().downloadFile(fileId);
            }

            String result = null;

            if (filePath != null && filePath.trim().length() > 0) {
                result = readFileContent(filePath);
            }
            // Returns null, not "", when the daemon succeeded but gave no FileID or no path came
            // back, or the file could not be read.
            return result;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Export DKIM key list file fail!");
            return null;
        }
    }

    /**
     * Maps trimmed rule uid to trimmed rule name from the unfiltered rule list; returns null when
     * the rule fetch fails, and a repeated uid keeps the last name seen.
     */
    private Map<String, String> getRuleIdNameMap(UserContext context) {
        List<DkimRuleDTO> ruleList = getDkimRuleList(null, context);
        Map<String, String> result = null;
        if (ruleList != null) {
            result = new HashMap<String, String>();
            for (DkimRuleDTO dto : ruleList) {
                result.put(dto.getUid().trim(), dto.getName().trim());
            }
        }
        return result;
    }

    @Override
    public List<DkimRuleDTO> getDkimRuleList(
            DkimRuleSearchParamsDTO searchParamsDTO, UserContext context) {
        List<DkimRuleDTO> result = null;
        ConfigResponse rs = null;
        rs = this.getConfigManager().dkimRulesShow();

        // Same null-versus-empty convention and name filter as getDkimKeyList.
        if (rs != null && rs.isSuccess()) {

            result = new ArrayList<DkimRuleDTO>();

            List<DynamicParam> dkimRuleList = rs.getDynamicParamInConfigParam();

            if (dkimRuleList == null || dkimRuleList.isEmpty()) {
                return result;
            }

            String searchStr = searchParamsDTO == null ? "" : searchParamsDTO
                    .getName();
            searchStr = searchStr == null ? "" : searchStr.trim();

            DkimRuleDTO dto = null;

            for (DynamicParam dyna : dkimRuleList) {
                dto = new DkimRuleDTO();

                HashMap<String, String> attributes = dyna.getAttributes();
                HashMap<String, String> params = dyna.getParameters();

                // Only the uid comes from the attribute map; every other field is read from the
                // parameter map.
                String uid = attributes.get("UID");
                String name = params.get(NAME);

                if (searchStr.length() == 0 || name.contains(searchStr)) {

                    dto.setName(name);
                    dto.setUid(uid);
                    dto.setDomain(params.get("Domain"));
                    // Flag parameters go through ConfigUtil.stringToBoolean, while text values
                    // such as identifier, selector, key name and limits are copied unchanged,
                    // nulls included.
                    dto.setEnableIdentifer(ConfigUtil.stringToBoolean(params
                            .get("IncludeUserIdentifier")));
                    dto.setIdentifier(params.get("UserIdentifier"));
                    dto.setSelector(params.get("Selector"));
                    dto.setKeyName(params.get("SigningKeyName"));
                    dto.setKeyUid(params.get("SigningKeyUID"));
                    dto.setEnabled(ConfigUtil.stringToBoolean(params
                            .get("SigningStatus")));
                    dto.setAlgorithMethod(params.get("Algorithm"));
                    // Canonicalization is stored as booleans: only "Relaxed" in any case gives
                    // true, so any other or missing value reads as not relaxed.
                    dto.setCanonicalHeaderRelax(relaxedStringToBoolean(params
                            .get("CanonHeader")));
                    dto.setCanonicalBodyRelax(relaxedStringToBoolean(params
                            .get("CanonBody")));
                    dto.setSignFrom(ConfigUtil.stringToBoolean(params
                            .get("From")));
                    dto.setSignReplyTo(ConfigUtil.stringToBoolean(params
                            .get("ReplyTo")));
                    dto.setSignSubject(ConfigUtil.stringToBoolean(params
                            .get("Subject")));
                    dto.setSignDate(ConfigUtil.stringToBoolean(params
                            .get("Date")));
                    dto.setSignTo(ConfigUtil.stringToBoolean(params
                            .get("To")));
                    dto.setSignCc(ConfigUtil.stringToBoolean(params
                            .get("CC")));
                    dto.setSignResentDate(ConfigUtil.stringToBoolean(params
                            .get("ResentDate")));
                    dto.setSignResentFrom(ConfigUtil.stringToBoolean(params
                            .get("ResentFrom")));
                    dto.setSignResentTo(ConfigUtil.stringToBoolean(params
                            .get("ResentTo")));
                    dto.setSignResentCc(ConfigUtil.stringToBoolean(params
                            .get("ResentCC")));
                    dto.setSignInReplyTo(ConfigUtil.stringToBoolean(params
                            .get("InReplyTo")));
                    dto.setSignReferences(ConfigUtil.stringToBoolean(params
                            .get("References")));
                    dto.setSignListId(ConfigUtil.stringToBoolean(params
                            .get("ListID")));
                    dto.setSignListHelp(ConfigUtil.stringToBoolean(params
                            .get("ListHelp")));
                    dto.setSignListUnsubscribe(ConfigUtil
                            .stringToBoolean(params
                                    .get("ListUnsubscribe")));
                    dto.setSignListSubscribe(ConfigUtil.stringToBoolean(params
                            .get("ListSubscribe")));
                    dto.setSignListPost(ConfigUtil.stringToBoolean(params
                            .get("ListPost")));
                    dto.setSignListOwner(ConfigUtil.stringToBoolean(params
                            .get("ListOwner")));
                    dto.setSignListArchive(ConfigUtil.stringToBoolean(params
                            .get("ListArchive")));
                    dto.setAdditionalHeader(params
                            .get("Additional"));
                    dto.setSignBodyLength(ConfigUtil.stringToBoolean(params
                            .get("BodyLenLimit")));
                    dto.setBodyLengthLimit(params
                            .get("BodyLenMaxLimit"));
                    dto.setSignTTag(ConfigUtil.stringToBoolean(params
                            .get("Ttag")));
                    dto.setSignXTag(ConfigUtil.stringToBoolean(params
                            .get("Xtag")));
                    dto.setxTagLimit(params.get("XtagTime"));
                    dto.setSignZTag(ConfigUtil.stringToBoolean(params
                            .get("Ztag")));
                    dto.setAccessControl(params
                            .get("AccessControl"));
                    // Only the address-list file id is kept here; the addresses themselves are
                    // fetched by exportDkimEmailListById.
                    dto.setFileId(params.get(FILE_ID));

                    result.add(dto);

                }

            }
            logger.info("get DKIM rule list success!");
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Get DKIM rule list fail!");
        }
        return result;
    }

    @Override
    public List<String> exportDkimEmailListById(String uid, UserContext context) {
        ConfigResponse rs = null;
        rs = this.getConfigManager().dkimRuleEmailListExport(uid);
        if (rs != null && rs.isSuccess()) {
            HashMap<String, String> pars = rs.getContent().getParameters();
            String fileId = null;
            if (pars != null && pars.size() > 0) {
                fileId = pars.get(FILE_ID);
                logger.info("Export DKIM mail list fileId " + fileId + " !");
            }

            String filePath = null;

            if (fileId != null && fileId.trim().length() > 0) {
                filePath = this.getFileManager().downloadFile(fileId);
            }

            List<String> result = null;
            if (filePath != null && filePath.trim().length() > 0) {
                // The path is trimmed before opening, and the parsed file yields one address per
                // non-blank line.
                result = parseMailListFromFile(filePath.trim());
            }
            return result;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Export DKIM mail list fail!");
            return null;
        }
    }

    @Override
    public boolean addDkimRule(DkimRuleDTO dto, UserContext context) {
        List<String> addressList = dto.getAddressList();
        // A null or empty address list yields "" rather than null, so the rule is still sent with
        // an empty file id; only a failed upload stops here.
        String fileId = convertMailListAndUploadFile(addressList);
        if (fileId == null) {
            logger.error("Upload dkim rule list to File Proxy fail!");
            return false;
        }

        // The caller's DTO is changed in place, so after this call it carries the new file id even
        // if the daemon then rejects the rule.
        dto.setFileId(fileId);
        ConfigResponse rs = null;
        rs = this.getConfigManager().dkimRuleAdd(dto);

        if (rs != null && rs.isSuccess()) {
            logger.info("Add DKIM rule to Config Deamon success!");
            return true;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Add DKIM rule to Config Deamon fail!");
            return false;
        }
    }

    @Override
    public boolean updateDkimRule(DkimRuleDTO dto, UserContext context) {
        List<String> addressList = dto.getAddressList();
        // Same upload-then-send order as addDkimRule, with the same empty-list and failure cases.
        String fileId = convertMailListAndUploadFile(addressList);
        if (fileId == null) {
            logger.error("Upload dkim rule list to File Proxy fail!");
            return false;
        }

        // As in addDkimRule, the caller's DTO keeps the new file id whatever the daemon answers.
        dto.setFileId(fileId);
        ConfigResponse rs = null;
        rs = this.getConfigManager().dkimRuleUpdate(dto);

        if (rs != null && rs.isSuccess()) {
            logger.info("Update DKIM rule to Config Deamon success!");
            return true;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Update DKIM rule to Config Deamon fail!");
            return false;
        }

    }

    @Override
    public boolean deleteDkimRuleById(String uid, UserContext context) {
        ConfigResponse rs = null;
        rs = this.getConfigManager().dkimRuleDelete(uid);
        if (rs != null && rs.isSuccess()) {
            logger.info("delete dkim key by rule " + uid + " success!");
            return true;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("delete dkim rule by uid " + uid + " failed!");
            return false;
        }
    }

    @Override
    public int testDkimRule(DkimRuleDTO dto, UserContext context) {
        ConfigResponse rs = null;
        // The daemon's errcode is returned as is, success or not, and nothing goes to
        // ErrorCodeHandler; -1 means no response came back.
        rs = this.getConfigManager().dkimRuleTest(dto);
        int result = -1;
        if (rs != null) {
            result = rs.getErrcode();
        }
        return result;
    }

    @Override
    public boolean changeRuleStatus(String uid, boolean status,
            UserContext context) {

        ConfigResponse rs = null;
        // The boolean is passed straight to the daemon as the rule's new status.
        rs = this.getConfigManager().dkimRuleChangeStatus(uid, status);
        if (rs != null && rs.isSuccess()) {
            logger.info("Change dkim rule status by uid " + uid + " success!");
            return true;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Change dkim rule status by uid " + uid + " failed!");
            return false;
        }
    }

    /**
     * Writes one address per line and uploads the text, e.g. ["a@x", "b@y"] becomes "a@x\nb@y\n";
     * returns "" for a null or empty list without uploading, and null when the upload throws.
     */
    private String convertMailListAndUploadFile(List<String> mailList) {
        if (mailList == null || mailList.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (String address : mailList) {
            sb.append(address);
            sb.append(DkimDAOImpl.DKIM_FILE_NEW_LINE);
        }

        String content = sb.toString();

        ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());

        String fileId = null;
        try {
            fileId = this.getFileManager().uploadFile(bais);
        } catch (Exception e) {
            logger.error("Upload dkim email list to File Proxy fail!", e);
            // fileId is still null here because the upload threw before assigning it.
            return fileId;
        } finally {
            GenericObjectCloseUtil.close(bais);
        }

        return fileId;
    }

    /**
     * Returns trimmed, non-blank lines in file order, an empty list for a file of only blank
     * lines, and null if the file is missing or reading fails.
     */
    private List<String> parseMailListFromFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        BufferedReader br = null;
        List<String> mailList = new ArrayList<String>();
        try {
            // Only the reader is closed in finally; closing it also closes the wrapped streams.
            // Bytes decode with the platform default charset.
            FileInputStream fis = new FileInputStream(file);

            InputStreamReader isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = null;

            while ((line = br.readLine()) != null) {
                line = line.trim();

                if (line.length() > 0) {
                    mailList.add(line);
                }
            }

        } catch (Exception e) {
            logger.error("Failed to read mail list from download file.", e);
            return null;
        } finally {
            GenericObjectCloseUtil.close(br);
        }
        return mailList;
    }

    /**
     * Null and every value other than "Relaxed" in any case give false.
     */
    private boolean relaxedStringToBoolean(String str) {
        if (str == null) {
            return false;
        }

        return str.equalsIgnoreCase("Relaxed");
    }

    /**
     * Rebuilds the text with each line trimmed and blank lines dropped, every kept line ending in
     * "\n", e.g. "  A \n\nB" becomes "A\nB\n"; returns null if the file is missing or reading
     * fails.
     */
    private String readFileContent(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(file);

            InputStreamReader isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = null;

            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    sb.append(line);
                    sb.append(DkimDAOImpl.DKIM_FILE_NEW_LINE);
                }

            }

        } catch (Exception e) {
            logger.error("Failed to read public key from file", e);
            return null;
        } finally {
            GenericObjectCloseUtil.close(br);
        }
        return sb.toString();

    }

    @Override
    public DmarcDTO getDmarcSetting(UserContext context) {
        ConfigResponse rs = this.getConfigManager().getDmarcSetting();
        if (rs != null && rs.isSuccess()) {

            DmarcDTO dmarcDto = null;
            // Only the first ConfigParam of the response is read.
            ConfigParam config = getConfigParam(rs);
            if (config != null) {
                dmarcDto = new DmarcDTO();
                HashMap<String, String> pars = config.getParameters();
                // The three switches for inbound, outbound and internal mail are read from the
                // same parameter map through ConfigUtil.stringToBoolean.
                dmarcDto.setDMARCVerificationInbound(ConfigUtil
                        .stringToBoolean(pars.get("DMARCVerificationInbound")));
                dmarcDto.setDMARCVerificationOutbound(ConfigUtil
                        .stringToBoolean(pars.get("DMARCVerificationOutbound")));
                dmarcDto.setDMARCVerificationInternal(ConfigUtil
                        .stringToBoolean(pars.get("DMARCVerificationInternal")));
                logger.debug("show DMACR setting successful");
            }
            // Null here means the call succeeded but the response held no config block.
            return dmarcDto;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, rs);
            logger.error("Failed to get DMARC settings!");
            return null;
        }

    }

    @Override
    public boolean updateDmarcSetting(DmarcDTO dto,
            UserContext context) {
        // Success is judged by comparing getResult() to "success" ignoring case, not by
        // isSuccess(), and failures are only logged, so the context gets no error code.
        ConfigResponse response = this.getConfigManager().updateDmarcSetting(dto);
        if (response != null
                && response.getResult().equalsIgnoreCase(
                        "success")) {

            logger.debug("Update DMARC success!");
            return true;
        } else {

            logger.warn("Update DMARC fail!");
            return false;
        }
    }

    /**
     * Returns the first config entry, or null when the content or its config list is missing or
     * empty.
     */
    private ConfigParam getConfigParam(ConfigResponse response) {
        Content content = response.getContent();
        if (content == null) {
            return null;
        }
        List<ConfigParam> configs = content.getConfigs();
        if (configs != null && configs.size() > 0) {
            return configs.get(0);
        }
        return null;
    }
    @Override
    public void commit() {
    }
    @Override
    public void revert() {
    }
}
