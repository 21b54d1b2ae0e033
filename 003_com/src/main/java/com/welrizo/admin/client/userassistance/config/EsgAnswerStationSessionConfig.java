package com.welrizo.admin.client.userassistance.config;

import com.pa.fw.client.FacesUtils;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.shared.app.userassistance.config.AnswerStationSessionConfig;

/**
 * Session-level configuration values for using the Answer Station. This subclass handles
 * ESG Manager-specific values such as sections to leave out of the display.
 */
public final class EsgAnswerStationSessionConfig extends AnswerStationSessionConfig
{
    /**
     * Delay constructor.
     */
    protected EsgAnswerStationSessionConfig(){}

    /**
     * The "Related Information" section is always shown.
     */
    @Override
    public boolean isRelatedSectionRendered()
    {
        return true;
    }

    /**
     * The walkthru section is never shown; this method returns false whatever the role bean holds.
     */
    @Override
    public boolean isWalkthruSectionRendered()
    {
        BBCheckRolePermission bbCrp = (BBCheckRolePermission) FacesUtils.getManagedBean("BBCheckRolePermission");

        return false;
    }

}
