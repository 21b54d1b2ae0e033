<%-- The subscription wizard shown after log on while the appliance has no subscription key: the
     key is entered here and checked; a key that is not accepted is refused with its reason. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="showSubWizardPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.subwizard_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page wizard">
  <h2><h:outputText value="#{msg.subwizard_title}"/></h2>
  <h:form id="subWizardForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"
                rendered="#{empty BBLogin.errorMessage}"/>
    <h:outputText id="errorMessage" styleClass="error" value="#{BBLogin.errorMessage}" rendered="#{not empty BBLogin.errorMessage}"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="licenseKey" value="#{msg.subwizard_key}"/>
      <h:inputText id="licenseKey" value="#{BBLogin.licenseKey}" size="40"/>
      <h:outputText value="#{msg.subwizard_current_key}" rendered="#{not empty BBLogin.keyDto}"/>
      <h:outputText id="currentKey" value="#{BBLogin.keyDto.subscriptionKey}" rendered="#{not empty BBLogin.keyDto}"/>
    </h:panelGrid>
    <h:commandButton id="apply" value="#{msg.subwizard_apply}" action="#{BBLogin.setSubscription}" styleClass="button"/>
    <br/>
    <h:selectBooleanCheckbox id="neverShowSubWizard" value="#{BBLogin.neverShowSubWizard}"/>
    <h:outputLabel for="neverShowSubWizard" value="#{msg.subwizard_never_show}"/>
    <br/>
    <h:commandButton id="continue" value="#{msg.tutorial_continue}" action="#{BBLogin.goToMain}" rendered="#{empty sessionScope.eipAdmin}" styleClass="button"/>
    <h:commandButton id="eipContinue" value="#{msg.tutorial_continue}" action="#{BBLogin.goToFirstWizard}" rendered="#{not empty sessionScope.eipAdmin}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
