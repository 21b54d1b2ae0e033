/*
 * Serializes messages that could not be sent into files named with the message's class simple name
 * and a unique millisecond value, with the new suffix, in the recovery directory. The resender
 * picks these files up later. The constructor creates the directory. When
 * OfflineRecoveryPolicy.maxDiskSize is set, it acts as a shared remaining-bytes budget. On first
 * use after a restart it is reduced by what is already on disk. Each write subtracts the file's
 * length from it and adds the same length to the statistics file. Writes are skipped with an error
 * once the budget is no longer positive. IOExceptions are logged, not thrown to the caller.
 */
package com.welrizo.fw.server.broker.services.offlineRecovery;

import com.welrizo.fw.server.broker.services.offlineRecovery.applicationservice.OfflineRecoveryPolicy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

public class OfflineRecoveryMessageWriter {

    private Logger logger = Logger.getLogger(this.getClass());
    private String location;
    /**
     * Static, so the last handed-out timestamp is shared by all writer instances.
     */
    private static AtomicLong lastTimeMillis = new AtomicLong(0);

    public OfflineRecoveryMessageWriter(OfflineRecoveryPolicy recoveryPolicy) {
        this.location = recoveryPolicy.getLocation();
        createDirectoryForPersistedMessages();
    }

    public void persistMessage(Object message)
    {
        logger.debug("persistMessage - Started");

        if (logger.isDebugEnabled())
            logger.debug("persistMessage - Persisting message: " + message.toString());

        try
        {
            persistMessageToDirectory(message);
        }
        catch (IOException e)
        {
            logger.error("persistMessage - Error - Could not persist message: " + message.toString(), e);
        }
    }

    private void persistMessageToDirectory(Object message) throws IOException
    {
        String fileNameAndLocation = getFileNameAndLocation(message);
        if (logger.isDebugEnabled())
            logger.debug("persistMessageToDirectory - fileNameAndLocation: " + fileNameAndLocation);

        File f = new File(fileNameAndLocation);
        // With no budget configured, the file is written without any size accounting.
        if (OfflineRecoveryPolicy.maxDiskSize != null)
        {
            logger.debug("persistMessageToDirectory - maxDiskSize is not null");

            try
            {
                if (OfflineRecoveryServiceUtil.FIRST_RECOVERY_AFTER_RESTART)
                    OfflineRecoveryServiceUtil.readDiskAfterRestart();
            }
            catch (Exception e)
            {
                logger.error("persistMessageToDirectory - Error - Could not read directory size", e);
            }

            // The budget is checked before writing, so one file may push it below zero. For
            // example, with 100 bytes left, a 300-byte file is still written, leaving -200, and
            // the next write is refused.
            if (OfflineRecoveryPolicy.maxDiskSize.longValue() > 0)
            {
                try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));)
                {
                    logger.debug("persistMessageToDirectory - before writing message");
                    out.writeObject(message);
                    logger.debug("persistMessageToDirectory - after writing message");
                }

                // Measured after the try block has closed the stream, so the buffered bytes have
                // been flushed and counted.
                long length = f.length();
                if (logger.isDebugEnabled())
                    logger.debug("persistMessageToDirectory - length: " + length);

                // Negated because the policy value counts remaining bytes, while the statistics
                // file counts used bytes.
                OfflineRecoveryPolicy.maxDiskSize.add(-length);

                if (logger.isDebugEnabled())
                    logger.debug("persistMessageToDirectory - maxDiskSize: " + OfflineRecoveryPolicy.maxDiskSize);

                try
                {
                    OfflineRecoveryServiceUtil.writeToStatisticsFile(length);
                }
                catch (Exception ex)
                {
                    logger.error("persistMessageToDirectory - Error updating statistics file");
                    logger.error("Exception: %s%n", ex);
                }
            }
            else
            {
                // The message is not written at all in this case.
                logger.error("The message broker is offline, but the recovery service cannot run due to disk space issues on the management server. Data may be lost!");
            }
        }
        else
        {
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));)
            {
                out.writeObject(message);
            }
        }
    }

    private String getFileNameAndLocation(Object message) throws IOException
    {
        String name = message.getClass().getSimpleName();

        long timeMillis = getUniqueCurrentTimeMillis();

        if (logger.isDebugEnabled())
            logger.debug("getFileNameAndLocation - timeMillis: " + timeMillis);

        // For location rec, class Order and millis 1000, this yields rec/Order_1000.new.
        return String.format("%s/%s_%d.%s", location, name, timeMillis, OfflineRecoveryPersistedMessageStatus.NEW.getFileSuffix());
    }

    /**
     * A failure here is only logged; later writes into the missing directory then fail with an
     * IOException that persistMessage logs.
     */
    private void createDirectoryForPersistedMessages()
    {
        File file = new File(location);
        if (!file.exists())
        {
            if (file.mkdirs())
                logger.info("Directory was created: " + location);
            else
                logger.error("Error - Failed to create directory: " + location);
        }
        else
        {
            logger.info("Directory exists. No need to create: " + location);
        }
    }

    /**
     * Busy-waits until the clock differs from the last value handed out, so two messages of the
     * same class in one millisecond get distinct file names.
     */
    private synchronized long getUniqueCurrentTimeMillis()
    {
        long timeMillis = System.currentTimeMillis();

        while (lastTimeMillis != null && timeMillis == lastTimeMillis.get())
        {
            logger.debug("getUniqueCurrentTimeMillis - timeMillis is the same!!! Getting currentTimeMillis again");
            timeMillis = System.currentTimeMillis();
        }
        lastTimeMillis.set(timeMillis);
        return timeMillis;
    }
}
