package com.welrizo.esg.server.base.dao;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebMailUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * @see org.springframework.orm.hibernate3.HibernateCallback#doInHibernate(Session)
 */
public class DAOHibernateCallBackImpl
        implements
            HibernateCallback
{

    private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);

    private RoleDAO roleDAO;

    private RoleToPolicyDAO roleToPolicyDAO;

    // find the message ID next to the given message row for PEM

    private List<Long> getBesidesMessageIdForPEM(Session session)
    {
        // Returns [besides message id, besides row id, besides recipient id], in that order. Any
        // exception leaves the list empty. A SQL NULL out value reads back as 0 through getLong.
        List<Long> ret = new ArrayList<Long>();

        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try
        {

            // The transaction is opened before the session's connection is taken, so the call runs
            // inside it and is committed only after all out values are read.
            Transaction tx = session.beginTransaction();

            Connection con = session.connection();

            // getParamObj() must hold a MessageSearchParamsDTO. Any other type fails the cast, is
            // caught below, and yields an empty result.
            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();

            StringBuffer paramBuf = new StringBuffer();
            paramBuf.append(searchParams.toString());

            // get the parameter object 1, formatted as "messageId:recipientId"

            String messageIdStr = (String) getParamObj1();

            // For "123:45" this gives message 123 and recipient 45. Any other number of parts
            // leaves both at -1, and they are still passed to the procedure. A non-numeric part
            // throws and ends in the catch block.
            String[] idStrArray = messageIdStr.split(":");
            Long messageIdLong = -1l, recipientIdLong = -1l;
            if (idStrArray.length == 2)
            {
                messageIdLong = Long.parseLong(idStrArray[0]);
                paramBuf.append(" messageIdLong:" + messageIdLong);
                recipientIdLong = Long.parseLong(idStrArray[1]);
                paramBuf.append(" messageIdLong: " + messageIdLong);
            }

            // The twenty placeholders are bound by index. Positions 2 to 4 are out parameters and
            // the rest are inputs, so any change here must move every setter and getter with it.
            String procedure = "{call esg_quarantine_pem_get_besides_message_id(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);

            cstmt.setLong(1, messageIdLong); // current message_id

            cstmt.registerOutParameter(2, Types.BIGINT); // besides message id

            cstmt.registerOutParameter(3, Types.BIGINT); // besides row id

            cstmt.registerOutParameter(4, Types.BIGINT); // besides recipientid

            cstmt.setString(5, searchParams.getQueue());

            cstmt.setString(6, searchParams.getQueueList());

            // search the quarantined message start and endTime

            cstmt.setLong(7, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(8, WebMailUtil.getEndDateInMillions(searchParams));
            // search keyword
            String sqlKeyword = StringToolKit.removeWildCard(searchParams
                    .getSearchKeyword());
            cstmt.setString(9, sqlKeyword);
            paramBuf.append(" SearchKeyword:" + sqlKeyword);

            cstmt.setString(10, searchParams.getPemUserEmail());
            paramBuf.append(" PemUserEmail:" + searchParams.getPemUserEmail());

            // search by
            cstmt.setInt(11, getMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));

            // sort by
            cstmt.setInt(12, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));

            // order
            cstmt.setInt(13, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));

            cstmt.setString(14, searchParams.getDeviceIdList());

            paramBuf.append(" DeviceID:" + searchParams.getDeviceIdList());

            // The procedure gets 1 when isNext() is true and 0 otherwise.
            if (searchParams.isNext())
            {
                cstmt.setInt(15, 1);
                paramBuf.append(" next:1");
            }
            else
            {
                cstmt.setInt(15, 0);
                paramBuf.append(" next:0");
            }
            cstmt.setLong(16, recipientIdLong);
            paramBuf.append(" recipientIdLong:" + recipientIdLong);

            List<String> aliasNameList = searchParams.getAliasNameList();
            // A null or empty alias list turns the alias flag off and sends empty strings for both
            // name lists.
            if ((aliasNameList == null) || (aliasNameList.size() == 0))
            {
                cstmt.setInt(17, 0); // isIncludeAlias
                paramBuf.append(" isIncludeAlias : False");

                cstmt.setString(18, "");
                cstmt.setString(19, "");
            }
            else
            {
                cstmt.setInt(17, 1);
                paramBuf.append(" isIncludeAlias : True");

                // Aliases are split across two parameters. Items 0 to 8 go into the first, and the
                // rest, from min(8, size) to max(8, size), go into the second. With 11 aliases the
                // second slice covers 8 to 11. With 5 aliases it starts and ends at 5 to 8, past
                // the last item. Items are joined with the two characters backslash and 1.
                String nameList = StringUtil.sliceItemsToString(aliasNameList,
                        0, 8, "\\1");
                cstmt.setString(18, nameList);
                paramBuf.append(" Recipient List1:" + nameList);
                nameList = StringUtil.sliceItemsToString(aliasNameList, Math
                        .min(8, aliasNameList.size()), Math.max(8, aliasNameList
                        .size()), "\\1");
                cstmt.setString(19, nameList);
                paramBuf.append(" Recipient List2:" + nameList);

            }

            cstmt.setInt(20,
                    StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            paramBuf.append(" Search Mode:"
                    + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            logger.info("ParamBuf : " + paramBuf.toString());

            List<String> paramList = new ArrayList<String>();
            paramList.add(paramBuf.toString());
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(),
                    logger);

            // The error log receives parameters only from here on. An exception thrown earlier
            // logs the call with an empty parameter list.
            errorLogParamList.addAll(paramList);

            cstmt.execute();

            Long nextMessageId = cstmt.getLong(2);
            Long nextRowNum = cstmt.getLong(3);
            Long nextRCPTId = cstmt.getLong(4);

            paramList.clear();
            paramList.add("ret_id" + nextMessageId);
            paramList.add("ret_row" + nextRowNum);
            paramList.add("ret_recipient_id" + nextRCPTId);

            DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(),
                    logger);

            // The list is filled before the commit. A failing commit still returns these values
            // while also recording the error.
            ret.add(nextMessageId);
            ret.add(nextRowNum);
            ret.add(nextRCPTId);

            tx.commit();
        }
        catch (Exception ex)
        {
            logger.error("getBesidesMessageIdForPEM() = " + ex.getMessage(), ex);
            logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_pem_get_besides_message_id(",
                    errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        }
        finally
        {
            // The statement is closed on both success and failure. The transaction is never closed
            // here.
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    // find the message ID next to the given message row
    private List<Long> getBesidesMessageId(Session session)
    {
        // Returns [besides message id, besides row id], or an empty list on any exception or when
        // a scoped role has no device policies.
        List<Long> ret = new ArrayList<Long>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try
        {

            Transaction tx = session.beginTransaction();

            Connection con = session.connection();

            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();

            StringBuffer paramBuf = new StringBuffer();
            paramBuf.append(searchParams.toString());

            // get the parameter object 1

            String messageIdStr = (String) getParamObj1();
            paramBuf.append(" messageIdStr:" + messageIdStr);
            // getParamObj1() must be a plain decimal message id here, with no recipient part, or
            // parsing throws.
            Long messageIdLong = Long.parseLong(messageIdStr);
            paramBuf.append(" messageIdLong:" + messageIdLong);

            // The search token ties the device and policy rows registered below to this search.
            // The procedure receives it as parameter 1.
            String uuid = searchParams.getUuid().toString();

            // Rows for the token are registered only on a fresh search. Page turning reuses the
            // rows already stored under the same token.
            if (searchParams.isPageTurning() == false)
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);

                // With no role found, nothing is registered, but the procedure is still called.
                if (roleDTO != null)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    // A role whose queue permission is not "none" and whose quarantine permission
                    // is "manage specific" registers every device and policy pair it has. Any
                    // other role registers only the current device with an empty policy name.
                    if (!permission.getQueueType().equalsIgnoreCase(
                            Constants.PERMISSION_TYPE_NONE)
                            && permission
                                    .getQuarantineType()
                                    .equalsIgnoreCase(
                                            Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
                    {
                        Map<String, List<String>> devicePolicies = roleToPolicyDAO
                                .getGroupDevicePolicyList(null);
                        // A scoped role with no device policies returns the empty list at once,
                        // without calling the procedure.
                        if (devicePolicies == null || (devicePolicies.size() <= 0))
                        {
                            return ret;
                        }
                        Set<String> devices = devicePolicies.keySet();
                        if (devices != null && devices.size() > 0)
                        {
                            for (String device : devices)
                            {
                                List<String> policyList = devicePolicies.get(device);
                                // A device mapped to a null policy list throws here, and the
                                // result is empty.
                                for (String policyName : policyList)
                                {
                                    addDevicePolicyList(uuid, con, adminId, roleId,
                                            device, policyName);
                                }
                            }
                        }
                    }
                    else
                    {
                        // get current deviceID
                        String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress()
                                .getDeviceId();
                        addDevicePolicyList(uuid, con, adminId, roleId,
                                currentDeviceID, "");
                    }
                }
            }

            String procedure = "{call esg_quarantine_get_besides_message_id(?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);

            cstmt.setString(1, uuid.toString());
            paramBuf.append(" @da_search_token : " + uuid.toString());

            cstmt.setLong(2, messageIdLong); // current message_id
            paramBuf.append(" @id : " + messageIdLong);

            // Positions 3 and 4 are the out parameters. They are read back by the same indexes
            // after execute.
            cstmt.registerOutParameter(3, Types.BIGINT);// besides message id

            cstmt.registerOutParameter(4, Types.BIGINT); // besides row id

            cstmt.setString(5, searchParams.getQueue());
            // search the quarantined message start and endTime

            cstmt.setLong(6, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(7, WebMailUtil.getEndDateInMillions(searchParams));
            // search keyword
            cstmt.setString(8, StringToolKit.removeWildCard(searchParams
                    .getSearchKeyword()));
            paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());

            // search by
            cstmt.setInt(9, getMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));

            // sort by
            cstmt.setInt(10, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));

            // order
            cstmt.setInt(11, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));

            cstmt.setString(12, searchParams.getDeviceIdList());

            List<String> paramList = new ArrayList<String>();
            paramList.add("da_search_token = " + uuid.toString());
            paramList.add("id = " + messageIdLong);
            paramList.add("queue_name = " + searchParams.getQueue());
            paramList.add("start_time = "
                    + WebMailUtil.getStartDateInMillions(searchParams));
            paramList.add("end_time = "
                    + WebMailUtil.getEndDateInMillions(searchParams));
            paramList.add("search_str = "
                    + StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramList.add("search_by = "
                    + getMessageSearchById(searchParams.getSearchColumn()));
            paramList.add("order_by = "
                    + getMessageOrderById(searchParams.getSortField()));
            paramList.add("order = " + getOrderId(searchParams.isDescending()));
            paramList.add("device_id_list = " + searchParams.getDeviceIdList());

            if (searchParams.isNext())
            {
                cstmt.setInt(13, 1);
                paramBuf.append(" next:1");
                paramList.add("next = 1");
            }
            else
            {
                cstmt.setInt(13, 0);
                paramBuf.append(" next:0");
                paramList.add("next = 0");
            }
            cstmt.setInt(14,
                    StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            paramList.add("search_mode = "
                    + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            // The error log only gets parameters once binding has finished.
            errorLogParamList.addAll(paramList);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(),
                    logger);

            logger.info("ParamBuf : " + paramBuf.toString());

            cstmt.execute();

            Long messageId = cstmt.getLong(3);
            Long currNum = cstmt.getLong(4);

            paramList.clear();
            paramList.add("msg_id = " + messageId);
            paramList.add("row_id = " + currNum);
            DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(),
                    logger);

            ret.add(messageId);
            ret.add(currNum);

            tx.commit();
        }
        catch (Exception ex)
        {
            logger.error("getBesidesMessageId() = " + ex.getMessage(), ex);
            logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_besides_message_id(",
                    errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    // All Queue
    private List<Object> getAllQueueBesidesMessageId(Session session)
    {
        // Returns [besides message id, besides row id, DLP transaction id, device id], in that
        // order. Element types differ, so callers must cast each by position. The list is empty on
        // any exception or when a scoped role has no device policies.
        List<Object> ret = new ArrayList<Object>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try
        {

            Transaction tx = session.beginTransaction();

            Connection con = session.connection();

            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            paramBuf.append(searchParams.toString());
            String messageIdStr = (String) getParamObj1();
            paramBuf.append(" messageIdStr:" + messageIdStr);
            Long messageIdLong = Long.parseLong(messageIdStr);
            paramBuf.append(" messageIdLong:" + messageIdLong);

            String uuid = searchParams.getUuid().toString();

            if (searchParams.isPageTurning() == false)
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);

                if (roleDTO != null)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    // Unlike the single-queue lookup, this path has no fallback. Roles outside
                    // "manage specific" register no device rows for the token.
                    if (!permission.getQueueType().equalsIgnoreCase(
                            Constants.PERMISSION_TYPE_NONE)
                            && permission
                                    .getQuarantineType()
                                    .equalsIgnoreCase(
                                            Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
                    {
                        Map<String, List<String>> devicePolicies = roleToPolicyDAO
                                .getGroupDevicePolicyList(null);
                        if (devicePolicies == null || (devicePolicies.size() <= 0))
                        {
                            return ret;
                        }

                        Set<String> devices = devicePolicies.keySet();
                        if (devices != null && devices.size() > 0)
                        {
                            for (String device : devices)
                            {
                                List<String> policyList = devicePolicies.get(device);
                                for (String policyName : policyList)
                                {
                                    addDevicePolicyList(uuid, con, adminId, roleId,
                                            device, policyName);
                                }
                            }
                        }
                    }

                }
            }

            // There are fifteen placeholders. Positions 3 to 6 are out parameters, and search by
            // user id replaces the queue and device list inputs.
            String procedure = "{call esg_quarantine_get_besides_message_id_by_user_id(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            cstmt.setString(1, uuid.toString());
            cstmt.setLong(2, messageIdLong); // current message_id

            // The device id comes back as text, because across all queues the matching message may
            // be on any device.
            cstmt.registerOutParameter(3, Types.VARCHAR);
            cstmt.registerOutParameter(4, Types.BIGINT);// besides message id

            // The DLP transaction id is a DECIMAL with scale 0, read as a BigDecimal. Unlike the
            // getLong reads, a SQL NULL here stays null.
            cstmt.registerOutParameter(5, Types.DECIMAL, 0);
            cstmt.registerOutParameter(6, Types.BIGINT); // besides row id
            cstmt.setString(7, searchParams.getEipId());

            // search the quarantined message start and endTime

            cstmt.setLong(8, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(9, WebMailUtil.getEndDateInMillions(searchParams));
            // search keyword
            cstmt.setString(10, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());

            // search by
            cstmt.setInt(11, getMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));

            // sort by
            cstmt.setInt(12, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));

            // order
            cstmt.setInt(13, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
            List<String> paramList = new ArrayList<String>();
            paramList.add("da_search_token = " + uuid.toString());
            paramList.add("id = " + messageIdLong);
            paramList.add("user_id = " + searchParams.getEipId());
            paramList.add("start_time = "
                    + WebMailUtil.getStartDateInMillions(searchParams));
            paramList.add("end_time = "
                    + WebMailUtil.getEndDateInMillions(searchParams));
            paramList.add("search_str = "
                    + StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramList.add("search_by = "
                    + getMessageSearchById(searchParams.getSearchColumn()));
            paramList.add("order_by = "
                    + getMessageOrderById(searchParams.getSortField()));
            paramList.add("order = " + getOrderId(searchParams.isDescending()));

            if (searchParams.isNext())
            {
                cstmt.setInt(14, 1);
                paramBuf.append(" next:1");
                paramList.add("next = 1");

            }

            else
            {
                cstmt.setInt(14, 0);
                paramBuf.append(" next:0");
                paramList.add("next = 0");

            }
            cstmt.setInt(15,
                    StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            logger.info("ParamBuf : " + paramBuf.toString());
            paramList.add("search_mode = "
                    + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            errorLogParamList.addAll(paramList);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(),
                    logger);

            cstmt.execute();
            // A SQL NULL device id stays null in the returned list.
            String deviceId = cstmt.getString(3); // device ID
            Long messageId = cstmt.getLong(4);

            // getLong never returns null, so calling toString on the boxed value cannot throw.
            logger.info("getAllQueueBesidesMessageId() , messageId = "
                    + messageId.toString());
            BigDecimal dlpTransactionId = cstmt.getBigDecimal(5);
            logger.info("getAllQueueBesidesMessageId() , dlpTransactionId = "
                    + dlpTransactionId);

            Long currNum = cstmt.getLong(6);
            logger
                    .info("getAllQueueBesidesMessageId() , currNum = "
                            + currNum.toString());

            paramList.clear();
            paramList.add("dev_id = " + deviceId);
            paramList.add("msg_id = " + messageId);
            paramList.add("dlp_id = " + dlpTransactionId);
            paramList.add("row_id = " + currNum);
            DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(),
                    logger);

            ret.add(messageId);
            ret.add(currNum);
            ret.add(dlpTransactionId);
            ret.add(deviceId);
            tx.commit();
        }
        catch (Exception ex)
        {
            logger.error("getAllQueueBesidesMessageId() = " + ex.getMessage(), ex);
            logger
                    .error(WebMailUtil
                            .buildLogSql(
                                    "{call esg_quarantine_get_besides_message_id_by_user_id(",
                                    errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

}
