package com.pa.fw.server.profile.dao;

import com.pa.fw.common.profile.dm.AdminPageInfo;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.server.dao.DAO;

import java.util.Collection;
import java.util.List;

/**
 * Lookups by name and favorites are scoped to a single profile.
 * loadClonedPageInfoFromDefaultProfile and findSynchronizePageInfosFromDefault return copies taken
 * from the default profile. The service sets the target profile on each copy and passes it
 * straight to create, so they are persisted as new pages. The name lookup and the cloned load may
 * both return null.
 */
public interface PageInfoDao extends DAO<PageInfo> {

    /**
     * Finds the page info with the specified name in the profile, or null if it is not found
     *
     * @param profile profile
     * @param name    page name
     * @return the PageInfo according to the parameters
     */
    public AdminPageInfo findPageInfoByName(Profile profile, String name);

    /**
     * @param profile profile
     * @return a list of the names of the favorites of the specified profile
     */
    public List<String> getFavoritesNames(Profile profile);

    /**
     * @param profile profile
     * @return a list of the id and names of the favorites of the specified profile
     */
    public List<Object[]> getFavoritesIdAndName(Profile profile);

    /**
     * @param profile profile
     * @return a list of the favorite pages of the specified profile
     */
    public List<PageInfo> getFavorites(Profile profile);

    /**
     * Saves all the given pages info
     *
     * @param pagesInfo pages
     * @return the saved pages
     */
    public Collection<PageInfo> saveAll(Collection<PageInfo> pagesInfo);

    /**
     * Deletes all the page info associated to the specified profile
     *
     * @param profile profile
     */
    public void eraseByProfile(Profile profile);

    /**
     * finds all the pageinfos for a specific user profile
     *
     * @param profile The profile
     * @return A list of pages for a specific profile
     */
    public List<PageInfo> findAllByProfile(Profile profile);

    /**
     * Load a copy of the page info of the default profile
     *
     * @param pageName The default page name
     * @return The default page info from the default profile
     */
    public AdminPageInfo loadClonedPageInfoFromDefaultProfile(String pageName);

    /**
     * Finds a list of page infos from the default profile that are not defined in the specified profile
     *
     * @param modifiedProfile modifiedProfile
     * @return a list containing the page infos of the default profile that are not defined in the specified profile
     */
    public List<AdminPageInfo> findSynchronizePageInfosFromDefault(Profile modifiedProfile);


}
