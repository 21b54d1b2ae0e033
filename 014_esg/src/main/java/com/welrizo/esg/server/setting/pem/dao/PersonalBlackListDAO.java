package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PersonalBlackListDTO;

import java.io.IOException;

/**
 * Reads and replaces one user's personal block list on the proxy. Update may throw IOException
 * while building the upload.
 */
public interface PersonalBlackListDAO {
    
    /**
     * get black list items from proxy. 
     */
    public PersonalBlackListDTO getPersonalBlackList(PersonalBlackListDTO personalBlackListDTO, UserContext userContext);
    
    /**
     * update black list items to proxy.
     */
    public PersonalBlackListDTO updatePersonalBlackList(PersonalBlackListDTO personalBlackListDTO, UserContext userContext) throws IOException;
}
