/*
 * Configures Log4j as a side effect of parsing rather than through a real bean. When a
 * configWatchdog child is present, its attributes are passed to Log4jConfigurator.initLogging. The
 * returned definition is an abstract, lazy String placeholder, which Spring does not instantiate.
 */
package com.pa.fw.common.config.spring;

import com.pa.fw.common.logging.log4j.Log4jConfigurator;
import com.pa.util.values.StringUtils;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

public class LoggerConfigDefinitionParser implements SpringBeanDefinitionsParser {
  public LoggerConfigDefinitionParser() {
  }

  public AbstractBeanDefinition parse(Element element, ParserContext parserContext) {

    Element watchDogElement = DomUtils.getChildElementByTagName(element, "configWatchdog");

    if (watchDogElement != null) {

      String resourceAccessMode = watchDogElement.getAttribute("loggerConfigurationResourceAccessMode");
      // refreshRateSeconds must parse as an integer; an absent attribute reads as an empty string
      // and Integer.valueOf then throws NumberFormatException.
      Integer refreshRate = Integer.valueOf(watchDogElement.getAttribute("refreshRateSeconds"));
      String loggerConfigurationResourceName = watchDogElement.getAttribute("loggerConfigurationResourceName");

      // An empty resource name is passed on as null; otherwise property placeholders in it are
      // resolved first.
      if (StringUtils.isEmpty(loggerConfigurationResourceName)) {
        loggerConfigurationResourceName = null;
      } else {
        loggerConfigurationResourceName =
          StringUtils.replacePropertyPlaceholders(loggerConfigurationResourceName);
      }

      Log4jConfigurator.initLogging(resourceAccessMode, refreshRate.intValue(), loggerConfigurationResourceName);

    }

    // Gives the placeholder definition a fixed bean name once the parent parser reads the id
    // attribute.
    element.setAttribute("id", "pa.fw.internal.names-paLoggerConfig");

    BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(String.class);
    builder.setLazyInit(true);
    builder.setAbstract(true);

    return builder.getBeanDefinition();
  }
}
