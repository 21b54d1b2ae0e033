/*
 * Adapts the base loader to ConfigProperty inputs. Each setter unwraps a property and forwards its
 * value to the matching base setter, so a missing property leaves the base default in place, for
 * example connector type WBSN-PAIRING-01.
 */
package com.pa.fw.server.pairing;

import com.pa.fw.common.configprop.dm.ConfigProperty;

//Pairing config loader fed from config properties; null properties are ignored
public class PaConfigPropertyPairingConfigurationLoader extends BasePairingConfigurationLoader{

    public void setConnectorTypeFromProp(ConfigProperty prop) {
        if (null != prop ) {
            super.setConnectorType(prop.getValue());
        }
    }

    public void setKeystoreLocationFromProp(ConfigProperty prop) {
        if (null != prop ) {
            super.setKeystoreLocation(prop.getValue());
        }
    }

    public void setKeystorePasswordFromProp(ConfigProperty prop) {
        if (null != prop ) {
            // Routes to the encrypted setter, so the property must hold an encrypted password; a
            // value that cannot be decrypted throws IllegalArgumentException.
            super.setKeystoreEncryptedPassword(prop.getValue());
        }
    }

    public void setLocalConnectorBaseUrlFromProp(ConfigProperty prop) {
        if (null != prop ) {
            super.setLocalConnectorBaseUrl(prop.getValue());
        }
    }

    public void setWebActionCreateActionUrlSuffixFromProp(ConfigProperty prop) {
        if (null != prop ) {
            super.setWebActionCreateActionUrlSuffix(prop.getValue());
        }
    }

    public void setWebActionDeleteActionUrlSuffixFromProp(ConfigProperty prop) {
        if (null != prop ) {
            super.setWebActionDeleteActionUrlSuffix(prop.getValue());
        }
    }

    public void setWebActionNameFromProp(ConfigProperty prop) {
        if (null != prop ) {
            // Feeds the base web action URI, which getWebActionUri returns.
            super.setWebActionName(prop.getValue());
        }
    }

    public void setLoadUsingClassLoaderFromProp(ConfigProperty prop) {
        if (null != prop ) {
            // Reads the property's typed boolean value rather than its string.
            super.setLoadUsingClassLoader(prop.getBoolValue());
        }
    }

}
