/*
 * Implements ConfigDManager as a thin delegation layer: every overridden method except
 * sendUniversalRequest builds one request with a static ConfigRequestManager builder. It hands
 * that request, together with the injected ServiceFactory, to
 * ConfigResponseManager.getConfigResponse and returns the resulting ConfigResponse unchanged. No
 * method here validates arguments, catches exceptions or keeps state beyond the factory field, so
 * behaviour on null or malformed input is decided by those two helper classes. The factory must be
 * set through setFactory before any instance method runs. The static getDataBaseParamConfig is the
 * one path that takes an explicit host, port and timeout instead of the factory.
 */
package com.welrizo.esg.server.manager;

import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Config manager implementation
 */
public class ConfigDManagerImpl implements ConfigDManager {

    /**
     * Every instance method reads this field as the second argument to getConfigResponse; it stays
     * null until setFactory is called.
     */
    private ServiceFactory factory;

    /**
     * Builds an add request with no order argument; the overload that also takes order passes it
     * to a different getAddConfigRequest overload.
     */
    @Override
    public ConfigResponse addConfig(String ConfigId, String UID, DynamicParam dynmicParam) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getAddConfigRequest(ConfigId, UID, dynmicParam), factory);
    }

    /**
     * The section keyword and UID are forwarded unchanged, with no local check that the UID
     * exists.
     */
    @Override
    public ConfigResponse deleteConfig(String ConfigId, String UID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDeleteConfigRequest(ConfigId, UID), factory);
    }

    /**
     * The new name travels as a third request argument next to the source UID; no duplicate-name
     * check is made here.
     */
    @Override
    public ConfigResponse copyConfig(String ConfigId, String UID, String name) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getCopyConfigRequest(ConfigId, UID, name), factory);
    }

    /**
     * The second argument, named uid in the interface, is passed on as the section id of the file
     * to export.
     */
    @Override
    public ConfigResponse fileExport(String type, String recipientFileUID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getExportRequest(type, recipientFileUID), factory);
    }

    /**
     * Single-file import; the builder shares its name with the map-based and logo overloads and is
     * selected by argument types.
     */
    @Override
    public ConfigResponse fileImport(String type, String fileID, String recipientFileUID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getImportRequest(type, fileID, recipientFileUID), factory);
    }

    /**
     * The whole map of file ids goes into one request, so all the files share one target section
     * uid and one response.
     */
    @Override
    public ConfigResponse fileImport(String type, Map<String, String> fileIDs, String recipientFileUID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getImportRequest(type, fileIDs, recipientFileUID), factory);
    }

    /**
     * Hard-wires the tree type to the literal "config", so getConfig(id, 1, 10) builds the same
     * request as getConfig("config", id, 1, 10) through the four-argument overload.
     */
    @Override
    public ConfigResponse getConfig(String ConfigId, Integer start, Integer end) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowConfigTreeRequest("config", ConfigId, start, end), factory);
    }

    /**
     * Requests only the dynamic content of one section, which the interface describes as left out
     * of the plain getConfig listing.
     */
    @Override
    public ConfigResponse getDynamicConfig(String uid) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowDynamicConfigRequest(uid), factory);
    }

    /**
     * Uses the two-string getSynchronizeRequest overload; signitureUpdate reuses the same builder
     * name with a parameter map instead of a uid.
     */
    @Override
    public ConfigResponse ldapSynchronize(String type, String uid) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getSynchronizeRequest(type, uid), factory);
    }

    /**
     * Arguments are passed positionally in interface order, so from, position and to carry UID,
     * currentParent and newParent, and ConfigId fills the type slot.
     */
    @Override
    public ConfigResponse moveConfig(String ConfigId, String from, String position, String to) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getMoveConfigRequest(ConfigId, from, position, to), factory);
    }

    /**
     * Builds a reset-config-tree request from the report keyword alone, with no uid.
     */
    @Override
    public ConfigResponse resetSystemReport(String type) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getResetConfigTreeRequest(type), factory);
    }

    /**
     * The full parameter map reaches the request as given; nothing is added or removed here.
     */
    @Override
    public ConfigResponse signitureUpdate(String type, HashMap<String, String> params) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getSynchronizeRequest(type, params), factory);
    }

    /**
     * The static params map and the dynamic parameter list are passed separately, matching the
     * interface's attributes tag and dynamicParam tag.
     */
    @Override
    public ConfigResponse updateConfig(String ConfigId, String UID, Map<String, String> params, List<DynamicParam> dynmicParams) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getUpdateConfigRequest(ConfigId, UID, params, dynmicParams), factory);
    }

    /**
     * General form of the ranged listing, where the caller chooses the tree type instead of the
     * fixed "config" value.
     */
    @Override
    public ConfigResponse getConfig(String type, String ID, Integer start, Integer end) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowConfigTreeRequest(type, ID, start, end), factory);
    }

    /**
     * Adding an action argument switches to getConfigTreeRequest, a different builder from the
     * show request used by the other two getConfig overloads.
     */
    @Override
    public ConfigResponse getConfig(String action, String type, String ID, Integer start, Integer end) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getConfigTreeRequest(action, type, ID, start, end), factory);
    }

    /**
     * Requests only the entry total for a section keyword, separate from the ranged listings.
     */
    @Override
    public ConfigResponse getTotalEntryConfig(String ConfigId) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowTotalEntryConfigRequest(ConfigId), factory);
    }

    /**
     * The caller supplies both maps, so the request content is decided entirely by the caller,
     * including the message, range and user id keys the interface describes.
     */
    @Override
    public ConfigResponse getResponse(HashMap<String, String> attributes, Map<String, String> parameters) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getCommonConfigRequest(attributes, parameters), factory);
    }

    /**
     * Same add request as the three-argument overload, plus an order string handed to the builder
     * unchanged.
     */
    @Override
    public ConfigResponse addConfig(String ConfigId, String UID, DynamicParam dynmicParam, String order) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getAddConfigRequest(ConfigId, UID, dynmicParam, order), factory);
    }

    /**
     * Identical to the four-argument updateConfig except that an order string is appended.
     */
    @Override
    public ConfigResponse updateConfig(String ConfigId, String UID, Map<String, String> params, List<DynamicParam> dynmicParams, String order) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getUpdateConfigRequest(ConfigId, UID, params, dynmicParams, order), factory);
    }

    /**
     * Being static, this needs no instance or factory: it builds the same "config" show request as
     * getConfig and sends it to the given host and port with the given timeout. It declares
     * Exception, so callers must handle failures that the factory-based methods do not declare.
     */
    public static ConfigResponse getDataBaseParamConfig(String ConfigId, Integer start, Integer end, String hostIp, int port, int timeout) throws Exception {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowConfigTreeRequest("config", ConfigId, start, end), hostIp, port, timeout);
    }

    /**
     * Must run before any instance method; a later call replaces the factory used by all
     * subsequent requests.
     */
    public void setFactory(ServiceFactory factory) {
        this.factory = factory;
    }

    public ServiceFactory getFactory() {
        return factory;
    }

    /**
     * Logo import variant: company, fileName and logoMode travel with the file id, and unlike the
     * other fileImport overloads there is no section uid.
     */
    @Override
    public ConfigResponse fileImport(String type, String fileID, String company, String fileName, String logoMode) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getImportRequest(type, fileID, company, fileName, logoMode), factory);
    }

    /**
     * configID and the params map go straight to getResetRequest, with no local checks.
     */
    @Override
    public ConfigResponse resetPassword(String configID, Map<String, String> params) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getResetRequest(configID, params), factory);
    }

    /**
     * No result is inspected here, so callers must read the returned ConfigResponse to learn the
     * outcome of authentication.
     */
    @Override
    public ConfigResponse auth(Map<String, String> params) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getAuthRequest(params), factory);
    }

    /**
     * The password is the only input and is forwarded to the export builder as given.
     */
    @Override
    public ConfigResponse tlsCertificateExport(String password) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getExportTLSCertificateRequest(password), factory);
    }

    /**
     * The file id and its password are combined into one request.
     */
    @Override
    public ConfigResponse tlsCertificateImport(String password, String fileId) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getImportTLSCertificateRequest(password, fileId), factory);
    }

    /**
     * Unlike tlsCertificateImport, CA certificate import takes only a file id and no password.
     */
    @Override
    public ConfigResponse tlsCaCertificateImport(String fileID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getImportTLSCaCertificateRequest(fileID), factory);
    }

    /**
     * The interface names this argument uid; it is passed on as the certificate id.
     */
    @Override
    public ConfigResponse showTlsCaCertificate(String certId) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowTLSCaCertificateRequest(certId), factory);
    }

    /**
     * Takes one string even when several certificates are meant; how multiple ids are separated is
     * left to getRemoveTLSCaCertificateRequest.
     */
    @Override
    public ConfigResponse removeTlsCaCertificate(String certIds) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getRemoveTLSCaCertificateRequest(certIds), factory);
    }

    /**
     * Builds a list request with no filter arguments.
     */
    @Override
    public ConfigResponse listTlsCaCertificate() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getListTLSCaCertificateRequest(), factory);
    }

    /**
     * This method alone skips ConfigRequestManager: the caller's byte array goes directly to
     * getConfigResponse, so it must already be in the form that method accepts.
     */
    @Override
    public ConfigResponse sendUniversalRequest(byte[] requestData) {
        return ConfigResponseManager.getConfigResponse(requestData, factory);
    }

    /**
     * Redirect and masquerade each have inbound and outbound variants with separate no-argument
     * builders, so the direction is chosen by the method called rather than by a parameter.
     */
    @Override
    public ConfigResponse inboundRedirectExport() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getInboundRedirectExportRequest(), factory);
    }

    @Override
    public ConfigResponse outboundRedirectExport() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getOutboundRedirectExportRequest(), factory);
    }

    @Override
    public ConfigResponse inboundMasqueradeExport() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getInboundMasqueradeExportRequest(), factory);
    }

    @Override
    public ConfigResponse outboundMasqueradeExport() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getOutboundMasqueradeExportRequest(), factory);
    }

    /**
     * Imports take only a file id; the direction and kind come from the builder chosen.
     */
    @Override
    public ConfigResponse inboundRedirectImport(String fileID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getInboundRedirectImportRequest(fileID), factory);
    }

    @Override
    public ConfigResponse outboundRedirectImport(String fileID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getOutboundRedirectImportRequest(fileID), factory);
    }

    @Override
    public ConfigResponse inboundMasqueradeImport(String fileID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getInboundMasqueradeImportRequest(fileID), factory);
    }

    @Override
    public ConfigResponse outboundMasqueradeImport(String fileID) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getOutboundMasqueradeImportRequest(fileID), factory);
    }

    /**
     * Unlike the show, import and export methods, deletion takes the rewrite kind as a string
     * instead of having one method per direction.
     */
    @Override
    public ConfigResponse deleteAddressRewrite(String type) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDeleteAddressRewriteRequest(type), factory);
    }

    /**
     * Show requests take no arguments, one method per direction and kind.
     */
    @Override
    public ConfigResponse inboundRedirectShow() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getInboundRedirectShowRequest(), factory);
    }

    @Override
    public ConfigResponse outboundRedirectShow() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getOutboundRedirectShowRequest(), factory);
    }

    @Override
    public ConfigResponse inboundMasqueradeShow() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getInboundMasqueradeShowRequest(), factory);
    }

    @Override
    public ConfigResponse outboundMasqueradeShow() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getOutboundMasqueradeShowRequest(), factory);
    }

    /**
     * The DKIM key and rule methods follow one pattern: show without arguments, and act on a
     * single item by uid.
     */
    @Override
    public ConfigResponse dkimKeysShow() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimKeysShowRequest(), factory);
    }

    @Override
    public ConfigResponse dkimKeysExport(String uid) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getExportDkimKeysRequest(uid), factory);
    }

    @Override
    public ConfigResponse dkimKeyDelete(String uid) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimKeyDeleteRequest(uid), factory);
    }

    /**
     * Key size arrives as a string, named sizeSt in the interface, and is passed on without
     * parsing, so a non-numeric size is not rejected here.
     */
    @Override
    public ConfigResponse dkimKeyAdd(String keyName, String keySize, String fileId) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimKeyAddRequest(keyName, keySize, fileId), factory);
    }

    /**
     * Takes the same arguments as dkimKeyAdd, plus the uid of the key to change.
     */
    @Override
    public ConfigResponse dkimKeyUpdate(String uid, String keyName, String keySize, String fileId) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimKeyUpdateRequest(uid, keyName, keySize, fileId), factory);
    }

    @Override
    public ConfigResponse dkimRulesShow() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimRulesShowRequest(), factory);
    }

    @Override
    public ConfigResponse dkimRuleDelete(String uid) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimRuleDeleteRequest(uid), factory);
    }
    
    /**
     * Exports the email list of one DKIM rule by uid, through a different builder from the key
     * export.
     */
    @Override
    public ConfigResponse dkimRuleEmailListExport(String uid) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getExportDkimRuleMailListRequest(uid), factory);
    }

    /**
     * Add, update and test all pass the whole DkimRuleDTO to their builders, so the DTO fields
     * decide what is sent.
     */
    @Override
    public ConfigResponse dkimRuleAdd(DkimRuleDTO dto) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimRuleAddRequest(dto), factory);
    }

    @Override
    public ConfigResponse dkimRuleUpdate(DkimRuleDTO dto) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimRuleUpdateRequest(dto), factory);
    }

    /**
     * Uses its own test builder, distinct from the add and update builders, for the same DTO type.
     */
    @Override
    public ConfigResponse dkimRuleTest(DkimRuleDTO dto) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimRuleTestRequest(dto), factory);
    }

    /**
     * Enabling and disabling share one request, and the boolean picks the new state.
     */
    @Override
    public ConfigResponse dkimRuleChangeStatus(String uid, boolean isEnabled) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDkimRuleChangeStatusRequest(uid, isEnabled), factory);
    }

    /**
     * DMARC settings are read with no arguments and written back from a whole DmarcDTO.
     */
    @Override
    public ConfigResponse getDmarcSetting() {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDmarcSettingRequest(), factory);
    }

    @Override
    public ConfigResponse updateDmarcSetting(DmarcDTO dto) {
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDmarcUpdateSettingRequest(dto), factory);
    }

}
