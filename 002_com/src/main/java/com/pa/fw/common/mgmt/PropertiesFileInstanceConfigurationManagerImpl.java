/*
 * Loads each module's configuration as up to three layered Properties sets and caches the result
 * per module, answering getValue by name with null for anything not set. The layers are the module
 * resource, the application overrides resource and a deployment file in a directory bound in JNDI.
 * Each later layer wraps the earlier one as its defaults, so the newest value for a key wins.
 * Loading happens on a module's first lookup.
 */
package com.pa.fw.common.mgmt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * This will load the module properties from property files named after the module:
 * the module resource, then the application overrides resource, both under
 * /META-INF/wbsn/InstanceConfigurationManager/, and then the deployment overrides file
 * from the configured location. Later sources override earlier ones.
 */
class PropertiesFileInstanceConfigurationManagerImpl extends InstanceConfigurationManager {
  
  /**
   * Keyed by module name and holding the layered result, so the files are read once per module and
   * later changes to them are not seen.
   */
  private Map<String, Properties> loadedResources = new ConcurrentHashMap<>();
  private Logger logger = Logger.getLogger(getClass());

  @Override
    public Object getValue(final String module, final String name) {
    // getProperty searches the newest layer and then its defaults; an unset name gives null.
    return  getPropertiesForModule(module).getProperty(name);
  }

  private Properties getPropertiesForModule(final String module) {
    // Properties are loaded once per module
    Properties properties = loadedResources.get(module);
    // The check and the put are not atomic, so concurrent first lookups of one module may each
    // load the files, and the last put wins.
    if(null == properties){
      properties = new Properties();
      String nameTmpl = "/META-INF/wbsn/InstanceConfigurationManager/%s.properties";
      // For example, module "a.B" reads
      // "/META-INF/wbsn/InstanceConfigurationManager/a.B.properties" from the classpath.
      nameTmpl = String.format(nameTmpl, module);

      if (logger.isDebugEnabled()) {
        logger.debug("Attempting to load resource: " + nameTmpl);
      }
      // Open the properties from the wanted file
      try (InputStream stream = getClass().getResourceAsStream(nameTmpl)) {
        // A missing resource gives a null stream and is skipped, which leaves this layer empty.
        if(null != stream){
          properties.load(stream);
        }
      } catch (IOException e) {
        logger.warn("Failed to load resource (module internal)", e);
      }

      // Check and load application overrides for module properties
      nameTmpl = "/META-INF/wbsn/InstanceConfigurationManager/%s-overrides.properties";
      nameTmpl = String.format(nameTmpl, module);

      if (logger.isDebugEnabled()) {
        logger.debug("Attempting to load resource: " + nameTmpl);
      }
      try (InputStream stream = getClass().getResourceAsStream(nameTmpl)) {
        if(null != stream){
          // Wrapping keeps the earlier values as fallbacks: if the base has x=1 and the overrides
          // have x=2, getProperty("x") gives "2" while other keys still come from the base.
          properties = new Properties(properties);
          properties.load(stream);
        }
      } catch (IOException e) {
        logger.warn("Failed to load resource (application overrides)", e);
      }

      // Check and load deployment overrides for module properties
      String deploymentOverridesLocation = getDeploymentFilesLocation();
      if(null != deploymentOverridesLocation){
        nameTmpl = "%s/%s.properties";
        nameTmpl = String.format(nameTmpl, deploymentOverridesLocation, module);

        if (logger.isDebugEnabled()) {
          logger.debug("Attempting to load file: " + nameTmpl);
        }
        // A missing deployment file is skipped without a warning, and a read failure is only
        // logged, so whatever was loaded is kept.
        if (new File(nameTmpl).exists()) {
          try (InputStream stream = new FileInputStream(nameTmpl)) {
            properties = new Properties(properties);
            properties.load(stream);
          } catch (IOException e) {
            logger.warn("Failed to load resource (deployment overrides): " + e.getMessage());
          }
        }
      }

      loadedResources.put(module, properties);
    }
    return properties;
  }
  
  /**
   * Returns null when the JNDI name is not bound, which turns off the deployment layer.
   */
  private String getDeploymentFilesLocation(){
    try {
      InitialContext ic = new InitialContext();
      return (String) ic.lookup("java:comp/env/wbsn/java-fw/PropertiesFileInstanceConfigurationManager/runtime/conf/location");
    } catch (NamingException e) {
      logger.info("Cannot load environment variable 'java:comp/env/wbsn/java-fw/PropertiesFileInstanceConfigurationManager/runtime/conf/location', no deployment overriding will be loaded.");
    }
    return null;
  }
}
