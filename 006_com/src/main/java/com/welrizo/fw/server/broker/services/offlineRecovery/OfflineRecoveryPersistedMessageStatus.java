/*
 * Lifecycle of a persisted message file, encoded as its file-name suffix: written as new, claimed
 * as process, then renamed success or failed.
 */
package com.welrizo.fw.server.broker.services.offlineRecovery;

public enum OfflineRecoveryPersistedMessageStatus
{
    NEW("new"),
    IN_PROCESS("process"),
    SUCCESS("success"),
    FAILED("failed");

    private String fileSuffix;

    private OfflineRecoveryPersistedMessageStatus(String fileSuffix)
    {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix()
    {
        return fileSuffix;
    }
}
