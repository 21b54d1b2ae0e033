/*
 * Runs the generic JPA DAO operations on ConfigPropertyDao: create, find by name, primary key and
 * business key, update, ordered and paged findAll, count and delete. The class is @Transactional,
 * so Spring's test runner rolls each test back and its rows are gone afterward.
 */
package com.pa.fw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.dm.sorting.SimpleOrderByClauseImpl;
import com.pa.fw.server.configprop.ConfigPropertyDao;

import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("fw-test-context.xml")
@Transactional
public class BaseJpaDAOTest {

	@Resource
	private ConfigPropertyDao configPropertyDao;

	@Test
	public void createFindUpdatePageCountDelete() {
		// Three properties p0, p1 and p2 in one group; the counts below assume no other rows.
		for (int i = 0; i < 3; i++) {
			ConfigProperty p = new ConfigProperty();
			p.setName("p" + i);
			p.setGroup("G");
			p.setGroupOrder(i);
			p.setValue("v" + i);
			configPropertyDao.create(p);
		}
		ConfigProperty p1 = configPropertyDao.findByName("p1", "G");
		assertEquals("v1", configPropertyDao.findByPK(p1.getId()).getValue());

		p1.setValue("changed");
		configPropertyDao.update(p1);
		ConfigProperty example = new ConfigProperty();
		example.setName("p1");
		example.setGroup("G");
		assertEquals("changed", configPropertyDao.findByBusinessKeyProperties(example).getValue());

		SimpleOrderByClauseImpl byName = new SimpleOrderByClauseImpl();
		byName.addElement("ConfigProperty.name");
		// Sorted by name, the rows are p0, p1, p2. Asking for 2 rows from position 1 gives p1 and
		// p2, so p1 comes first.
		List<ConfigProperty> page = configPropertyDao.findAll(byName, 1, 2);
		assertEquals(2, page.size());
		assertEquals("p1", page.get(0).getName());
		assertEquals(Long.valueOf(3), configPropertyDao.getCount());

		configPropertyDao.delete(p1);
		// After the delete, a lookup by the old primary key gives null instead of throwing.
		assertNull(configPropertyDao.findByPK(p1.getId()));
		assertEquals(Long.valueOf(2), configPropertyDao.getCount());
	}

	@Test
	public void findAllOrderedByFunctionOfTwoProperties() {
		for (int i = 0; i < 2; i++) {
			ConfigProperty p = new ConfigProperty();
			p.setName("p" + i);
			p.setGroup("G");
			// p0 gets value v1 and p1 gets v0, so the order by value is the reverse of the order
			// by name.
			p.setValue("v" + (1 - i));
			configPropertyDao.create(p);
		}
		SimpleOrderByClauseImpl byValue = new SimpleOrderByClauseImpl();
		// COALESCE returns the value, since none is null. v0 sorts before v1, so p1 comes first;
		// sorting by name alone would put p0 first.
		byValue.addFunctionElement("ConfigProperty", "COALESCE(ConfigProperty.value, ConfigProperty.name)");
		List<ConfigProperty> all = configPropertyDao.findAll(byValue);
		assertEquals("p1", all.get(0).getName());
	}
}
