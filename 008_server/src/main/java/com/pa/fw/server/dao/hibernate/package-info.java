/**
 * Hibernate user types of the framework's entities. The persistence unit lists this package, so
 * the type names below resolve in every entity's mapping.
 */
@TypeDef(name = "utc-calendar", typeClass = UtcCalendarUserType.class)
package com.pa.fw.server.dao.hibernate;

import org.hibernate.annotations.TypeDef;
