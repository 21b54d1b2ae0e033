/*
 * Carries anti-spoofing filter settings: five boolean switches, an ordered list of
 * AntiSpoofRuleDTO rules and a collapseAdvance flag. clone builds a new instance, copies the five
 * switches and clones each rule one by one. getRuleDTOs replaces a null list with an empty one, so
 * callers never get null from it.
 */
package com.welrizo.esg.common.policy.filter.dto;

import java.util.ArrayList;
import java.util.List;

public class AntiSpoofDTO extends FilterDTO {

	private static final long serialVersionUID = -4326478300727914553L;

	private boolean enableFromAndEnvelope;
	private boolean enableFromAndReplyTo;
	private boolean enableEnvelopeAndReplyTo;
	private boolean enableSenderHeader;
	private boolean enableSenderAuthentication;

	private List<AntiSpoofRuleDTO> ruleDTOs;
	private boolean collapseAdvance = true;
	
	/**
	 * Defaults: every switch except enableFromAndReplyTo is on, collapseAdvance is true, and the
	 * rule list starts empty rather than null.
	 */
	public AntiSpoofDTO() {
		enableSenderHeader = true;
		enableSenderAuthentication = true;

		enableFromAndEnvelope = true;
		enableFromAndReplyTo = false;
		enableEnvelopeAndReplyTo = true;
		collapseAdvance = true;

		ruleDTOs = new ArrayList<AntiSpoofRuleDTO>();

	}

	@Override
	public String getType() {
		return "spoof";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {

		// The copy starts from the constructor, so collapseAdvance is not copied but always comes
		// back as true, whatever this instance holds.
		AntiSpoofDTO antiSpoofDTO = new AntiSpoofDTO();
		try {
			antiSpoofDTO.setEnableFromAndEnvelope(this.isEnableFromAndEnvelope());
			antiSpoofDTO.setEnableFromAndReplyTo(this.isEnableFromAndReplyTo());
			antiSpoofDTO.setEnableEnvelopeAndReplyTo(this.isEnableEnvelopeAndReplyTo());
			
			antiSpoofDTO.setEnableSenderHeader(this.isEnableSenderHeader());
			antiSpoofDTO.setEnableSenderAuthentication(this.isEnableSenderAuthentication());
			
			// Each rule goes through AntiSpoofRuleDTO.clone, so the copy shares no rule objects
			// with this instance; an empty source list gives a new empty list.
			List<AntiSpoofRuleDTO>tempRuleList = new ArrayList<AntiSpoofRuleDTO>();
			if(getRuleDTOs()!=null && getRuleDTOs().size()>0){
				for(AntiSpoofRuleDTO antiSpoofRuleDTO:getRuleDTOs()){
					tempRuleList.add(antiSpoofRuleDTO.clone());
				}
			}
			antiSpoofDTO.setRuleDTOs(tempRuleList);
		} catch (Exception e) {
			// On any failure the stack trace is printed and logged, and the partly copied instance
			// is returned instead of the exception being thrown.
			e.printStackTrace();
			log.info(e.getMessage(),e);
		}

		return antiSpoofDTO;
	}

	/**
	 * @return the enableFromAndEnvelope
	 */
	public boolean isEnableFromAndEnvelope() {
		return enableFromAndEnvelope;
	}

	/**
	 * @param enableFromAndEnvelope
	 *            the enableFromAndEnvelope to set
	 */
	public void setEnableFromAndEnvelope(boolean enableFromAndEnvelope) {
		this.enableFromAndEnvelope = enableFromAndEnvelope;
	}

	/**
	 * @return the enableFromAndReplyTo
	 */
	public boolean isEnableFromAndReplyTo() {
		return enableFromAndReplyTo;
	}

	/**
	 * @param enableFromAndReplyTo
	 *            the enableFromAndReplyTo to set
	 */
	public void setEnableFromAndReplyTo(boolean enableFromAndReplyTo) {
		this.enableFromAndReplyTo = enableFromAndReplyTo;
	}

	/**
	 * @return the enableEnvelopeAndReplyTo
	 */
	public boolean isEnableEnvelopeAndReplyTo() {
		return enableEnvelopeAndReplyTo;
	}

	/**
	 * @param enableEnvelopeAndReplyTo
	 *            the enableEnvelopeAndReplyTo to set
	 */
	public void setEnableEnvelopeAndReplyTo(boolean enableEnvelopeAndReplyTo) {
		this.enableEnvelopeAndReplyTo = enableEnvelopeAndReplyTo;
	}

	/**
	 * @return the ruleDTOs
	 */
	public List<AntiSpoofRuleDTO> getRuleDTOs() {
		// A null field, for example after setRuleDTOs(null), is replaced by a new empty list
		// stored back in the field, so items added through the returned list are kept.
		if (ruleDTOs == null) {
			ruleDTOs = new ArrayList<AntiSpoofRuleDTO>();
		}
		return ruleDTOs;
	}

	/**
	 * @param ruleDTOs
	 *            the ruleDTOs to set
	 */
	public void setRuleDTOs(List<AntiSpoofRuleDTO> ruleDTOs) {
		// Stores the caller's list object itself, so later changes the caller makes to that list
		// show up here.
		this.ruleDTOs = ruleDTOs;
	}

	/**
	 * @return the enableSenderHeader
	 */
	public boolean isEnableSenderHeader() {
		return enableSenderHeader;
	}

	/**
	 * @param enableSenderHeader
	 *            the enableSenderHeader to set
	 */
	public void setEnableSenderHeader(boolean enableSenderHeader) {
		this.enableSenderHeader = enableSenderHeader;
	}

	/**
	 * @return the enableSenderAuthentication
	 */
	public boolean isEnableSenderAuthentication() {
		return enableSenderAuthentication;
	}

	/**
	 * @param enableSenderAuthentication
	 *            the enableSenderAuthentication to set
	 */
	public void setEnableSenderAuthentication(boolean enableSenderAuthentication) {
		this.enableSenderAuthentication = enableSenderAuthentication;
	}
	public boolean isCollapseAdvance() {
		return collapseAdvance;
	}

	public void setCollapseAdvance(boolean collapseAdvance) {
		this.collapseAdvance = collapseAdvance;
	}

	@Override
	public String toString() {
		// Reads ruleDTOs straight from the field, so it can print null where getRuleDTOs would
		// have created an empty list.
		return "AntiSpoofDTO [enableFromAndEnvelope=" + enableFromAndEnvelope
				+ ", enableFromAndReplyTo=" + enableFromAndReplyTo
				+ ", enableEnvelopeAndReplyTo=" + enableEnvelopeAndReplyTo
				+ ", enableSenderHeader=" + enableSenderHeader
				+ ", enableSenderAuthentication=" + enableSenderAuthentication
				+ ", ruleDTOs=" + ruleDTOs + ", collapseAdvance="
				+ collapseAdvance + "]";
	}
	

	
}
