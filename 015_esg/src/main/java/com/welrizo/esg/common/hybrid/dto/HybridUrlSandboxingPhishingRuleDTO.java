/*
 * Plain mutable bean of a numeric id and three strings: rule name, domain name and description.
 * Getters return what the setters stored.
 */
package com.welrizo.esg.common.hybrid.dto;

/**
 * A phishing rule: the domain it applies to, with its name and description.
 */
public class HybridUrlSandboxingPhishingRuleDTO {

	/**
	 * A primitive int, so an instance whose id was never set reads as 0 rather than null.
	 */
	private int id;
	private String ruleName;
	private String domainName;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
