/*
 * Drives SQLServerIdGenerator with a data source built from dynamic proxies that keep one seed
 * counter in memory, then checks that keys stay unique across a failed seed update. Every JDBC
 * object the generator asks for is another proxy from the same handler, so all of them read and
 * change this test's fields.
 */
package com.pa.fw.server.dmsupport.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.junit.Test;

/**
 * Keys come from a seed table that a stand-in data source keeps in memory.
 */
public class IdGeneratorTest {

    /**
     * getInt always returns this value, and each successful executeUpdate adds one to it.
     */
    private int seed = 1;
    /**
     * While this is set, executeUpdate throws SQLException instead of advancing the seed.
     */
    private boolean seedUpdateFails;

    private Object fake(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws SQLException {
                String name = method.getName();
                if (name.equals("getConnection")) return fake(Connection.class);
                if (name.equals("prepareStatement")) return fake(PreparedStatement.class);
                if (name.equals("executeQuery")) return fake(ResultSet.class);
                // next always returns true, so every query finds a row. getAutoCommit also reports
                // true.
                if (name.equals("next") || name.equals("getAutoCommit")) return true;
                if (name.equals("getInt")) return seed;
                if (name.equals("executeUpdate")) {
                    if (seedUpdateFails) throw new SQLException("seed table unavailable");
                    seed++;
                    return 1;
                }
                // Any other boolean method returns false, and every remaining method returns null.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    @Test
    public void noKeyIsHandedOutTwiceAfterAFailedSeedUpdate() {
        SQLServerIdGenerator generator = new SQLServerIdGenerator();
        generator.setTableName("PA_SEED");
        generator.init();
        // The generator hands out keys in blocks of 10. The table name is set and init is run
        // before the allocation size and data source are set.
        generator.setAllocationSize(10);
        generator.setDataSource((DataSource) fake(DataSource.class));
        Set<Long> keys = new HashSet<Long>();
        for (int i = 0; i < 75; i++) keys.add(generator.generateNewKey());
        seedUpdateFails = true;
        try {
            // With the seed update failing, this call is expected to throw IllegalStateException
            // rather than return a key.
            generator.generateNewKey();
            fail("the seed update failed");
        } catch (IllegalStateException expected) {
        }
        seedUpdateFails = false;
        for (int i = 0; i < 75; i++) keys.add(generator.generateNewKey());

        // There are 75 keys before the failure and 75 after. A set of 150 means no key was handed
        // out twice across the failed update.
        assertEquals(150, keys.size());
    }
}
