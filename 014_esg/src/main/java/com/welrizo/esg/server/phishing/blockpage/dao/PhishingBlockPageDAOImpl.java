/*
 * Stores phishing block pages in a database through stored procedures, opening a fresh connection
 * from the JdbcTemplate's data source for each list, save or delete call. Listing copies every
 * returned row into DTOs. Saving and multi-name deletion each run in one manual transaction that
 * is committed on success and rolled back through rollbackQuietly on a SQLException. The private
 * helpers work on the caller's connection and log and rethrow errors, so the caller decides about
 * rollback. Cache reads and writes go to the cache manager inherited from the base class, and
 * setJdbcTemplate must be called before any database method.
 */
package com.welrizo.esg.server.phishing.blockpage.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class PhishingBlockPageDAOImpl extends ConfigDaemonBaseDaoImpl implements PhishingBlockPageDAO {

    public Logger logger = Logger.getLogger(PhishingBlockPageDAOImpl.class);

    /**
     * Only its data source is used: the calls run on raw connections taken from it, not through
     * the template.
     */
    private JdbcTemplate jdbcTemplate;

    private static String PHISHING_BLOCKPAGE_TABLE_NAME = "dbo.esg_phishing_block_page";

    private String getDefaultLandingPage() {
        return "";
    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    @Override
    public void setCacheValue(String key, Object obj) {
        getCacheManager().setValue(key, obj);
    }

    @Override
    public <T> T getCacheValue(String key) {
        return getCacheManager().getValue(key);
    }

    /**
     * Deletes one page on the given connection without committing, and returns true whenever the
     * call completes. A SQLException is logged and rethrown so the surrounding transaction can be
     * rolled back. The statement is closed either way, and the connection stays open for the
     * caller.
     */
    private boolean deletePhishingBlockPageByName(final String name, Connection conn) throws SQLException {
        CallableStatement cs = null;
        final String sql = "{call dbo.usp_esg_delete_phishing_block_page(?)}";
        try {
            cs = conn.prepareCall(sql);

            cs.setString(1, name);
            String[] params = {
                    "block_page_name=" + name
            };
            // The call is logged before it runs, so a call that then fails is still recorded.
            DatabaseLoggerUtils.logStoredProcedure("usp_esg_delete_phishing_block_page", params, logger);

            cs.execute();

            return true;
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            GenericObjectCloseUtil.close(cs);
        }
    }


    /**
     * Returns every row of the list procedure as a DTO, in result order; userContext is not used.
     * SQLExceptions are logged and swallowed, so the caller gets whatever rows were read before
     * the failure, or an empty list if the connection or call failed.
     */
    public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingBlockPages(UserContext userContext) {
        List<HybridUrlSandboxingPhishingBlockPageDTO> ret = new ArrayList<HybridUrlSandboxingPhishingBlockPageDTO>();

        Connection conn = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        try {
            conn = jdbcTemplate.getDataSource().getConnection();
            final String sql = "{call dbo.usp_esg_get_phishing_block_page_list}";
            cs = conn.prepareCall(sql);
            DatabaseLoggerUtils.logStoredProcedure("usp_esg_get_phishing_block_page_list", logger);
            rs = cs.executeQuery();
            while (rs.next()) {
                HybridUrlSandboxingPhishingBlockPageDTO blockPageDTO = new HybridUrlSandboxingPhishingBlockPageDTO();
                // Columns are read by name, so the procedure's result set must contain these four.
                blockPageDTO.setName(rs.getString("block_page_name"));
                blockPageDTO.setContent(rs.getString("block_page_content"));
                blockPageDTO.setPageTitle(rs.getString("block_page_title"));
                blockPageDTO.setDescription(rs.getString("block_page_description"));
                ret.add(blockPageDTO);
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        } finally {
            // Resources are closed in reverse order of opening, and a failure to close the
            // connection is only logged.
            GenericObjectCloseUtil.close(rs);
            GenericObjectCloseUtil.close(cs);

            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException es) {
                    logger.error("Failed to close connection", es);
                }
            }
        }
        return ret;
    }


    /**
     * Saves a page as one transaction. When oldName is non-empty, the row under that name is
     * deleted first and the page is then inserted under its current name, so a rename commits as
     * one unit. Returns the insert procedure's integer return value, or -1 after a SQLException,
     * in which case both steps are rolled back.
     */
    public int savePhishingBlockPage(HybridUrlSandboxingPhishingBlockPageDTO dto, UserContext userContext) {
        Connection conn = null;
        int retValue = -1;
        try {
            conn = jdbcTemplate.getDataSource().getConnection();
            // With auto-commit off, deleteOld and saveNew persist together or not at all;
            // otherwise a failed insert would leave the old page deleted.
            conn.setAutoCommit(false);

            if (dto.getOldName() != null && dto.getOldName().length() > 0) {
                deleteOld(dto, conn);
            }
            // A null content makes saveNew throw NullPointerException, which is not caught here
            // and leaves the method once the finally block has run.
            retValue = saveNew(dto, conn);
            conn.commit();
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            // conn is still null if getConnection itself failed, and rollbackQuietly then does
            // nothing.
            rollbackQuietly(conn);
        } finally {
            if (conn != null) {
                try {
                    // Auto-commit is switched back on before closing; the inner finally still
                    // closes the connection if that switch throws, and a failure of either is only
                    // logged.
                    try {
                        conn.setAutoCommit(true);
                    } finally {
                        conn.close();
                    }
                } catch (SQLException e) {
                    logger.error("Failed to close connection", e);
                }
            }
        }
        return retValue;
    }

    /**
     * Deletes the row under the DTO's previous name on the caller's connection, logging and
     * rethrowing failures so savePhishingBlockPage rolls back.
     */
    private void deleteOld(HybridUrlSandboxingPhishingBlockPageDTO dto, Connection conn) throws SQLException {
        CallableStatement cs = null;
        try {

            final String sql = "{call dbo.usp_esg_delete_phishing_block_page(?)}";
            cs = conn.prepareCall(sql);

            cs.setString(1, dto.getOldName());
            String[] params = {
                    "block_page_name=" + dto.getOldName()
            };
            DatabaseLoggerUtils.logStoredProcedure("usp_esg_delete_phishing_block_page", params, logger);

            cs.execute();
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            GenericObjectCloseUtil.close(cs);
        }
    }

    /**
     * Inserts the page and returns the procedure's integer return value, which is registered as
     * out parameter 1.
     */
    private int saveNew(HybridUrlSandboxingPhishingBlockPageDTO dto, Connection conn) throws SQLException {
        int retValue = -1;
        CallableStatement cs = null;
        try {

            final String sql = "{? = call dbo.usp_esg_insert_phishing_block_page(?,?,?,?,?,?)}";
            cs = conn.prepareCall(sql);

            cs.registerOutParameter(1, java.sql.Types.INTEGER);
            cs.setString(2, dto.getName());
            cs.setString(3, dto.getPageTitle());
            cs.setString(4, dto.getDescription());
            // The content is split across up to three 4000-character parameters
            if (dto.getContent().length() <= 4000) {
                // Content of at most 4000 characters, including empty content, goes whole into
                // parameter 5, and the other two slots are bound to null.
                cs.setString(5, dto.getContent());
                cs.setString(6, null);
                cs.setString(7, null);
                String[] params = {
                        "block_page_name=" + dto.getName(),
                        "block_page_title=" + dto.getPageTitle(),
                        "block_page_description=" + dto.getDescription(),
                        "block_page_content1=" + dto.getContent()
                };
                DatabaseLoggerUtils.logStoredProcedure("usp_esg_insert_phishing_block_page", params, logger);
            } else if (dto.getContent().length() > 4000 && dto.getContent().length() <= 8000) {
                // Example: 5000 characters go as indices 0 to 3999 in parameter 5 and the
                // remaining 1000 in parameter 6, with parameter 7 null.
                cs.setString(5, dto.getContent().substring(0, 4000));
                cs.setString(6, dto.getContent().substring(4000));
                cs.setString(7, null);

                String[] params = {
                        "block_page_name=" + dto.getName(),
                        "block_page_title=" + dto.getPageTitle(),
                        "block_page_description=" + dto.getDescription(),
                        "block_page_content1=" + dto.getContent().substring(0, 4000),
                        "block_page_content2=" + dto.getContent().substring(4000)
                };
                DatabaseLoggerUtils.logStoredProcedure("usp_esg_insert_phishing_block_page", params, logger);

            } else {
                // Above 8000 characters, for example 9500, the parameters get 4000, 4000 and 1500
                // characters; all text from index 8000 on goes into parameter 7.
                cs.setString(5, dto.getContent().substring(0, 4000));
                cs.setString(6, dto.getContent().substring(4000, 8000));
                cs.setString(7, dto.getContent().substring(8000));
                String[] params = {
                        "block_page_name=" + dto.getName(),
                        "block_page_title=" + dto.getPageTitle(),
                        "block_page_description=" + dto.getDescription(),
                        "block_page_content1=" + dto.getContent().substring(0, 4000),
                        "block_page_content2=" + dto.getContent().substring(4000, 8000),
                        "block_page_content3=" + dto.getContent().substring(8000)
                };
                DatabaseLoggerUtils.logStoredProcedure("usp_esg_insert_phishing_block_page", params, logger);

            }

            cs.execute();

            // The out parameter can only be read after execute, because the call is what fills it.
            retValue = cs.getInt(1);
            String[] params = {
                    "return=" + retValue
            };
            DatabaseLoggerUtils.logOutputParam("usp_esg_insert_phishing_block_page", params, logger);
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            GenericObjectCloseUtil.close(cs);
        }

        return retValue;
    }


    /**
     * Deletes all named pages in one transaction. A null or empty list returns false at once
     * without touching the database. Returns true only after every delete succeeded and was
     * committed, and false after a SQLException, when the deletes already made are rolled back. A
     * duplicate name triggers its own procedure call each time.
     */
    public boolean deletePhishingBlockPagesByNames(List<String> names, UserContext userContext) {
        if (names == null || names.isEmpty()) {
            return false;
        }

        Connection conn = null;
        try {
            conn = jdbcTemplate.getDataSource().getConnection();
            conn.setAutoCommit(false);
            for (int i = 0; i < names.size(); i++) {
                deletePhishingBlockPageByName(names.get(i), conn);
            }
            conn.commit();
            return true;
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            rollbackQuietly(conn);
        } finally {
            if (conn != null) {
                try {
                    // Same cleanup as in savePhishingBlockPage: auto-commit is restored and the
                    // connection closed even if restoring fails.
                    try {
                        conn.setAutoCommit(true);
                    } finally {
                        conn.close();
                    }
                } catch (SQLException e) {
                    logger.error("Failed to close connection", e);
                }
            }
        }
        // Reached only on the failure path, because success returns from inside the try block.
        return false;
    }

    /**
     * Rolls back only if a connection was obtained; a rollback failure is logged and not rethrown,
     * so the caller's error handling and cleanup still run.
     */
    private void rollbackQuietly(Connection conn) {
        if (conn != null) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                logger.error("Failed to roll back", e);
            }
        }
    }

}
