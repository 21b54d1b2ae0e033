/*
 * Contract for turning one custom XML element into a bean definition, with parser context
 * available.
 */
package com.pa.fw.common.config.spring;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public interface SpringBeanDefinitionsParser {

  AbstractBeanDefinition parse(Element element, ParserContext parserContext);
}
