/*
 * A presentation-layer delegate for the FC wizard. Each method hands the given FCWizardDTO,
 * together with the user context from BasePL, to the injected FCWizardFacade and returns the DTO
 * the facade gives back. Besides license checking and saving, the get/set pairs read and write
 * three show flags: the wizard, the tutorial and the sub-wizard.
 */
package com.welrizo.esg.client.fcwizard.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;
import com.welrizo.esg.common.fcwizard.facade.FCWizardFacade;

public class FCWizardPL extends BasePL<FCWizardDTO> {
	/**
	 * Must be injected through setFcWizardFacade before use, since every delegating method reads
	 * the field directly rather than through the getter.
	 */
	private FCWizardFacade fcWizardFacade;
	

	public FCWizardFacade getFcWizardFacade() {
		return fcWizardFacade;
	}

	public void setFcWizardFacade(FCWizardFacade fcWizardFacade) {
		this.fcWizardFacade = fcWizardFacade;
	}

	public FCWizardDTO checkLicense(FCWizardDTO dto){
		return fcWizardFacade.checkLicense(dto,getUserContext());
	}
	
	public FCWizardDTO saveWizardDto(FCWizardDTO dto){
		return fcWizardFacade.saveWizardDto(dto,getUserContext());
	}
	
	public FCWizardDTO getShowFCWizardStatus(FCWizardDTO dto){
		return fcWizardFacade.getShowFCWizardStatus(dto,getUserContext());
	}
	
	public FCWizardDTO setShowFCWizardStatus(FCWizardDTO dto){
		return fcWizardFacade.setShowFCWizardStatus(dto,getUserContext());
	}
	
	public FCWizardDTO getShowTutorialStatus(FCWizardDTO dto){
		return fcWizardFacade.getShowTutorialStatus(dto,getUserContext());
	}
	
	public FCWizardDTO setShowTutorialStatus(FCWizardDTO dto){
		return fcWizardFacade.setShowTutorialStatus(dto,getUserContext());
	}
	public FCWizardDTO getShowSubWizardStatus(FCWizardDTO dto){
		return fcWizardFacade.getShowSubWizardStatus(dto,getUserContext());
	}
	
	public FCWizardDTO setShowSubWizardStatus(FCWizardDTO dto){
		return fcWizardFacade.setShowSubWizardStatus(dto,getUserContext());
	}
	
}
