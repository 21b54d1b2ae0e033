package com.welrizo.esg.common.setting.pem.dto;

/**
 * One delegation of mailbox access: the agent may act for the principal.
 */
public class DelegationDTO {

	private Long id;
	private String principal;
	private String agent;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

}
