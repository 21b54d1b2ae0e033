<%-- The hybrid service (BBHybrid): registration with the cloud service in steps (customer
     information; delivery routes with their protected domains and SMTP servers; the service's
     check of the domains and servers; DNS and MX records; finish), then the registered settings
     with Edit, the security token resync and the DNS check. What the service and the subscription
     allow is the appliance's answer, shown as it comes. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="hybridModePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_hybridModePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="hybrid">
    <h1><h:outputText value="#{msg.page_hybridModePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <%-- registered: the settings, Edit, token resync, DNS check --%>
    <h:panelGroup id="registered" rendered="#{BBHybrid.showEdit}">
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputText value="#{msg.hybrid_country}"/>
        <h:outputText id="country" value="#{BBHybrid.hybridDTO.country}"/>
        <h:outputText value="#{msg.hybrid_admin_email}"/>
        <h:outputText id="adminEmail" value="#{BBHybrid.hybridDTO.adminEmailAddress}"/>
        <h:outputText value="#{msg.hybrid_phone}"/>
        <h:outputText id="phone" value="#{BBHybrid.hybridDTO.phoneNumber}"/>
      </h:panelGrid>
      <h:dataTable id="routes" value="#{BBHybrid.hybridDTO.deliveryRouteList}" var="r" styleClass="list" headerClass="listHeader">
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.hybrid_route}"/></f:facet>
          <h:outputText id="name" value="#{r.routeName}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.hybrid_protected_domains}"/></f:facet>
          <h:outputText id="domains" value="#{r.protectedDomainAllStr}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.hybrid_smtp_servers}"/></f:facet>
          <h:outputText id="servers" value="#{r.esgSmtpServerAllStr}"/>
        </h:column>
      </h:dataTable>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="edit" value="#{msg.hybrid_edit}" actionListener="#{BBHybrid.editButtonListener}" styleClass="button"/>
        <h:commandButton id="checkDns" value="#{msg.hybrid_check_dns}" actionListener="#{BBHybrid.checkDnsListener}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGrid columns="3" styleClass="form">
        <h:outputLabel for="token" value="#{msg.hybrid_token}"/>
        <h:inputText id="token" value="#{BBHybrid.resyncToken}" size="40"/>
        <h:commandButton id="resync" value="#{msg.hybrid_resync}" actionListener="#{BBHybrid.resyncListener}" styleClass="button"/>
      </h:panelGrid>
    </h:panelGroup>

    <%-- registration, step by step --%>
    <h:panelGroup id="wizard" rendered="#{not BBHybrid.showEdit}">
      <h2><h:outputFormat value="#{msg.hybrid_step}"><f:param value="#{BBHybrid.currWizardItemIdx}"/></h:outputFormat></h2>

      <h:panelGrid id="step1" columns="2" columnClasses="label,field" styleClass="form" rendered="#{BBHybrid.currWizardItemIdx == 1}">
        <h:outputLabel for="countryChoice" value="#{msg.hybrid_country}"/>
        <h:selectOneMenu id="countryChoice" value="#{BBHybrid.hybridDTO.country}">
          <f:selectItem itemValue="" itemLabel="#{msg.common_select}"/>
          <f:selectItems value="#{BBHybrid.countrySelectItemList}"/>
        </h:selectOneMenu>
        <h:outputLabel for="adminEmailInput" value="#{msg.hybrid_admin_email}"/>
        <h:inputText id="adminEmailInput" value="#{BBHybrid.hybridDTO.adminEmailAddress}" size="40"/>
        <h:outputLabel for="phoneInput" value="#{msg.hybrid_phone}"/>
        <h:inputText id="phoneInput" value="#{BBHybrid.hybridDTO.phoneNumber}" size="20"/>
      </h:panelGrid>

      <h:panelGroup id="step2" rendered="#{BBHybrid.currWizardItemIdx == 2}">
        <h:dataTable id="wizardRoutes" value="#{BBHybrid.hybridDTO.deliveryRouteList}" var="r" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{r.selected}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.hybrid_route}"/></f:facet>
            <h:outputText id="name" value="#{r.routeName}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.hybrid_protected_domains}"/></f:facet>
            <h:outputText id="domains" value="#{r.protectedDomainAllStr}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.hybrid_smtp_servers}"/></f:facet>
            <h:outputText id="servers" value="#{r.esgSmtpServerAllStr}"/>
          </h:column>
        </h:dataTable>
        <h:panelGroup layout="block" styleClass="buttons">
          <h:commandButton id="addRoute" value="#{msg.hybrid_add_route}" actionListener="#{BBHybrid.preAddDeliveryRouteListener}" styleClass="button"/>
          <h:commandButton id="deleteRoutes" value="#{msg.policies_delete}" actionListener="#{BBHybrid.deleteDeliveryRouteListener}" styleClass="button"/>
        </h:panelGroup>

        <%-- the route being added --%>
        <h:panelGroup id="routeForm" layout="block" styleClass="confirm" rendered="#{BBHybrid.showDeliveryRouteModalPanel}">
          <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
            <h:outputLabel for="routeName" value="#{msg.hybrid_route}"/>
            <h:inputText id="routeName" value="#{BBHybrid.hybridDTO.tmpDeliveryRouteDTO.routeName}" size="30"/>
          </h:panelGrid>
          <h:dataTable id="domains" value="#{BBHybrid.hybridDTO.tmpDeliveryRouteDTO.protectedDomainList}" var="d" styleClass="list" headerClass="listHeader">
            <h:column>
              <h:selectBooleanCheckbox id="selected" value="#{d.selected}"/>
            </h:column>
            <h:column>
              <f:facet name="header"><h:outputText value="#{msg.hybrid_protected_domains}"/></f:facet>
              <h:inputText id="domain" value="#{d.domainAddress}" size="30"/>
            </h:column>
            <h:column>
              <f:facet name="header"><h:outputText value="#{msg.hybrid_sub_domains}"/></f:facet>
              <h:selectOneMenu id="subDomains" value="#{d.includeSubDomain}">
                <f:selectItem itemValue="no" itemLabel="#{msg.filters_no}"/>
                <f:selectItem itemValue="yes" itemLabel="#{msg.filters_yes}"/>
              </h:selectOneMenu>
            </h:column>
          </h:dataTable>
          <h:commandButton id="addDomain" value="#{msg.hybrid_add_domain}" actionListener="#{BBHybrid.addProtectedDomainListener}" styleClass="button"/>
          <h:commandButton id="deleteDomains" value="#{msg.policies_delete}" actionListener="#{BBHybrid.deleteProtectedDomainListener}" styleClass="button"/>
          <h:dataTable id="servers" value="#{BBHybrid.hybridDTO.tmpDeliveryRouteDTO.esgSmtpServerList}" var="s" styleClass="list" headerClass="listHeader">
            <h:column>
              <h:selectBooleanCheckbox id="selected" value="#{s.selected}"/>
            </h:column>
            <h:column>
              <f:facet name="header"><h:outputText value="#{msg.hybrid_smtp_servers}"/></f:facet>
              <h:inputText id="server" value="#{s.esgSmtpServerAddress}" size="30"/>
            </h:column>
          </h:dataTable>
          <h:commandButton id="addServer" value="#{msg.hybrid_add_server}" actionListener="#{BBHybrid.addSmtpServerListener}" styleClass="button"/>
          <h:commandButton id="deleteServers" value="#{msg.policies_delete}" actionListener="#{BBHybrid.deleteSmtpServerListener}" styleClass="button"/>
          <h:panelGroup layout="block" styleClass="buttons">
            <h:commandButton id="routeOk" value="#{msg.policies_ok}" actionListener="#{BBHybrid.addDeliveryRouteListener}" styleClass="button"/>
            <h:commandButton id="routeCancel" value="#{msg.policies_cancel}" actionListener="#{BBHybrid.cancelDeliveryRouteListener}" immediate="true" styleClass="button"/>
          </h:panelGroup>
        </h:panelGroup>
      </h:panelGroup>

      <h:panelGroup id="step3to5" rendered="#{BBHybrid.currWizardItemIdx >= 3}">
        <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
          <h:outputText value="#{msg.hybrid_status_service}"/>
          <h:outputText id="hesStatus" value="#{BBHybrid.hybridDTO.hesStatusOK ? msg.hybrid_ok : msg.hybrid_not_ok}"/>
          <h:outputText value="#{msg.hybrid_status_domains}"/>
          <h:outputText id="domainStatus" value="#{BBHybrid.hybridDTO.domainCheckedStatus ? msg.hybrid_ok : msg.hybrid_not_ok}"/>
          <h:outputText value="#{msg.hybrid_status_smtp}"/>
          <h:outputText id="smtpStatus" value="#{BBHybrid.hybridDTO.oneInboundStatusCheckedStatus ? msg.hybrid_ok : msg.hybrid_not_ok}"/>
        </h:panelGrid>
        <h:commandButton id="checkDnsWizard" value="#{msg.hybrid_check_dns}" actionListener="#{BBHybrid.checkDnsListener}"
                         rendered="#{BBHybrid.currWizardItemIdx >= 4}" styleClass="button"/>
      </h:panelGroup>

      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="back" value="#{msg.hybrid_back}" actionListener="#{BBHybrid.backListener}" immediate="true"
                         rendered="#{BBHybrid.currWizardItemIdx > 1}" styleClass="button"/>
        <h:commandButton id="next" value="#{msg.hybrid_next}" actionListener="#{BBHybrid.nextListener}"
                         rendered="#{BBHybrid.currWizardItemIdx < 5}" styleClass="button"/>
        <h:commandButton id="finish" value="#{msg.hybrid_finish}" actionListener="#{BBHybrid.finishListener}"
                         rendered="#{BBHybrid.currWizardItemIdx == 5}" styleClass="button"/>
        <h:commandButton id="cancel" value="#{msg.policies_cancel}" actionListener="#{BBHybrid.cancelListener}" immediate="true" styleClass="button"/>
      </h:panelGroup>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
