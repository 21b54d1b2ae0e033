package com.welrizo.esg.server.base.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.common.base.dto.BaseDTO;
import com.welrizo.esg.fw.server.cache.dao.EmailCacheManager;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Keeps one cached DTO per DAO bean, keyed by the bean name. Messages go to the user context bound
 * to the current thread.
 */
public class BaseDAOImpl implements BaseDAO, BeanNameAware {
    
    /** The cache manager for/from storage of the DTO information. */
    private EmailCacheManager cacheManager;
    /** The key for this DAO instantiation. */
    private String daoKey;
    
    
    /**
     * Sets a cache manager
     * @param cacheManager
     */
    public void setCacheManager(EmailCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

    /**
     * Uses the bean name as the cache key of this DAO.
     * 
     * @param name the bean name
     */
    public void setBeanName(String name) {
    	// The bean name is the only cache key, so each DAO bean owns exactly one cached DTO.
    	this.daoKey = name;
    }
    
    /**
	 * Retrieves from the cache manager the value DTO mapped to the daoKey.
	 * 
	 * @return the DTO from the cache.
	 */
    @SuppressWarnings("unchecked")
	protected <T extends BaseDTO> T getDTO() {
    	// This is an unchecked cast. A type that differs from the cached DTO fails with
    	// ClassCastException where the caller assigns the result.
    	return (T) this.cacheManager.getFromCache(daoKey);
    }
    
    /**
     * Sets the value DTO mapped to the daoKey.
     * 
     * @param dto a value DTO.
     */
    protected void setDTO(BaseDTO dto) {
    	// Passing null leaves any earlier cached DTO in place. Use revert to drop it.
    	if (dto != null) {//We don't set null to cache at all in this stage of development
    		this.cacheManager.setToCache(daoKey, dto);
    	}
    }
    
    
    /**
     * Documentation for DAO.revert() in the interface definition.
     * 
     * @see com.welrizo.esg.server.base.dao.BaseDAO#revert()
     */
    public void revert() {
    	// Discards the uncommitted state by removing this DAO's cache entry.
    	this.cacheManager.clearItemFromCache(daoKey);
    }
    
    /**
     * Documentation for DAO.commit().
     * 
     * @see com.welrizo.esg.server.base.dao.BaseDAO#commit()
     */
    public void commit() {
    	// Subclasses that need commit must override this.
    	throw new UnsupportedOperationException();
    }
    
    
    /**
     * Returns a clone of the provided object, or the provided object if cloning is not supported.
     * 
     * @param dto the DTO to be cloned.
     * @return the cloned DTO or the original DTO when unable to clone.
     */
    @SuppressWarnings("unchecked")
	protected <T extends BaseCloneableDTO>  T getClone(T dto) {
    	// If clone is not supported, the caller gets the same instance and shares it. A null dto
    	// throws NullPointerException below.
    	T clone = dto;
    	try {
    		clone = (T) dto.clone();
    	} catch (CloneNotSupportedException cnse) {
    		// fall back to the original DTO
    	}
    	return clone;
    }
    
    /**
     * For adding the unchecked message. 
     * find the userContext that is setup in UserContextToThreadLocalExtractorAdvice
     * 
     * @param exceptionMessageId the custom exception Id.
     * @param parms the User define defaultMessageFormat message.
     */
    protected void addMessage(String exceptionMessageId, String...parms) {
    	// Uses the user context that UserContextToThreadLocalExtractorAdvice set up for this
    	// thread.
    	UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
    	uc.addMessage(exceptionMessageId, SeverityType.ERROR, parms);
    }
    
    /**
     * For adding the unchecked message. 
     * find the userContext that is setup in UserContextToThreadLocalExtractorAdvice
     * 
     * @param exceptionMessageId the custom exception Id.
     * @param severityType the severity of the Error template.
     * @param parms the User define defaultMessageFormat message.
     */
    protected void addMessage(String exceptionMessageId, SeverityType severityType, 
    									String...parms) {
    	UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
    	uc.addMessage(exceptionMessageId, severityType, parms);
    }
    
    /**
     * For adding the unchecked message. 
     * find the userContext that is setup in UserContextToThreadLocalExtractorAdvice
     * 
     * @param exceptionMessageId the Exception Id.
     */
    protected void addMessage (String exceptionMessageId) {
    	UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
    	uc.addMessage(exceptionMessageId, SeverityType.ERROR);
    }
    
    /**
     * For adding the unchecked message. 
     * find the userContext that is setup in UserContextToThreadLocalExtractorAdvice
     * 
     * @param exceptionMessageId the Exception Id.
     * @param severityType the severity of the Error template.
     * 
     */
    protected void addMessage(String exceptionMessageId, SeverityType severityType, int noUser) {
    	// noUser is never read. The int only separates this overload from the varargs one, so no
    	// parameter array is passed.
    	UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
    	uc.addMessage(exceptionMessageId, severityType);
    }
}
