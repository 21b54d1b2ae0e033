package com.welrizo.esg.common.setting.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertImportDTO;

import java.io.InputStream;

/**
 * The certificate content arrives as an InputStream passed beside its DTO; exportCertificate and
 * downloadKeystore hand back a String rather than a stream.
 */
@Facade
public interface PemSslCertFacade {

    /**
     * for upload certificate
     * 
     * @param dto
     * @param fileData
     * @param userContext
     */
    void uploadCertificate(PemSslCertImportDTO dto, InputStream fileData, UserContext userContext);

    /**
     * @param userContext
     */
    String exportCertificate(UserContext userContext);

    /**
     * restore keystore
     */
    void restoreKeystore(UserContext userContext);

    /**
     * download keystore
     */
    String downloadKeystore(UserContext userContext);
}
