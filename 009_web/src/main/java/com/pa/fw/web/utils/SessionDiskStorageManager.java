package com.pa.fw.web.utils;

import com.pa.crypto.crypto.CipherManager;
import com.pa.util.values.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class allow developers to create a temporary space on the disk for their use save tmp data on it.
 * SessionDiskStorageManager will clean it up when the session is invalidated, or the server
 * is startup again.
 */
public class SessionDiskStorageManager
{
    private static final Logger logger = Logger.getLogger(SessionDiskStorageManager.class);

    /****
     * Attributes Section
     ****/
    private static File tmpDir = null;
   

    /****
     * Constructors Section.
     ****/
    private SessionDiskStorageManager(){};
    
    /****
     * Public Methods
     ****/
   

    /**
     * Returns the temporary local folder to a given session.
     * A new local temporary folder is created if the user does not "own" one.
     */
    public static File getTempFolder(String sessionId, String tempFolderName)
    {
        // tmpDir is local to this call, so concurrent callers do not share the path they
        // computed.
        File tmpDir = WebUtils.getContainerTemporaryFolder();
        
        String tmpDirPath = tmpDir.getPath();
        
        // The layout is <container tempdir>/diskStorageMgr/<MD5 hex of session
        // id>[/tempFolderName]; the 32-character hex digest gives a fixed-length folder name.
        String tmpFolder = tmpDirPath +"/diskStorageMgr/" +getEncyptedSessionId(sessionId);
        if(StringUtils.hasValue(tempFolderName)){
            tmpFolder+="/"+tempFolderName;
        }
        tmpDir = new File(tmpFolder);
        // The result of mkdirs is not checked, so the returned folder may not exist.
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
            if (logger.isDebugEnabled())
            {
                logger.debug("getTempFolder() - create SessionDiskStorage for: " +tmpFolder);
            }
        }
               
        return tmpDir;        
    }
    
        
    /**
     * Builds the root path only; the folder is not created.
     */
    public static File getDiskStorageManagerFolder(){
        
        String containerTemporaryFolderPath = WebUtils.getContainerTemporaryFolder().getPath();
        String  diskStorageManagerFolderPath =containerTemporaryFolderPath + "/diskStorageMgr/" ;
        return new File(diskStorageManagerFolderPath);
    }

    /**
     * If sessionId is available, then only remvoe the temp folder for this session
     * else remove all the temp folder under web.xml/tempdir/diskStorageMgr
     * 
     * @param sessionId
     */
    public static void  deleteTempFolder(String sessionId) {
        // With a session id, getTempFolder creates the session folder if needed, and then it is
        // removed along with its contents.
        if (StringUtils.hasValue(sessionId)) {
            File tmpF = getTempFolder(sessionId,null);
            if (tmpF != null) {
                rmdir(tmpF);
                tmpF.delete();
            } else {
                if (logger.isDebugEnabled())
                    logger.debug("deleteTempFolder() - tmpDir is not available: "
                            + tmpDir.getPath());
            }
        } else {
            // Without a session id, every session folder under diskStorageMgr is removed.
            File[] tempFolders = getTempFolders();
            if (tempFolders != null) {
                for (int i = 0; i < tempFolders.length; i++) {
                    File tmpF = tempFolders[i];
                    rmdir(tmpF);
                    tmpF.delete();
                }
            }
        }
       
    }
    

    /**
     * getBytes uses the platform default charset.
     */
    private static String getEncyptedSessionId(String sessionId)
    {
        //simplify the folder name
        return CipherManager.EncryptionAlgo.MD5.getHexDigest(sessionId.getBytes());
    }

    private static File[] getTempFolders()
    {
        List<File> tempFolders = new ArrayList<File>();
        
        File tmpDir = WebUtils.getContainerTemporaryFolder();
        String tmpDirPath = tmpDir.getPath();
        String tmpFolder = tmpDirPath+"/diskStorageMgr";
        tmpDir = new File(tmpFolder);
        
        // Plain files directly under diskStorageMgr are skipped and only subdirectories are
        // returned; an absent root yields an empty array.
        if(tmpDir.exists() && tmpDir.isDirectory()){
            File[] list = tmpDir.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    File tmpF = list[i];
                    if (tmpF.isDirectory()) {
                        tempFolders.add(tmpF);
                    }
                }
            }
        }
        return tempFolders.toArray(new File[0]);
    }
    
    /**
     * Deletes everything below folder depth first, since File.delete fails on a non-empty
     * directory. The folder itself is kept, and failed deletions are ignored.
     */
    private static void rmdir(File folder)
    {
        if (folder.isDirectory()) {
            File[] list = folder.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    File tmpF = list[i];
                    if (tmpF.isDirectory()) {
                        rmdir(tmpF);
                    }
                    tmpF.delete();
                    if (logger.isDebugEnabled()) logger.debug("deleteTempFolder() - deleting old temporary resource: " + tmpF.getPath());
                }
            }
        }
    }
}
