package com.pa.fw.common.message;

import com.pa.fw.common.i18n.Localizer;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fields are final and params is never handed out writable, so a message does not change once
 * built.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 6170684973073534602L;
    /**
     * The params that will be applied to the supplied Message.
     */
    private final Map<String, Object> params;
    /**
     * The MessageDefinition to which the params will be applied.
     */
    private final MessageDefinition messageDefinition;

    /**
     * Generally, this is called for messages that have no parameter(s). So an empty Map is used to hold key/value params.
     *
     * @param def
     *            MessageDefinition - a MessageDefinition
     */
    public Message(MessageDefinition def) {
        this.messageDefinition = def;
        // The shared empty map is immutable, so code reading params never needs a null check.
        this.params = Collections.emptyMap();
    }

    /**
     * Generally, this is called for messages that have parameter(s). The params are copied; if they are null an empty Map is used.
     *
     * @param def
     *            MessageDefinition - a MessageDefinition
     * @param params
     *            Map String, Object - the Map
     */
    public Message(MessageDefinition def, Map<String, Object> params) {
        this.messageDefinition = def;
        if (params != null) {
            // Copying detaches this message from later changes the caller makes to its own map.
            this.params = new HashMap<String, Object>(params);
        } else {
            this.params = Collections.emptyMap();
        }
    }

    /**
     * The code of the supplied MessageDefinition.
     *
     * @return String
     */
    public String getCode() {
        // There is no null check on the definition, so this and the other getters throw
        // NullPointerException when it is null.
        return messageDefinition.getCode();
    }

    /**
     * The severity of the supplied Message.
     *
     * @return SeverityType
     */
    public SeverityType getSeverity() {
        return messageDefinition.getSeverity();
    }

    /**
     * The unmodifiable map of param name/values of the supplied Message.
     *
     * @return Map String,Object
     */
    public Map<String, Object> getParams() {
        // The wrapper blocks callers from changing params; since the copy is private, the view
        // never changes either.
        return Collections.unmodifiableMap(params);
    }

    /**
     * The resource bundle code with which the underlying message is associated
     *
     * @return String
     */
    public String getResourceBundleCode() {
        return messageDefinition.getResourceBundleKey();
    }

    /**
     * Formats the string representation of the supplied Message given the supplied Locale.
     *
     * @param locale
     *            Locale the locale
     * @return String - the localized message
     */
    public String format(Locale locale) {
        return Localizer.formatMessage(locale, this);
    }

    /**
     * Convenience method: formats the string representation of the supplied Message through the Localizer.
     *
     * @return String - the localized message
     */
    public String format() {
        return Localizer.formatMessage(this);
    }
}
