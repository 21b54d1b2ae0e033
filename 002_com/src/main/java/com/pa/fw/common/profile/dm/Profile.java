/*
 * Persists per-administrator profile settings: an optional one-to-one link to an Admin, a status
 * that tells whether favorites still have to be calculated, and whether to show an alert when a
 * deployment is needed. Rows share the PA_PROFILES table with any subclasses and are told apart by
 * the TYPE column.
 */
package com.pa.fw.common.profile.dm;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.dm.BusinessDMWithId;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * Hibernate loads up to 15 uninitialized profiles in one batch when one of them is accessed.
 */
@Entity
@Table(name = "PA_PROFILES")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 15)
@DiscriminatorValue("PROFILE")
@BatchSize(size = 15)
public class Profile extends BusinessDMWithId<Long> {

	private static final long serialVersionUID = -850805242680144004L;
	private static final String businessKeyProperties[] = {"id"};
	
	/**
	 * The unique ADMIN_ID column allows at most one profile per admin. The database's ON DELETE
	 * CASCADE deletes the profile row when its admin row is deleted.
	 */
	@OneToOne(optional = true)
	@ForeignKey(name = "FK_PROF_ADMIN_ID")
	@JoinColumn(name = "ADMIN_ID", nullable = true, unique = true)
	@OnDelete(action = OnDeleteAction.CASCADE)
	private Admin admin;
	/**
	 * New profiles start in CALCULATE_FAVORITES, the state in which favorites still have to be
	 * calculated. SYNCRONIZED marks a profile that already holds them.
	 */
	@Column(name = "PROFILE_STATUS")
	@Enumerated(EnumType.STRING)
	private ProfileStatus profileStatus = ProfileStatus.CALCULATE_FAVORITES;
	/**
	 * Defaults to true, so the alert stays on until it is turned off.
	 */
	@Column( name = "SHOW_ALERT_FOR_DEPLOYMENT", nullable = false)
    private boolean showAlertWhenDeploymentIsNeeded = true;
	
	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	public boolean isShowAlertWhenDeploymentIsNeeded() {
		return showAlertWhenDeploymentIsNeeded;
	}

	public void setShowAlertWhenDeploymentIsNeeded(boolean showAlertWhenDeploymentIsNeeded) {
		this.showAlertWhenDeploymentIsNeeded = showAlertWhenDeploymentIsNeeded;
	}

	public Admin getAdmin() {
		return admin;
	}

	public void setAdminMng(Admin admin) {
		this.admin = admin;
	}

	public ProfileStatus getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(ProfileStatus profileStatus) {
		this.profileStatus = profileStatus;
	}
}
