/*
 * Defines the data-access contract behind the block-page service: listing, saving, name-based
 * deletion and key-based cache access, added to whatever BaseDAO already declares.
 */
package com.welrizo.esg.server.phishing.blockpage.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface PhishingBlockPageDAO extends BaseDAO {
    public void setCacheValue(String key, Object obj);

    public <T> T getCacheValue(String key);

    public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingBlockPages(UserContext userContext);

    public boolean deletePhishingBlockPagesByNames(List<String> names, UserContext userContext);

    public int savePhishingBlockPage(HybridUrlSandboxingPhishingBlockPageDTO dto, UserContext userContext);

}
