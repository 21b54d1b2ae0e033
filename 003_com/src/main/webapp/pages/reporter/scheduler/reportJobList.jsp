<%-- Job Queue: the scheduled report jobs (name, state, status, recurrence, last and next run,
     owner), found by name; the checked jobs can be run now, enabled, disabled or deleted; a job's
     history opens from its row, a job opens in the schedule wizard. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="schedulePage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_schedulePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_schedulePage}"/></h2>
  <h:form id="jobs">
    <h:panelGrid columns="5" id="find">
      <h:outputLabel for="jobNameParam" value="#{msg.job_queue_find}"/>
      <h:inputText id="jobNameParam" value="#{BBReportJobs.jobNameParam}"/>
      <h:commandButton id="findByJobName" value="#{msg.log_ui_search}" action="#{BBReportJobs.findByJobName}" styleClass="button"/>
      <h:commandButton id="clear" value="#{msg.job_queue_clear}" action="#{BBReportJobs.clearJobNameAction}" styleClass="button"/>
      <h:commandButton id="refresh" value="#{msg.common_refresh}" action="#{BBReportJobs.jobQueue}" styleClass="button"/>
    </h:panelGrid>
    <h:outputText id="refreshDate" value="#{msg.job_queue_refreshed} #{BBReportJobs.refreshDate}"/>
    <h:panelGrid columns="5" id="actions" rendered="#{not BBCheckRolePermission.isReadOnly}">
      <h:commandButton id="runTasks" value="#{msg.job_queue_run_now}" action="#{BBReportJobs.runTasks}" styleClass="button"/>
      <h:commandButton id="enableTasks" value="#{msg.job_queue_enable}" action="#{BBReportJobs.enableTasks}" styleClass="button"/>
      <h:commandButton id="disableTasks" value="#{msg.job_queue_disable}" action="#{BBReportJobs.disableTasks}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.job_queue_delete}" action="#{BBReportJobs.delete}" styleClass="button"
                       onclick="return confirm('#{msg.job_queue_delete_confirm}');"/>
      <h:commandButton id="addNew" value="#{msg.job_queue_add}" action="#{BBReportJob.addNewFromJobQueue}" styleClass="button"/>
    </h:panelGrid>
    <h:dataTable id="jobList" value="#{BBReportJobs.dataModel}" var="row" border="1" cellpadding="3">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{row.isSelected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBReportJob.editJob}" value="#{row.name}">
          <f:param name="itemId" value="#{row.jobName}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_state}"/></f:facet>
        <h:outputText id="state" value="#{row.state}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_status}"/></f:facet>
        <h:outputText id="status" value="#{row.status}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_recurrence}"/></f:facet>
        <h:outputText id="recurrence" value="#{row.frequencyType}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_next_run}"/></f:facet>
        <h:outputText id="nextRun" value="#{row.dm.nextFireTime}">
          <f:convertDateTime pattern="#{msg.date_pattern_long}"/>
        </h:outputText>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_owner}"/></f:facet>
        <h:outputText id="owner" value="#{row.ownerUserName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_history}"/></f:facet>
        <h:commandLink id="history" action="#{BBJobHistory.setJobName}" value="#{msg.job_queue_history}">
          <f:param name="itemId" value="#{row.jobName}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <%-- after the list: reading the list is what reports a name not found --%>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  </h:form>
</body>
</html>
</f:view>
