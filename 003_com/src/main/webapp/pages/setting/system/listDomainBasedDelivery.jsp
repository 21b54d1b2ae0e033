<%-- The domain-based delivery routes of Delivery Routes (domainBasedDeliveries.jsp): each route sends
     the mail for a domain group by DNS or to its SMTP servers. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:verbatim><h2></f:verbatim><h:outputText value="#{msg.delivery_routes_domain}"/> <h:outputText id="size" value="(#{BBDomainBasedDeliveries.size})"/><f:verbatim></h2></f:verbatim>
<h:dataTable id="routes" value="#{BBDomainBasedDeliveries.allDeliverys}" var="d" styleClass="list" headerClass="listHeader">
  <h:column>
    <h:selectBooleanCheckbox id="selected" value="#{d.isSelected}"/>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.delivery_routes_order}"/></f:facet>
    <h:outputText id="index" value="#{d.dm.index}"/>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.delivery_routes_name}"/></f:facet>
    <h:commandLink id="edit" value="#{d.dm.name}" action="#{BBDomainBasedDelivery.addOrEditDomainBasedDelivery}">
      <f:param name="domainDeliveryId" value="#{d.dm.uid}"/>
    </h:commandLink>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.delivery_routes_domain_group}"/></f:facet>
    <h:outputText id="domainGroup" value="#{d.dm.domainObjectName}"/>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.delivery_routes_method}"/></f:facet>
    <h:outputText id="method" value="#{d.dm.deliveryMethod == 'dns_method' ? msg.delivery_routes_dns : msg.delivery_routes_smtp}"/>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.delivery_routes_servers}"/></f:facet>
    <h:dataTable id="servers" value="#{d.dm.displaySmtpServer}" var="s">
      <h:column><h:outputText id="server" value="#{s}"/></h:column>
    </h:dataTable>
  </h:column>
</h:dataTable>
<h:panelGroup layout="block" styleClass="buttons">
  <h:commandButton id="add" value="#{msg.common_add}" action="#{BBDomainBasedDelivery.add}" styleClass="button"
                   rendered="#{not BBDomainBasedDeliveries.maxDomainNum}"/>
  <h:commandButton id="copy" value="#{msg.delivery_routes_copy}" action="#{BBDomainBasedDeliveries.popCopy}" styleClass="button"/>
  <h:commandButton id="delete" value="#{msg.common_remove}" action="#{BBDomainBasedDeliveries.deleteDomainDelivery}" styleClass="button"/>
  <h:commandButton id="up" value="#{msg.common_move_rows_up}" action="#{BBDomainBasedDeliveries.moveUpDeliveries}" styleClass="button"/>
  <h:commandButton id="down" value="#{msg.common_move_rows_down}" action="#{BBDomainBasedDeliveries.moveDownDeliveries}" styleClass="button"/>
</h:panelGroup>
<h:panelGroup id="copyPanel" layout="block" rendered="#{BBDomainBasedDeliveries.showPanel == 'copyMRMode'}">
  <h:dataTable id="copies" value="#{BBDomainBasedDeliveries.copyList}" var="c">
    <h:column>
      <h:outputLabel for="copyName" value="#{c.dm.name}"/>
    </h:column>
    <h:column>
      <h:inputText id="copyName" value="#{c.dm.copyName}" size="32"/>
    </h:column>
  </h:dataTable>
  <h:commandButton id="copyOk" value="#{msg.toolbar_button_ok}" action="#{BBDomainBasedDeliveries.copyDelivery}" styleClass="button"/>
</h:panelGroup>
