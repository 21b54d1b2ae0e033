/*
 * Builds a bean definition for one simple-typed XML element.
 */
package com.pa.fw.common.config.spring;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

public interface SimpleTypeCreator {
  BeanDefinitionBuilder create(Element element);
}
