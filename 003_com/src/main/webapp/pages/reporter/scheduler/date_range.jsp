<%-- Schedule reports, step 3: the period the reports cover. A job that runs once covers a preset
     range or custom dates; a recurring job covers the current or previous day, week or month, or
     the last N of them, counted at each run. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="dateRangePage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_dateRangePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_dateRangePage}"/></h2>
  <h:form id="dateRange">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field" rendered="#{BBDateRange.onlyOnce}">
      <h:outputLabel for="dateRangeMode" value="#{msg.report_wizard_date_range}"/>
      <h:panelGroup>
        <h:selectOneMenu id="dateRangeMode" value="#{BBDateRange.dateRangeMode}" onchange="document.getElementById('dateRange:applyRange').click();">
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
        <h:commandButton id="applyRange" value="#{msg.report_wizard_apply}" actionListener="#{BBDateRange.handleDateRangeModeChange}" styleClass="button"/>
      </h:panelGroup>
      <h:outputLabel for="startRunDate" value="#{msg.report_wizard_start_date}"/>
      <h:inputText id="startRunDate" value="#{BBDateRange.startRunDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="endRunDate" value="#{msg.report_wizard_end_date}"/>
      <h:inputText id="endRunDate" value="#{BBDateRange.endRunDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
    </h:panelGrid>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field" rendered="#{not BBDateRange.onlyOnce}">
      <h:outputLabel for="relativeCount" value="#{msg.schedule_relative_count}"/>
      <h:selectOneMenu id="relativeCount" value="#{BBDateRange.relativeCount}">
        <f:selectItem itemValue="0" itemLabel="#{msg.schedule_relative_this}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.schedule_relative_previous}"/>
      </h:selectOneMenu>
      <h:outputLabel for="relativeType" value="#{msg.schedule_relative_type}"/>
      <h:selectOneMenu id="relativeType" value="#{BBDateRange.relativeType}">
        <f:selectItem itemValue="0" itemLabel="#{msg.schedule_relative_day}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.schedule_relative_week}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.schedule_relative_month}"/>
      </h:selectOneMenu>
    </h:panelGrid>
    <h:commandButton id="back" value="#{msg.report_wizard_previous}" action="#{BBDateRange.backToSchedulePage}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBDateRange.gotoEmail}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
