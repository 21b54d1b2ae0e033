/*
 * Reads a configuration property that lists entity class names and asks ProfileApplicationService
 * to build default-profile pages for them, then deletes the property. init is the entry point and
 * needs both services set first. If the property is absent, init only logs and returns. If
 * building fails, the property is kept, so the next init finds it again.
 */
package com.pa.fw.server.profile.utilities;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.server.configprop.ConfigPropertyApplicationService;
import com.pa.fw.server.profile.applicationservice.ProfileApplicationService;

import org.apache.log4j.Logger;

public class DefaultProfileCreator {

    private Logger logger = Logger.getLogger(getClass());

    private ConfigPropertyApplicationService propertyApplicationService;

    private ProfileApplicationService profileApplicationService;

    public ConfigPropertyApplicationService getPropertyApplicationService() {
        return propertyApplicationService;
    }

    public void setPropertyApplicationService(ConfigPropertyApplicationService propertyApplicationService) {
        this.propertyApplicationService = propertyApplicationService;
    }

    public ProfileApplicationService getProfileApplicationService() {
        return profileApplicationService;
    }

    public void setProfileApplicationService(ProfileApplicationService profileApplicationService) {
        this.profileApplicationService = profileApplicationService;
    }

    public void init() {
        this.createDefaultProfile();
    }

    /**
     * Creates the default profile with the entities in the property that is automatically deleted
     */
    private void createDefaultProfile() {
        String createDefaultProfilePropName = "CREATE_DEFAULT_USER_PROFILE_FOR_ENTITIES";

        // The property is looked up by this name together with the PROFILE argument; a null result
        // is the only case that skips all work.
        ConfigProperty property = propertyApplicationService.findByName(createDefaultProfilePropName, "PROFILE");


        if (property == null) {
            logger.info("The property " + createDefaultProfilePropName + " wasn't found");
            return;
        }

        String[] entityNames = property.getStringArrayValue();
        // A fresh context carries no admin. Its failure flag is read after each call.
        UserContext uc = new UserContextImpl();
        // Failure is reported through the context's flag rather than an exception, so the flag
        // must be checked before the property is deleted.
        profileApplicationService.createDefaultProfile(entityNames, uc);
        if (uc.isFailed()) {
            logger.error("Failed to create default profile for property: " + property.getName());
            return;
        }

        // The same context is reused; since its flag was clear just before this call, the check
        // below reflects only the delete.
        propertyApplicationService.deleteProperty(property, uc);

        if (uc.isFailed()) {
            logger.error("Failed to delete property: " + property.getName());
        }
    }
}
