/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.welrizo.fw.common.rest.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one.
 */
@SuppressWarnings("serial")
public class AO implements Serializable {

}
