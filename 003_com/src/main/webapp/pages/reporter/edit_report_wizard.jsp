<%-- Edit Report: the filter wizard of the report chosen in the catalog. Its steps are the report's
     details (name, title, description, favorite, top N, logo) and the confirmation, where the
     report is saved, saved and run, or saved and scheduled. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="editReportPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editReportPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_editReportPage}"/>: <h:outputText id="reportTitle" value="#{BBEditReport.reportTitle}"/></h2>
  <h:form id="editReport">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="1" styleClass="wizardSteps">
      <h:commandLink id="details" action="#{BBEditReport.detailsFilter}" value="#{msg.page_detailsFilterPage}"/>
      <h:commandLink id="confirm" action="#{BBEditReport.confirmFilter}" value="#{msg.page_confirmFilterPage}"/>
    </h:panelGrid>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBEditReport.detailsFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBEditReport.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
