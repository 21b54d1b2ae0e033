<%-- Review Reports: the generated report files (report, job, creation date, requestor, purge date),
     found by one of those columns, or only those soon to be purged; a file opens from its row, the
     checked files (or one row's file) are deleted. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="reportsBrowsingPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_reportsBrowsingPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_reportsBrowsingPage}"/></h2>
  <h:form id="reports">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputFormat id="purgeNotice" value="#{msg.reports_review_purge_notice}">
      <f:param value="#{BBReportsList.noOfReportsToPurge}"/>
      <f:param value="#{BBReportsList.warningDays}"/>
      <f:param value="#{BBReportsList.reportsShelfLife}"/>
    </h:outputFormat>
    <h:panelGrid columns="2" id="criteria" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="searchByOption" value="#{msg.reports_review_find_by}"/>
      <h:panelGroup>
        <h:selectOneMenu id="searchByOption" value="#{BBReportsList.searchByOption}" onchange="document.getElementById('reports:applyOption').click();">
          <f:selectItems value="#{BBReportsList.searchByColumnList}"/>
        </h:selectOneMenu>
        <h:commandButton id="applyOption" value="#{msg.report_wizard_apply}" actionListener="#{BBReportsList.setSearchRendering}" styleClass="button"/>
      </h:panelGroup>
      <h:outputLabel for="findByReportName" value="#{msg.reports_review_report_name}" rendered="#{BBReportsList.renderFindByReportName}"/>
      <h:inputText id="findByReportName" value="#{BBReportsList.findByReportName}" rendered="#{BBReportsList.renderFindByReportName}"/>
      <h:outputLabel for="findByJobName" value="#{msg.job_queue_name}" rendered="#{BBReportsList.renderFindByJobName}"/>
      <h:inputText id="findByJobName" value="#{BBReportsList.findByJobName}" rendered="#{BBReportsList.renderFindByJobName}"/>
      <h:outputLabel for="findByRequestor" value="#{msg.job_queue_owner}" rendered="#{BBReportsList.renderFindByRequestor}"/>
      <h:inputText id="findByRequestor" value="#{BBReportsList.findByRequestor}" rendered="#{BBReportsList.renderFindByRequestor}"/>
      <h:outputLabel for="findByCreateDateStart" value="#{msg.report_wizard_start_date}" rendered="#{BBReportsList.renderFindByCreateDate}"/>
      <h:inputText id="findByCreateDateStart" value="#{BBReportsList.findByCreateDateStart}" rendered="#{BBReportsList.renderFindByCreateDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="findByCreateDateEnd" value="#{msg.report_wizard_end_date}" rendered="#{BBReportsList.renderFindByCreateDate}"/>
      <h:inputText id="findByCreateDateEnd" value="#{BBReportsList.findByCreateDateEnd}" rendered="#{BBReportsList.renderFindByCreateDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="purgeDate" value="#{msg.reports_review_purge_date}" rendered="#{BBReportsList.renderFindByPurgeDate}"/>
      <h:inputText id="purgeDate" value="#{BBReportsList.purgeDate}" rendered="#{BBReportsList.renderFindByPurgeDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
    </h:panelGrid>
    <h:commandButton id="search" value="#{msg.log_ui_search}" actionListener="#{BBReportsList.searchActionListener}" styleClass="button"/>
    <h:commandButton id="reset" value="#{msg.job_queue_clear}" actionListener="#{BBReportsList.resetAllSearchFieldsActionEvent}" styleClass="button"/>
    <h:panelGroup layout="block">
      <h:selectBooleanCheckbox id="showReportsToBePurged" value="#{BBReportsList.showReportsToBePurged}"/>
      <h:outputLabel for="showReportsToBePurged" value="#{msg.reports_review_show_purge}"/>
      <h:commandButton id="showPurge" value="#{msg.common_refresh}" actionListener="#{BBReportsList.refreshActionListener}" styleClass="button"/>
    </h:panelGroup>
    <h:outputFormat id="count" value="#{msg.reports_review_count}">
      <f:param value="#{BBReportsList.rowCount}"/>
      <f:param value="#{BBReportsList.selectedRowCount}"/>
    </h:outputFormat>
    <h:dataTable id="files" value="#{BBReportsList.reportsList}" var="row" border="1" cellpadding="3">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{row.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.reports_review_report_name}"/></f:facet>
        <h:commandLink id="show" action="#{BBReportsList.showReportListener}" value="#{row.reportName}">
          <t:updateActionListener property="#{BBReportsList.selectedRow}" value="#{row}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_name}"/></f:facet>
        <h:outputText id="jobName" value="#{row.jobName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.reports_review_created}"/></f:facet>
        <h:outputText id="created" value="#{row.createDateTimeStr}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.job_queue_owner}"/></f:facet>
        <h:outputText id="owner" value="#{row.owner}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.reports_review_purge_date}"/></f:facet>
        <h:outputText id="purge" value="#{row.purgeDateStr}"/>
      </h:column>
      <h:column>
        <h:commandLink id="deleteRow" action="#{BBReportsList.deleteReport}" value="#{msg.job_queue_delete}" rendered="#{not BBCheckRolePermission.isReadOnly}">
          <t:updateActionListener property="#{BBReportsList.selectedRow}" value="#{row}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:commandButton id="delete" value="#{msg.job_queue_delete}" action="#{BBReportsList.deleteReportAction}" styleClass="button" rendered="#{not BBCheckRolePermission.isReadOnly}"
                     onclick="return confirm('#{msg.reports_review_delete_confirm}');"/>
  </h:form>
</body>
</html>
</f:view>
