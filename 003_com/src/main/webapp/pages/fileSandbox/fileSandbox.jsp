<%-- File Sandboxing: where the appliance sends files for analysis, the cloud service (offered
     only with its subscription) or an on-premises sandbox at an address; Check Status asks the
     appliance to reach the sandbox. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="fileSandboxPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_fileSandboxPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_fileSandboxPage}"/></h2>
  <h:form id="fileSandboxForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="licenseInvalid" styleClass="hint" value="#{msg.file_sandbox_license_invalid}"
                  rendered="#{not BBFileSandboxSetting.licenseValid}"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="mode" value="#{msg.file_sandbox_mode}"/>
      <h:selectOneRadio id="mode" value="#{BBFileSandboxSetting.currentItem.mode}" layout="pageDirection"
                        disabled="#{not BBFileSandboxSetting.licenseValid}">
        <f:selectItems value="#{BBFileSandboxSetting.fileSandboxPlatforms}"/>
      </h:selectOneRadio>
      <h:outputLabel for="svtpIp" value="#{msg.file_sandbox_address}"/>
      <h:inputText id="svtpIp" value="#{BBFileSandboxSetting.currentItem.SVTPIp}" size="40"
                   disabled="#{not BBFileSandboxSetting.licenseValid}"/>
    </h:panelGrid>
    <h:commandButton id="checkStatus" value="#{msg.file_sandbox_check_status}" action="#{BBFileSandboxSetting.checkStatus}"
                     disabled="#{not BBFileSandboxSetting.licenseValid}" styleClass="button"/>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBFileSandboxSetting.save}"
                     disabled="#{not BBFileSandboxSetting.licenseValid}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBFileSandboxSetting.cancel}" immediate="true" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
