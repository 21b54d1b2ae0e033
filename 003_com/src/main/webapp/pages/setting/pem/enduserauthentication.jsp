<%-- User Authentication (BBEndUserAuthentication): the configurations by which the end-user portal
     authenticates its users, each a domain group whose users are looked up in user directories and
     the kinds of authentication it serves. One is added, opened or deleted from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="userAuthenticationPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_userAuthenticationPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="userAuthentications">
    <h1><h:outputText value="#{msg.page_userAuthenticationPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:dataTable id="configs" value="#{BBEndUserAuthentication.rcptValidationConfigs}" var="v" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{v.isSelected}" rendered="#{v.dm.uid != null and not v.dm.inUsed}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_auth_name}"/></f:facet>
        <h:commandLink id="edit" action="#{BBEndUserAuthentication.editEndUserAuthentication}" value="#{v.dm.name}" rendered="#{v.dm.uid != null}">
          <f:param name="endUserValidationConfigUid" value="#{v.dm.uid}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_auth_domain_group}"/></f:facet>
        <h:outputText id="domainObject" value="#{v.dm.domainObjectName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_auth_user_directories}"/></f:facet>
        <h:outputText id="userDirectories" value="#{v.dm.userDirectoryTitle}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.user_auth_used_for}"/></f:facet>
        <h:panelGroup rendered="#{v.dm.uid != null}">
          <h:outputText id="recipientValidation" value="#{msg.user_auth_recipient_validation} " rendered="#{v.dm.recipienValidation}"/>
          <h:outputText id="smtpAuthentication" value="#{msg.user_auth_smtp} " rendered="#{v.dm.SMTPAuthenticataion}"/>
          <h:outputText id="personalEmailAuthentication" value="#{msg.user_auth_personal_email} " rendered="#{v.dm.personalEmailAuthentication}"/>
          <h:outputText id="distributionListsAuthentication" value="#{msg.user_auth_distribution_lists}" rendered="#{v.dm.distributionListsAuthentication}"/>
        </h:panelGroup>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.user_auth_add}" action="#{BBUpdateEndUserAuth.add}" styleClass="button"/>
      <h:commandButton id="delete" value="#{msg.user_auth_delete}" action="#{BBEndUserAuthentication.deleteRcptValidationConfigs}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
