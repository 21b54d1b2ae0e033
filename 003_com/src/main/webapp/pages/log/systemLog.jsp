<%-- The system log tab of the logs page (included in log.jsp): the appliance's system log, by
     date range and type, with search and export. --%>
<%@ page pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<h:panelGrid id="systemRange" columns="7">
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
  <h:outputLabel for="systemType" value="#{msg['label.log.audit.type']}"/>
  <h:selectOneMenu id="systemType" value="#{BBMessages.logSearchParams.systemTypeId}">
    <f:selectItems value="#{BBMessages.systemLogTypeList}"/>
  </h:selectOneMenu>
  <h:selectOneMenu id="searchColumn" value="#{BBMessages.logSearchParams.searchColumn}">
    <f:selectItem itemValue="message" itemLabel="#{msg['label.log.system.message']}"/>
  </h:selectOneMenu>
  <h:inputText id="searchKeyword" value="#{BBMessages.logSearchParams.searchKeyword}"/>
  <h:commandButton id="search" value="#{msg.log_ui_search}" actionListener="#{BBMessages.systemLogTypeChangeListener}"/>
</h:panelGrid>

<h:dataTable id="systemTable" value="#{BBMessages.systemLogList.data}" var="row" border="1" cellpadding="3">
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.datetime']}"/></f:facet><h:outputText value="#{row.dateTimeStr}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.server']}"/></f:facet><h:outputText value="#{row.serverIp}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.audit.type']}"/></f:facet><h:outputText value="#{row.type}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.system.message']}"/></f:facet><h:outputText value="#{row.message}"/></h:column>
</h:dataTable>
<h:panelGrid id="systemPaging" columns="6">
  <h:outputFormat id="systemTotal" value="#{msg.log_ui_total}">
    <f:param value="#{BBMessages.systemLogDataModel.totalMessageCount}"/>
    <f:param value="#{BBMessages.systemLogDataModel.currPage}"/>
    <f:param value="#{BBMessages.systemLogDataModel.totalPage}"/>
  </h:outputFormat>
  <h:outputLabel for="systemGoPage" value="#{msg.log_ui_go_to_page}"/>
  <h:inputText id="systemGoPage" value="#{BBMessages.logSearchParams.goPage}" size="4"/>
  <h:commandButton id="systemGo" value="#{msg.log_ui_go}" actionListener="#{BBMessages.goToSystemLogPageListener}"/>
  <h:selectOneMenu id="systemExportType" value="#{BBMessages.logSearchParams.exportType}">
    <f:selectItem itemValue="excel" itemLabel="#{msg.log_ui_export_excel}"/>
    <f:selectItem itemValue="csv" itemLabel="#{msg.log_ui_export_csv}"/>
    <f:selectItem itemValue="html" itemLabel="#{msg.log_ui_export_html}"/>
  </h:selectOneMenu>
  <h:commandButton id="systemExport" value="#{msg.log_ui_export}" actionListener="#{BBMessages.exportSystemLogListener}"/>
</h:panelGrid>
