<%-- History: the dashboard of the last days. What the history charts show (message directions,
     inbound and outbound message types) and the bandwidth saved per unit are the administrator's
     choices, kept for his session. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.welrizo.shared.app.tags" prefix="wss" %>
<f:view>
<f:attribute name="pageId" value="historyDashboardPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_historyDashboardPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/fusioncharts/fusioncharts.js"></script>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_historyDashboardPage}"/></h2>
  <h:form id="historyForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <%@ include file="/pages/dashboard/historyBody.jspf" %>

    <h3><h:outputText value="#{msg.dashboard_customize}"/></h3>
    <h:panelGrid columns="5" styleClass="fields">
      <h:outputText value="#{msg.dashboard_history_direction}"/>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundCategory" value="#{BBHistoryDashboard.inboundCategory}"/><h:outputLabel for="inboundCategory" value="#{msg.dashboard_history_inbound}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="outboundCategory" value="#{BBHistoryDashboard.outboundCategory}"/><h:outputLabel for="outboundCategory" value="#{msg.dashboard_history_outbound}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="internalCategory" value="#{BBHistoryDashboard.internalCategory}"/><h:outputLabel for="internalCategory" value="#{msg.dashboard_history_internal}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="openRelayCategory" value="#{BBHistoryDashboard.openRelayCategory}"/><h:outputLabel for="openRelayCategory" value="#{msg.dashboard_history_open_relay}"/></h:panelGroup>
    </h:panelGrid>
    <h:panelGrid columns="9" styleClass="fields">
      <h:outputText value="#{msg.dashboard_history_inbound}"/>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundSpamType" value="#{BBHistoryDashboard.inboundSpamType}"/><h:outputLabel for="inboundSpamType" value="#{msg.dashboard_counter_spam}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundVirusType" value="#{BBHistoryDashboard.inboundVirusType}"/><h:outputLabel for="inboundVirusType" value="#{msg.dashboard_counter_virus}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundThreatScopeType" value="#{BBHistoryDashboard.inboundThreatScopeType}"/><h:outputLabel for="inboundThreatScopeType" value="#{msg.dashboard_counter_threat_scope}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundCleanType" value="#{BBHistoryDashboard.inboundCleanType}"/><h:outputLabel for="inboundCleanType" value="#{msg.dashboard_counter_clean}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundDlpType" value="#{BBHistoryDashboard.inboundDlpType}"/><h:outputLabel for="inboundDlpType" value="#{msg.dashboard_history_dlp}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundBulkType" value="#{BBHistoryDashboard.inboundBulkType}"/><h:outputLabel for="inboundBulkType" value="#{msg.dashboard_counter_commercial_bulk}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundContentType" value="#{BBHistoryDashboard.inboundContentType}"/><h:outputLabel for="inboundContentType" value="#{msg.dashboard_history_content}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="inboundBlockType" value="#{BBHistoryDashboard.inboundBlockType}"/><h:outputLabel for="inboundBlockType" value="#{msg.dashboard_history_block}"/></h:panelGroup>
    </h:panelGrid>
    <h:panelGrid columns="6" styleClass="fields">
      <h:outputText value="#{msg.dashboard_history_outbound}"/>
      <h:panelGroup><h:selectBooleanCheckbox id="outboundSpamType" value="#{BBHistoryDashboard.outboundSpamType}"/><h:outputLabel for="outboundSpamType" value="#{msg.dashboard_counter_spam}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="outboundVirusType" value="#{BBHistoryDashboard.outboundVirusType}"/><h:outputLabel for="outboundVirusType" value="#{msg.dashboard_counter_virus}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="outboundCleanType" value="#{BBHistoryDashboard.outboundCleanType}"/><h:outputLabel for="outboundCleanType" value="#{msg.dashboard_counter_clean}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="outboundDlpType" value="#{BBHistoryDashboard.outboundDlpType}"/><h:outputLabel for="outboundDlpType" value="#{msg.dashboard_history_dlp}"/></h:panelGroup>
      <h:panelGroup><h:selectBooleanCheckbox id="outboundContentType" value="#{BBHistoryDashboard.outboundContentType}"/><h:outputLabel for="outboundContentType" value="#{msg.dashboard_history_content}"/></h:panelGroup>
    </h:panelGrid>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="bandwidthSavedPerUnit" value="#{msg.dashboard_bandwidth_per_unit}"/>
      <h:inputText id="bandwidthSavedPerUnit" value="#{BBHistoryDashboard.historyDashboardDTO.bandwidthSavedPerUnit}" size="10"/>
    </h:panelGrid>
    <h:commandButton id="saveHistory" value="#{msg.dashboard_save}" action="#{BBHistoryDashboard.saveHistory}" styleClass="button"/>
    <h:commandButton id="cancelHistory" value="#{msg.common_close}" action="#{BBHistoryDashboard.cancelHistory}" immediate="true" styleClass="button"/>
    <h:commandButton id="print" value="#{msg.dashboard_print}" action="#{BBHistoryDashboard.displayPrintHistoryVersion}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
