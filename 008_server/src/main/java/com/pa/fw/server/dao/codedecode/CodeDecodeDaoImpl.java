/*
 * Looks up CodeDecode entries by family, by parent id, or by family together with extraData,
 * building on the inherited JPA DAO. The two family lookups run inside a JpaCallback on the
 * template's EntityManager. That gives them the native Hibernate query, which they mark cacheable
 * in the "Perm-Query-Cache" region. The parent lookup uses the inherited find helper with no
 * caching.
 */
package com.pa.fw.server.dao.codedecode;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;
import com.pa.fw.server.dao.jpa.spring.support.JpaCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.hibernate.ejb.HibernateQuery;

/**
 * Implementation of {@link CodeDecodeDao}.
 * 
 */

public class CodeDecodeDaoImpl extends BaseJpaDAO<CodeDecode> implements CodeDecodeDao {

    @Override
    protected Class<? extends CodeDecode> getManagedClass() {
        return CodeDecode.class;
    }

    /** {@inheritDoc} */
    @Override
    public List<CodeDecode> findByFamily(final String cdcFamily) {
        // executeFind returns a raw List, which is assigned unchecked to List<CodeDecode>.
        List restulList = getJpaTemplate().executeFind(new JpaCallback() {
            @Override
            public Object doInJpa(EntityManager em) throws PersistenceException {
                Query query = em.createQuery("select c from CodeDecode c where c.family = :family " +
                        "order by c.familyOrder");
                // This cast only works when the EntityManager is Hibernate's. The cacheable flag
                // and the cache region can only be set on the native query it exposes.
                HibernateQuery hibernateQuery = (HibernateQuery) query;
                hibernateQuery.getHibernateQuery()
                        .setCacheable(true)
                        .setCacheRegion("Perm-Query-Cache");
                query.setParameter("family", cdcFamily);
                return query.getResultList();
            }
        });
        return restulList;
    }

    public List<CodeDecode> findByParentKey(String parentKey) {
        // Filters on the parent's id path with no ordering, so results come back in database
        // order.
        String queryStr = "select c from CodeDecode c where c.parent.id=:pid";
        Map<String, Object> params = new HashMap<>(1);
        params.put("pid", parentKey);
        List<CodeDecode> result = find(queryStr, params);
        return result;
    }


    /** {@inheritDoc} */
    @Override
    public CodeDecode findByFamilyAndExtraData(
            final String family,
            final String extraData) {
        CodeDecode cdc = getJpaTemplate().execute(new JpaCallback<CodeDecode>() {
            @Override
            public CodeDecode doInJpa(EntityManager em) throws PersistenceException {
                Query query = em.createQuery("select c from CodeDecode as c where c.family = " +
                        ":family and c.extraData = :extraData order by " +
                        "c.familyOrder");
                HibernateQuery hibernateQuery = (HibernateQuery) query;
                hibernateQuery.getHibernateQuery()
                        .setCacheable(true)
                        .setCacheRegion("Perm-Query-Cache");
                query.setParameter("family", family);
                query.setParameter("extraData", extraData);
                // JPA's getSingleResult throws NoResultException when nothing matches and
                // NonUniqueResultException when more than one row matches. Both are raised inside
                // the callback.
                CodeDecode o = (CodeDecode) query.getSingleResult();
                return o;
            }
        });
        return cdc;
    }
}
