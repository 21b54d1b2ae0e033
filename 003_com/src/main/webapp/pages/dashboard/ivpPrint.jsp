<%-- Today, print version: the charts of the selected tab. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.welrizo.esg.tags" prefix="esg" %>
<f:view>
<f:attribute name="pageId" value="dashboardPrintPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.dashboard_print}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/fusioncharts/fusioncharts.js"></script>
</head>
<body class="page print">
  <h2><h:outputText value="#{BBDashboard.selectedTab}"/></h2>
  <p class="noPrint">
    <a href="javascript:window.print()"><h:outputText value="#{msg.dashboard_print}"/></a>
    <h:outputLink value="#{facesContext.externalContext.requestContextPath}/pages/dashboard/ivp.jsf">
      <f:param name="pageId" value="reportingPage"/>
      <h:outputText value="#{msg.common_close}"/>
    </h:outputLink>
  </p>
  <t:dataList id="charts" var="chart" value="#{BBDashboard.printCharts}" rowIndexVar="index" layout="simple">
    <h:panelGroup layout="block" styleClass="chartBox">
      <h:panelGroup layout="block" styleClass="chartTitle"><h:outputText id="title" value="#{chart.title}"/></h:panelGroup>
        <%@ include file="/pages/dashboard/chartBody.jspf" %>
    </h:panelGroup>
  </t:dataList>
</body>
</html>
</f:view>
