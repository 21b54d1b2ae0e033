/*
 * Acts as the single Spring parser for the util namespace: it looks up a delegate by the element's
 * local name and returns whatever definition that delegate builds. Delegates are created once in
 * the constructor. The list and map variants of properties and config properties reuse one parser
 * class each, given different factory classes. All nine simple types share one
 * SimpleTypesDefinitionParser instance. Bean naming comes from the inherited
 * AbstractBeanDefinitionParser, which reads the id attribute after parseInternal, so delegates
 * that rewrite that attribute control the name.
 */
package com.pa.fw.common.config.spring;

import com.pa.fw.common.configprop.utils.ConfigPropertiesListFactoryBean;
import com.pa.fw.common.configprop.utils.ConfigPropertiesMapFactoryBean;
import com.pa.fw.common.property.utils.spring.PropertiesListFactoryBean;
import com.pa.fw.common.property.utils.spring.PropertiesMapFactoryBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.xml.AbstractBeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public class UtilNamespaceDefinitionParser extends AbstractBeanDefinitionParser {
  private Logger logger = Logger.getLogger(getClass());
  /**
   * Keys are element local names and must match the names UtilsNamespaceHandler registers; a name
   * registered there but missing here ends in the error branch of parseInternal.
   */
  private Map<String, SpringBeanDefinitionsParser> parsers = new HashMap<String, SpringBeanDefinitionsParser>();

  public UtilNamespaceDefinitionParser() {
    parsers.put("compositeResourceBundle", new CompositeResourceBundleDefinitionParser());

    parsers.put("configPropertiesList", new ConfigPropertiesListDefinitionParser(ConfigPropertiesListFactoryBean.class));
    parsers.put("configPropertiesMap", new ConfigPropertiesListDefinitionParser(ConfigPropertiesMapFactoryBean.class));

    parsers.put("propertiesList", new PropertiesListDefinitionParser(PropertiesListFactoryBean.class));
    parsers.put("propertiesMap", new PropertiesListDefinitionParser(PropertiesMapFactoryBean.class));

    parsers.put("loggerConfig", new LoggerConfigDefinitionParser());

    SimpleTypesDefinitionParser simpleTypesDefinitionParser = new SimpleTypesDefinitionParser();
    parsers.put("int", simpleTypesDefinitionParser);
    parsers.put("long", simpleTypesDefinitionParser);
    parsers.put("float", simpleTypesDefinitionParser);
    parsers.put("double", simpleTypesDefinitionParser);
    parsers.put("byte", simpleTypesDefinitionParser);
    parsers.put("short", simpleTypesDefinitionParser);

    parsers.put("class", simpleTypesDefinitionParser);
    parsers.put("string", simpleTypesDefinitionParser);
    parsers.put("boolean", simpleTypesDefinitionParser);

  }

  protected AbstractBeanDefinition parseInternal(Element element, ParserContext parserContext) {

    String beanName = element.getLocalName();
    SpringBeanDefinitionsParser beanDefinitionParser = parsers.get(beanName);
    if (beanDefinitionParser != null) {
      return beanDefinitionParser.parse(element, parserContext);
    } else {
      logger.error("Failed to find handler for bean " + beanName);
      return null;
    }
  }
}
