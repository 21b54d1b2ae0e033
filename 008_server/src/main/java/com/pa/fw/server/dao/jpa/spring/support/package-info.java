/**
 * Marks the whole package, and so each type in it, as deprecated.
 */
@Deprecated
package com.pa.fw.server.dao.jpa.spring.support;
