/*
 * Holds one message definition: code, resource bundle key, severity and comment, read back through
 * the MessageDefinition getters. The four-argument constructor fixes the code and bundle key up
 * front and marks the Spring bean name callback to be skipped. The other constructors leave the
 * code null until Spring calls setBeanName. That call then takes the bean name as the code, and
 * also as the bundle key when none was set.
 */
package com.pa.fw.common.message.spring;

import com.pa.fw.common.message.MessageDefinition;
import com.pa.fw.common.message.SeverityType;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;

/**
 * A message definition held in a Spring bean factory. The code is the name of an entry within the underlying bundle.
 */
public class MessageDefinitionSpringAwareImpl implements MessageDefinition, BeanNameAware {

    @Deprecated
    private static String DEPRECATED_MSG = "Using the <bean...> XML element to define a message is DEPRECATED";

    private static Logger logger = Logger.getLogger(MessageDefinitionSpringAwareImpl.class);
    private String resourceBundleCode;
    private final SeverityType severity;
    private final String comment;
    private String code;
    /**
     * True only when the code came from the constructor, so setBeanName cannot replace it.
     */
    private boolean ignoreSetBeanNameAware = false;
    private static final long serialVersionUID = 170113764712177853L;

    // Definitions built with this constructor already know their code, so the bean name callback is ignored.
    public MessageDefinitionSpringAwareImpl(String code, String resourceBundleCode, SeverityType severity, String comment) {
        this.resourceBundleCode = resourceBundleCode;
        this.severity = severity;
        this.comment = comment;
        this.code = code;
        this.ignoreSetBeanNameAware = true;
    }

    @Deprecated
    public MessageDefinitionSpringAwareImpl(SeverityType severity, String resourceBundleCode, String comment) {
        this.resourceBundleCode = resourceBundleCode;
        this.severity = severity;
        this.comment = comment;
    }

    @Deprecated
    public MessageDefinitionSpringAwareImpl(SeverityType severity, String comment) {
        this.severity = severity;
        this.comment = comment;
    }

    @Deprecated
    public MessageDefinitionSpringAwareImpl(SeverityType severity) {
        // Passes a null comment, so the code and bundle key both stay null until setBeanName
        // supplies them.
        this(severity, null);
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public String getResourceBundleKey() {
        return resourceBundleCode;
    }

    @Deprecated
    public void setResourceBundleCode(String rbCode) {
        this.resourceBundleCode = rbCode;
    }

    @Override
    public SeverityType getSeverity() {
        return severity;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    @Deprecated
    public void setBeanName(String name) {
        if (!ignoreSetBeanNameAware) {
            logger.warn(DEPRECATED_MSG);
            // The bean name becomes the code; for example, a bean named X with no bundle key ends
            // up with code X and bundle key X.
            this.code = name;
            if (resourceBundleCode == null) {
                this.resourceBundleCode = code;
            }
        }
        // Log the created definition
        if (logger.isDebugEnabled()) {
            String loggerMsg = String.format("Created{code:%s, severity:%s, resourceBundleCode:%s, comment:%s}", code, severity, resourceBundleCode, comment);
            logger.debug(loggerMsg);
        }
    }
}
