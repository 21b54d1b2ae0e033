<%-- The connection log tab of the logs page (included in log.jsp): the connections the appliance
     accepted or refused in a date and time range, searched by sender IP address, TLS status or
     connection type, a page at a time, and exported. --%>
<%@ page pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<h:panelGrid id="connectionRange" columns="8">
  <h:outputLabel for="startDate" value="#{msg.log_ui_from}"/>
  <h:inputText id="startDate" value="#{BBConnectionLog.connectionLogSearchParams.startDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:inputText id="startHour" value="#{BBConnectionLog.connectionLogSearchParams.startHour}" size="2"/>
  <h:inputText id="startMinute" value="#{BBConnectionLog.connectionLogSearchParams.startMinute}" size="2"/>
  <h:outputLabel for="endDate" value="#{msg.log_ui_to}"/>
  <h:inputText id="endDate" value="#{BBConnectionLog.connectionLogSearchParams.endDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:inputText id="endHour" value="#{BBConnectionLog.connectionLogSearchParams.endHour}" size="2"/>
  <h:inputText id="endMinute" value="#{BBConnectionLog.connectionLogSearchParams.endMinute}" size="2"/>
  <h:outputLabel for="keyWordType" value="#{msg.log_ui_search_in}"/>
  <h:selectOneMenu id="keyWordType" value="#{BBConnectionLog.connectionLogSearchParams.keyWordType}"
                   valueChangeListener="#{BBConnectionLog.typeChangeListener}" onchange="this.form.submit();">
    <f:selectItem itemValue="all" itemLabel="#{msg.log_ui_search_all}"/>
    <f:selectItem itemValue="15" itemLabel="#{msg['label.log.view.export.sender.ip']}"/>
    <f:selectItem itemValue="16" itemLabel="#{msg.log_ui_tls_status}"/>
    <f:selectItem itemValue="17" itemLabel="#{msg.log_ui_connection_type}"/>
  </h:selectOneMenu>
  <h:inputText id="keyWordValue" value="#{BBConnectionLog.connectionLogSearchParams.keyWordValue}"
               rendered="#{BBConnectionLog.keywordType == 0}"/>
  <h:selectOneMenu id="keyWordChoice" value="#{BBConnectionLog.connectionLogSearchParams.keyWordValue}"
                   rendered="#{BBConnectionLog.keywordType == 1}">
    <f:selectItems value="#{BBConnectionLog.keyWordTypes}"/>
  </h:selectOneMenu>
  <h:commandButton id="search" value="#{msg.log_ui_search}" actionListener="#{BBConnectionLog.logRangeChangeListener}"/>
</h:panelGrid>

<h:dataTable id="connectionTable" value="#{BBConnectionLog.connectionLogList.data}" var="row" border="1" cellpadding="3">
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.date.time']}"/></f:facet><h:outputText value="#{row.dateTimeStr}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.export.sender.ip']}"/></f:facet><h:outputText value="#{row.senderIp}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_tls_status}"/></f:facet><h:outputText value="#{row.tlsStatus}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_connection_type}"/></f:facet><h:outputText value="#{row.connectionType}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.export.status']}"/></f:facet><h:outputText value="#{row.status_info}"/></h:column>
</h:dataTable>
<h:panelGrid id="connectionPaging" columns="4">
  <h:outputFormat id="connectionTotal" value="#{msg.log_ui_total}">
    <f:param value="#{BBConnectionLog.connectionLogSearchParams.dataCount}"/>
    <f:param value="#{BBConnectionLog.connectionLogSearchParams.currentPage}"/>
    <f:param value="#{BBConnectionLog.connectionLogDataModel.totalPage}"/>
  </h:outputFormat>
  <h:outputLabel for="goPage" value="#{msg.log_ui_go_to_page}"/>
  <h:inputText id="goPage" value="#{BBConnectionLog.connectionLogSearchParams.goPage}" size="4"/>
  <h:commandButton id="go" value="#{msg.log_ui_go}" actionListener="#{BBConnectionLog.goToPageListener}"/>
</h:panelGrid>
<h:panelGrid id="connectionExport" columns="7">
  <h:selectOneRadio id="pageRange" value="#{BBConnectionLog.connectionLogSearchParams.pageRange}">
    <f:selectItem itemValue="currentPage" itemLabel="#{msg.log_ui_export_current_page}"/>
    <f:selectItem itemValue="all" itemLabel="#{msg.log_ui_export_all_pages}"/>
    <f:selectItem itemValue="pages" itemLabel="#{msg.log_ui_export_pages}"/>
  </h:selectOneRadio>
  <h:inputText id="pageFrom" value="#{BBConnectionLog.connectionLogSearchParams.pageFrom}" size="4"/>
  <h:outputText value="-"/>
  <h:inputText id="pageTo" value="#{BBConnectionLog.connectionLogSearchParams.pageTo}" size="4"/>
  <h:selectOneMenu id="exportType" value="#{BBConnectionLog.connectionLogSearchParams.exportType}">
    <f:selectItem itemValue="excel" itemLabel="#{msg.log_ui_export_excel}"/>
    <f:selectItem itemValue="csv" itemLabel="#{msg.log_ui_export_csv}"/>
    <f:selectItem itemValue="xml" itemLabel="#{msg.log_ui_export_xml}"/>
    <f:selectItem itemValue="html" itemLabel="#{msg.log_ui_export_html}"/>
  </h:selectOneMenu>
  <h:commandButton id="export" value="#{msg.log_ui_export}" actionListener="#{BBConnectionLog.exportAuditLogListener}"/>
  <h:outputText value=""/>
</h:panelGrid>
