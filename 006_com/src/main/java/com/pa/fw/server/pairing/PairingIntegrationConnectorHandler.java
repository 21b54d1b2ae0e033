/*
 * Validates and records pairing connectors and routes operations on them to pluggable interaction
 * handlers. Before persist, it copies the paired-system arguments onto the connector and returns
 * this instance's GUID and display name in the result. After persist, it stores a
 * GUID/application-name property in the EXISTING_PAIRINGS group and rewrites the reverse-proxy map
 * file. Delete removes the one stored pairing property and resets that file. Each persist and
 * delete step also calls the configured lifecycle callbacks, and executeOperation splits a dotted
 * operation name to pick a handler from the injected map.
 */
package com.pa.fw.server.pairing;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.PropagationPolicy;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.mgmt.InstanceInfo;
import com.pa.fw.common.pairing.dm.PairingConnector;
import com.pa.fw.server.configprop.ConfigPropertyApplicationService;
import com.pa.fw.server.integration.applicationservice.BaseIntegrationConnectorHandler;
import com.pa.util.values.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Integration connector handler for pairing connectors; validates and records pairings and dispatches pairing
 * operations to the registered interaction handlers.
 *
 */
public class PairingIntegrationConnectorHandler extends BaseIntegrationConnectorHandler {

    /**
     * These result codes are set on the ResultDescriptor when a required pairing argument is
     * absent or empty. processConnectorBeforePersist returns at the first one that fails.
     */
    private static final int RC_MISSING_ARGUMENT_PAIRING_WITH = -1002;
    private static final int RC_MISSING_ARGUMENT_PAIRING_BASE_URL = -1003;
    private static final int RC_MISSING_ARGUMENT_PAIRING_SYSTEM_GUID = -1004;
    private static final int RC_MISSING_ARGUMENT_PAIRING_APP_NAME = -1005;
    /**
     * executeOperation sets these when the handler key, or the operation after the dot, is not
     * recognized.
     */
    private static final int RC_MISSING_ARGUMENT_UNKNOWN_HANDLER = -1050;
    private static final int RC_MISSING_ARGUMENT_UNKNOWN_OPERATION = -1051;

    /**
     * Keyed by the text before the first dot of an operation name. setInteractionHandlers replaces
     * the whole map.
     */
    private Map<String, PairingInteractionHandler> interactionHandlers = new HashMap<String, PairingInteractionHandler>();

    /**
     * Must be injected before a persist or delete reaches the after-hooks, which call it without a
     * null check.
     */
    private ConfigPropertyApplicationService configPropertyApplicationService;

    /**
     * Defaults to the no-op callbacks. A subclass instance set through setLifeCycleCallbacks adds
     * behaviour around persist and delete.
     */
    private PairingIntegrationConnectorEventsCallbacks lifeCycleCallbacks = new PairingIntegrationConnectorEventsCallbacks();

    /**
     * When this is empty or unset, writeMapFile does nothing.
     */
    private String reverseProxyMapFileLocation;

    /**
     * Stays -1 until configured. This value is written as the port after a successful persist.
     */
    private int pairedSystemBrowsersAccessPort = -1;

    /**
     * Default constructor.
     */
    public PairingIntegrationConnectorHandler() {
        super();

        // Sets the inherited default propagation mode to PropagationPolicy.CURR_TX_ADMIN for
        // connectors handled here.
        defaultPropagationModeName = PropagationPolicy.CURR_TX_ADMIN.toString();
    }

    @Override
    protected boolean processConnectorBeforePersist(Admin admin, String connectorType,
        NameValuePair[] additionalParams, IntegrationConnector ic, ResultDescriptor result,
        UserContext userContext) {

        // A "simulate" parameter with any non-null value skips every check below and makes the
        // method return false.
        boolean simulate = IntegrationUtils.findPairByName(additionalParams, "simulate") != null;
        if (!simulate) {
            // The cast requires ic to be a PairingConnector; any other type throws
            // ClassCastException.
            PairingConnector pairingConnector = (PairingConnector)ic;
            
            String pairedWith = IntegrationUtils.findPairByName(additionalParams, "pairedWith");
            // The checks run in a fixed order and stop at the first missing value. For example, a
            // request lacking both pairedWith and pairedSystemGUID gets -1002. Values set on the
            // connector before a failure stay set.
            if (StringUtils.isEmpty(pairedWith)) {
                result.setCode(RC_MISSING_ARGUMENT_PAIRING_WITH);
                return true;
            }
            pairingConnector.setPairedWith(pairedWith);

            String pairedSystemBaseUrl = IntegrationUtils.findPairByName(additionalParams, "pairedSystemBaseUrl");
            if (StringUtils.isEmpty(pairedSystemBaseUrl)) {
                result.setCode(RC_MISSING_ARGUMENT_PAIRING_BASE_URL);
                return true;
            }
            pairingConnector.setPairedSystemBaseUrl(pairedSystemBaseUrl);

            String pairedSystemGuid = IntegrationUtils.findPairByName(additionalParams, "pairedSystemGUID");
            if (StringUtils.isEmpty(pairedSystemGuid)) {
                result.setCode(RC_MISSING_ARGUMENT_PAIRING_SYSTEM_GUID);
                return true;
            }
            pairingConnector.setPairedSystemGUID(pairedSystemGuid);

            // The paired application name is required but is not stored on the connector.
            // processConnectorAfterPersist reads it again from the parameters.
            String pairedApplicationName = IntegrationUtils.findPairByName(additionalParams, "pairedApplicationName");
            if (StringUtils.isEmpty(pairedApplicationName)) {
                result.setCode(RC_MISSING_ARGUMENT_PAIRING_APP_NAME);
                return true;
            }
            
            // Returns this instance's own identity, its GUID and its localized display name, under
            // the same keys the request used for the remote side.
            NameValuePair pair = new NameValuePair("pairedSystemGUID", InstanceInfo.getInstanceGuid());
            result.add(pair);

            String applicationName = Localizer.getMessage("pairing_application_display_name");
            pair = new NameValuePair("pairedApplicationName", applicationName);
            result.add(pair);
        }
        
        // Reached only on full validation or on simulate; the missing-argument returns above skip
        // the callback.
        lifeCycleCallbacks.processConnectorBeforePersist(admin, connectorType, additionalParams, ic, result, userContext);

        // Returns false on simulate and true after full validation. The missing-argument paths
        // also return true, so the failure is carried only in the result code.
        return !simulate;
    }

    @Override
    protected void processConnectorAfterPersist(Admin admin, String connectorType,
        NameValuePair[] additionalParams, IntegrationConnector ic, ResultDescriptor result, UserContext userContext) {

        PairingConnector pairingConnector = (PairingConnector)ic;
        String pairedSystemGUID = pairingConnector.getPairedSystemGUID();
        // When the connector's GUID is the placeholder "will-be-updated", no pairing property is
        // recorded.
        if (!"will-be-updated".equals(pairedSystemGUID)) {
            final String pairedApplicationName = IntegrationUtils.findPairByName(additionalParams, "pairedApplicationName");
            ConfigProperty configProperty = new ConfigProperty();
            configProperty.setGroup("EXISTING_PAIRINGS");
            // The name is GUID, then "/", then the application name; for example "g1" and "App"
            // give "g1/App". If the parameter is absent, the name ends in "null". The value is the
            // connector id.
            configProperty.setName(pairedSystemGUID + '/' + pairedApplicationName);
            configProperty.setValue(pairingConnector.getConnectorId());
            configPropertyApplicationService.createProperty(configProperty, userContext);
        }
        
        lifeCycleCallbacks.processConnectorAfterPersist(admin, connectorType, additionalParams, ic, result, userContext);
        
        // The map file is rewritten only while userContext.isSuccess() still holds after the
        // callback has run.
        if (userContext.isSuccess()) {
            writeMapFile(userContext, pairingConnector.getPairedHost(), pairedSystemBrowsersAccessPort);
        }
    }

    /**
     * Overwrites the file at reverseProxyMapFileLocation with two ASCII lines; host "h" and port
     * 8443 give "pairing1IP h" and "pairing1Port 8443". Write and close failures are logged and
     * added to userContext as an error message instead of being thrown.
     */
    private void writeMapFile(UserContext userContext, final String host, final int port) {
        // Save the pairing access map in the file system.
        if (StringUtils.hasValue(reverseProxyMapFileLocation)) {
            OutputStreamWriter osw = null;
            try {
                // FileOutputStream truncates any existing file, so each call replaces the whole
                // map.
                osw = new OutputStreamWriter(new FileOutputStream(reverseProxyMapFileLocation), "ASCII");
                osw.write("pairing1IP " + host + "\n");
                osw.write("pairing1Port " + port + "\n");
            }
            catch (IOException e) {
                logger.error("Failed to write reverse proxy map file", e);
                userContext.addMessage("error_pairing_failed_to_write_reverse_proxy_map_file", SeverityType.ERROR);
            }
            finally {
                // Closing in the finally block flushes the writer. A close failure is reported the
                // same way as a write failure.
                if (osw != null) {
                    try {
                        osw.close();
                    }
                    catch (IOException e) {
                        logger.error("Failed to close reverse proxy map file", e);
                        userContext.addMessage("error_pairing_failed_to_write_reverse_proxy_map_file", SeverityType.ERROR);
                    }
                }
            }
        }
    }

    @Override
    protected void processConnectorAfterDelete(String connectorType, NameValuePair[] additionalParams,
        IntegrationConnector ic, ResultDescriptor result, UserContext userContext) {

        // Exactly one recorded pairing is expected. Zero or several properties in the group throw
        // IllegalStateException before the delete, the callback and the map reset run. The
        // property is chosen by group alone, not by matching ic.
        List<ConfigProperty> configProps = configPropertyApplicationService.findByGroup("EXISTING_PAIRINGS", userContext);
        if (configProps.size() != 1) {
            throw new IllegalStateException("Was expecting one pairing and found: " + configProps.size());
        }
        configPropertyApplicationService.deleteProperty(configProps.get(0), userContext);
        
        lifeCycleCallbacks.processConnectorAfterDelete(connectorType, additionalParams, ic, result, userContext);
        
        if (userContext.isSuccess()) {
            // Resets the map to host "unknown-host" and port -1 once the pairing is gone.
            writeMapFile(userContext, "unknown-host", -1);
        }
    }

    /**
     * @see com.pa.fw.server.integration.applicationservice.BaseIntegrationConnectorHandler#processConnectorBeforeDelete(java.lang.String, com.pa.fw.common.integration.dm.NameValuePair[], com.pa.fw.common.integration.dm.IntegrationConnector, com.pa.fw.common.integration.dm.ResultDescriptor, com.pa.fw.common.context.UserContext)
     */
    @Override
    protected void processConnectorBeforeDelete(String connectorType, NameValuePair[] additionalParams, 
                                                IntegrationConnector ic, ResultDescriptor result, 
                                                UserContext userContext) {
        // The base-class handling runs before the custom callback.
        super.processConnectorBeforeDelete(connectorType, additionalParams, ic, result, userContext);

        lifeCycleCallbacks.processConnectorBeforeDelete(connectorType, additionalParams, ic, result, userContext);
    }
    
    @Override
    protected IntegrationConnector getNewConnectorInstance() {
        return new PairingConnector();
    }

    @Override
    public void executeOperation(IntegrationConnector ic, String operation, NameValuePair[] operationParams,
        final ResultDescriptor result, final UserContext userContext) {
        
        // Names have the form handler.op; for example "web.open" selects key "web" and passes
        // "open". Segments after the second dot are ignored.
        String[] operationParsed = operation.split("\\.");
        
        PairingInteractionHandler pairingInteractionHandler = interactionHandlers.get(operationParsed[0]);
        if (null == pairingInteractionHandler) {
            // No such handler
            result.setCode(RC_MISSING_ARGUMENT_UNKNOWN_HANDLER);

            return;
        }

        // A name with no dot, such as "web", has length 1 here and gets -1051 even when "web" is a
        // known handler key.
        if (operationParsed.length < 2 || !pairingInteractionHandler.canHandle(operationParsed[1])) {
            // No such operation
            result.setCode(RC_MISSING_ARGUMENT_UNKNOWN_OPERATION);

            return;
        }

        // Passes only the part after the first dot; the cast requires ic to be a PairingConnector.
        pairingInteractionHandler.handle((PairingConnector)ic, operationParsed[1], operationParams, result, userContext);
    }

    /**
     * @param lifeCycleCallbacks
     *            the lifeCycleCallbacks to set
     */
    public void setLifeCycleCallbacks(PairingIntegrationConnectorEventsCallbacks lifeCycleCallbacks) {
        this.lifeCycleCallbacks = lifeCycleCallbacks;
    }

    public void setConfigPropertyApplicationService(ConfigPropertyApplicationService configPropertyApplicationService) {
        this.configPropertyApplicationService = configPropertyApplicationService;
    }

    public void setInteractionHandlers(Map<String, PairingInteractionHandler> interactionHandlers) {
        // The given map is used directly, not copied, and it replaces the default empty map.
        this.interactionHandlers = interactionHandlers;
    }

    public void setReverseProxyMapFileLocation(String reverseProxyMapFileLocation) {
        this.reverseProxyMapFileLocation = reverseProxyMapFileLocation;
    }

    public void setReverseProxyMapFileLocationFromConfigProp(ConfigProperty configProp) {
        // A null property leaves the current location unchanged.
        if (configProp != null) {
            setReverseProxyMapFileLocation(configProp.getValue());
        }
    }

    public void setPairedSystemBrowsersAccessPort(int pairedSystemBrowsersAccessPort) {
        this.pairedSystemBrowsersAccessPort = pairedSystemBrowsersAccessPort;
    }
    
    public void setPairedSystemBrowsersAccessPortFromConfigProp(ConfigProperty configProp) {
        // A null property keeps the port already set, which is -1 by default.
        if (configProp != null) {
            setPairedSystemBrowsersAccessPort(configProp.getIntValue());
        }
    }

}
