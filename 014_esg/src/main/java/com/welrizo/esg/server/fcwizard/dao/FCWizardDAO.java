/*
 * Persistence contract behind the wizard application service, with a license check, a save, and
 * get/set pairs for three display statuses, each taking a DTO and a UserContext.
 */
package com.welrizo.esg.server.fcwizard.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;

/**
 * Interface for FC wizard data access.
 */
public interface FCWizardDAO {
    /**
     * Inputs and results travel in the same FCWizardDTO type, so callers read the outcome from the
     * returned object.
     */
    public FCWizardDTO checkLicense(final FCWizardDTO fcwizardDTO, final UserContext userContext);
    public FCWizardDTO saveWizardDto(final FCWizardDTO fcwizardDTO,final UserContext userContext);
    public FCWizardDTO getShowFCWizardStatus(final FCWizardDTO fcwizardDTO,final UserContext userContext);
    public FCWizardDTO setShowFCWizardStatus(final FCWizardDTO fcwizardDTO,final UserContext userContext);
    public FCWizardDTO getShowTutorialStatus(final FCWizardDTO fcwizardDTO, final UserContext userContext);
    public FCWizardDTO setShowTutorialStatus(final FCWizardDTO fcwizardDTO,final UserContext userContext);
    /**
     * Sub-wizard status is read and written through a get/set pair like the wizard and tutorial
     * statuses.
     */
    public FCWizardDTO getShowSubWizardStatus(final FCWizardDTO fcwizardDTO,final UserContext userContext);
    public FCWizardDTO setShowSubWizardStatus(final FCWizardDTO fcwizardDTO,final UserContext userContext);

}
