/*
 * Handles connector management requests by routing the request path to a create, delete, query or
 * execute handler. Each handler reads request parameters and calls IntegrationConnectorFacade, and
 * all four share the user context that handle obtains. A returned ResultDescriptor is written to
 * the response as XML. If a handler returns null and the user context is marked failed, the first
 * message is logged and thrown as a RuntimeException. extractAddtionalParameters forwards every
 * request parameter that a handler has not already consumed as a NameValuePair.
 */
package com.pa.fw.web.integration.webactions;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.integration.facade.IntegrationConnectorFacade;
import com.pa.fw.common.message.Message;
import com.pa.fw.web.actiondispatcher.AbstractWebActionHandler;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IntegrationConnectorWebAction extends AbstractWebActionHandler {

    protected IntegrationConnectorFacade integrationConnectorFacade;

    /**
     * These four names are the path prefixes that handle matches against pathInfo. Changing one
     * through its setter changes the URL that clients must call.
     */
    protected String createActionName = "create";

    protected String deleteActionName = "delete";

    protected String queryActionName = "query";

    protected String executeActionName = "execute";

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, String pathInfo)
            throws IOException, ServletException {

        ResultDescriptor resultDescriptor = null;

        // The same context is passed to the handler and the facade, and it is checked for failure
        // once the handler returns.
        UserContext userContext = userContextFactory.getUserContext();

        // Only "create" must equal the whole path. The other three need the name followed by a
        // slash, so "delete/42" matches but a bare "delete" reaches the error branch.
        if (createActionName.equals(pathInfo)) {
            // create
            resultDescriptor = createConnector(request, response, pathInfo, userContext);
        }
        else if (pathInfo.startsWith(deleteActionName + '/')) {
            // delete/connector-id
            resultDescriptor = deleteConnector(request, response, pathInfo, userContext);
        }
        else if (pathInfo.startsWith(queryActionName + '/')) {
            // query/connector-id
            resultDescriptor = queryConnector(request, response, pathInfo, userContext);
        }
        else if (pathInfo.startsWith(executeActionName + '/')) {
            // execute/connector-id
            resultDescriptor = executeOperationOnConnector(request, response, pathInfo, userContext);
        }
        else {
            // An unrecognised path is logged and then thrown, so the request fails instead of
            // getting an empty reply.
            logger.error("Unknown operation - bad URL? " + request.getRequestURL());
            throw new RuntimeException("Unknown operation - bad URL? " + request.getRequestURL());
        }

        // If the result is null and the context has not failed, nothing is written and the
        // response body stays empty.
        if (null != resultDescriptor) {
            String result = ResultDescriptorXmlUtils.convertResoultDescriptorToXml(resultDescriptor);
            response.getWriter().write(result);
        }
        else if (userContext.isFailed()) {
            // Only the first message is reported. This relies on a failed context holding at least
            // one message.
            Message message = userContext.getMessages().iterator().next();
            logger.error("Failed to execute operation: " + message);
            throw new RuntimeException("Failed to execute operation: " + message);
        }
    }

    public void setIntegrationConnectorFacade(IntegrationConnectorFacade integrationConnectorFacade) {
        this.integrationConnectorFacade = integrationConnectorFacade;
    }

    public void setCreateActionName(String createActionName) {
        this.createActionName = createActionName;
    }

    public void setDeleteActionName(String deleteActionName) {
        this.deleteActionName = deleteActionName;
    }

    public void setQueryActionName(String queryActionName) {
        this.queryActionName = queryActionName;
    }

    public void setExecuteActionName(String executeActionName) {
        this.executeActionName = executeActionName;
    }

    protected ResultDescriptor createConnector(HttpServletRequest request, HttpServletResponse response,
            String pathInfo, UserContext userContext) {
        ResultDescriptor rd = null;

        // Both name and type are required. A missing or empty value throws before the facade is
        // called.
        String connectorName = request.getParameter("connectorName");
        if (StringUtils.isEmpty(connectorName)) {
            throw new IllegalArgumentException("Missing argument - connectorName");
        }

        String connectorType = request.getParameter("connectorType");
        if (StringUtils.isEmpty(connectorType)) {
            throw new IllegalArgumentException("Missing argument - connectorType");
        }

        String description = request.getParameter("description");

        // Extract all additional parameters
        NameValuePair[] additionalParams = extractAddtionalParameters(request, "connectorName", "description", "connectorType");

        // The three named parameters are left out of additionalParams, so it carries only extra
        // settings. The creating admin is taken from the user context.
        rd = integrationConnectorFacade
                .createConnector(userContext.getAdmin(), connectorType, connectorName, description, additionalParams, userContext);

        return rd;
    }

    protected ResultDescriptor deleteConnector(HttpServletRequest request, HttpServletResponse response, String pathInfo,
            UserContext userContext) {
        ResultDescriptor rd = null;

        // "delete/42" splits into ["delete", "42"] and the second part is the id. "delete/" splits
        // into just ["delete"] because split drops trailing empty strings, so it fails the check
        // below. Any later segments, as in "delete/42/x", are ignored.
        String[] pathInfoParsed = pathInfo.split("/");
        if (pathInfoParsed.length <= 1) {
            throw new IllegalArgumentException("Missing argument - connectorId");
        }

        String connectorId = pathInfoParsed[1];

        // Extract all additional parameters
        NameValuePair[] additionalParams = extractAddtionalParameters(request);

        // No names are excluded for delete, so every request parameter is forwarded.
        rd = integrationConnectorFacade.deleteConnector(connectorId, additionalParams, userContext);

        return rd;
    }

    protected ResultDescriptor queryConnector(HttpServletRequest request, HttpServletResponse response, String pathInfo,
            UserContext userContext) {
        ResultDescriptor rd = null;

        // Parsing matches deleteConnector: the second slash-separated segment is the id, and
        // further segments are dropped.
        String[] pathInfoParsed = pathInfo.split("/");
        if (pathInfoParsed.length <= 1) {
            throw new IllegalArgumentException("Missing argument - connectorId");
        }

        String connectorId = pathInfoParsed[1];

        NameValuePair[] additionalParams = extractAddtionalParameters(request);

        rd = integrationConnectorFacade.queryConnector(connectorId, additionalParams, userContext);

        return rd;
    }

    protected ResultDescriptor executeOperationOnConnector(HttpServletRequest request, HttpServletResponse response,
            String pathInfo, UserContext userContext) {
        // The descriptor is created here and handed to executeOperation, and the descriptor the
        // facade returns replaces it.
        ResultDescriptor rd = new ResultDescriptor();

        String operationName = request.getParameter("operationName");
        if (StringUtils.isEmpty(operationName)) {
            throw new IllegalArgumentException("Missing argument - operationName");
        }

        // A limit of 2 keeps everything after the first slash, so "execute/a/b" gives the id
        // "a/b", unlike delete and query. With limit 2, "execute/" yields ["execute", ""], so the
        // id is an empty string and passes the length check.
        String[] pathInfoParsed = pathInfo.split("/", 2);
        if (pathInfoParsed.length <= 1) {
            throw new IllegalArgumentException("Missing argument - connectorId");
        }

        String connectorId = pathInfoParsed[1];

        // Extract all additional parameters
        NameValuePair[] additionalParams = extractAddtionalParameters(request, "operationName");

        // Only operationName is excluded, because it is passed as its own argument.
        rd = integrationConnectorFacade.executeOperation(operationName, null, connectorId, additionalParams, rd, userContext);

        return rd;

    }

    /**
     * Every request parameter whose name is not in paramsToIgnore is kept. getParameter returns
     * only the first value of a multi-valued parameter. The array follows HashMap iteration order,
     * not request order, and it is empty rather than null when there are no extras.
     */
    private NameValuePair[] extractAddtionalParameters(HttpServletRequest request, String... paramsToIgnore) {
        Set<String> paramsToIgnoreSet = new HashSet<>();
        for (String paramToIgnoreName : paramsToIgnore) {
            paramsToIgnoreSet.add(paramToIgnoreName);
        }

        Map<String, String> additionalParamsMap = new HashMap<>();
        for (Enumeration<String> paramNamesEnum = request.getParameterNames(); paramNamesEnum.hasMoreElements();) {
            String parameterName = paramNamesEnum.nextElement();
            if (!paramsToIgnoreSet.contains(parameterName)) {
                additionalParamsMap.put(parameterName, request.getParameter(parameterName));
            }
        }

        // The array is sized from the map, so the loop fills every slot.
        NameValuePair[] additionalParams = new NameValuePair[additionalParamsMap.size()];
        int index = 0;
        for (Map.Entry<String, String> currEntry : additionalParamsMap.entrySet()) {
            additionalParams[index++] = new NameValuePair(currEntry.getKey(), currEntry.getValue());
        }

        return additionalParams;
    }

}
