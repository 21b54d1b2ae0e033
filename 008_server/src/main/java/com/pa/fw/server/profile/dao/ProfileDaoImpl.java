package com.pa.fw.server.profile.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends {@link BaseJpaDAO} - Used for saving , deleting {@link Profile}.
 * adds queries methods on its objects.
 */
public class ProfileDaoImpl extends BaseJpaDAO<Profile> implements ProfileDao{
	
	@Override
	protected Class<? extends Profile> getManagedClass(){
		return Profile.class;
	}

	/** @return the default profile, the one without an admin */
	@Override public Profile findDefaultProfile() {
		// Relies on exactly one profile having a null admin.
		String query = "select p from Profile p where p.admin is null"; 
		return  (Profile) getSingleResult(query);
	}

	@Override public Profile findAdminProfile(final Admin admin) {
		// The profile is matched by the admin's name, not by entity identity.
		String query = "select p from Profile p where p.admin.name=:adminName";
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("adminName", admin.getName());
		return  (Profile) getSingleResult(query, params);
	}

	/**
	 * @param p
	 *            is the Profile
	 * @return List<String> a list of views name in profile sorted ascending.
	 */
	@Override public List<String> getViewNamesInProfile(final Profile p) {
		// Sorted ascending by pageId.
		String hql = "select pi.pageId from AdminPageInfo pi where pi.profile=:p order by pi.pageId";
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("p", p);

		return find(hql, params);
	}

	@Override
	public void updateProfilesWithAdminUsingRoleToUnsync(Role role){
		// This is a bulk JPQL update, so Profile instances already loaded in the persistence
		// context keep their old profileStatus until they are reloaded.
		String hql = "update Profile set profileStatus = 'CALCULATE_FAVORITES' "
				+ " where id in (select admin.profile.id from Admin admin where admin.role.id =:roleId)";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("roleId", role.getId());
		 executeUpdate(hql, params);
	}
	
	@Override
	public void updateAllProfilesToUnsync(){
		// This has no where clause, so it marks every profile, including the default one.
		String hql = "update Profile set profileStatus = 'CALCULATE_FAVORITES' ";
		executeUpdate(hql);
	}

	

}
