/*
 * Looks up a named perspective annotation on a class or its superclasses and turns it into a
 * PerspectiveDescriptor that lists property names and aliases. getDescriptor walks the class chain
 * and hands the first match to buildDescriptorFromAnnotation. If no class up to Object declares
 * the name, it throws NoSuchPerspecive.
 */
package com.pa.fw.server.dm.perspective;

import com.pa.fw.common.dm.OptimisticLocking;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;

/**
 * 
 * PerspectiveUtils - perspective utility methods
 * 
 * 
 */
public final class PerspectiveUtils {

	private PerspectiveUtils() {
	}
	/**
	 * Reads and returns the perspective descriptor based on the property
	 * Annotations.
	 * 
	 * @param forClass
	 * @param perspectiveName
	 * @return
	 * @throws NoSuchPerspecive
	 */
	public static PerspectiveDescriptor getDescriptor(Class<?> forClass, String perspectiveName) throws NoSuchPerspecive {
		Class<?> currClass = forClass;
		// On each class a single Perspective is checked before the Perspectives container, and a
		// subclass is checked before its superclasses, so the nearest match wins.
		while (currClass != Object.class) { // Object.class has none
			Perspective perspective = currClass.getAnnotation(Perspective.class);
			if (perspective != null && perspective.name().equals(perspectiveName)) {
				// This passes forClass rather than currClass, so the optimistic locking check uses
				// the requested class even when the annotation is inherited.
				return buildDescriptorFromAnnotation(perspective, forClass);
			}

			Perspectives perspectives = currClass.getAnnotation(Perspectives.class);
			if (perspectives != null) {
				Perspective subPerspectives[] = perspectives.value();
				if (subPerspectives == null) {
					currClass = currClass.getSuperclass();
					continue;
				}
				for (Perspective p : subPerspectives) {
					if (p.name().equals(perspectiveName)) {
						return buildDescriptorFromAnnotation(p, forClass);
					}
				}
			}
			currClass = currClass.getSuperclass();
		}
		throw new NoSuchPerspecive(perspectiveName);
	}
	/**
	 * Builds a descriptor from the (perspective) annotation. Also uses the
	 * forClass in order to determine weather or not to add the optimistic locking property as well.
	 * 
	 * @param perspective
	 * @param forClass
	 * @return
	 */
	private static PerspectiveDescriptor buildDescriptorFromAnnotation(Perspective perspective, Class<?> forClass) {
		PerspectiveDescriptor descriptor = new PerspectiveDescriptor();
		descriptor.setName(perspective.name());
		descriptor.setViewClass(perspective.clazz());
		PropertyDescriptor propertyDescriptor = null;

		Property properties[] = perspective.properties();

		if (properties != null) {
			for (Property p : properties) {
				propertyDescriptor = new PropertyDescriptor();
				propertyDescriptor.setName(p.value());
				propertyDescriptor.setAlias(p.alias());
				descriptor.getProperties().add(propertyDescriptor);

			}
		}
		
		// Properties end up in a fixed order: declared properties first, then the id property,
		// then the lock property.
		if(perspective.fetchId()){
			propertyDescriptor = new PropertyDescriptor();
			propertyDescriptor.setName(perspective.idProperty().value());
			propertyDescriptor.setAlias(perspective.idProperty().alias());
			descriptor.getProperties().add(propertyDescriptor);
		}

		// The lock property is added only when the entity type implements OptimisticLocking and
		// the annotation also sets fetchOptimisticLock.
		if (OptimisticLocking.class.isAssignableFrom(forClass) && perspective.fetchOptimisticLock()) {
			propertyDescriptor = new PropertyDescriptor();
			propertyDescriptor.setName(perspective.optimisticLockProperty().value());
			propertyDescriptor.setAlias(perspective.optimisticLockProperty().alias());
			descriptor.getProperties().add(propertyDescriptor);
		}
		return descriptor;
	}
}
