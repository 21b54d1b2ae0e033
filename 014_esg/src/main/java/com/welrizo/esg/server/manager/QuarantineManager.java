/*
 * Declares an interface with no methods for implementers to provide.
 */
package com.welrizo.esg.server.manager;

public interface  QuarantineManager
{
}
