/*
 * Boots one AxisServlet for the class over a mock servlet context whose root web application
 * context holds proxy facades and configuration beans, then posts RPC/encoded SOAP envelopes to
 * the AdminsAndRolesManagement and IntegrationConnector services. Control runs from call() through
 * Axis into the endpoints, then into the facade proxies, and back as a ResultDescriptor serialized
 * in the response. Three static maps and references carry state between the test and the proxies:
 * calls records arguments by method name, caller decides which admin authenticates, and
 * sslProperties feeds the config property lookups. startAxis has to run before any call, and
 * because this state is static it carries over from one test to the next unless a test clears it.
 */
package com.pa.fw.web.integration.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.transport.http.AxisServlet;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.crypto.crypto.CryptorUtils;
import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.crypto.keystore.KeyStoreLoader;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.admin.facade.AdminSecurityFacade;
import com.pa.fw.common.authenticate.AuthenticationFacade;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.cdc.facade.CodeDecodeFacade;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.FakeAdminLoaderHelper;
import com.pa.fw.common.context.spring.SimpleUserContextProvider;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.integration.facade.IntegrationConnectorFacade;
import com.pa.fw.common.roles.dm.ModulePermissionType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.web.context.JAXRPCUserContextFactoryImpl;

/**
 * Calls both JAX-RPC endpoints with SOAP requests through the Axis servlet and the shipped
 * server-config.wsdd; the facades behind them are stand-ins that record their arguments.
 */
public class JaxRpcEndpointsTest {

    /**
     * Fresh per test; the connector test writes the CA PKCS12 file here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String WSDD = "/com/pa/fw/web/integration/ws/server-config.wsdd";

    private static MockServletContext servletContext;
    private static AxisServlet axis;
    private static StaticWebApplicationContext wac;
    /**
     * Method name mapped to its last argument array, so a second call with the same name
     * overwrites the first; tests read the arguments an endpoint passed to a facade from here.
     */
    private static final Map<String, Object[]> calls = new HashMap<String, Object[]>();
    /**
     * Read each time the LoginContext proxy's getAdmin is called, so the endpoint sees whichever
     * admin the test set most recently.
     */
    private static final AtomicReference<Admin> caller = new AtomicReference<Admin>();
    /**
     * Empty until the connector test fills it; until then the configPropertyFacade proxy returns
     * null for every key.
     */
    private static final Map<String, String> sslProperties = new HashMap<String, String>();

    /**
     * Builds a dynamic proxy for the interface that records each call in calls and returns a
     * canned value picked by method name; any name not listed returns null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type) {
        return (T) Proxy.newProxyInstance(JaxRpcEndpointsTest.class.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    switch (method.getName()) {
                    case "authenticate":
                        // authenticate answers with a LoginContext proxy whose getAdmin returns
                        // caller.get() at the time it is called; its other methods return null.
                        return Proxy.newProxyInstance(JaxRpcEndpointsTest.class.getClassLoader(),
                                new Class<?>[] { LoginContext.class },
                                (p, m, a) -> "getAdmin".equals(m.getName()) ? caller.get() : null);
                    case "findByKey":
                        // findByKey echoes its key into a new CodeDecode, so any module key looks
                        // up successfully.
                        return module((String) args[0]);
                    case "findRoleById":
                        return new Role();
                    case "countAdminsByExample":
                        return 0L;
                    case "createRole":
                        // The instance initializer gives the created role id 5, which the test
                        // reads back as the roleId result "5".
                        return new Role() {
                            {
                                setId(5L);
                            }
                        };
                    case "createAdmin":
                        // createAdmin hands back the Admin it was given, so the test can inspect
                        // the same object through calls.
                        return args[0];
                    case "createConnector":
                    case "executeOperation":
                        // Both operations return connectorId "c-1" and username "alice"; the
                        // connector test expects "alice" as the admin of the granted entry.
                        ResultDescriptor rd = new ResultDescriptor();
                        rd.add(new NameValuePair("connectorId", "c-1"));
                        rd.add(new NameValuePair("username", "alice"));
                        return rd;
                    default:
                        return null;
                    }
                });
    }

    private static CodeDecode module(String key) {
        CodeDecode module = new CodeDecode();
        module.setKey(key);
        return module;
    }

    /**
     * Builds an admin whose CUSTOMIZED role grants exactly one module permission; the tests use it
     * to give the caller read-write or read-only access to the authorization module.
     */
    private static Admin adminWithCustomRole(String module, ModulePermissionType permission) {
        Role role = new Role();
        role.setPermissionsType(RolePermissionType.CUSTOMIZED);
        RoleModulePermission rmp = new RoleModulePermission();
        rmp.setModule(module(module));
        rmp.setPermission(permission);
        role.addRoleModulePermission(rmp);
        Admin admin = new Admin();
        admin.setRole(role);
        return admin;
    }

    @BeforeClass
    public static void startAxis() throws Exception {
        // The servlet context serves WEB-INF/server-config.wsdd from the WSDD classpath resource
        // and passes every other path to the default lookup.
        servletContext = new MockServletContext() {
            @Override
            public InputStream getResourceAsStream(String path) {
                return "/WEB-INF/server-config.wsdd".equals(path) ? getClass().getResourceAsStream(WSDD)
                        : super.getResourceAsStream(path);
            }

            @Override
            public String getRealPath(String path) {
                // Every real-path lookup yields null.
                return null;
            }
        };
        servletContext.setContextPath("/console");

        wac = new StaticWebApplicationContext();
        wac.setServletContext(servletContext);
        wac.registerSingleton("userContextProvider", SimpleUserContextProvider.class);
        // JAXRPCUserContextFactoryImpl takes a FakeAdminLoaderHelper as its constructor argument
        // and the userContextProvider bean as its provider property.
        RootBeanDefinition factory = new RootBeanDefinition(JAXRPCUserContextFactoryImpl.class);
        factory.getConstructorArgumentValues().addGenericArgumentValue(new FakeAdminLoaderHelper());
        factory.getPropertyValues().add("provider", new RuntimeBeanReference("userContextProvider"));
        wac.registerBeanDefinition("JAXRPCUserContextFactory", factory);
        KeyStoreLoader trustStoreLoader = new KeyStoreLoader();
        trustStoreLoader.setType("PKCS12");
        // Name and instance pairs registered below as ready-made singletons before the context is
        // refreshed.
        Object[][] beans = {
                { "authenticationFacade", fake(AuthenticationFacade.class) },
                { "adminSecurityFACADE", fake(AdminSecurityFacade.class) },
                { "codeDecodeFacade", fake(CodeDecodeFacade.class) },
                { "integrationConnectorFacade", fake(IntegrationConnectorFacade.class) },
                { "configPropertyFacade", Proxy.newProxyInstance(JaxRpcEndpointsTest.class.getClassLoader(),
                        new Class<?>[] { ConfigPropertyFacade.class }, (proxy, method, args) -> sslProperties.containsKey(args[0])
                                ? new ConfigProperty((String) args[0], (String) args[1], sslProperties.get(args[0]), null, null, 0)
                                : null) },
                { "integrationAdditionalParamToModuleMapping",
                        new HashMap<String, CodeDecode>(Collections.singletonMap("Reports", module("DSS_MODULE_REPORTS"))) },
                { "integrationAdminClassToCreate", Admin.class },
                { "authorizedEntries", new DelayedExpirationCache<String, SessionSynchronizationProperties>() },
                { "trustStoreLoader", trustStoreLoader } };
        for (Object[] bean : beans) {
            wac.getBeanFactory().registerSingleton((String) bean[0], bean[1]);
        }
        wac.refresh();
        // The context is refreshed and made the root web application context before the servlet is
        // initialized below.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);

        axis = new AxisServlet();
        axis.init(new MockServletConfig(servletContext, "AxisServlet"));
    }

    /**
     * Builds one xsd:string element, e.g. param("name", "bob") gives <name
     * xsi:type="xsd:string">bob</name>; the value is inserted as is.
     */
    private static String param(String name, String value) {
        return "<" + name + " xsi:type=\"xsd:string\">" + value + "</" + name + ">";
    }

    /**
     * Builds a SOAP-encoded NameValuePair array from alternating names and values and expects an
     * even count: four strings give arrayType NameValuePair[2] with two items, and no strings give
     * an empty [0] array.
     */
    private static String pairs(String name, String... namesAndValues) {
        StringBuilder sb = new StringBuilder("<" + name + " xsi:type=\"soapenc:Array\" soapenc:arrayType=\"dm:NameValuePair["
                + namesAndValues.length / 2 + "]\">");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            sb.append("<item xsi:type=\"dm:NameValuePair\">").append(param("name", namesAndValues[i]))
                    .append(param("value", namesAndValues[i + 1])).append("</item>");
        }
        return sb.append("</").append(name).append(">").toString();
    }

    /** Posts one RPC/encoded operation and returns the ResultDescriptor carried by its return value. */
    private static ResultDescriptor call(String service, String operation, String... params) throws Exception {
        // The operation element lives in the namespace urn:<service> and declares SOAP encoding;
        // the dm prefix is bound for the NameValuePair and AdminDetails types used in parameters.
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:dm=\"http://dm.integration.common.fw.pa.com\">"
                + "<soapenv:Body><op:" + operation + " xmlns:op=\"urn:" + service + "\""
                + " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");
        for (String p : params) {
            body.append(p);
        }
        body.append("</op:").append(operation).append("></soapenv:Body></soapenv:Envelope>");

        // The URI is split into context path, servlet path and path info, and the path info
        // carries the service name.
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", "/console/services/" + service);
        request.setContextPath("/console");
        request.setServletPath("/services");
        request.setPathInfo("/" + service);
        request.setContentType("text/xml; charset=utf-8");
        request.addHeader("Content-Type", "text/xml; charset=utf-8");
        request.addHeader("SOAPAction", "\"\"");
        request.setContent(body.toString().getBytes("UTF-8"));
        MockHttpServletResponse response = new MockHttpServletResponse();
        axis.service(request, response);

        // Any status other than 200 fails with the response body as the message, which shows the
        // SOAP fault text.
        assertEquals(response.getContentAsString(), 200, response.getStatus());
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element envelope = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(response.getContentAsByteArray()))
                .getDocumentElement();
        // The return value is the first child of the <operation>Response element in any namespace;
        // its text is XML that ResultDescriptorXmlUtils turns back into a ResultDescriptor.
        Node returned = envelope.getElementsByTagNameNS("*", operation + "Response").item(0).getFirstChild();
        return ResultDescriptorXmlUtils.parse(returned.getTextContent());
    }

    @Test
    public void adminsAndRolesManagementCreatesRolesAndAdminsForAuthorizedCallers() throws Exception {
        // This caller has read-write permission on the authorization module, so both create
        // operations are expected to succeed.
        caller.set(adminWithCustomRole("DSS_MODULE_CONFIGURATION_AUTHORIZATION", ModulePermissionType.READ_WRITE));
        ResultDescriptor rd = call("AdminsAndRolesManagement", "createRole", param("username", "admin"),
                param("password", "pw"), param("newRoleName", "Auditors"), param("description", "reports only"),
                pairs("additionalParams", "reports", "read", "unmapped", "grant"));

        assertEquals(0, rd.getCode());
        assertEquals("5", IntegrationUtils.findPairByName(rd.getResults(), "roleId"));
        Role role = (Role) calls.get("createRole")[0];
        assertEquals("Auditors", role.getName());
        assertEquals(1, role.getRoleModulesPermissions().size());
        RoleModulePermission permission = role.getRoleModulesPermissions().iterator().next();
        assertEquals("DSS_MODULE_REPORTS", permission.getModule().getKey());
        assertEquals(ModulePermissionType.READ_ONLY, permission.getPermission());

        // adminDetails is sent as a dm:AdminDetails struct, with roleId as an xsd:long that points
        // at the role id 5 returned above.
        rd = call("AdminsAndRolesManagement", "createAdmin", param("username", "admin"), param("password", "pw"),
                "<adminDetails xsi:type=\"dm:AdminDetails\">" + param("name", "bob") + param("email", "bob@example.com")
                        + param("password", "Secret1") + "<roleId xsi:type=\"xsd:long\">5</roleId></adminDetails>",
                pairs("additionalParams"));
        assertEquals(0, rd.getCode());
        Admin created = (Admin) calls.get("createAdmin")[0];
        assertEquals("bob", created.getName());
        // The admin reaches the facade with a password that PasswordHashUtil matches against
        // "Secret1".
        assertTrue(PasswordHashUtil.isEquals("Secret1", created.getPassword()));

        // calls is cleared so the createRole entry from the first call cannot hide whether this
        // one reached the facade.
        caller.set(adminWithCustomRole("DSS_MODULE_CONFIGURATION_AUTHORIZATION", ModulePermissionType.READ_ONLY));
        calls.clear();
        rd = call("AdminsAndRolesManagement", "createRole", param("username", "viewer"), param("password", "pw"),
                param("newRoleName", "X"), param("description", "x"), pairs("additionalParams"));
        // A read-only caller is refused with RC_UNAUTHORIZED, and createRole is never called on
        // the facade.
        assertEquals(IntegrationUtils.RC_UNAUTHORIZED, rd.getCode());
        assertTrue(calls.keySet().toString(), !calls.containsKey("createRole"));
    }

    @Test
    public void integrationConnectorSignsTheConnectorCsrAndIssuesOneTimeAccessKeys() throws Exception {
        // the CA the endpoint loads at init, in a PKCS12 file named by the SSL config properties
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The self-signed CA certificate is valid from now for 86400000 ms, which is 24 hours.
        generator.initialize(2048);
        KeyPair caKeys = generator.generateKeyPair();
        X500Principal caName = new X500Principal("CN=Test CA");
        X509Certificate caCert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(caName,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), caName, caKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        p12.setKeyEntry("ws-ilp-ca", caKeys.getPrivate(), "changeit".toCharArray(), new Certificate[] { caCert });
        File caFile = new File(tmp.getRoot(), "ca.p12");
        try (OutputStream os = new FileOutputStream(caFile)) {
            p12.store(os, "changeit".toCharArray());
        }
        // The endpoint finds the CA file through these three properties, which the
        // configPropertyFacade proxy returns: the base folder, the file name and the password.
        sslProperties.put("CA_PKCS12_BASE", tmp.getRoot().getPath());
        sslProperties.put("CA_PKCS12_EXT", "ca.p12");
        // The password value is the prefix "7:128:" followed by CryptorUtils output for "changeit"
        // encrypted with the same two numbers.
        sslProperties.put("CA_PKCS12_PASSWD", "7:128:" + CryptorUtils.encrypt("changeit", 7, 128));

        KeyPair connectorKeys = generator.generateKeyPair();
        // PEM-encoded certification request for CN=connector, signed with the connector's own key;
        // it is passed to the endpoint as the additional parameter "csr".
        String csr = new String(PKCSUtils.writeAsPem(new JcaPKCS10CertificationRequestBuilder(
                new X500Principal("CN=connector"), connectorKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(connectorKeys.getPrivate()))));

        ResultDescriptor rd = call("IntegrationConnector", "createConnector", param("adminName", "admin"),
                param("password", "pw"), param("connectorType", "eip"), param("connectorName", "EIP"),
                param("description", "pairing"), pairs("additionalParams", "csr", csr));

        assertEquals(0, rd.getCode());
        // The signedCertificate result is PEM text; the assertions check that the CA signed it and
        // that it certifies the connector's public key.
        X509Certificate signed = PKCSUtils.loadX509CertificateFromStream(new ByteArrayInputStream(
                IntegrationUtils.findPairByName(rd.getResults(), "signedCertificate").getBytes("US-ASCII")));
        signed.verify(caKeys.getPublic());
        assertEquals(connectorKeys.getPublic(), signed.getPublicKey());

        // registerSession is sent with the operation parameter sid=42 and a nil adminDetails.
        rd = call("IntegrationConnector", "executeOperation", param("connectorId", "c-1"), param("operation", "registerSession"),
                pairs("operationParams", "sid", "42"), "<adminDetails xsi:nil=\"true\"/>");
        // The returned accessKey is the key of the new entry in the authorizedEntries cache bean,
        // which is read straight from the context.
        String accessKey = IntegrationUtils.findPairByName(rd.getResults(), "accessKey");
        @SuppressWarnings("unchecked")
        SessionSynchronizationProperties granted = ((DelayedExpirationCache<String, SessionSynchronizationProperties>) wac
                .getBean("authorizedEntries")).get(accessKey);
        assertNotNull(granted);
        // "alice" is the username pair that the integrationConnectorFacade proxy returns.
        assertEquals("alice", granted.getAdmin());
        assertEquals("42", granted.getParameterMap().get("sid"));
    }
}
