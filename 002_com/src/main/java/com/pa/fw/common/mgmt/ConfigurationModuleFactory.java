package com.pa.fw.common.mgmt;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * This factory will create a proxy for the given configuration module class.
 * The proxy will call {@link InstanceConfigurationManager} delegation object
 * in order to retrieve the relevant configured property value.
 */
public class ConfigurationModuleFactory {

  /**
   * One stateless interceptor is shared by every module proxy. Each intercepted call is answered
   * from the process-wide configuration manager.
   */
  private static final MethodInterceptor METHOD_INTERCEPTOR = new MethodInterceptor() {
    
    @Override
    public Object intercept(final Object obj, final Method method, final Object[] args, final MethodProxy proxy)
        throws Throwable {
      // The declaring class name is the module name, the method name is the configuration name
      String moduleName = method.getDeclaringClass().getName();
      String configurationName = method.getName(); 
      // The return type picks the typed getter. A primitive and its wrapper type read the same
      // value.
      Class<?> returnedType = method.getReturnType();
      Object result = null;
      // Find what was the type of the wanted parameter
      if ((returnedType == Integer.class) || (returnedType == int.class)) {
        result = InstanceConfigurationManager.getConfigurationManager().getIntValue(moduleName, configurationName);
      } else if ((returnedType == Boolean.class) || (returnedType == boolean.class)) {
        result = InstanceConfigurationManager.getConfigurationManager().getBooleanValue(moduleName, configurationName);
      } else if ((returnedType == Float.class) || (returnedType == float.class)) {
        result = InstanceConfigurationManager.getConfigurationManager().getFloatValue(moduleName, configurationName);
      } else if (returnedType == String.class) {
        result = InstanceConfigurationManager.getConfigurationManager().getStringValue(moduleName, configurationName);
      } else if ((returnedType.isArray()) && (returnedType.getComponentType() == String.class)) {
        result = InstanceConfigurationManager.getConfigurationManager().getStringArrayValue(moduleName, configurationName);
      } else if (returnedType == Object.class) {
        result = InstanceConfigurationManager.getConfigurationManager().getValue(moduleName, configurationName);
      } else {
        // Any other return type fails when the method is called, not when the proxy is created.
        throw new IllegalStateException("The type  '" + returnedType + "' is not supported.");
      }

      // Not configured - fall back to the module method's own value
      if (result == null) {
        // Example: if int timeout() returns 30 and no timeout property exists, the call returns
        // 30.
        return proxy.invokeSuper(obj, args);
      } else {
        return result;
      }
    }
  };

  /**
   * The module class must be non-final and declare a constructor taking
   * ConfigurationProviderCreationKey. Only its non-final methods are intercepted.
   */
  public static <T extends ConfigurationProvider> T get(final Class<T> module) {
    Enhancer enhancer = new Enhancer();
    enhancer.setSuperclass(module);
    // Calls made from inside the constructor run the real method bodies rather than reading
    // configuration.
    enhancer.setInterceptDuringConstruction(false);
    enhancer.setCallback(METHOD_INTERCEPTOR);
    // Passes the package-private key to the protected constructor so it accepts the call.
    T result = (T)enhancer.create(
        new Class[] { ConfigurationProvider.ConfigurationProviderCreationKey.class },
        new Object[] { ConfigurationProvider.CREATE_KEY }
    );
    return result;
  }
}
