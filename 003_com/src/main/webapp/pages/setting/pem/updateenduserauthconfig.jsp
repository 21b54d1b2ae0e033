<%-- A user authentication configuration (BBUpdateEndUserAuth): its name, the domain group whose users
     it authenticates (its domains shown below it), the kinds of authentication it serves and the
     user directories the users are looked up in, in the order they are asked; a new directory can be
     added from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.uid == null ? 'addEndUserAuthenticationPage' : 'updateEndUserAuthenticationPage'}"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.uid == null ? msg.page_addEndUserAuthenticationPage : msg.page_updateEndUserAuthenticationPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="userAuthentication">
    <h1>
      <h:outputText value="#{msg.page_addEndUserAuthenticationPage}" rendered="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.uid == null}"/>
      <h:outputText value="#{msg.page_updateEndUserAuthenticationPage}" rendered="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.uid != null}"/>
    </h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.user_auth_name}"/>
      <h:inputText id="name" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.name}" size="40" maxlength="50"
                   disabled="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.uid != null}"/>
      <h:outputLabel for="domainObject" value="#{msg.user_auth_domain_group}"/>
      <h:panelGroup>
        <h:selectOneMenu id="domainObject" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.domainObjectName}"
                         onchange="document.getElementById('userAuthentication:showDomains').click();">
          <f:selectItems value="#{BBUpdateEndUserAuth.domainObjectList}"/>
        </h:selectOneMenu>
        <h:commandButton id="showDomains" value="#{msg.user_auth_show_domains}" action="#{BBUpdateEndUserAuth.changeDomainObjectListener}" styleClass="button"/>
      </h:panelGroup>
      <h:outputText value=""/>
      <h:inputTextarea id="domains" value="#{BBUpdateEndUserAuth.displayDomainObjectStr}" readonly="true" rows="5" cols="40"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.user_auth_used_for}"/></h2>
    <h:panelGrid columns="2" columnClasses="field,label" styleClass="form">
      <h:selectBooleanCheckbox id="recipientValidation" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.recipienValidation}"/>
      <h:outputLabel for="recipientValidation" value="#{msg.user_auth_recipient_validation}"/>
      <h:selectBooleanCheckbox id="allowFailover" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.allowFailover}"/>
      <h:outputLabel for="allowFailover" value="#{msg.user_auth_allow_failover}"/>
      <h:selectBooleanCheckbox id="smtpAuthentication" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.SMTPAuthenticataion}"/>
      <h:outputLabel for="smtpAuthentication" value="#{msg.user_auth_smtp}"/>
      <h:selectBooleanCheckbox id="personalEmailAuthentication" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.personalEmailAuthentication}"/>
      <h:outputLabel for="personalEmailAuthentication" value="#{msg.user_auth_personal_email}"/>
      <h:selectBooleanCheckbox id="distributionListsAuthentication" value="#{BBUpdateEndUserAuth.endUserAuthenticationDTO.distributionListsAuthentication}"/>
      <h:outputLabel for="distributionListsAuthentication" value="#{msg.user_auth_distribution_lists}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.user_auth_user_directories}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_available}"/></h3>
        <h:dataTable id="available" value="#{BBUpdateEndUserAuth.userDirectoryList}" var="u" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{u.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{u.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="addDirectories" value="#{msg.user_auth_add_directories}" action="#{BBUpdateEndUserAuth.addConfig}" styleClass="button"/>
        <h:commandLink id="newDirectory" value="#{msg.user_auth_new_directory}" action="#{BBUpdateEndUserAuth.addUserDirectory}"/>
      </h:panelGroup>
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_selected} (#{BBUpdateEndUserAuth.userDirectorySize})"/></h3>
        <h:dataTable id="chosen" value="#{BBUpdateEndUserAuth.selectedUserDirectory}" var="s" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{s.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{s.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="removeDirectories" value="#{msg.user_auth_remove_directories}" action="#{BBUpdateEndUserAuth.removeUserDirectorys}" styleClass="button"/>
        <h:commandButton id="moveUp" value="#{msg.user_auth_move_up}" action="#{BBUpdateEndUserAuth.moveUserDirectorysUp}" styleClass="button"/>
        <h:commandButton id="moveDown" value="#{msg.user_auth_move_down}" action="#{BBUpdateEndUserAuth.moveUserDirectorysDown}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBUpdateEndUserAuth.updateOrCreate}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.settings_button_cancel}" action="#{BBUpdateEndUserAuth.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
