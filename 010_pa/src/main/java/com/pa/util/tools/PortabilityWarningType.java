package com.pa.util.tools;

/**
 * Enum for portability warning type.
 */
public enum PortabilityWarningType {
    /**
     * Kinds of portability issue for PortabilityWarning.warningType; OTHER covers the rest.
     */
    DATABASE,
    FILESYSTEM,
    OTHER
}
