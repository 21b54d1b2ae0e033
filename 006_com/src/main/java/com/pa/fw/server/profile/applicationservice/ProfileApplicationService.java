package com.pa.fw.server.profile.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.validation.annotations.DoNotValidate;
import com.pa.fw.server.audit.DoNotAuditAction;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Manages user profiles and the PageInfo entries that belong to them.
 */
@Transactional(readOnly = true)
public interface ProfileApplicationService {

    /**
     * Finds the page info with the specified name in the profile, or null if it is not found
     *
     * @param profile     profile
     * @param name        page name
     * @param userContext user context
     * @return the PageInfo according to the parameters
     */
    public PageInfo findPageInfoByName(Profile profile, String name, UserContext userContext);

    /**
     * Gets the favorites name for the specified profile
     *
     * @param profile     profile
     * @param userContext user context
     * @return the names of the favorite pages
     */
    public List<String> getFavoritesNames(Profile profile, UserContext userContext);

    /**
     * Gets the id and name of the favorites pages info
     *
     * @param profile     profile
     * @param userContext user context
     * @return the id and name of each favorite page
     */
    public List<Object[]> getFavoritesIdAndName(Profile profile, UserContext userContext);

    /**
     * Gets the favorites for the specified profile
     *
     * @param profile     profile
     * @param userContext user context
     * @return the favorite pages
     */
    public List<PageInfo> getFavorites(Profile profile, UserContext userContext);

    /**
     * Saves all the pages info
     *
     * @param pagesInfo   pages
     * @param userContext user context
     * @return saved pages
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public Collection<PageInfo> saveAllPagesInfo(Collection<PageInfo> pagesInfo, UserContext userContext);

    /**
     * Saves the profile of the context's admin, if any, and all the pages info
     *
     * @param pagesInfo   pages
     * @param userContext user context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public void saveProfileAndAllPagesInfo(Collection<PageInfo> pagesInfo, UserContext userContext);

    /**
     * Deletes all the page info associated to the specified profile
     *
     * @param profile     profile
     * @param userContext context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public void erasePagesInfoByProfile(Profile profile, UserContext userContext);

    /**
     * Creates the given page info
     *
     * @param pageInfo    pageInfo to create
     * @param userContext context
     * @return The created pageInfo
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public PageInfo createPageInfo(PageInfo pageInfo, UserContext userContext);

    /**
     * Updates the given page info
     *
     * @param pageInfo    pageInfo to update
     * @param userContext context
     * @return The updated pageInfo
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public PageInfo updatePageInfo(@DoNotValidate PageInfo pageInfo, UserContext userContext);

    /**
     * Finds a page info by id
     *
     * @param id          the id to find by
     * @param userContext context
     * @return the found page
     */
    public PageInfo findPageInfoById(Long id, UserContext userContext);

    /**
     * Deletes the provided pageInfo
     *
     * @param pageInfo    page info
     * @param userContext user context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public void deletePageInfo(PageInfo pageInfo, UserContext userContext);

    /**
     * Creates the default profile with views for the given entity classes
     *
     * @param entityImplClassNames entities to create
     * @param userContext          context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public void createDefaultProfile(String[] entityImplClassNames, UserContext userContext);

    /**
     * Creates profile for admin
     *
     * @param admin admin
     * @return the updated admin
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public Admin createProfileForAdmin(Admin admin);

    /**
     * Synchronizes the given profile with the default profile
     *
     * @param profile     profile to sync
     * @param userContext context
     * @return The updated profile
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public Profile syncronizeProfile(Profile profile, UserContext userContext);

    /**
     * Sets all profiles to unsync status
     *
     * @param userContext context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @DoNotAuditAction
    public void updateAllProfilesToUnsync(UserContext userContext);

    /**
     * Find the profile for the specified name. When not found try to find the one in the default profile.
     *
     * @param profile     profile
     * @param pageName    the name of the page to load
     * @param userContext user context
     * @return the created pageInfo or nothing
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    public PageInfo findOrCreatePageInfoByNameWithDefaults(Profile profile, String pageName, UserContext userContext);

    /**
     * @param userContext user context
     * @param pageName    the name of the page to load
     * @return The default PageInfo by page name
     */
    public PageInfo getDefaultPageInfoByPageName(String pageName, UserContext userContext);
}
