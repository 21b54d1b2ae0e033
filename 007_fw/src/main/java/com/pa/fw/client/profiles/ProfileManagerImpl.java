/*
 * Keeps a per-session cache of PageInfo objects keyed by page name, loading misses from the
 * ProfileFacade and writing saves, creates, updates and deletes back through it. The cache is a
 * plain HashMap behind a synchronized wrapper. Compound steps lock the wrapper and use the raw map
 * directly, and single calls go through the wrapper, so both paths share one monitor. initSession
 * creates and synchronizes the admin's profile, prunes favorites the menus no longer permit, and
 * stores the admin. destroy later pushes every cached page back in one facade call.
 */
package com.pa.fw.client.profiles;

import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.permissionService.PermissionService;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.profile.dm.AdminPageInfo;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.profile.dm.ProfileStatus;
import com.pa.fw.common.profile.facade.ProfileFacade;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.page.MenusConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileManagerImpl extends ProfileManager{
	/**
	 * Raw map, touched only inside synchronized (cachedPages) blocks; Collections.synchronizedMap
	 * locks on the wrapper itself, so those blocks exclude the wrapper's own get, put and remove.
	 */
	private final HashMap<String, PageInfo> unsafeCache= new HashMap<String, PageInfo>();
	
	private final Map<String, PageInfo> cachedPages = Collections.synchronizedMap(unsafeCache);

	/**
	 * Fallback admin for destroy when the user context has none; set by setAdmin or initSession.
	 */
	private Admin admin= null;
		
	private ProfileFacade profileFacade;
	
	/**
	 * @return the profileFacade
	 */
	public ProfileFacade getProfileFacade() {
		return profileFacade;
	}

	/**
	 * @param profileFacade the profileFacade to set
	 */
	public void setProfileFacade(ProfileFacade profileFacade) {
		this.profileFacade = profileFacade;
	}

	
	public void setAdmin(Admin newAdmin) {
		this.admin =  newAdmin;
	}
	
	@Override
	protected PageInfo getPageInfo(String pageName) {
		// Lock-free first read through the wrapper; on a miss the lookup is repeated under the
		// lock, so two threads missing the same page trigger only one facade load.
		PageInfo pi= cachedPages.get(pageName); 
		if (pi==null){
			synchronized	(	cachedPages	){
				pi=unsafeCache.get(pageName);
				if (pi==null){
					UserContext uc= this.getUserContext();
					pi=loadPageInfoFromFacade(pageName,uc);
					// When the facade returns nothing, a new AdminPageInfo for the current profile
					// is cached instead, so later calls for that name skip the facade.
					if ( pi==null) {						
						Profile profile=uc.getAdmin().getProfile(); 
						pi= new AdminPageInfo( profile, pageName);
					}
					unsafeCache.put(pageName,pi);
				}	
			}
		}
		return pi;
	}




	@Override
	protected PageInfo doSavePageInfo(PageInfo pageInfo,	UserContext userContext) {
		synchronized	(	cachedPages	){
			// The facade call runs while holding the cache lock. The cache is replaced only if the
			// context reports success; otherwise the caller's own object comes back unchanged.
			PageInfo updatedPageInfo= profileFacade.updatePageInfo(pageInfo, userContext);
			if (userContext.isSuccess()) {
				unsafeCache.put(pageInfo.getName(), updatedPageInfo);
				return updatedPageInfo;
			}
			return pageInfo;
		}
	}

	private PageInfo loadPageInfoFromFacade(String pageName, UserContext uc) {
		// The translation returns its input, so the server view name equals the cache key.
		String serverPageId=translatePageIdToServerViewName(pageName);
		Profile profile=uc.getAdmin().getProfile();		
		return profileFacade.findOrCreatePageInfoByNameWithDefaults(profile,serverPageId, uc);
	}

	public Admin initSession(Admin sessionAdmin) {
		// An admin without a profile is replaced by the one the facade returns, and that object is
		// what gets stored and returned.
		if (sessionAdmin.getProfile()==null){
			sessionAdmin=profileFacade.createProfileForAdmin(sessionAdmin);
		}
		Profile profile=sessionAdmin.getProfile();
		// Only a profile not in SYNCRONIZED status is synchronized, and the favorites permission
		// check runs only in that case.
		if (! profile.getProfileStatus().equals(ProfileStatus.SYNCRONIZED)){
			
			UserContext userContext= new UserContextImpl();
			userContext.setAdmin(sessionAdmin);
			profile= profileFacade.syncronizeProfile(profile, userContext);  
			sessionAdmin.setProfile(profile);
			
			BBSessionContext<?> sessionContext =(BBSessionContext<?>) BeanFactoryExporter.getBean("BBSessionContext", BBSessionContext.class);
			MenusConfig userMenusConfig ;
			
			userMenusConfig= sessionContext.getUserMenusConfig();
			List<PageInfo> synconizedPageInfo=profileFacade.getFavorites(profile, userContext);
			
			// drop favorites the user is no longer permitted to see
		    for (PageInfo pi : synconizedPageInfo) {
				// doDeletePageInfo builds its own context from getUserContext rather than the
				// local userContext created above.
				boolean isUserPermissionOK = PermissionService.isUserPermissionOK(userMenusConfig, pi.getPageId());
				if (!isUserPermissionOK) {
					doDeletePageInfo(pi);
				}
		    }			
		}
		// Remembered so destroy can supply an admin when the context lacks one.
		this.admin=sessionAdmin;
		return sessionAdmin;
	}
	
	@Override
	protected PageInfo doGetDefaultPageInfoForPage(String name) {
		UserContext userContext= getUserContext();	
		return profileFacade.getDefaultPageInfoByPageName(name, userContext);
	}
	
	/**
	 * Translates the page name used by the client to the view name
	 * used by the server. Currently returns the name unchanged.
	 * @param pageName
	 * @return
	 */
	private String translatePageIdToServerViewName(String pageName) {
		return pageName;
	}

	
	protected List<PageInfo> getFavorites(Profile profile) {		
		// Each favorite is also cached under its name, overwriting any entry of the same name.
		List<PageInfo> favPages = profileFacade.getFavorites(profile, getUserContext());
	    synchronized	(	cachedPages	){
			 for ( PageInfo pi : favPages) {
				unsafeCache.put(pi.getName(), pi);
			}		
	    }
	    return favPages;
	}
	
	protected void doDeletePageInfo(PageInfo pageInfo) {
		UserContext userContext= getUserContext();
		profileFacade.deletePageInfo(pageInfo, userContext);
		if (userContext.isSuccess()){
			// The cache entry is dropped only on success, so a failed delete leaves the cached
			// page in place.
			cachedPages.remove(pageInfo.getName());
		}
	}

	protected PageInfo doFindPageInfoById(Long id) {
		synchronized	(	cachedPages	){
			
			// Linear scan of cached values, skipping null entries and null ids; on a miss the
			// facade lookup result is cached by name.
			for(PageInfo pi: unsafeCache.values()){
				if (pi!=null){
					if (pi.getId()!=null){
						if (pi.getId().equals(id)){
							return pi;
						}
					}
				}
			}
		}
		PageInfo pi = profileFacade.findPageInfoById(id, getUserContext());
		if (pi!=null) {
			cachedPages.put(pi.getName(), pi);
		}
		return pi;
	}

	
	@Override
	protected Map<Long, String> doGetFavoritesIdAndName() {
		UserContext uc=this.getUserContext(); 
		Profile profile=uc.getAdmin().getProfile();
		// Each row holds the id at index 0 and the name at index 1. The LinkedHashMap keeps the
		// facade's order, and a null list yields an empty map, never null.
		Map<Long, String> favoritesMap=null;
		List<Object[]> favoritesList=profileFacade.getFavoritesIdAndName(profile, uc);
		if (favoritesList!=null){
			favoritesMap=new LinkedHashMap<Long, String>(favoritesList.size());
			for(Object[] objArr:favoritesList){
				favoritesMap.put((Long)objArr[0], (String)objArr[1]);
			}
		} else {
			favoritesMap= new LinkedHashMap<Long,String>();
		}
		return favoritesMap;
	}

	@Override
	protected PageInfo doUpdatePageInfo(PageInfo pageInfo) {
		UserContext uc=this.getUserContext();
		PageInfo updatedPageInfo= profileFacade.updatePageInfo(pageInfo,uc);
		if (uc.isSuccess()){
			cachedPages.put(updatedPageInfo.getName(), updatedPageInfo);
			return updatedPageInfo;
		}	
		return pageInfo;
	}

	@Override
	protected PageInfo doCreatePageInfo(PageInfo pageInfo) {
		UserContext uc= this.getUserContext();
		PageInfo createdPageInfo= profileFacade.createPageInfo(pageInfo,uc);
		if (uc.isSuccess()){
			cachedPages.put(createdPageInfo.getName(), createdPageInfo);
			return createdPageInfo;
		} 
		return pageInfo;
	}

	@Override
	protected PageInfo doGetEmptyPageInfo(String pageId) {
		Profile profile=this.getUserContext().getAdmin().getProfile();
		// Built with the third constructor argument true, unlike the two-argument form used for
		// cache misses.
		PageInfo pageInfo=new AdminPageInfo(profile, pageId, true);
		return pageInfo;
	}

	public void destroy() throws Exception{
		UserContext uc= this.getUserContext();
		// Saves every cached page in one facade call while holding the lock; on failure only the
		// first message is logged.
		synchronized (cachedPages) {
			Collection<PageInfo> pages= unsafeCache.values();
			if (uc.getAdmin()==null) {
				uc.setAdmin(admin);
			}
			profileFacade.saveProfileAndAllPagesInfo(pages, uc);
		}
		if (uc.isFailed()){
			String message = uc.getMessages().iterator().next().format();
			logger.warn("Failed to store profile page infos. Message: "+message);
		}
	}

	@Override
	protected PageInfo doGetDefaultPageInfoByFavoritePageId(Long favoritePageId) {
		UserContext userContext= getUserContext();	
		return profileFacade.getDefaultPageInfoByFavoritePageId(favoritePageId, userContext);
	}

	
	
}
