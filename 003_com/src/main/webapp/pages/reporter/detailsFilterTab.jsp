<%-- Report details: the name, title and description of the report, whether it is a favorite, how
     many rows a top N report shows and the logo printed on it (the images under reportsHome).
     Next checks the values and goes on to the confirmation. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="detailsFilterPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_detailsFilterPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_detailsFilterPage}"/></h2>
  <h:form id="details">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="reportName" value="#{msg.report_details_name}"/>
      <h:inputText id="reportName" value="#{BBDetailsFilter.reportName}" size="60"/>
      <h:outputLabel for="reportTitle" value="#{msg.report_details_title}"/>
      <h:inputText id="reportTitle" value="#{BBDetailsFilter.reportTitle}" size="60"/>
      <h:outputLabel for="reportDescription" value="#{msg.report_description}"/>
      <h:inputTextarea id="reportDescription" value="#{BBDetailsFilter.reportDescription}" rows="3" cols="60"/>
      <h:outputLabel for="isFavorite" value="#{msg.report_catalog_favorite}"/>
      <h:selectBooleanCheckbox id="isFavorite" value="#{BBDetailsFilter.isFavorite}"/>
      <h:outputLabel for="topNValue" value="#{msg.report_template_filter_topN}" rendered="#{BBDetailsFilter.isTopNRendered}"/>
      <h:inputText id="topNValue" value="#{BBDetailsFilter.topNValue}" size="4" rendered="#{BBDetailsFilter.isTopNRendered}"/>
      <h:outputLabel for="selectedLogo" value="#{msg.report_details_logo}"/>
      <h:selectOneMenu id="selectedLogo" value="#{BBDetailsFilter.selectedLogo}">
        <f:selectItems value="#{BBDetailsFilter.logoItems}"/>
      </h:selectOneMenu>
    </h:panelGrid>
    <h:commandButton id="previous" value="#{msg.report_wizard_previous}" action="#{BBDetailsFilter.previousDetailFilter}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBDetailsFilter.nextDetailFilter}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBDetailsFilter.returnToPRMain}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
