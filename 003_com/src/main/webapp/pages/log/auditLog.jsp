<%-- The audit log tabs of the logs page (included in log.jsp): the appliance's audit log, the
     personal email manager's audit log and the console's own log. The tab clicked last
     (BBMessages.selectedLogTabId) chooses the list; the date range, search and export work the
     same for the three. --%>
<%@ page pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<h:panelGrid id="auditRange" columns="9">
  <h:outputLabel for="range" value="#{msg.log_ui_range}"/>
  <h:selectOneMenu id="range" value="#{BBMessages.logSearchParams.range}">
    <f:selectItem itemValue="day" itemLabel="#{msg.log_ui_range_day}"/>
    <f:selectItem itemValue="week" itemLabel="#{msg.log_ui_range_week}"/>
    <f:selectItem itemValue="month" itemLabel="#{msg.log_ui_range_month}"/>
    <f:selectItem itemValue="custom" itemLabel="#{msg.log_ui_range_custom}"/>
  </h:selectOneMenu>
  <h:commandButton id="prevDate" value="<" actionListener="#{BBMessages.prevLogDateListener}"/>
  <h:inputText id="startDate" value="#{BBMessages.logSearchParams.startDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:outputText value="-"/>
  <h:inputText id="endDate" value="#{BBMessages.logSearchParams.endDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:commandButton id="nextDate" value=">" actionListener="#{BBMessages.nextLogDateListener}"/>
  <h:outputText value=""/>
  <h:outputText value=""/>
  <h:outputLabel for="searchColumn" value="#{msg.log_ui_search_in}" rendered="#{BBMessages.selectedLogTabId == 'audit'}"/>
  <h:selectOneMenu id="searchColumn" value="#{BBMessages.logSearchParams.searchColumn}" rendered="#{BBMessages.selectedLogTabId == 'audit'}">
    <f:selectItem itemValue="username" itemLabel="#{msg['label.log.audit.user']}"/>
    <f:selectItem itemValue="role" itemLabel="#{msg['label.log.audit.role']}"/>
    <f:selectItem itemValue="client_ip" itemLabel="#{msg['label.log.audit.client']}"/>
    <f:selectItem itemValue="type" itemLabel="#{msg['label.log.audit.type']}"/>
    <f:selectItem itemValue="element" itemLabel="#{msg['label.log.audit.element']}"/>
    <f:selectItem itemValue="action" itemLabel="#{msg['label.log.audit.action']}"/>
    <f:selectItem itemValue="action_detail" itemLabel="#{msg.label_log_audit_action_detail}"/>
  </h:selectOneMenu>
  <h:inputText id="searchKeyword" value="#{BBMessages.logSearchParams.searchKeyword}" rendered="#{BBMessages.selectedLogTabId == 'audit'}"/>
  <h:commandButton id="search" value="#{msg.log_ui_search}" actionListener="#{BBMessages.logRangeChangeListener}"/>
</h:panelGrid>

<%-- the appliance's audit log --%>
<h:panelGroup id="auditList" rendered="#{BBMessages.selectedLogTabId == 'audit'}">
  <h:dataTable id="auditTable" value="#{BBMessages.auditLogList.data}" var="row" border="1" cellpadding="3">
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.datetime']}"/></f:facet><h:outputText value="#{row.dateTimeStr}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.user']}"/></f:facet><h:outputText value="#{row.username}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.server']}"/></f:facet><h:outputText value="#{row.serverIp}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.client']}"/></f:facet><h:outputText value="#{row.clientIp}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.role']}"/></f:facet><h:outputText value="#{row.role}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.type']}"/></f:facet><h:outputText value="#{row.type}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.element']}"/></f:facet><h:outputText value="#{row.element}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.action']}"/></f:facet><h:outputText value="#{row.action}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg.label_log_audit_action_detail}"/></f:facet><h:outputText value="#{row.actionDetail}" escape="false"/></h:column>
  </h:dataTable>
  <h:panelGrid id="auditPaging" columns="6">
    <h:outputFormat id="auditTotal" value="#{msg.log_ui_total}">
      <f:param value="#{BBMessages.auditLogDataModel.totalMessageCount}"/>
      <f:param value="#{BBMessages.auditLogDataModel.currPage}"/>
      <f:param value="#{BBMessages.auditLogDataModel.totalPage}"/>
    </h:outputFormat>
    <h:outputLabel for="auditGoPage" value="#{msg.log_ui_go_to_page}"/>
    <h:inputText id="auditGoPage" value="#{BBMessages.logSearchParams.goPage}" size="4"/>
    <h:commandButton id="auditGo" value="#{msg.log_ui_go}" actionListener="#{BBMessages.goToAuditLogPageListener}"/>
    <h:selectOneMenu id="auditExportType" value="#{BBMessages.logSearchParams.exportType}">
      <f:selectItem itemValue="excel" itemLabel="#{msg.log_ui_export_excel}"/>
      <f:selectItem itemValue="csv" itemLabel="#{msg.log_ui_export_csv}"/>
      <f:selectItem itemValue="html" itemLabel="#{msg.log_ui_export_html}"/>
    </h:selectOneMenu>
    <h:commandButton id="auditExport" value="#{msg.log_ui_export}" actionListener="#{BBMessages.exportAuditLogListener}"/>
  </h:panelGrid>
</h:panelGroup>

<%-- the personal email manager's audit log: what end users did with their messages --%>
<h:panelGroup id="pemAuditList" rendered="#{BBMessages.selectedLogTabId == 'pemAudit'}">
  <h:panelGrid id="pemAuditAppliance" columns="3" rendered="#{not empty BBMessages.applianceList}">
    <h:outputLabel for="appliance" value="#{msg.main_appliance}"/>
    <h:selectOneMenu id="appliance" value="#{BBMessages.selectedApplianceNames}">
      <f:selectItems value="#{BBMessages.applianceNameList}"/>
    </h:selectOneMenu>
    <h:commandButton id="applianceChange" value="#{msg.log_ui_go}" actionListener="#{BBMessages.applianceChangeListener}"/>
  </h:panelGrid>
  <h:dataTable id="pemAuditTable" value="#{BBMessages.pemAuditLogList.data}" var="row" border="1" cellpadding="3">
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.datetime']}"/></f:facet><h:outputText value="#{row.dateTimeStr}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.user']}"/></f:facet><h:outputText value="#{row.userName}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.action']}"/></f:facet><h:outputText value="#{row.actionName}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.message.id']}"/></f:facet><h:outputText value="#{row.messageId}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_result}"/></f:facet><h:outputText value="#{row.actionResult}"/></h:column>
  </h:dataTable>
  <h:panelGrid id="pemAuditPaging" columns="6">
    <h:outputFormat id="pemAuditTotal" value="#{msg.log_ui_total}">
      <f:param value="#{BBMessages.pemAuditLogDataModel.totalMessageCount}"/>
      <f:param value="#{BBMessages.pemAuditLogDataModel.currPage}"/>
      <f:param value="#{BBMessages.pemAuditLogDataModel.totalPage}"/>
    </h:outputFormat>
    <h:outputLabel for="pemAuditGoPage" value="#{msg.log_ui_go_to_page}"/>
    <h:inputText id="pemAuditGoPage" value="#{BBMessages.logSearchParams.goPage}" size="4"/>
    <h:commandButton id="pemAuditGo" value="#{msg.log_ui_go}" actionListener="#{BBMessages.goToPemAuditLogPageListener}"/>
    <h:selectOneMenu id="pemAuditExportType" value="#{BBMessages.logSearchParams.exportType}">
      <f:selectItem itemValue="excel" itemLabel="#{msg.log_ui_export_excel}"/>
      <f:selectItem itemValue="csv" itemLabel="#{msg.log_ui_export_csv}"/>
      <f:selectItem itemValue="html" itemLabel="#{msg.log_ui_export_html}"/>
    </h:selectOneMenu>
    <h:commandButton id="pemAuditExport" value="#{msg.log_ui_export}" actionListener="#{BBMessages.exportPemAuditLogListener}"/>
  </h:panelGrid>
</h:panelGroup>

<%-- the console's own log: what administrators did in this console --%>
<h:panelGroup id="consoleList" rendered="#{BBMessages.selectedLogTabId == 'console'}">
  <h:dataTable id="consoleTable" value="#{BBMessages.consoleLogList.data}" var="row" border="1" cellpadding="3">
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.datetime']}"/></f:facet><h:outputText value="#{row.dateTimeStr}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.user']}"/></f:facet><h:outputText value="#{row.username}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.client']}"/></f:facet><h:outputText value="#{row.clientIp}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.role']}"/></f:facet><h:outputText value="#{row.role}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.action']}"/></f:facet><h:outputText value="#{row.action}"/></h:column>
    <h:column><f:facet name="header"><h:outputText value="#{msg.label_log_audit_action_detail}"/></f:facet><h:outputText value="#{row.actionDetail}" escape="false"/></h:column>
  </h:dataTable>
  <h:panelGrid id="consolePaging" columns="6">
    <h:outputFormat id="consoleTotal" value="#{msg.log_ui_total}">
      <f:param value="#{BBMessages.consoleLogDataModel.totalMessageCount}"/>
      <f:param value="#{BBMessages.consoleLogDataModel.currPage}"/>
      <f:param value="#{BBMessages.consoleLogDataModel.totalPage}"/>
    </h:outputFormat>
    <h:outputLabel for="consoleGoPage" value="#{msg.log_ui_go_to_page}"/>
    <h:inputText id="consoleGoPage" value="#{BBMessages.logSearchParams.goPage}" size="4"/>
    <h:commandButton id="consoleGo" value="#{msg.log_ui_go}" actionListener="#{BBMessages.goToConsoleLogPageListener}"/>
    <h:selectOneMenu id="consoleExportType" value="#{BBMessages.logSearchParams.exportType}">
      <f:selectItem itemValue="excel" itemLabel="#{msg.log_ui_export_excel}"/>
      <f:selectItem itemValue="csv" itemLabel="#{msg.log_ui_export_csv}"/>
      <f:selectItem itemValue="html" itemLabel="#{msg.log_ui_export_html}"/>
    </h:selectOneMenu>
    <h:commandButton id="consoleExport" value="#{msg.log_ui_export}" actionListener="#{BBMessages.exportConsoleLogListener}"/>
  </h:panelGrid>
</h:panelGroup>
