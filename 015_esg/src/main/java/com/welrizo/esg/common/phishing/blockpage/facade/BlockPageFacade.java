package com.welrizo.esg.common.phishing.blockpage.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;

import java.util.List;

/**
 * Interface for Phishing block page management.
 * 
 *
 */
@Facade
public interface BlockPageFacade {

	/**
	 * Gets all Phishing block pages.
	 * 
	 * @param userContext
	 * @return the Phishing block pages
	 */
	public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingBlockPages(UserContext userContext);
	
	/**
	 * Saves a Phishing block page.
	 * 
	 * @param blockPageDTO
	 * @param userContext
	 * @return a assigned id
	 */
	public int savePhishingBlockPage(HybridUrlSandboxingPhishingBlockPageDTO blockPageDTO, UserContext userContext);
	
	/**
	 * Deletes Phishing block pages by names.
	 * 
	 * @param names
	 * @param userContext
	 */
	public boolean deletePhishingBlockPagesByNames(List<String> names, UserContext userContext);
	
	// ------------Begin, methods dealing with caching-------------
	public void setCacheValue(String cacheKey, Object value);
	/**
	 * Nothing in the signature ties T to the type stored by setCacheValue under this key. Callers
	 * must request the type they stored.
	 */
	public <T> T getCacheValue(String cacheKey);
	// ------------End, methods dealing with caching-------------
}
