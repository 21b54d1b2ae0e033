package com.pa.fw.common.dm.qbe;

import java.beans.PropertyChangeSupport;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * A {@link QueryExample} factory using CGLIB
 * 
 */
public class CGLIBQueryExampleFactory {

    /**
     * Creates a QueryExample for a class. 
     * 
     * @param clazz The class for which the Query Example is
     *        created.
     * @return a QueryExample wrapping an instance of clazz
     */
    public static <T> T createExample(Class<T> clazz) {
        // Each example gets a fresh interceptor, so it has its own recorded properties and its own
        // bound and negation beans.
        QueryExampleInterceptor interceptor = new QueryExampleInterceptor(clazz);
        return createExample(clazz, interceptor);
    }

    private static <T> T createExample(Class<T> clazz, QueryExampleInterceptor callback) {
            Enhancer enhancer = new Enhancer();
            // Setters called by the superclass constructor are not intercepted, so they are not
            // recorded. At that point propertyChangeSupport does not exist yet.
            enhancer.setInterceptDuringConstruction(false);
            enhancer.setSuperclass(clazz);
            // QbeSerializationInterface adds writeReplace, which the interceptor answers with
            // itself.
            enhancer.setInterfaces(new Class[] { QueryExample.class, QbeSerializationInterface.class, Serializable.class});
            enhancer.setCallback(callback);
            Object result = enhancer.create();
            // register property listeners
            callback.registerListners(result);
            return (T) result;
    }

    private static class QueryExampleInterceptor implements MethodInterceptor, Serializable {
        private static final long serialVersionUID = -8420931220229749862L;

        /**
         * The bound and negation beans are created on first request and stay null until then.
         */
        private QueryExample<?> lowerBoundBean;

        private QueryExample<?> upperBoundBean;

        private QueryExample<?> negationBean;
        
        private final Class<?> clazz;

        private PropertyChangeSupport propertyChangeSupport;

        private BeanSettersListener beanSettersListener = new BeanSettersListener();

        /**
         * 
         * @param clazz The class of objects represented by this query.
         */
        public QueryExampleInterceptor(Class<?> clazz) {
			this.clazz = clazz;
		}

		public void registerListners(Object on) {
            // create property change listeners
            propertyChangeSupport = new PropertyChangeSupport(on);
            propertyChangeSupport.addPropertyChangeListener(beanSettersListener) ;
        }

        /**
         * Handles the QueryExample methods (bound, negation and changed properties beans,
         * wrapped class, serialization replacement) and fires propertyChangeEvent on set methods.
         * 
         * @see net.sf.cglib.proxy.MethodInterceptor#intercept(java.lang.Object, java.lang.reflect.Method, java.lang.Object[], net.sf.cglib.proxy.MethodProxy)
         */
        public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        	Object retValFromSuper = null;
            // We see if the method has super implementation:
            try {
                // QueryExample methods are abstract on the proxy, so no super call is made and
                // their result comes from the name checks below.
                if(!(Modifier.isAbstract(method.getModifiers()))){
                    retValFromSuper = proxy.invokeSuper(obj, args);
                }
            } finally {
            	String name = method.getName();
            	
            	// Matching is by name only, so an entity method with one of these names is
            	// answered here instead of by its own result.
            	if (name.equals("getChangedProperties"))
					return beanSettersListener.getChangedProperties();
            	
            	if (name.equals("getUpperBoundsBean")) {
					if (upperBoundBean == null)
						upperBoundBean = (QueryExample<?>) createExample(clazz);
					return upperBoundBean;
				}

            	if (name.equals("getLowerBoundsBean")) {
            		if (lowerBoundBean == null)
						lowerBoundBean = (QueryExample<?>) createExample(clazz);
					return lowerBoundBean;
				}
            	
            	if (name.equals("getNegationBean")) {
        			if (negationBean == null)
        				negationBean = (QueryExample<?>) createExample(clazz);
					return negationBean;
				} 
            	
            	if (name.equals("clearChangeProperties")) {
            		// The varargs arrive as a single String array.
            		String[] propertyNames = (String[]) args[0] ;
					
            		beanSettersListener.clearChangedProperty(propertyNames);
					
            		// The clear cascades through each bound and negation bean already created, and
            		// onward from them. Beans never requested are not created for this.
            		if (null != upperBoundBean)
						upperBoundBean.clearChangeProperties(propertyNames);
					
            		if (null != lowerBoundBean)
						lowerBoundBean.clearChangeProperties(propertyNames);

					if (null != negationBean)
						negationBean.clearChangeProperties(propertyNames);
				}

				else
					if ("getWrappedClass".equals(name)) return clazz ;
					else if ("writeReplace".equals(name)) return this ;
     
            	
                // implementing setter methods as property changes
                // we are only interested in single-argument property setters
                if (name.startsWith("set") && args.length == 1 && method.getReturnType() == Void.TYPE) {
                    char[] propName = name.substring("set".length()).toCharArray();
                    // Only the first letter is lowered: setFirstName gives "firstName", and setURL
                    // gives "uRL".
                    propName[0] = Character.toLowerCase(propName[0]);
                    // With an old value of null the event always fires, so setting the same value
                    // twice records it twice.
                    propertyChangeSupport.firePropertyChange(new String(propName).intern(), null, args[0]);
                }
            }
            return retValFromSuper;
        }
        
        /**
         * Returns a new proxied object upon deserialization
         * @return a new queryExample with the state of this QueryExample
         * @throws ObjectStreamException
         */
        Object readResolve() throws ObjectStreamException {
        	// Builds a new proxy around this interceptor. The interceptor keeps its recorded
        	// properties and registers its listener with a new change support whose source is the
        	// new proxy.
        	Object resolved = createExample(clazz, this);
        	return resolved ;
        }
    }
}
