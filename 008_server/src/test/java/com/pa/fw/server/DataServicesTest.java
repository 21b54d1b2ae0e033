/*
 * Runs DMSupportApplicationService's entity resolution, its single-property listing and unique
 * ids, and SelectionApplicationService's save, resolve, clone, in-use check and removal on the H2
 * database. The class is not transactional, so each service call commits. The selection test
 * rebuilds the item table first, so the insert-select used by cloning fits the table's columns.
 */
package com.pa.fw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.EntityReference;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.selection.SelectedItem;
import com.pa.fw.common.selection.Selection;
import com.pa.fw.server.admin.applicationservice.RoleApplicationService;
import com.pa.fw.server.dmsupport.applicationservice.DMSupportApplicationService;
import com.pa.fw.server.selection.applicationservice.SelectionApplicationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Entity references and ids, and saved selections, each through its application service on the
 * H2 database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("fw-test-context.xml")
public class DataServicesTest {

	private final UserContext uc = new UserContextImpl();

	@Resource
	private RoleApplicationService roleApplicationService;
	@Resource
	private DMSupportApplicationService<BaseDM> dmSupportApplicationService;
	@Resource
	private SelectionApplicationService selectionApplicationService;
	@Resource
	private DataSource dataSource;

	/**
	 * Each call creates a new role with customized permissions; the tests pass different names.
	 */
	private Role createRole(String name) {
		Role role = new Role();
		role.setName(name);
		role.setPermissionsType(RolePermissionType.CUSTOMIZED);
		return roleApplicationService.createRole(role, uc);
	}

	@Test
	public void entityReferencesResolveAndEachUniqueIdIsNew() {
		Role role = createRole("dm-support-role");

		// A reference made only of the class name and id resolves to the loaded Role.
		Role resolved = (Role) dmSupportApplicationService.resolveEntityReference(
				new EntityReference<Object>(Role.class.getName(), role.getId()), uc);
		assertEquals("dm-support-role", resolved.getName());

		// Each reference carries the name property in its extra data. The assertions below expect
		// the list to contain the new role and to already be sorted by that value.
		List<EntityReference<String>> names = dmSupportApplicationService.getSinglePropertyForDM(Role.class, "name");
		List<String> extra = new ArrayList<String>();
		for (EntityReference<String> ref : names) {
			extra.add(ref.getExtraData());
		}
		assertTrue(extra.contains("dm-support-role"));
		List<String> sorted = new ArrayList<String>(extra);
		Collections.sort(sorted);
		assertEquals(sorted, extra);

		// Two calls in a row must give different ids.
		assertNotEquals(dmSupportApplicationService.getUniqueId(uc), dmSupportApplicationService.getUniqueId(uc));
	}

	@Test
	public void savedSelectionResolvesItsEntitiesAndIsClonedAndRemoved() {
		// the clone copies item rows by an insert-select without a column list, written for the
		// console's schema, which orders the item columns as that statement lists them (its flag
		// is a bit, which H2 would report as a boolean, a type the dialect's native queries lack)
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// The table is dropped and created again, so any items stored in it before are lost.
		jdbc.execute("DROP TABLE PA_SELECTION_ITEMS");
		jdbc.execute("CREATE TABLE PA_SELECTION_ITEMS (SELECTION_ID VARCHAR(255) NOT NULL, ENTITY_NAME VARCHAR(255),"
				+ " ALT_NAME VARCHAR(255), IS_FREE_TEXT TINYINT NOT NULL, SELECTION_DATA VARCHAR(255) NOT NULL,"
				+ " SELECTION_TYPE VARCHAR(255) NOT NULL)");
		Role role = createRole("selected-role");
		String roleId = String.valueOf(role.getId());
		Selection selection = Selection.createNewSelection();
		selection.addSelectedItem(new SelectedItem(Role.class.getName(), roleId));
		// A free-text item has no entity name; its text is stored as the selection data.
		SelectedItem freeText = new SelectedItem(null, "*.example.com");
		freeText.setFreeText(true);
		selection.addSelectedItem(freeText);
		selection = selectionApplicationService.save(selection, uc);

		Selection resolved = selectionApplicationService.resolve(selectionApplicationService.findById(selection.getId(), uc), uc);
		for (SelectedItem item : resolved.getSelectedItems()) {
			// Resolving loads no data for a free-text item, and loads the Role for an entity item.
			assertEquals(item.isFreeText() ? null : "selected-role",
					item.isFreeText() ? item.getLoadedData() : ((Role) item.getLoadedData()).getName());
		}

		// Asking for two clones gives two new ids, and each clone holds both items of the
		// original.
		Set<String> clones = selectionApplicationService.cloneSelectionOnDB(selection.getId(), 2, uc);
		assertEquals(2, clones.size());
		for (String id : clones) {
			assertEquals(2, selectionApplicationService.findById(id, uc).getSelectedItems().size());
		}
		// The role counts as in use while any stored selection holds an item for it.
		assertTrue(selectionApplicationService.isSelectedItemInUse(Role.class.getName(), roleId, uc));

		List<String> all = new ArrayList<String>(clones);
		all.add(selection.getId());
		// The original and its clones are removed in one call; after that no selection holds the
		// role.
		selectionApplicationService.removeSelectionsByIds(all, uc);
		assertNull(selectionApplicationService.findById(selection.getId(), uc));
		assertFalse(selectionApplicationService.isSelectedItemInUse(Role.class.getName(), roleId, uc));
	}
}
