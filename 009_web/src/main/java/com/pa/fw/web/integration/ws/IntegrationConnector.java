/*
 * Exposes connector administration as a servlet web-service endpoint: each public method gets a
 * UserContext for the current servletEndpointContext, delegates to IntegrationConnectorFacade and
 * returns the resulting ResultDescriptor converted to XML. init must run first. It configures the
 * trust store from config properties and caches the CA certificate, its private key and its PEM
 * text, which createConnector later uses to sign an optional CSR. A successful executeOperation
 * stores a SessionSynchronizationProperties under a fresh random key in authorizedRequestMap. That
 * entry's expiry delay is read lazily from configuration, and the key is handed back to the client
 * as "accessKey".
 */
package com.pa.fw.web.integration.ws;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.crypto.keystore.KeyStoreLoader;
import com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper;
import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.di.annotation.Inject;
import com.pa.fw.common.integration.dm.AdminDetails;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.integration.facade.IntegrationConnectorFacade;
import com.pa.fw.common.util.PaConfigPropertyKeystoreLoadingHelper;
import com.pa.fw.web.webservices.ServletEndpointSupport;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServletEndpointContext;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;

public class IntegrationConnector extends ServletEndpointSupport {


    /**
     * Alias looked up in the trust store for both the CA certificate and its private key. It is
     * protected and non-final, so a subclass can change it, but only before init runs.
     */
    protected String CAEntryName = "ws-ilp-ca";

    /**
     * Expiring cache of authorized requests keyed by the generated access key. The instance
     * created here is replaced whenever the "authorizedEntries" injection happens, so every holder
     * of that injected cache sees the same entries.
     */
    private DelayedExpirationCache<String, SessionSynchronizationProperties> authorizedRequestMap = new DelayedExpirationCache<String, SessionSynchronizationProperties>();


    /**
     * Time to live in seconds for authorized requests; -1 marks "not yet loaded", and
     * getTimeToLive replaces it on first use.
     */
    private volatile int ttl = -1;
    private KeyStoreLoader trustStoreLoader;
    private X509Certificate CACertificate;
    private PrivateKey cacertKey;
    private String CACertificateAsPem;
    private ConfigPropertyFacade propertyFacade;

    private UserContextFactory userContextFactory;
    private IntegrationConnectorFacade integrationConnectorFacade;

    @Inject
    public void setIntegrationConnectorFacade(IntegrationConnectorFacade integrationConnectorFacade) {
        this.integrationConnectorFacade = integrationConnectorFacade;
    }

    public KeyStoreLoader getTrustStoreLoader() {
        return trustStoreLoader;
    }

    public ConfigPropertyFacade getPropertyFacade() {
        return propertyFacade;
    }

    @Inject(name = "configPropertyFacade")
    public void setPropertyFacade(ConfigPropertyFacade propertyFacade) {
        this.propertyFacade = propertyFacade;
    }

    @Inject(name = "JAXRPCUserContextFactory")
    public void setUserContextFactory(UserContextFactory userContextFactory) {
        this.userContextFactory = userContextFactory;
    }

    @Inject
    public void setTrustStoreLoader(KeyStoreLoader trustStoreLoader) {
        this.trustStoreLoader = trustStoreLoader;
    }

    @Inject(name = "authorizedEntries")
    public void setAuthorizedRequestMap(DelayedExpirationCache<String, SessionSynchronizationProperties> authorizedRequestMap) {
        this.authorizedRequestMap = authorizedRequestMap;
    }


    @Override
    protected void init(ServletEndpointContext servletEndpointContext) throws ServiceException {

        try {
            UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);

            KeystoreConfigurationLoaderHelper helper = new PaConfigPropertyKeystoreLoadingHelper(
                    propertyFacade,
                    userContext);

            // Configure the key store with the settings from the config properties
            trustStoreLoader.configure(helper);

            if (logger.isDebugEnabled()) {
                logger.debug("Loading CA credentials from " + helper.getPath());
            }
            // The certificate and the key are read from the same alias, so that entry has to carry
            // both an X509 certificate and a private key.
            this.CACertificate = (X509Certificate) trustStoreLoader.getCertificate(CAEntryName);
            this.cacertKey = (PrivateKey) trustStoreLoader.getKey(CAEntryName);
            // The PEM text is computed once here, so every signed reply can attach the CA
            // certificate without encoding it again.
            byte[] caCertificateAsPem = PKCSUtils.writeAsPem(this.CACertificate);
            this.CACertificateAsPem = new String(caCertificateAsPem);

        } catch (Exception e) {
            // Any failure, such as a key store error or a failed cast, aborts endpoint
            // initialization as a ServiceException.
            throw new ServiceException("Failed to initialize IntegrationConnector service", e);

        }
    }

    public String createConnector(String adminName, String password, String connectorType, String connectorName,
                                String description, NameValuePair[] additionalParams) {

        ResultDescriptor rd = null;
        String connectorId = null;
        // The context is obtained outside the try block so the finally block can reuse it for the
        // rollback delete.
        UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);

        try {
            rd = integrationConnectorFacade.createConnector(adminName, password, connectorType,
                    connectorName, description, additionalParams, userContext);
            if (IntegrationUtils.isSuccess(rd)) {
                connectorId = IntegrationUtils.findPairByName(rd.getResults(), "connectorId");
                // Signing runs only after a successful create, and it may change rd's code, which
                // the finally block inspects.
                signCertificateIfRequired(rd, additionalParams);
            }
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(rd);

        } finally {
            // connectorId is set only after a successful create, so this compensating delete runs
            // only when a later step leaves rd reporting failure, such as signing changing the
            // code. If the facade throws, connectorId stays null and nothing is deleted.
            if ((null != connectorId) && (!IntegrationUtils.isSuccess(rd))) {
                // Messages left on the context by the failed step are cleared before the delete is
                // issued on that same context.
                userContext.clearMessages();
                integrationConnectorFacade.deleteConnector(connectorId, null, userContext);
            }
        }
    }

    public String deleteConnector(String connectorId, NameValuePair[] additionalParams) {

        UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);
        ResultDescriptor rd = integrationConnectorFacade.deleteConnector(connectorId, additionalParams, userContext);
        return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(rd);
    }

    public String queryConnector(String connectorId, NameValuePair[] additionalParams) {
        UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);
        ResultDescriptor rd = integrationConnectorFacade.queryConnector(connectorId, additionalParams, userContext);
        return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(rd);
    }

    public String executeOperation(String connectorId, String operation,
                                   NameValuePair[] operationParams, AdminDetails adminDetails) {

        // A null array is replaced because the SessionSynchronizationProperties constructor reads
        // its length.
        if (operationParams == null) {
            operationParams = new NameValuePair[0];
        }

        // This starting descriptor is passed to the facade, and the descriptor the facade returns
        // replaces it.
        ResultDescriptor result = new ResultDescriptor();
        UserContext userContext = userContextFactory.getUserContext(servletEndpointContext);
        result = integrationConnectorFacade.executeOperation(operation,
                adminDetails, connectorId, operationParams, result, userContext);

        // Both the descriptor and the user context must report success; otherwise no key is issued
        // and the facade's result is returned unchanged.
        if (IntegrationUtils.isSuccess(result) && !userContext.isFailed()) {
            //Build authorized request
            String generatedKey = UUID.randomUUID().toString().replaceAll("-", "");
            String username = IntegrationUtils.findPairByName(result.getResults(), "username");
            SessionSynchronizationProperties properties = new SessionSynchronizationProperties(username, operation, operationParams);

            // With the fallback TTL of 60, the entry's trigger becomes the current time plus 60000
            // ms.
            properties.setDelay(getTimeToLive(), TimeUnit.SECONDS);

            // The entry is stored before the key is returned, so a caller presenting the key
            // straight away finds it.
            authorizedRequestMap.put(generatedKey, properties);
            if (logger.isDebugEnabled()) {
                StringBuilder builder = new StringBuilder("One-time access key: Operation=")
                        .append(operation)
                        .append("; for user=");
                builder.append(username);
                logger.debug(builder.toString());
            }

            //Add some result information
            NameValuePair pair = new NameValuePair("accessKey", generatedKey);
            // The key reaches the client only as this "accessKey" pair in the XML reply.
            result.add(pair);

            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        } else {
            return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result);
        }

    }

    private int getTimeToLive() {
        // SESSION_SYNC_TIME_TO_LIVE is read once, with 60 seconds used when the property is
        // absent. The value is then kept for the life of this instance, so later changes to the
        // property are not picked up.
        if (ttl == -1) {
            synchronized (this) {
                UserContext uc = userContextFactory.getUserContext(servletEndpointContext);
                ConfigProperty p = propertyFacade.findByName(
                        "SESSION_SYNC_TIME_TO_LIVE", null, uc);
                if (p != null) {
                    ttl = p.getIntValue();
                } else {
                    ttl = 60;
                }
            }
        }

        return ttl;
    }

    /**
     * @param rd               ResultDescriptor passed to the client
     * @param additionalParams parameters passed to this operation
     */
    private void signCertificateIfRequired(ResultDescriptor rd, NameValuePair[] additionalParams) {
        // Without a "csr" pair, rd is left exactly as the facade returned it.
        String csrEncoded = IntegrationUtils.findPairByName(additionalParams, "csr");
        if (null == csrEncoded) {
            //No CSR was send. finish silently
            return;
        }

        try {
            PKCS10CertificationRequest certificationRequest = PKCSUtils.buildPKCS10FromString(csrEncoded);
            // The request is signed with the CA key and certificate that init cached, so signing
            // depends on init having succeeded.
            Certificate generatedCertificate = PKCSUtils.createCertFromRequest(certificationRequest, cacertKey, CACertificate, "SHA256WITHRSAENCRYPTION", 3650);
            byte[] generatedCertificateByteArray = PKCSUtils.writeAsPem(generatedCertificate);
            String encodedCertificate = new String(generatedCertificateByteArray);
            // On success the client receives the signed certificate and the CA certificate as PEM
            // text, in the pairs "signedCertificate" and "CACertificate".
            NameValuePair pair = new NameValuePair("signedCertificate", encodedCertificate);
            rd.add(pair);
            //Add the CA certificate also
            pair = new NameValuePair("CACertificate", CACertificateAsPem);
            rd.add(pair);

        } catch (Exception e) {
            // The failure is not rethrown. It is recorded only by changing rd's code, which
            // createConnector's finally block then checks before rolling the connector back.
            logger.error("Failed to sign PKCS10 request.", e);
            rd.setCode(IntegrationUtils.RC_FAILD_TO_SIGN_CSR);
        }
    }

}
