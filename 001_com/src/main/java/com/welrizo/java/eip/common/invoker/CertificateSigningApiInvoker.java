/*
 * Runs a two-step certificate exchange with a remote, unpaired system through EipApiInvoker. It
 * calls requestCSR to fetch a PKCS#10 request, signs it with a CA key pair loaded from PEM files,
 * then sends the signed certificate and the CA certificate back through responseCSR. The key file,
 * certificate file and key password come from config properties in the
 * EIP_CLUSTER_INSTALLER_CONFIG group, read through a lazily fetched facade and cached in static
 * fields. Built-in defaults apply when a property is missing or empty, and failures are reported
 * as messages on the UserContext.
 */
package com.welrizo.java.eip.common.invoker;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * This class provides wrapper around EipApiInvoker specialized on
 * certificate signing.
 * 
 */
public final class CertificateSigningApiInvoker {
	private static Logger logger = Logger
			.getLogger(CertificateSigningApiInvoker.class);

	/**
	 * Filled on first use by fillConfigPropertyFacadeMember, which must run before
	 * loadConfigProperties dereferences it.
	 */
	private static volatile ConfigPropertyFacade configPropertyFacade;

	/**
	 * These three statics act as a process-wide cache: once one is non-null it is never looked up
	 * again, so later changes take effect only through the public setters.
	 */
	private static ConfigProperty caKeyPassword = null;

	private static ConfigProperty caCertificateFile = null;

	private static ConfigProperty caKeyFile = null;

	/**
	 * Setter method for parameter caKeyPassword (Password with which key file
	 * was encrypted with.)
	 * 
	 * @param caKeyPasswordParam
	 */
	public static void setCaKeyPassword(ConfigProperty caKeyPasswordParam) {
		caKeyPassword = caKeyPasswordParam;
	}

	/**
	 * Setter method for parameter caCertificateFile (Certificate with which it
	 * was issued)
	 * 
	 * @param caCertificateFileParam
	 */
	public static void setCaCertificateFile(
			ConfigProperty caCertificateFileParam) {
		caCertificateFile = caCertificateFileParam;
	}

	/**
	 * Setter method for parameter caKeyFile (CA key file path)
	 * 
	 * @param caKeyFileParam
	 */
	public static void setCaKeyFile(ConfigProperty caKeyFileParam) {
		caKeyFile = caKeyFileParam;
	}

	/**
	 * Plain null check with no locking; concurrent first calls may each look up the bean and
	 * assign it.
	 */
	private static void fillConfigPropertyFacadeMember() {
		if (configPropertyFacade == null) {
			configPropertyFacade = BeanFactoryExporter.getBean(
					"configPropertyFacade", ConfigPropertyFacade.class);
		}
	}

	/**
	 * Fetches the CSR before loading any configuration, so a failed request skips the key loading
	 * entirely. On every path that returns, the value is 0; success or failure is reported only
	 * through messages on userContext.
	 */
	public static int performCertificateSigningExchange(String serverIP, String serverPort, String serverContext, NameValuePair[] params, UserContext userContext) {
		fillConfigPropertyFacadeMember();
		PKCS10CertificationRequest csr = invokeApplianceRequestCSR(serverIP, serverPort, serverContext, params, userContext);

		if (csr != null) {
			X509Certificate caCert = null;
			X509Certificate signedCert = null;
			try {
				// Default locations and password, kept unless the matching config property below
				// holds a non-empty value.
				String keyPairFilePath = "C:\\Java\\apache-tomcat-7.0.11\\conf\\certs\\cakey.pem";
				String caCertificateFilePath = "C:\\Java\\apache-tomcat-7.0.11\\conf\\certs\\caCert.pem";
				String password = "<CA_KEY_PASSWORD>";

				loadConfigProperties(userContext);

				// Setting the key password
				if (caKeyPassword != null && StringUtils.hasValue(caKeyPassword.getValue())) {
					// The stored password is decrypted with CryptorUtils before it is used to open
					// the key file.
					password = caKeyPassword.getValue();
					password = CryptorUtils.decrypt(password);
				}

				// Setting the CA key file
				if (caKeyFile != null && StringUtils.hasValue(caKeyFile.getValue())) {
					keyPairFilePath = caKeyFile.getValue();
				}
				
				// Setting the CA certificate file
				if (caCertificateFile != null && StringUtils.hasValue(caCertificateFile.getValue())) {
					caCertificateFilePath = caCertificateFile.getValue();
				}

				// Errors surfacing here as GeneralSecurityException or IOException are caught
				// below and turned into the certificate_exchange_error message; other exceptions
				// propagate to the caller.
				KeyPair keyPair = PKCSUtils.loadOpenSSLKeyPair(keyPairFilePath,password.toCharArray());
				caCert = PKCSUtils.loadX509CertificateFromFile(caCertificateFilePath);

				// Signs the request with the CA private key under SHA-256 with RSA, naming the
				// loaded CA certificate as issuer and passing 365 as the validity argument.
				signedCert = (X509Certificate) PKCSUtils.createCertFromRequest(csr, keyPair.getPrivate(), caCert, "SHA256WITHRSAENCRYPTION", 365);

				invokeApplianceResponseCSR(serverIP, serverPort, serverContext, params, caCert, signedCert, userContext);

			} catch (GeneralSecurityException e) {
				logger.error(e);
				userContext.addMessage("certificate_exchange_error", SeverityType.ERROR);
			} catch (IOException e) {
				logger.error(e);
				userContext.addMessage("certificate_exchange_error", SeverityType.ERROR);
			}
		} else {
			userContext.addMessage("certificate_exchange_error_request_failed", SeverityType.ERROR);
		}
		return 0;
	}

	/**
	 * Looks up only the properties still null. If findByName returns null, the field stays null
	 * and the lookup is repeated on the next exchange.
	 */
	private static void loadConfigProperties(UserContext userContext) {
		if (caCertificateFile == null) {
			setCaCertificateFile(configPropertyFacade.findByName("TRITON_CA_CERTIFICATE_FILE","EIP_CLUSTER_INSTALLER_CONFIG", userContext));
		}
		if (caKeyFile == null) {
			setCaKeyFile(configPropertyFacade.findByName("TRITON_CA_KEY_FILE","EIP_CLUSTER_INSTALLER_CONFIG", userContext));
		}
		if (caKeyPassword == null) {
			setCaKeyPassword(configPropertyFacade.findByName("TRITON_CA_KEY_PASSWORD","EIP_CLUSTER_INSTALLER_CONFIG",	userContext));
		}
	}

	/**
	 * A CSR is parsed only when userContext reports success, the result is non-null and its code
	 * equals RC_SUCCESS. Any exception while reading or parsing the "csr" entry is logged and null
	 * is returned, which the caller reports as a failed request.
	 */
	private static PKCS10CertificationRequest invokeApplianceRequestCSR(String serverIP, String serverPort, String webContext, NameValuePair[] params, UserContext userContext) {

		PKCS10CertificationRequest CSR = null;

		ResultDescriptor result = EipApiInvoker.invokeAdHocOnNonPairedSystem("certificateService01", "requestCSR", params, serverIP, serverPort, webContext, userContext);

		if (userContext.isSuccess() && result != null && result.getCode() == IntegrationUtils.RC_SUCCESS) {

			try {
				String csrInBytes = IntegrationUtils.findPairByName(result.getResults(), "csr");
				// String.getBytes uses the platform default charset here.
				CSR = PKCSUtils.buildPKCS10FromBytes(csrInBytes.getBytes());
				if (CSR != null) {
					logger.warn("CSR subject: "	+ CSR.getSubject());
				}

			} catch (Exception e) {
				logger.error("exception during CSR Request parsing", e);
			}
		} else if (result != null) {
			logger.error("CSR request resulted in an error: " + result.getCode());
		} else {
			logger.error("CSR could not be found");
		}

		return CSR;
	}

	public static boolean invokeApplianceResponseCSR(String serverIP, String serverPort, String webContext, NameValuePair[] params1, X509Certificate caCert, X509Certificate signedCert, UserContext userContext) {

		// Copies the caller's parameters and appends two more. For example, 3 incoming pairs give
		// an array of 5, with the signed certificate at index 3 and the CA certificate at index 4.
		NameValuePair[] params = new NameValuePair[params1.length + 2];

		int params1Length = params1.length;
		for (int i = 0; i < params1Length; i++) {
			params[i] = params1[i];
		}

		// If PEM encoding fails, the error is logged and an empty string is sent in place of the
		// certificate.
		String signedCertificate = "";
		try {
			signedCertificate = new String(PKCSUtils.getCertificateAsPem(signedCert));
		} catch (CertificateEncodingException e) {
			logger.error(e);
		}

		params[params1Length] = new NameValuePair("Signed-certificate", signedCertificate);

		String caCertificate = "";
		try {
			caCertificate = new String(PKCSUtils.getCertificateAsPem(caCert));
		} catch (CertificateEncodingException e) {
			logger.error(e);
		}

		params[params1Length + 1] = new NameValuePair("CA-certificate", caCertificate);

		ResultDescriptor result = EipApiInvoker.invokeAdHocOnNonPairedSystem("certificateService01", "responseCSR", params, serverIP, serverPort, webContext, userContext);

		// The outcome is only logged; the method returns true whatever the remote call reported.
		if (userContext.isSuccess() && result != null && result.getCode() == IntegrationUtils.RC_SUCCESS) {
			logger.info("CSR response");
		} else if (result != null) {
			logger.error("CSR response resulted in an error: " + result.getCode());
		} else {
			logger.error("CSR response result is null");
		}

		return true;
	}
}
