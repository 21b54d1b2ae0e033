package com.welrizo.esg.common.log.logview.dto;

/**
 * Defines the modes of pagination calculation
 */
public enum PaginationMode
{
    /**
     * Constant order fixes ordinal() values, and reordering changes them.
     */
    FirstCache
    , NextCache
    , JumpCache
}
