<%-- The hybrid log tab of the logs page (included in log.jsp): what the hybrid service did with
     mail for the appliance's domains in a date and time range, searched by keyword, a page at a
     time, and exported. --%>
<%@ page pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<h:panelGrid id="hesRange" columns="8">
  <h:outputLabel for="startDate" value="#{msg.log_ui_from}"/>
  <h:inputText id="startDate" value="#{BBHesLog.hesLogSearchParams.startDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:inputText id="startHour" value="#{BBHesLog.hesLogSearchParams.startHour}" size="2"/>
  <h:inputText id="startMinute" value="#{BBHesLog.hesLogSearchParams.startMinute}" size="2"/>
  <h:outputLabel for="endDate" value="#{msg.log_ui_to}"/>
  <h:inputText id="endDate" value="#{BBHesLog.hesLogSearchParams.endDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:inputText id="endHour" value="#{BBHesLog.hesLogSearchParams.endHour}" size="2"/>
  <h:inputText id="endMinute" value="#{BBHesLog.hesLogSearchParams.endMinute}" size="2"/>
  <h:outputLabel for="keyWordType" value="#{msg.log_ui_search_in}"/>
  <h:selectOneMenu id="keyWordType" value="#{BBHesLog.hesLogSearchParams.keyWordType}"
                   valueChangeListener="#{BBHesLog.typeChangeListener}">
    <f:selectItem itemValue="all" itemLabel="#{msg.log_ui_search_all}"/>
    <f:selectItem itemValue="4" itemLabel="#{msg['label.log.view.subject']}"/>
    <f:selectItem itemValue="5" itemLabel="#{msg['label.log.view.sender']}"/>
    <f:selectItem itemValue="6" itemLabel="#{msg['label.log.view.recipient']}"/>
    <f:selectItem itemValue="15" itemLabel="#{msg['label.log.view.export.sender.ip']}"/>
  </h:selectOneMenu>
  <h:inputText id="keyWordValue" value="#{BBHesLog.hesLogSearchParams.keyWordValue}"/>
  <h:commandButton id="search" value="#{msg.log_ui_search}" actionListener="#{BBHesLog.logRangeChangeListener}"/>
</h:panelGrid>

<h:dataTable id="hesTable" value="#{BBHesLog.hesLogList.data}" var="row" border="1" cellpadding="3">
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.date.time']}"/></f:facet><h:outputText value="#{row.dateTimeStr}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.subject']}"/></f:facet><h:outputText value="#{row.subject}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.sender']}"/></f:facet><h:outputText value="#{row.sender}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.export.sender.ip']}"/></f:facet><h:outputText value="#{row.senderIp}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.recipient']}"/></f:facet><h:outputText value="#{row.recipient}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_disposition}"/></f:facet><h:outputText value="#{row.disposition}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_reason}"/></f:facet><h:outputText value="#{row.displayReason}"/></h:column>
</h:dataTable>
<h:panelGrid id="hesPaging" columns="4">
  <h:outputFormat id="hesTotal" value="#{msg.log_ui_total}">
    <f:param value="#{BBHesLog.hesLogSearchParams.dataCount}"/>
    <f:param value="#{BBHesLog.hesLogSearchParams.currentPage}"/>
    <f:param value="#{BBHesLog.hesLogDataModel.totalPage}"/>
  </h:outputFormat>
  <h:outputLabel for="goPage" value="#{msg.log_ui_go_to_page}"/>
  <h:inputText id="goPage" value="#{BBHesLog.hesLogSearchParams.goPage}" size="4"/>
  <h:commandButton id="go" value="#{msg.log_ui_go}" actionListener="#{BBHesLog.goToPageListener}"/>
</h:panelGrid>
<h:panelGrid id="hesExport" columns="7">
  <h:selectOneRadio id="pageRange" value="#{BBHesLog.hesLogSearchParams.pageRange}">
    <f:selectItem itemValue="currentPage" itemLabel="#{msg.log_ui_export_current_page}"/>
    <f:selectItem itemValue="all" itemLabel="#{msg.log_ui_export_all_pages}"/>
    <f:selectItem itemValue="pages" itemLabel="#{msg.log_ui_export_pages}"/>
  </h:selectOneRadio>
  <h:inputText id="pageFrom" value="#{BBHesLog.hesLogSearchParams.pageFrom}" size="4"/>
  <h:outputText value="-"/>
  <h:inputText id="pageTo" value="#{BBHesLog.hesLogSearchParams.pageTo}" size="4"/>
  <h:selectOneMenu id="exportType" value="#{BBHesLog.hesLogSearchParams.exportType}">
    <f:selectItem itemValue="excel" itemLabel="#{msg.log_ui_export_excel}"/>
    <f:selectItem itemValue="csv" itemLabel="#{msg.log_ui_export_csv}"/>
    <f:selectItem itemValue="xml" itemLabel="#{msg.log_ui_export_xml}"/>
    <f:selectItem itemValue="html" itemLabel="#{msg.log_ui_export_html}"/>
  </h:selectOneMenu>
  <h:commandButton id="export" value="#{msg.log_ui_export}" actionListener="#{BBHesLog.exportHesLogListener}"/>
  <h:outputText value=""/>
</h:panelGrid>
