/*
 * Maps each of the four severity element names in the messages namespace to its own parser, so the
 * element a message is written in fixes its severity. Spring calls init before it parses any of
 * these elements.
 */
package com.pa.fw.common.message.spring;

import com.pa.fw.common.message.SeverityType;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

/**
 * Handles the messages XML namespace. This class is stateless.
 */
public class MessagesNamespaceHandler extends NamespaceHandlerSupport {

    /**
     * Registers one parser per severity element.
     */
    public void init() {
        // Each element needs its own parser instance because the parser's severity is set once, in
        // its constructor.
        MessagesBeanDefinitionParser messagesBeanDefinitionParser = new MessagesBeanDefinitionParser(SeverityType.INFO);
        registerBeanDefinitionParser("info", messagesBeanDefinitionParser);

        messagesBeanDefinitionParser = new MessagesBeanDefinitionParser(SeverityType.ERROR);
        registerBeanDefinitionParser("error", messagesBeanDefinitionParser);

        messagesBeanDefinitionParser = new MessagesBeanDefinitionParser(SeverityType.WARNING);
        registerBeanDefinitionParser("warning", messagesBeanDefinitionParser);

        messagesBeanDefinitionParser = new MessagesBeanDefinitionParser(SeverityType.FATAL);
        registerBeanDefinitionParser("fatal", messagesBeanDefinitionParser);
    }
}
