<%-- End User Portal Options (BBEndUserControl): what end users may do with their quarantined messages
     in the portal, whether one user may manage several accounts, and the user directories whose users
     may use the portal, chosen among those of the user authentication configurations that serve the
     portal; such a configuration can be added from here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="enduserControlPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_enduserControlPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="endUserControl">
    <h1><h:outputText value="#{msg.page_enduserControlPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.end_user_control_actions}"/></h2>
    <h:panelGrid columns="2" columnClasses="field,label" styleClass="form">
      <h:selectBooleanCheckbox id="deliverable" value="#{BBEndUserControl.currentItem.deliverable}"/>
      <h:outputLabel for="deliverable" value="#{msg.end_user_control_deliver}"/>
      <h:selectBooleanCheckbox id="notSpam" value="#{BBEndUserControl.currentItem.notSpan}"/>
      <h:outputLabel for="notSpam" value="#{msg.end_user_control_not_spam}"/>
      <h:selectBooleanCheckbox id="downloadable" value="#{BBEndUserControl.currentItem.downloadable}"/>
      <h:outputLabel for="downloadable" value="#{msg.end_user_control_download}"/>
      <h:selectBooleanCheckbox id="forwardable" value="#{BBEndUserControl.currentItem.forwardable}"/>
      <h:outputLabel for="forwardable" value="#{msg.end_user_control_forward}"/>
      <h:selectBooleanCheckbox id="deletable" value="#{BBEndUserControl.currentItem.deletable}"/>
      <h:outputLabel for="deletable" value="#{msg.end_user_control_delete}"/>
      <h:selectBooleanCheckbox id="clearAll" value="#{BBEndUserControl.currentItem.clearAll}"/>
      <h:outputLabel for="clearAll" value="#{msg.end_user_control_clear_all}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.end_user_control_accounts}"/></h2>
    <h:panelGrid columns="2" columnClasses="field,label" styleClass="form">
      <h:selectBooleanCheckbox id="enableMultipleAccount" value="#{BBEndUserControl.enableMultipleAccount}"/>
      <h:outputLabel for="enableMultipleAccount" value="#{msg.end_user_control_multiple_accounts}"/>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.end_user_control_user_directories}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_available}"/></h3>
        <h:dataTable id="available" value="#{BBEndUserControl.userDirectoryList}" var="u" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{u.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{u.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="addDirectories" value="#{msg.user_auth_add_directories}" action="#{BBEndUserControl.addConfig}" styleClass="button"/>
        <h:commandLink id="newUserAuthentication" value="#{msg.end_user_control_new_user_auth}" action="#{BBEndUserControl.addUserAuthentication}"/>
      </h:panelGroup>
      <h:panelGroup>
        <h3><h:outputText value="#{msg.user_auth_selected} (#{BBEndUserControl.userDirectorySize})"/></h3>
        <h:dataTable id="chosen" value="#{BBEndUserControl.selectedUserDirectory}" var="s" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{s.isSelected}"/>
          </h:column>
          <h:column>
            <h:outputText id="title" value="#{s.dm.displayTitle}"/>
          </h:column>
        </h:dataTable>
        <h:commandButton id="removeDirectories" value="#{msg.user_auth_remove_directories}" action="#{BBEndUserControl.removeUserDirectorys}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBEndUserControl.saveEndUserConfig}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
