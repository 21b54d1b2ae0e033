<%-- Today, add charts: the charts the administrator can put on a tab (each titled as he likes),
     the tab they go to, and the default charts of a default tab restored. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="dashboardCustomizePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.dashboard_add_charts}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.dashboard_add_charts}"/></h2>
  <h:form id="customizeForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="3" styleClass="toolbar">
      <h:outputLabel for="selectAddTab" value="#{msg.dashboard_add_to_tab}"/>
      <h:selectOneMenu id="selectAddTab" value="#{BBDashboard.selectAddTab}" onchange="document.getElementById('customizeForm:toggleAddList').click();">
        <f:selectItems value="#{BBDashboard.tabItems}"/>
      </h:selectOneMenu>
      <h:commandButton id="toggleAddList" action="#{BBDashboard.toggleAddList}" value="#{msg.dashboard_show_tab}"/>
    </h:panelGrid>
    <h:dataTable id="templates" var="template" value="#{BBDashboard.closedCharts}" styleClass="list"
                 headerClass="listHeader" rowClasses="odd,even">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dashboard_add}"/></f:facet>
        <h:selectBooleanCheckbox id="selected" value="#{template.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dashboard_chart_title}"/></f:facet>
        <h:inputText id="title" value="#{template.title}" size="50"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dashboard_on_tab}"/></f:facet>
        <h:outputText id="onTab" value="#{msg.dashboard_on_tab_yes}" rendered="#{template.rendered}"/>
      </h:column>
    </h:dataTable>
    <h:commandButton id="addNewCharts" value="#{msg.dashboard_add}" action="#{BBDashboard.addNewCharts}" styleClass="button"/>
    <h:commandButton id="restoreTab" value="#{msg.dashboard_restore_tab}" action="#{BBDashboard.restoreTab}" styleClass="button"
                     rendered="#{BBDashboard.renderRestoreDefaultTab}"/>
    <h:commandButton id="cancel" value="#{msg.common_close}" action="#{BBDashboard.cancel}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
