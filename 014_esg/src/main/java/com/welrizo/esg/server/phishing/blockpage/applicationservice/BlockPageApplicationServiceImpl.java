/*
 * Implements the block-page service by handing every call straight to an injected
 * PhishingBlockPageDAO, with no checks or changes of its own. The DAO must be set through the
 * setter before any method is used, since each method goes through it.
 */
package com.welrizo.esg.server.phishing.blockpage.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;
import com.welrizo.esg.server.phishing.blockpage.dao.PhishingBlockPageDAO;

import java.util.List;

public class BlockPageApplicationServiceImpl implements BlockPageApplicationService {

    /**
     * The field shares its type's name; in expressions such as PhishingBlockPageDAO.setCacheValue
     * below, Java resolves the name to this field, not to the interface.
     */
    private PhishingBlockPageDAO PhishingBlockPageDAO;


    public PhishingBlockPageDAO getPhishingBlockPageDAO() {
        return PhishingBlockPageDAO;
    }

    public void setPhishingBlockPageDAO(PhishingBlockPageDAO phishingBlockPageDAO) {
        PhishingBlockPageDAO = phishingBlockPageDAO;
    }

    @Override
    public int savePhishingBlockPage(HybridUrlSandboxingPhishingBlockPageDTO dto, UserContext userContext) {
        return getPhishingBlockPageDAO().savePhishingBlockPage(dto, userContext);
    }

    @Override
    public boolean deletePhishingBlockPagesByNames(List<String> names, UserContext userContext) {
        return getPhishingBlockPageDAO().deletePhishingBlockPagesByNames(names, userContext);
    }

    @Override
    public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingBlockPages(UserContext userContext) {
        return getPhishingBlockPageDAO().getPhishingBlockPages(userContext);
    }

    /**
     * The cache methods read the field directly instead of through the getter, which has the same
     * effect because the getter returns the field unchanged.
     */
    @Override
    public void setCacheValue(String key, Object obj) {
        PhishingBlockPageDAO.setCacheValue(key, obj);
    }

    @Override
    public <T> T getCacheValue(String key) {
        return PhishingBlockPageDAO.getCacheValue(key);
    }

}
