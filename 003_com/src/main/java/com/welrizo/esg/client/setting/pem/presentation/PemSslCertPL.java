/*
 * Presentation layer for the PEM SSL certificate. It forwards upload, export, restore and download
 * to an injected facade with the current user context. After upload, export and restore, it reads
 * the messages held in that context. Download returns the facade's result without reading
 * messages.
 */
package com.welrizo.esg.client.setting.pem.presentation;

import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertImportDTO;
import com.welrizo.esg.common.setting.pem.facade.PemSslCertFacade;

import java.io.InputStream;

public class PemSslCertPL extends BasePL {
   
    private PemSslCertFacade pemSslCertFacade = null;


    
    public PemSslCertFacade getPemSslCertFacade() {
        return pemSslCertFacade;
    }

    public void setPemSslCertFacade(PemSslCertFacade pemSslCertFacade) {
        this.pemSslCertFacade = pemSslCertFacade;
    }

    /**
     * The stream is handed on unchanged. Messages are read after the facade call so that ones it
     * leaves in the context are included.
     */
    public void uploadCertificate(PemSslCertImportDTO importDto, InputStream certificateInput){
    	getPemSslCertFacade().uploadCertificate(importDto, certificateInput, getUserContext());
    	UIMessageUtils.readMessagesFromUserContext(getUserContext());
    }
    
    public String exportCertificate(){
        // The path is captured before messages are read and then returned unchanged.
        String certPath = getPemSslCertFacade().exportCertificate(getUserContext());
        UIMessageUtils.readMessagesFromUserContext(getUserContext());
        return certPath;
    }
    
    public void restoreKeystore(){
        getPemSslCertFacade().restoreKeystore(getUserContext());
        UIMessageUtils.readMessagesFromUserContext(getUserContext());
    }
    
    /**
     * Unlike the other operations, this one does not read messages from the user context
     * afterwards.
     */
    public String downloadKeystore(){
        return getPemSslCertFacade().downloadKeystore(getUserContext());
    }
}
