/*
 * Builds a definition for the factory class given at construction, wiring a propertyFacade
 * reference from the attribute of that name. Family keys come either from a single familyKey
 * attribute or from a familyKeys child holding familyKey elements. The two forms are mutually
 * exclusive, and using both throws a RuntimeException. Child key texts are collected in document
 * order into a String array set as the familyKeys property.
 */
package com.pa.fw.common.config.spring;

import java.util.List;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.StringUtils;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

public class PropertiesListDefinitionParser implements SpringBeanDefinitionsParser {
  /**
   * Set once per instance; the same parser class serves different factory beans depending on which
   * class it was built with.
   */
  private final Class<? extends FactoryBean> factoryClass;

  public PropertiesListDefinitionParser(Class<? extends FactoryBean> factoryClass) {
    this.factoryClass = factoryClass;
  }

  @SuppressWarnings("unchecked")
  public AbstractBeanDefinition parse(Element element, ParserContext parserContext) {
    BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(factoryClass);

    String id = element.getAttribute("id");
    if (id != null && id.length() > 0) {
      element.setAttribute("id", id);
    }

    String familyKey = element.getAttribute("familyKey");
    String propertyFacade = element.getAttribute("propertyFacade");

    // Added unconditionally; the attribute value is used as the name of the referenced bean.
    builder.addPropertyReference("propertyFacade", propertyFacade);

    if (StringUtils.hasText(familyKey)) {
      builder.addPropertyValue("familyKey", familyKey);
    }

    Element familyKeys = DomUtils.getChildElementByTagName(element, "familyKeys");
    // Checked after the familyKey property may already have been added, but the exception aborts
    // the whole parse.
    if (familyKeys != null && StringUtils.hasText(familyKey)) {
      throw new RuntimeException("You are not allowed to use both familyKeys and familyKey");
    }

    if (familyKeys != null) {
      List<Element> childElements = DomUtils.getChildElementsByTagName(familyKeys, "familyKey");
      if (childElements != null && childElements.size() > 0) {
        parseChildComponents(childElements, builder);
      }
    }

    return builder.getBeanDefinition();
  }

  private void parseChildComponents(List<Element> childElements, BeanDefinitionBuilder builder) {
    int t = 0;
    String[] familyNames = new String[childElements.size()];
    for (Element childElement : childElements) {
      // For example, <familyKeys><familyKey>a</familyKey><familyKey/></familyKeys> yields {"a",
      // ""}, because the empty element has no first child.
      familyNames[t++] = childElement.getFirstChild() != null ? childElement.getFirstChild().getNodeValue() : "";
    }
    builder.addPropertyValue("familyKeys", familyNames);
  }
}
