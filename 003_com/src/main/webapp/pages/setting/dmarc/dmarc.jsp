<%-- DMARC (BBDmarc): whether the appliance checks the DMARC policy of inbound, outbound and internal
     mail. Nothing is sent to the appliance before OK. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="dmarcPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_dmarcPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="dmarcForm">
    <h1><h:outputText value="#{msg.page_dmarcPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="inbound" value="#{msg.dmarc_inbound}"/>
      <h:selectBooleanCheckbox id="inbound" value="#{BBDmarc.dmarcDTO.DMARCVerificationInbound}"/>
      <h:outputLabel for="outbound" value="#{msg.dmarc_outbound}"/>
      <h:selectBooleanCheckbox id="outbound" value="#{BBDmarc.dmarcDTO.DMARCVerificationOutbound}"/>
      <h:outputLabel for="internal" value="#{msg.dmarc_internal}"/>
      <h:selectBooleanCheckbox id="internal" value="#{BBDmarc.dmarcDTO.DMARCVerificationInternal}"/>
    </h:panelGrid>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.toolbar_button_ok}" action="#{BBDmarc.saveDkimConfig}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
