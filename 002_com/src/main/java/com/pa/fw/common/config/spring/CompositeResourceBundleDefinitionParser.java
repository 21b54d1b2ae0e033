/*
 * Turns a compositeResourceBundle element into a ResourceBundleMessageSource definition. The
 * message source's basenames come from the basename children of the element's first basenames
 * child. As a side effect it registers a SwitchToCompositeResourceBundle bean directly in the
 * registry. It also rewrites the element's id, so the returned definition is named messageSource.
 */
package com.pa.fw.common.config.spring;

import com.pa.fw.common.i18n.SwitchToCompositeResourceBundle;

import java.util.List;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

public class CompositeResourceBundleDefinitionParser implements SpringBeanDefinitionsParser {
  public CompositeResourceBundleDefinitionParser() {
  }

  @SuppressWarnings("unchecked")
  public AbstractBeanDefinition parse(Element element, ParserContext parserContext) {
    BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(SwitchToCompositeResourceBundle.class);
    parserContext.getRegistry().registerBeanDefinition("SwitchToCompositeResourceBundle", builder.getBeanDefinition());

    // AbstractBeanDefinitionParser reads the id attribute after parseInternal returns, so setting
    // it here fixes the bean name of the returned definition.
    element.setAttribute("id", "messageSource");

    builder = BeanDefinitionBuilder.rootBeanDefinition(ResourceBundleMessageSource.class);

    // A basenames child is required, and only the first one is read.
    Element basenamesEle = DomUtils.getChildElementsByTagName(element, "basenames").get(0);

    List<Element> childElements = DomUtils.getChildElementsByTagName(basenamesEle, "basename");
    if (childElements != null && childElements.size() > 0) {
      parseChildComponents(childElements, builder);
    }

    return builder.getBeanDefinition();
  }

  private void parseChildComponents(List<Element> childElements, BeanDefinitionBuilder builder) {
    int t = 0;
    String[] basenames = new String[childElements.size()];
    for (Element childElement : childElements) {
      // Takes the first child's node value, so <basename>messages</basename> gives "messages"; an
      // element with no children gives an empty string.
      basenames[t++] = childElement.getFirstChild() != null ? childElement.getFirstChild().getNodeValue() : "";
    }
    builder.addPropertyValue("basenames", basenames);
  }
}
