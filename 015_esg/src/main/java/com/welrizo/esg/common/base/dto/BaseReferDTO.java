/*
 * Abstract cloneable DTO base adding one reference string and a list of InUsedReference entries,
 * each pairing a config page name with the item ids it uses.
 */
package com.welrizo.esg.common.base.dto;

import com.welrizo.esg.common.base.InUsedReference;

import java.util.List;

/**
 * DataModel of References
 * 
 */
public abstract class BaseReferDTO extends BaseCloneableDTO {	
	private String reference;
	private List<InUsedReference> references;
	
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public List<InUsedReference> getReferences() {
		return references;
	}
	public void setReferences(List<InUsedReference> references) {
		this.references = references;
	}

}
