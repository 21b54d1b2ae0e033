/*
 * Runs a one-off synchronization of the hosting application's administrators with the paired EIP
 * server, started either from the agent start hook or from a Spring context refresh, each time on
 * a fresh thread. doSync reads the known administrators from the injected strategy,
 * Java-serializes and Base64-encodes them into one request pair, and calls the paired system. From
 * the reply it first deletes the listed EIP ids, then creates or updates admins from XML strings.
 * One UserContext from the injected factory carries the failure state across every step, and both
 * setters must run before any sync starts.
 */
package com.welrizo.java.eip.agent.application.attach;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.util.values.StringUtils;
import com.welrizo.java.eip.agent.webaction.interactions.BaseAgentLifecycleListener;
import com.welrizo.java.eip.agent.webaction.interactions.EipAgentAdministratorsStrategy;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminRevisionInfo;
import com.welrizo.java.eip.common.admins.EipAdminUtils;
import com.welrizo.java.eip.common.invoker.EipApiInvoker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * An utility class whose duty is to trigger an EIP administrators repository synchronization during system boot.
 */
public class AdminsRepoSynchronizationTrigger extends BaseAgentLifecycleListener implements ApplicationListener<ContextRefreshedEvent> {

    /**
     * Name of the request pair carrying the encoded known-admins collection; the two constants
     * below name the reply pairs that doSync reads back.
     */
    public final static String PARAM_KNOWN_ADMINS = "known-admins";
    public final static String RESULT_DELETED_ADMINS = "deleted-admins";
    public final static String RESULT_UPDATED_ADMINS = "updated-admins";

    /**
     * Supplies the UserContext that one doSync run shares across the fetch, the remote call and
     * every delete and update.
     */
    protected UserContextFactory userContextFactory;

    /**
     * Reads, deletes and updates administrators in the hosting application; doSync dereferences it
     * without a null check, so it must be injected first.
     */
    protected EipAgentAdministratorsStrategy agentAdministratorsStrategy;


    @Override
    public void onAgentStarting(String appName, UserContext userContext) throws Exception {
        // Sync is started only when the application code looked up for appName equals 16; other
        // applications start nothing.
        if (16 == EipApiInvoker.getApplicationCodeByName(appName)) {
            sendSyncOperationIsASeperateThread();
        }
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        if (event instanceof ContextRefreshedEvent) {
            sendSyncOperationIsASeperateThread();
        }
    }

    /**
     * Each call starts a new unnamed thread, so the caller (boot or event dispatch) returns at
     * once; if both triggers fire, two threads are started and the synchronized doSync makes them
     * run one after the other.
     */
    protected void sendSyncOperationIsASeperateThread() {
        Thread t = new Thread() {
            @Override
            public void run() {
                doSync();
            }
        };
        t.start();
    }

    protected synchronized void doSync() {

        // Any value that StringUtils.hasValue accepts for this system property skips the whole
        // sync, before the user context is even fetched.
        if (StringUtils.hasValue(System.getProperty("wbsn.dev.env.do.not.sync.administrators.on.boot"))) {
            logger.error(String.format("%n%n*****************************************************************%n"
                                        + "* Development environment - EIP administrators will not be merged" +
                    "%n*****************************************************************%n"));
            return;
        }

        UserContext userContext = this.userContextFactory.getUserContext();
        if (logger.isInfoEnabled()) {
            logger.info("Attempting to synchronize administrators repository with EIP server");
        }
        try {
            // Get the admins from hosting application
            Collection<EipAdminRevisionInfo> knownAdministrators = this.agentAdministratorsStrategy.getKnownAdministrators(userContext);

            // The strategy reports failure through the context rather than by throwing, so the
            // context is checked before anything is sent.
            if (userContext.isFailed()) {
                logger.warn(String.format("Failed to obtain known administrators from hosting application: %s", userContext));
                return;
            }

            // Encode them
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                // The whole collection is written as one object; the Base64 of these bytes becomes
                // the single known-admins string pair.
                oos.writeObject(knownAdministrators);
            } catch (IOException e) {
                logger.error("Failed to encode known-admin argument", e);
                return;
            } finally {
                if (oos != null) {
                    // Closing can throw IOException, which is not caught here and falls through to
                    // the outer catch, ending the sync.
                    oos.close();
                }
            }
            String knownAdminsEncoded = StringUtils.base64Encode(baos.toByteArray());

            // Obtain synchronization commands
            NameValuePair[] nameValuePairs = new NameValuePair[1];
            nameValuePairs[0] = new NameValuePair(PARAM_KNOWN_ADMINS, knownAdminsEncoded);

            // Calls the getStatus action of the admins-repo-sync01 interaction on the paired eip
            // system, sending only the known-admins pair.
            ResultDescriptor result = EipApiInvoker.invokeOnPairedSystem("admins-repo-sync01", "getStatus", nameValuePairs,
                    "eip", userContext);
            // Sync proceeds only when a result came back, it reports success and the context did
            // not fail; otherwise only a warning is logged and nothing is changed.
            if (result != null && IntegrationUtils.isSuccess(result) && !userContext.isFailed()) {
                // Perform synchronization
                // First delete the given administrators ("deleted-admins" result pair) and then create/update the administrators given in the result parameter ("updated-admins" result pair)

                // Process deleted admins

                // Decode the results
                String buffStr = IntegrationUtils.findPairByName(result.getResults(), RESULT_DELETED_ADMINS);

                // Decode the requested delete IDs
                Collection<String> deletedAdmins = Collections.<String> emptySet();
                // A missing deleted-admins pair leaves the empty set, so no deletes run; a decode
                // failure is logged and also leaves the set empty, and the updates still run.
                if (null != buffStr) {
                    ByteArrayInputStream bais = null;
                    ObjectInputStream ois = null;
                    try {
                        byte[] buf = StringUtils.base64Decode(buffStr);
                        bais = new ByteArrayInputStream(buf);
                        // The restricted stream rejects any class outside String, arrays and
                        // top-level java.util classes; the resulting InvalidClassException lands
                        // in the catch below like any other decode failure.
                        ois = createStringCollectionInputStream(bais);
                        deletedAdmins = (Collection<String>) ois.readObject();
                    } catch (Exception e) {
                        logger.warn("Failed to decode deleted-admins argument. Will continue with updated admins", e);
                    } finally {
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (IOException e) {
                                logger.error("Failed to close object stream", e);
                            }
                        }
                    }
                }

                // Delete the IDs requested by EIP server
                for (String currAdminEipId : deletedAdmins) {
                    // Messages from the previous admin are cleared so that isFailed reflects this
                    // delete; a failed delete is only logged and the loop continues.
                    userContext.clearMessages();
                    agentAdministratorsStrategy.deleteAdministrator(currAdminEipId, userContext);
                    if (userContext.isFailed()) {
                        logger.warn(String.format("Failed to delete administrator with EIP id: %s. UserContext: %s.", currAdminEipId, userContext));
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Administrator with EIP ID " + currAdminEipId + " was deleted.");
                        }
                    }
                }

                // Process updated admins
                // Decode the results
                buffStr = IntegrationUtils.findPairByName(result.getResults(), RESULT_UPDATED_ADMINS);

                // Decode the requested admin XML entries
                Collection<String> updatedAdmins = Collections.<String> emptySet();
                // Same decoding as for deleted-admins; here each element is expected to be one
                // administrator's XML.
                if (null != buffStr) {
                    ByteArrayInputStream bais = null;
                    ObjectInputStream ois = null;
                    try {
                        byte[] buf = StringUtils.base64Decode(buffStr);
                        bais = new ByteArrayInputStream(buf);
                        ois = createStringCollectionInputStream(bais);
                        updatedAdmins = (Collection<String>) ois.readObject();
                    } catch (Exception e) {
                        logger.warn("Failed to decode updated-admins argument.", e);
                    } finally {
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (IOException e) {
                                logger.error("Failed to close object stream", e);
                            }
                        }
                    }
                }
                for (String currAdminXml : updatedAdmins) {
                    // Cleared for the same reason as in the delete loop, so one failed update does
                    // not mark the next admin as failed.
                    userContext.clearMessages();
                    StringReader reader = null;
                    try {
                        reader = new StringReader(currAdminXml);
                        // A parse error or an exception from the update is caught below, logged,
                        // and the loop moves on to the next XML entry.
                        EipAdmin currAdmin = EipAdminUtils.fromXml(reader);
                        agentAdministratorsStrategy.updateAdministrator(currAdmin, userContext);

                        if (userContext.isFailed()) {
                            logger.warn(String.format("Failed to update administrator with EIP id: %s. UserContext: %s.", currAdmin.getEipId(),
                                    userContext));
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Administrator with EIP ID " + currAdmin.getEipId() + " was updated.");
                            }
                        }
                    } catch (Exception e) {
                        logger.error("Failed to decode the admin data", e);
                    } finally {
                        if (null != reader) {
                            reader.close();
                        }
                    }
                }
            } else {
                // No result (not paired, or the server not reached): the user context tells why.
                logger.warn(String.format("Failed to synchronize administrator with EIP server, result code is: %d, UserContext is: %s.",
                        result == null ? null : result.getCode(), userContext));
            }

        } catch (Exception e) {
            // Any other exception, including one from the strategy or the remote call, ends this
            // run; nothing is retried.
            logger.error("Failed to synchronize administrator with EIP server.", e);
            return;
        }
    }

    /**
     * Wraps the stream so resolveClass allows only String, String[], Object[] and classes directly
     * in java.util. For example, "java.util.HashSet" passes because no dot follows the prefix
     * (indexOf returns -1), and a nested class such as "java.util.Collections$UnmodifiableSet"
     * also passes, since '$' is not a dot; "java.util.concurrent.CopyOnWriteArraySet" is rejected
     * because a dot follows "concurrent".
     */
    private static ObjectInputStream createStringCollectionInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                boolean allowed = "java.lang.String".equals(name) || "[Ljava.lang.String;".equals(name)
                        || "[Ljava.lang.Object;".equals(name)
                        || (name.startsWith("java.util.") && name.indexOf('.', "java.util.".length()) < 0);
                if (!allowed) {
                    throw new InvalidClassException(name, "Unexpected class in string collection");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public void setUserContextFactory(UserContextFactory userContextFactory) {
        this.userContextFactory = userContextFactory;
    }

    public void setAgentAdministratorsStrategy(EipAgentAdministratorsStrategy agentAdministratorsStrategy) {
        this.agentAdministratorsStrategy = agentAdministratorsStrategy;
    }
}
