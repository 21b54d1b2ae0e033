<%-- Schedule reports, step 1: the job's name and when it runs (once on a date, or daily, weekly on the
     checked days or monthly on the days of the month, e.g. "1,15-20", from a start date until an end
     date or a number of runs), at which time of day. Next checks them and goes on to choosing the
     reports. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="schedulerWizardPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_schedulerWizardPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_schedulerWizardPage}"/></h2>
  <h:form id="schedule">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="name" value="#{msg.job_queue_name}"/>
      <h:inputText id="name" value="#{BBReportJob.currentItem.name}" size="60"/>
      <h:outputLabel for="frequencyType" value="#{msg.job_queue_recurrence}"/>
      <h:selectOneMenu id="frequencyType" value="#{BBReportJob.currentItem.frequencyType}">
        <f:selectItems value="#{BBReportJob.jobFrequencyTypeList}"/>
      </h:selectOneMenu>
      <h:outputLabel for="onceDate" value="#{msg.schedule_once_date}"/>
      <h:inputText id="onceDate" value="#{BBReportJob.currentItem.onceDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="isSunChecked" value="#{msg.schedule_days_of_week}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="isSunChecked" value="#{BBReportJob.currentItem.isSunChecked}"/>
        <h:outputLabel for="isSunChecked" value="#{msg.filtering_update_sunday}"/>
        <h:selectBooleanCheckbox id="isMonChecked" value="#{BBReportJob.currentItem.isMonChecked}"/>
        <h:outputLabel for="isMonChecked" value="#{msg.filtering_update_monday}"/>
        <h:selectBooleanCheckbox id="isTueChecked" value="#{BBReportJob.currentItem.isTueChecked}"/>
        <h:outputLabel for="isTueChecked" value="#{msg.filtering_update_tuesday}"/>
        <h:selectBooleanCheckbox id="isWedChecked" value="#{BBReportJob.currentItem.isWedChecked}"/>
        <h:outputLabel for="isWedChecked" value="#{msg.filtering_update_wednesday}"/>
        <h:selectBooleanCheckbox id="isThuChecked" value="#{BBReportJob.currentItem.isThuChecked}"/>
        <h:outputLabel for="isThuChecked" value="#{msg.filtering_update_thursday}"/>
        <h:selectBooleanCheckbox id="isFriChecked" value="#{BBReportJob.currentItem.isFriChecked}"/>
        <h:outputLabel for="isFriChecked" value="#{msg.filtering_update_friday}"/>
        <h:selectBooleanCheckbox id="isSatChecked" value="#{BBReportJob.currentItem.isSatChecked}"/>
        <h:outputLabel for="isSatChecked" value="#{msg.filtering_update_saturday}"/>
      </h:panelGroup>
      <h:outputLabel for="daysOfmonth" value="#{msg.schedule_days_of_month}"/>
      <h:inputText id="daysOfmonth" value="#{BBReportJob.currentItem.daysOfmonth}" size="20"/>
      <h:outputLabel for="startDate" value="#{msg.schedule_start_date}"/>
      <h:inputText id="startDate" value="#{BBReportJob.currentItem.startDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="startHour" value="#{msg.schedule_time}"/>
      <h:panelGroup>
        <h:selectOneMenu id="startHour" value="#{BBReportJob.startHour}">
          <f:selectItems value="#{BBReportJob.hrsComboList}"/>
        </h:selectOneMenu>
        <h:outputText value=":"/>
        <h:selectOneMenu id="startMinute" value="#{BBReportJob.startMinute}">
          <f:selectItems value="#{BBReportJob.minsComboList}"/>
        </h:selectOneMenu>
      </h:panelGroup>
      <h:outputLabel for="endDateType" value="#{msg.schedule_end}"/>
      <h:selectOneMenu id="endDateType" value="#{BBReportJob.currentItem.endDateType}">
        <f:selectItems value="#{BBReportJob.endDateTypeList}"/>
      </h:selectOneMenu>
      <h:outputLabel for="numberOfRepeats" value="#{msg.schedule_number_of_repeats}"/>
      <h:inputText id="numberOfRepeats" value="#{BBReportJob.currentItem.numberOfRepeats}" size="5"/>
      <h:outputLabel for="endTime" value="#{msg.schedule_end_date}"/>
      <h:inputText id="endTime" value="#{BBReportJob.currentItem.endTime}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
    </h:panelGrid>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBReportJob.save}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBReportJob.cancelPage}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
