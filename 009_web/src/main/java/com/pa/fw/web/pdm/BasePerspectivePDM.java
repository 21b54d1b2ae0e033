package com.pa.fw.web.pdm;

import java.io.Serializable;
import java.util.Map;

/**
 * Convenience class for access perspective PDMs. A perspective PDM has its
 * underlying DM as a {@link Map Map&lt;String, Object&gt;}
 * 
 * 
 */
public class BasePerspectivePDM extends BasePDM<Map<String, Object>> {

	public BasePerspectivePDM() {
		;
	}

	public BasePerspectivePDM(Map<String, Object> dm) {
		super(dm);
	}

	/**
	 * Returns the value of the key &quot;id&quot; from the underlying DM
	 * 
	 * @return the value of the key &quot;id&quot; from the underlying DM
	 */
	public Serializable getId() {
		// Returns null when the key is absent; throws ClassCastException when the stored value is
		// not Serializable.
		return (Serializable) getDm().get("id");
	}

	protected boolean containsKeyOnMap(String key) {
		return getDm().containsKey(key);
	}

	protected Object getValue(String key) {
		return this.getDm().get(key);
	}
}
