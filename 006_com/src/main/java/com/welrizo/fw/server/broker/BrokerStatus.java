/*
 * Defines the two broker states; the recovery-aware send path persists a message instead of
 * sending unless the state is STARTED.
 */
package com.welrizo.fw.server.broker;

public enum BrokerStatus
{
    STARTED,
    FAILED;
}
