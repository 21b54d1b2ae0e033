/*
 * Backs a settings page that shows the SSL certificate in use, imports a replacement key store,
 * and restores or downloads the key store. The certificate is loaded lazily: the first
 * getPemSslCert call asks the presentation layer to export the certificate to a file, parses it as
 * X.509 and copies its fields into a DTO. An upload takes the key store type from the file
 * extension, opens the store with the passwords the user entered, and only then passes the same
 * stream to the presentation layer. A successful import or restore sets the cached DTO to null, so
 * the next render reloads it. Failures reach the page as faces messages keyed by message code.
 */
package com.welrizo.esg.client.setting.pem.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.pem.presentation.PemSslCertPL;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertDTO;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertImportDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;

@ViewMappings({
	// common menu
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	// common toolbox
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	// page action
	@ViewMapping(view = "/pages/setting/pem/pemsslcert.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBPemSslCert extends BaseItemCrudBB<PemSslCertDTO>
{
	// Name the browser sees for the downloaded key store, whatever the server-side file is called.
	private static final String KEYSTORE_FILE_NAME = "pem_keystore.p12";
	// Drives whether the import section is shown; uploadCert and displayImportPart set it, and
	// only a completed import clears it.
	private boolean importCertificate = false; 
	private UploadedFile _upFile;   // data holder for the file being uploaded

	private PemSslCertPL pemSslCertPL;	
	// Cached certificate details; null means the next getPemSslCert call exports and parses the
	// certificate again.
	private PemSslCertDTO pemSslCert = null;
	private PemSslCertImportDTO certImportDto;
	
	public PemSslCertImportDTO getCertImportDto() {
		// Created on first use so the form can bind type, passwords and alias before any upload.
		if(certImportDto == null){
			certImportDto = new PemSslCertImportDTO();
		}
		return certImportDto;
	}

	public void setCertImportDto(PemSslCertImportDTO certImportDto) {
		this.certImportDto = certImportDto;
	}
		
	public void setPemSslCert(PemSslCertDTO pemSslCert)
    {
        this.pemSslCert = pemSslCert;
    }

    public PemSslCertDTO getPemSslCert()
    {
        // If the export fails, the empty DTO stays cached with an error queued, so no further
        // export happens until an import or restore sets it back to null.
        if(pemSslCert == null)
        {
        	pemSslCert = new PemSslCertDTO();
        	exportCert();
        }
        return pemSslCert;
    }

    public void exportCert(){
    	String filePath = pemSslCertPL.exportCertificate();
    	// A null or blank path is treated as an export failure.
    	if (filePath == null || filePath.trim().length() == 0){
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_cer_export", null, null, null);
            return;
    	}
    	FileInputStream certFIS = null;
    	try {
			certFIS = new FileInputStream(filePath);
	    	parseX509CertFile(certFIS);
		} catch (Exception e) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_cer_export", null, null, null);
			logger.error(e.getMessage(), e);
		} finally {
			// Runs on success and on failure; when the file could not be opened the variable is
			// still null.
			GenericObjectCloseUtil.close(certFIS);
		}	
    }
    
    private void parseX509CertFile(InputStream in)
    {
    	X509Certificate cert = null;
    	try 
    	{
    	   // Reads one certificate from the stream; any failure leaves cert null, which the branch
    	   // below reports.
    	   CertificateFactory cf = CertificateFactory.getInstance("X509");
    	   cert = (X509Certificate) cf.generateCertificate(in);
    	} catch (Exception e) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_cer_export", null, null, null);
    		logger.error(e.getMessage(), e);
    	}
    	if (cert != null)
    		parseX509Cert(cert);
    	else
    	{
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_cer_export", null, null, null);
    		logger.error("cert is null, parseX509CertFile");
    	}
    }

    private void parseX509Cert(X509Certificate cert)
    {
		// getVersion is 1-based, so a v3 certificate is shown as "V3".
		int        version  = cert.getVersion();
		String     sigAlg   = cert.getSigAlgName();
		BigInteger serialN  = cert.getSerialNumber();
		String     issuerDN = cert.getIssuerDN().toString();
		String     subjectDN = cert.getSubjectDN().toString();
		Date       validFrom = cert.getNotBefore();
		Date       validTo   = cert.getNotAfter();		

		if(pemSslCert == null)
		{
		    pemSslCert = new PemSslCertDTO();
		}
		pemSslCert.setVersion("V" + version);
		pemSslCert.setAlgorithm(sigAlg);
		// Shown in lowercase hex without leading zeros, e.g. serial 255 becomes "ff".
		pemSslCert.setSerialNumber(Long.toHexString(serialN.longValue()));
		// Locale.US keeps month and zone names in English whatever the server locale is.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm:ss yyyy z", Locale.US);
    	pemSslCert.setIssuer(issuerDN);
		pemSslCert.setSubjectDN(subjectDN);		
		pemSslCert.setValidFrom(sdf.format(validFrom));
		pemSslCert.setValidTo(sdf.format(validTo));
    }
    
    public String uploadCert()
    {
    	// Set before any check so the import section stays open when the upload is rejected.
    	importCertificate = true;
    	InputStream certStream = null;
    	
    	if (_upFile == null) 
    	{
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_certificat_upload_files_not_empty", null, null, null);
    	}
    	else
    	{
    		String name = _upFile.getName();
    		int index = name.lastIndexOf(".");
    		// index > 0 skips names with no dot or only a leading dot, which keep whatever type
    		// the DTO already holds; e.g. "store.P12" gives PKCS12 and "keystore" changes nothing.
    		if (index > 0)
    		{
    			String fix = name.substring(index+1);
    			if ("JKS".equalsIgnoreCase(fix))
    				getCertImportDto().setCertType("JKS");
    			else if ("pfx".equalsIgnoreCase(fix) || "p12".equalsIgnoreCase(fix))
    				getCertImportDto().setCertType("PKCS12");
    			else
    			{
            		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_cer_file", null, null, null);
        			// Rejections still return "success"; the queued message tells the user what
        			// went wrong.
        			return "success";
    			}
    		}

    		try 
    		{
        		certStream = _upFile.getInputStream();
        		// the stream is validated first, then rewound and passed on for the actual import
        		certStream.mark(certStream.available());
        		// The mark limit is what available() reports; if the check reads past it, or the
        		// stream cannot reset, reset throws an IOException, which is reported as an upload
        		// failure.
        		boolean checkSucc = checkUploadCert(certStream);
        		certStream.reset();
        		if (!checkSucc) 
        			return "success";
				pemSslCertPL.uploadCertificate(getCertImportDto(), certStream);
				// Clearing both fields hides the import section and makes the next render export
				// the newly imported certificate.
				importCertificate = false;
				pemSslCert = null;
			} 
    		catch (IOException e) 
    		{
    			logger.error(e,e);
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_certificat_upload_fail", null, null, null);
			}finally
			{
				if (certStream != null)
					try 
					{
						certStream.close();
					} 
					catch (IOException e) 
					{
						logger.error(e,e);
						e.printStackTrace();
					}				
			}
    	}
    	return "success";		    	
    }

    // Checks in order: load the store with the store password, choose the alias, find its
    // certificate, then recover the key. Each stage has its own message code, and only that code
    // is reported.
    private boolean checkUploadCert(InputStream certStream)
    {
    	String errMsgCode = null;
    	if (certStream == null)
    	{
            errMsgCode = "error_pem_cer_file";
    	}
    	else
    	{
        	String certType = getCertImportDto().getCertType();
        	String certPass = getCertImportDto().getCertPassword();
        	String pkAlias = getCertImportDto().getPvkAlias();
        	String pkPass = getCertImportDto().getPvkPassword();
        	try 
        	{
        		KeyStore keyStore = KeyStore.getInstance(certType);
				keyStore.load(certStream, certPass.toCharArray());
				try
				{
					if (pkAlias == null || pkAlias.trim().length() == 0)
					{
						// With no alias given, the store's first alias is used and written back to
						// the DTO, so the later import uses the same entry.
						Enumeration<String> aliases = keyStore.aliases();
						if (aliases.hasMoreElements())
						{
							pkAlias = aliases.nextElement();
							getCertImportDto().setPvkAlias(pkAlias);
						}
					}
					Certificate cert = keyStore.getCertificate(pkAlias);
					// A null certificate means the alias has no certificate in this store.
					if (cert == null)
						errMsgCode = "error_pem_cer_pk_alias";
					else
					{
						try 
						{
							char[] pkPassCa = null;
							// A blank key password falls back to the store password.
							if (pkPass == null || pkPass.trim().length() == 0)
							{
								pkPassCa = certPass.toCharArray(); 
							}
							else
							{
								pkPassCa = pkPass.toCharArray();
							}
							// The returned key is discarded; the call only shows that the password
							// can recover it.
							keyStore.getKey(pkAlias, pkPassCa);
						} 
						catch (Exception e) 
						{
				    		logger.error(e,e);
				    		e.printStackTrace();
							errMsgCode = "error_pem_cer_pk_pass";
						}
					}
				}
				catch(Exception e)
				{
		    		logger.error(e,e);
		    		e.printStackTrace();
					errMsgCode = "error_pem_cer_pk_alias";
				}
			} 
        	catch (Exception e) 
        	{
	    		logger.error(e,e);
	    		e.printStackTrace();
				// A wrong store type, an unreadable file or a wrong store password all end here.
				errMsgCode = "error_pem_cer_pass";
			}
    	} 
    	if (errMsgCode != null)
    	{
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, errMsgCode, null, null, null);
            return false;
    	}
    	return true;
    }
    
    public String restoreKeystore() 
    {
    	pemSslCertPL.restoreKeystore();
    	// Forces the restored certificate to be exported and shown on the next render.
    	pemSslCert = null;
    	return "success";		    	
    }

    // Streams the portal's key store to the browser; when the appliance or the file proxy gives
    // none, the page shows why.
    public String downloadKeystore() 
    {
    	String filePath = pemSslCertPL.downloadKeystore();
    	if (filePath == null || filePath.trim().length() == 0) {
    		UIMessageUtils.readMessagesFromUserContext(getUserContext());
    		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_keystore_download", null, null, null);
    		return "success";
    	}
    	// The file at the returned path is deleted in the finally block, whether or not the export
    	// succeeded.
    	File keystoreFile = new File(filePath);
    	try {
    		ExportUtils.exportFile(KEYSTORE_FILE_NAME, keystoreFile,
    				(HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse());
    		// Stops JSF from rendering the page after the file has been written to the response.
    		FacesContext.getCurrentInstance().responseComplete();
    	} catch (IOException e) {
    		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_pem_keystore_download", null, null, null);
    		logger.error(e.getMessage(), e);
    	} finally {
    		keystoreFile.delete();
    	}
    	return "success";		    	
    }

   public BBPemSslCert()
   {
   }

   @Override
   public void clean()
   {
   }
   
   public void cleanDataModel()
   {
   }

public PemSslCertPL getPemSslCertPL() {
	return pemSslCertPL;
}

public void setPemSslCertPL(PemSslCertPL pemSslCertPL) {
	this.pemSslCertPL = pemSslCertPL;
}

public UploadedFile getUpFile() {
	return _upFile;
}

public void setUpFile(UploadedFile file) {
	_upFile = file;
}

//	 ========================= IMPLEMENTATION OF BaseItemCrudBB METHODS =========================

@Override
public PemSslCertDTO findItemById(Long id)
{
    // The page's actions do not use the generic CRUD hooks; these return null or do nothing.
    return null;
}

@Override
public PemSslCertDTO saveItem(PemSslCertDTO item)
{
    return null;
}

@Override
public PemSslCertDTO getNewItem()
{
    return null;
}

@Override
public void deleteItem(PemSslCertDTO item)
{
}

    @Override
    public UserContext getUserContext()
    {
        // Like every action here, this needs pemSslCertPL to be set through setPemSslCertPL first.
        return pemSslCertPL.getUserContext();
    }

	public void refreshList() {
	}

	@Override
	public boolean validateItem(PemSslCertDTO currentItem) {
		// Always false; the import goes through checkUploadCert instead.
		return false;
	}

	public boolean isImportCertificate() {
		return importCertificate;
	}

	public void setImportCertificate(boolean importCertificate) {
		this.importCertificate = importCertificate;
	}
	
	// Opens the import section without uploading anything.
	public void displayImportPart(ActionEvent event) {
		this.importCertificate = true;
	}

   
}
