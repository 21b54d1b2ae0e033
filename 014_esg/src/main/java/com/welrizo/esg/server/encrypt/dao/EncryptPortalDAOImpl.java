/*
 * Runs a stored procedure that lists quarantined messages and folds its rows into one
 * EncryptPortalDTO per message. The statement creator binds the search fields, and the callback
 * walks the result set, so the JdbcTemplate must be injected through its setter before
 * getMessageList is called. Consecutive rows that share a message id add recipients to the entry
 * already built. Subjects that are blank fall back to a label from the message bundle.
 */
package com.welrizo.esg.server.encrypt.dao;

import com.welrizo.esg.common.encrypt.dto.EncryptPortalDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

public class EncryptPortalDAOImpl extends ConfigDaemonBaseDaoImpl implements EncryptPortalDAO {
    public Logger logger = Logger.getLogger(EncryptPortalDAOImpl.class);
    /**
     * Loaded once when the class loads; only the blank-subject label is read from it.
     */
    private static final ResourceBundle rb = ResourceBundle.getBundle("bundle.ResourceMessages");
    
    private JdbcTemplate jdbcTemplate;
    private PlatformTransactionManager transactionManager;
   
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}
	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}
	
	/**
	 * JdbcTemplate calls the creator to build the statement, then the callback to read it, closes
	 * the statement afterwards and turns SQLExceptions into DataAccessExceptions.
	 */
	public List<EncryptPortalDTO> getMessageList(final MessageSearchParamsDTO dto) {
		List<EncryptPortalDTO> resultList = jdbcTemplate.execute(
				new CallableStatementCreator() {
					public CallableStatement createCallableStatement(Connection con)
							throws SQLException {
						StringBuffer paramBuf = new StringBuffer();
						String storedProc = "{call dbo.esg_quarantine_wsm_get_selected_message_list(?,?,?,?,?,?,?,?,?,?)}";
						CallableStatement cs = con.prepareCall(storedProc);
						cs.setInt(1,dto.getMessageLocation());
						// A null user name or keyword is bound as an empty string, but null start
						// or end dates are not guarded.
						cs.setString(2,dto.getUserName()==null ? "" : dto.getUserName());
						cs.setInt(3,3);
						cs.setString(4, dto.getSearchKeyword() == null ? "" : dto.getSearchKeyword());
						cs.setLong(5, dto.getStartDate().getTime());
						cs.setLong(6, dto.getEndDate().getTime());

						// Paging bounds wide enough to return all the records
						cs.setInt(7,Integer.MAX_VALUE);
						cs.setInt(8,1);
						cs.registerOutParameter(9,java.sql.Types.BIGINT);
						cs.setInt(10,0);
						// The debug text lists parameters 1 to 8 in binding order, but shows the
						// raw user name, so a null user logs as "null" while "" is what gets
						// bound.
						if(logger.isDebugEnabled()){
							paramBuf.append("getMessageList param : ");
							paramBuf.append(dto.getMessageLocation()).append(",");
							paramBuf.append(dto.getUserName()).append(",");
							paramBuf.append(3).append(",");
							paramBuf.append(dto.getSearchKeyword() == null ? "" : dto.getSearchKeyword()).append(",");
							paramBuf.append(dto.getStartDate().getTime()).append(",");
							paramBuf.append(dto.getEndDate().getTime()).append(",");
							paramBuf.append(Integer.MAX_VALUE).append(",");
							paramBuf.append(1).append(",");
							DatabaseLoggerUtils.logSQL(storedProc, new Object[]{paramBuf.toString()}, logger);
						}
						return cs;
					}
				}, new CallableStatementCallback<List<EncryptPortalDTO>>() {
					public List<EncryptPortalDTO> doInCallableStatement(CallableStatement cs) throws SQLException,DataAccessException {
						ResultSet rs = null;
						// execute returns true only when the first result is a ResultSet;
						// otherwise rs stays null and an empty list comes back.
						if (cs.execute()) {
							rs = cs.getResultSet();
						}
						List<EncryptPortalDTO> ret = new ArrayList<EncryptPortalDTO>();
						if (rs != null) {
							// Starting from -1 makes the first row open a new entry unless its id
							// is -1; the -2 is overwritten before it is read.
							long messageId = -1;
							long tempMessageId = -2;
							String tempRecipient = "";
							while (rs.next()) {
								tempMessageId = rs.getLong("esg_message_id");
								tempRecipient=rs.getString("recipient");
								// Grouping only merges rows that are next to each other, so it
								// relies on the procedure returning a message's rows together. For
								// example, rows (7,a),(7,b),(9,c) give two entries, the first with
								// recipients [a,b] and recipient address a.
								if (messageId != tempMessageId) {
									messageId = tempMessageId;
									EncryptPortalDTO tempDto = new EncryptPortalDTO();
									tempDto.setSenderEmailAddress(rs
											.getString("sender"));
									tempDto.setRecipientEmailAddress(tempRecipient);
									String subject = rs.getString("subject");
									// A null or whitespace subject takes the bundle label, and if
									// that is blank as well the literal fallback is used.
									if(subject==null||subject.trim().length()==0){
										subject=rb.getString("label.webmail.nosubject");
										if (subject==null||subject.trim().length()==0){
											subject="No subject";
										}
									}
									tempDto.setSubject(subject);
									tempDto.setAttachmentNum(rs
											.getInt("attachment_num"));
									tempDto.setReceivedDateTime(rs
											.getLong("date_time"));

									// The epoch-millisecond time is read in the default time zone
									// before WebMailUtil.getLocaleDateStr formats it.
									Calendar calendar = Calendar.getInstance();
									calendar.setTimeInMillis(tempDto
											.getReceivedDateTime());
									final String receivedDateStr = WebMailUtil
											.getLocaleDateStr(calendar.getTime());
									tempDto.setReceivedDateStr(receivedDateStr);
									tempDto.setRead(rs.getInt("is_read") > 0);
									tempDto.setEsgMesssageID(tempMessageId);
									tempDto.setDeviceID(rs.getString("esg_guid"));
									try {
										// If the result set has no such column, getInt throws
										// SQLException, and the entry keeps type 0 instead of
										// failing the whole query.
										tempDto.setMessageTypeId(rs.getInt("esg_message_type_id"));
									} catch(SQLException e) {
										logger.warn("in store procedure 'esg_quarantine_wsm_get_selected_message_list', failed to find esg_message_type_id in result set, will use default(0)");
										tempDto.setMessageTypeId(0);
									}
									tempDto.getRecipientsList().add(tempRecipient);
									ret.add(tempDto);
								} else {
									// The last entry in ret is the one opened for this message id,
									// so the extra recipient is added to it.
									ret.get(ret.size() - 1).getRecipientsList()
											.add(tempRecipient);
								}
							}
						}
						return ret;
					}
				});
		return resultList;
	}

}
