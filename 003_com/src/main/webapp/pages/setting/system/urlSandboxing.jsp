<%-- URL sandboxing of the hybrid service (BBHybrid): whether links in messages are rewritten to
     be checked by the cloud service when clicked, also in signed messages; sent to the service
     with OK. The phishing rules and education pages are on urlSandboxingPhishing.jsp. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="hybridModeUrlSandboxingPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_hybridModeUrlSandboxingPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="urlSandboxing">
    <h1><h:outputText value="#{msg.page_hybridModeUrlSandboxingPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="enabled" value="#{msg.sandboxing_enable}"/>
      <h:selectBooleanCheckbox id="enabled" value="#{BBHybrid.hybridDTO.urlSandboxing.urlSandboxingEnabled}"/>
      <h:outputLabel for="signed" value="#{msg.sandboxing_signed}"/>
      <h:selectBooleanCheckbox id="signed" value="#{BBHybrid.hybridDTO.urlSandboxing.wrapInsigned}"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBHybrid.saveUrlSandboxing}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBHybrid.cancelUrlSandboxing}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
