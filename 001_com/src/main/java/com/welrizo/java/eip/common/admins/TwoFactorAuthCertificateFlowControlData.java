/*
 * Immutable value holding whether two-factor certificate authentication is enabled, the gateway
 * mode, and the attribute matching mode and configuration. It offers a single derived check that
 * combines the enabled flag with the mode; every field is final and public and is set only by the
 * constructor.
 */
package com.welrizo.java.eip.common.admins;

import com.welrizo.java.eip.common.admins.TwoFactorAuthenticatorConfig.AttributeMatchingModeType;
import com.welrizo.java.eip.common.admins.TwoFactorAuthenticatorConfig.AuthenticationGatewayModeType;

public class TwoFactorAuthCertificateFlowControlData
{
    public final boolean enabled;
    public final AuthenticationGatewayModeType mode;
    public final AttributeMatchingModeType attributeMatchingMode;
    public final TwoFactorAuthenticatorAttributeMatchingConfiguration attributeMatchingConfiguration;
    
    public TwoFactorAuthCertificateFlowControlData(boolean enabled, AuthenticationGatewayModeType mode,
                                                    AttributeMatchingModeType attributeMatchingMode,
                                                    TwoFactorAuthenticatorAttributeMatchingConfiguration attributeMatchingConfiguration)
    {
        this.enabled = enabled;
        this.mode = mode;
        this.attributeMatchingMode = attributeMatchingMode;
        this.attributeMatchingConfiguration = attributeMatchingConfiguration;
    }
    
    /**
     * Returns true only when enabled is true and mode is TWO_FA_ONLY; a disabled instance, any
     * other mode, or a null mode returns false.
     */
    public boolean isTwoFactorAuthenticationOnly()
    {
        if(enabled && mode == AuthenticationGatewayModeType.TWO_FA_ONLY)
        {
            return true;
        }
        
        return false;
    }
}
