<%-- Notification Message (BBPemManagementAdmin): the address end users reach the portal at, when the
     digest of their quarantined messages is sent (none, every day, every workday or once a week, at
     the hours checked), what it holds and which actions it offers, its sender and texts, and the user
     directories whose users receive it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="pemManagerPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_pemManagerPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="pemAdmin">
    <h1><h:outputText value="#{msg.page_pemManagerPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.pem_admin_access}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="pemAccessIP" value="#{msg.pem_admin_access_ip}"/>
      <h:inputText id="pemAccessIP" value="#{BBPemManagementAdmin.currentItem.pemAccessIP}" size="30"/>
      <h:outputLabel for="pemAccessPort" value="#{msg.pem_admin_access_port}"/>
      <h:inputText id="pemAccessPort" value="#{BBPemManagementAdmin.currentItem.pemAccessPort}" size="6"/>
      <h:outputLabel for="customURL" value="#{msg.pem_admin_custom_url}"/>
      <h:inputText id="customURL" value="#{BBPemManagementAdmin.currentItem.customURL}" size="50" maxlength="250"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.pem_admin_schedule}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="sendInterval" value="#{msg.pem_admin_send}"/>
      <h:selectOneRadio id="sendInterval" value="#{BBPemManagementAdmin.sendInterval}">
        <f:selectItem itemValue="0" itemLabel="#{msg.pem_admin_send_none}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.pem_admin_send_every_day}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.pem_admin_send_every_workday}"/>
        <f:selectItem itemValue="3" itemLabel="#{msg.pem_admin_send_every_week}"/>
      </h:selectOneRadio>
      <h:outputLabel for="workDay" value="#{msg.pem_admin_week_day}"/>
      <h:selectOneMenu id="workDay" value="#{BBPemManagementAdmin.workDay}">
        <f:selectItem itemValue="0" itemLabel="#{msg.pem_admin_sunday}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.pem_admin_monday}"/>
        <f:selectItem itemValue="2" itemLabel="#{msg.pem_admin_tuesday}"/>
        <f:selectItem itemValue="3" itemLabel="#{msg.pem_admin_wednesday}"/>
        <f:selectItem itemValue="4" itemLabel="#{msg.pem_admin_thursday}"/>
        <f:selectItem itemValue="5" itemLabel="#{msg.pem_admin_friday}"/>
        <f:selectItem itemValue="6" itemLabel="#{msg.pem_admin_saturday}"/>
      </h:selectOneMenu>
      <h:outputText value="#{msg.pem_admin_hours}"/>
      <h:panelGrid id="hours" columns="6">
        <h:panelGroup><h:selectBooleanCheckbox id="hour00" value="#{BBPemManagementAdmin.enable00}"/><h:outputLabel for="hour00" value="00:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour01" value="#{BBPemManagementAdmin.enable01}"/><h:outputLabel for="hour01" value="01:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour02" value="#{BBPemManagementAdmin.enable02}"/><h:outputLabel for="hour02" value="02:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour03" value="#{BBPemManagementAdmin.enable03}"/><h:outputLabel for="hour03" value="03:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour04" value="#{BBPemManagementAdmin.enable04}"/><h:outputLabel for="hour04" value="04:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour05" value="#{BBPemManagementAdmin.enable05}"/><h:outputLabel for="hour05" value="05:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour06" value="#{BBPemManagementAdmin.enable06}"/><h:outputLabel for="hour06" value="06:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour07" value="#{BBPemManagementAdmin.enable07}"/><h:outputLabel for="hour07" value="07:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour08" value="#{BBPemManagementAdmin.enable08}"/><h:outputLabel for="hour08" value="08:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour09" value="#{BBPemManagementAdmin.enable09}"/><h:outputLabel for="hour09" value="09:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour10" value="#{BBPemManagementAdmin.enable10}"/><h:outputLabel for="hour10" value="10:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour11" value="#{BBPemManagementAdmin.enable11}"/><h:outputLabel for="hour11" value="11:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour12" value="#{BBPemManagementAdmin.enable12}"/><h:outputLabel for="hour12" value="12:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour13" value="#{BBPemManagementAdmin.enable13}"/><h:outputLabel for="hour13" value="13:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour14" value="#{BBPemManagementAdmin.enable14}"/><h:outputLabel for="hour14" value="14:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour15" value="#{BBPemManagementAdmin.enable15}"/><h:outputLabel for="hour15" value="15:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour16" value="#{BBPemManagementAdmin.enable16}"/><h:outputLabel for="hour16" value="16:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour17" value="#{BBPemManagementAdmin.enable17}"/><h:outputLabel for="hour17" value="17:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour18" value="#{BBPemManagementAdmin.enable18}"/><h:outputLabel for="hour18" value="18:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour19" value="#{BBPemManagementAdmin.enable19}"/><h:outputLabel for="hour19" value="19:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour20" value="#{BBPemManagementAdmin.enable20}"/><h:outputLabel for="hour20" value="20:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour21" value="#{BBPemManagementAdmin.enable21}"/><h:outputLabel for="hour21" value="21:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour22" value="#{BBPemManagementAdmin.enable22}"/><h:outputLabel for="hour22" value="22:00"/></h:panelGroup>
        <h:panelGroup><h:selectBooleanCheckbox id="hour23" value="#{BBPemManagementAdmin.enable23}"/><h:outputLabel for="hour23" value="23:00"/></h:panelGroup>
      </h:panelGrid>
      <h:outputLabel for="digestMaxMessage" value="#{msg.pem_admin_max_messages}"/>
      <h:panelGroup>
        <h:inputText id="digestMaxMessage" value="#{BBPemManagementAdmin.currentItem.digestMaxMessage}" size="6"/>
        <h:outputText value=" (1 - #{BBPemManagementAdmin.maxMessage})" rendered="#{not empty BBPemManagementAdmin.maxMessage}"/>
      </h:panelGroup>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.pem_admin_digest_actions}"/></h2>
    <h:panelGrid columns="2" columnClasses="field,label" styleClass="form">
      <h:selectBooleanCheckbox id="digestDeliverAction" value="#{BBPemManagementAdmin.currentItem.digestDeliverAction}"/>
      <h:outputLabel for="digestDeliverAction" value="#{msg.pem_admin_action_deliver}"/>
      <h:selectBooleanCheckbox id="digestReportAction" value="#{BBPemManagementAdmin.currentItem.digestReportAction}"/>
      <h:outputLabel for="digestReportAction" value="#{msg.pem_admin_action_report}"/>
      <h:selectBooleanCheckbox id="digestDeleteAction" value="#{BBPemManagementAdmin.currentItem.digestDeleteAction}"/>
      <h:outputLabel for="digestDeleteAction" value="#{msg.pem_admin_action_delete}"/>
      <h:selectBooleanCheckbox id="whiteListAction" value="#{BBPemManagementAdmin.currentItem.whiteListAction}" rendered="#{BBPemManagementAdmin.enableBlockPermit}"/>
      <h:outputLabel for="whiteListAction" value="#{msg.pem_admin_action_allow_list}" rendered="#{BBPemManagementAdmin.enableBlockPermit}"/>
      <h:selectBooleanCheckbox id="blackListAction" value="#{BBPemManagementAdmin.currentItem.blackListAction}" rendered="#{BBPemManagementAdmin.enableBlockPermit}"/>
      <h:outputLabel for="blackListAction" value="#{msg.pem_admin_action_block_list}" rendered="#{BBPemManagementAdmin.enableBlockPermit}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.pem_admin_message}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="senderAddress" value="#{msg.pem_admin_sender_address}"/>
      <h:inputText id="senderAddress" value="#{BBPemManagementAdmin.currentItem.senderAddress}" size="40"/>
      <h:outputLabel for="senderDisplayName" value="#{msg.pem_admin_sender_name}"/>
      <h:inputText id="senderDisplayName" value="#{BBPemManagementAdmin.currentItem.senderDisplayNameInput}" size="40"/>
      <h:outputLabel for="mailSubject" value="#{msg.pem_admin_subject}"/>
      <h:inputText id="mailSubject" value="#{BBPemManagementAdmin.currentItem.mailSubject}" size="60"/>
      <h:outputLabel for="companyInfo" value="#{msg.pem_admin_company}"/>
      <h:inputText id="companyInfo" value="#{BBPemManagementAdmin.currentItem.companyInfo}" size="40"/>
      <h:outputLabel for="description" value="#{msg.pem_admin_description}"/>
      <h:inputTextarea id="description" value="#{BBPemManagementAdmin.currentItem.description}" rows="3" cols="60"/>
      <h:outputLabel for="mailHeader" value="#{msg.pem_admin_header}"/>
      <h:inputTextarea id="mailHeader" value="#{BBPemManagementAdmin.currentItem.mailHeader}" rows="3" cols="60"/>
      <h:outputLabel for="mailFooter" value="#{msg.pem_admin_footer}"/>
      <h:inputTextarea id="mailFooter" value="#{BBPemManagementAdmin.currentItem.mailFooter}" rows="3" cols="60"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.pem_admin_recipients}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_available}"/></h3>
        <h:dataTable id="available" value="#{BBPemManagementAdmin.userDirectoryList}" var="u" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{u.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{u.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="addDirectories" value="#{msg.user_auth_add_directories}" action="#{BBPemManagementAdmin.addConfig}" styleClass="button"/>
        <h:commandLink id="newDirectory" value="#{msg.user_auth_new_directory}" action="#{BBPemManagementAdmin.addUserDirectoryPage}"/>
      </h:panelGroup>
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_selected} (#{BBPemManagementAdmin.userDirectorySize})"/></h3>
        <h:dataTable id="chosen" value="#{BBPemManagementAdmin.selectedUserDirectory}" var="s" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{s.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{s.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="removeDirectories" value="#{msg.user_auth_remove_directories}" action="#{BBPemManagementAdmin.removeUserDirectorys}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBPemManagementAdmin.save}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
