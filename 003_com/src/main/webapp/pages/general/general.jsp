<%-- Reporting preferences: the sender address and SMTP server of the scheduled reports' mail, how
     many days generated reports are kept and how many days before that the administrator is warned.
     Saving checks for report folders already past their shelf life and offers to purge them. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="reportingGeneralPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_reportingGeneralPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_reportingGeneralPage}"/></h2>
  <h:form id="general">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="emailAddress" value="#{msg.reporting_general_email_address}"/>
      <h:inputText id="emailAddress" value="#{BBGeneral.emailAddress}" size="40"/>
      <h:outputLabel for="smtp" value="#{msg.reporting_general_smtp}"/>
      <h:inputText id="smtp" value="#{BBGeneral.smtp}" size="40"/>
      <h:outputLabel for="reportShelfLife" value="#{msg.reporting_general_shelf_life}"/>
      <h:inputText id="reportShelfLife" value="#{BBGeneral.reportShelfLife}" size="4"/>
      <h:outputLabel for="warnDays" value="#{msg.reporting_general_warn_days}"/>
      <h:inputText id="warnDays" value="#{BBGeneral.warnDays}" size="4"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" actionListener="#{BBGeneral.checkNotifyListener}" action="#{BBGeneral.save}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBGeneral.cancel}" immediate="true" styleClass="button"/>
    <%-- reports older than the shelf life are there: purge them now, or leave them to the daily clean-up --%>
    <h:panelGroup id="purge" layout="block" styleClass="confirm" rendered="#{BBGeneral.notifyPurgeReport}">
      <h:outputText value="#{msg.reporting_general_purge_question}"/>
      <h:commandButton id="purgeOk" value="#{msg.reporting_button_ok}" actionListener="#{BBGeneral.purgeReportOK}" action="#{BBGeneral.save}" styleClass="button"/>
      <h:commandButton id="purgeCancel" value="#{msg.settings_button_cancel}" actionListener="#{BBGeneral.purgeReportCancel}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
