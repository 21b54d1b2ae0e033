package com.welrizo.esg.common.factory;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.roles.dm.Role;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class PropertiesFactory {
    private static Logger logger = Logger.getLogger(PropertiesFactory.class);
    /**
     * Built-in limits keyed by bare key names and stored as decimal strings; getMaxInfo and
     * getPemBlockPermitMaxInfo fall back to this table when max_information.properties is missing
     * or holds no non-empty value for the key, and callers turn the string into a number with
     * Integer.parseInt.
     */
    private static HashMap<String, String> maxDefaultValue = new HashMap<String, String>();
    /**
     * Starts true so the first getLicenseMode call reads db_info_file.properties; getLicenseMode
     * clears it only after a successful load, and setLicenseMode sets it again after writing a new
     * mode so the next read goes back to the file.
     */
    private static boolean needUpdateLicenseMode = true;
    /**
     * Cached license mode; EMAIL is what getLicenseMode returns when the file cannot be read and
     * no earlier read has succeeded.
     */
    private static LicenseMode licenseMode = LicenseMode.EMAIL;

    static {
        if (maxDefaultValue == null) {
            maxDefaultValue = new HashMap<String, String>();
        }

        // Filled once when the class is initialized; a key that is absent here and also absent
        // from the file makes getMaxInfo return null.
        maxDefaultValue.put("000002UserDirectory", "32");

        maxDefaultValue.put("000004DomainObject", "32");
        maxDefaultValue.put("000004DomainListLength", "524288");

        maxDefaultValue.put("000005IPObject", "32");

        maxDefaultValue.put("000009RecipientValidation", "32");

        maxDefaultValue.put("000012BlockPermitList", "2500");
        maxDefaultValue.put("000009UDRoutes", "32");

        maxDefaultValue.put("000013Domain", "128");

        maxDefaultValue.put("000015QueueObject", "32");

        maxDefaultValue.put("000016ActionObject", "32");

        maxDefaultValue.put("000017ConfigObject", "32");

        maxDefaultValue.put("000018FilterPolicy", "32");
        maxDefaultValue.put("000018Routes", "32");

        maxDefaultValue.put("000019SubPolicy", "32");
        maxDefaultValue.put("000019FilterPolicy", "32");
        maxDefaultValue.put("000019Routes", "32");

        maxDefaultValue.put("000027FilterPolicy", "32");
        maxDefaultValue.put("000027Routes", "32");

        maxDefaultValue.put("000028SubPolicy", "32");
        maxDefaultValue.put("000028FilterPolicy", "32");
        maxDefaultValue.put("000028Routes", "32");

        maxDefaultValue.put("000032FilterPolicy", "32");
        maxDefaultValue.put("000032Routes", "32");

        maxDefaultValue.put("000033FilterPolicy", "32");
        maxDefaultValue.put("000033SubPolicy", "32");
        maxDefaultValue.put("000033Routes", "32");

        maxDefaultValue.put("000030PEMMaxUD", "32");

        maxDefaultValue.put("000034RewriteList", "1000");

        maxDefaultValue.put("000047ClusterNode", "7");

        maxDefaultValue.put("000002MaxCacheEntry", "65535");

        maxDefaultValue.put("PEMMaxBlockPermit", "2500");

        maxDefaultValue.put("000014ShapingGroup", "64");

        maxDefaultValue.put("000054DirectRelay", "64");

        maxDefaultValue.put("000029MaxMessagesPerNotification", "100");
    }

    public PropertiesFactory() {
    }

    /**
     * Parses the limit found by getMaxInfo and uses the local 2500 only when getMaxInfo returns
     * null, for example when reading the file threw. If the file exists but has no entry,
     * getMaxInfo already supplies the table value, "2500" for this key. A non-numeric stored value
     * makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static int getBlockPermitMaxInfo() {
        int max = 2500;
        String maxInfo = PropertiesFactory.getMaxInfo("000012BlockPermitList");
        if (maxInfo != null) {
            max = Integer.parseInt(maxInfo);
        }

        logger.debug("permit and block length max information is " + maxInfo);
        return max;
    }

    /**
     * Reads the PEMMaxBlockPermit limit straight from max_information.properties under the bare
     * key, without the address prefix that getMaxInfo adds. A missing file or empty entry gives
     * the table value "2500"; a read error leaves version null, so the local 2500 is returned
     * instead.
     */
    public static int getPemBlockPermitMaxInfo() {
        int max = 2500;
        String version = null;
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "max_information.properties";
        String key = "PEMMaxBlockPermit";
        File dbFile = new File(db_info_file);
        // With no file at all, the table entry is parsed and returned at once, skipping the read
        // below.
        if (!dbFile.exists()) {
            logger.info("can't find max limitation file" + db_info_file
                    + "will get default key");
            version = maxDefaultValue.get(key);
            return Integer.parseInt(version);
        }

        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                // An empty value counts as missing, so a line "PEMMaxBlockPermit=" in the file
                // still yields 2500.
                version = props.getProperty(key);
                if (version == null || version.equals("")) {
                    version = maxDefaultValue.get(key);
                    logger.info("can't get max information for this key " + key
                            + "will get default key");
                    logger.debug("max info value is " + version);
                } else {
                    logger.debug("max info value is " + version);
                }
            }
        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }
        }

        if (version != null) {
            max = Integer.parseInt(version);
        }

        logger.debug("permit and block length max information is " + version);
        return max;
    }

    /**
     * Writes the license key and the block-when-expire flag taken from the map into
     * db_info_file.properties while keeping all other entries of the file. Both map values must be
     * non-null, because Properties rejects null values with NullPointerException, which here is
     * only caught and logged.
     */
    public static synchronized void setSubscriptionToEip(Map<String, String> map) {
        String licenseKey = map.get(Constants.licenseKey);
        String blockWhenExpire = map.get(Constants.BLOCK_WHEN_EXPIRE_KEY);
        Properties props = new Properties();
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";

        File dbFile = new File(db_info_file);

        InputStream in = null;
        OutputStream fos = null;
        try {
            // Creating an empty file first lets the FileInputStream below open it, so the first
            // write starts from an empty set instead of failing on a missing file.
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }

            in = new BufferedInputStream(new FileInputStream(dbFile));
            // The whole file is loaded before the FileOutputStream below is opened, because
            // opening that stream truncates the file; swapping the two steps would load nothing
            // and drop every other entry.
            props.load(in);
            String oldLicenseKey = props.getProperty(Constants.licenseKey);

            fos = new FileOutputStream(dbFile);
            props.setProperty(Constants.licenseKey, licenseKey);
            props.setProperty(Constants.BLOCK_WHEN_EXPIRE_KEY, blockWhenExpire);
            // Properties.store writes all loaded entries plus the two updated ones, headed by the
            // given text and a timestamp comment line.
            props.store(fos, "store db and license properties");
        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only builds the path of esg_max.conf in the config home; nothing is read and the file's
     * existence is not checked.
     */
    public static String getDefaultMaxInfoFile() {
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "esg_max.conf";
        return db_info_file;
    }

    /**
     * Sets one entry in max_information.properties by the same load-then-rewrite order, keeping
     * the other entries. The key is stored exactly as given, while getMaxInfo reads keys prefixed
     * with the current getConfigDIp() value, so a value written here is seen by getMaxInfo(k) only
     * when the stored key is that prefix followed by k.
     */
    public static void setMaxInfo(String key, String value) {
        Properties props = new Properties();

        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "max_information.properties";

        File dbFile = new File(db_info_file);

        InputStream in = null;
        OutputStream fos = null;
        try {
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }

            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            fos = new FileOutputStream(dbFile);
            // A key already present is replaced; any other key is added.
            props.setProperty(key, value);
            props.store(fos, "store max information");
        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up a limit in max_information.properties under the current ESG address's
     * getConfigDIp() value followed by the key, and falls back to the built-in table under the
     * bare key when the file is missing or the entry is absent or empty. For example, key
     * "000013Domain" with no matching prefixed entry returns "128". A read error is logged and
     * returns null, as does a key unknown to both file and table.
     */
    public static String getMaxInfo(String key) {
        // The prefixed key is used only for the file lookup; every default lookup below uses the
        // bare key.
        String ipKey = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp() + key;
        logger.debug("key is " + key);
        logger.debug("ipkey " + ipKey);
        String version = null;
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "max_information.properties";
        File dbFile = new File(db_info_file);
        // A missing file skips the read and returns the table value directly, which is null for a
        // key the table does not hold.
        if (!dbFile.exists()) {
            logger.info("can't find max limitation file" + db_info_file
                    + "will get default key");
            version = maxDefaultValue.get(key);
            return version;
        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                version = props.getProperty(ipKey);
                if (version == null || version.equals("")) {
                    version = maxDefaultValue.get(key);
                    logger.info("can't get max information for this key " + key
                            + "will get default key");
                    logger.debug("max info value is " + version);
                } else {
                    logger.debug("max info value is " + version);
                }

            }
        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * Records a version string in ipVersion.properties with the address as key, keeping the
     * entries of other addresses; a second call for the same address replaces its value.
     */
    public static void setEsgVersion(String version, String ip) {
        Properties props = new Properties();
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "ipVersion.properties";

        File dbFile = new File(db_info_file);

        InputStream in = null;
        OutputStream fos = null;
        try {
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }

            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            fos = new FileOutputStream(dbFile);
            props.setProperty(ip, version);
            props.store(fos, "store IP and version properties");
        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the version stored for the address in ipVersion.properties, or null when the address
     * has no entry or the file cannot be read.
     */
    public static String getEsgVersion(String ip) {
        String version = null;
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "ipVersion.properties";

        File dbFile = new File(db_info_file);
        // A missing file only logs a warning here; opening it below then throws
        // FileNotFoundException, which the catch logs, and null is returned.
        if (!dbFile.exists()) {
            logger.warn("can't find IP and version config file" + db_info_file);
        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                version = props.getProperty(ip);
                if (version == null) {
                    logger.warn("can't get version for this ip " + ip);

                }

            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * Persists a new license mode to db_info_file.properties only when it differs from the current
     * mode, which is first refreshed through getLicenseMode so the comparison uses the file's
     * value whenever a re-read is pending. The argument must be non-null since equals is called on
     * it. Being static synchronized, it cannot interleave with getLicenseMode or the other
     * db_info_file.properties methods.
     */
    public static synchronized void setLicenseMode(final LicenseMode tempLicenseMode) {
        licenseMode = getLicenseMode();
        logger.warn("update licenseMode, licenseMode:" + licenseMode + ", tempLicenseMode:" + tempLicenseMode);
        // An unchanged mode returns here, leaving the file untouched and the re-read flag as
        // getLicenseMode left it.
        if (tempLicenseMode.equals(licenseMode)) {
            logger.warn("licenseMode is same, no need to update db_info_file.properties!");
            return;
        }

        logger.warn("licenseMode is different, licenseMode:" + licenseMode + ", tempLicenseMode:" + tempLicenseMode + ". it will need to update db_info_file.properties!");

        Properties props = new Properties();
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";

        File dbFile = new File(db_info_file);

        InputStream in = null;
        OutputStream fos = null;
        try {
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }

            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            String licenseModeKey = "licenseMode";
            // The previous stored value is read only so it can be logged.
            String oldLicenseMode = props.getProperty(licenseModeKey);
            logger.info("oldLicenseMode:" + oldLicenseMode);

            if (tempLicenseMode.equals(licenseMode)) {
                logger.info("licenseMode is same, oldLicenseMode:" + oldLicenseMode + ", newLicenseMode:" + tempLicenseMode + " and currentLicenseMode:" + licenseMode);
                setNeedUpdateLicenseMode(false);
            } else {
                logger.info("licenseMode is changed, oldLicenseMode:" + oldLicenseMode + ", newLicenseMode:" + tempLicenseMode + " and currentLicenseMode:" + licenseMode);
                // Opening the output stream after the load truncates the file; store then rewrites
                // all loaded entries with licenseMode replaced by the new mode's getValue()
                // string.
                fos = new FileOutputStream(dbFile);
                props.setProperty(licenseModeKey, tempLicenseMode.getValue());
                props.store(fos, "store license mode to properties");

                // update the status
                licenseMode = tempLicenseMode;
                // Setting the flag makes the next getLicenseMode call read the file again instead
                // of using the cache, so the stored entries, including the licenseKey rule there,
                // decide what callers see next.
                setNeedUpdateLicenseMode(true);
            }
        } catch (Exception e) {
            logger.error(e, e);
        } finally {
            GenericObjectCloseUtil.close(in);
            GenericObjectCloseUtil.close(fos);
        }
    }

    /**
     * Returns the cached mode unless the re-read flag is set or the cache is null; otherwise it
     * loads db_info_file.properties and derives the mode. If the load fails, the error is logged,
     * the flag stays set so the next call tries again, and the previous cached value is returned,
     * EMAIL before any successful read.
     */
    public static synchronized LicenseMode getLicenseMode() {
        logger.info("getLicenseMode, needUpdateLicenseMode:" + needUpdateLicenseMode + ", currentLicenseMode:" + licenseMode);
        // The cached mode is returned unless a re-read was requested.
        if (!isNeedUpdateLicenseMode() && licenseMode != null) {
            logger.info("licenseMode is same, No need to retrieve licenseMode from configuration file: db_info_file.properties! currentLicenseMode:" + licenseMode);
            return licenseMode;
        }

        logger.info("licenseMode is different, retrieve licenseMode from configuration file: db_info_file.properties! currentLicenseMode:" + licenseMode);
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";

        File dbFile = new File(db_info_file);
        // A missing file is only logged here; the open below throws and the catch handles it.
        if (!dbFile.exists()) {
            logger.error("can't find db config file" + db_info_file);
        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                // The licenseKey entry is checked before licenseMode: a key equal to
                // "EmailGateway" in any letter case selects DATA whatever licenseMode the file
                // holds.
                String key = props.getProperty(Constants.licenseKey);
                logger.info("get licenseKey first to handle old system upgrade!");
                if ("EmailGateway".equalsIgnoreCase(key)) {
                    logger.info("key is EmailGateway, switch azure mode!");
                    licenseMode = LicenseMode.DATA;
                } else {
                    logger.info("license key is set, we will check licenseMode attributes!");
                    // Any licenseMode value other than DATA's getValue() string, compared ignoring
                    // case, gives EMAIL; a file with a different license key and no licenseMode
                    // line therefore yields EMAIL.
                    String licenseModeValue = props.getProperty("licenseMode");
                    if (LicenseMode.DATA.getValue().equalsIgnoreCase(licenseModeValue)) {
                        licenseMode = LicenseMode.DATA;
                    } else {
                        licenseMode = LicenseMode.EMAIL;
                    }
                }

                logger.info("Retrieve licenseMode:" + licenseMode);
                // The flag is cleared only on this path, after the load has succeeded, so a failed
                // read is retried on the next call.
                setNeedUpdateLicenseMode(false);
            }
        } catch (Exception e) {
            logger.error(e, e);
        } finally {
            GenericObjectCloseUtil.close(in);
        }

        return licenseMode;
    }

    /**
     * Returns the licenseKey entry of db_info_file.properties, or null when the entry is missing
     * or the load fails. A missing file throws an Exception instead, and an IOException from
     * closing the stream also reaches the caller.
     */
    public static synchronized String getSubscriptionFromEIP() throws Exception {
        String license = null;
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";

        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.error("can't find db config file" + db_info_file);
            throw new Exception("can't find db config file");

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                license = props.getProperty(Constants.licenseKey);

            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return license;
    }

    /**
     * Returns every entry of db_info_file.properties as one Properties object; a missing file
     * throws, while a load failure is logged and null is returned.
     */
    public static synchronized Properties getPropertiesFromLocal() throws Exception {
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";

        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.error("can't find db config file" + db_info_file);
            throw new Exception("can't find db config file");

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                return props;

            } else {
                return null;

            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
            return null;

        } finally {
            if (in != null) {
                in.close();
            }
        }

    }

    /**
     * Returns the buildVersion entry of version.properties, looked for first in the JNDI config
     * home and then under the CONFIG_HOME attribute from CurrentEsgFactory. The literal default
     * survives only when the file cannot be read, because a successful load replaces it with
     * getProperty, which gives null when the file has no buildVersion line.
     */
    public static synchronized String getVersionFromEIP() throws Exception {
        String version = "7.6.9";
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "version.properties";
        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.warn("can't find version config file" + db_info_file);

            // The second location is tried only when the first is missing; if it is missing too,
            // the open below throws, the catch logs it and the default is returned.
            db_info_file = CurrentEsgFactory.getAttribute("CONFIG_HOME") + File.separator + "version.properties";

            dbFile = new File(db_info_file);
            if (!dbFile.exists()) {
                logger.warn("can't find version config file" + db_info_file);

            }

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                version = props.getProperty("buildVersion");
                logger.debug("version = " + version);

            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return version;
    }

    /**
     * Returns the buildNum entry of version.properties from the JNDI config home only: "0.0.0"
     * when the file cannot be read, "0" when it loads without buildNum, and the stored text
     * otherwise.
     */
    public static synchronized String getHotFixFromEIP() throws Exception {
        String hotFix = "0.0.0";
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "version.properties";
        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.warn("can't find version config file" + db_info_file);

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                hotFix = (props.getProperty("buildNum") == null) ? "0" : props
                        .getProperty("buildNum");
                logger.debug("hotfix = " + hotFix);

            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return hotFix;
    }

    /**
     * Reads db_version from the same version.properties as getVersionFromEIP, but without the
     * CONFIG_HOME fallback; the literal default again survives only when the load fails, and a
     * loaded file without db_version gives null.
     */
    public static synchronized String getFakeDbVersionFromEIP() throws Exception {
        String version = "7.6.9";
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "version.properties";
        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.warn("can't find version config file" + db_info_file);

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                version = props.getProperty("db_version");
                logger.debug("version = " + version);

            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return version;
    }

    /**
     * Returns the password entry of zip_info_file.properties: an empty string when the file is
     * missing, null when it loads without that entry. A load error is logged through
     * logger.error(e), without a stack trace, and the empty string is returned.
     */
    public static synchronized String getZipFilePassword() throws Exception {
        String ret = "";
        String zip_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "zip_info_file.properties";

        File dbFile = new File(zip_info_file);
        if (!dbFile.exists()) {
            logger.error("can't find zip config file" + zip_info_file);
            return ret;
        }

        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                ret = props.getProperty("password");
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return ret;
    }

    /**
     * Reads the page ids that are editable under RiskVision mode, creating the
     * config file with default settings if it is missing.
     * 
     * @throws Exception
     */
    public static synchronized String[] getRiskVisionEditableMenus() throws Exception {
        // Stays null when the file has no riskvision_editable_menus_page_id entry or cannot be
        // loaded.
        String[] ret = null;
        String filePath = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "riskvision_editable_menus.properties";

        File file = new File(filePath);
        // A missing file is created and filled with one default line before the read below, so the
        // first call on a new install already returns the default page list. createNewFile runs
        // outside the try, so an IOException from it reaches the caller.
        if (!file.exists()) {
            logger.error("Can't find riskvision editable menus config file. Will create it with default settings now. The file name is "
                    + file);
            file.createNewFile();

            // The default value is a single line of page ids separated by semicolons, some with
            // spaces around them.
            WebMailUtil
                    .writeOutputFile(
                            "riskvision_editable_menus_page_id=ipObjectPage; ipObjectFormPage; addIPObjectPage;"
                                    + "domainObjectPage ; domainObjectFormPage ; domainObjectAddPage ; domainObjectEditPage ; domainObjectImportAddressPage;"
                                    + "trueSourceIpPage; addTrueSourceIpPage; editTrueSourceIpPage; addIPObjectPageFromTrueSourceIp;"
                                    + "userDirectoriesPage; editUserDirectoryPage; createUserDirectoryPage; showUserDirectoryAddressListPage;"
                                    + "userAuthenticationPage; updateEndUserAuthenticationPage; addEndUserAuthenticationPage; domainEndUserObjectFormPage; endUserAuthCreateUserDirectoryPage; endUserControlAuthCreateUserDirectoryPage; PEMEndUserAuthDomainObjectFormPage;"
                                    + "permitAndBlockListPage;filterAgentUpdatePage;"
                                    + "connectionControlPage; editIpObjectFormPage; ipConnectionObjectFormPage;"
                                    + "filterObjectPage; filterAddPage; filterEditPage;"
                                    + "databaseServerPage;logServerPage;relayControlPage;messageControlPage;"
                                    + "DLPRegistrationPage;subscriptionPage;"
                                    + "blockedMessagesPage; deferredMessagesPage; queueManagerPage; queueAddPage; queueEditPage; queueManagerFormPage; listMessagesPage; encFailMessagesPage; decFailMessagesPage; isolatedMessagesPage; virusMessagesPage; spamMessagesPage; encryptedMessagesPage;",
                            filePath);
        }

        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            props.load(in);
            if (props != null) {
                String riskvisionEditableMenus = props.getProperty("riskvision_editable_menus_page_id");
                if (riskvisionEditableMenus != null) {
                    // split drops trailing empty strings but does not trim, so "ipObjectPage;
                    // ipObjectFormPage;" gives "ipObjectPage" and " ipObjectFormPage"; callers
                    // comparing ids must allow for the spaces.
                    ret = riskvisionEditableMenus.split(";");
                }
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return ret;
    }

    /**
     * Reads the parent and child menu items that are editable under Azure
     * mode, creating the config file with default settings if it is missing.
     * 
     * @throws Exception
     */
    public static synchronized Map<String, String> getAzureEditableMenus() throws Exception {
        // After a successful load the map holds both keys, with a null value for any entry the
        // file lacks; a load failure returns it empty. Values are the raw comma-separated strings
        // and are not split here.
        Map<String, String> ret = new HashMap<String, String>();
        String filePath = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "azure_editable_menus.properties";
        File file = new File(filePath);
        // A missing file is created with two lines, the parent list and the child list, separated
        // by CRLF, which Properties.load accepts as a line ending.
        if (!file.exists()) {
            logger.error("Can't find azure editable menus config file. Will create it with default settings now. The file name is "
                    + file);
            file.createNewFile();
            StringBuffer buf = new StringBuffer();
            buf.append("azure_editable_parent_menu_item");
            buf.append("=");
            buf.append("policyManagementMenuItem,"
                    + "generalMenuItem,"
                    + "usersMenuItem,"
                    + "receiveSettingsMenuItem,"
                    + "alertNotificationMenuItem,"
                    + "reportingSettingsMenuItem");
            buf.append("\r\n");
            buf.append("azure_editable_child_menu_item");
            buf.append("=");
            buf.append("policiesMenuItem,"
                    + "filterObjectMenuItem,"
                    + "changePasswordMenuItem,"
                    + "subscriptionMenuItem,"
                    + "deviceListMenuItem,"
                    + "configurationMenuItem,"
                    + "DLPRegistrationMenuItem,"
                    + "changePasswordMenuItem,"
                    + "subscriptionMenuItem,"
                    + "deviceListMenuItem,"
                    + "configurationMenuItem,"
                    + "DLPRegistrationMenuItem,"
                    + "domainObjectMenuItem,"
                    + "domainBasedDeliveryMenuItem,"
                    + "ipObjectMenuItem,"
                    + "relayControlMenuItem,"
                    + "exceptionControlMenuItem,"
                    + "mailEncryptionMenuItem,"
                    + "alertSettingsMenuItem,"
                    + "databaseServerMenuItem");

            WebMailUtil
                    .writeOutputFile(
                            buf.toString(),
                            filePath);
        }

        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            props.load(in);
            if (props != null) {
                String azureEditableParentMenuItems = props.getProperty("azure_editable_parent_menu_item");
                String azureEditableChildMenuItems = props.getProperty("azure_editable_child_menu_item");
                ret.put("azure_editable_parent_menu_item", azureEditableParentMenuItems);
                ret.put("azure_editable_child_menu_item", azureEditableChildMenuItems);
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Builds a LogDatabaseDTO from db_info_file.properties; a missing file throws, while a load
     * failure is logged and the DTO is returned as constructed. As a side effect it sets
     * ALWAYSCREATESOCKETCONN and ALWAYSCREATESOCKETCONNINTERVAL, so those statics follow the file
     * only after this method has run.
     */
    public static synchronized LogDatabaseDTO getDBInfoFromEIP() throws Exception {
        LogDatabaseDTO logDatabaseDTO = new LogDatabaseDTO();
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "db_info_file.properties";
        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.error("can't find db config file" + db_info_file);
            throw new Exception("can't find db config file");

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                String ip = props.getProperty(Constants.db_ip);
                String port = props.getProperty(Constants.db_port);
                String username = props.getProperty(Constants.db_username);
                String password = props.getProperty(Constants.db_password);
                String ssl = props.getProperty(Constants.db_ssl);
                // SSL is switched on only for the exact lowercase value "require"; "Require", any
                // other value or a missing entry switch it off.
                logDatabaseDTO.setUseSsl(ssl != null && ssl.equals("require"));

                String db_login_timeout = props.getProperty(Constants.db_login_timeout);
                String db_socket_timeout = props.getProperty(Constants.db_socket_timeout);
                String database_name = props.getProperty(Constants.database_name);

                // Each timeout is set only when present and numeric; an unparsable value is logged
                // and the DTO keeps its constructed value.
                if (db_login_timeout != null) {
                    try {
                        logDatabaseDTO.setLoginTimeout(Integer.parseInt(db_login_timeout));
                    } catch (Exception ex) {
                        logger.error(ex, ex);
                    }
                }

                if (db_socket_timeout != null) {
                    try {
                        logDatabaseDTO.setSocketTime0ut(Integer.parseInt(db_socket_timeout));
                    } catch (Exception ex) {
                        logger.error(ex, ex);
                    }
                }

                // A missing or blank name falls back to Constants.DATABASE_NAME_DEFAULT.
                if (database_name == null || database_name.trim().length() == 0) {
                    database_name = Constants.DATABASE_NAME_DEFAULT;
                }
                logDatabaseDTO.setDatabaseName(database_name);

                String b_trusted_conn = props.getProperty(Constants.db_b_trusted_conn);
                // Trimmed "true" in any case or "1" enables a trusted connection; for example "
                // TRUE " enables it, while "yes" or a missing entry does not.
                boolean bTrusted = (b_trusted_conn != null && (b_trusted_conn.trim().equalsIgnoreCase("true") || b_trusted_conn
                        .trim().equals("1")));
                logDatabaseDTO.setTrustedConnect(bTrusted);

                // The domain is set only for trusted connections and only when non-blank; the
                // value is stored untrimmed.
                if (bTrusted) {
                    String db_domain = props.getProperty(Constants.db_domain);
                    if (db_domain != null && db_domain.trim().length() > 0) {
                        logDatabaseDTO.setDomainName(db_domain);
                    }
                }

                logDatabaseDTO.setServer(ip);
                // The port stays 0 when the entry is missing or not a number.
                int iPort = 0;
                if (port != null) {
                    try {
                        iPort = Integer.parseInt(port);
                    } catch (Exception ex) {
                        logger.error(ex, ex);
                    }
                }
                logDatabaseDTO.setPort(iPort);
                logDatabaseDTO.setUsername(username);
                // The stored password passes through CryptorUtils.decrypt before reaching the DTO;
                // if that call throws, the outer catch logs it and the socket flags below keep
                // their previous values.
                logDatabaseDTO.setPassword(CryptorUtils.decrypt(password));

                // Whether to always create a new socket connection.
                {
                    String createSocketStr = props.getProperty(Constants.CREATE_SOCKET_STR);
                    // Only "false", in any case, turns ALWAYSCREATESOCKETCONN off and reads the
                    // interval; a missing entry or any other value turns it on. A missing or
                    // non-numeric interval makes Integer.parseInt throw, the error is logged, and
                    // the previous interval, 300 at startup, is kept.
                    if ("false".equalsIgnoreCase(createSocketStr)) { // default is true
                        ALWAYSCREATESOCKETCONN = false;
                        String createSocketIntStr = props.getProperty(Constants.CREATE_SOCKET_INT_STR);
                        try {
                            ALWAYSCREATESOCKETCONNINTERVAL = Integer.parseInt(createSocketIntStr);
                        } catch (Exception ex) {
                            logger.error("Error parsing alwaysCreateSocketConnInterval in db_info_file.properties", ex);
                        }
                    } else {
                        ALWAYSCREATESOCKETCONN = true;
                    }
                }
            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return logDatabaseDTO;
    }

    /**
     * Turns each entry of user-role.properties into an AdminDTO named by the key and holding a
     * Role named by the value. A missing file throws, while an empty file or a load failure gives
     * an empty list. The list follows stringPropertyNames, whose order is not defined.
     */
    public static synchronized List<AdminDTO> getAccountFromEIP() throws Exception {
        List<AdminDTO> dtos = new ArrayList<AdminDTO>();
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "user-role.properties";

        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.error("can't find user-role config file" + db_info_file);
            throw new Exception("can't find user-role config file");

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                // Properties.load keeps only the last value of a repeated key, so each account
                // name appears once in the list.
                Set<String> keys = props.stringPropertyNames();
                if (keys != null) {
                    Iterator<String> iterator = keys.iterator();
                    String key = null;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        AdminDTO dto = new AdminDTO();
                        dto.setName(key);

                        Role role = new Role();
                        role.setName(props.getProperty(key));
                        dto.setRole(role);
                        dtos.add(dto);
                    }
                }
            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return dtos;
    }

    /**
     * Shares the class lock with getAccountFromEIP, so inside this JVM a reader cannot run between
     * the truncation of user-role.properties and the store.
     */
    public static synchronized void setAccountToEip(List<AdminAccountDTO> dtos) {

        Properties props = new Properties();
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "user-role.properties";

        File dbFile = new File(db_info_file);

        InputStream in = null;
        OutputStream fos = null;
        try {
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }

            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            // Loaded entries are merged with the list, so accounts that are not in the list stay
            // in the file. The file is opened for writing only once every entry is set, so a null
            // list, entry, name or role leaves it unchanged.
            if (dtos != null) {
                for (AdminAccountDTO dto : dtos) {
                    props.setProperty(dto.getUserName(), dto.getRole());
                }
                fos = new FileOutputStream(dbFile);
                props.store(fos, "store all user account and role on this file");
            }
        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the loaded entries of unregister_info.properties, or null when the file does not
     * exist; a load failure is logged and the Properties object is still returned.
     */
    public static synchronized Properties getInitRegisterDeviceInfo() throws IOException {
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "unregister_info.properties";
        File dbFile = new File(db_info_file);
        Properties props = new Properties();

        if (!dbFile.exists()) {
            logger.warn("can't find unregister config file" + db_info_file
                    + " the install appliance is added into esg manager");
            return null;
        }

        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return props;
    }

    /**
     * Removes unregister_info.properties when present, after which getInitRegisterDeviceInfo
     * returns null; a missing file only logs a warning.
     */
    public static synchronized void deleteInitRegisterFile() throws IOException {
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "unregister_info.properties";

        File dbFile = new File(db_info_file);
        Properties props = new Properties();

        if (!dbFile.exists()) {
            logger.warn("can't find unregister config file" + db_info_file);
            return;
        } else {
            dbFile.delete();
        }
    }

    /**
     * Same pattern as getInitRegisterDeviceInfo for pem_portal.properties: null when the file is
     * missing, otherwise the loaded entries, even after a logged load failure.
     */
    public static synchronized Properties getPemPortalInfo() throws IOException {
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "pem_portal.properties";
        File dbFile = new File(db_info_file);
        Properties props = null;

        if (!dbFile.exists()) {
            logger.warn("can't find pem_portal.properties " + db_info_file);
            return null;
        } else {
            props = new Properties();
        }

        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return props;

    }

    /**
     * Returns the raw timeout string stored under the given type in
     * socketConnection_timeout.properties, or null when the file or entry is missing or the load
     * fails; callers parse it themselves.
     */
    public static String getSocketTimeoutByType(String type) {
        String socket_connection_timeout_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "socketConnection_timeout.properties";
        String timeout = null;
        File dbFile = new File(socket_connection_timeout_file);
        Properties props = null;

        if (!dbFile.exists()) {
            logger.warn("can't find socketConnection_timeout.properties " + socket_connection_timeout_file);
            return timeout;
        } else {
            props = new Properties();
        }

        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            timeout = props.getProperty(type);

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e, e);
                    logger.error("close input stream error" + e);
                }
            }
        }
        return timeout;

    }

    /**
     * Reads version_check from pem.properties under catalina.base/configFile and returns true only
     * when it equals "false" ignoring case; a missing file, missing entry or any other value
     * returns false, so the check is not skipped.
     */
    public static synchronized boolean ignoreVesionCheck() throws Exception {
        boolean ignoreCheck = true;
        String path = System.getProperty("catalina.base") + File.separator + "configFile"
                + File.separator + "pem.properties";
        File propsFile = new File(path);
        if (!propsFile.exists()) {
            logger.warn("Failed to load " + path);
            return false;
        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(propsFile));
            props.load(in);
        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        String versionCheck = props.getProperty("version_check");
        if ("false".equalsIgnoreCase(versionCheck)) {
            ignoreCheck = true;
        } else {
            ignoreCheck = false;
        }
        return ignoreCheck;
    }

    /**
     * Maps comm_port from pem.properties, compared ignoring case, to CommPortType: "c" to C, "e1"
     * to E1 and "e2" to E2. A missing file, missing entry, any other value, or a load failure that
     * leaves props empty all return UNKNOW.
     */
    public static CommPortType getCommPortType() {
        CommPortType result = CommPortType.UNKNOW;
        String path = System.getProperty("catalina.base") + File.separator + "configFile"
                + File.separator + "pem.properties";
        File propsFile = new File(path);
        if (!propsFile.exists()) {
            logger.warn("Failed to load " + path);
            return result;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(propsFile));
            props.load(in);
        } catch (Exception e) {
            logger.error(e, e);
            logger.error("Failed to load " + path, e);
            e.printStackTrace();
        } finally {
            close(in);
        }
        String commPort = props.getProperty("comm_port");
        if ("c".equalsIgnoreCase(commPort)) {
            logger.info("Use peer's C port as the communition port.");
            result = CommPortType.C;
        } else if ("e1".equalsIgnoreCase(commPort)) {
            logger.info("Use peer's E1 port as the communition port.");
            result = CommPortType.E1;
        } else if ("e2".equalsIgnoreCase(commPort)) {
            logger.info("Use peer's E2 port as the communition port.");
            result = CommPortType.E2;
        }
        return result;
    }

    /**
     * Returns true only when defense_login_one_session in pem.properties equals "true" ignoring
     * case; a missing file or entry returns false.
     */
    public static boolean defenseLoginOneSession() {
        String path = System.getProperty("catalina.base") + File.separator + "configFile"
                + File.separator + "pem.properties";
        File propsFile = new File(path);
        if (!propsFile.exists()) {
            logger.warn("Failed to load " + path);
            return false;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(propsFile));
            props.load(in);
        } catch (Exception e) {
            logger.error(e, e);
            logger.error("Failed to load " + path, e);
            e.printStackTrace();
        } finally {
            close(in);
        }
        String checkLogin = props.getProperty("defense_login_one_session");
        if ("true".equalsIgnoreCase(checkLogin)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes a stream and logs any exception instead of throwing it, so it can run in finally
     * blocks without replacing an earlier exception; null is ignored.
     */
    private static void close(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                logger.error(e, e);
                logger.error("Failed to close stream", e);
            }
        }
    }

    /* Cached version compatibility value, read once from the config file. */
    public static String version_compatible = null;

    /**
     * Reads version_compatible once and keeps it in the public static field. The cache is set to
     * "0" before reading, so a file missing in both locations, a load failure or an absent entry
     * leaves "0" cached, and later calls return the cache without touching any file. Setting the
     * field back to null makes the next call read again.
     */
    public static synchronized String getVersionCompatibility() throws Exception {
        if (version_compatible != null) {
            return version_compatible;
        }
        version_compatible = "0";
        String db_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "version_compatible_readonly.properties";
        File dbFile = new File(db_info_file);
        if (!dbFile.exists()) {
            logger.warn("can't find version compatible file" + db_info_file);

            // Fallback location under the CONFIG_HOME attribute, tried only when the JNDI config
            // home has no such file.
            db_info_file = CurrentEsgFactory.getAttribute("CONFIG_HOME") + File.separator + "version_compatible_readonly.properties";

            dbFile = new File(db_info_file);
            if (!dbFile.exists()) {
                logger.warn("can't find version compatible file" + db_info_file);
                return version_compatible;
            }

        }

        Properties props = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            if (props != null) {
                version_compatible = props.getProperty("version_compatible");
                if (version_compatible == null) {
                    version_compatible = "0";
                }
                logger.debug("versionCompatibility = " + version_compatible);

            }

        } catch (Exception e) {
            logger.error(e, e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return version_compatible;
    }

    /**
     * Returns the semicolon-separated menu list stored under the given version string in
     * version_compatible_readonly.properties, using the JNDI config home only. It returns null
     * when the file is missing, the version is null, there is no entry or the load fails; a load
     * failure is only printed to standard error. Entries are split without trimming, as in
     * getRiskVisionEditableMenus.
     */
    public static synchronized String[] getVersionCompatibleReadOnlyMenus(String esgVersion) throws Exception {
        String[] ret = null;
        String filePath = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "version_compatible_readonly.properties";

        File file = new File(filePath);
        if (!file.exists()) {
            logger.info("Can't find version compatible read-only menus config file. " + file);
            return ret;
        }

        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            props.load(in);
            // A null version skips the lookup, since getProperty with a null key would throw
            // NullPointerException.
            if (props != null && esgVersion != null) {
                String versionCompatibleReadOnlyMenus = props.getProperty(esgVersion);
                if (versionCompatibleReadOnlyMenus != null) {
                    ret = versionCompatibleReadOnlyMenus.split(";");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return ret;
    }

    /**
     * check if extra dkim key size config
     */
    public static boolean isExtraDkimKeySize() {
        // Returns true only when extra_dkim_key_size in config.properties under
        // catalina.base/configFile equals "true" ignoring case; a missing file returns false and
        // is logged at error level.
        boolean extra = true;
        String path = System.getProperty("catalina.base") + File.separator + "configFile"
                + File.separator + "config.properties";
        File propsFile = new File(path);
        if (!propsFile.exists()) {
            logger.error("Failed to load " + path);
            return false;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(propsFile));
            props.load(in);
        } catch (Exception e) {
            logger.error(e, e);
            logger.error("Failed to load " + path, e);
            e.printStackTrace();
        } finally {
            close(in);
        }
        String extraKeySize = props.getProperty("extra_dkim_key_size");
        if ("true".equalsIgnoreCase(extraKeySize)) {
            extra = true;
        } else {
            extra = false;
        }
        return extra;
    }

    /**
     * Default values; overwritten by getDBInfoFromEIP from
     * db_info_file.properties.
     */
    public static boolean ALWAYSCREATESOCKETCONN = false;
    /**
     * The interval changes only when getDBInfoFromEIP finds "false" for the create-socket entry
     * together with a numeric interval. Until that method runs, ALWAYSCREATESOCKETCONN reads false
     * even though a file without the entry would set it to true.
     */
    public static int ALWAYSCREATESOCKETCONNINTERVAL = 300;

    /**
     * Read by getLicenseMode to choose between the cached mode and a fresh read of
     * db_info_file.properties.
     */
    public static boolean isNeedUpdateLicenseMode() {
        return needUpdateLicenseMode;
    }

    /**
     * Setting true makes the next getLicenseMode call read db_info_file.properties again; setting
     * false makes it return the cache while the cache is non-null.
     */
    public static void setNeedUpdateLicenseMode(boolean needUpdateLicenseMode) {
        PropertiesFactory.needUpdateLicenseMode = needUpdateLicenseMode;
    }

}
