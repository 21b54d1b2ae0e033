/*
 * Spring transaction contract for the wizard and tutorial display settings, taking a DTO and the
 * caller's UserContext and returning a DTO.
 */
package com.welrizo.esg.server.fcwizard.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Applied at interface level, so each method declared here runs with a read-only transaction when
 * Spring annotation-driven transactions proxy the implementation.
 */
@Transactional(readOnly = true)
public interface FCWizardApplicationService {
    public FCWizardDTO checkLicense(final FCWizardDTO fcwizardDTO,UserContext userContext);
    public FCWizardDTO saveWizardDto(final FCWizardDTO fcwizardDTO, UserContext userContext);
    public FCWizardDTO getShowFCWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext);
    public FCWizardDTO setShowFCWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext);
    public FCWizardDTO getShowTutorialStatus(final FCWizardDTO fcwizardDTO, UserContext userContext);
    public FCWizardDTO setShowTutorialStatus(final FCWizardDTO fcwizardDTO, UserContext userContext);

    /**
     * The sub-wizard status has its own get and set pair, separate from the wizard and tutorial
     * pairs.
     */
    public FCWizardDTO getShowSubWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext);
    public FCWizardDTO setShowSubWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext);

}
