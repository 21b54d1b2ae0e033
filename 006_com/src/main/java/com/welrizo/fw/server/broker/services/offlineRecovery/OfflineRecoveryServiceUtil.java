/*
 * Keeps the byte count of the recovery directory in a one-line statistics file and seeds the
 * in-memory disk budget from it once after a restart. writeToStatisticsFile adds a signed delta to
 * the stored number, holding OfflineRecoveryPolicy.lockStatisticsFile. readDiskAfterRestart takes
 * the same lock and subtracts the current directory size from maxDiskSize. The size comes from the
 * statistics file when it exists, otherwise from summing every file under the directory. Both
 * paths are relative, so they resolve against the process working directory.
 */
package com.welrizo.fw.server.broker.services.offlineRecovery;

import com.welrizo.fw.server.broker.services.offlineRecovery.applicationservice.OfflineRecoveryPolicy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.stream.Stream;

public class OfflineRecoveryServiceUtil {

    public static final String STATISTICS_FILE_LOCATION = "../wbsnData/broker.offline.messages/statistics.txt";
    public static final String BROKER_RECOVERY_FILE = "../wbsnData/broker.offline.messages";
    /**
     * Volatile so the unlocked pre-checks in the writer and resender see it once cleared; it is
     * cleared at the end of readCurrentDirectorySize.
     */
    public static volatile boolean FIRST_RECOVERY_AFTER_RESTART = true;


    /**
     * Positive deltas record written files and negative ones deleted files; the read and the
     * rewrite happen under one lock so concurrent updates are not lost.
     */
    public static void writeToStatisticsFile(long bytesCount) throws Exception
    {
        OfflineRecoveryPolicy.lockStatisticsFile.lock();
        Path path = FileSystems.getDefault().getPath(STATISTICS_FILE_LOCATION);

        try
        {
            long newSize = 0;
            if (Files.exists(path))
            {
                try (BufferedReader reader = Files.newBufferedReader(path))
                {
                    // Only the first line is parsed; e.g. a stored 1200 with a delta of -200 is
                    // rewritten as 1000.
                    newSize = Long.parseLong(reader.readLine()) + bytesCount;
                }
            }
            else
            {
                // Without an existing file, a negative delta writes 0 rather than a negative
                // count.
                if (bytesCount > 0)
                {
                    newSize = bytesCount;
                }
            }

            try (BufferedWriter writer = Files.newBufferedWriter(path);)
            {
                writer.write(newSize + "");
            }
        }
        finally
        {
            OfflineRecoveryPolicy.lockStatisticsFile.unlock();
        }
    }

    /**
     * Prefers the stored count and only walks the directory when no statistics file exists.
     */
    public static long readCurrentDirectorySize() throws Exception
    {
        long curDiskSize = 0;
        File file = new File(STATISTICS_FILE_LOCATION);
        if (file.exists())
        {
            Scanner scanner = new Scanner(file);
            curDiskSize = scanner.nextLong();
            scanner.close();
        }

        else
        {
            //take the directory, walk through all files, and get the total size
            Path path = FileSystems.getDefault().getPath(BROKER_RECOVERY_FILE);
            try (Stream<Path> walk = Files.walk(path))
            {
                // Sums the length of every path the walk visits, the directory entries included.
                curDiskSize = walk.mapToLong( p -> p.toFile().length() ).sum();
            }
        }

        // Cleared even though this method takes no lock itself; readDiskAfterRestart is the caller
        // that holds it.
        FIRST_RECOVERY_AFTER_RESTART = false;
        return curDiskSize;
    }

    public static void readDiskAfterRestart() throws Exception
    {
        OfflineRecoveryPolicy.lockStatisticsFile.lock();

        try
        {
            // Checked again under the lock so that two threads passing the unlocked pre-check
            // subtract the size only once.
            if (FIRST_RECOVERY_AFTER_RESTART)
            {
                long currentDirectorySize = readCurrentDirectorySize();
                // Assumes maxDiskSize is non-null; both callers check that before calling.
                OfflineRecoveryPolicy.maxDiskSize.add(-currentDirectorySize);
            }
        }
        finally
        {
            OfflineRecoveryPolicy.lockStatisticsFile.unlock();
        }
    }
}
