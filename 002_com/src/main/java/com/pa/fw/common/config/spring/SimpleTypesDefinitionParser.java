/*
 * Dispatches simple value elements (int, long, float, double, short, byte, class, string, boolean)
 * by local name to a creator that builds the bean definition. Each of the six numeric names gets
 * its own NumbersCreator, bound to the matching wrapper class. An unmatched name logs an error
 * with the element's id and returns null.
 */
package com.pa.fw.common.config.spring;

import com.pa.fw.common.config.spring.creators.BooleanCreator;
import com.pa.fw.common.config.spring.creators.ClassCreator;
import com.pa.fw.common.config.spring.creators.NumbersCreator;
import com.pa.fw.common.config.spring.creators.StringCreator;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public class SimpleTypesDefinitionParser implements SpringBeanDefinitionsParser {
  private Logger logger = Logger.getLogger(getClass());
  /**
   * Keys must equal the element local names routed here; the map is filled in the constructor and
   * only read afterwards.
   */
  private Map<String, SimpleTypeCreator> creators = new HashMap<String, SimpleTypeCreator>();

  public SimpleTypesDefinitionParser() {
    creators.put("int", new NumbersCreator(Integer.class));
    creators.put("long", new NumbersCreator(Long.class));
    creators.put("float", new NumbersCreator(Float.class));
    creators.put("double", new NumbersCreator(Double.class));
    creators.put("short", new NumbersCreator(Short.class));
    creators.put("byte", new NumbersCreator(Byte.class));

    creators.put("class", new ClassCreator());
    creators.put("string", new StringCreator());
    creators.put("boolean", new BooleanCreator());
  }

  public AbstractBeanDefinition parse(Element element, ParserContext parserContext) {

    String localName = element.getLocalName();
    SimpleTypeCreator creator = creators.get(localName);
    // Every name that UtilNamespaceDefinitionParser routes here has an entry, so the null path is
    // reached only when this parser is called with some other name.
    if (null != creator) {

      BeanDefinitionBuilder builder = creator.create(element);

      return builder.getBeanDefinition();
    }

    logger.error("Failed to find handler for bean " + element.getAttribute("id"));
    return null;
  }
}
