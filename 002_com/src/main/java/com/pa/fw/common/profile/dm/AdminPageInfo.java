/*
 * Persists a page-info record owned by an admin profile, stored in the PageInfo hierarchy under
 * discriminator value ADMIN. Its constructors pass the page fields to PageInfo and then attach the
 * owning Profile, which forms the business key together with the name. The two perspectives list
 * the properties taken when a page info is cloned, and the favorites variant adds filter, extra
 * data, row limit and description.
 */
package com.pa.fw.common.profile.dm;

import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;
import com.pa.fw.common.dm.sorting.OrderingType;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Auditable(exclude = true)
        	@Entity
        	@DiscriminatorValue("ADMIN")
@Perspectives({
        	// Neither perspective lists profile, and both set fetchId and fetchOptimisticLock to
        	// false, so a clone built from them carries no id, lock value or owner.
        	@Perspective(
        		name="clonedPageInfo",
        		clazz=AdminPageInfo.class,
        		properties={
        			@Property(value="pageId"),
        			@Property(value="name"),
        			@Property(value="favorite"),
        			@Property(value="sortByColumnName"),
        			@Property(value="ordering")
        		},
        		fetchOptimisticLock=false,
        		fetchId=false
        	),
        	@Perspective(
            		name="clonedPageInfoForFavorites",
            		clazz=AdminPageInfo.class,
            		properties={
            			@Property(value="pageId"),
            			@Property(value="name"),
            			@Property(value="favorite"),
            			@Property(value="sortByColumnName"),
            			@Property(value="ordering"),
            			@Property(value="filterId"),
            			@Property(value="extraData"),
            			@Property(value="pageMaxRows"),
            			@Property(value="description")
            		},
            		fetchOptimisticLock=false,
            		fetchId=false
            	)
        	})

public class AdminPageInfo extends PageInfo {

	
	private static final long serialVersionUID = 5363844549576534465L;

	// Two page infos match by business key when they have the same name under the same profile id;
	// pageId is not part of the key.
	private static final String[] businessKeyProperties = { "name", "profile.id"};
	
	// Loaded lazily, and the database-level cascade deletes this row when its profile row is
	// deleted.
	@ManyToOne(fetch = FetchType.LAZY, cascade = {}, optional = false)
	@JoinColumn(name = "PROFILE_ID", nullable = true)
	@ForeignKey(name = "FK_PAGE_INFO_PROFILE_ID")
	@OnDelete(action=OnDeleteAction.CASCADE)
	private Profile profile;

	protected AdminPageInfo()
	{
		
	}
	
	// This and the next constructor set no profile, so it stays null until setProfile is called.
	public AdminPageInfo(String pageId, String name, boolean favorite, String sortByColumnName, OrderingType ordering) {
		super(pageId, name, favorite, sortByColumnName, ordering);
	}
	
	public AdminPageInfo(String pageId, String name, boolean favorite, String sortByColumnName, OrderingType ordering, Long filterId, Serializable extraDataStr, int pageMaxRows, String description) {
		super(pageId, name, favorite, sortByColumnName, ordering, filterId, extraDataStr, pageMaxRows, description);
	}

	public AdminPageInfo(Profile profile, String pageId, String name, boolean favorite) {
		super(pageId, name, favorite);
		setProfile(profile);
	}

	public AdminPageInfo(Profile profile,String pageId, String name)
	{
		super(pageId, name);
		setProfile(profile);
	}

	public AdminPageInfo(Profile profile, String pageId, boolean favorite) {
		super(pageId, favorite);
		setProfile(profile);
	}

	// Runs the profile, pageId and name constructor first, and only then sets the description.
	public AdminPageInfo(Profile profile, String pageId, String name, String description) {
		this(profile, pageId, name);
		setDescription(description);
	}

	// Copies the page fields through PageInfo's copy constructor and assigns the same Profile
	// reference, so both page infos point at one owner object.
	public AdminPageInfo(AdminPageInfo favoritePageInfo) {
		super(favoritePageInfo);
		setProfile(favoritePageInfo.getProfile());
	}

	public AdminPageInfo(Profile profile, String pageId) {
		super(pageId);
		setProfile(profile);
	}

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}


}
