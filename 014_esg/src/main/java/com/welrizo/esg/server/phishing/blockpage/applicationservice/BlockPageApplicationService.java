/*
 * Declares the application-level operations on phishing block pages: listing them, saving one,
 * deleting several by name, and putting or getting cache values by string key.
 */
package com.welrizo.esg.server.phishing.blockpage.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;

import java.util.List;

public  interface BlockPageApplicationService {

    public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingBlockPages(UserContext userContext);

    public int savePhishingBlockPage(HybridUrlSandboxingPhishingBlockPageDTO dto, UserContext userContext);

    public boolean deletePhishingBlockPagesByNames(List<String> names, UserContext userContext);

    public void setCacheValue(String key, Object obj);

    /**
     * The type T is inferred at each call site, so the caller picks what the cached value is
     * returned as.
     */
    public <T> T getCacheValue(String key);

}
