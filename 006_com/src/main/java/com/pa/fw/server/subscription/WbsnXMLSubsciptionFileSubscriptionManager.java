/*
 * Loads a signed XML subscription document, either from the configured file or from a stream a
 * caller supplies at runtime. It checks the document's signature against the configured signer
 * certificate, parses it, and passes a valid result to the base class's applyNewSubscription. Both
 * paths buffer the input in memory and go through the synchronized private
 * applySubscriptionDocument, which calls parseSubscriptionDocument. Only for documents supplied at
 * runtime does it also write the bytes back to the subscription file. Failures are recorded as
 * messages on the UserContext, and a subscription is applied only when the context reports
 * success. The path, certificate and context factory come from setters, which must run before
 * init.
 */
package com.pa.fw.server.subscription;

import com.pa.crypto.certificates.X509CertificateFileKeySelector;
import com.pa.crypto.certificates.XmlSignUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.subscription.BaseSubscriptionManager;
import com.pa.util.subscription.ProductVersionException;
import com.pa.util.subscription.Subscription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;

import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

public class WbsnXMLSubsciptionFileSubscriptionManager extends
		BaseSubscriptionManager {

	/**
	 * File read on reload and overwritten when a runtime document is accepted; the same path with
	 * ".x" appended is used as an intermediate copy.
	 */
	private String subscriptionFilePath;
	/**
	 * Location of the certificate used to build the key selector that verifies the document's XML
	 * signature.
	 */
	private URL subscriptionDocumentSignerCertificate;
	private UserContextFactory userContextFactory;
	
	/**
	 * Startup entry point: reloads the file with serviceRestarted set to true, using a context
	 * from the factory, so the factory and file path must already be set.
	 */
	public void init() {
		UserContext userContext = this.userContextFactory.getUserContext();
		reloadSubscription(true, userContext);
	}

	@Override
	protected Subscription getSubscription() {
		return super.getSubscription();
	}
	
	/**
	 * Runtime variant that always passes serverRestarted as false.
	 */
	protected void applyNewSubscription(Subscription subscription, UserContext userContext) {
		applyNewSubscription(subscription, false, userContext);
	}

	@Override
	protected void applyNewSubscription(Subscription subscription, boolean serverRestarted, UserContext userContext) {
		super.applyNewSubscription(subscription, serverRestarted, userContext);
	}


	public void reloadSubscription(UserContext userContext) {
		reloadSubscription(false, userContext);
	}
		
	public void reloadSubscription(boolean serviceRestarted, UserContext userContext) {
		
		FileInputStream fis = null;		
		try {
			// A missing file only logs a warning and adds no message to the context, so startup
			// continues without applying a subscription.
			fis = new FileInputStream(this.subscriptionFilePath);
			// isReload is true because the document already comes from the file, so it is
			// validated but not written back.
			Subscription subscription = applySubscriptionDocument(fis, userContext, true);
			if (null != subscription && userContext.isSuccess()) {
				applyNewSubscription(subscription, serviceRestarted, userContext);
			}
		} catch (FileNotFoundException e) {
			logger.warn("Failed to init subscription manager - subscription file is missing; " + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logger.warn("Failed to close subscription file", e);
				}
			}
		}
	}

	/**
	 * Runtime upload path: a valid document is first persisted to the subscription file and then
	 * applied.
	 */
	public void applySubscriptionDocument(InputStream subscriptionDocument, UserContext userContext) {
		Subscription subscription = applySubscriptionDocument(subscriptionDocument, userContext, false);
		if (null != subscription && userContext.isSuccess()) {
			applyNewSubscription(subscription, userContext);
		}
	}
		
	/**
	 * Parse the given InputStream into a subscription in order to validate
	 * it.  If the subscription is valid, write out the contents of that
	 * InputStream to a file.  If it is invalid, leave the previous subscription file
	 * in place (if it existed) or do nothing (if the subscription file
	 * did not exist).
	 *
	 * Note that this method is synchronized to ensure that this subscription can be
	 * set by only one UserContext at a time.
	 */
	private final synchronized Subscription applySubscriptionDocument(InputStream subscriptionDocument,
			UserContext userContext, boolean isReload) {
		
		// The whole stream is buffered so the same bytes can be rewound for the signature check,
		// the parse and the file write.
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);		
		try {
			byte[] tmp = new byte[512];
			while (true) {
				int r = subscriptionDocument.read(tmp);
				if (r == -1) 
					break;
				out.write(tmp, 0, r);
			}
		}
		catch (IOException e) {
			// On a read error, whatever bytes were read before it are still handed to parsing.
			userContext.addMessage("subscription_manager_failed_to_read_subscription_document", 
					SeverityType.ERROR);
			logger.error("Failed to read subscription document from input stream", e);
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
		Subscription subscription = parseSubscriptionDocument(bais, userContext);
		if (userContext.isSuccess()) {

			if (!isReload) {
				FileOutputStream tmpFileOutputStream = null;
				FileChannel srcChannel = null, destChannel=null;
				try {
					// Rewinds to position 0, the default mark, because the parse consumed the
					// stream.
					bais.reset();
					// The bytes are first written to this ".x" file, which is then copied over the
					// real file through channels.
					String tmpFilename = this.subscriptionFilePath + ".x";
					tmpFileOutputStream  = new FileOutputStream(tmpFilename);
		            byte buff[] = new byte[512];
		            int count = 0;
		            while ((count = bais.read(buff))!=-1){
		                tmpFileOutputStream.write(buff,0,count);
		            }
		            tmpFileOutputStream.close();
		            
		            
		            srcChannel = new FileInputStream(tmpFilename).getChannel();
		            destChannel = new FileOutputStream(this.subscriptionFilePath).getChannel();
		            // Copies srcChannel.size() bytes into the target starting at position 0;
		            // opening the FileOutputStream has already emptied the target.
		            destChannel.transferFrom(srcChannel, 0, srcChannel.size());
							
					
				} catch (IOException e) {
					// A write failure adds an error, but the parsed subscription is still
					// returned; callers check isSuccess before applying it.
					logger.error("Failed to write subscription file", e);
					userContext.addMessage("subscription_manager_failed_to_write_subscription_file", 
							SeverityType.ERROR);
				}finally{
				
					if(null != tmpFileOutputStream){
						try {
							tmpFileOutputStream.close();
						} catch (IOException e) {
							logger.error("Failed to close stream",e);
						}
					}
					if(null != destChannel){
						try {
							destChannel.close();
						} catch (IOException e) {
							logger.error("Failed to close channel",e);
						}
					}
					if(null != srcChannel){
						try {
							srcChannel.close();
						} catch (IOException e) {
							logger.error("Failed to close channel",e);
						}
					}
					
					
					
				}
			}					
			return subscription;			
		}
		else {
			// Returned whenever the context reports failure after parsing, so callers apply
			// nothing.
			return null;
		}
	}
	
	/**
	 * Validate the signature on the subscription document and parse it.
	 * Any errors encountered will be reflected in the <code>UserContext</code>
	 * object passed in.
	 * 
	 * If no errors were encountered, the parsed Subscription instance
	 * will be returned.
	 */
	protected Subscription parseSubscriptionDocument(ByteArrayInputStream subscriptionDocument, UserContext userContext) {
		Subscription result = null;
		try {
			// Rewinds before each read so that signature validation and parsing each see the full
			// document.
			subscriptionDocument.reset();
			XmlSignUtils.validateXml(
					new X509CertificateFileKeySelector(this.subscriptionDocumentSignerCertificate),
					subscriptionDocument);
		}
		catch (SAXException e) {
			userContext.addMessage("subscription_manager_failed_to_validate_subscription_document_signature", 
					SeverityType.ERROR);
			logger.error("Failed to parse subscription document signature");
		}
		
		// Parsing is skipped if the context already reports failure, for example after a failed
		// signature check.
		if (userContext.isSuccess()) {
			try {
				subscriptionDocument.reset();
				result = SubscriptionFileParser.parseDocument(subscriptionDocument);
			} catch (XMLStreamException e) {
				userContext.addMessage("subscription_manager_failed_to_parse_subscription_document", 
						SeverityType.ERROR);
				logger.error("Failed to parse subscription document from input stream", e);
			} catch (ProductVersionException pve) {
				userContext.addMessage("subscription_manager_failed_by_target_version",  
						SeverityType.ERROR);
				logger.error("Subscription document matches a greater version than the product installed", 
						pve);
			}
		}
		
		// The key "TEST" is accepted only when the system property is "true", compared
		// case-insensitively. Otherwise an error is added, while the parsed result is still
		// returned for callers to reject through isSuccess.
		if (result != null && "TEST".equals(result.getKey())) {
			if ("true".equalsIgnoreCase(
					System.getProperty("com.welrizo.subscription.allow.test.key"))) {
				logger.warn("Using the TEST subscription key.");
			} else {
				userContext.addMessage("subscription_manager_failed_to_parse_subscription_document", 
						SeverityType.ERROR);
				logger.error("An attempt was made to use the TEST subscription key " +
						"in a production environment");
			}
		}
		
		return result;
	}


	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}	
	public void setSubscriptionDocumentSignerCertificate(
			URL subscriptionDocumentSignerCertificate) {
		this.subscriptionDocumentSignerCertificate = subscriptionDocumentSignerCertificate;
	}

	public void setSubscriptionFilePath(String subscriptionFilePath) {
		this.subscriptionFilePath = subscriptionFilePath;
	}
	
	String getSubscriptionFilePath() {
		return this.subscriptionFilePath;
	}
	

}
