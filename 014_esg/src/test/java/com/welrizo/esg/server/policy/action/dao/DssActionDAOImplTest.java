/*
 * Seeds one data security action by running the stored procedure directly through the
 * JdbcTemplate. It then expects DssActionDAOImpl to list exactly that action by name.
 */
package com.welrizo.esg.server.policy.action.dao;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.server.LogDatabaseStandIn;

import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The data security actions the manager database keeps: added with
 * usp_esg_common_dss_actions_set_info, listed with usp_esg_common_dss_actions_get_list.
 */
public class DssActionDAOImplTest {

	@Test
	public void actionsOfTheManagerDatabaseAreListed() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(LogDatabaseStandIn.dataSource());
		// This runs before the DAO is built. Because the list must hold only this row, the table
		// is expected to be empty beforehand.
		jdbc.execute("exec usp_esg_common_dss_actions_set_info 'Quarantine and notify', NULL, 'all', '<Request/>'");
		DssActionDAOImpl dao = new DssActionDAOImpl();
		dao.setJdbcTemplate(jdbc);

		List<ActionDTO> actions = dao.getDssActionDTOListFromEsgManager();
		assertEquals(1, actions.size());
		assertEquals("Quarantine and notify", actions.get(0).getName());
	}
}
