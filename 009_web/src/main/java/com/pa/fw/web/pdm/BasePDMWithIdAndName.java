package com.pa.fw.web.pdm;

import com.pa.fw.common.dm.BaseDMWithIdAndName;

/**
 * Base class for PDM subclasses that have its underlying DM implements
 * <code>BaseDMWithIdAndName</code>.
 * 
 * 
 * @param <T>
 *            the type of DM underlying this PDM
 */
public class BasePDMWithIdAndName<T extends BaseDMWithIdAndName> extends BasePDMWithId<T> {

	private static final long serialVersionUID = 5735085401848846475L;

	public BasePDMWithIdAndName(T dm) {
		super(dm);
	}

	/**
	 * Read from the DM on every call; throws NullPointerException when no DM is set.
	 */
	public String getName() {
		return getDm().getName();
	}

}
