/*
 * Runs the query typed into the console when the Run button fires, times it, and shows either the
 * elapsed time or the exception with its stack trace in the message area. When the console asks
 * for a results tree, processResults walks each result recursively and turns beans, collections,
 * maps and arrays into Swing tree nodes carrying TreeDataObject values. An identity map, shared
 * across one run, records the node made for each expanded object, so later visits to that object
 * become link leaves instead of endless recursion. Static sets decide which classes are shown as
 * plain values, which packages are skipped and which property names are never read.
 */
package com.pa.fw.server.tools.hibernate;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.PropertyUtils;

import com.pa.fw.server.tools.hibernate.TreeDataObject.ObjectType;

final class RunButtonActionListener implements ActionListener {

	/**
	 * Label of the leaf added for a null result, element or entry.
	 */
	private static final String NULL_VALUE_LABEL = "--null--"; //$NON-NLS-1$

	/**
	 * Package-name prefixes; an object whose class package starts with any of these is left out of
	 * the tree entirely, as decided by isIgnoredPackage.
	 */
	static Set<String> stopPackages = new HashSet<String>();
	/**
	 * Checked with isAssignableFrom, so subclasses count too: an Integer matches Number and any
	 * enum constant matches Enum, making both plain leaves.
	 */
	static Set<Class<?>> propertyTypes = new HashSet<Class<?>>();
	/**
	 * Bean property names skipped while expanding; filled from the resource file on each
	 * constructor call, and being static it is shared by all instances and only grows.
	 */
	static Set<String> ignoredProperties = new HashSet<String>();

	private final JpaConsole jpaConsole;

	static {
		//
		// Property types; property types are not expanded in the object tree
		//
		propertyTypes.add(String.class);
		propertyTypes.add(Boolean.class);
		propertyTypes.add(Number.class);
		propertyTypes.add(Integer.TYPE);
		propertyTypes.add(Double.TYPE);
		propertyTypes.add(Float.TYPE);
		propertyTypes.add(Long.TYPE);
		propertyTypes.add(Calendar.class);
		propertyTypes.add(Timestamp.class);
		propertyTypes.add(Date.class);
		propertyTypes.add(Enum.class);

		//
		// Ignored packages; objects of classes in the ignored packages are skipped
		//
		stopPackages.add("com.sun"); //$NON-NLS-1$
		stopPackages.add("org.hibernate.dialect"); //$NON-NLS-1$
		stopPackages.add("org.jaxen"); //$NON-NLS-1$
		stopPackages.add("org.hibernate.persister"); //$NON-NLS-1$
		stopPackages.add("sun.misc"); //$NON-NLS-1$
		stopPackages.add("org.hibernate.impl"); //$NON-NLS-1$
	}

	RunButtonActionListener(final JpaConsole jpaConsole) {
		this.jpaConsole = jpaConsole;

		// read properties that should be ignored
		Properties props = new Properties();
		// Reads ignored.props as a comma-separated list; names are not trimmed, so "id, version"
		// yields "id" and " version". A missing resource or unreadable file is swallowed and
		// leaves the set as it was.
		try (InputStream inputStream = getClass()
				.getResourceAsStream("/com/pa/fw/server/tools/hibernate/console/init.properties")) { //$NON-NLS-1$
			props.load(inputStream);
			if (props.containsKey("ignored.props")) { //$NON-NLS-1$
				String[] propNames = props.getProperty("ignored.props").split(","); //$NON-NLS-1$ //$NON-NLS-2$
				for (String propName : propNames) {
					ignoredProperties.add(propName);
				}
			}

		} catch (Exception e) {
			// be quiet
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clears the previous run's messages and tree before anything can fail, so an error is
		// never shown next to stale results.
		jpaConsole.outputMessages.setText(""); //$NON-NLS-1$
		jpaConsole.outputTree.setModel(null);

		try {
			jpaConsole.jpaDriver.reset();

			String hql = jpaConsole.queryInput.getText();

			long startTime = System.currentTimeMillis();

			Collection<?> results = null;

			// maybe user wants to load entity
			if (hql.trim().startsWith("#")) //$NON-NLS-1$
			{
				// parse
				String[] loadElements = hql.split("#"); //$NON-NLS-1$
				// Input such as "#Person#42" loads one entity instead of running a query:
				// splitting it gives ["", "Person", "42"], so pieces 1 and 2 go to load. Fewer
				// than three pieces throws, and the catch below shows that error.
				Object result = jpaConsole.jpaDriver.load(loadElements[1], loadElements[2]);

				// Wrapped in a list so both branches feed the same tree-building loop; a null load
				// result becomes one null element.
				ArrayList<Object> arr = new ArrayList<>();
				arr.add(result);
				results = arr;
			} else {
				results = jpaConsole.jpaDriver.find(hql);
			}

			// The measured time covers only the driver call, not the tree building.
			long endTime = System.currentTimeMillis();

			jpaConsole.outputMessages.setForeground(Color.BLACK);
			jpaConsole.outputMessages.setText("Query execution time: " //$NON-NLS-1$
					+ (endTime - startTime) + " miliseconds"); //$NON-NLS-1$

			// Tree building is optional; when it is off, only the timing message is shown.
			if (jpaConsole.renderResultsTree) {
				DefaultMutableTreeNode top = new DefaultMutableTreeNode("Results"); //$NON-NLS-1$

				// Keyed by identity, not equals, so two distinct objects that compare equal each
				// get their own node; the same map is passed into every recursive call of this
				// run.
				Map<Object, DefaultMutableTreeNode> visitedObjects = new IdentityHashMap<Object, DefaultMutableTreeNode>(100);
				for (Object o : results) {
					int sysHashCode = System.identityHashCode(o);
					if (!visitedObjects.containsKey(sysHashCode)) {
						processResults(o, top, visitedObjects);
					}
				}

				jpaConsole.outputTree.setModel(new DefaultTreeModel(top));
			}
		} catch (Exception ex) {
			// Any failure, including malformed # input, shows the message in red followed by the
			// stack trace, one frame per line.
			jpaConsole.outputMessages.setForeground(Color.RED);
			jpaConsole.outputMessages.setText(ex.getMessage() + "\n"); //$NON-NLS-1$

			StackTraceElement[] eles = ex.getStackTrace();
			for (StackTraceElement ste : eles) {
				jpaConsole.outputMessages.append("\t" + ste.toString() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// Moves the caret to the start so the text area scrolls back to the message rather
			// than staying on the last frame.
			jpaConsole.outputMessages.setCaretPosition(0);
		}
	}

	/**
	 * Appends a node for o under top, choosing the first matching case: null, plain value type,
	 * ignored package, already expanded, array, then map entry or bean. Plain values are added as
	 * the raw object, not a TreeDataObject, so the renderer leaves them with the default look.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void processResults(Object o, DefaultMutableTreeNode top, Map<Object, DefaultMutableTreeNode> visitedObjects) {
		if (null == o) {
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(NULL_VALUE_LABEL, false);
			top.add(treeNode);
			return;
		}

		Class<? extends Object> objectClass = o.getClass();

		if (isPropertyType(objectClass)) {
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(o, false);
			top.add(treeNode);
		} else if (isIgnoredPackage(o.getClass().getPackage())) {
			// Objects from ignored packages add nothing, not even a placeholder.
			return;
		} else if (visitedObjects.containsKey(o)) {
			// Reaching an already expanded object again yields a non-expandable LINK leaf that
			// points at its first node, which keeps cyclic object graphs finite.
			TreeDataObject treeDataObject = new TreeDataObject(o, visitedObjects.get(o));
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(treeDataObject, false);
			top.add(treeNode);
		} else if (objectClass.isArray()) {
			TreeDataObject treeDataObject = new TreeDataObject(o, ObjectType.ARRAY, "Array"); //$NON-NLS-1$
			DefaultMutableTreeNode collectionTreeNode = new DefaultMutableTreeNode(treeDataObject, true);
			top.add(collectionTreeNode);

			int arrLength = Array.getLength(o);

			for (int t = 0; t < arrLength; t++) {
				Object currMemeber = Array.get(o, t);
				processResults(currMemeber, collectionTreeNode, visitedObjects);
			}
		} else {
			TreeDataObject treeDataObject;

			if (o instanceof Map.Entry<?, ?>) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
				Object entryValue = entry.getValue();
				// A map entry whose value is a plain value becomes one MAP_ENTRY leaf carrying the
				// value and the key's text.
				if (entryValue != null && isPropertyType(entryValue.getClass())) {
					top.add(new DefaultMutableTreeNode(new TreeDataObject(entryValue, ObjectType.MAP_ENTRY, "no prop name", entry.getKey().toString()), false));
					return;
				}
				// If the value would be skipped or linked, it is handled as a bare value and the
				// key is not shown.
				if (entryValue != null && (isIgnoredPackage(entryValue.getClass().getPackage()) || visitedObjects.containsKey(entryValue))) {
					processResults(entryValue, top, visitedObjects);
					return;
				}
				treeDataObject = new TreeDataObject(((Map.Entry<?, ?>) o).getValue(), ObjectType.MAP_ENTRY, "no prop name", ((Map.Entry<?, ?>) o).getKey().toString());
				// From here on the entry's value is what gets recorded as visited and whose
				// properties are listed, while the node still carries the key text.
				o = entry.getValue();
			} else {
				treeDataObject = new TreeDataObject(o, ObjectType.BEAN);
			}

			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(treeDataObject, true);
			// Recorded before its properties are walked, so any property that leads back to this
			// object finds it and becomes a link.
			visitedObjects.put(o, treeNode);

			top.add(treeNode);

			try {
				// Commons BeanUtils introspection makes the children the readable JavaBean
				// properties; if it fails, the stack trace is printed and any children already
				// added stay.
				PropertyDescriptor[] props = new BeanUtilsBean().getPropertyUtils().getPropertyDescriptors(o);
				for (PropertyDescriptor currProp : props) {
					Object currPropValue = null;

					String currPropertyName = currProp.getName();

					if (ignoredProperties.contains(currPropertyName)) continue;

					// A getter that throws only drops that one property.
					try {
						currPropValue = PropertyUtils.getProperty(o, currPropertyName);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}

					// Null and plain-value properties become PROPERTY leaves labelled with the
					// property name.
					if (null == currPropValue || isPropertyType(currPropValue.getClass())) {
						treeDataObject = new TreeDataObject(currPropValue, ObjectType.PROPERTY, currPropertyName);
						DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode(treeDataObject, false);
						treeNode.add(treeNode1);
					} else if (currPropValue instanceof Collection) {
						Collection c = (Collection) currPropValue;

						treeDataObject = new TreeDataObject(c, ObjectType.COLLECTION, currPropertyName);
						DefaultMutableTreeNode collectionTreeNode = new DefaultMutableTreeNode(treeDataObject, true);
						treeNode.add(collectionTreeNode);

						for (Object currMemeber : (Collection<?>) c) {
							processResults(currMemeber, collectionTreeNode, visitedObjects);
						}
					} else if (currPropValue instanceof Map) {
						Map c = (Map) currPropValue;

						treeDataObject = new TreeDataObject(c, ObjectType.MAP, currPropertyName);
						DefaultMutableTreeNode mapTreeNode = new DefaultMutableTreeNode(treeDataObject, true);
						treeNode.add(mapTreeNode);

						for (Object currMemeber : c.entrySet()) {
							processResults(currMemeber, mapTreeNode, visitedObjects);
						}
					} else if (currPropValue.getClass().isArray()) {
						treeDataObject = new TreeDataObject(currPropValue, ObjectType.ARRAY, currPropertyName);
						DefaultMutableTreeNode collectionTreeNode = new DefaultMutableTreeNode(treeDataObject, true);
						treeNode.add(collectionTreeNode);

						int arrLength = Array.getLength(currPropValue);

						for (int t = 0; t < arrLength; t++) {
							Object currMemeber = Array.get(currPropValue, t);
							processResults(currMemeber, collectionTreeNode, visitedObjects);
						}
					} else {
						// Any other object is expanded as a nested bean directly under this node,
						// with no property-name node in between.
						processResults(currPropValue, treeNode, visitedObjects);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Determines if class is one of the well known property types.
	 *
	 * @param clazz
	 *            Class to check
	 * @return true if the class is one of the well known property types.
	 */
	private static boolean isPropertyType(Class<?> clazz) {
		// Example: for a java.sql.Timestamp both Date and Timestamp match; for a BigDecimal,
		// Number matches. Arrays, collections and maps never match and are expanded instead.
		boolean result = false;
		for (Class<?> classToCheck : propertyTypes) {
			if (classToCheck.isAssignableFrom(clazz)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Determines if package is ignored.
	 *
	 * @param pkg
	 *            Package to check
	 * @return true if the package is in ignored packages list
	 */
	private static boolean isIgnoredPackage(Package pkg) {
		// Classes that report no Package are never ignored.
		if (pkg == null) return false;

		boolean result = false;
		String pkgName = pkg.getName().intern();
		for (String pkgToCheck : stopPackages) {
			// Plain prefix test: "org.hibernate.impl" matches that package and its subpackages,
			// and "com.sun" matches any package name that merely begins with those letters.
			if (pkgName.startsWith(pkgToCheck)) {
				result = true;
				break;
			}
		}

		return result;
	}
}
