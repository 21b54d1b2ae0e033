<%-- History, print version. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.welrizo.shared.app.tags" prefix="wss" %>
<f:view>
<f:attribute name="pageId" value="historyDashboardPrintPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_historyDashboardPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/fusioncharts/fusioncharts.js"></script>
</head>
<body class="page print">
  <h2><h:outputText value="#{msg.page_historyDashboardPage}"/></h2>
  <p class="noPrint">
    <a href="javascript:window.print()"><h:outputText value="#{msg.dashboard_print}"/></a>
    <h:outputLink value="#{facesContext.externalContext.requestContextPath}/pages/dashboard/ivpHistory.jsf">
      <f:param name="pageId" value="historyDashboardPage"/>
      <h:outputText value="#{msg.common_close}"/>
    </h:outputLink>
  </p>
  <%@ include file="/pages/dashboard/historyBody.jspf" %>
</body>
</html>
</f:view>
