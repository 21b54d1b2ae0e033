/*
 * Service contract for notification templates and tenant email settings: it saves sender address,
 * server and tenant properties, and lists, counts, finds, creates, updates and deletes templates.
 * Every method takes the caller's UserContext. Finders return either template entities or, for the
 * perspective variants, collections of property maps chosen by a perspective name.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@Facade
public interface NotificationTemplateFacade {

    /**
     * Sender address and server come as separate properties, with any further settings for the
     * given tenant in tenantParameters.
     */
    void saveEmailProperties(String tenantId, ConfigProperty fromAddress, ConfigProperty server, Collection<ConfigProperty> tenantParameters, UserContext userContext);
    
    public List<NotificationTemplate> findAll(UserContext userContext);
    public long countAll(UserContext userContext);
    public Collection<Map<String, Object>> findPrespectiveByExample(NotificationTemplate notificationExample, String perspectiveName, UserContext userContext);
    public Collection<Map<String, Object>> findAllNotificationsAsPrespective(String perspectiveName, UserContext userContext);

    public NotificationTemplate findNotificationById(Long notificationIdToFind, UserContext userContext);
    public NotificationTemplate findNotificationByName(String notificationNameToFind, UserContext userContext);

	public void delete(NotificationTemplate existingReference, UserContext userContext);
    public NotificationTemplate create(NotificationTemplate notificationToAdd, UserContext userContext);
    public NotificationTemplate update(NotificationTemplate modifiedNotification, UserContext userContext);
}
