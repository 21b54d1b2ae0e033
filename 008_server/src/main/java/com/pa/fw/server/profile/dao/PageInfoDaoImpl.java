package com.pa.fw.server.profile.dao;

import com.pa.fw.common.profile.dm.AdminPageInfo;
import com.pa.fw.common.profile.dm.ColumnData;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.server.dao.jpa.spring.AbstractPerspectiveSupportDAO;
import com.pa.fw.server.dm.perspective.PerspectiveDescriptor;
import com.pa.fw.server.dm.perspective.PerspectiveUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends {@link AbstractPerspectiveSupportDAO} - to manipulate with {@link PageInfo}.
 * adds queries methods on its instances.
 */


public class PageInfoDaoImpl extends AbstractPerspectiveSupportDAO<PageInfo> implements PageInfoDao{
	
	/**
	 * Every query in this DAO names AdminPageInfo explicitly, so the managed class returned here
	 * only affects the inherited base methods.
	 */
	@Override
	protected Class<? extends PageInfo> getManagedClass(){
		return PageInfo.class;
	}

	/**
	 * will find AdminPageInfo with given name in the given profile
	 * @param profile is the profile in which we search for the AdminPageInfo
	 * @param name of the PageInfo
	 * @return the found AdminPageInfo otherwise return null
	 */
	@Override
	public AdminPageInfo findPageInfoByName( final Profile profile, final String name){
		// Matches the pair of profile and name, so the same name may exist once in each profile.
		String queryStr= "select pi from AdminPageInfo pi where pi.name = :name and pi.profile= :p ";
		Map<String,Object> params = new HashMap<String, Object>(2);
		// The name is lower-cased before binding, so a stored name containing capitals never
		// matches here; a null name throws before any query runs.
		params.put("name", name.toLowerCase());
		params.put("p", profile);
		
		return (AdminPageInfo) getSingleResult(queryStr, params);
	}
	

	/**
	 * @return list of all user favorites name in a profile, 
	 * @param profile is the profile from we the favorite view names are taken from
	 */
	@Override public List<String> getFavoritesNames(final Profile profile){
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("profile", profile);
		// Returns names only, in no particular order; getFavoritesIdAndName and getFavorites sort
		// by name.
		String query = "select pi.name from AdminPageInfo pi where pi.profile =:profile and pi.favorite = true ";
		
		return find(query, params);
	}
	
	/**
	 * @return list of {id,name} all user favorites name in a profile, 
	 * @param profile is the profile from we the favorite views are taken from
	 */
	@Override public List<Object[]> getFavoritesIdAndName(final Profile profile){
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("profile", profile);
		// Each row is an Object[] of {id, name}, sorted by name.
		String query = "Select pi.id ,pi.name from AdminPageInfo pi where pi.profile =:profile and pi.favorite = true order by pi.name";
		
		return find(query, params);
	}

	@Override
	public List<PageInfo> getFavorites(Profile profile) {
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("profile", profile);
		String query = "select pi from AdminPageInfo pi where pi.profile =:profile and pi.favorite = true order by pi.name";
		
		return find(query, params);
	}

	/**
	 * Each element goes through update and the returned instance is collected, so callers should
	 * use the returned collection in input order; an empty input gives an empty list.
	 */
	@Override public Collection<PageInfo> saveAll(final Collection<PageInfo> infos) {
		Collection<PageInfo> savedInfos = new ArrayList<PageInfo>(infos.size());
		for (PageInfo info : infos) {
			PageInfo updated = update(info);
			savedInfos.add(updated);
		}

		return savedInfos;
	}

	@Override public void eraseByProfile(final Profile profile) {
		// Rows are deleted one at a time through delete rather than by a bulk statement.
		List<PageInfo> infos = findAllByProfile(profile);
		if(infos != null){
			for(PageInfo info : infos){
				delete(info);
			}
		}		
	}

	@Override public List<PageInfo> findAllByProfile(final Profile profile) {
		Map<String,Object> params=new HashMap<String, Object>(1);
		params.put("p",profile);
		String query="select pi from AdminPageInfo pi where pi.profile =:p";
		return find( query,params);
	}
	
	/**
	 * finds the cloned pageInfo in default profile with its columns, the pageInfo and its columns
	 * are loaded partially according to their cloning perspectives.
	 * 
	 * @param pageName is the name of the page to be found.
	 * @return the found AdminPageInfo with its columns otherwise return null
	 * 
	 */
	@Override 
	public AdminPageInfo loadClonedPageInfoFromDefaultProfile(final String pageName){
		//load cloned pageInfo with all his columns and perspective
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(AdminPageInfo.class, "clonedPageInfo");
		// The select clause comes from the clonedPageInfo perspective, so only the fields it lists
		// are loaded.
		StringBuilder queryBuilder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "pi");
		// A profile with no admin is the default profile, as in ProfileDaoImpl.findDefaultProfile.
		// The name is bound as given, not lower-cased.
		queryBuilder.append(" where pi.profile.admin is null and pi.name=:name");
		String query = queryBuilder.toString();
		
		Map<String,Object> params = new HashMap<String, Object>(2);
		// The same map is reused for the column query, which binds the same :name.
		params.put("name", pageName);
		
		AdminPageInfo pi = (AdminPageInfo) getSingleResult(query, params);
		
		// A missing page returns before the column query runs.
		if(pi == null){
			return null;
		}
		
		// Columns use their own cloning perspective, independent of the page's perspective.
		perspectiveDescriptor = PerspectiveUtils.getDescriptor(ColumnData.class, "clonedColumnData");		
		queryBuilder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "cd", ColumnData.class.getName());
		// Ordering by position makes addColumn receive the columns in display order.
		queryBuilder.append(" where cd.pageInfo.profile.admin is null and cd.pageInfo.name=:name order by cd.position");
		query = queryBuilder.toString();
		
		
		List<ColumnData> columns = find(query, params);
		
		for (ColumnData cd : columns) {
			pi.addColumn(cd);
		}
		
		return pi;
	}

	
	/**
	 * finds the cloned pageInfo in default profile with its columns, the pageInfo and its columns
	 * are loaded partially according to their cloning perspectives for favorites.
	 * 
	 * @param pageName is the name of the page to be found.
	 * @return the found AdminPageInfo with its columns otherwise return null
	 * 
	 */
	private AdminPageInfo loadClonedPageInfoFromDefaultProfileForFavorites(final String pageName){
		//load cloned pageInfo with all his columns and perspective
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(AdminPageInfo.class, "clonedPageInfoForFavorites");
		// This differs from loadClonedPageInfoFromDefaultProfile only in using the
		// clonedPageInfoForFavorites perspective for the page; the columns are loaded the same
		// way.
		StringBuilder queryBuilder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "pi");
		queryBuilder.append(" where pi.profile.admin is null and pi.name=:name");
		String query = queryBuilder.toString();
		
		Map<String,Object> params = new HashMap<String, Object>(2);
		params.put("name", pageName);
		
		AdminPageInfo pi = (AdminPageInfo) getSingleResult(query, params);
		
		if(pi == null){
			return null;
		}
		
		perspectiveDescriptor = PerspectiveUtils.getDescriptor(ColumnData.class, "clonedColumnData");		
		queryBuilder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "cd", ColumnData.class.getName());
		queryBuilder.append(" where cd.pageInfo.profile.admin is null and cd.pageInfo.name=:name order by cd.position");
		query = queryBuilder.toString();
		
		
		List<ColumnData> columns = find(query, params);
		
		for (ColumnData cd : columns) {
			pi.addColumn(cd);
		}
		
		return pi;
	}

	/** find all added favorites in default profile that are unSynchronized in given profile
	 * @param unsyncedProf is the admin profile
	 * @return a list which contains all added favorites in default profile that are unSynchronized in given profile <br>
	 *         the list is empty in case no pageInfo was found and in case all was synchronized.
	 */
	@Override public List<AdminPageInfo> findSynchronizePageInfosFromDefault(final Profile unsyncedProf) {
		List<AdminPageInfo> syncedPages = null;
		// Selects favorites of the default profile whose name has no page of any kind in the given
		// profile, favorite or not.
		StringBuilder queryBuilder = new StringBuilder("select pi from AdminPageInfo pi ");
		queryBuilder.append(" where pi.favorite = true and pi.profile.admin is null ");
		queryBuilder.append(" and pi.name not in (select pi2.name from AdminPageInfo pi2 where pi2.profile.id =:profId )");
		String query = queryBuilder.toString();

		Map<String, Object> params = new HashMap<String, Object>(1);		
		// The profile is matched by id, so only getId needs to be set on the argument.
		params.put("profId", unsyncedProf.getId());
		List<AdminPageInfo> syncedPagesFromDefault = find(query, params);
		
		if (syncedPagesFromDefault == null) {
			syncedPages = new ArrayList<AdminPageInfo>();
		}else{
			//load a cloned copy of each page from the default profile,
			//especially relation-ship with columns and perspectives
			syncedPages = new ArrayList<AdminPageInfo>(syncedPagesFromDefault.size());
			// Each result is reloaded by name through the partial cloning queries, costing two
			// more queries per page; the result keeps the order of the first query.
			for( PageInfo pageInfo : syncedPagesFromDefault){
				syncedPages.add( loadClonedPageInfoFromDefaultProfileForFavorites( pageInfo.getName()));
			}
		}
		return syncedPages;
	}

		
}
