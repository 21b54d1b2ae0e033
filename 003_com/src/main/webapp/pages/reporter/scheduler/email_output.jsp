<%-- Schedule reports, step 4: who gets the reports by mail (addresses joined by ";") and who is told
     of a failure, the output format, the top N rows, and an own subject and body. Finish schedules
     the job. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="emailOutputPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_emailOutputPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_emailOutputPage}"/></h2>
  <h:form id="emailOutput">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="emailList" value="#{msg.report_wizard_recipients}"/>
      <h:inputText id="emailList" value="#{BBEmailOutput.emailList}" size="60"/>
      <h:outputLabel for="failureEmail" value="#{msg.report_wizard_failure_recipients}"/>
      <h:inputText id="failureEmail" value="#{BBEmailOutput.failureEmail}" size="60"/>
      <h:outputLabel for="outputFormat" value="#{msg.report_wizard_format}"/>
      <h:selectOneMenu id="outputFormat" value="#{BBEmailOutput.outputFormat}">
        <f:selectItem itemValue="PDF" itemLabel="PDF"/>
        <f:selectItem itemValue="XLS" itemLabel="XLS"/>
        <f:selectItem itemValue="HTML" itemLabel="HTML"/>
      </h:selectOneMenu>
      <h:outputLabel for="topN" value="#{msg.report_template_filter_topN}" rendered="#{BBReportJob.containTopN}"/>
      <h:inputText id="topN" value="#{BBEmailOutput.topN}" size="4" rendered="#{BBReportJob.containTopN}"/>
      <h:outputLabel for="emailEnable" value="#{msg.schedule_custom_email}"/>
      <h:selectBooleanCheckbox id="emailEnable" value="#{BBEmailOutput.emailEnable}"/>
      <h:outputLabel for="emailSubject" value="#{msg.schedule_email_subject}"/>
      <h:inputText id="emailSubject" value="#{BBEmailOutput.emailSubject}" size="60"/>
      <h:outputLabel for="emailBody" value="#{msg.schedule_email_body}"/>
      <h:inputTextarea id="emailBody" value="#{BBEmailOutput.emailBody}" rows="4" cols="60"/>
    </h:panelGrid>
    <h:commandButton id="back" value="#{msg.report_wizard_previous}" action="#{BBEmailOutput.backDateRange}" immediate="true" styleClass="button"/>
    <h:commandButton id="finish" value="#{msg.report_wizard_finish}" action="#{BBEmailOutput.save}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
