<%-- Subscription: the subscription key the appliances run under, when it expires, the users it
     covers and the state of each subscribed module; a new key (and whether traffic is blocked
     once it expires) goes to every appliance, which checks it first. With the hybrid service
     subscribed, its settings and data can be sent to it again. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="subscriptionPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_subscriptionPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_subscriptionPage}"/></h2>
  <h:form id="subscriptionForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGroup id="reloadConsole" layout="block" styleClass="warning" rendered="#{BBSubscription.showReloadPopup}">
      <h:outputText value="#{msg.subscription_reload_console} "/>
      <h:outputLink value="#{facesContext.externalContext.requestContextPath}/pages/eipMainFrame.jsf" target="_top">
        <h:outputText value="#{msg.subscription_reload_link}"/>
      </h:outputLink>
    </h:panelGroup>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputText value="#{msg.subscription_expires}"/>
      <h:outputText id="keyExpire" value="#{BBSubscription.currentItem.formattedKeyExpire}"/>
      <h:outputText value="#{msg.subscription_max_users}"/>
      <h:outputText id="maxUserCount" value="#{BBSubscription.currentItem.maxUserCount}"/>
    </h:panelGrid>
    <h:dataTable id="modules" value="#{BBSubscription.currentItem.modelStatues}" var="module" styleClass="list"
                 rendered="#{not empty BBSubscription.currentItem.modelStatues}">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.subscription_module}"/></f:facet>
        <h:outputText value="#{module.name}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.subscription_module_status}"/></f:facet>
        <h:outputText value="#{module.statue}"/>
      </h:column>
    </h:dataTable>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="subscriptionKey" value="#{msg.subscription_key}"/>
      <h:inputText id="subscriptionKey" value="#{BBSubscription.currentItem.subscriptionKey}" size="40"/>
      <h:outputLabel for="blockWhenExpires" value="#{msg.subscription_block_when_expires}"/>
      <h:selectBooleanCheckbox id="blockWhenExpires" value="#{BBSubscription.currentItem.blockWhenExpires}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBSubscription.saveSubscription}" styleClass="button"/>
    <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" actionListener="#{BBSubscription.cancelSaveSubscription}"
                     immediate="true" styleClass="button"/>
    <h:panelGroup id="hybridService" layout="block" rendered="#{BBSubscription.renderedHes}">
      <h3><h:outputText value="#{msg.subscription_hybrid_service}"/></h3>
      <h:commandButton id="synHesSetting" value="#{msg.subscription_send_hes_settings}" action="#{BBSubscription.synHesSetting}" styleClass="button"/>
      <h:outputText id="hesSettingSent" styleClass="info" value="#{msg.subscription_hes_sent}" rendered="#{BBSubscription.hesSettingSynSucc}"/>
      <h:commandButton id="synHesData" value="#{msg.subscription_send_hes_data}" action="#{BBSubscription.synHesData}" styleClass="button"/>
      <h:outputText id="hesDataSent" styleClass="info" value="#{msg.subscription_hes_sent}" rendered="#{BBSubscription.hesDataSynSucc}"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
