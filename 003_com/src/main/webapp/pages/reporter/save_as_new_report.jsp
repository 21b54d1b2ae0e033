<%-- Save As New Report: a copy of the selected report under a new name (proposed by the
     database), kept as is or opened in the filter wizard. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="saveAsNewReportPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_saveAsNewReportPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_saveAsNewReportPage}"/></h2>
  <h:form id="saveAsNew">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel value="#{msg.report_save_as_original}"/>
      <h:outputText id="original" value="#{BBReportCatalog.selectedReportName}"/>
      <h:outputLabel for="newReportName" value="#{msg.report_save_as_name}"/>
      <h:inputText id="newReportName" value="#{BBSaveAsNewReport.newReportName}" maxlength="#{BBSaveAsNewReport.newReportNameMaxLength}" size="60"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBSaveAsNewReport.saveNew}" styleClass="button"/>
    <h:commandButton id="saveAndEdit" value="#{msg.report_save_as_and_edit}" action="#{BBSaveAsNewReport.saveNewAndEdit}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBSaveAsNewReport.cancelNew}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
