<%-- Confirmation of the filter wizard: the report's title and description, then save it, save it
     and run it, or save it and schedule it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="confirmFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_confirmFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_confirmFilterPage}"/></h2>
  <h:form id="confirm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel value="#{msg.report_details_title}"/>
      <h:outputText id="reportTitle" value="#{BBConfirmFilters.reportTitle}"/>
      <h:outputLabel value="#{msg.report_description}"/>
      <h:outputText id="reportDescription" value="#{BBConfirmFilters.reportDescription}"/>
      <h:outputLabel value="#{msg.report_catalog_favorite}" rendered="#{BBConfirmFilters.isFavRendered}"/>
      <h:outputText value="#{msg.report_catalog_favorite}" rendered="#{BBConfirmFilters.isFavRendered}"/>
      <h:outputLabel for="saveOption" value="#{msg.report_confirm_save_option}"/>
      <h:selectOneRadio id="saveOption" value="#{BBConfirmFilters.saveOption}" layout="pageDirection">
        <f:selectItem itemValue="1" itemLabel="#{msg.report_confirm_save}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.report_confirm_save_run}"/>
        <f:selectItem itemValue="3" itemLabel="#{msg.report_confirm_save_schedule}"/>
      </h:selectOneRadio>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBConfirmFilters.previousConfirmFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="finish" value="#{msg.report_wizard_finish}" action="#{BBConfirmFilters.confirmSaveFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBConfirmFilters.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
