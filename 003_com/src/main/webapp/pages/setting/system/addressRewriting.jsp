<%-- Address Rewriting (BBAddressRewrite): the inbound and outbound rewriting rules of the appliance,
     each kind as redirect rules (an address or domain to one or more others) and masquerade rules
     (an address or domain shown as another). The tab in view shows its lists
     (inboundAddressRewrite.jsp, outboundAddressRewrite.jsp); rules are added or edited on
     addressRedirectForm.jsp and addressMasqueradeForm.jsp, deleted and exported here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="addressRewritingPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_addressRewritingPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="addressRewriting">
    <h1><h:outputText value="#{msg.page_addressRewritingPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGroup layout="block" styleClass="tabs">
      <h:commandLink id="inboundTab" value="#{msg.address_rewriting_inbound}" action="#{BBAddressRewrite.logTabChangeInbound}"
                     styleClass="#{BBAddressRewrite.selectedTabId == 'inbound' ? 'tab selected' : 'tab'}"/>
      <h:outputText value=" | "/>
      <h:commandLink id="outboundTab" value="#{msg.address_rewriting_outbound}" action="#{BBAddressRewrite.logTabChangeOutbound}"
                     styleClass="#{BBAddressRewrite.selectedTabId == 'outbound' ? 'tab selected' : 'tab'}"/>
    </h:panelGroup>
    <f:subview id="inbound" rendered="#{BBAddressRewrite.selectedTabId != 'outbound'}">
      <jsp:include page="inboundAddressRewrite.jsp"/>
    </f:subview>
    <f:subview id="outbound" rendered="#{BBAddressRewrite.selectedTabId == 'outbound'}">
      <jsp:include page="outboundAddressRewrite.jsp"/>
    </f:subview>
  </h:form>
</body>
</html>
</f:view>
