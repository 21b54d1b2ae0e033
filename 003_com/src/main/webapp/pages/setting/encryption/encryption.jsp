<%-- Encryption (BBThirdPartyEncryption): how the appliance encrypts outgoing mail - TLS alone or with a
     second method, the hosted encryption service, a third-party encryption gateway (its SMTP servers,
     authentication, the headers it sets, what happens to mail it cannot encrypt, and decryption of
     incoming mail) or secure message delivery (its portal address, limits and notification).
     Nothing is sent to the appliance before OK. Ticking a gateway server selects it (its row index
     goes into BBThirdPartyEncryption.selection), and Remove takes the selected ones off the list. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="mailEncryptionPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_mailEncryptionPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">
    function selectServers(form) {
      var keys = [];
      for (var i = 0; i < form.elements.length; i++) {
        var row = /^encryption:servers:(\d+):selected$/.exec(form.elements[i].name);
        if (row && form.elements[i].checked) keys.push(row[1]);
      }
      form['encryption:selection'].value = keys.join(',');
      form['encryption:checkSelection'].click();
    }
  </script>
</head>
<body class="contentPage">
  <h:form id="encryption">
    <h1><h:outputText value="#{msg.page_mailEncryptionPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="method" value="#{msg.encryption_method}"/>
      <h:selectOneRadio id="method" value="#{BBThirdPartyEncryption.currentItem.encryptionMethod}" layout="pageDirection">
        <f:selectItem itemValue="TLS" itemLabel="#{msg.encryption_method_tls}"/>
        <f:selectItem itemValue="HES" itemLabel="#{msg.encryption_method_hes}"/>
        <f:selectItem itemValue="ThirdParty" itemLabel="#{msg.encryption_method_third_party}"/>
        <f:selectItem itemValue="SDE" itemLabel="#{msg.encryption_method_sde}"/>
      </h:selectOneRadio>
      <h:outputLabel for="tlsMode" value="#{msg.encryption_tls_mode}"/>
      <h:selectOneMenu id="tlsMode" value="#{BBThirdPartyEncryption.currentItem.tlsMode}">
        <f:selectItem itemValue="TLS" itemLabel="#{msg.encryption_tls_only}"/>
        <f:selectItem itemValue="TLSplusHES" itemLabel="#{msg.encryption_tls_hes}"/>
        <f:selectItem itemValue="TLSplusThirdParty" itemLabel="#{msg.encryption_tls_third_party}"/>
        <f:selectItem itemValue="TLSplusSDE" itemLabel="#{msg.encryption_tls_sde}"/>
      </h:selectOneMenu>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.encryption_third_party}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputText value="#{msg.delivery_routes_servers}"/>
      <h:panelGroup>
        <h:dataTable id="servers" value="#{BBThirdPartyEncryption.currentItem.smtpServer}" var="s" styleClass="list">
          <h:column><h:selectBooleanCheckbox id="selected" value="#{s.selected}" onclick="selectServers(this.form)"/></h:column>
          <h:column><h:outputText id="server" value="#{s.hostNameIp}:#{s.port} (#{s.MXSign})"/></h:column>
        </h:dataTable>
        <h:inputHidden id="selection" value="#{BBThirdPartyEncryption.selection}"/>
        <h:commandButton id="checkSelection" action="#{BBThirdPartyEncryption.checkAddressSelect}" style="display:none"/>
        <h:commandButton id="removeServers" value="#{msg.common_remove}" action="#{BBThirdPartyEncryption.removeAddress}"
                         disabled="#{BBThirdPartyEncryption.removeButtenDisable}" styleClass="button"/>
      </h:panelGroup>
      <h:outputText value="#{msg.delivery_routes_add_server}"/>
      <h:panelGroup>
        <h:outputLabel for="address" value="#{msg.delivery_routes_address}"/>
        <h:inputText id="address" value="#{BBThirdPartyEncryption.address}" size="30"/>
        <h:outputLabel for="port" value="#{msg.delivery_routes_port}"/>
        <h:inputText id="port" value="#{BBThirdPartyEncryption.port}" size="5"/>
        <h:selectBooleanCheckbox id="enableMX" value="#{BBThirdPartyEncryption.enableMX}"/>
        <h:outputLabel for="enableMX" value="#{msg.delivery_routes_mx}"/>
        <h:commandButton id="addServer" value="#{msg.common_add}" action="#{BBThirdPartyEncryption.addAddress}" styleClass="button"/>
      </h:panelGroup>
      <h:outputLabel for="enableRequire" value="#{msg.delivery_routes_auth}"/>
      <h:selectBooleanCheckbox id="enableRequire" value="#{BBThirdPartyEncryption.currentItem.enableRequire}"/>
      <h:outputLabel for="userName" value="#{msg.delivery_routes_user}"/>
      <h:inputText id="userName" value="#{BBThirdPartyEncryption.currentItem.userName}" size="30"/>
      <h:outputLabel for="password" value="#{msg.delivery_routes_password}"/>
      <h:inputSecret id="password" value="#{BBThirdPartyEncryption.currentItem.password}" redisplay="true" size="30"/>
      <h:outputLabel for="encryptXHeader" value="#{msg.encryption_x_header}"/>
      <h:inputText id="encryptXHeader" value="#{BBThirdPartyEncryption.currentItem.encryptXHeader}" size="40"/>
      <h:outputLabel for="xHeaderSucc" value="#{msg.encryption_x_header_success}"/>
      <h:inputText id="xHeaderSucc" value="#{BBThirdPartyEncryption.currentItem.xHeaderEncryptSucc}" size="40"/>
      <h:outputLabel for="xHeaderFail" value="#{msg.encryption_x_header_failure}"/>
      <h:inputText id="xHeaderFail" value="#{BBThirdPartyEncryption.currentItem.xHeaderEncryptFail}" size="40"/>
      <h:outputLabel for="failMethod" value="#{msg.encryption_fail_method}"/>
      <h:selectOneRadio id="failMethod" value="#{BBThirdPartyEncryption.currentItem.failMethod}">
        <f:selectItem itemValue="drop" itemLabel="#{msg.encryption_fail_drop}"/>
        <f:selectItem itemValue="deliver" itemLabel="#{msg.encryption_fail_deliver}"/>
      </h:selectOneRadio>
      <h:outputLabel for="enableFailedNotify" value="#{msg.encryption_fail_notify}"/>
      <h:selectBooleanCheckbox id="enableFailedNotify" value="#{BBThirdPartyEncryption.currentItem.enableFailedNotify}"/>
      <h:outputLabel for="notifySubject" value="#{msg.exception_control_subject}"/>
      <h:inputText id="notifySubject" value="#{BBThirdPartyEncryption.currentItem.notifySubject}" size="50"/>
      <h:outputLabel for="notifyBody" value="#{msg.exception_control_content}"/>
      <h:inputTextarea id="notifyBody" value="#{BBThirdPartyEncryption.currentItem.notifyBody}" rows="4" cols="50"/>
      <h:outputLabel for="attachOriginal" value="#{msg.exception_control_attach}"/>
      <h:selectBooleanCheckbox id="attachOriginal" value="#{BBThirdPartyEncryption.currentItem.attachOriginal}"/>
      <h:outputLabel for="enableDecryption" value="#{msg.encryption_decryption}"/>
      <h:selectBooleanCheckbox id="enableDecryption" value="#{BBThirdPartyEncryption.currentItem.enableDecryption}"/>
      <h:outputLabel for="decryptXHeader" value="#{msg.encryption_decrypt_x_header}"/>
      <h:inputText id="decryptXHeader" value="#{BBThirdPartyEncryption.currentItem.decryptXHeader}" size="40"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.encryption_sde}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="sdeHost" value="#{msg.encryption_sde_host}"/>
      <h:inputText id="sdeHost" value="#{BBThirdPartyEncryption.currentItem.sdeIPAddrORHostName}" size="40"/>
      <h:outputLabel for="sdePort" value="#{msg.delivery_routes_port}"/>
      <h:inputText id="sdePort" value="#{BBThirdPartyEncryption.currentItem.sdePort}" size="6"/>
      <h:outputLabel for="sdeMaxMessageSize" value="#{msg.encryption_sde_max_size}"/>
      <h:inputText id="sdeMaxMessageSize" value="#{BBThirdPartyEncryption.currentItem.sdeMaxMessageSize}" size="6"/>
      <h:outputLabel for="sdeSender" value="#{msg.encryption_sde_sender}"/>
      <h:inputText id="sdeSender" value="#{BBThirdPartyEncryption.currentItem.sdeSenderAddr}" size="40"/>
      <h:outputLabel for="sdeSubject" value="#{msg.exception_control_subject}"/>
      <h:inputText id="sdeSubject" value="#{BBThirdPartyEncryption.currentItem.sdeSubject}" size="50"/>
      <h:outputLabel for="sdeCompanyName" value="#{msg.encryption_sde_company}"/>
      <h:inputText id="sdeCompanyName" value="#{BBThirdPartyEncryption.currentItem.sdeCompanyName}" size="40"/>
      <h:outputLabel for="sdeHeader" value="#{msg.encryption_sde_notification}"/>
      <h:inputTextarea id="sdeHeader" value="#{BBThirdPartyEncryption.currentItem.sdeHeader}" rows="6" cols="60"/>
      <h:outputLabel for="sdeReply" value="#{msg.encryption_sde_reply_all}"/>
      <h:selectBooleanCheckbox id="sdeReply" value="#{BBThirdPartyEncryption.currentItem.sdeAllowEndUserReplyAll}"/>
      <h:outputLabel for="sdeForward" value="#{msg.encryption_sde_forward}"/>
      <h:selectBooleanCheckbox id="sdeForward" value="#{BBThirdPartyEncryption.currentItem.sdeAllowEndUserForward}"/>
      <h:outputLabel for="sdeCompose" value="#{msg.encryption_sde_compose}"/>
      <h:selectBooleanCheckbox id="sdeCompose" value="#{BBThirdPartyEncryption.currentItem.sdeAllowEndUserCompose}"/>
      <h:outputLabel for="sdeAttach" value="#{msg.encryption_sde_attach}"/>
      <h:selectBooleanCheckbox id="sdeAttach" value="#{BBThirdPartyEncryption.currentItem.sdeAllowEndUserAttach}"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBThirdPartyEncryption.saveThirdParty}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
