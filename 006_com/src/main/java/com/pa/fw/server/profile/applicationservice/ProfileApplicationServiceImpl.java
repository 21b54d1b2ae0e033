/*
 * Implements profile and page-info operations by passing each call to PageInfoDao, ProfileDao or
 * AdminDao, so all three must be set through the setters before use. The user context is ignored
 * except in saveProfileAndAllPagesInfo, which reads its admin. The default profile serves as a
 * template. findOrCreatePageInfoByNameWithDefaults copies one of its pages into a profile on
 * demand. syncronizeProfile copies in the pages the profile lacks. createDefaultProfile fills the
 * default profile from the column annotations of entity classes.
 */
package com.pa.fw.server.profile.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.column.ColumnDataUtil;
import com.pa.fw.common.dm.column.annotations.ColumnData;
import com.pa.fw.common.dm.column.annotations.ViewSorting;
import com.pa.fw.common.profile.dm.AdminPageInfo;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.profile.dm.ProfileStatus;
import com.pa.fw.server.admin.dao.AdminDao;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.profile.dao.PageInfoDao;
import com.pa.fw.server.profile.dao.ProfileDao;

import java.util.Collection;
import java.util.List;

/**
 * @see ProfileApplicationService
 */
public class ProfileApplicationServiceImpl extends BaseApplicationService implements ProfileApplicationService {
    protected PageInfoDao pageInfoDao;
    protected ProfileDao profileDao;
    protected AdminDao<Admin> adminDao;
    /**
     * Class that createProfileForAdmin instantiates through its no-argument constructor; it
     * defaults to Profile and can be swapped for a subclass with setProfileType.
     */
    protected Class<? extends Profile> profileType = Profile.class;


    public void setAdminDao(AdminDao<Admin> adminDao) {
        this.adminDao = adminDao;
    }

    public void setPageInfoDao(PageInfoDao pageInfoDao) {
        this.pageInfoDao = pageInfoDao;
    }

    public void setProfileDao(ProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    @Override
    public void erasePagesInfoByProfile(Profile profile, UserContext userContext) {
        pageInfoDao.eraseByProfile(profile);
    }

    @Override
    public PageInfo findPageInfoByName(Profile profile, String name, UserContext userContext) {
        return pageInfoDao.findPageInfoByName(profile, name);
    }

    /**
     * @see ProfileApplicationService#findOrCreatePageInfoByNameWithDefaults(Profile, String, UserContext)
     */
    @Override
    public PageInfo findOrCreatePageInfoByNameWithDefaults(Profile profile, String pageName, UserContext userContext) {
        // The profile's own page wins; only on a miss is the default profile's page bound to this
        // profile and persisted, so a second call with the same name finds the stored page and
        // creates nothing. Null comes back only when neither profile has the page.
        AdminPageInfo pi = pageInfoDao.findPageInfoByName(profile, pageName);
        if (pi == null) {
            //the page info wasn't found so we'll try to find the one on the default profile
            pi = pageInfoDao.loadClonedPageInfoFromDefaultProfile(pageName);

            //unable to find the page so there is no page info for the specified name
            if (pi == null) {
                return null;
            }
            //we will set the profile and create the PageInfo with the default values
            pi.setProfile(profile);
            // The profile is set before create so the new row belongs to the caller's profile
            // rather than the default one.
            pageInfoDao.create(pi);
        }
        return pi;
    }

    @Override
    public List<String> getFavoritesNames(Profile profile, UserContext userContext) {
        return pageInfoDao.getFavoritesNames(profile);
    }

    @Override
    public List<Object[]> getFavoritesIdAndName(Profile profile, UserContext userContext) {
        return pageInfoDao.getFavoritesIdAndName(profile);
    }

    @Override
    public List<PageInfo> getFavorites(Profile profile, UserContext userContext) {
        return pageInfoDao.getFavorites(profile);
    }

    @Override
    public Collection<PageInfo> saveAllPagesInfo(Collection<PageInfo> pagesInfo, UserContext userContext) {
        return pageInfoDao.saveAll(pagesInfo);
    }

    @Override
    public void saveProfileAndAllPagesInfo(Collection<PageInfo> pagesInfo, UserContext userContext) {
        // The admin's profile is updated only when the context carries an admin; otherwise only
        // the pages are saved.
        Admin admin = userContext.getAdmin();
        if (admin != null) {
            Profile profile = admin.getProfile();
            profileDao.update(profile);
        }
        pageInfoDao.saveAll(pagesInfo);
    }

    @Override
    public PageInfo createPageInfo(PageInfo pageInfo, UserContext userContext) {
        return pageInfoDao.create(pageInfo);
    }

    @Override
    public PageInfo updatePageInfo(PageInfo pageInfo, UserContext userContext) {
        return pageInfoDao.update(pageInfo);
    }

    @Override
    public PageInfo findPageInfoById(Long id, UserContext userContext) {
        return pageInfoDao.findByPK(id);
    }

    @Override
    public void deletePageInfo(PageInfo pageInfo, UserContext userContext) {
        pageInfoDao.delete(pageInfo);
    }

    /**
     * @see ProfileApplicationService#createDefaultProfile(String[], com.pa.fw.common.context.UserContext)
     */
    @Override
    public void createDefaultProfile(String[] entities, UserContext uc) {
        // Finds the default profile, creating one if none exists, then adds a page for each entity
        // class whose default view name is not already among the profile's view names. Running it
        // again with the same class names therefore creates no new pages for those views.
        Profile p = profileDao.findDefaultProfile();
        if (p == null) {
            //create new default profile
            p = new Profile();
            profileDao.create(p);
        }

        // Read once before the loop; pages created during this call are not added to the list.
        List<String> currentPageIdsInDefaultProfile = profileDao.getViewNamesInProfile(p);

        for (String currentEntityCN : entities) {
            //get the class
            try {
                // Each entry must be a fully qualified class name for Class.forName to resolve it.
                Class<?> clazz = Class.forName(currentEntityCN);

                //get the view name for the entity class
                String defaultViewName = ColumnDataUtil.getDefaultViewName(clazz);

                // A class without a default view name is skipped without any log entry.
                if (defaultViewName != null && !currentPageIdsInDefaultProfile.contains(defaultViewName)) {
                    //create the AdminPageInfo
                    PageInfo pi = new AdminPageInfo(p, defaultViewName);

                    //get column data
                    ColumnData[] columnDatas = ColumnDataUtil.getColumnDataForClass(clazz);

                    //check for view sorting config
                    ViewSorting defaultViewSortingConfig = ColumnDataUtil.getDefaultViewSortingConfig(clazz);
                    // Without a ViewSorting config the page keeps whatever sort settings
                    // AdminPageInfo starts with.
                    if (defaultViewSortingConfig != null) {
                        pi.setSortByColumnName(defaultViewSortingConfig.columnName());
                        pi.setOrdering(defaultViewSortingConfig.ordering());
                    }

                    for (ColumnData cd : columnDatas) {
                        // Each annotation is copied into the profile model's ColumnData class,
                        // which has the same simple name but another package. For example, a
                        // column whose annotation has inDefaultView true starts selected, and one
                        // with false starts unselected.
                        com.pa.fw.common.profile.dm.ColumnData newColData = new com.pa.fw.common.profile.dm.ColumnData(cd);
                        newColData.setSelected(cd.inDefaultView());
                        pi.addColumn(newColData);
                    }
                    pageInfoDao.create(pi);
                }
            } catch (ClassNotFoundException e) {
                // A missing class is logged, and the remaining entities are still processed.
                logger.warn("Can't find class: " + currentEntityCN + " will not generate a view at default profile");
            }
        }
    }

    /**
     * @see ProfileApplicationService#createProfileForAdmin(Admin)
     */
    @Override
    public Admin createProfileForAdmin(Admin admin) {
        Profile profile;
        try {
            // newInstance needs an accessible no-argument constructor; any failure is rethrown as
            // IllegalArgumentException without the original cause.
            profile = this.profileType.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot instantiate profile of type: " + profileType.getName());
        }
        admin.setProfile(profile);
        // The admin returned by adminDao.update is handed back in place of the argument.
        admin = adminDao.update(admin);
        return admin;
    }

    /**
     * @see ProfileApplicationService#getDefaultPageInfoByPageName(String, com.pa.fw.common.context.UserContext)
     */
    @Override
    public PageInfo getDefaultPageInfoByPageName(String pageName, UserContext userContext) {

        // Unlike findOrCreatePageInfoByNameWithDefaults, the page is neither bound to a profile
        // nor persisted.
        PageInfo pi = pageInfoDao.loadClonedPageInfoFromDefaultProfile(pageName);
        return pi;
    }

    /**
     * @see ProfileApplicationService#syncronizeProfile(Profile, com.pa.fw.common.context.UserContext)
     */
    @Override
    public Profile syncronizeProfile(Profile unsyncedProf, UserContext userContext) {
        //get all the pages not defined in the profile
        List<AdminPageInfo> pageInfos = pageInfoDao.findSynchronizePageInfosFromDefault(unsyncedProf);

        // A null result is handled like an empty list: nothing is created, yet the profile is
        // still marked SYNCRONIZED and updated.
        if (pageInfos != null) {
            for (AdminPageInfo pi : pageInfos) {
                //set the profile
                pi.setProfile(unsyncedProf);
                pageInfoDao.create(pi);
            }
        }

        unsyncedProf.setProfileStatus(ProfileStatus.SYNCRONIZED);
        // The instance returned by profileDao.update replaces the argument in the result.
        unsyncedProf = profileDao.update(unsyncedProf);
        return unsyncedProf;
    }

    public void setProfileType(Class<? extends Profile> profileType) {
        this.profileType = profileType;
    }

    @Override
    public void updateAllProfilesToUnsync(UserContext userContext) {
        profileDao.updateAllProfilesToUnsync();
    }
}
