/*
 * Unchecked exception carrying only a message, usable only inside the dao package.
 */
package com.welrizo.esg.server.policy.dao;

@SuppressWarnings("serial")
class NoFilterMappingException extends RuntimeException
{
    NoFilterMappingException(String errMsg)
    {
        super(errMsg);
    }
}
