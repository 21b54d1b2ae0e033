/*
 * Tests of the stand-in for the gateway appliance's daemons (a device, not rebuilt), through the
 * console's own daemon clients and DAOs.
 */
package esg.stubs.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welrizo.esg.common.account.dto.ChangePasswordDTO;
import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;
import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;
import com.welrizo.esg.common.setting.system.dto.CertificateDTO;
import com.welrizo.esg.common.setting.system.dto.FilteringAgentUpdateDTO;
import com.welrizo.esg.common.setting.system.dto.ImportCertificateDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.server.account.dao.ChangePasswordDAOImpl;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.SockectConnection;
import com.welrizo.esg.server.daemonservices.quarantine.QuarantineManagerImpl;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceFactoryImpl;
import com.welrizo.esg.server.log.message.dao.LogDAOImpl;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.server.manager.FileTransferManagerProxyImpl;
import com.welrizo.esg.server.setting.alerts.dao.AlertsDAOImpl;
import com.welrizo.esg.server.setting.system.dao.AddressRewritingDAOImpl;
import com.welrizo.esg.server.setting.system.dao.CertificateDAOImpl;
import com.welrizo.esg.server.setting.system.dao.FilteringAgentUpdateDAOImpl;
import com.welrizo.esg.server.setting.system.dao.IpObjectDAOImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in against the console's own daemon clients and DAOs, over TLS with the key material
 * it makes.
 */
public class ApplianceTest {

    private static final String DEVICE_ID = "6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b";
    private static final String SHARED_KEY = "loopback-shared-key-01";

    private static Appliance appliance;
    private static ClassLoader consoleClassPath;
    private ServiceFactory factory;

    @BeforeClass
    public static void startAppliance() throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        byte[] data;
        try (InputStream in = ApplianceTest.class.getResourceAsStream("/appliance.xml")) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("ssl=\"6671\"", "ssl=\"0\"")
                    .getBytes(StandardCharsets.UTF_8);
        }
        File tls = Files.createTempDirectory("appliance-tls").toFile();
        appliance = new Appliance(data, tls, false);
        // the console finds its keystore at its class path root and trusts what its JVM trusts
        System.setProperty("javax.net.ssl.trustStore", new File(tls, TlsMaterial.CONSOLE_TRUSTSTORE).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TlsMaterial.TRUSTSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        final URL root = tls.toURI().toURL();
        consoleClassPath = new ClassLoader(ApplianceTest.class.getClassLoader()) {
            @Override
            public URL getResource(String name) {
                return "/".equals(name) ? root : super.getResource(name);
            }
        };
    }

    @AfterClass
    public static void stopAppliance() throws Exception {
        appliance.stop();
    }

    @Before
    public void pointConsoleAtAppliance() throws Exception {
        Thread.currentThread().setContextClassLoader(consoleClassPath);
        CurrentEsgFactory.setIpAndPort("127.0.0.1", String.valueOf(appliance.tlsPort()), DEVICE_ID);
        CurrentEsgFactory.getCurrentESGAddress().setShareKey(SHARED_KEY);
        CurrentEsgFactory.getCurrentESGAddress().setQuarentineIp("127.0.0.1");
        CurrentEsgFactory.getCurrentESGAddress().setQuarentinePort(String.valueOf(appliance.tlsPort()));
        Constructor<ServiceFactoryImpl> c = ServiceFactoryImpl.class.getDeclaredConstructor();
        c.setAccessible(true);
        ServiceFactoryImpl f = c.newInstance();
        f.setDeviceDAO(null);
        factory = f;
    }

    @After
    public void forgetAppliance() {
        CurrentEsgFactory.removeCurrentEsg();
    }

    private <T extends ConfigDaemonBaseDaoImpl> T dao(T dao) throws Exception {
        ConfigDManagerImpl manager = new ConfigDManagerImpl();
        manager.setFactory(factory);
        dao.setConfigManager(manager);
        dao.setFileManager(create(FileTransferManagerProxyImpl.class));
        return dao;
    }

    private <T> T create(Class<T> type) throws Exception {
        Constructor<T> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        T manager = c.newInstance();
        type.getMethod("setFactory", ServiceFactory.class).invoke(manager, factory);
        return manager;
    }

    @Test
    public void settingsUpdatedThenShownAfterHandshake() throws Exception {
        AlertsDAOImpl alerts = dao(new AlertsDAOImpl());
        AlertsDTO saved = new AlertsDTO();
        saved.setSmtpEnable(true);
        saved.setSmtpFrom("");
        saved.setSmtpTo("admin@example.com");
        saved.setSmtpCc("");
        saved.setSnmpPort("162");

        assertEquals("success", alerts.setAlerts(saved));
        AlertsDTO shown = alerts.getAlerts();

        assertTrue(shown.isSmtpEnable());
        assertEquals("admin@example.com", shown.getSmtpTo());
        assertEquals("162", shown.getSnmpPort());
    }

    @Test
    public void listItemsAddedThenUpdatedByUid() throws Exception {
        IpObjectDAOImpl groups = dao(new IpObjectDAOImpl());
        int before = groups.getTotalEntry();
        groups.setIpObjectDTO(new IpObjectDTO(null, "trusted", false, false, new String[] { "192.0.2.1" }, "d"));
        IpObjectDTO added = groups.getIpObjectDTOByName("trusted");
        added.setAddresses(new String[] { "192.0.2.1", "192.0.2.2" });

        groups.setIpObjectDTO(added);

        IpObjectDTO shown = groups.getIpObjectDTO(added.getId());
        assertEquals("192.0.2.2", shown.getAddresses()[1]);
        assertEquals(before + 1, groups.getTotalEntry());
    }

    @Test
    public void refusesAnotherSharedKey() throws Exception {
        CurrentEsgFactory.getCurrentESGAddress().setShareKey("another-key");
        try {
            SockectConnection.createInstance("127.0.0.1", 6666, "", 5000, true, appliance.tlsPort());
            fail("the appliance accepts its own shared key only");
        } catch (ConnectAuthFailedException expected) {
        }
    }

    @Test
    public void fileImportedThroughTransferShownBack() throws Exception {
        AddressRewritingDAOImpl rewriting = dao(new AddressRewritingDAOImpl());

        assertEquals("success", rewriting.saveAddressRewrite("saveInboundRedirect",
                new ByteArrayInputStream("old@example.com:new@example.com\r\n".getBytes(StandardCharsets.UTF_8))));
        List<AddressRewritingDTO> shown = rewriting.getInboundRedirect();

        assertEquals(1, shown.size());
        assertEquals("new@example.com", shown.get(0).getTargetPattern());
        assertEquals(0, rewriting.getOutboundRedirect().size());
    }

    @Test
    public void fileImportedWithSettingsShownWithThem() throws Exception {
        ConfigDManagerImpl manager = new ConfigDManagerImpl();
        manager.setFactory(factory);
        String logo = create(FileTransferManagerProxyImpl.class).uploadFile(new ByteArrayInputStream(new byte[] { 1, 2 }));

        assertTrue(manager.fileImport("CompanyLogo", logo, "Acme", "acme.png", "Customize").isSuccess());
        Map<String, String> shown = manager.fileExport("CompanyLogo", null).getParameters();

        assertEquals("Customize Acme acme.png", shown.get("Mode") + " " + shown.get("Company") + " " + shown.get("Filename"));
        assertEquals(2, new File(create(FileTransferManagerProxyImpl.class).downloadFile(shown.get("FileID"))).length());
    }

    @Test
    public void keyStoreImportedShownExportedAndMadeAnew() throws Exception {
        CertificateDAOImpl certificates = dao(new CertificateDAOImpl());
        KeyPair pair = TlsMaterial.keyPair();
        X509Certificate mine = TlsMaterial.certificate("CN=mail.example.com", pair);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("mail", pair.getPrivate(), "Store-Pass-1".toCharArray(), new Certificate[] { mine });
        ByteArrayOutputStream p12 = new ByteArrayOutputStream();
        store.store(p12, "Store-Pass-1".toCharArray());

        assertEquals(81, certificates.importCertificate(upload(p12.toByteArray(), "guess"), null).getReturnCode());
        assertEquals(200, certificates.importCertificate(upload(p12.toByteArray(), "Store-Pass-1"), null).getReturnCode());
        assertEquals(mine.getSerialNumber().toString(16), certificates.getCertificateDTO(null).getSerialNo());

        String exported = certificates.exportCertificate("Export-Pass-2", null);
        store.load(new FileInputStream(exported), "Export-Pass-2".toCharArray());
        assertEquals(mine, store.getCertificate(store.aliases().nextElement()));
        new File(exported).delete();
        CertificateDTO made = certificates.generatrNewCertificate(null);
        assertTrue(made.getSubject().contains("CN=esg-loopback"));
        assertTrue(!made.getSerialNo().equals(mine.getSerialNumber().toString(16)));
    }

    @Test
    public void caCertificatesImportedListedShownAndRemoved() throws Exception {
        CertificateDAOImpl certificates = dao(new CertificateDAOImpl());
        byte[] ca = ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(
                TlsMaterial.certificate("CN=Example Root CA", TlsMaterial.keyPair()).getEncoded())
                + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII);

        assertEquals(200, certificates.importCaCertificate(upload(ca, null), null).getReturnCode());
        assertEquals(101, certificates.importCaCertificate(upload(ca, null), null).getReturnCode());
        assertEquals(100, certificates.importCaCertificate(upload(new byte[] { 1 }, null), null).getReturnCode());
        // the list file as the console reads it (its dates in the console's message bundle's format)
        ConfigDManagerImpl manager = new ConfigDManagerImpl();
        manager.setFactory(factory);
        String list = new String(Files.readAllBytes(new File(create(FileTransferManagerProxyImpl.class)
                .downloadFile(manager.listTlsCaCertificate().getReturnRequestParams().get("FileID"))).toPath()));
        String name = list.substring(0, list.indexOf("#|#"));
        assertTrue(list, list.matches("\\w+(#\\|#OU=loopback, CN=Example Root CA){2}#\\|#\\w{3} \\d\\d \\d{4},[\\d:]{8}\n"));
        assertEquals("OU=loopback, CN=Example Root CA", certificates.getTLSCaCertificate(name, null).getSubject());

        assertTrue(certificates.removeTLSCaCertificate(name, null));
        // an empty list is a file too, and the removed certificate can come in again
        assertTrue(manager.listTlsCaCertificate().getReturnRequestParams().get("FileID") != null);
        assertEquals(200, certificates.importCaCertificate(upload(ca, null), null).getReturnCode());
    }

    private static ImportCertificateDTO upload(byte[] file, String password) {
        ImportCertificateDTO dto = new ImportCertificateDTO();
        dto.setCertificateInputStream(new ByteArrayInputStream(file));
        dto.setCertificatePassword(password);
        return dto;
    }

    @Test
    public void quarantinedMessageShownThenReleased() throws Exception {
        QuarantineManagerImpl quarantine = create(QuarantineManagerImpl.class);

        DownloadFileDTO shown = quarantine.getDownloadFile("100001", "virus");
        try (ZipInputStream zip = new ZipInputStream(shown.getFileInputStream())) {
            assertEquals("100001.eml", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("Subject: Quarterly report\r\n"));
        }
        new File(shown.getFilePath()).delete();

        assertEquals(200, quarantine.processMessage("200001", "virus", "RELEASEMSG", "admin", false, null)
                .getResponseCode());
        assertEquals(541, quarantine.processMessage("200001", "virus", "RELEASEMSG", "admin", false, null)
                .getResponseCode());
    }

    @Test
    public void authChecksOnBoxAdministratorPassword() throws Exception {
        ChangePasswordDAOImpl passwords = dao(new ChangePasswordDAOImpl());
        ChangePasswordDTO login = new ChangePasswordDTO();
        login.setUsername("admin");

        login.setPassword("Onbox-Admin-01");
        assertEquals("success", passwords.auth(login));
        login.setPassword("guess");
        assertEquals("fail", passwords.auth(login));
    }

    @Test
    public void logQueriesRunOnApplianceTables() throws Exception {
        LogDAOImpl logs = dao(new LogDAOImpl());
        LogSearchParamsDTO search = new LogSearchParamsDTO();
        search.setRange("all");
        search.setFirstRow(0);
        search.setNumberOfRowsPerPage(25);
        search.setSystemTypeId("2");

        assertEquals(BigInteger.ONE, logs.getSystemLogCount(search, null).get(0));
        assertEquals("Mail", logs.getSystemTypeDTO(null).get(1).getSystemType());
    }

    @Test
    public void subscriptionKeyRefused() throws Exception {
        ConfigDManagerImpl manager = new ConfigDManagerImpl();
        manager.setFactory(factory);
        HashMap<String, String> key = new LinkedHashMap<String, String>();
        key.put("type", "license");
        key.put("key", "ABCD-EFGH-IJKL");

        assertEquals(1804, manager.signitureUpdate("sync", key).getErrcode());
    }

    @Test
    public void rescheduledDatabaseShownInItsStatus() throws Exception {
        FilteringAgentUpdateDAOImpl updates = dao(new FilteringAgentUpdateDAOImpl());
        FilteringAgentUpdateDTO schedule = updates.getFilteringAgentUpdateDTO();
        schedule.setRescheduleType("LexiRules");
        schedule.setRepeateInterval("1");
        schedule.setHour("03");
        schedule.setMinute("30");

        FilteringAgentUpdateDTO shown = updates.reScheduleUpdate(schedule);

        assertEquals("LexiRules", shown.getSpamServerStatus().get(1).getAgentType());
        assertEquals("Every day 03:30", shown.getSpamServerStatus().get(1).getSchedule());
    }
}
