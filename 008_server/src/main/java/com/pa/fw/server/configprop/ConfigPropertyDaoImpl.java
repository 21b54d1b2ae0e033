/*
 * Provides the JPA queries for ConfigProperty records: lookup by name, by group, by a set of
 * groups or by a group-name prefix, plus bulk delete and a combined save-and-delete. Each query
 * builds a small HashMap of named parameters and hands it to the inherited find, getSingleResult
 * or executeUpdate helper. The two multi-group lookups share buildMapOfConfigPropertyGroups, which
 * turns a flat list sorted by group and groupOrder into maps nested by group and then by name,
 * keeping that order. saveAndDelete flushes its deletes before it saves anything.
 */
package com.pa.fw.server.configprop;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;
import com.pa.util.values.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link ConfigPropertyDao}.
 * 
 */
public class ConfigPropertyDaoImpl extends BaseJpaDAO<ConfigProperty> implements ConfigPropertyDao {

    /** @return {@link ConfigProperty} */
    @Override
    protected Class<? extends ConfigProperty> getManagedClass() {
        return ConfigProperty.class;
    }

    /** {@inheritDoc} */
    @Override
    public List<ConfigProperty> findByGroup(String group) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("grp", group);
        // Sorting by groupOrder returns the group's properties in their configured sequence rather
        // than database order.
        return find("select p from ConfigProperty p where p.group = :grp order by p.groupOrder", params);
    }

    /** {@inheritDoc} */
    @Override
    public ConfigProperty findByName(String name, String group) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("name", name);
        params.put("grp", group);
        // Name and group together are expected to pick out one row, and getSingleResult decides
        // what happens when none or several match.
        Object result = getSingleResult("select p from ConfigProperty p where p.name=:name and " +
                                        "p.group=:grp order by p.group, p.groupOrder", params);
        return (ConfigProperty) result;
    }

    /** {@inheritDoc} */
    @Override
    public ConfigProperty findByName(String name) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("name", name);
        // Matches on name alone across every group, so it is only reliable when the name is unique
        // across all groups.
        Object result = getSingleResult("select p from ConfigProperty p where p.name=:name", params);
        return (ConfigProperty) result;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, ConfigProperty> findMapByGroup(String group) {
        String sql = "select p from ConfigProperty p where p.group=:group";
        Map<String, Object> params = new HashMap<>(1);
        params.put("group", group);
        List<ConfigProperty> list = find(sql, params);
        // The LinkedHashMap keeps rows in the order the query returned them, and this query has no
        // order by. A second property with the same name replaces the first but keeps the first
        // one's position.
        Map<String, ConfigProperty> result = new LinkedHashMap<>();
        for (ConfigProperty p: list) {
            result.put(p.getName(), p);
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, Map<String, ConfigProperty>> findByGroups(Collection<String> groups) {
        // Null or empty input returns an empty map before any query runs, so an empty collection
        // is never bound to the in clause.
        if (groups == null || groups.size() == 0) return Collections.emptyMap();
        String sql = "select p from ConfigProperty p where p.group in (:grps) order by p.group, p.groupOrder";
        Map<String, Object> params = new HashMap<>(1);
        params.put("grps", groups);

        List<ConfigProperty> list = find(sql, params);
        return buildMapOfConfigPropertyGroups(list);
    }

    /**
     * Rows (A,x), (A,y), (B,z) become {A={x,y}, B={z}}. The callers sort by group, so each group's
     * entries arrive together, and both map levels keep first-seen order.
     */
    private Map<String, Map<String, ConfigProperty>> buildMapOfConfigPropertyGroups(List<ConfigProperty> list) {
        Map<String, Map<String, ConfigProperty>> result = new LinkedHashMap<>();
        for (ConfigProperty p: list) {
            Map<String, ConfigProperty> map;
            if (result.containsKey(p.getGroup())) {
                map = result.get(p.getGroup());
            } else {
                map = new LinkedHashMap<>();
            }
            map.put(p.getName(), p);
            // Needed only when the inner map was just created. For an existing group this put
            // replaces the entry with the same map.
            result.put(p.getGroup(), map);
        }
        return result;
    }
    /** {@inheritDoc} */
    @Override
    public void deleteGroups(Collection<String> groupNames) {
        // Null or empty input returns without running a delete statement.
        if (groupNames == null || groupNames.size() == 0) return;
        Map<String, Object> params = new HashMap<>(1);
        params.put("grps", groupNames);
        // A bulk JPQL delete acts on the table rows directly, not through loaded entities one at a
        // time.
        String sql = "delete from ConfigProperty p where p.group in (:grps)";
        executeUpdate(sql, params);
    }
    /** {@inheritDoc} */
    @Override
    public Map<String, Map<String, ConfigProperty>> findByGroupsPrefix(String groupNamesPrefix) {
        // A prefix that fails StringUtils.hasValue returns an empty map without querying.
        if (!StringUtils.hasValue(groupNamesPrefix)) return Collections.emptyMap();
        String sql = "select p from ConfigProperty p where p.group like :prefix order by p.group, p.groupOrder";
        Map<String, Object> params = new HashMap<>(1);
        // The appended % turns the like into a starts-with match, so "mail." becomes "mail.%" and
        // matches group "mail.smtp".
        String prefix = groupNamesPrefix + "%";
        params.put("prefix", prefix);
        List<ConfigProperty> list = find(sql, params);
        return buildMapOfConfigPropertyGroups(list);
    }

    /** {@inheritDoc} */
    @Override
    public Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> toSave, 
            Collection<ConfigProperty> toDelete) {
        // Execute deletes
        for (ConfigProperty cp: toDelete) {
            delete(cp);
        }
        // The flush sends all pending deletes to the database before any update runs.
        flush();
        Collection<ConfigProperty> results = new ArrayList<>(toSave.size());
        for (ConfigProperty cp: toSave) {
            // Collects the instances that update returns, not the ones passed in, in toSave's
            // iteration order.
            ConfigProperty updated = update(cp);
            results.add(updated);
        }
        return results;
    }
}
