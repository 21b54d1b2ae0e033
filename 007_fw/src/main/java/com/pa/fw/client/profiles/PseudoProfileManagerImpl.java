/*
 * A ProfileManager that keeps no state beyond one Profile: page infos are built on demand, saves,
 * creates and updates return their input, and lookups return null or empty collections.
 */
package com.pa.fw.client.profiles;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.profile.dm.AdminPageInfo;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PseudoProfileManagerImpl extends ProfileManager {
	
	private Profile profile;
	
	@Override
	protected PageInfo getPageInfo(String pageName) {
		// A new object on every call with nothing cached, so changes to it are not seen by later
		// calls; profile stays null until initSession runs.
		return new AdminPageInfo(profile, pageName);
	}
	
	@Override
	protected PageInfo doSavePageInfo(PageInfo pageInfo,
			UserContext userContext) {
		return pageInfo;
	}

	@Override
	protected PageInfo doGetDefaultPageInfoForPage(String name) {
		return null;
	}
	
	@Override
	public Admin initSession(Admin a) {
		if (a.getProfile() == null) {
			profile = a.getProfile();
		}
		// The profile is replaced with a new Profile linked to the given admin whatever that admin
		// carries, and the admin is returned unchanged.
		profile = new Profile();
		profile.setAdminMng(a);

		return a;
	}

	@Override
	protected List<PageInfo> getFavorites(Profile profile) {

		return Collections.emptyList();
	}

	@Override
	protected void doDeletePageInfo(PageInfo pageInfo) {

	}

	@Override
	protected Map<Long, String> doGetFavoritesIdAndName() {
		return Collections.emptyMap();
	}

	@Override
	protected PageInfo doCreatePageInfo(PageInfo pageInfo) {
		
		return pageInfo;
	}

	@Override
	protected PageInfo doUpdatePageInfo(PageInfo pageInfo) {
		
		return pageInfo;
	}

	@Override
	protected PageInfo doGetEmptyPageInfo(String pageId) {
		return new AdminPageInfo(profile, pageId);
	}

	@Override
	protected PageInfo doFindPageInfoById(Long id) {
		return null;
	}

	@Override
	protected PageInfo doGetDefaultPageInfoByFavoritePageId(
			Long favoritePageId) {
		return null;
	}
	
	

}
