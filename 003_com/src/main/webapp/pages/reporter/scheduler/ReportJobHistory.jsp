<%-- Job History: the runs of one scheduled job (report, status, message, start and end). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="jobHistoryPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_jobHistoryPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_jobHistoryPage}"/>: <h:outputText id="jobName" value="#{BBJobHistory.jobNameDesc}"/></h2>
  <h:form id="history">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:dataTable id="runs" value="#{BBJobHistory.dataModel}" var="row" border="1" cellpadding="3">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_history_report}"/></f:facet>
        <h:outputText id="reportName" value="#{row.reportName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_status}"/></f:facet>
        <h:outputText id="status" value="#{row.status}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_history_message}"/></f:facet>
        <h:outputText id="message" value="#{row.message}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_history_start}"/></f:facet>
        <h:outputText id="start" value="#{row.startDate}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_history_end}"/></f:facet>
        <h:outputText id="end" value="#{row.endDate}"/>
      </h:column>
    </h:dataTable>
    <h:commandButton id="back" value="#{msg.job_history_back}" action="#{BBJobHistory.backToJobQueue}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
