package com.pa.fw.common.mgmt;

/**
 *  This is the manager class of properties of the configuration module. It is usually 
 *  internal and used by the {@link ConfigurationModuleFactory}. Implementations provide
 *  the {@link #getValue(String, String)} method. Note this method should return null if
 *  the value is not found so that it will be later retrieved from the configuration module.
 */
public abstract class InstanceConfigurationManager {

  /**
   * One process-wide manager backed by property files. Every module proxy reads through it.
   */
  private static InstanceConfigurationManager configurationManager = new PropertiesFileInstanceConfigurationManagerImpl();
  
  public static InstanceConfigurationManager getConfigurationManager() {
    return configurationManager ;
  }

  /**
   * Must return null for a missing name, because null is what makes callers fall back to defaults.
   */
  abstract Object getValue(final String module, final String name);

  Boolean getBooleanValue(final String module, final String name, final Boolean defaultValue) {
    Boolean val = getBooleanValue(module, name);
    return val == null ? defaultValue : val;
  }

  Boolean getBooleanValue(final String module, final String name) {
    // Any text other than "true", ignoring case, gives false rather than null.
    String val = getStringValue(module, name);
    return val == null ? null : Boolean.valueOf(val);
  }

  Float getFloatValue(final String module, final String name, final Float defaultValue) {
    Float val = getFloatValue(module, name);
    return val == null ? defaultValue : val;
  }

  Float getFloatValue(final String module, final String name) {
    String val = getStringValue(module, name);
    // Text that is not a number throws NumberFormatException instead of falling back to the
    // default.
    return val == null ? null : Float.valueOf(val);
  }

  Integer getIntValue(final String module, final String name, final Integer defaultValue) {
    Integer val = getIntValue(module, name);
    return val == null ? defaultValue : val;
  }

  Integer getIntValue(final String module, final String name) {
    String val = getStringValue(module, name);
    // Text that is not an integer, such as "5.0", throws NumberFormatException.
    return val == null ? null : Integer.valueOf(val);
  }

  String getStringValue(final String module, final String name, final String defaultValue) {
    String val = getStringValue(module, name);
    return val == null ? defaultValue : val;
  }

  String getStringValue(final String module, final String name) {
    return (String)getValue(module, name);
  }

  String[] getStringArrayValue(final String module, final String name) {
    // Values are separated by ';'
    final String value = getStringValue(module, name);
    if (value == null) {
      return null;
    }
    // Example: "a;b;c" gives three elements. Trailing empty entries are dropped, so "a;;" gives
    // just "a".
    final String[] splitted = value.split(";");
    return splitted ;
  }

  Object getValue(final String module, final String name, final Object defaultVal) {
    Object val = getValue(module, name);
    return val == null ? defaultVal : val;
  }

}
