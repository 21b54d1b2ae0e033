<%-- Portal general settings (BBPemPortal): what the portal's button does with a message (deliver it,
     or resume its processing), which sender a message's owner is taken from, and whether end users'
     actions are logged and their messages cached. The button's choice is posted as
     buttonRadiobuttonRadio, the name the bean reads. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="pemGeneralPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_pemGeneralPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="pemGeneral" prependId="false">
    <h1><h:outputText value="#{msg.page_pemGeneralPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="buttonRadiobuttonRadio" value="#{msg.pem_general_button}"/>
      <h:selectOneRadio id="buttonRadiobuttonRadio" value="#{BBPemPortal.currentItem.pemButton}" layout="pageDirection">
        <f:selectItem itemValue="0" itemLabel="#{msg.pem_general_button_deliver}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.pem_general_button_resume}"/>
      </h:selectOneRadio>
      <h:outputLabel for="pemSenderOption" value="#{msg.pem_general_sender}"/>
      <h:selectOneRadio id="pemSenderOption" value="#{BBPemPortal.currentItem.pemSenderOption}" layout="pageDirection">
        <f:selectItem itemValue="0" itemLabel="#{msg.pem_general_sender_envelope}"/>
        <f:selectItem itemValue="1" itemLabel="#{msg.pem_general_sender_from}"/>
      </h:selectOneRadio>
      <h:outputLabel for="auditPemAction" value="#{msg.pem_general_audit}"/>
      <h:selectBooleanCheckbox id="auditPemAction" value="#{BBPemPortal.currentItem.auditPemAction}"/>
      <h:outputLabel for="messageCache" value="#{msg.pem_general_message_cache}"/>
      <h:selectBooleanCheckbox id="messageCache" value="#{BBPemPortal.currentItem.messageCache}"/>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBPemPortal.savePemPortal}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
