<%-- Delivery Routes (BBDomainBasedDeliveries): the appliance's delivery routes by recipient domain
     group (listDomainBasedDelivery.jsp) and by user directory (domainBasedDelivery.jsp), each list
     ordered, copied and deleted here; a route is added or opened on editDomainBasedDelivery.jsp or
     editUDBasedDelivery.jsp. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="domainBasedDeliveryPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_domainBasedDeliveryPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="deliveries">
    <h1><h:outputText value="#{msg.page_domainBasedDeliveryPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <f:subview id="domainRoutes">
      <jsp:include page="listDomainBasedDelivery.jsp"/>
    </f:subview>
    <f:subview id="udRoutes">
      <jsp:include page="domainBasedDelivery.jsp"/>
    </f:subview>
  </h:form>
</body>
</html>
</f:view>
