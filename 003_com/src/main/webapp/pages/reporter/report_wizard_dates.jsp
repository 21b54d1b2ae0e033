<%-- Run a report: its period (a preset range or custom dates), the output format, and whether it
     runs now (progress, then the file is downloaded) or in the background as a job of the job
     queue, whose result is mailed to the recipients. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="activeReportPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_activeReportPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_activeReportPage}"/>: <h:outputText id="reportTitle" value="#{BBReportWizard.reportTitle}"/></h2>
  <h:form id="runReport">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="dateRangeMode" value="#{msg.report_wizard_date_range}"/>
      <h:panelGroup>
        <h:selectOneMenu id="dateRangeMode" value="#{BBReportWizard.dateRangeMode}" onchange="document.getElementById('runReport:applyRange').click();">
          <f:selectItem itemValue="Custom" itemLabel="#{msg.report_range_custom}"/>
          <f:selectItem itemValue="1w" itemLabel="#{msg.report_range_1w}"/>
          <f:selectItem itemValue="2w" itemLabel="#{msg.report_range_2w}"/>
          <f:selectItem itemValue="1m" itemLabel="#{msg.report_range_1m}"/>
          <f:selectItem itemValue="3m" itemLabel="#{msg.report_range_3m}"/>
          <f:selectItem itemValue="6m" itemLabel="#{msg.report_range_6m}"/>
          <f:selectItem itemValue="12m" itemLabel="#{msg.report_range_12m}"/>
          <f:selectItem itemValue="18m" itemLabel="#{msg.report_range_18m}"/>
          <f:selectItem itemValue="24m" itemLabel="#{msg.report_range_24m}"/>
        </h:selectOneMenu>
        <h:commandButton id="applyRange" value="#{msg.report_wizard_apply}" actionListener="#{BBReportWizard.handleDateRangeModeChange}" styleClass="button"/>
      </h:panelGroup>
      <h:outputLabel for="startDate" value="#{msg.report_wizard_start_date}"/>
      <h:inputText id="startDate" value="#{BBReportWizard.reportSpec.startDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="endDate" value="#{msg.report_wizard_end_date}"/>
      <h:inputText id="endDate" value="#{BBReportWizard.reportSpec.endDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="selectedFormat" value="#{msg.report_wizard_format}"/>
      <h:selectOneMenu id="selectedFormat" value="#{BBReportWizard.selectedFormat}">
        <f:selectItems value="#{BBReportWizard.outputFormats}"/>
      </h:selectOneMenu>
      <h:outputLabel for="runOptionCheckBox" value="#{msg.report_wizard_background}"/>
      <h:selectBooleanCheckbox id="runOptionCheckBox" value="#{BBReportWizard.runOptionCheckBox}"/>
      <h:outputLabel for="jobName" value="#{msg.report_wizard_job_name}"/>
      <h:inputText id="jobName" value="#{BBReportWizard.jobName}" size="60"/>
      <h:outputLabel for="emailRecipients" value="#{msg.report_wizard_recipients}"/>
      <h:inputText id="emailRecipients" value="#{BBReportWizard.emailRecipients}" size="60"/>
      <h:outputLabel for="failureEmailRecipients" value="#{msg.report_wizard_failure_recipients}"/>
      <h:inputText id="failureEmailRecipients" value="#{BBReportWizard.failureEmailRecipients}" size="60"/>
    </h:panelGrid>
    <%-- the option is read first: in the background the job is queued, otherwise the report runs now --%>
    <h:commandButton id="runBackground" value="#{msg.report_wizard_run}" actionListener="#{BBReportWizard.setRunReportOptionListener}" action="#{BBReportWizard.jobQueue}" styleClass="button"
                     onclick="if (!document.getElementById('runReport:runOptionCheckBox').checked) { document.getElementById('runReport:runNow').click(); return false; }"/>
    <h:commandButton id="runNow" value="#{msg.report_wizard_run_now}" actionListener="#{BBReportWizard.setRunReportOptionListener}" action="#{BBReportWizard.runReportAction}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBReportWizard.cancel}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
