package com.pa.fw.server.profile.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.server.dao.DAO;

import java.util.List;

/**
 * findDefaultProfile may return null, in which case the service creates the default profile.
 * getViewNamesInProfile feeds the duplicate check when filling the default profile.
 * updateAllProfilesToUnsync changes every profile at once.
 */
public interface ProfileDao extends DAO<Profile> {
    /**
     * Finds the default profile
     *
     * @return the default profile or null if no default profile exists
     */
    public Profile findDefaultProfile();

    /**
     * Find the admin profile
     *
     * @param admin admin
     * @return profile associated to admin
     */
    public Profile findAdminProfile(Admin admin);

    /**
     * Gets the view names used on the specified profile
     *
     * @param profile profile
     * @return list with the names of the views used in the profile
     */
    public List<String> getViewNamesInProfile(Profile profile);

    /**
     * Updates admin profile status to unsync when its admin is associated to updatedRole
     *
     * @param updatedRole the updated role
     */
    public void updateProfilesWithAdminUsingRoleToUnsync(Role updatedRole);

    /**
     * Sets the profile status to unsync for all the profiles
     */
    public void updateAllProfilesToUnsync();
}
