/*
 * Each method hands its DTO and UserContext unchanged to the method of the same name on the
 * injected FCWizardDAOImpl and returns that result as it is. The service adds no checks or changes
 * of its own, so the DAO's behaviour, including any exceptions it throws, reaches the caller
 * directly. The DAO has to be set through the setter before any call.
 */
package com.welrizo.esg.server.fcwizard.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;
import com.welrizo.esg.server.fcwizard.dao.FCWizardDAOImpl;

public class FCWizardApplicationServiceImpl implements FCWizardApplicationService{
    /**
     * Typed as the concrete FCWizardDAOImpl rather than the FCWizardDAO interface, so only that
     * class or a subclass can be injected.
     */
    private FCWizardDAOImpl fcWizardDAOImpl;

    public FCWizardDAOImpl getFcWizardDAOImpl() {
        return fcWizardDAOImpl;
    }

    /**
     * Injection point for the DAO; while it is null, every method throws NullPointerException.
     */
    public void setFcWizardDAOImpl(FCWizardDAOImpl fcWizardDAOImpl) {
        this.fcWizardDAOImpl = fcWizardDAOImpl;
    }

    @Override
    public FCWizardDTO checkLicense(final FCWizardDTO fcwizardDTO,  UserContext userContext) {
        // The returned DTO comes from the DAO and may or may not be the same object that was
        // passed in.
        return fcWizardDAOImpl.checkLicense(fcwizardDTO,userContext);
    }

    @Override
    public FCWizardDTO saveWizardDto(final FCWizardDTO fcwizardDTO, UserContext userContext) {
        return fcWizardDAOImpl.saveWizardDto(fcwizardDTO,userContext);
    }

    @Override
    public FCWizardDTO getShowFCWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext) {
        return fcWizardDAOImpl.getShowFCWizardStatus(fcwizardDTO,userContext);
    }

    @Override
    public FCWizardDTO getShowTutorialStatus(final FCWizardDTO fcwizardDTO, UserContext userContext) {
        return fcWizardDAOImpl.getShowTutorialStatus(fcwizardDTO,userContext);
    }
    @Override
    public FCWizardDTO setShowFCWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext) {
        // Set methods forward just as the get methods do, so whatever the DAO persists and returns
        // is passed straight back.
        return fcWizardDAOImpl.setShowFCWizardStatus(fcwizardDTO,userContext);
    }
    @Override
    public FCWizardDTO setShowTutorialStatus(final FCWizardDTO fcwizardDTO, UserContext userContext) {
        return fcWizardDAOImpl.setShowTutorialStatus(fcwizardDTO,userContext);
    }

    @Override
    public FCWizardDTO getShowSubWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext){
        return fcWizardDAOImpl.getShowSubWizardStatus(fcwizardDTO,userContext);
    }
    @Override
    public FCWizardDTO setShowSubWizardStatus(final FCWizardDTO fcwizardDTO, UserContext userContext){
        // This is the last of the eight one-line delegations, and like the rest it passes both
        // arguments through as received.
        return fcWizardDAOImpl.setShowSubWizardStatus(fcwizardDTO,userContext);
    }

}
