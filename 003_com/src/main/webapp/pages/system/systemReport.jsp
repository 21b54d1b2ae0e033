<%-- System Report: the appliance's message counters since the last reset; Refresh reads them
     again, Reset sets them back to zero on the appliance. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="systemReportPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_systemReportPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_systemReportPage}"/></h2>
  <h:form id="systemReportForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputText value="#{msg.system_report_current_time}"/>
      <h:outputText id="currentTime" value="#{BBSystemReport.currentItem.currentTime}"/>
      <h:outputText value="#{msg.system_report_up_time}"/>
      <h:outputText id="upTime" value="#{BBSystemReport.currentItem.upTime}"/>
      <h:outputText value="#{msg.system_report_last_reset_time}"/>
      <h:outputText id="lastResetTime" value="#{BBSystemReport.currentItem.lastResetTime}"/>
      <h:outputText value="#{msg.system_report_total_received}"/>
      <h:outputText id="totalReceivedMessage" value="#{BBSystemReport.currentItem.totalReceivedMessage}"/>
      <h:outputText value="#{msg.system_report_total_processed}"/>
      <h:outputText id="totalProcessedMessage" value="#{BBSystemReport.currentItem.totalProcessedMessage}"/>
      <h:outputText value="#{msg.system_report_delivered}"/>
      <h:outputText id="deliveredMessage" value="#{BBSystemReport.currentItem.deliveredMessage}"/>
      <h:outputText value="#{msg.system_report_bounced}"/>
      <h:outputText id="bouncedMessage" value="#{BBSystemReport.currentItem.bouncedMessage}"/>
      <h:outputText value="#{msg.system_report_in_queue}"/>
      <h:outputText id="messageInQueue" value="#{BBSystemReport.currentItem.messageInQueue}"/>
      <h:outputText value="#{msg.system_report_in_deferred_queue}"/>
      <h:outputText id="messageInDeferredQueue" value="#{BBSystemReport.currentItem.messageInDeferredQueue}"/>
      <h:outputText value="#{msg.system_report_queue_available_space}"/>
      <h:outputText id="queueAvailableSpace" value="#{BBSystemReport.currentItem.queueAvailableSpace}"/>
    </h:panelGrid>
    <h:commandButton id="refresh" value="#{msg.common_refresh}" action="#{BBSystemReport.show}" styleClass="button"/>
    <h:commandButton id="reset" value="#{msg.system_report_reset}" action="#{BBSystemReport.reset}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
