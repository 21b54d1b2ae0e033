/*
 * Declares the wizard's operations, each taking a FCWizardDTO and the caller's UserContext and
 * returning a FCWizardDTO. @Facade is the framework marker placed on this interface.
 */
package com.welrizo.esg.common.fcwizard.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;

@Facade
public interface FCWizardFacade {
	public FCWizardDTO checkLicense(FCWizardDTO testLicenseInfo, UserContext userContext);
	public FCWizardDTO saveWizardDto(FCWizardDTO saveInfo, UserContext userContext);
	
	/**
	 * Three get/set pairs read or write the show flags for the wizard, tutorial and sub-wizard
	 * pages.
	 */
	public FCWizardDTO getShowFCWizardStatus(FCWizardDTO showstatus, UserContext userContext);
	public FCWizardDTO setShowFCWizardStatus(FCWizardDTO showstatus, UserContext userContext);
	
	public FCWizardDTO getShowTutorialStatus(FCWizardDTO showstatus, UserContext userContext);
	public FCWizardDTO setShowTutorialStatus(FCWizardDTO showstatus, UserContext userContext);
	
	public FCWizardDTO getShowSubWizardStatus(FCWizardDTO showstatus, UserContext userContext);
	public FCWizardDTO setShowSubWizardStatus(FCWizardDTO showstatus, UserContext userContext);
	
}
