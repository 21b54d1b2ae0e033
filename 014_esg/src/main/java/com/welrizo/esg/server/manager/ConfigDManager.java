package com.welrizo.esg.server.manager;

import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method maps onto one config daemon request and returns its ConfigResponse. In
 * ConfigDManagerImpl every method builds the request and sends it in one step, without retrying or
 * inspecting the response.
 */
public interface ConfigDManager {

    /**
     * The whole map goes into the auth request, so the keys expected are set by the request
     * builder, not here.
     */
    public ConfigResponse auth(Map<String, String> params);

    /**
     * The first argument names the target and the map carries the remaining fields of the reset
     * request.
     */
    public ConfigResponse resetPassword(String ID, Map<String, String> params);

    /**
     * Creates a new sub section of a specific keyword, and the contents of the config tree are stored into a database
     *
     * @param ConfigId Command keyword, which specifies the config section
     * @param UID Parent section id
     * @param dynmicParams Set of parameters that will be added into attributes tag
     * @return HTTP Response
     */
    public ConfigResponse addConfig(String ConfigId, String UID, DynamicParam dynmicParams);

    /**
     * Creates a new sub section of a specific keyword, and the contents of the config tree are stored into a database
     *
     * @param ConfigId Command keyword, which specifies the config section
     * @param UID Parent section id
     * @param dynmicParams Set of parameters that will be added into attributes tag
     * @return HTTP Response
     */
    public ConfigResponse addConfig(String ConfigId, String UID, DynamicParam dynmicParams, String order);

    /**
     * Returns the response message from the server, after user requests the server this will invoke apropratiate execution
     * pipeline in the server
     *
     * @param attributes Attributes that would be added into attribute tag of the request
     * @param parameters Contents of the XML request: if response should contain message, <code>message</code> will be set to
     * true. Interval of records in the database be returned thorugh this method, if <code>startRange</code> and
     * <code>endRange</code> are set. user id specifies the user id against which that xml request is validated.
     */
    public ConfigResponse getResponse(HashMap<String, String> attributes, Map<String, String> parameters);

    /**
     * Returns all the sections of the configuretion, dynamic elements are not included
     *
     * @param configId Command keyword, which specifies the config section
     * @param startRange Start range of the sections
     * @param EndRange End range of the sections
     * @return HTTP Response
     */
    public ConfigResponse getConfig(String configId, Integer startRange, Integer EndRange);

    /**
     * Returns dynamic content of a section, which is specified with uid
     *
     * @param uid Uid of the section of the sections required dynamic content
     * @return HTTP Response
     */
    public ConfigResponse getDynamicConfig(String uid);

    /**
     * Sends a synchronize request for a section, which is specified with uid
     *
     * @param state Represent the section Inbound or Outbound
     * @param uid Uid of the section
     * @return HTTP Response
     */
    public ConfigResponse ldapSynchronize(String state, String uid);

    /**
     * Starts Sending singiture update request
     *
     * @param state Represent the section Inbound or Outbound
     * @param params Parameters of the update request
     * @return HTTP Response
     */
    public ConfigResponse signitureUpdate(String state, HashMap<String, String> params);

    /**
     * Clears system report
     *
     * @param keyWord Sections of the system report of the system
     * @return HTTP Response
     */
    public ConfigResponse resetSystemReport(String keyWord);

    /**
     * Import a single file into an existing section, also file type should be specified
     *
     * @param fileType Type of the imported file
     * @param fileID ID of the file which is being uploaded
     * @return HTTP Response
     */
    public ConfigResponse fileImport(String fileType, String fileID, String company, String fileName, String logoMode);

    /**
     * Single-file form. The third argument is the UID of the section that receives the file, as in
     * the multi-file form below.
     */
    public ConfigResponse fileImport(String fileType, String fileID, String uid);

    /**
     * Import a multiple files into an existing section, also file type should be specified
     *
     * @param type Type of the imported file
     * @param fileIDs IDs of the file which is being uploaded
     * @param uid Section id of the parent section of the loaded file
     * @return HTTP Response
     */
    public ConfigResponse fileImport(String type, Map<String, String> fileIDs, String uid);

    /**
     * Export a file of an existing section, also file type should be specified
     *
     * @param fileType Type of the exported file
     * @param uid Section id of the exported file
     * @return HTTP Response
     */
    public ConfigResponse fileExport(String fileType, String uid);

    /**
     * Modifies an element ofg a specified section
     *
     * @param ConfigId Name of the queried section
     * @param UID UID of the section that will be changed
     * @param params Contents of the section, these parameters will be inserted into attributes tag
     * @param dynmicParam List of dynamic elements, these elements will be inserted into dynamicParam tag
     * @return HTTP Response
     */
    public ConfigResponse updateConfig(String ConfigId, String UID, Map<String, String> params, List<DynamicParam> dynmicParam);

    /**
     * Same as the four-argument update, with an order string passed through to the request
     * unchanged.
     */
    public ConfigResponse updateConfig(String ConfigId, String UID, Map<String, String> params, List<DynamicParam> dynmicParams, String order);

    /**
     * Copies a section with a given uid. The name of the copied section specified.
     *
     * @param ConfigId Name of the queried section
     * @param UID Uid of the section that would be copied
     * @param name Name of the copied domain
     * @return HTTP Response
     */
    public ConfigResponse copyConfig(String ConfigId, String UID, String name);

    /**
     * Deletes a section of a specified keyword
     *
     * @param ConfigId Name of the queried section
     * @param UID UID of the section that will be deleted
     * @return HTTP Response
     */
    public ConfigResponse deleteConfig(String ConfigId, String UID);

    /**
     * Moves a section to a new parent section.
     *
     * @param UID UID of the section that will be moved
     * @param currentParent Current Parent section of the moved section
     * @param newParent New parent section of moved section
     * @return HTTP Response
     */
    public ConfigResponse moveConfig(String type, String UID, String currentParent, String newParent);

    /**
     * Asks for the entry total of a section rather than its entries.
     */
    public ConfigResponse getTotalEntryConfig(String ConfigId);

    /**
     * Unlike the three-argument getConfig, whose tree type the implementation fixes as "config",
     * this form sends its first argument as the tree type.
     */
    public ConfigResponse getConfig(String configId, String id, Integer startRange, Integer endRange);

    /**
     * Puts an action ahead of the type, and the implementation builds it with a different request
     * builder than the show-tree forms.
     */
    public ConfigResponse getConfig(String action, String configId, String id, Integer startRange, Integer endRange);

    public ConfigResponse tlsCertificateExport(String password);

    public ConfigResponse tlsCertificateImport(String password, String fileID);

    public ConfigResponse tlsCaCertificateImport(String fileID);

    public ConfigResponse showTlsCaCertificate(String uid);

    /**
     * Takes all ids in one String; how they are separated is up to the request builder.
     */
    public ConfigResponse removeTlsCaCertificate(String uids);

    public ConfigResponse listTlsCaCertificate();

    /**
     * The bytes go out as given, bypassing ConfigRequestManager, so the caller must supply a
     * complete request.
     */
    public ConfigResponse sendUniversalRequest(byte[] requestData);

    /**
     * Direction and kind (redirect or masquerade) are fixed by which method is called, not by a
     * parameter; the same holds for the import and show methods below.
     */
    public ConfigResponse inboundRedirectExport();

    public ConfigResponse outboundRedirectExport();

    public ConfigResponse inboundMasqueradeExport();

    public ConfigResponse outboundMasqueradeExport();

    public ConfigResponse inboundRedirectImport(String fileID);

    public ConfigResponse outboundRedirectImport(String fileID);

    public ConfigResponse inboundMasqueradeImport(String fileID);

    public ConfigResponse outboundMasqueradeImport(String fileID);

    /**
     * The one address-rewrite call that takes the kind as a string instead of having its own
     * method.
     */
    public ConfigResponse deleteAddressRewrite(String type);

    public ConfigResponse inboundRedirectShow();

    public ConfigResponse outboundRedirectShow();

    public ConfigResponse inboundMasqueradeShow();

    public ConfigResponse outboundMasqueradeShow();

    public ConfigResponse dkimKeysShow();

    public ConfigResponse dkimKeysExport(String uid);

    public ConfigResponse dkimKeyDelete(String uid);

    /**
     * Key size arrives as text and is passed on without being parsed or range-checked at this
     * layer.
     */
    public ConfigResponse dkimKeyAdd(String keyName, String sizeSt, String inputFileId);

    /**
     * Same fields as dkimKeyAdd, plus the uid of the key to replace.
     */
    public ConfigResponse dkimKeyUpdate(String uid, String keyName, String sizeSt, String inputFileId);

    public ConfigResponse dkimRulesShow();

    public ConfigResponse dkimRuleEmailListExport(String uid);

    public ConfigResponse dkimRuleDelete(String uid);

    public ConfigResponse dkimRuleAdd(DkimRuleDTO dto);

    public ConfigResponse dkimRuleUpdate(DkimRuleDTO dto);

    /**
     * Takes the same DTO as add and update but sends it as a test request.
     */
    public ConfigResponse dkimRuleTest(DkimRuleDTO dto);

    /**
     * Enabling and disabling share one call, chosen by the boolean.
     */
    public ConfigResponse dkimRuleChangeStatus(String uid, boolean isEnabled);

    public ConfigResponse getDmarcSetting();

    public ConfigResponse updateDmarcSetting(DmarcDTO dto);
}
