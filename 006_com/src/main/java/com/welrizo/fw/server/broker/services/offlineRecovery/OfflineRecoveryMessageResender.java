/*
 * Replays messages that were serialized to files in the recovery directory, tracking each file's
 * state by its suffix. resend first deletes success files. It then resends files left in process
 * from an earlier run, and finally claims new files by renaming them to process and sends them.
 * Each status is handled in batches of at most resendBrokerBulkSize files until a batch comes back
 * empty. A file that cannot be read is renamed failed and is not scanned again. A send failure
 * stops the pass and leaves the file as process for the next run. Deleted files give their bytes
 * back to OfflineRecoveryPolicy.maxDiskSize and the statistics file.
 */
package com.welrizo.fw.server.broker.services.offlineRecovery;

import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.fw.server.broker.services.messaging.applicationservice.BrokerMessageProducer;
import com.welrizo.fw.server.broker.services.offlineRecovery.applicationservice.OfflineRecoveryPolicy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OfflineRecoveryMessageResender {

    private Logger logger = Logger.getLogger(this.getClass());
    private UserContextFactory userContextFactory;
    private BrokerMessageProducer brokerMessageProducer;
    private String location;
    private int resendBrokerBulkSize;

    /**
     * Location and bulk size are copied once here; the user context factory and broker producer
     * must be set through their setters before resend is called.
     */
    public OfflineRecoveryMessageResender(OfflineRecoveryPolicy recoveryPolicy) {

        this.location = recoveryPolicy.getLocation();
        this.resendBrokerBulkSize = recoveryPolicy.getResendBrokerBulkSize();
    }

    /**
     * Returns the number of messages sent in this pass, including those sent before any failure
     * that ended it.
     */
    public int resend() {
        logger.debug("resend - Start");

        int persistedMessagesSentSuccessfully = 0;

        try {

            // delete all success status messages from disk first, in order to reduce total amount of messages on disk.
            // (delete files on disk only for messages that were processed successfully).
            deleteAllSuccessfulPersistedMessagesFromDisk();

            // search disk for messages that remained with status IN_PROCESS from previous server shutdown or failure:
            persistedMessagesSentSuccessfully += searchAndResendPersistedMessagesOnDiskByFileStatus(OfflineRecoveryPersistedMessageStatus.IN_PROCESS);

            // search disk for messages with file status: NEW and re-send to broker:
            persistedMessagesSentSuccessfully += searchAndResendPersistedMessagesOnDiskByFileStatus(OfflineRecoveryPersistedMessageStatus.NEW);

            if (persistedMessagesSentSuccessfully > 0)
                if (logger.isDebugEnabled())
                    logger.debug("resend - offline-recover-message-resender successfully sent persisted message. Total sent: " + persistedMessagesSentSuccessfully);

        } catch (Exception e) {
            logger.error("resend - Error: ", e);
            // Besides logging, the failure is reported as an error message on the current user
            // context.
            userContextFactory.getUserContext().addMessage("resend_persisted_broker_messages_on_disk_error", SeverityType.ERROR);
        }

        return persistedMessagesSentSuccessfully;
    }

    /**
     * Repeats list-then-send until a batch is empty; progress depends on each processed file being
     * renamed away from the scanned suffix, e.g. with bulk size 100 and 230 process files the
     * batches are 100, 100, 30, then 0.
     */
    private int searchAndResendPersistedMessagesOnDiskByFileStatus(OfflineRecoveryPersistedMessageStatus fileStatus) throws Exception {

        int persistedMessagesSentToBroker = 0;

        List<File> persistedMessagesOnDiskList;
        if (logger.isDebugEnabled())
            logger.debug("searchAndResendPersistedMessagesOnDiskByFileStatus - handling fileStatus: " + fileStatus.getFileSuffix());

        try {
            do {
                persistedMessagesOnDiskList = getPersistedMessagesOnDiskList(fileStatus);
                if (persistedMessagesOnDiskList == null) {
                    logger.error("searchAndResendPersistedMessagesOnDiskByFileStatus - Error searching messages files on path: " + location);
                    break;
                }

                int messagesResentToBroker = resendPersistedMessagesToBroker(persistedMessagesOnDiskList);
                persistedMessagesSentToBroker += messagesResentToBroker;

                if (logger.isDebugEnabled())
                    logger.debug("searchAndResendPersistedMessagesOnDiskByFileStatus - Persisted messages sent to Broker: " + persistedMessagesSentToBroker);
            } while (persistedMessagesOnDiskList.size() > 0);
        } catch (Exception e) {
            logger.error("searchAndResendPersistedMessagesOnDiskByFileStatus - Error: ", e);
            // Rethrown so resend stops before moving on to the next status.
            throw e;
        }

        return persistedMessagesSentToBroker;
    }

    /**
     * Loops while the last batch was non-empty and at least one of its files is gone. If every
     * delete in a batch fails, the same files would be listed again, so the loop stops there
     * instead. For example, 250 success files with bulk size 100 are deleted as 100, 100, 50, then
     * an empty batch ends it.
     */
    private void deleteAllSuccessfulPersistedMessagesFromDisk() {

        List<File> persistedMessagesOnDiskList;
        do {
            persistedMessagesOnDiskList = getPersistedMessagesOnDiskList(OfflineRecoveryPersistedMessageStatus.SUCCESS);
            if (persistedMessagesOnDiskList.size() > 0)
                deleteSuccessfulPersistedMessagesFromDisk(persistedMessagesOnDiskList);
        } while (persistedMessagesOnDiskList.size() > 0 && persistedMessagesOnDiskList.stream().anyMatch(f -> !f.exists()));
    }

    private void deleteSuccessfulPersistedMessagesFromDisk(List<File> persistedMessagesOnDiskList) {

        if (logger.isDebugEnabled())
            logger.debug("deleteSuccessfulPersistedMessagesFromDisk - Going to delete: " +
                    persistedMessagesOnDiskList.size() + " persisted message files");
        long sumFileLength = 0;
        for (File persistFile : persistedMessagesOnDiskList) {
            // Length is read before deleting, since a deleted file reports length 0.
            long fileLength = persistFile.length();
            if (!persistFile.delete())
                logger.error("deleteSuccessfulPersistedMessagesFromDisk - Error deleting file: " + persistFile.getName());
            else
            {
                if (OfflineRecoveryPolicy.maxDiskSize != null)
                {
                    try
                    {
                        // Unlocked pre-check; readDiskAfterRestart checks the flag again under the
                        // lock, so the directory size is subtracted only once.
                        if (OfflineRecoveryServiceUtil.FIRST_RECOVERY_AFTER_RESTART) {
                            OfflineRecoveryServiceUtil.readDiskAfterRestart();
                        }
                    }
                    catch (Exception e)
                    {
                        logger.error("deleteSuccessfulPersistedMessagesFromDisk - Error - Could not read directory size", e);
                    }

                    // Freed bytes are added back to the remaining disk budget one file at a time,
                    // while the statistics file is updated once with the batch total.
                    OfflineRecoveryPolicy.maxDiskSize.add(fileLength);
                    sumFileLength += fileLength;
                }
            }
        }

        if (OfflineRecoveryPolicy.maxDiskSize != null)
        {
            try
            {
                // Negative delta, because the statistics file counts bytes currently on disk; e.g.
                // deleting files of 300 and 200 bytes writes -500.
                OfflineRecoveryServiceUtil.writeToStatisticsFile(-sumFileLength);
            }
            catch (Exception ex)
            {
                logger.error("deleteSuccessfulPersistedMessagesFromDisk - Error updating statistics file");
                logger.error("Exception: %s%n", ex);
            }
        }
    }

    private int resendPersistedMessagesToBroker(List<File> persistedMessagesOnDiskList) throws Exception {

        int persistedMessagesSentToBroker = 0;
        for (File persistFile : persistedMessagesOnDiskList) {

            // Distinguishes a read failure, which marks the file failed, from a send failure,
            // which aborts the batch.
            boolean isFileReadSucessfully = false;

            if (logger.isDebugEnabled())
                logger.debug("resendPersistedMessagesToBroker - Trying to re-send message file: " + persistFile.getName());

            try (FileInputStream fin = new FileInputStream(persistFile.getPath());
                 ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(fin));
            ) {

                Object obj;
                obj = objIn.readObject();
                if (logger.isDebugEnabled())
                    logger.debug("resendPersistedMessagesToBroker - Persisting message: " + obj);
                isFileReadSucessfully = true;

                // Sent through the path that bypasses recovery, so a failed send throws here
                // instead of being written to disk again as a new file.
                brokerMessageProducer.getBrokerStatus(obj);
                persistedMessagesSentToBroker += 1;

            } catch (Exception e) {
                logger.error("resendPersistedMessagesToBroker - Error handling file: " + persistFile.getName(), e);

                // After a successful read, the failure was in sending. Rethrowing skips the rename
                // below, so the file keeps its process suffix and is retried on the next resend.
                if (isFileReadSucessfully)
                    throw e;
            }

            // Every file reaching here has the process suffix, because new files were renamed
            // while being listed; read failures go to failed and are never rescanned.
            if (isFileReadSucessfully)
                renamePersistedMessageFileSuffix(persistFile,
                                                 OfflineRecoveryPersistedMessageStatus.IN_PROCESS,
                                                 OfflineRecoveryPersistedMessageStatus.SUCCESS);
            else
                renamePersistedMessageFileSuffix(persistFile,
                                                 OfflineRecoveryPersistedMessageStatus.IN_PROCESS,
                                                 OfflineRecoveryPersistedMessageStatus.FAILED);
        }

        return persistedMessagesSentToBroker;
    }

    /**
     * Lists at most resendBrokerBulkSize files whose names end in the given suffix. New files are
     * renamed to process as they are listed, which claims them. An IOException is logged and
     * yields whatever was collected so far, possibly an empty list.
     */
    private List<File> getPersistedMessagesOnDiskList(OfflineRecoveryPersistedMessageStatus fileStatus) {

        String currentPersistedMessageFileName = null;
        File messageFile;
        int counter = 0;
        List<File> persistedMessagesFilesList = new ArrayList<>();

        if (logger.isDebugEnabled())
            logger.debug("getPersistedMessagesOnDiskList - Start - For amount: " + resendBrokerBulkSize);

        Path path = FileSystems.getDefault().getPath(location);

        try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(path, "*." + fileStatus.getFileSuffix())){
            for (Path entry : directoryStream) {


                if (logger.isDebugEnabled())
                    logger.debug("getPersistedMessagesOnDiskList - added file: " + entry.getFileName());

                currentPersistedMessageFileName = location + "/" + entry.getFileName().toString();
                messageFile = new File(currentPersistedMessageFileName);

                if (fileStatus.equals(OfflineRecoveryPersistedMessageStatus.NEW)) {
                    // For example, location/Msg_123.new becomes location/Msg_123.process.
                    persistedMessagesFilesList.add(renamePersistedMessageFileSuffix(messageFile, OfflineRecoveryPersistedMessageStatus.NEW, OfflineRecoveryPersistedMessageStatus.IN_PROCESS));
                }
                else {
                    persistedMessagesFilesList.add(messageFile);
                }

                counter += 1;
                // The check comes after the add, so a bulk size of 0 or 1 still yields one file
                // per batch.
                if (counter >= resendBrokerBulkSize)
                    break;
            }
        } catch (IOException e) {
            logger.error("getPersistedMessagesOnDiskList - Error", e);
        }

        if (logger.isDebugEnabled())
            logger.debug("getPersistedMessagesOnDiskList - Number of persisted messages on disk: " + persistedMessagesFilesList.size());

        return persistedMessagesFilesList;
    }

    /**
     * Replaces every occurrence of the from-suffix in the file name, not only the extension, and
     * returns the file under its new name. A failed rename is only logged; the caller is not told.
     */
    private File renamePersistedMessageFileSuffix(File file, OfflineRecoveryPersistedMessageStatus fromFileStatus, OfflineRecoveryPersistedMessageStatus toFileStatus) {

        if (fromFileStatus.equals(toFileStatus)) {
            logger.error("from file suffix is the same as to file status! nothing to do.");
            return file;
        }

        // Replaces the suffix text as a plain substring, e.g. Msg_123.process becomes
        // Msg_123.success.
        File fileNew = new File(file.getParent(), file.getName().replace(fromFileStatus.getFileSuffix(), toFileStatus.getFileSuffix()));

        if (logger.isDebugEnabled())
            logger.debug("Trying to rename file: " + file.getName() + " from extension: " + fromFileStatus.getFileSuffix() + " to: " + toFileStatus.getFileSuffix());

        //rename the file:
        if (!file.renameTo(fileNew))
            logger.error("renamePersistedMessageFileSuffix - Rename file failed! " + fileNew.getPath());
        return fileNew;
    }

    public void setUserContextFactory(UserContextFactory userContextFactory) {
        this.userContextFactory = userContextFactory;
    }

    public BrokerMessageProducer getBrokerMessageProducer() {
        return brokerMessageProducer;
    }

    public void setBrokerMessageProducer(BrokerMessageProducer brokerMessageProducer) {
        this.brokerMessageProducer = brokerMessageProducer;
    }

}
