package com.pa.fw.server.pairing;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.mgmt.InstanceInfo;
import com.pa.fw.common.pairing.dm.PairingConnector;
import com.pa.fw.server.configprop.ConfigPropertyApplicationService;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.integration.applicationservice.IntegrationConnectorApplicationService;
import com.pa.util.httpclient.HttpGetClient;
import com.pa.util.httpclient.HttpPostClient;
import com.pa.util.values.StringUtils;

import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.NamingException;

import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * This application service is allow applications to pair with each other and execute operations on one
 * another.<br>
 * <br>
 * The process of pairing one application with the other is implemented as follows:
 * <ol>
 * <li>On each application there is a pairing integration connector type<br>
 * allowing pairing one application with another.</li>
 * <li>On each application there is a pairing web action declaration that is handling the pairing process -
 * as and endpoint URI</li>
 * </ol>
 */
@Deprecated
public class PairingApplicationServiceImpl extends BaseApplicationService
    implements PairingApplicationService {

    /**
     * A parameter telling if the pairing URL is to be called in simulate mode - just to check remote
     * connection, and do not really created anything on the remote system.
     */
    public static final String PARAM_SIMULATE = "simulate";

    /**
     * The registered connector parameter name for the system base URL.
     */
    public static final String PARAM_PAIRED_PAIRED_SYSTEM_BASE_URL = "pairedSystemBaseUrl";

    /**
     * The remote connector parameter name for the system GUID.
     */
    public static final String PARAM_PAIRED_SYSTEM_GUID = "pairedSystemGUID";

    /**
     * The generated connector for target system ID.
     */
    public static final String PARAM_PAIRED_WITH = "pairedWith";

    /**
     * The parameter indicating that the connector is for remote system.
     */
    public static final String PARAM_REMOTE_CONNECTOR = "remoteConnector";

    /**
     * The parameter holding the remote application name.
     */
    public static final String PARAM_PAIRED_APPLICATION_NAME = "pairedApplicationName";

    /**
     * The configuration property group name where the pairing parameters are stored.
     */
    public static final String PAIRING_CONFIG_PROPERTY_GROUP_NAME = "PAIRING_CONFIG";

    /**
     * The configuration property group name where existing pairings are stored.
     */
    public static final String EXISTING_PAIRINGS_CONFIG_PROPERTY_GROUP_NAME = "EXISTING_PAIRINGS";

    /**
     * The string indicating the temporary value.
     */
    public static final String TEMPORARY_VALUE_MARKER = "will-be-updated";

    /**
     * The {@link IntegrationConnectorApplicationService} used by this service.
     */
    protected IntegrationConnectorApplicationService integrationConnectorApplicationService;

    /**
     * The {@link ConfigPropertyApplicationService} used to store properties.
     */
    protected ConfigPropertyApplicationService configPropertyApplicationService;

    /**
     * The {@link PairingConfigurationLoader} used by this service.
     */
    protected PairingConfigurationLoader pairingConfigurationLoader;

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public String setupPairing(String host, int port, UserContext userContext) {
        // These are declared outside the try so that the finally block can decide on cleanup.
        String localConnectorId = null;
        boolean remoteConnectorCreated = false;
        String remoteConnectorId = null;
        String remoteSystemGUID = null;

        String pairingUrlStr =
                String.format("https://%s:%d/%s", host, port,
                        pairingConfigurationLoader.getWebActionUri());

        try {
            // 1. create a local connector
            Admin delegateAdmin = pairingConfigurationLoader.getDelegatedAdmin();
            // The remote connector ID, GUID and application name are not known until the remote
            // system replies, so placeholder markers are stored for now. Step 3 sets paired-with
            // and the GUID on the loaded connector.
            NameValuePair[] localConnectorParams =
                    new NameValuePair[] {
                            new NameValuePair(PARAM_PAIRED_WITH, TEMPORARY_VALUE_MARKER),
                            new NameValuePair(PARAM_PAIRED_PAIRED_SYSTEM_BASE_URL, pairingUrlStr),
                            new NameValuePair(PARAM_PAIRED_SYSTEM_GUID, TEMPORARY_VALUE_MARKER),
                            new NameValuePair(PARAM_PAIRED_APPLICATION_NAME, TEMPORARY_VALUE_MARKER),
                            new NameValuePair(PARAM_REMOTE_CONNECTOR, "false") };
            String connectorName = getConnectorName(pairingUrlStr);
            String description = getConnectorDescription(pairingUrlStr);

            ResultDescriptor rd =
                    integrationConnectorApplicationService.createConnector(delegateAdmin,
                            pairingConfigurationLoader.getConnectorType(), connectorName, description,
                            localConnectorParams, userContext);
            // Returns an empty string, not null, when the local connector cannot be created. The
            // finally block still runs, but remoteConnectorCreated is false, so no remote cleanup
            // happens.
            if (userContext.isFailed()) {
                return "";
            }
            // The local ID is sent to the remote system as pairedWith, so the remote connector
            // points back at this one.
            localConnectorId = IntegrationUtils.findPairByName(rd.getResults(), "connectorId");

            // 2. Now create a new connector on the remote system
            HttpPostClient httpPostClient = new HttpPostClient();
            httpPostClient.setUri(pairingUrlStr + '/'
                    + pairingConfigurationLoader.getWebActionCreateActionUrlSuffix());
            // The configured local base URL is used as a format pattern, with the management
            // interface as its single argument.
            String calculatedUrl =
                    String.format(pairingConfigurationLoader.getLocalConnectorBaseUrl(),
                            InstanceInfo.getManagementInterface());
            description = getConnectorDescription(calculatedUrl);
            httpPostClient.addParameter("description", description);
            connectorName = getConnectorName(calculatedUrl);
            httpPostClient.addParameter("connectorName", connectorName);
            httpPostClient.addParameter("connectorType",
                    pairingConfigurationLoader.getConnectorType());
            httpPostClient.addParameter(PARAM_PAIRED_WITH, localConnectorId);
            httpPostClient.addParameter(PARAM_PAIRED_PAIRED_SYSTEM_BASE_URL, calculatedUrl);
            httpPostClient.addParameter(PARAM_PAIRED_SYSTEM_GUID, InstanceInfo.getInstanceGuid());
            String applicationName =
                    Localizer.getMessage("pairing_application_display_name");
            httpPostClient.addParameter(PARAM_PAIRED_APPLICATION_NAME, applicationName);
            httpPostClient.addParameter(PARAM_REMOTE_CONNECTOR, "true");
            httpPostClient.setSSLSocketFactory(pairingConfigurationLoader.getSSLSocketFactory());
            // disable retries
            httpPostClient.setMaxRetries(0);

            httpPostClient.send();
            // This is set as soon as send returns, before the reply is parsed. From here on the
            // remote side may hold a connector that the finally block has to remove.
            remoteConnectorCreated = true;
            String resultXml = httpPostClient.getResponseAsString();
            if (logger.isDebugEnabled()) {
                logger.debug("Result XML from pairing request: " + resultXml);
            }
            rd = ResultDescriptorXmlUtils.parse(resultXml);

            // The remote result code becomes a message code. Step 3 and the history item are
            // guarded by the success check that follows.
            if (!IntegrationUtils.isSuccess(rd)) {
                userContext.addMessage(translateResultDescriptorErrorCodeToMessageCode(rd.getCode()),
                        SeverityType.ERROR);
            }

            // 3. Update local pairing connector with pairedWith and pairedSystemGUID
            if (userContext.isSuccess()) {
                // get the connector
                PairingConnector localConnector =
                        (PairingConnector) integrationConnectorApplicationService.findConnector(localConnectorId,
                                userContext);
                // update paired with
                remoteConnectorId = IntegrationUtils.findPairByName(rd.getResults(), "connectorId");
                if (StringUtils.isEmpty(remoteConnectorId)) {
                    userContext.addMessage("error_pairing_failed_to_obtain_remote_connector_id",
                            SeverityType.ERROR);
                } else {
                    localConnector.setPairedWith(remoteConnectorId);
                }

                // and update paired remote system GUID
                remoteSystemGUID = IntegrationUtils.findPairByName(rd.getResults(), "pairedSystemGUID");
                if (StringUtils.isEmpty(remoteSystemGUID)) {
                    userContext.addMessage("error_pairing_failed_to_obtain_remote_system_guid", SeverityType.ERROR);
                } else {
                    localConnector.setPairedSystemGUID(remoteSystemGUID);
                }

                // this is used to create pairing history item
                String remoteApplicationName = IntegrationUtils.findPairByName(rd.getResults(), "pairedApplicationName");
                if (StringUtils.isEmpty(remoteApplicationName)) {
                    userContext.addMessage("error_pairing_failed_to_obtain_remote_application_name",
                            SeverityType.ERROR);
                }

                // This hook is called even when the earlier checks have added error messages, so
                // overrides must check the user context themselves. The history item is written
                // only if the context is still successful after the hook returns.
                processConnectorBeforeComplete(localConnector, remoteApplicationName, userContext);

                // create a pairing history item
                if (userContext.isSuccess()) {
                    // The pairing record is stored in the EXISTING_PAIRINGS group. Its name is
                    // "<remote GUID>/<remote application name>" and its value is the local
                    // connector ID. For example, GUID g1 and name App give the name "g1/App".
                    // loadPairedConnectorId reads this value, and getPairedApplicationNames reads
                    // the part after the first '/'.
                    ConfigProperty configProperty = new ConfigProperty();
                    configProperty.setGroup(EXISTING_PAIRINGS_CONFIG_PROPERTY_GROUP_NAME);
                    configProperty.setName(remoteSystemGUID + '/' + remoteApplicationName);
                    configProperty.setValue(localConnectorId);
                    configPropertyApplicationService.createProperty(configProperty, userContext);
                }
            }

        } catch (NamingException e) {
            logger.error("Failed to get local pairing URL", e);
            userContext.addMessage("error_pairing_failed_to_load_local_url", SeverityType.ERROR);
        } catch (UnknownHostException e) {
            logger.error("Failed to resolve host", e);
            userContext.addMessage("error_pairing_failed_to_connect_to_remote_system",
                    SeverityType.ERROR);
        } catch (SocketException e) {
            logger.error("Failed to connect to remote system", e);
            userContext.addMessage("error_pairing_failed_to_connect_to_remote_system",
                    SeverityType.ERROR);
        } catch (Exception e) {
            logger.error("General error when creating a pairing", e);
            userContext.addMessage("error_pairing_creation_failed_general", SeverityType.ERROR);
        } finally {

            // if failed then cleanup
            if (userContext.isFailed() && remoteConnectorCreated && null != remoteConnectorId) {
                // delete remote connector
                try {
                    String deleteUrl =
                            pairingUrlStr + '/'
                                    + pairingConfigurationLoader.getWebActionDeleteActionUrlSuffix();
                    // The delete suffix is a format pattern that takes the connector ID as its
                    // argument.
                    deleteUrl = String.format(deleteUrl, remoteConnectorId);
                    HttpGetClient httpGetClient = new HttpGetClient();
                    httpGetClient.setUri(deleteUrl);
                    httpGetClient.setSSLSocketFactory(pairingConfigurationLoader.getSSLSocketFactory());

                    httpGetClient.send();
                } catch (Exception e) {
                    logger.error("General error when creating a pairing", e);
                    userContext.addMessage("error_pairing_creation_failed_general", SeverityType.ERROR);
                }
            }
            // roll back the local connector; deleteConnector does nothing on a failed context
            if (userContext.isFailed() && null != localConnectorId) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        // The result is null whenever a failure occurs before the remote GUID is read, and also
        // when the reply has no GUID. It is an empty string only when the local create fails.
        return remoteSystemGUID;

    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean testConnection(String host, int port, UserContext userContext) {
        boolean success = true;
        try {
            HttpPostClient httpPostClient = new HttpPostClient();
            String pairingUrlStr =
                    String.format("https://%s:%d/%s", host, port,
                            pairingConfigurationLoader.getWebActionUri());

            httpPostClient.setUri(pairingUrlStr + '/'
                    + pairingConfigurationLoader.getWebActionCreateActionUrlSuffix());
            // just random name as the name connector name is required by web action validation just
            // for running it
            httpPostClient.addParameter("connectorName", Math.random() + "");
            httpPostClient.addParameter("connectorType",
                    pairingConfigurationLoader.getConnectorType());
            // In simulate mode the remote system checks the call but creates nothing.
            httpPostClient.addParameter(PARAM_SIMULATE, "true");
            // disable retries
            httpPostClient.setMaxRetries(0);
            httpPostClient.setSSLSocketFactory(pairingConfigurationLoader.getSSLSocketFactory());
            httpPostClient.send();
            // parse the result
            String resultXml = httpPostClient.getResponseAsString();
            if (logger.isDebugEnabled()) {
                logger.debug("Result XML from pairing simulation request: " + resultXml);
            }

            ResultDescriptor rd = ResultDescriptorXmlUtils.parse(resultXml);
            // A non-success reply returns false without adding a user message. Only exceptions add
            // one.
            if (!IntegrationUtils.isSuccess(rd)) {
                success = false;
                if (logger.isInfoEnabled()) {
                    logger.info("Test connection failed, result xml: " + resultXml);
                }
            }

        } catch (Exception e) {
            success = false;
            logger.error("Failed to test connection", e);
            userContext.addMessage("error_pairing_test_connection_failed", SeverityType.ERROR);
        }
        return success;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public ResultDescriptor invokeOnPairedSystem(String interactionName, UserContext userContext) {
        return invokeOnPairedSystem(interactionName, null, userContext);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public ResultDescriptor invokeOnPairedSystem(String interactionName, NameValuePair[] parameters,
            UserContext userContext) {
        ResultDescriptor result = null;
        try {
            // Null parameters become an empty array so that the loop below needs no null check.
            if (null == parameters) {
                parameters = new NameValuePair[] {};
            }
            // Only the first stored pairing is used, even if several pairing records exist.
            String localConnectorId = loadPairedConnectorId(userContext);
            if (StringUtils.isEmpty(localConnectorId)) {
                userContext.addMessage("error_pairing_system_is_not_paired", SeverityType.ERROR);
                return result;
            }
            PairingConnector pairingConnector =
                    (PairingConnector) integrationConnectorApplicationService.findConnector(localConnectorId,
                            userContext);
            if (userContext.isFailed()) {
                return result;
            }
            // 1. Remote paired system base URL
            String pairedSystemBaseUrl = pairingConnector.getPairedSystemBaseUrl();

            // 2.Pairing remote connector ID
            String pairedConnectorId = pairingConnector.getPairedWith();

            // 3. The action endpoint URI to be called
            HttpPostClient httpPostClient = new HttpPostClient();
            // disable retries
            httpPostClient.setMaxRetries(0);
            // The paired base URL already contains the web action URI. The execute suffix is
            // formatted with the remote connector ID and appended after a '/'.
            String actionUri = pairedSystemBaseUrl + "/";
            actionUri +=
                    String.format(pairingConfigurationLoader.getWebActionExecuteActionUrlSuffix(),
                            pairedConnectorId);
            httpPostClient.setUri(actionUri);

            if (logger.isDebugEnabled()) {
                logger.debug("Calculated action execution URI is : " + actionUri);
            }

            httpPostClient.addParameter("operationName", interactionName);

            for (NameValuePair nvp : parameters) {
                httpPostClient.addParameter(nvp.getName(), nvp.getValue());
            }

            httpPostClient.setSSLSocketFactory(pairingConfigurationLoader.getSSLSocketFactory());
            httpPostClient.send();
            // parse the result
            String resultXml = httpPostClient.getResponseAsString();
            if (logger.isDebugEnabled()) {
                logger.debug("Result XML from pairing request: " + resultXml);
            }

            // A non-success result is still returned to the caller, together with an error
            // message. The result is null only when the system is not paired, the lookup failed,
            // or an exception was thrown.
            result = ResultDescriptorXmlUtils.parse(resultXml);
            if (!IntegrationUtils.isSuccess(result)) {
                logger.error("Execution operation on remote pairing failed: " + resultXml);
                userContext.addMessage("error_pairing_failed_to_execute_remote_interaction",
                        SeverityType.ERROR);
            }

        } catch (UnknownHostException e) {
            logger.error("Failed to connect to remote system - unknown host", e);
            userContext.addMessage("error_pairing_failed_to_connect_to_remote_system",
                    SeverityType.ERROR);
        } catch (SocketException e) {
            logger.error("Failed to connect to remote system", e);
            userContext.addMessage("error_pairing_failed_to_connect_to_remote_system",
                    SeverityType.ERROR);
        } catch (Exception e) {
            logger.error("General error when execution interaction on pairing", e);
            userContext.addMessage("error_pairing_failed_to_execute_remote_interaction",
                    SeverityType.ERROR);
        }
        return result;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean isPaired(UserContext userContext) {
        String pairedConnectorId = loadPairedConnectorId(userContext);
        // True for any non-null stored value, meaning at least one EXISTING_PAIRINGS property with
        // a value.
        return (null != pairedConnectorId);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void tearDownPairing(UserContext userContext) {
        // first delete the local pairing connector and then the remote one.
        // if the remote one fails then this info is logged and no other steps are made.
        // the remote pairing will not be deleted if there is no access to the other system. At least
        // the pairing is removed locally and the pairing link is broken.
        String localConnectorId = loadPairedConnectorId(userContext);
        if (StringUtils.isEmpty(localConnectorId)) {
            userContext.addMessage("error_pairing_system_is_not_paired", SeverityType.ERROR);
            return;
        }
        // The connector is loaded before it is deleted because its paired-with ID and base URL are
        // still needed afterwards to build the remote delete request.
        PairingConnector pairingConnector =
                (PairingConnector) integrationConnectorApplicationService.findConnector(localConnectorId,
                        userContext);
        integrationConnectorApplicationService.deleteConnector(localConnectorId, new NameValuePair[]{},
                userContext);
        // If the local delete failed, the method stops here and the remote system is never
        // contacted.
        if (userContext.isFailed()) {
            return;
        }

        try {
            String remoteConnectorId = pairingConnector.getPairedWith();
            HttpGetClient httpGetClient = new HttpGetClient();
            httpGetClient.setSSLSocketFactory(pairingConfigurationLoader.getSSLSocketFactory());

            // the action URI
            String pairingUrlStr =
                    pairingConnector.getPairedSystemBaseUrl() + '/'
                            + pairingConfigurationLoader.getWebActionDeleteActionUrlSuffix();
            pairingUrlStr = String.format(pairingUrlStr, remoteConnectorId);
            httpGetClient.setUri(pairingUrlStr);
            // disable retries
            httpGetClient.setMaxRetries(0);

            httpGetClient.send();
            String resultXml = httpGetClient.getResponseAsString();
            if (logger.isDebugEnabled()) {
                logger.debug("Result XML from pairing request: " + resultXml);
            }

            ResultDescriptor rd = ResultDescriptorXmlUtils.parse(resultXml);
            if (!IntegrationUtils.isSuccess(rd)) {
                // just log but do not throw errors
                userContext.addMessage(translateResultDescriptorErrorCodeToMessageCode(rd.getCode()),
                        SeverityType.INFO);
                if (logger.isDebugEnabled()) {
                    logger.debug("Failed to delete remote connector, ResultDescriptor is: " + resultXml);
                }
            }
        } catch (Exception e) {
            userContext.addMessage("error_pairing_failed_to_delete_remote_connector", SeverityType.INFO);
            logger.error("Failed to delete remote connector", e);
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public URL getPairedApplicationUrl(UserContext userContext) {
        String localConnectorId = loadPairedConnectorId(userContext);
        if (StringUtils.isEmpty(localConnectorId)) {
            userContext.addMessage("error_pairing_system_is_not_paired", SeverityType.ERROR);
            return null;
        }
        PairingConnector pairingConnector =
                (PairingConnector) integrationConnectorApplicationService.findConnector(localConnectorId,
                        userContext);
        String pairedSystemURLStr = pairingConnector.getPairedSystemBaseUrl();
        try {
            // A stored URL that cannot be parsed becomes an error message and a null return.
            URL url = new URL(pairedSystemURLStr);
            return url;
        } catch (MalformedURLException e) {
            userContext.addMessage("error_pairing_failed_to_load_remote_url", SeverityType.ERROR);
            return null;
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public Collection<String> getPairedApplicationNames(UserContext userContext) {
        Collection<String> results = new ArrayList<String>();
        List<ConfigProperty> configProps =
                configPropertyApplicationService.findByGroup(EXISTING_PAIRINGS_CONFIG_PROPERTY_GROUP_NAME,
                        userContext);
        for (ConfigProperty cp : configProps) {
            // Returns the text after the first '/', which is the remote application name part of the
            // name written by setupPairing. A name without '/' is returned whole.
            results.add(cp.getName().substring(cp.getName().indexOf('/') + 1));
        }
        return results;
    }

    /**
     * Loads the ID of the local pairing connector from the existing pairings configuration properties.
     *
     * @param userContext
     *            the user context for loading the configuration property.
     * @return the local pairing connector ID if there is pairing or null otherwise.
     */
    private String loadPairedConnectorId(UserContext userContext) {
        List<ConfigProperty> configProps =
                configPropertyApplicationService.findByGroup(EXISTING_PAIRINGS_CONFIG_PROPERTY_GROUP_NAME,
                        userContext);
        String pairedSystemId = null;
        // With an empty group this returns null. Otherwise it uses the value of the first property
        // only.
        if (configProps.size() > 0) {
            pairedSystemId = configProps.get(0).getValue();
        }
        return pairedSystemId;
    }

    /**
     * Get default connector description based on the system base URL of the connector.
     *
     * @param pairingUrlStr
     *            the remote pairing URL.
     * @return the connector description to use (i18n is used)
     */
    protected String getConnectorDescription(String pairingUrlStr) {
        return Localizer.getMessageWithUnnamedParams("pairing_description_pattern",
                        new Object[] { pairingUrlStr });
    }

    /**
     * Get default connector name based on the system base URL of the connector.
     *
     * @param pairingUrlStr
     *            the remote pairing URL.
     * @return the connector name to use (i18n is used)
     */
    protected String getConnectorName(String pairingUrlStr) {
        return Localizer.getMessageWithUnnamedParams("pairing_name_pattern",
                        new Object[] { pairingUrlStr });
    }

    /**
     * Get message code which describes result code.
     *
     * @param errorCode
     *            the error code as per result descriptor error code.
     * @return the translated message code per error code.
     */
    protected String translateResultDescriptorErrorCodeToMessageCode(int errorCode) {
        // For example, -5 becomes "error_pairing_failed_code__5" and 404 becomes
        // "error_pairing_failed_code_404".
        String errStr = Integer.toString(errorCode);
        // messageError code do not allow "-"
        errStr = errStr.replace("-", "_");
        return "error_pairing_failed_code_" + errStr;
    }

    /**
     * Template method for further customisations on the connector before the pairing is complete.
     *
     * @param localConnector
     *            the locally created connector.
     * @param remoteApplicationName
     *            the remote application name
     * @param userContext
     *            the user context to add messages in case of any errors.
     */
    protected void processConnectorBeforeComplete(PairingConnector localConnector,
            String remoteApplicationName, UserContext userContext) {
        // template for customisations.

    }

    /**
     * @param integrationConnectorApplicationService
     *            the integrationConnectorApplicationService to set
     */
    public void setIntegrationConnectorApplicationService(
            IntegrationConnectorApplicationService integrationConnectorApplicationService) {
        this.integrationConnectorApplicationService = integrationConnectorApplicationService;
    }

    /**
     * @param pairingConfigurationLoader
     *            the pairingConfigurationLoader to set
     */
    public void setPairingConfigurationLoader(
            PairingConfigurationLoader pairingConfigurationLoader) {
        this.pairingConfigurationLoader = pairingConfigurationLoader;
    }

    /**
     * @param configPropertyApplicationService
     *            the configPropertyApplicationService to set
     */
    public void setConfigPropertyApplicationService(
            ConfigPropertyApplicationService configPropertyApplicationService) {
        this.configPropertyApplicationService = configPropertyApplicationService;
    }

}
