package com.welrizo.esg.client.setting.system.bb;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.setting.backupRestore.presentation.BackupRestorePL;
import com.welrizo.esg.client.setting.report.bb.BBReportDBSettings;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;
import com.welrizo.esg.common.setting.system.dto.LogInfoDTO;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.shared.util.BackupRestoreUtil;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.reporting.exception.database.DatabaseConnectionException;
import com.welrizo.shared.util.CommandLineUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.jdom.input.SAXBuilder;

/**
 * The four view mappings register this bean with the cleanup mechanism for the menu, toolbox and
 * backup/restore pages; clean is empty, so that cleanup resets none of the fields below.
 */
@ViewMappings (value = {
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"), 
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"), 
        @ViewMapping(view = "/pages/setting/system/mngBackRestore.jsp", name = "CLEANABLE_VIEW_SELF")
 }) 
public class BBMngBackupRestore implements Cleanable {
    // Presentation-layer helper set only through setBackupRestorePL; doBackup reads the tables
    // through it and doRestore writes them back, and if it is null the resulting exception is
    // caught there and the operation returns false.
    private BackupRestorePL backupRestorePL;
    // Read by the page through isDoBackup and isDoRestore; mngBackup resets both to false after
    // every backup attempt, while mngRestore resets them only after a successful restore.
    private boolean doBackup = false;
    private boolean doRestore = false;
    // Choose between a network share and the local install drive; they switch on the credential
    // checks, decide whether saveConfigToFile keeps or removes the stored share settings, and both
    // are cleared at the end of mngBackup and mngRestore.
    private boolean remoteModeBackup = false;
    private boolean remoteModeRestore = false;
    // Folder of a backup set holding dbbackup and propertybackup subfolders; mngRestore fills it
    // from the first line of the uploaded descriptor, getRestoreFilePath overwrites it from the
    // lastBakPath file, and doRestore copies from it.
    private String restoreFilePath = "";
    // Rows shown in the log table; getBackupRestoreLog and checkVersion replace it with a fresh
    // list rather than appending to it.
    private List<LogInfoDTO> backupRestoreLog = new ArrayList<LogInfoDTO>();
    // Share credentials and target: these four are spliced into the NET USE command and persisted
    // by saveConfigToFile, the password in encrypted form that loadConfiguration decrypts again.
    private String domainName = "";
    private String userName = "";
    private String userPasswd = "";
    private String mountPoint = "";
    private final String BACKUP = "backup";
    private final String RESTORE = "restore";
    // Advanced by one on every getRecordCnt call, including the one inside getRecordItem;
    // setRecordCnt is the only way to reset it.
    private int recordCnt = 0;
    private String recordItem = "";
    public Logger logger = org.apache.log4j.Logger.getLogger(BBMngBackupRestore.class); //$NON-NLS-1$
    // The uploaded restore descriptor; mngRestore reads it only when its base name matches the
    // descriptor name that doBackup writes.
    private UploadedFile uploadFile;
    // Installed version, empty until getTruPath parses an InstallVersion line as a side effect of
    // getCurrentPath; mngRestore compares the descriptor's second line with it, so it holds
    // whatever the last getCurrentPath call found.
    private String currentVersion = "";
    //Log Database Settings
    private String logDbServer = null;
    private String logDbInstance = null;
    private String logDbPort = null;
    private String logDbUserName = null;
    private String logDbPassword = null;
    private String logDbDomainName = null;
    private String logDbIfTrusted = null;
    // A Java regex for one literal backslash, used to split a server string of the form
    // host\instance.
    private static final String INSTANCE_NAME_SEPARATOR = "\\\\"; //$NON-NLS-1$
    private String logDbInfo = "";
    // Third line of the descriptor; mngRestore refuses to restore an R backup in local mode or an
    // L backup in remote mode.
    private final static String REMOTEBACKUP = "R";
    private final static String LOCALBACKUP = "L";
    // Holds "0" once loadConfiguration has run, which stops it from reloading; getBackupRestoreLog
    // sets it back to null so the next getLoadConfig call reads the file again.
    private String loadConfig;

    public UploadedFile getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(UploadedFile uploadFile) {
        this.uploadFile = uploadFile;
    }

    // Pulls the current item from the report-database settings bean and passes its fields to
    // fetchDbInfo, turning the port into text and the ifTrusted flag into a string that
    // fetchDbInfo compares with "enable". The bean and its current item are expected to be
    // present.
    public void getLogDbInfo() {
        BBReportDBSettings logDbSettings =
                (BBReportDBSettings)FacesUtils.getManagedBean("BBReportDBSettings");
        LogDatabaseDTO logDbDTO = logDbSettings.getCurrentItem();
        fetchDbInfo(logDbDTO.getServer(), Integer.toString(logDbDTO.getPort()),
                logDbDTO.getUsername(), logDbDTO.getPassword(), logDbDTO.getDomainName(),
                ConfigUtil.booleanToString(logDbDTO.isTrustedConnect()));
    }

    // Normalises the report-database settings and stores them in the logDb fields. The server
    // string is split into host and instance, the flag becomes "true" or "false", and an empty
    // domain becomes "none". Example: server "db01\INST,1500", domain "" and flag "enable" give
    // logDbServer "db01", logDbInstance "INST", logDbDomainName "none" and logDbIfTrusted "true".
    // The flag must not be null, since equals is called on it.
    public void fetchDbInfo(String server, String port, String userName, String passWord,
            String domainName, String ifTrusted) {
        String instanceName = "";
        String ip = "";
        // set local variable of udb information
        ip = getIp(server);
        instanceName = getInstanceName(server);
        logger.info("LogDbAllInfo: " + server);

        // Exact, case-sensitive match; any other value, such as "Enable", counts as false.
        if (ifTrusted.equals("enable")) {
            ifTrusted = "true";
        } else {
            ifTrusted = "false";
        }

        // Null or empty domains are replaced so the quoted domain slot in logDbInfo is not empty.
        if(null == domainName || domainName.equals("")){
            domainName = "none";
        }

        // save the configuration
        logDbServer = ip;
        logDbInstance = instanceName;
        logDbPort = port;
        logDbUserName = userName;
        logDbPassword = passWord;
        logDbDomainName = domainName;
        logDbIfTrusted = ifTrusted;
        logDbInfo = logDbServer + " \"" + logDbInstance + "\" \"" + logDbPort + "\" \"" + logDbUserName
                + "\" \"" + logDbPassword + "\" \"" + logDbDomainName + "\" \"" + logDbIfTrusted + "\"";
    }

    // Returns the host part of a server string. "db01\INST" and "db01\INST,1500" give "db01"
    // through the backslash split, and "db01,1500" gives "db01" through the comma split. A plain
    // "db01", an empty string or null come back unchanged.
    private String getIp(String server) {
        String ip = server;

        if (null != server && server.length() > 0) {
            String[] name = server.split(INSTANCE_NAME_SEPARATOR);
            // A backslash takes precedence; the comma split is tried only when the string has no
            // instance part.
            if (name.length > 1) {
                ip = name[0];
            } else {
                String[] dbip = server.split(",");
                if (dbip.length > 1) {
                    ip = dbip[0];
                }
            }
        }
        logger.info("LogDBServer: " + ip);
        return ip;
    }

    // Returns the instance part of host\instance with any ",port" suffix removed, so
    // "db01\INST,1500" gives "INST". Without a backslash, or for null or empty input, it returns
    // "none". With several backslashes only the text between the first and the second is kept.
    private String getInstanceName(String server) {

        String instanceName = "none";

        if (null != server && server.length() > 0) {
            String[] name = server.split(INSTANCE_NAME_SEPARATOR);
            if (name.length > 1) {
                instanceName = name[1];
                // Check for custom port, if present, remove it
                String[] customPort = instanceName.split(",");
                if (customPort.length > 1) {
                    instanceName = customPort[0];
                }
            }
        }
        logger.info("LogDBServer: " + instanceName);
        return instanceName;
    }

    // Runs a backup. Validation comes first so no files change for bad input, and
    // remoteModeRestore is cleared before saveConfigToFile so only the backup mode decides whether
    // share credentials are stored or removed. After doBackup both mode flags are cleared, so the
    // next action starts in local mode unless the page sets them again.
    public String mngBackup() throws IOException {

        if (!checkParameters()) return "fail";
        if (!checkInputValid()) return "fail";

        getLogDbInfo();
        setRemoteModeRestore(false);
        saveConfigToFile();

        boolean isBackupSucc = false;
        isBackupSucc = doBackup();
        doBackup = false;
        doRestore = false;
        // Reloads the log rows so the page shows this run's lines; the call also resets
        // loadConfig, so the next getLoadConfig reloads the settings file.
        getBackupRestoreLog();
        remoteModeBackup = false;
        remoteModeRestore = false;

        // Because of the short-circuit, actionResult is reached only when doBackup succeeded;
        // doBackup writes the success marker just before returning true, so polling normally ends
        // on its first read.
        if (isBackupSucc && !"fail".equals(actionResult())) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_backup_info", null, null);
            // Refreshes restoreFilePath from the lastBakPath file that doBackup just wrote, so the
            // page can show the new backup folder.
            getRestoreFilePath();
            return "success";
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_backup_info", null, null);
            return "fail";
        }

    }

    // Runs a restore from an uploaded descriptor. The remote backup flag is cleared first and the
    // descriptor is parsed into folder, version and type. Three checks must pass before doRestore
    // runs: the backup's mode matches remoteModeRestore, the folder path is usable inside the
    // quoted copy commands, and the version equals currentVersion. A missing upload fails at once
    // with an error message.
    public String mngRestore() throws IOException {

        if (!checkParameters()) return "fail";
        if (!checkInputValid()) return "fail";

        String backupVersion = "";
        String backupType = "";
        setRemoteModeBackup(false);
        getLogDbInfo();
        // get restore file
        if (null == uploadFile) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_restorepath_info", null, null);
            return "fail";
        } else {
            InputStreamReader i = null;

            try {
                logger.info("ESG backup uploaded info is: " + uploadFile.getName());
                String fileName = uploadFile.getName();
                // The upload may carry a full client path; keeping the text after the last
                // backslash turns "C:\dir\name.data" into "name.data". Without a backslash,
                // lastIndexOf gives -1 and substring(0) keeps the whole name.
                int lastSlash = fileName.lastIndexOf('\\');
                String truFileName = fileName.substring(lastSlash + 1);
                // An upload with any other name is not read, so backupVersion and backupType stay
                // empty and restoreFilePath keeps the value it already had.
                if (uploadFile.getName().equals("ESGManagerRestore.data") || truFileName.equals("ESGManagerRestore.data")) {
                    i = new InputStreamReader(uploadFile.getInputStream());
                    String line = null;
                    BufferedReader ir = new BufferedReader(i);
                    // Descriptor layout written by doBackup: line one is the backup folder, line
                    // two the version and line three R or L; missing later lines leave the version
                    // or type empty.
                    if ((line = ir.readLine()) != null) {
                        restoreFilePath = line;
                        line = null;
                        if ((line = ir.readLine()) != null) {
                            backupVersion = line;
                        }
                        if ((line = ir.readLine()) != null) {
                            backupType = line;
                        }
                    }
                    i.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (i != null) {
                    try {
                        i.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            // An empty or unknown type passes this check, since neither side of the condition
            // matches it.
            if ((REMOTEBACKUP.equals(backupType) && !remoteModeRestore) || (LOCALBACKUP.equals(backupType) && remoteModeRestore)) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "error_backup_remote_local_unmatch", null, null);
                    return "fail";
            }

            // The folder is placed between double quotes in copy commands, so an embedded quote
            // would end that argument early. Empty paths and paths with the characters | < > &,
            // which checkIllegalCharacter flags, are refused as well.
            if (0 == restoreFilePath.length() || restoreFilePath.indexOf('"') >= 0
                    || checkIllegalCharacter(restoreFilePath)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_restorepath_invalid_info", null,
                        null);
                return "fail";
            }

            // get restore file version
            if (!backupVersion.equals(this.currentVersion)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_version_info", null, null);
                return "fail";
            }
        }

        boolean isRestoreSucc = false;
        isRestoreSucc = doRestore();

        // When the restore succeeded, doRestore has already restarted the service and redirected
        // the response before this point.
        getBackupRestoreLog();
        remoteModeBackup = false;
        remoteModeRestore = false;

        // Only a successful restore resets the doBackup and doRestore flags; a failed one leaves
        // them as the page set them.
        if (isRestoreSucc && !"fail".equals(actionResult())) {
            doBackup = false;
            doRestore = false;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_restore_info", null, null);
            return "success";
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_restore_info", null, null);
            return "fail";
        }
    }

    // Reads the first line of backup.txt in the given folder and compares it with currentVersion,
    // returning true on a match or when the file is empty. It also writes both versions into
    // judge.txt in the same folder and resets backupRestoreLog to an empty list. A missing
    // backup.txt raises FileNotFoundException, an IOException, so the result is false.
    public boolean checkVersion(String restoreFilePath) {
        File file = null;
        // read version file
        file = new File(restoreFilePath + "\\backup.txt");

        logger.debug("Backup_Restore check file: " + restoreFilePath + "\\backup.txt");
        File judgeFile = new File(restoreFilePath + "\\judge.txt");
        BufferedReader reader = null;
        BufferedWriter judgeWriter = null;

        logger.debug("Backup_Restore check1: ");
        backupRestoreLog = null;
        backupRestoreLog = new ArrayList<LogInfoDTO>();

        logger.debug("Backup_Restore check2: ");

        if (null == file) {
            return false;
        } else {
            logger.debug("Backup_Restore check3: ");
            try {
                reader = new BufferedReader(new FileReader(file));

                String temp = null;
                // The empty block only keeps the first line in temp; later lines are ignored.
                if ((temp = reader.readLine()) != null) {

                }
                logger.debug("Backup_Restore check4: ");
                judgeWriter = new BufferedWriter(new FileWriter(judgeFile));
                judgeWriter.write("Version from file [" + temp + "  Version from reg [" + this.currentVersion);
                judgeWriter.flush();

                logger.debug("Backup_Restore check: " + temp);
                // A null first line, meaning an empty file, is treated as a match.
                if (temp == null || temp.equals(this.currentVersion)) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("IOException");
                return false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (judgeWriter != null) {
                            try {
                                judgeWriter.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                return false;
                            }
                        }
                        return false;
                    }
                }

                if (judgeWriter != null) {
                    try {
                        judgeWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }

        }
    }

    // Required by Cleanable; nothing is reset here.
    public void clean(Set<Cleanable> queue, String transitionName) {
    }

    // Returns the install folder from the registry, trying the native view of the product key
    // first and then the same key under Wow6432Node. If neither gives a path it falls back to ".",
    // the server's working folder. Each lookup also updates currentVersion when an InstallVersion
    // value is listed.
    public String getCurrentPath() {
        String currentPath = "";
        currentPath =
                getTruPath("reg query \"HKEY_LOCAL_MACHINE\\SOFTWARE\\Welrizo\\Email Security\\ESG Manager\"");

        if (currentPath.equals("")) {
            currentPath =
                    getTruPath("reg query \"HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Welrizo\\Email Security\\ESG Manager\"");
        }
        if (currentPath.equals("")) {
            currentPath = ".";
            logger.info("lastBakPath root path=" + (new File(".").getAbsolutePath()));
        }
        return currentPath;
    }

    // Runs the given reg query command, waits for it to exit and scans its standard output. A line
    // such as "    InstallPath    REG_SZ    D:\App" splits on four spaces into ["", "InstallPath",
    // "REG_SZ", "D:\App"], so element 3 is the value. InstallVersion lines set currentVersion the
    // same way. Returns "" when no InstallPath line appears or the command cannot start.
    public String getTruPath(String keyValue) {
        String currentPath = "";
        try {
            Process ps = null;
            int exitVal = -1;
            ps = Runtime.getRuntime().exec(keyValue);
            try {
                // If the wait is interrupted the process is destroyed, and the output read below
                // is whatever it produced until then.
                exitVal = ps.waitFor();
            } catch (InterruptedException e) {
                ps.destroy();
                e.printStackTrace();
            }
            ps.getOutputStream().close();

            InputStreamReader i = new InputStreamReader(ps.getInputStream());
            String line;
            BufferedReader ir = new BufferedReader(i);

            while ((line = ir.readLine()) != null) {
                if (line.contains("InstallPath")) {

                    String[] paras = line.split("    ");
                    currentPath = paras[3];

                }
                if (line.contains("InstallVersion")) {
                    String[] paras = line.split("    ");
                    this.currentVersion = paras[3];
                }
                logger.info(line);
            }
            i.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return currentPath;
    }

    // Rebuilds the log rows from the UTF-16 log file that doBackup and doRestore append to.
    // "<time> --- Copy properties file failed." gives date "<time> " and content " Copy properties
    // file failed.". A missing file or a read error adds a row stamped with the current time
    // saying there was no backup operation; on a read error that row follows any rows already
    // read. It also clears loadConfig so the settings reload on the next getLoadConfig.
    public List<LogInfoDTO> getBackupRestoreLog() throws FileNotFoundException, IOException {
        setLoadConfig(null);
        String curPath = getCurrentPath();
        File file = null;

        file = new File(curPath + "\\ESGBackupRestore.log");
        BufferedReader reader = null;

        backupRestoreLog = null;
        backupRestoreLog = new ArrayList<LogInfoDTO>();

        if (file == null || !file.exists()) {
            LogInfoDTO newInfo = new LogInfoDTO();
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String summaryDate = formatter.format(currentTime);
            newInfo.setLogDate(summaryDate);
            newInfo.setLogContent("Has no backup operation");
            backupRestoreLog.add(newInfo);
            return backupRestoreLog;
        } else {
            try {
                reader =
                        new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-16"));
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    LogInfoDTO tempLog = new LogInfoDTO();
                    String[] eachLog;
                    // "---" is checked first, so a line holding both separators splits on "---";
                    // the "***" form is the one used by the closing success lines.
                    if (temp.contains("---")) {
                        eachLog = temp.split("---");
                    } else
                        eachLog = temp.split("\\*\\*\\*");
                    if (null != eachLog[0])
                        tempLog.setLogDate(eachLog[0]);
                    if (null != eachLog[1])
                        tempLog.setLogContent(eachLog[1]);
                    backupRestoreLog.add(tempLog);
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogInfoDTO newInfo = new LogInfoDTO();
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String summaryDate = formatter.format(currentTime);
                newInfo.setLogDate(summaryDate);
                newInfo.setLogContent("Has no backup operation");
                backupRestoreLog.add(newInfo);
                return backupRestoreLog;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return backupRestoreLog;
        }
    }

    // Closes a reader if one is given, printing and swallowing any IOException so callers can use
    // it freely in finally blocks.
    public void closeFile(BufferedReader r) {
        if (r != null) {
            try {
                r.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Polls the bakResResult marker in the folder getCurrentPath reports. It makes up to 11
    // attempts, each sleeping 10 seconds while the file is missing, so about 110 seconds pass
    // before "fail" is returned for a marker that never appears. A first line of "success" or
    // "fail" returns at once. An empty file is retried immediately without sleeping, and any other
    // line value is kept and returned if the attempts run out.
    public String actionResult() throws FileNotFoundException {
        String result = "fail";
        String curPath = getCurrentPath();

        int maxCnt = 0;
        while (maxCnt <= 10) {
            maxCnt++;
            File file = new File(curPath + "\\bakResResult");
            BufferedReader reader = null;

            try {
                // The sleep only happens while the file is missing; once it exists, each attempt
                // reads it right away.
                if (file == null || !file.exists()) {
                    Thread.sleep(10000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null && file.exists()) {
                try {
                    reader = new BufferedReader(new FileReader(file));
                    result = reader.readLine();
                    if (result == null) {
                        continue;
                    } else {
                        closeFile(reader);
                        if (result.equals("fail") || result.equals("success")) {
                            return result;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeFile(reader);
                }
            }
        }

        return result;

    }

    // Turns the running counter into a row label with a leading space. Calls made while the
    // counter is 0, 1, 2, 3 return " 1", " 1", " 2", " 2", because each call advances the counter
    // and integer division by 2 pairs consecutive calls.
    public String getRecordItem() {
        recordItem = " " + Integer.toString((getRecordCnt() / 2 + 1));
        return recordItem;
    }

    public void setRecordItem(String recordItem) {
        this.recordItem = recordItem;
    }

    // Post-increment getter: it returns the current count and advances it, so every read from the
    // page or from getRecordItem moves the sequence on.
    public int getRecordCnt() {
        int previousCnt = recordCnt;
        this.recordCnt++;
        return previousCnt;// 0 1 2 3 4
    }

    // Resets the row numbering; after setting 0, the next getRecordItem returns " 1".
    public void setRecordCnt(int recordCnt) {
        this.recordCnt = recordCnt;
    }

    public void setBackupRestoreLog(List<LogInfoDTO> backupRestoreLog) {
        this.backupRestoreLog = backupRestoreLog;
    }

    public boolean isDoBackup() {
        return doBackup;
    }

    public void setDoBackup(boolean doBackup) {
        this.doBackup = doBackup;
    }

    public boolean isDoRestore() {
        return doRestore;
    }

    public void setDoRestore(boolean doRestore) {
        this.doRestore = doRestore;
    }

    // Clears restoreFilePath and reloads it from the first line of the lastBakPath file that
    // doBackup writes. It is left as "" when the file is missing, empty or unreadable. Calling it
    // discards any path taken from an uploaded descriptor.
    public String getRestoreFilePath() {
        String curPath = getCurrentPath();
        this.restoreFilePath = "";
        File file = new File(curPath + "\\lastBakPath");
        BufferedReader reader = null;
        String result = "";

        if (file != null && file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                result = reader.readLine();
                if (result != null && result.length() != 0) {
                    restoreFilePath = result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                closeFile(reader);
                return restoreFilePath;
            }

        }
        {
            closeFile(reader);
            return restoreFilePath;
        }
    }

    // A path set here is replaced by the next getRestoreFilePath call.
    public void setRestoreFilePath(String restoreFilePath) {
        this.restoreFilePath = restoreFilePath;
    }

    public boolean isRemoteModeRestore() {
        return remoteModeRestore;
    }

    public void setRemoteModeRestore(boolean remoteModeRestore) {
        this.remoteModeRestore = remoteModeRestore;
    }

    public boolean isRemoteModeBackup() {
        return remoteModeBackup;
    }

    public void setRemoteModeBackup(boolean remoteModeBackup) {
        this.remoteModeBackup = remoteModeBackup;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String newDomainName) {
        domainName = newDomainName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String newUserName) {
        userName = newUserName;
    }

    public String getUserPasswd() {
        return userPasswd;
    }

    public void setUserPasswd(String newUserPasswd) {
        userPasswd = newUserPasswd;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String newMountPoint) {
        mountPoint = newMountPoint;
    }

    // Saves the share settings without running a backup; only checkInputValid runs, not the
    // password quote check in checkParameters. Returns "fail" on invalid input and "" after
    // saving.
    public String saveConfiguration() {
        if (!checkInputValid()) {
            return "fail";
        }
        saveConfigToFile();
        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "back_settings_saved", null, null);
        return "";
    }

    // Rewrites db_info_file.properties in the configuration folder named by a JNDI environment
    // entry. Other properties in the file are loaded first and written back unchanged. In local
    // mode the seven backup_ keys are removed. In remote mode the trimmed domain, user and mount
    // point are stored, the password as "seed:keyLength:ciphertext" with backup_encrypt_pwd set to
    // "1". Failures are only printed.
    private void saveConfigToFile() {
        Properties props = new Properties();
        String db_info_file =
                JndiAdminUtil
                        .getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";
        File dbFile = new File(db_info_file);

        InputStream in = null;
        OutputStream fos = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);

            // The input must be fully loaded and closed before the FileOutputStream opens, because
            // opening it truncates the same file.
            in.close();
            in = null;
            fos = new FileOutputStream(dbFile);

            // Either remote flag keeps the share settings; with both false they are dropped, which
            // is why mngBackup clears remoteModeRestore first.
            if (!isRemoteModeRestore() && !isRemoteModeBackup()) {
                // remove remote backup restore info
                props.remove("backup_remoteRestore");
                props.remove("backup_remoteBackup");

                props.remove("backup_domainName");
                props.remove("backup_userName");
                props.remove("backup_userPasswd");
                props.remove("backup_mountPoint");
                props.remove("backup_encrypt_pwd");

            } else {
                String domainName = this.getDomainName();
                if (domainName == null) {
                    domainName = "";
                } else {
                    domainName = domainName.trim();
                }
                String userName = this.getUserName();
                if (userName == null) {
                    userName = "";
                } else {
                    userName = userName.trim();
                }

                String userPasswd = this.getUserPasswd();
                if (userPasswd == null) {
                    userPasswd = "";
                } else {
                    userPasswd = userPasswd.trim();
                }
                // encrypt password
                int randomInt = new Random().nextInt();
                int seed = randomInt % 1000000;
                if (seed < 0) {
                    seed = -1 * seed;
                }
                randomInt = new Random().nextInt();
                int keyLength = randomInt % 50;
                if (keyLength < 0) {
                    keyLength = -1 * keyLength;
                }
                userPasswd = CryptorUtils.encrypt(userPasswd, seed, keyLength);
                userPasswd = "" + seed + ":" + keyLength + ":" + userPasswd;

                String mountPoint = this.getMountPoint();
                if (mountPoint == null) {
                    mountPoint = "";
                } else {
                    mountPoint = mountPoint.trim();
                }

                if (!dbFile.exists()) {
                    dbFile.createNewFile();
                }

                props.setProperty("backup_domainName", domainName);
                props.setProperty("backup_userName", userName);
                props.setProperty("backup_userPasswd", userPasswd);
                props.setProperty("backup_encrypt_pwd", "1");
                props.setProperty("backup_mountPoint", mountPoint);
            }

            // store writes every remaining property under the given comment header; Properties
            // escapes characters such as the backslashes in a mount point.
            props.store(fos, "store db, license and backup restore properties");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Loads the share settings into the fields, once per loadConfig reset. loadConfig is set to
    // "0" before the file is even checked, so a missing or unreadable file is not retried until
    // getBackupRestoreLog clears it. Keys absent from the file leave the matching fields null.
    public void loadConfiguration() {
        if ((loadConfig != null && loadConfig.trim().equals("0"))) {
            return;
        }
        setLoadConfig("0");
        String db_info_file =
                JndiAdminUtil
                        .getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";
        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.warn("can't find backup restore config file" + db_info_file);
            return;
        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            in.close();
            in = null;

            String domainName = props.getProperty("backup_domainName");
            setDomainName(domainName);

            String userName = props.getProperty("backup_userName");
            setUserName(userName);

            String mountPoint = props.getProperty("backup_mountPoint");
            setMountPoint(mountPoint);

            String userPasswd = props.getProperty("backup_userPasswd");
            setUserPasswd(userPasswd);

            String isEncrypt = props.getProperty("backup_encrypt_pwd");
            // decrypt password if it is stored encrypted
            if ("1".equals(isEncrypt)) {
                setUserPasswd(CryptorUtils.decrypt(userPasswd));
            } else {
                // password not stored encrypted yet, save the file again
                saveConfigToFile();
            }

            // Read-only users get a blank password field; the Throwable catch keeps a failing
            // permission lookup from affecting the fields already loaded.
            try {
                BBCheckRolePermission bb = (BBCheckRolePermission)FacesUtils.getManagedBean(
                        "BBCheckRolePermission");
                boolean readOnly = bb.getIsReadOnly();
                if (readOnly) {
                    setUserPasswd("");
                }
            } catch (Throwable th) {
                logger.error(th, th);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // Reading this property from the page loads the share settings as a side effect, at most once
    // until loadConfig is cleared.
    public String getLoadConfig() {

        loadConfiguration();

        return loadConfig;
    }

    public void setLoadConfig(String config) {
        loadConfig = config;
    }

    // In remote mode, a password with two or more double quotes is refused, so a"b passes and
    // a"b"c does not. A lone quote is later doubled by replacePwd when the NET USE command is
    // built.
    public boolean checkParameters() {
        if (remoteModeBackup || remoteModeRestore) {
            if (null != userPasswd && countChar(userPasswd, '"') >= 2) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_backup_password", null, null);
                return false;
            }
        }
        return true;
    }

    // Returns true when a non-blank string contains |, <, > or &; null, empty and whitespace-only
    // strings pass.
    public boolean checkIllegalCharacter(String str) {
        if (null != str && str.trim().length() != 0) {
            if (str.contains("|") || str.contains("<") || str.contains(">") || str.contains("&")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Applies only in remote mode. Domain, user name and mount point are each checked with
    // checkIllegalCharacter, stopping at the first offender with a field-specific error; null
    // fields pass. The password is left to checkParameters.
    private boolean checkInputValid() {
        if (remoteModeBackup || remoteModeRestore) {
            String domainName = this.getDomainName();

            if (null != domainName && checkIllegalCharacter(domainName)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_backup_domainName", null, null);
                return false;
            }

            String userName = this.getUserName();
            if (null != userName && checkIllegalCharacter(userName)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_backup_userName", null, null);
                return false;
            }

            String mountPoint = this.getMountPoint();
            if (null != mountPoint && checkIllegalCharacter(mountPoint)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_backup_filePath", null, null);
                return false;
            }
        }
        return true;
    }

    // Counts occurrences of ch; null gives 0.
    public int countChar(String all, char ch) {
        if (null == all)
            return 0;
        int total = 0;
        char[] array_char;
        array_char = all.toCharArray();
        for (int i = 0; i < array_char.length; i++) {
            if (array_char[i] == ch)
                total++;
        }
        return total;
    }

    // Doubles every double quote so the password can sit inside a quoted NET USE argument: a"b
    // becomes a""b. The replacement text has no $ or backslash, so replaceAll treats it literally.
    // param must not be null.
    public String replacePwd(String param) {
        return param.replaceAll("\"", "\"\"");
    }

    // Checks that the share can be reached with the entered credentials and has enough room, then
    // saves the settings only on success. The save follows the current remote flags, so with both
    // false it removes the stored share settings.
    public String testConn() throws IOException {

        if (!checkParameters()) {
            return "fail";
        }
        if (!checkInputValid()) {
            return "fail";
        }

        boolean isRemoteOK = false;
        isRemoteOK = doCheckRemote();

        if (!isRemoteOK) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_backup_test_info", null, null);
            return "fail";
        } else {
            saveConfigToFile();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_backup_test_info", null, null);
            return "success";
        }
    }

    // Polls the bakResTestResult marker: 3 attempts, each sleeping 5 seconds whether or not the
    // file exists, so about 15 seconds before "fail". A first line of "success" or "fail" returns
    // at once; any other value is returned if the attempts run out.
    public String testConnResult() throws FileNotFoundException {
        String result = "fail";
        String curPath = getCurrentPath();

        int maxCnt = 0;
        while (maxCnt <= 2) {
            maxCnt++;
            File file = new File(curPath + "\\bakResTestResult");
            BufferedReader reader = null;
            try {
                if (file == null || !file.exists()) {
                    logger.error("not file named " + curPath + "\\bakResTestResult");
                }
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (file != null && file.exists()) {
                try {
                    reader = new BufferedReader(new FileReader(file));
                    result = reader.readLine();
                    if (result == null) {
                        continue;
                    } else {
                        closeFile(reader);
                        if (result.equals("fail") || result.equals("success")) {
                            return result;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeFile(reader);
                }
            }
        }
        return result;
    }

    // Performs the backup and returns whether it finished. It reads the installed version and
    // folder from the registry and requires 500 MB free on the target. It then dumps the
    // administrator tables into tmpBackup through backupRestorePL, waits for all fourteen .bak
    // files, and copies them with the configuration files and report folders into a new
    // timestamped folder. Finally it writes the descriptor, backup.txt, the success marker and
    // lastBakPath, logging progress to the UTF-16 log.
    private boolean doBackup() {
        // Tomcat's base folder, passed to getRegValue with every lookup.
        String tmpRegFileFolder = System.getProperty("catalina.base") + File.separator;
        String version = null;
        String configFile = null;
        String bakResResultFilePath = null;
        String lastBakPathFilePath = null;
        String ESGBackupRestoreLogFilePath = null;
        FileOutputStream fosLog = null;
        FileOutputStream fosLastBak = null;
        FileOutputStream fosBakResResult = null;
        SAXBuilder builder = new SAXBuilder();
        String installDirESG = null;
        String tmpFolderPath = null;
        Connection conn = null;
        String targetBackupFolderPath = null;
        String esgManagerRestoreFilePath = null;
        String backupFilePath = null;
        OutputStream fosesgManagerRestore = null;
        OutputStream fosbackup = null;
        File tmpFolderFile = null;

        //Get ESG version info
        version =
                CommandLineUtil
                        .getRegValue(
                                CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                                "SOFTWARE\\Welrizo\\Email Security\\ESG Manager",
                                "InstallVersion",
                                tmpRegFileFolder);

        // Falls back to the Wow6432Node view when the native key has no InstallVersion.
        if (version == null) {
            version =
                    CommandLineUtil
                            .getRegValue(
                                    CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                                    "SOFTWARE\\Wow6432Node\\Welrizo\\Email Security\\ESG Manager",
                                    "InstallVersion",
                                    tmpRegFileFolder);
        }

        // Without a version nothing is written: no log line is added and earlier marker files stay
        // in place.
        if (version == null) {
            return false;
        } else {
            logger.info("Get ESGVerion=" + version + " from regsiter key:SOFTWARE\\Welrizo\\Email Security\\ESG Manager");
        }

        //Get ESG install path
        installDirESG =
                CommandLineUtil
                        .getRegValue(
                                CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                                "SOFTWARE\\Wow6432Node\\Welrizo\\Email Security\\ESG Manager",
                                "InstallPath",
                                tmpRegFileFolder);

        if (installDirESG == null) {
            installDirESG =
                    CommandLineUtil
                            .getRegValue(
                                    CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                                    "SOFTWARE\\Welrizo\\Email Security\\ESG Manager",
                                    "InstallPath",
                                    tmpRegFileFolder);
        }
        logger.info("working tempDir installDirESG=" + installDirESG);
        //Get ESG config file path
        configFile = installDirESG;
        if (configFile == null) {
            logger.info("installDirESG is empty from resigter table:SOFTWARE\\Wow6432Node\\Welrizo\\Email Security\\ESG Manager");
            return false;
        }
        // Free space is converted to whole megabytes by integer division. So 524,287,999 bytes
        // gives 499 and fails the 500 MB check, while 524,288,000 passes. File.getFreeSpace
        // returns 0 for a path that does not name a reachable volume, which also fails.
        long freeDiskSpace = 0;

        // In remote mode the share is connected with NET USE before measuring; the password has
        // its quotes doubled so it stays inside the quoted argument.
        if (remoteModeBackup) {
            CommandLineUtil.execCommandLine("NET USE " + mountPoint + " \"" + replacePwd(userPasswd) + "\" /USER:\"" + domainName + "\\"
                    + userName + "\"");
            freeDiskSpace = (new File(mountPoint)).getFreeSpace() / 1024 / 1024;
        } else {
            freeDiskSpace = (new File(configFile)).getFreeSpace() / 1024 / 1024;
        }
        logger.info("freeDiskSpace=" + freeDiskSpace + " MB, check with 500MB");
        if (freeDiskSpace < 500) {
            return false;
        }

        if (installDirESG == null) {
            return false;
        }

        // All derived paths below assume this trailing separator.
        installDirESG = installDirESG + File.separator;
        bakResResultFilePath = installDirESG + "bakResResult";
        lastBakPathFilePath = installDirESG + "lastBakPath";
        ESGBackupRestoreLogFilePath = installDirESG + "ESGBackupRestore.log";
        tmpFolderPath = installDirESG + "tmpBackup\\";
        //Delete old lastBakPath
        try {
            File lastBakPathFile = new File(lastBakPathFilePath);
            if (lastBakPathFile.exists()) {
                lastBakPathFile.delete();
            }
        } catch (Exception e) {
            logger.info("Check exist and delete file failed:" + lastBakPathFilePath, e);
        }

        //Delete old bakResResult
        try {
            File bakResResultFile = new File(bakResResultFilePath);
            if (bakResResultFile.exists()) {
                bakResResultFile.delete();
            }
        } catch (Exception e) {
            logger.info("Check exist and delete file failed:" + bakResResultFilePath, e);
        }
        try {
            // Opened in append mode, so each run adds to the history that getBackupRestoreLog
            // shows; each line is encoded separately as UTF-16.
            fosLog = new FileOutputStream(new File(ESGBackupRestoreLogFilePath), true);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
            return false;
        }

        //Create temp folder
        try {
            // mkdir creates only the last level, so the install folder itself must exist.
            File folder = new File(tmpFolderPath);
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
            try {
                fosLog.write((this.getTimeString() + " --- Create work folder failed." + "\r\n").getBytes("UTF-16"));
                fosLog.flush();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                logger.error(e1, e);
            } catch (IOException e1) {
                e1.printStackTrace();
                logger.error(e1, e);
            }
            logger.error("create work folder failed:" + tmpFolderPath, e);
            return false;
        }

        try {
            fosLog.write((getTimeString() + " --- ESG Manager Backup Starting" + "\r\n").getBytes("UTF-16"));
            fosLog.flush();

            //Create folder in temp path for store databases file
            tmpFolderFile = new File(tmpFolderPath);
            if (!tmpFolderFile.exists()) {
                tmpFolderFile.createNewFile();
            }
            logger.info("create folder:" + tmpFolderPath);
            fosLog.write((getTimeString() + " --- ESG Manager Backing Up SQL DB ..." + "\r\n").getBytes("UTF-16"));
            fosLog.flush();

            // Fetch database connection
            conn = getConnection();

            try {
                fosLog.write((getTimeString() + " ---Begin exec log database backup batch....." + "\r\n").getBytes("UTF-16"));
                fosLog.flush();

                logger.info("Begin to extract data from database!");
                //Retrieve data from data base by database connection
                EsgDatabaseDataDTO esgDatabaseDataDTO =
                        backupRestorePL.backupDatabaseTable();
                logger.info("End to extract data from database!");
                logger.info("Begin to store data to folder:" + tmpFolderPath);
                BackupRestoreUtil.backupData(esgDatabaseDataDTO, tmpFolderPath);
                logger.info("End to store data to folder:" + tmpFolderPath);

                fosLog.write((getTimeString() + " ---Exec log database backup batch done." + "\r\n").getBytes("UTF-16"));
                fosLog.flush();
            } catch (Exception e) {
                fosLog.write((getTimeString() + " --- Exec log database backup batch failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                e.printStackTrace();
                throw e;
            }

            fosLog.write((getTimeString() + " ---copy db bak files to target." + "\r\n").getBytes("UTF-16"));
            fosLog.flush();
            boolean isCopySucc = false;

            StringBuilder backupFileNames = new StringBuilder();
            backupFileNames.append("Check files exists, folder:" + tmpFolderPath + ", including files:");
            backupFileNames.append("esg_device_list.bak,");
            backupFileNames.append("esg_admin_queue.bak,");
            backupFileNames.append("esg_administrators.bak,");
            backupFileNames.append("esg_admin_roles.bak,");
            backupFileNames.append("esg_delegated_admin_email_address.bak,");
            backupFileNames.append("esg_delegated_admin_role_email.bak,");
            backupFileNames.append("esg_delegated_admin_user_directory.bak,");
            backupFileNames.append("esg_delegated_admin_role_ud.bak,");
            backupFileNames.append("esg_delegated_admin_privilege_object.bak,");
            backupFileNames.append("esg_delegated_admin_privilege_menu_mapping.bak,");
            backupFileNames.append("esg_delegated_admin_role_privilege_mapping.bak,");
            backupFileNames.append("esg_admin_last_access_device.bak,");
            backupFileNames.append("esg_delegated_admin_domain_group.bak,");
            backupFileNames.append("esg_delegated_admin_role_domain_group.bak");

            logger.info(backupFileNames);
            // Waits until all fourteen .bak files exist: up to 10 checks 3 seconds apart, so at
            // most 9 sleeps or about 27 seconds. The 10th miss (i == 9) returns false without
            // sleeping.
            for (int i = 0; i < 10; i++) {
                if (!
                        (new File(tmpFolderPath + "esg_device_list.bak").exists()
                                && new File(tmpFolderPath + "esg_admin_queue.bak").exists()
                                && new File(tmpFolderPath + "esg_administrators.bak").exists()
                                && new File(tmpFolderPath + "esg_admin_roles.bak").exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_email_address.bak")
                                        .exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_role_email.bak").exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_user_directory.bak")
                                        .exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_role_ud.bak").exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_privilege_object.bak")
                                        .exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_privilege_menu_mapping.bak")
                                        .exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_role_privilege_mapping.bak")
                                        .exists()
                                && new File(tmpFolderPath + "esg_admin_last_access_device.bak").exists()
                                && new File(tmpFolderPath + "esg_delegated_admin_domain_group.bak")
                                        .exists() && new File(tmpFolderPath
                                + "esg_delegated_admin_role_domain_group.bak")
                                .exists())) {
                    fosLog.write((getTimeString() + " ---No bak file found " + i + " time(s)! \r\n")
                            .getBytes("UTF-16"));
                    fosLog.flush();
                    if (i == 9) {
                        return false;
                    }
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        logger.error(e.getMessage(), e);
                    }
                } else {
                    break;
                }
            }

            //Create target backup folder
            if (this.remoteModeBackup) {
                //Add a '\' at end of mount point path if there is not.
                if (mountPoint.endsWith("\\")) {
                    File esgBackupFolder = new File(mountPoint + "ESGBackup\\");
                    if (!esgBackupFolder.exists()) {
                        boolean mkdirFlag = esgBackupFolder.mkdir();
                        if (!mkdirFlag) {
                            fosLog.write((getTimeString() + " ---create ESGBackup folder failed"
                                    + "\r\n").getBytes("UTF-16"));
                            fosLog.flush();
                            return false;
                        }
                    }
                    targetBackupFolderPath =
                            mountPoint + "ESGBackup\\"
                                    + new SimpleDateFormat("M-d-yyyy-h-m-s-a").format(new Date());
                } else {
                    File esgBackupFolder = new File(mountPoint + "\\ESGBackup\\");
                    if (!esgBackupFolder.exists()) {
                        boolean mkdirFlag = esgBackupFolder.mkdir();
                        if (!mkdirFlag) {
                            fosLog.write((getTimeString() + " ---create ESGBackup folder failed"
                                    + "\r\n").getBytes("UTF-16"));
                            fosLog.flush();
                            return false;
                        }
                    }
                    targetBackupFolderPath =
                            mountPoint
                                    + "\\ESGBackup\\"
                                    + new SimpleDateFormat("M-d-yyyy-h-m-s-a").format(new Date());
                }
            } else {
                // Local mode uses the install drive: "D:\App\" gives drive "D" and the root folder
                // under D:\. An install path without a colon makes substring throw, which the
                // generic catch turns into false.
                String driver = installDirESG.substring(0, installDirESG.indexOf(':'));

                File esgBackupFolder = new File(driver + ":\\ESGBackup");
                if (!esgBackupFolder.exists()) {
                    boolean mkdirFlag = esgBackupFolder.mkdir();
                    if (!mkdirFlag) {
                        fosLog.write((getTimeString() + " ---create ESGBackup folder failed" + "\r\n")
                                .getBytes("UTF-16"));
                        fosLog.flush();
                        return false;
                    }
                }
                targetBackupFolderPath =
                        driver
                                + ":\\ESGBackup\\"
                                + new SimpleDateFormat("M-d-yyyy-h-m-s-a").format(new Date());
            }
            logger.info("Create target folder:" + targetBackupFolderPath);
            // The stamped folder and its dbbackup subfolder are created one level at a time; a
            // failing mkdir is logged and stops the backup.
            File tmpFile = new File(targetBackupFolderPath);
            if (!tmpFile.exists()) {
                boolean mkdirFlag = tmpFile.mkdir();
                if (!mkdirFlag) {
                    fosLog.write((getTimeString() + " ---create dir target folder("
                            + targetBackupFolderPath + ") failed" + "\r\n").getBytes("UTF-16"));
                    fosLog.flush();
                    return false;
                }
            }
            tmpFile = new File(targetBackupFolderPath + "\\dbbackup");
            if (!tmpFile.exists()) {
                boolean mkdirFlag = tmpFile.mkdir();
                if (!mkdirFlag) {
                    fosLog.write((getTimeString() + " create dir target dbbackup folder failed" + "\r\n")
                            .getBytes("UTF-16"));
                    fosLog.flush();
                    return false;
                }
            }

            //Copy bak files in temp folder to target path folder.
            isCopySucc =
                    CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath + "esg_device_list.bak" + "\" \"" + targetBackupFolderPath
                            + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_admin_queue.bak" + "\" \"" + targetBackupFolderPath + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_administrators.bak" + "\" \"" + targetBackupFolderPath + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_admin_roles.bak" + "\" \"" + targetBackupFolderPath + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_email_address.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_role_email.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_user_directory.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_role_ud.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_privilege_object.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_privilege_menu_mapping.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_role_privilege_mapping.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_admin_last_access_device.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_domain_group.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + tmpFolderPath
                                    + "esg_delegated_admin_role_domain_group.bak" + "\" \"" + targetBackupFolderPath
                                    + "\\dbbackup\"");

            if (!isCopySucc) {
                // If copy process failed, return false
                fosLog.write((this.getTimeString() + " --- Copy database backup files failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                return false;
            } else {
                logger.info("Copy backup database from " + tmpFolderPath + " to target " + targetBackupFolderPath
                        + " successfully!");
            }
            fosLog.write((getTimeString() + " --- ESG Manager Back Up SQL DB done." + "\r\n").getBytes("UTF-16"));
            fosLog.flush();

            fosLog.write((getTimeString() + " --- ESG Manager Backing Up property file..." + "\r\n").getBytes("UTF-16"));
            fosLog.flush();

            tmpFile = new File(targetBackupFolderPath + "\\propertybackup");
            if (!tmpFile.exists()) {
                boolean mkdirFlag = tmpFile.mkdir();
                if (!mkdirFlag) {
                    fosLog.write((getTimeString() + " --- Create propertybackup folder failed." + "\r\n")
                            .getBytes("UTF-16"));
                    fosLog.flush();
                    return false;
                }
            }

            // /Y lets copy overwrite an existing file without prompting.
            isCopySucc =
                    CommandLineUtil.execCommandLine("copy \"" + installDirESG + "tomcat\\configFile\\db_info_file.properties\" \""
                            + targetBackupFolderPath + "\\propertybackup\" /Y");
            if (!isCopySucc) {
                fosLog.write((this.getTimeString() + " --- Copy properties file failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                return false;
            }
            // The report template folder is required, because copyFolder returns false for a
            // missing source; the report output folder below is copied only when it exists.
            isCopySucc =
                    copyFolder(installDirESG + "tomcat\\PRTemplate\\jasperreports\\filemanager",
                            targetBackupFolderPath + "\\propertybackup\\filemanager");
            if (!isCopySucc) {
                fosLog.write((this.getTimeString() + " --- Copy jasperreports folder failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                return false;
            }
            if (new File(installDirESG + "\\tomcat\\temp\\report\\output").exists()) {
                isCopySucc =
                    copyFolder(installDirESG + "\\tomcat\\temp\\report\\output", targetBackupFolderPath
                            + "\\propertybackup\\output");
                if (!isCopySucc) {
                    fosLog.write((this.getTimeString() + " --- Create report folder failed." + "\r\n")
                            .getBytes("UTF-16"));
                    fosLog.flush();
                    return false;
                }
            }
            fosLog.write((getTimeString() + " --- ESG Manager Backup property file done." + "\r\n").getBytes("UTF-16"));
            fosLog.flush();

            logger.info("Copy configFiles from " + installDirESG + " to target " + targetBackupFolderPath + " successfully!");

            // Descriptor for mngRestore, written in the platform default encoding, which is also
            // what mngRestore's InputStreamReader uses.
            esgManagerRestoreFilePath =
                    targetBackupFolderPath + File.separator + "ESGManagerRestore.data";
            fosesgManagerRestore = new FileOutputStream(new File(esgManagerRestoreFilePath));
            fosesgManagerRestore.write((targetBackupFolderPath + "\r\n").getBytes());
            fosesgManagerRestore.write((version + "\r\n").getBytes());
            if (this.remoteModeBackup) {
                fosesgManagerRestore.write((REMOTEBACKUP + "\r\n").getBytes());
            } else {
                fosesgManagerRestore.write((LOCALBACKUP + "\r\n").getBytes());
            }

            fosesgManagerRestore.flush();

            // Version file that checkVersion reads back.
            backupFilePath = targetBackupFolderPath + File.separator + "backup.txt";
            fosbackup = new FileOutputStream(new File(backupFilePath));
            fosbackup.write((version + "\r\n").getBytes());
            fosbackup.flush();

            // The success marker that actionResult waits for; it is written only after every copy
            // has succeeded.
            fosBakResResult = new FileOutputStream(new File(bakResResultFilePath));
            fosBakResResult.write(("success" + "\r\n").getBytes());
            fosBakResResult.flush();

            // Records the new folder for getRestoreFilePath.
            fosLastBak = new FileOutputStream(new File(lastBakPathFilePath));
            fosLastBak.write(targetBackupFolderPath.getBytes());
            fosLastBak.write("\r\n".getBytes());
            fosLastBak.flush();

            // The closing line uses "***" instead of "---", which getBackupRestoreLog accepts as
            // its second separator.
            fosLog
                    .write((getTimeString() + "*** ESG Manager BACKUP FINISHED SUCCESSFULLY ***" + "\r\n")
                            .getBytes("UTF-16"));
            fosLog.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        } catch (DatabaseConnectionException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        } finally {
            // Each stream is closed in its own try so that one failure does not skip the others.
            if (fosbackup != null) {
                try {
                    fosbackup.close();
                    fosbackup = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                } finally {
                    fosbackup = null;
                }
            }
            if (fosesgManagerRestore != null) {
                try {
                    fosesgManagerRestore.close();
                    fosesgManagerRestore = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                } finally {
                    fosesgManagerRestore = null;
                }
            }
            if (fosLog != null) {
                try {
                    fosLog.close();
                    fosLog = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                } finally {
                    fosLog = null;
                }
            }
            if (fosLastBak != null) {
                try {
                    fosLastBak.close();
                    fosLastBak = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                } finally {
                    fosLastBak = null;
                }
            }
            if (fosBakResResult != null) {
                try {
                    fosBakResResult.close();
                    fosBakResResult = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                } finally {
                    fosBakResResult = null;
                }
            }

            // Closes the connection borrowed from the pool, logging but not rethrowing a failure.
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    logger.error("Failed to close connection", e);
                }
            }

            // Runs whenever the try block was entered, on success or failure: the share is
            // disconnected in remote mode, then rd /s /q quietly removes the temp folder and its
            // .bak files.
            if (remoteModeBackup) {//Unmount if remote
                CommandLineUtil.execCommandLine("NET USE " + mountPoint + " /DELETE");
            }
            CommandLineUtil.execCommandLine("rd \"" + tmpFolderPath + "\" /s/q");
        }
    }

    // Performs the restore from restoreFilePath and returns whether it finished. It connects the
    // share in remote mode and copies the fourteen .bak files into tmpRestore. It then loads them
    // with BackupRestoreUtil, writes them to the database through backupRestorePL, and copies the
    // properties file and report folders into the install folder. On success it writes the marker,
    // and its finally block restarts the service and logs the user off after closing streams and
    // removing the temp folder.
    private boolean doRestore() {
        String tmpRegFileFolder = System.getProperty("catalina.base") + File.separator;
        String configFile = null;
        String bakResResultFilePath = null;
        String ESGBackupRestoreLogFilePath = null;
        FileOutputStream fosLog = null;
        FileOutputStream fosBakResResult = null;
        String installDirESG = null;
        String tmpFolderPath = null;
        Connection conn = null;
        OutputStream fosesgManagerRestore = null;
        File tmpFolderFile = null;
        boolean isRestoreSucc = false;

        // The share is connected first so that restoreFilePath, which may point to it, is
        // reachable for the copies.
        if (remoteModeRestore) {
            //Map drive if remote restore
            CommandLineUtil.execCommandLine("NET USE " + mountPoint + " \"" + replacePwd(userPasswd) + "\" /USER:\"" + domainName + "\\"
                    + userName + "\"");
        }

        //Get ESG install path
        installDirESG =
                CommandLineUtil
                        .getRegValue(
                                CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                                "SOFTWARE\\Wow6432Node\\Welrizo\\Email Security\\ESG Manager",
                                "InstallPath",
                                tmpRegFileFolder);

        if (installDirESG == null) {
            installDirESG =
                    CommandLineUtil
                            .getRegValue(
                                    CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                                    "SOFTWARE\\Welrizo\\Email Security\\ESG Manager",
                                    "InstallPath",
                                    tmpRegFileFolder);
        }
        logger.info("working tempDir installDirESG=" + installDirESG);
        if (installDirESG == null) {
            logger.error("installDirESG is empty, please check register table: SOFTWARE\\Wow6432Node\\Welrizo\\Email Security\\ESG Manager");
            return false;
        }

        //Prepare log file and temp folder
        installDirESG = installDirESG + File.separator;
        bakResResultFilePath = installDirESG + "bakResResult";
        ESGBackupRestoreLogFilePath = installDirESG + "ESGBackupRestore.log";
        tmpFolderPath = installDirESG + "tmpRestore\\";
        // A previous marker is removed so that actionResult sees only this run's result; delete
        // failures are ignored.
        try {
            File bakResResultFile = new File(bakResResultFilePath);
            if (bakResResultFile.exists()) {
                bakResResultFile.delete();
            }
        } catch (Exception e) {
        }
        try {
            fosLog = new FileOutputStream(new File(ESGBackupRestoreLogFilePath), true);
        } catch (FileNotFoundException e1) {
            logger.error(e1.getMessage(), e1);
            e1.printStackTrace();
            return false;
        }

        try {
            fosLog.write((getTimeString() + " --- ESG Manager Restore Starting" + "\r\n").getBytes("UTF-16"));
            fosLog.flush();

            // Create temp work folder if the tmpFolderPath does not exist
            tmpFolderFile = new File(tmpFolderPath);
            // mkdir is tried only when the folder is missing; a failure is logged and thrown into
            // the generic catch, which returns false.
            if (!tmpFolderFile.exists() && !tmpFolderFile.mkdir()) {
                fosLog.write((this.getTimeString() + " --- Creat temp folder failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                logger.error("create tempFolder failded:" + tmpFolderPath);
                throw (new Exception("Creat temp folder failed"));
            }

            // Create dbbackup folder if the tmpFolderPath does not exist
            tmpFolderFile = new File(tmpFolderPath + "dbbackup");
            if (!tmpFolderFile.exists() && !tmpFolderFile.mkdir()) {
                fosLog.write((this.getTimeString() + " --- Creat temp dbbackup/restore folder failed."
                        + "\r\n").getBytes("UTF-16"));
                fosLog.flush();
                logger.error("Creat temp dbbackup/restore folder failed:" + tmpFolderFile);
                throw (new Exception("Creat temp dbbackup/restore folder failed"));
            }

            // Copies the fourteen .bak files from the backup's dbbackup folder into the temp
            // dbbackup folder; the && chain stops at the first failure.
            boolean isCopySucc =
                    CommandLineUtil.execCommandLine("copy \"" + restoreFilePath + "\\dbbackup"
                            + "\\esg_device_list.bak" + "\" \"" + tmpFolderPath + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_admin_queue.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_administrators.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_admin_roles.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_email_address.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_role_email.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_user_directory.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_role_ud.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_privilege_object.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_privilege_menu_mapping.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_role_privilege_mapping.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_admin_last_access_device.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_domain_group.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"")
                            && CommandLineUtil.execCommandLine("copy \"" + restoreFilePath
                                    + "\\dbbackup" + "\\esg_delegated_admin_role_domain_group.bak" + "\" \"" + tmpFolderPath
                                    + "dbbackup\"");

            if (!isCopySucc) {
                fosLog.write((this.getTimeString() + " --- Copy database backup file failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                return false;
            }
            logger.info("copy databases file to tempFolder successfully!");

            fosLog.write((getTimeString() + " --- ESG Manager Restoring SQL DB ..." + "\r\n").getBytes("UTF-16"));
            fosLog.flush();

            // Fetch database connection
            conn = getConnection();
            try {
                fosLog.write((getTimeString() + " ---Begin exec log database restore batch....." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();

                logger.info("Retrieve database data from path:" + tmpFolderPath + "\\dbbackup\\!");
                //Retrieve data from file folder by directory connection
                EsgDatabaseDataDTO esgDatabaseDataDTO =
                        BackupRestoreUtil.restoreData(tmpFolderPath + "\\dbbackup\\");
                // An empty device list is only logged; the restore still goes on.
                if (esgDatabaseDataDTO.getEsgDeviceList() == null
                        || esgDatabaseDataDTO.getEsgDeviceList().size() == 0) {
                    logger.error("esg device list data is empty, please check store files:"
                            + tmpFolderPath + "\\dbbackup\\esg_device_list.bak");
                }
                logger.info("Retrieve database data from path:" + tmpFolderPath + "\\dbbackup\\ successfully!");

                logger.info("Begin to restore data to database!");
                backupRestorePL.retoreDatabaseTable(esgDatabaseDataDTO);
                // The write reports failure through the DTO's flag rather than an exception, so
                // the flag is checked here.
                if (!esgDatabaseDataDTO.isRestoreSuccess()) {
                    logger.info("Restore data to database failed!");
                    fosLog.write((this.getTimeString() + " --- Exec log database restore batch failed." + "\r\n")
                            .getBytes("UTF-16"));
                    fosLog.flush();
                    return false;
                }
                logger.info("End to restore data to database!");

                fosLog.write((this.getTimeString() + " ---Exec log database restore batch done." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();

            } catch (Exception e) {
                fosLog.write((this.getTimeString() + " --- Exec log database restore batch failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                logger.info(e.getMessage(), e);
                // Rethrown so the outer catch returns false after the finally block runs.
                throw e;
            }

            fosLog.write((this.getTimeString() + " --- ESG Manager Restoring Config files ..." + "\r\n")
                    .getBytes("UTF-16"));
            fosLog.flush();
            //copy config file
            if (!CommandLineUtil.execCommandLine("copy \"" + restoreFilePath + "\\propertybackup" + "\\db_info_file.properties"
                    + "\" \"" + installDirESG + "tomcat\\configFile" + "\" /Y")) {
                fosLog.write((this.getTimeString() + " --- Copy properties file failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                return false;
            }

            // mkdir makes one level, so each level of the report template path is created in turn
            // before copyFolder needs its parent.
            tmpFolderFile = new File(installDirESG + "\\tomcat\\PRTemplate");
            if (!tmpFolderFile.exists()) {
                tmpFolderFile.mkdir();
            }
            tmpFolderFile = new File(installDirESG + "\\tomcat\\PRTemplate\\jasperreports");
            if (!tmpFolderFile.exists()) {
                tmpFolderFile.mkdir();
            }
            tmpFolderFile = new File(installDirESG + "\\tomcat\\PRTemplate\\jasperreports\\filemanager");
            if (!tmpFolderFile.exists()) {
                tmpFolderFile.mkdir();
            }
            // Required: a backup without the filemanager folder fails here, after the database has
            // already been restored.
            if (!copyFolder(restoreFilePath + "\\propertybackup\\filemanager",
                    installDirESG + "tomcat\\PRTemplate\\jasperreports\\filemanager")) {
                fosLog.write((this.getTimeString() + " --- Copy jasperreports folder failed." + "\r\n")
                        .getBytes("UTF-16"));
                fosLog.flush();
                return false;
            }

            // Same one-level-at-a-time creation for the report output path.
            tmpFolderFile = new File(installDirESG + "\\tomcat\\temp");
            if (!tmpFolderFile.exists()) {
                tmpFolderFile.mkdir();
            }
            tmpFolderFile = new File(installDirESG + "\\tomcat\\temp\\report");
            if (!tmpFolderFile.exists()) {
                tmpFolderFile.mkdir();
            }
            tmpFolderFile = new File(installDirESG + "\\tomcat\\temp\\report\\output");
            if (!tmpFolderFile.exists()) {
                tmpFolderFile.mkdir();
            }
            
            // Optional: copied only when the backup contains an output folder.
            File backupOutput = new File(restoreFilePath + "\\propertybackup\\output");
            if (backupOutput.exists()) {
                if (!copyFolder(restoreFilePath + "\\propertybackup\\output",
                        installDirESG + "\\tomcat\\temp\\report\\output")) {
                    fosLog.write((this.getTimeString() + " --- Copy report folder failed." + "\r\n")
                            .getBytes("UTF-16"));
                    fosLog.flush();
                    return false;
                }
            }

            fosLog.write((this.getTimeString() + " --- ESG Manager Restoring Config files done..." + "\r\n")
                    .getBytes("UTF-16"));
            fosLog.flush();

            logger.info("copy config files to tomcat successfully!");

            fosBakResResult = new FileOutputStream(new File(bakResResultFilePath));
            fosBakResResult.write(("success" + "\r\n").getBytes());
            fosBakResResult.flush();
            fosLog
                    .write((this.getTimeString() + "*** ESG Manager RESTORE FINISHED SUCCESSFULLY ***" + "\r\n")
                            .getBytes("UTF-16"));
            fosLog.flush();
            // Set just before returning so the finally block knows to restart and log off.
            isRestoreSucc = true;

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        } catch (DatabaseConnectionException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        } finally {
            if (fosesgManagerRestore != null) {
                try {
                    fosesgManagerRestore.close();
                    fosesgManagerRestore = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                } finally {
                    fosesgManagerRestore = null;
                }
            }
            if (fosLog != null) {
                try {
                    fosLog.close();
                    fosLog = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                } finally {
                    fosLog = null;
                }
            }

            if (fosBakResResult != null) {
                try {
                    fosBakResResult.close();
                    fosBakResResult = null;
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                    e.printStackTrace();
                } finally {
                    fosBakResResult = null;
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    logger.error("Failed to close connection", e);
                }
            }

            //Unmount if remote
            if (remoteModeRestore) {
                CommandLineUtil.execCommandLine("NET USE " + mountPoint + " /DELETE");
            }

            //Delete temp folder
            CommandLineUtil.execCommandLine("rd \"" + tmpFolderPath + "\" /s/q");

            // After a successful restore, the restart script is launched without waiting, the
            // session is logged off and the response redirected; mngRestore continues after this
            // and still adds its success message.
            if (isRestoreSucc) {
                restartESG();//Restart ESG
                //logout
                BBSessionContext bbSessionContext = (BBSessionContext) FacesUtils.getManagedBean("BBSessionContext");
                if (bbSessionContext != null) {
                    bbSessionContext.logoff();
                    try {
                        FacesContext.getCurrentInstance().getExternalContext().redirect("");
                    } catch (IOException e) {
                        logger.error(e.getMessage(), e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Timestamp prefix for each log line, in WebDateUtil's long pattern.
    private String getTimeString() {
        return WebDateUtil.formatByLongPattern(new Date());
    }

    // Looks up the reporting data source through JNDI and borrows a connection; an SQLException
    // becomes DatabaseConnectionException, which doBackup and doRestore catch.
    private Connection getConnection() throws DatabaseConnectionException {

        Connection conn = null;
        try {
            DataSource datasource =
                    (DataSource)JndiUtil.getInitialContectVariable("java:comp/env/jdbc/wbsn-rptgeDS");
            logger.info("get datasource from container throught jndi");
            conn = datasource.getConnection();
        } catch (SQLException e) {
            logger.error(e);
            throw new DatabaseConnectionException("Unable to create connection from pool", e);
        }

        return conn;
    }

    // Copies a folder tree with one copy /Y command per file, recursing into subfolders: for
    // source\a.txt and source\sub\b.txt it copies a.txt, then recurses into dest\sub, creating it.
    // It returns false at the first missing source, failed mkdir or failed copy, and files copied
    // before that remain. The destination's parent must already exist, since mkdir creates one
    // level.
    private boolean copyFolder(String sourcePath, String destPath) {
        //Check source folder exist
        File rootFolder = new File(sourcePath);
        if (!rootFolder.exists()) {
            return false;
        }

        //Check destination folder exist
        File destFolder = new File(destPath);
        if (!destFolder.exists()) {
            if (!destFolder.mkdir()) {
                return false;
            }
        }

        for (File file : rootFolder.listFiles()) {
            if (file.isFile()) {
                boolean isCopied =
                        CommandLineUtil.execCommandLine("copy \"" + sourcePath + File.separator + file.getName() + "\" \"" + destPath
                                + "\" /Y");
                if (!isCopied) {
                    return false;
                }
            } else {
                boolean isCopied =
                        copyFolder(sourcePath + File.separator + file.getName(), destPath
                                + File.separator + file.getName());
                if (!isCopied) {
                    return false;
                }
            }
        }
        return true;
    }

    // Starts the restart script under tomcat\bin of the folder that getCurrentPath reports,
    // through cmd and cscript, without waiting for it; a start failure is only printed.
    private void restartESG() {
        String curPath = getCurrentPath();
        String exeCmd = "cmd /c  cscript \"" + curPath + "\\tomcat\\bin\\ESGRestart.vbs\"";

        try {
            Runtime.getRuntime().exec(exeCmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Tests the share before its settings are saved. A settings path value must exist under a
    // second product key, native view first, then Wow6432Node; the value is used only as a
    // presence check. The share is then connected and must have at least 500 MB free, measured as
    // in doBackup, and the finally block disconnects it on every exit from the try.
    private boolean doCheckRemote() {
        String tmpRegFileFolder = System.getProperty("catalina.base") + File.separator;
        String configFile = null;

        configFile =
                CommandLineUtil.getRegValue(CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                        "SOFTWARE\\Welrizo\\EIP Infra", "SettingsPath", tmpRegFileFolder);
        if (configFile == null) {
            configFile =
                    CommandLineUtil
                            .getRegValue(
                                    CommandLineUtil.REG_KEY_ROOT.LOCAL_MACHINE,
                                    "SOFTWARE\\Wow6432Node\\Welrizo\\EIP Infra",
                                    "SettingsPath",
                                    tmpRegFileFolder);
        }
        if (configFile == null) {
            return false;
        }

        try {
            long freeDiskSpace = 0;
            CommandLineUtil.execCommandLine("NET USE " + mountPoint + " \"" + replacePwd(userPasswd) + "\" /USER:\"" + domainName + "\\"
                    + userName + "\"");
            freeDiskSpace = (new File(mountPoint)).getFreeSpace() / 1024 / 1024;
            logger.info("freeDiskSpace=" + freeDiskSpace + " MB, check with 500MB");
            if (freeDiskSpace < 500) {
                logger.info("freeDiskSpace is small than 500MB!");
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return true;
        } finally {
            CommandLineUtil.execCommandLine("NET USE " + mountPoint + " /DELETE");
        }

    }

    public BackupRestorePL getBackupRestorePL() {
        return backupRestorePL;
    }

    // The only way backupRestorePL is set; doBackup and doRestore both depend on it.
    public void setBackupRestorePL(BackupRestorePL backupRestorePL) {
        this.backupRestorePL = backupRestorePL;
    }

}
