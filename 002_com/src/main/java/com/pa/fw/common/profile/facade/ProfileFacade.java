package com.pa.fw.common.profile.facade;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;

import java.util.Collection;
import java.util.List;

/**
 * Every operation here takes a UserContext except createProfileForAdmin, which takes only the
 * Admin.
 */
@Facade
public interface ProfileFacade {
	/**
	 * Finds the page info with the given name related to a profile
	 * @param profile the profile the page info belongs to
	 * @param id the name that identifies the page
	 * @param context the user context
	 * @return the page info related to the profile
	 */
	public PageInfo findPageInfoByName(Profile profile, String id, UserContext context);

	/**
	 * Looks up by numeric id alone. findPageInfoByName instead needs the owning profile plus the
	 * page name.
	 */
	public PageInfo findPageInfoById(Long id, UserContext context);

	/**
	 * Returns a list of favorite names from the profile - pages list
	 * @param profile list of pages from where favorite ones are extracted
	 * @param context user context used for any potential error generation
	 */
	List<String> getFavoritesNames(Profile profile, UserContext context);

	/**
	 * Returns a list of arrays containing id,name of a page for all
	 * declared favorites from the incoming profile
	 * @param profile the profile containing page info to extract the favorites from
	 * @param context user context used for any potential error generation
	 */
	List<Object[]> getFavoritesIdAndName(Profile profile, UserContext context);

	/**
	 * Returns a list of all favorited pages info for the incoming profile
	 * @param profile the profile from where the favorites are extracted
	 * @param context user context used for any potential error generation
	 */
	List<PageInfo> getFavorites(Profile profile, UserContext context);

	/**
	 * Save all page's info
	 * @param pages list of pages to be saved
	 * @param context the user context
	 */
	Collection<PageInfo> saveAllPagesInfo(Collection<PageInfo> pages, UserContext context);

	/**
	 * Save all profile's page info and User Preferences
	 * @param pages list of pages to be saved
	 * @param context the user context
	 */
	void saveProfileAndAllPagesInfo(Collection<PageInfo> pages, UserContext context);

	/**
	 * Erases all pages info that reference the specified profile
	 * @param profile the profile containing info
	 * @param context the user context
	 */
	void erasePagesInfoByProfile(Profile profile, UserContext context);

	PageInfo createPageInfo(PageInfo pageInfo, UserContext context);

	PageInfo updatePageInfo(PageInfo pageInfo, UserContext context);

	void deletePageInfo(PageInfo pageInfo, UserContext context);

	/**
	 * Takes no UserContext, unlike the other operations, and returns an Admin.
	 */
	Admin createProfileForAdmin(Admin admin);


	/**
	 * Finds the specified page among profiles info or creates it (use default values) .
	 * @param profile the profile
	 * @param pageName the page name
	 * @param context the user context
	 */
	PageInfo findOrCreatePageInfoByNameWithDefaults(Profile profile,
													String pageName,
													UserContext context);

	/**
	 * Default page info is looked up without a profile. This one is keyed by page name, and
	 * getDefaultPageInfoByFavoritePageId by favorite page id.
	 */
	PageInfo getDefaultPageInfoByPageName(String pageName, UserContext context);

	PageInfo getDefaultPageInfoByFavoritePageId(Long favoritePageId, UserContext context);

	/**
	 * Takes one profile and returns a Profile. updateAllProfilesToUnsync acts on every profile in
	 * a single call.
	 */
	Profile syncronizeProfile(Profile profile, UserContext context);

	void updateAllProfilesToUnsync(UserContext context);
}
