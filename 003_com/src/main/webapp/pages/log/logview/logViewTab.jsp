<%-- The message log (included in log.jsp's message tab and in logView.jsp): the messages the
     appliance handled in a date and time range, narrowed by up to ten search conditions, a page
     at a time; a message's details open from its row; the list exports as a file. --%>
<%@ page pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- the conditions table is the data table whose row a condition's type change reads --%>
<jsp:useBean id="logViewFilterTable" class="org.richfaces.component.html.HtmlDataTable" scope="request"/>
<h:panelGrid id="logViewRange" columns="8">
  <h:outputLabel for="startDate" value="#{msg.log_ui_from}"/>
  <h:inputText id="startDate" value="#{BBLogView.logSearchParams.startDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:inputText id="startHour" value="#{BBLogView.logSearchParams.startHour}" size="2"/>
  <h:inputText id="startMinute" value="#{BBLogView.logSearchParams.startMinute}" size="2"/>
  <h:outputLabel for="endDate" value="#{msg.log_ui_to}"/>
  <h:inputText id="endDate" value="#{BBLogView.logSearchParams.endDate}" size="16">
    <f:convertDateTime pattern="yyyy-MM-dd HH:mm"/>
  </h:inputText>
  <h:inputText id="endHour" value="#{BBLogView.logSearchParams.endHour}" size="2"/>
  <h:inputText id="endMinute" value="#{BBLogView.logSearchParams.endMinute}" size="2"/>
</h:panelGrid>

<h:dataTable id="filters" binding="#{requestScope.logViewFilterTable}" value="#{BBLogView.logSearchParams.logSearchFilterList}" var="filter">
  <h:column>
    <h:selectOneMenu id="keyWordType" value="#{filter.keyWordType}" valueChangeListener="#{BBLogView.typeChangeListener}"
                     onchange="this.form.submit();">
      <f:selectItem itemValue="4" itemLabel="#{msg['label.log.view.subject']}"/>
      <f:selectItem itemValue="5" itemLabel="#{msg['label.log.view.sender']}"/>
      <f:selectItem itemValue="6" itemLabel="#{msg['label.log.view.recipient']}"/>
      <f:selectItem itemValue="3" itemLabel="#{msg['label.log.view.message.id']}"/>
      <f:selectItem itemValue="7" itemLabel="#{msg['label.log.view.policytype']}"/>
      <f:selectItem itemValue="14" itemLabel="#{msg.log_ui_any_text}"/>
      <f:selectItem itemValue="19" itemLabel="#{msg['label.log.view.search.from.header']}"/>
      <f:selectItem itemValue="18" itemLabel="#{msg.log_ui_to_header}"/>
      <f:selectItem itemValue="20" itemLabel="#{msg.log_ui_spam_score}"/>
      <f:selectItem itemValue="21" itemLabel="#{msg.log_ui_message_size}"/>
      <f:selectItem itemValue="22" itemLabel="#{msg.log_ui_attachment}"/>
      <f:selectItem itemValue="15" itemLabel="#{msg['label.log.view.export.sender.ip']}"/>
    </h:selectOneMenu>
  </h:column>
  <h:column>
    <h:selectOneMenu id="keyWordCondition" value="#{filter.keyWordCondition}">
      <f:selectItems value="#{filter.keyWordConditionList}"/>
    </h:selectOneMenu>
  </h:column>
  <h:column>
    <h:inputText id="keyWordValue" value="#{filter.keyWordValue}"/>
    <h:inputText id="keyWordValue2" value="#{filter.keyWordValue2}" size="6" rendered="#{filter.keyWordCondition == '10'}"/>
  </h:column>
  <h:column>
    <h:commandButton id="deleteFilter" value="#{msg.log_ui_remove_condition}" action="#{BBLogView.deleteSearchFilter}" rendered="#{BBLogView.displayDeleteButton}">
      <f:setPropertyActionListener target="#{BBLogView.selectedSearchFilterIndex}" value="#{filter.index}"/>
    </h:commandButton>
  </h:column>
</h:dataTable>
<h:panelGrid id="logViewSearch" columns="3">
  <h:commandButton id="addFilter" value="#{msg.log_ui_add_condition}" action="#{BBLogView.addSearchFilter}" rendered="#{BBLogView.displayAddButton}"/>
  <h:commandButton id="search" value="#{msg.log_ui_search}" actionListener="#{BBLogView.logRangeChangeListener}"/>
  <h:commandButton id="reset" value="#{msg.log_ui_reset}" actionListener="#{BBLogView.resetFilter}"/>
</h:panelGrid>

<h:dataTable id="logViewTable" value="#{BBLogView.logVeiwList.data}" var="row" border="1" cellpadding="3">
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg['label.log.view.date.time']}"/></f:facet>
    <h:commandLink id="details" action="#{BBLogViewDetails.goToLogViewDetails}" value="#{row.dateTimeStr}">
      <f:param name="messageID" value="#{row.msgID}"/>
      <f:param name="dateTime" value="#{row.dateTimeStr}"/>
      <f:param name="subject" value="#{row.subject}"/>
      <f:param name="sender" value="#{row.sender}"/>
      <f:param name="senderIp" value="#{row.senderIp}"/>
      <f:param name="dlpTransaction" value="#{row.dlpTransaction}"/>
      <f:param name="logMessageGUID" value="#{row.message_guid}"/>
    </h:commandLink>
  </h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.subject']}"/></f:facet><h:outputText value="#{row.subject}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.search.from.header']}"/></f:facet><h:outputText value="#{row.headerFrom}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.sender']}"/></f:facet><h:outputText value="#{row.sender}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.export.sender.ip']}"/></f:facet><h:outputText value="#{row.senderIp}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.recipient']}"/></f:facet><h:outputText value="#{row.recipient}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.policytype']}"/></f:facet><h:outputText value="#{row.policyType}"/></h:column>
  <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.export.status']}"/></f:facet><h:outputText value="#{row.status}"/></h:column>
</h:dataTable>
<h:panelGrid id="logViewPaging" columns="6">
  <h:outputFormat id="logViewTotal" value="#{msg.log_ui_total}">
    <f:param value="#{BBLogView.logSearchParams.dataCount}"/>
    <f:param value="#{BBLogView.logSearchParams.currentPage}"/>
    <f:param value="#{BBLogView.logViewDataModel.totalPage}"/>
  </h:outputFormat>
  <h:outputLabel for="goPage" value="#{msg.log_ui_go_to_page}"/>
  <h:inputText id="goPage" value="#{BBLogView.logSearchParams.goPage}" size="4"/>
  <h:commandButton id="go" value="#{msg.log_ui_go}" actionListener="#{BBLogView.goToPageListener}"/>
  <h:selectOneMenu id="rowsPerPage" value="#{BBLogView.logViewDataModel.rowsPerpage}">
    <f:selectItem itemValue="25" itemLabel="25"/>
    <f:selectItem itemValue="50" itemLabel="50"/>
    <f:selectItem itemValue="100" itemLabel="100"/>
    <f:selectItem itemValue="200" itemLabel="200"/>
  </h:selectOneMenu>
  <h:commandButton id="pageSize" value="#{msg.log_ui_rows_per_page}" actionListener="#{BBLogView.logPageSizeChangeListener}"/>
</h:panelGrid>
<h:panelGrid id="logViewExport" columns="7">
  <h:selectOneRadio id="pageRange" value="#{BBLogView.logSearchParams.pageRange}">
    <f:selectItem itemValue="currentPage" itemLabel="#{msg.log_ui_export_current_page}"/>
    <f:selectItem itemValue="all" itemLabel="#{msg.log_ui_export_all_pages}"/>
    <f:selectItem itemValue="pages" itemLabel="#{msg.log_ui_export_pages}"/>
  </h:selectOneRadio>
  <h:inputText id="pageFrom" value="#{BBLogView.logSearchParams.pageFrom}" size="4"/>
  <h:outputText value="-"/>
  <h:inputText id="pageTo" value="#{BBLogView.logSearchParams.pageTo}" size="4"/>
  <h:selectOneMenu id="exportType" value="#{BBLogView.logSearchParams.exportType}">
    <f:selectItem itemValue="excel" itemLabel="#{msg.log_ui_export_excel}"/>
    <f:selectItem itemValue="csv" itemLabel="#{msg.log_ui_export_csv}"/>
    <f:selectItem itemValue="xml" itemLabel="#{msg.log_ui_export_xml}"/>
    <f:selectItem itemValue="html" itemLabel="#{msg.log_ui_export_html}"/>
  </h:selectOneMenu>
  <h:commandButton id="export" value="#{msg.log_ui_export}" actionListener="#{BBLogView.exportAuditLogListener}"/>
  <h:outputText value=""/>
</h:panelGrid>
