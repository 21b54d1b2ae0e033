<%-- The outbound rules of Address Rewriting, shown in its outbound tab (addressRewriting.jsp): the
     redirect and the masquerade rules, each list with add, edit, delete and export. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:verbatim><h2></f:verbatim><h:outputText value="#{msg.address_rewriting_redirect}"/> <h:outputText id="redirectSize" value="(#{BBAddressRewrite.outboundRedirectSize})"/><f:verbatim></h2></f:verbatim>
<h:dataTable id="redirect" value="#{BBAddressRewrite.outboundRedirect}" var="r" styleClass="list" headerClass="listHeader">
  <h:column>
    <h:selectBooleanCheckbox id="selected" value="#{r.selected}"/>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.address_rewriting_original}"/></f:facet>
    <h:commandLink id="editOutboundRedirect" value="#{r.originalPattern}" action="#{BBAddressRewrite.gotoEditRedirectForm}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}">
      <f:setPropertyActionListener target="#{BBAddressRewrite.currentPattern}" value="#{r.originalPattern}"/>
    </h:commandLink>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.address_rewriting_redirect_to}"/></f:facet>
    <h:outputText id="target" value="#{r.targetPattern}"/>
  </h:column>
</h:dataTable>
<h:panelGroup layout="block" styleClass="buttons">
  <h:commandButton id="addOutboundRedirect" value="#{msg.common_add}" action="#{BBAddressRewrite.gotoRedirectForm}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}" styleClass="button"/>
  <h:commandButton id="deleteOutboundRedirect" value="#{msg.common_remove}" action="#{BBAddressRewrite.deleteRewriting}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}" styleClass="button"/>
  <h:commandButton id="exportOutboundRedirect" value="#{msg.connection_control_export}" action="#{BBAddressRewrite.exportAddressRewrite}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}" styleClass="button"/>
</h:panelGroup>

<f:verbatim><h2></f:verbatim><h:outputText value="#{msg.address_rewriting_masquerade}"/> <h:outputText id="masqueradeSize" value="(#{BBAddressRewrite.outboundMasqueradeSize})"/><f:verbatim></h2></f:verbatim>
<h:dataTable id="masquerade" value="#{BBAddressRewrite.outboundMasquerade}" var="m" styleClass="list" headerClass="listHeader">
  <h:column>
    <h:selectBooleanCheckbox id="selected" value="#{m.selected}"/>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.address_rewriting_original}"/></f:facet>
    <h:commandLink id="editOutboundMasquerade" value="#{m.originalPattern}" action="#{BBAddressRewrite.gotoEditMasqueradeForm}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}">
      <f:setPropertyActionListener target="#{BBAddressRewrite.currentPattern}" value="#{m.originalPattern}"/>
    </h:commandLink>
  </h:column>
  <h:column>
    <f:facet name="header"><h:outputText value="#{msg.address_rewriting_masquerade_as}"/></f:facet>
    <h:outputText id="target" value="#{m.targetPattern}"/>
  </h:column>
</h:dataTable>
<h:panelGroup layout="block" styleClass="buttons">
  <h:commandButton id="addOutboundMasquerade" value="#{msg.common_add}" action="#{BBAddressRewrite.gotoMasqueradeForm}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}" styleClass="button"/>
  <h:commandButton id="deleteOutboundMasquerade" value="#{msg.common_remove}" action="#{BBAddressRewrite.deleteRewriting}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}" styleClass="button"/>
  <h:commandButton id="exportOutboundMasquerade" value="#{msg.connection_control_export}" action="#{BBAddressRewrite.exportAddressRewrite}"
                   actionListener="#{BBAddressRewrite.currentOperationListener}" styleClass="button"/>
</h:panelGroup>
