package com.pa.fw.web.pdm;

import com.pa.fw.common.dm.BaseDMWithId;

import java.util.UUID;

/**
 * Base class for PDM subclasses that have its underlying DM implements
 * <code>BaseDMWithId</code>.
 * 
 * 
 * @param <T>
 *            the type of DM underlying this PDM
 */
public abstract class BasePDMWithId<T extends BaseDMWithId> extends BasePDM<T> {

	private static final long serialVersionUID = 5807258130026669676L;
	private String uniqueId = null;

	public BasePDMWithId() {
		;
	}

	public BasePDMWithId(T dm) {
		super(dm);
	}


	public boolean getIsNew()
	{
		return getDm().getIsNew();
	}
	
	public String getUniqueId() {
		// Computed once and cached, so a later change to the DM or its id does not change the
		// returned value.
		if (uniqueId == null) {
			uniqueId = generateUniqueId();
		}
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Uses the DM id when present, otherwise a random UUID, so DMs without an id still get
	 * distinct keys.
	 */
	private String generateUniqueId() {
		if (getDm() != null && getDm().getId() != null) {
			return getDm().getId().toString();
		}
		return UUID.randomUUID().toString();
	}

}
