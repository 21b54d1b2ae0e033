/*
 * Persisted email notification template identified by its name as business key, with a subject, a
 * body and sender details, each bounded by a validation length that matches its column. New
 * instances take their subject and body from localized defaults, and getFormattedMessage builds
 * the text to send by substituting placeholders in the body.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.dm.BusinessDMWithIdAndName;
import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Format;
import com.pa.fw.common.i18n.Localizer;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "WS_EIP_NOTIFICATION_TEMPLATES")
@EntityFormat(formats =  {
        @Format(name = "asSelectedEntity",
                useBusinessKeyProperties = false, additionalProperties = "name", resourceBundleKey = "com_welrizo_java_eip_common_admins_NotificationTemplate_selected_item_label")
})
public class NotificationTemplate extends BusinessDMWithIdAndName<Long> {

    private static final long serialVersionUID = 4293540731188357633L;

    // Shared array returned from initBusinessKeyProperties, making name the only business key
    // property.
    private static final String[] businessKeyProperties = { "name" };

    @Override
    protected String[] initBusinessKeyProperties() {
        return businessKeyProperties;
    }

    // Must be 5 to 100 characters and non-null; a four-character name fails validation.
    @Length(min = 5, max = 100)
    @NotNull
    @Column(name = "NAME", nullable = false, length = 100)
    private String name;

    @Length(max = 512)
    @NotNull
    @Column(name = "SUBJECT", length = 512, nullable = false)
    private String subject = Localizer.getMessage("general_notification_default_subject", "");
    
    @Length(max = 4000)
    @NotNull
    @Column(name = "MSG_BODY", length = 4000, nullable = false)
    private String msgBody = Localizer.getMessage("general_notification_default_body", "");
    
    
    @Length(max = 512)
    @NotNull
    @Email
    @Column(name = "SENDER_EMAIL_ADDR", length = 512, nullable = false)
    private String senderEmailAddress;

    @Length(max = 512)
    @Column(name = "SENDER_NAME", length = 512, nullable = true)
    private String senderName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getSenderEmailAddress() {
        return senderEmailAddress;
    }

    public void setSenderEmailAddress(String senderEmailAddress) {
        this.senderEmailAddress = senderEmailAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    
    // Works on a copy of the body with String.replace, which swaps every literal occurrence rather
    // than matching a pattern. The username placeholder is replaced first, then each entry of
    // additional in the map's iteration order, with values turned to text by String.valueOf so a
    // null value becomes "null". Example: body "Hi %Username%, code %c%", admin named Ann,
    // additional {"%c%": 42}, and the placeholder lookup yielding %Username%, gives "Hi Ann, code
    // 42".
    public String getFormattedMessage(EipAdmin admin, Map<String, Object> additional) {
        String formattedMessage = this.msgBody;
        if (admin != null) {
            String userNameTemplate = Localizer.getMessage("smtp_configuration_email_templates_variable_username", "%Username%");
            formattedMessage = formattedMessage.replace(userNameTemplate, admin.getName());
        }
        if (additional != null) {
            // Because replacements run in sequence, a value that contains a key handled later is
            // itself replaced by that key's value.
            for (Map.Entry<String, Object> entry: additional.entrySet()) {
                formattedMessage = formattedMessage.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return formattedMessage;
    }
}
