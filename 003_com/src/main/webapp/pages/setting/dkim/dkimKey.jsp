<%-- Adds or replaces a DKIM signing key, or adds or edits a DKIM signing rule (BBDkim), as the DKIM
     page chose (request parameter mode: "rule" for a rule). A key is generated at the chosen size or
     pasted as a private key; a rule names the domain and identity it signs for, the key and selector,
     and how it signs. OK sends it to the appliance and goes back to the DKIM page. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="dkimKeyPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_dkimKeyPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h1><h:outputText value="#{msg.page_dkimKeyPage}"/></h1>
  <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

  <h:form id="dkimKeyForm" rendered="#{param.mode != 'rule'}">
    <h2><h:outputText value="#{msg.dkim_key}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.dkim_name}"/>
      <h:inputText id="name" value="#{BBDkim.dkimKeyDto.name}" size="50" disabled="#{not BBDkim.dkimKeyDto.newCreated}"/>
      <h:outputLabel for="method" value="#{msg.dkim_key_method}"/>
      <h:selectOneRadio id="method" value="#{BBDkim.dkimKeyDto.keyCreateMethod}" layout="pageDirection">
        <f:selectItem itemValue="generate" itemLabel="#{msg.dkim_key_generate}"/>
        <f:selectItem itemValue="private" itemLabel="#{msg.dkim_key_paste}"/>
      </h:selectOneRadio>
      <h:outputLabel for="size" value="#{msg.dkim_key_size}"/>
      <h:selectOneMenu id="size" value="#{BBDkim.dkimKeyDto.size}">
        <f:selectItems value="#{BBDkim.certSizeDropdownList}"/>
      </h:selectOneMenu>
      <h:outputLabel for="addPrivateKeyArea" value="#{msg.dkim_private_key}"/>
      <h:inputTextarea id="addPrivateKeyArea" value="#{BBDkim.dkimKeyDto.privateKey}" rows="10" cols="66"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBDkim.updateOrCreateKey}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBDkim.cancelKey}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>

  <h:form id="dkimRuleForm" rendered="#{param.mode == 'rule'}">
    <input type="hidden" name="mode" value="rule"/>
    <h2><h:outputText value="#{msg.dkim_rule}"/></h2>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.dkim_name}"/>
      <h:inputText id="name" value="#{BBDkim.dkimRuleDto.name}" size="50" disabled="#{not BBDkim.dkimRuleDto.newCreated}"/>
      <h:outputLabel for="domain" value="#{msg.dkim_domain}"/>
      <h:inputText id="domain" value="#{BBDkim.dkimRuleDto.domain}" size="50"/>
      <h:outputLabel for="enableIdentifer" value="#{msg.dkim_identifier_enable}"/>
      <h:selectBooleanCheckbox id="enableIdentifer" value="#{BBDkim.dkimRuleDto.enableIdentifer}"/>
      <h:outputLabel for="identifier" value="#{msg.dkim_identifier}"/>
      <h:inputText id="identifier" value="#{BBDkim.dkimRuleDto.identifier}" size="50"/>
      <h:outputLabel for="key" value="#{msg.dkim_key}"/>
      <h:selectOneMenu id="key" value="#{BBDkim.dkimRuleDto.keyIdName}">
        <f:selectItems value="#{BBDkim.keyDropdownList}"/>
      </h:selectOneMenu>
      <h:outputLabel for="selector" value="#{msg.dkim_selector}"/>
      <h:inputText id="selector" value="#{BBDkim.dkimRuleDto.selector}" size="30"/>
      <h:outputLabel for="algorithm" value="#{msg.certificate_algorithm}"/>
      <h:selectOneMenu id="algorithm" value="#{BBDkim.dkimRuleDto.algorithMethod}">
        <f:selectItem itemValue="RSA-SHA-256" itemLabel="RSA-SHA-256"/>
        <f:selectItem itemValue="RSA-SHA-1" itemLabel="RSA-SHA-1"/>
      </h:selectOneMenu>
      <h:outputText value="#{msg.dkim_canonical_headers}"/>
      <h:panelGroup>
        <input type="radio" name="headers" value="s" ${BBDkim.dkimRuleDto.canonicalHeaderRelax ? '' : 'checked'}/><h:outputText value="#{msg.dkim_simple}"/>
        <input type="radio" name="headers" value="r" ${BBDkim.dkimRuleDto.canonicalHeaderRelax ? 'checked' : ''}/><h:outputText value="#{msg.dkim_relaxed}"/>
      </h:panelGroup>
      <h:outputText value="#{msg.dkim_canonical_body}"/>
      <h:panelGroup>
        <input type="radio" name="body" value="s" ${BBDkim.dkimRuleDto.canonicalBodyRelax ? '' : 'checked'}/><h:outputText value="#{msg.dkim_simple}"/>
        <input type="radio" name="body" value="r" ${BBDkim.dkimRuleDto.canonicalBodyRelax ? 'checked' : ''}/><h:outputText value="#{msg.dkim_relaxed}"/>
      </h:panelGroup>
      <h:outputText value="#{msg.dkim_body_length}"/>
      <h:panelGroup>
        <input type="radio" name="bodyLength" value="a" ${BBDkim.dkimRuleDto.signBodyLength ? '' : 'checked'}/><h:outputText value="#{msg.dkim_body_all}"/>
        <input type="radio" name="bodyLength" value="l" ${BBDkim.dkimRuleDto.signBodyLength ? 'checked' : ''}/><h:outputText value="#{msg.dkim_body_limit}"/>
        <h:inputText id="bodyLengthLimitInput" value="#{BBDkim.dkimRuleDto.bodyLengthLimit}" size="8"/>
      </h:panelGroup>
      <h:outputLabel for="signSubject" value="#{msg.dkim_sign_subject}"/>
      <h:selectBooleanCheckbox id="signSubject" value="#{BBDkim.dkimRuleDto.signSubject}"/>
      <h:outputLabel for="signTo" value="#{msg.dkim_sign_to}"/>
      <h:selectBooleanCheckbox id="signTo" value="#{BBDkim.dkimRuleDto.signTo}"/>
      <h:outputLabel for="signDate" value="#{msg.dkim_sign_date}"/>
      <h:selectBooleanCheckbox id="signDate" value="#{BBDkim.dkimRuleDto.signDate}"/>
      <h:outputLabel for="additionalHeader" value="#{msg.dkim_additional_headers}"/>
      <h:inputText id="additionalHeader" value="#{BBDkim.dkimRuleDto.additionalHeader}" size="50"/>
      <h:outputLabel for="accessControl" value="#{msg.dkim_access_control}"/>
      <h:selectOneMenu id="accessControl" value="#{BBDkim.dkimRuleDto.accessControl}">
        <f:selectItem itemValue="WhiteList" itemLabel="#{msg.dkim_allow_list}"/>
        <f:selectItem itemValue="BlackList" itemLabel="#{msg.dkim_block_list}"/>
      </h:selectOneMenu>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBDkim.updateOrCreateRule}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.toolbar_button_cancel}" action="#{BBDkim.cancelKey}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
