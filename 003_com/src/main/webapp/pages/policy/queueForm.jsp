<%-- Adds or edits a message queue (BBQueue): name, description, how long and how much it keeps,
     whether the original message is kept, and where it is stored: on the appliance, or on an NFS
     or Samba share (the storage mode and the share password go as the plain request parameters
     storageMode and password, which BBQueue reads). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="#{BBQueue.actionType == 'edit' ? 'queueEditPage' : 'queueAddPage'}"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_queueManagerPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="queueForm">
    <h1><h:outputText value="#{BBQueue.actionType == 'edit' ? msg.page_queueEditPage : msg.page_queueAddPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.policies_name}"/>
      <h:inputText id="name" value="#{BBQueue.currentItem.name}" size="40" maxlength="50" disabled="#{BBQueue.currentItem.defaulted}"/>
      <h:outputLabel for="description" value="#{msg.policies_description}"/>
      <h:inputText id="description" value="#{BBQueue.currentItem.description}" size="60" maxlength="255"/>
      <h:outputLabel for="days" value="#{msg.queues_keep_days}"/>
      <h:inputText id="days" value="#{BBQueue.currentItem.maxKeepDays}" size="6"/>
      <h:outputLabel for="size" value="#{msg.queues_keep_size}"/>
      <h:inputText id="size" value="#{BBQueue.currentItem.maxKeepStorageSize}" size="8"/>
      <h:outputLabel for="keepOriginal" value="#{msg.queues_keep_original}"/>
      <h:selectOneMenu id="keepOriginal" value="#{BBQueue.currentItem.keepOriginalFile}">
        <f:selectItem itemValue="yes" itemLabel="#{msg.filters_yes}"/>
        <f:selectItem itemValue="no" itemLabel="#{msg.filters_no}"/>
      </h:selectOneMenu>
      <h:outputText value="#{msg.queues_storage}"/>
      <h:panelGroup>
        <input type="radio" name="storageMode" value="0" id="storageLocal"
               <h:outputText value="checked" rendered="#{BBQueue.currentItem.storageMode == 0}"/>/>
        <label for="storageLocal"><h:outputText value="#{msg.queues_storage_local}"/></label>
        <input type="radio" name="storageMode" value="1" id="storageNfs"
               <h:outputText value="checked" rendered="#{BBQueue.currentItem.storageMode == 1}"/>/>
        <label for="storageNfs"><h:outputText value="#{msg.queues_storage_nfs}"/></label>
        <input type="radio" name="storageMode" value="2" id="storageSamba"
               <h:outputText value="checked" rendered="#{BBQueue.currentItem.storageMode == 2}"/>/>
        <label for="storageSamba"><h:outputText value="#{msg.queues_storage_samba}"/></label>
      </h:panelGroup>
      <h:outputLabel for="nfsIp" value="#{msg.queues_nfs_server}"/>
      <h:panelGroup>
        <h:inputText id="nfsIp" value="#{BBQueue.currentItem.nfsRemoteIP}" size="20"/>
        <h:inputText id="nfsPath" value="#{BBQueue.currentItem.nfsSharedPath}" size="30"/>
      </h:panelGroup>
      <h:outputLabel for="sambaIp" value="#{msg.queues_samba_server}"/>
      <h:panelGroup>
        <h:inputText id="sambaIp" value="#{BBQueue.currentItem.sambaRemoteIP}" size="20"/>
        <h:inputText id="sambaPath" value="#{BBQueue.currentItem.sambaSharedPath}" size="30"/>
      </h:panelGroup>
      <h:outputLabel for="username" value="#{msg.queues_samba_user}"/>
      <h:panelGroup>
        <h:inputText id="username" value="#{BBQueue.currentItem.username}" size="20"/>
        <h:outputLabel for="password" value="#{msg.queues_samba_password}"/>
        <input type="password" name="password" id="password" size="20"/>
      </h:panelGroup>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" actionListener="#{BBQueue.saveQueueDTO}" action="#{BBQueue.submitFormPage}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBQueue.listPage}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
