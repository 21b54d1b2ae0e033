package com.pa.fw.common.mgmt;

/**
 * Any Configurable module bean should extend this class.
 * The names of its methods are the configuration names, and their bodies
 * provide the values used when nothing is configured.
 */
public class ConfigurationProvider  {

  /**
   * CREATE_KEY is package-private, so the factory supplies it. The check runs only when assertions
   * are enabled.
   */
  protected ConfigurationProvider(final ConfigurationProviderCreationKey key) {
    assert(key == CREATE_KEY);
  }

  static final ConfigurationProviderCreationKey CREATE_KEY = new ConfigurationProviderCreationKey();

  public static class ConfigurationProviderCreationKey { }

}
