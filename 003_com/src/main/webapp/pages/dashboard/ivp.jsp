<%-- Today: the administrator's dashboard. Its tabs (the tab panel the bean maps by its children:
     one per tab, then the new tab), the charts open on the selected tab with their data, and the
     changes the administrator makes (tabs added, renamed, removed, charts edited and removed)
     kept for him when he saves. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="urn:com.welrizo.esg.tags" prefix="esg" %>
<f:view>
<f:attribute name="pageId" value="reportingPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_reportingPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/fusioncharts/fusioncharts.js"></script>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_reportingPage}"/></h2>
  <jsp:useBean id="tabPanelDashboard" class="org.richfaces.component.html.HtmlTabPanel" scope="request"/>
  <h:form id="dashboardForm">
    <%-- the selected tab's child of the tab panel (read before the messages: it also checks the
         appliances and queues the warning about those that cannot be reached) --%>
    <h:outputText id="selectedTabForClient" value="#{BBDashboard.selectedTabForClient}" style="display:none"/>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="errorString" styleClass="error" value="#{BBDashboard.errorString}" rendered="#{not empty BBDashboard.errorString}"/>

    <%-- the tabs: one child per tab, the last child adds a tab --%>
    <f:subview id="tabPanelDashboard" binding="#{requestScope.tabPanelDashboard}">
      <c:forEach items="#{BBDashboard.allTabs}" var="tab">
        <h:panelGroup styleClass="#{tab.tabActive ? 'tab activeTab' : 'tab'}">
          <h:commandLink action="#{BBDashboard.switchTab}" value="#{tab.name}">
            <f:setPropertyActionListener target="#{BBDashboard.selectedTab}" value="#{tab.name}"/>
          </h:commandLink>
        </h:panelGroup>
      </c:forEach>
      <h:panelGroup styleClass="tab newTab">
        <h:inputText id="tabAdd" value="#{BBDashboard.tabAdd}" size="16"/>
        <h:commandButton id="addTab" value="#{msg.dashboard_add_tab}" action="#{BBDashboard.addTab}"/>
      </h:panelGroup>
    </f:subview>

    <%-- the selected tab --%>
    <h:panelGrid columns="5" styleClass="toolbar">
      <h:inputText id="tabEdit" value="#{BBDashboard.tabEdit}" size="16"/>
      <h:commandButton id="editTab" value="#{msg.dashboard_rename_tab}" action="#{BBDashboard.editTab}">
        <f:setPropertyActionListener target="#{BBDashboard.tabOriginalName}" value="#{BBDashboard.selectedTab}"/>
      </h:commandButton>
      <h:commandButton id="removeTab" value="#{msg.dashboard_remove_tab}" action="#{BBDashboard.removeTab}">
        <f:setPropertyActionListener target="#{BBDashboard.tabRemoved}" value="#{BBDashboard.selectedTab}"/>
      </h:commandButton>
      <h:commandButton id="customize" value="#{msg.dashboard_add_charts}" action="#{BBDashboard.displayCustomize}"/>
      <h:commandButton id="print" value="#{msg.dashboard_print}" action="#{BBDashboard.displayPrintVersion}"/>
    </h:panelGrid>
  </h:form>

  <%-- a form of its own: a tab chosen above does not decode the chart list, which would then keep
       the charts it read (those of the tab shown before) while the warning above is queued --%>
  <h:form id="chartsForm">
    <%-- the charts open on the selected tab --%>
    <t:dataList id="charts" var="chart" value="#{BBDashboard.openedCharts}" rowIndexVar="index" layout="simple">
      <h:panelGroup layout="block" styleClass="chartBox">
        <h:panelGroup layout="block" styleClass="chartTitle">
          <h:outputText id="title" value="#{chart.title}"/>
          <h:commandLink id="edit" action="#{BBDashboard.editPanelControls}" value="#{msg.dashboard_edit_chart}" styleClass="chartAction">
            <f:setPropertyActionListener target="#{BBDashboard.selectedChart}" value="#{chart}"/>
          </h:commandLink>
          <h:commandLink id="remove" action="#{BBDashboard.banish}" value="#{msg.dashboard_remove_chart}" styleClass="chartAction">
            <f:setPropertyActionListener target="#{BBDashboard.banishId}" value="#{index}"/>
          </h:commandLink>
        </h:panelGroup>
        <%@ include file="/pages/dashboard/chartBody.jspf" %>
      </h:panelGroup>
    </t:dataList>

    <%-- the edit panel of the chart chosen above --%>
    <h:panelGroup id="editPanel" layout="block" styleClass="editPanel" rendered="#{not empty BBDashboard.tempChart}">
      <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
        <h:outputLabel for="chartTitle" value="#{msg.dashboard_chart_title}"/>
        <h:inputText id="chartTitle" value="#{BBDashboard.tempChart.title}" size="40"/>
        <h:outputLabel for="chartType" value="#{msg.dashboard_chart_type}" rendered="#{not empty BBDashboard.tempChart.chartTypeOptionsForUI}"/>
        <h:selectOneMenu id="chartType" value="#{BBDashboard.tempChart.swfFile}" rendered="#{not empty BBDashboard.tempChart.chartTypeOptionsForUI}">
          <f:selectItems value="#{BBDashboard.tempChart.chartTypeOptionsForUI}"/>
        </h:selectOneMenu>
        <h:outputLabel for="timeSlice" value="#{msg.dashboard_time_period}" rendered="#{not empty BBDashboard.tempChart.timePeriodOptionsForUI}"/>
        <h:selectOneMenu id="timeSlice" value="#{BBDashboard.tempChart.timeSlice}" rendered="#{not empty BBDashboard.tempChart.timePeriodOptionsForUI}">
          <f:selectItems value="#{BBDashboard.tempChart.timePeriodOptionsForUI}"/>
        </h:selectOneMenu>
        <h:outputLabel for="topN" value="#{msg.dashboard_top_n}" rendered="#{not empty BBDashboard.tempChart.topNOptions}"/>
        <h:selectOneMenu id="topN" value="#{BBDashboard.tempChart.topN}" rendered="#{not empty BBDashboard.tempChart.topNOptions}">
          <f:selectItems value="#{BBDashboard.tempChart.topNOptions}"/>
        </h:selectOneMenu>
        <h:outputLabel for="bandwidth" value="#{msg.dashboard_bandwidth_per_unit}" rendered="#{BBDashboard.tempChart.historyEstimates}"/>
        <h:inputText id="bandwidth" value="#{BBDashboard.tempChart.bandwidthSavedPerUnit}" rendered="#{BBDashboard.tempChart.historyEstimates}"/>
      </h:panelGrid>
      <h:commandButton id="applyChart" value="#{msg.dashboard_apply}" action="#{BBDashboard.saveTempChartToOpenList}"/>
      <h:commandButton id="copyChart" value="#{msg.dashboard_copy_chart}" action="#{BBDashboard.cloneOpenChart}"/>
      <h:commandButton id="closeChart" value="#{msg.common_close}" action="#{BBDashboard.clearTempSelectedChart}"/>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="actions">
      <h:outputText id="unsaved" styleClass="warning" value="#{msg.dashboard_unsaved}" rendered="#{BBDashboard.activeSave}"/>
      <h:commandButton id="save" value="#{msg.dashboard_save}" action="#{BBDashboard.save}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
