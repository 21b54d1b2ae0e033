package com.pa.fw.common.message.spring;

import com.pa.fw.common.message.SeverityType;

import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.AbstractSingleBeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.StringUtils;
import org.w3c.dom.Element;

/**
 * Parses a message element into a {@link MessageDefinitionSpringAwareImpl} bean. The element carries the attributes code, comment and optionally
 * resourceBundleCode; the severity is given by the parser instance. The bean id is the code.
 */
public class MessagesBeanDefinitionParser extends AbstractSingleBeanDefinitionParser {

    /**
     * The severity given to every message parsed by this instance.
     */
    final SeverityType severityType;

    /**
     * One and only constructor.
     *
     * @param severityType
     *            SeverityType
     */
    public MessagesBeanDefinitionParser(SeverityType severityType) {
        // Each instance handles one element name, so the severity comes from the element name, not
        // from an attribute.
        this.severityType = severityType;
    }

    @Override
    protected Class<?> getBeanClass(Element element) {
        // Spring builds this class with the four constructor args that doParse adds.
        return MessageDefinitionSpringAwareImpl.class;
    }

    @Override
    protected void doParse(Element element, BeanDefinitionBuilder bean) {

        // Pull values from attributes in the tag.
        String code = element.getAttribute("code");
        String comment = element.getAttribute("comment");
        String resourceBundleCode = element.getAttribute("resourceBundleCode");
        
        // default the resource bundle code to the code
        if (!StringUtils.hasText(resourceBundleCode)) {
            // A DOM getAttribute returns an empty string for a missing attribute, so hasText
            // covers both missing and blank values; the bundle key then falls back to the code.
            resourceBundleCode = code;
        }
       
        // Match the Constructor arguments for the underlying bean
        bean.addConstructorArgValue(code);
        bean.addConstructorArgValue(resourceBundleCode);
        bean.addConstructorArgValue(severityType);
        bean.addConstructorArgValue(comment);
    }

    @Override
    protected String resolveId(Element element, AbstractBeanDefinition definition, ParserContext parserContext) throws BeanDefinitionStoreException {
        // The id is the code, so Messages can fetch the definition with getBean(code).
        String id = element.getAttribute("code");
        return id;
    }
}
