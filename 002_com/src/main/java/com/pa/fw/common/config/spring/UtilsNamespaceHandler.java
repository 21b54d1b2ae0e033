/*
 * Binds each element name of the util namespace to one shared UtilNamespaceDefinitionParser, which
 * then dispatches on the element's local name to the specific delegate.
 */
package com.pa.fw.common.config.spring;

import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

public class UtilsNamespaceHandler extends NamespaceHandlerSupport {

  public UtilsNamespaceHandler() {
  }

  /**
   * Spring calls init after creating the handler and before it parses any element. The fifteen
   * names here match the keys of the parser's map one for one. A new element needs an entry in
   * both places; otherwise parsing logs an error and returns null.
   */
  public void init() {
    BeanDefinitionParser utilsBeansDefinitionParser = new UtilNamespaceDefinitionParser();
    registerBeanDefinitionParser("compositeResourceBundle", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("propertiesList", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("propertiesMap", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("configPropertiesList", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("configPropertiesMap", utilsBeansDefinitionParser);

    registerBeanDefinitionParser("loggerConfig", utilsBeansDefinitionParser);

    registerBeanDefinitionParser("string", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("int", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("long", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("float", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("double", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("short", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("byte", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("class", utilsBeansDefinitionParser);
    registerBeanDefinitionParser("boolean", utilsBeansDefinitionParser);
  }

}
