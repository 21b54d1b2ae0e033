package com.pa.fw.client.pdm;

import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.web.pdm.BasePDM;

import java.util.UUID;

@Deprecated
public abstract class BasePDMWithId<T extends BaseDMWithId> extends BasePDM<T> {
    private static final long serialVersionUID = -7124891111770980607L;

    private String uniqueId;

    public BasePDMWithId() {
	this.uniqueId = null;
    }

    public BasePDMWithId(T dm) {
	super(dm);
	this.uniqueId = null;
    }

    /**
     * Requires a dm; there is no null check here.
     */
    public boolean getIsNew() {
	return getDm().getIsNew();
    }

    public String getUniqueId() {
	// Generated once and cached, so a transient object keeps the same random id across calls. An
	// id given to the dm later does not replace it. Setting null makes the next call generate a
	// new one.
	if (uniqueId == null) {
	    uniqueId = generateUniqueId();
	}
	return uniqueId;
    }

    /**
     * Set a new unique identifier (if you don't want to the uniqueId produced
     * automattically)
     * 
     * @param uniqueId
     *                the uniqueId to set
     */
    public void setUniqueId(String uniqueId) {
	this.uniqueId = uniqueId;
    }

    /**
     * Generates the uniqueId automatically
     * <ul>
     * <li>based on the primary key (id of the dm) if the object is persistent</li>
     * <li>random string if the object is transient</li>
     * </ul>
     * 
     * @return generated value
     */
    private String generateUniqueId() {
	String result = null;
	if ((getDm() != null) && (getDm().getId() != null)) {
	    // Persistent object
	    result = getDm().getId().toString();
	} else {
	    // Transient object
	    result = UUID.randomUUID().toString();
	}
	return result;
    }
}
