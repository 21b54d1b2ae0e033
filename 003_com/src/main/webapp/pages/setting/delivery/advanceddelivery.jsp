<%-- Advanced Delivery (BBAdvancedDelivery): how often and how long the appliance retries a message it
     could not deliver, and the postmaster address of its delivery notices (or the administrator's
     address). Nothing is sent to the appliance before OK. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="advancedDeliveryPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_advancedDeliveryPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="advancedDelivery">
    <h1><h:outputText value="#{msg.page_advancedDeliveryPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="retryInterval" value="#{msg.advanced_delivery_retry_interval}"/>
      <h:inputText id="retryInterval" value="#{BBAdvancedDelivery.currentItem.retryInterval}" size="6"/>
      <h:outputLabel for="retryPeriod" value="#{msg.advanced_delivery_retry_period}"/>
      <h:inputText id="retryPeriod" value="#{BBAdvancedDelivery.currentItem.retryPeriod}" size="6"/>
      <h:outputLabel for="userAdminEmail" value="#{msg.advanced_delivery_use_admin_email}"/>
      <h:selectBooleanCheckbox id="userAdminEmail" value="#{BBAdvancedDelivery.currentItem.userAdminEmail}"/>
      <h:outputLabel for="postmasterAddress" value="#{msg.advanced_delivery_postmaster}"/>
      <h:inputText id="postmasterAddress" value="#{BBAdvancedDelivery.currentItem.postmasterAddress}" size="40"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBAdvancedDelivery.saveAdvancedDelivery}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
