<%-- Adds or edits one route of the policy being edited (BBEditRoute): its sender and its recipient,
     each an email address ("*" for any), a domain group or a user directory. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="editRoutePage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_editRoutePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
  <script type="text/javascript">
    // Shows the field of the chosen address type and copies the chosen domain group or user
    // directory ("name:::type") into the route's address and directory type.
    function routeSide(side) {
      var f = document.forms['editRoute'];
      var type = f['editRoute:' + side + 'Type'].value;
      document.getElementById(side + 'Email').style.display = type == 'email_address' ? '' : 'none';
      document.getElementById(side + 'Group').style.display = type == 'domain_group' ? '' : 'none';
      document.getElementById(side + 'Directory').style.display = type == 'user_directory' ? '' : 'none';
    }
    function syncSide(side) {
      var f = document.forms['editRoute'];
      var type = f['editRoute:' + side + 'Type'].value;
      if (type == 'domain_group') {
        f['editRoute:' + side].value = f['editRoute:' + side + 'Domain'].value;
      } else if (type == 'user_directory') {
        var v = f['editRoute:' + side + 'AndType'].value.split(':::');
        f['editRoute:' + side].value = v[0];
        f['editRoute:' + side + 'DirectoryType'].value = v.length > 1 ? v[1] : '';
      }
    }
  </script>
</head>
<body class="contentPage" onload="routeSide('from'); routeSide('to');">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="editRoute" onsubmit="syncSide('from'); syncSide('to');">
    <h1><h:outputText value="#{msg.page_editRoutePage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h:panelGrid columns="3" styleClass="form">
      <h:outputLabel for="fromType" value="#{msg.policy_edit_sender}"/>
      <h:selectOneMenu id="fromType" value="#{BBEditRoute.currentItem.fromType}" onchange="routeSide('from');">
        <f:selectItem itemValue="email_address" itemLabel="#{msg.route_edit_email_address}"/>
        <f:selectItem itemValue="domain_group" itemLabel="#{msg.route_edit_domain_group}"/>
        <f:selectItem itemValue="user_directory" itemLabel="#{msg.route_edit_user_directory}"/>
      </h:selectOneMenu>
      <h:panelGroup>
        <span id="fromEmail"><h:inputText id="from" value="#{BBEditRoute.currentItem.from}" size="40" maxlength="320"/></span>
        <span id="fromGroup">
          <h:selectOneMenu id="fromDomain" value="#{BBEditRoute.currentItem.fromDomain}">
            <f:selectItem itemValue="" itemLabel=""/>
            <f:selectItems value="#{BBPolicies.nameAndTypeDomainGroupsForSender}"/>
          </h:selectOneMenu>
        </span>
        <span id="fromDirectory">
          <h:selectOneMenu id="fromAndType" value="#{BBEditRoute.currentItem.fromAndFromType}">
            <f:selectItem itemValue="" itemLabel=""/>
            <f:selectItems value="#{BBPolicies.nameAndTypeUserDirectorysForSender}"/>
          </h:selectOneMenu>
          <h:inputHidden id="fromDirectoryType" value="#{BBEditRoute.currentItem.fromUserDirectoryType}"/>
        </span>
      </h:panelGroup>

      <h:outputLabel for="toType" value="#{msg.policy_edit_recipient}"/>
      <h:selectOneMenu id="toType" value="#{BBEditRoute.currentItem.toType}" onchange="routeSide('to');">
        <f:selectItem itemValue="email_address" itemLabel="#{msg.route_edit_email_address}"/>
        <f:selectItem itemValue="domain_group" itemLabel="#{msg.route_edit_domain_group}"/>
        <f:selectItem itemValue="user_directory" itemLabel="#{msg.route_edit_user_directory}"/>
      </h:selectOneMenu>
      <h:panelGroup>
        <span id="toEmail"><h:inputText id="to" value="#{BBEditRoute.currentItem.to}" size="40" maxlength="320"/></span>
        <span id="toGroup">
          <h:selectOneMenu id="toDomain" value="#{BBEditRoute.currentItem.toDomain}">
            <f:selectItem itemValue="" itemLabel=""/>
            <f:selectItems value="#{BBPolicies.nameAndTypeDomainGroupsForRecipient}"/>
          </h:selectOneMenu>
        </span>
        <span id="toDirectory">
          <h:selectOneMenu id="toAndType" value="#{BBEditRoute.currentItem.toAndToType}">
            <f:selectItem itemValue="" itemLabel=""/>
            <f:selectItems value="#{BBPolicies.nameAndTypeUserDirectorysForRecipient}"/>
          </h:selectOneMenu>
          <h:inputHidden id="toDirectoryType" value="#{BBEditRoute.currentItem.toUserDirectoryType}"/>
        </span>
      </h:panelGroup>
    </h:panelGrid>
    <p class="hint"><h:outputText value="#{msg.route_edit_hint}"/></p>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBEditRoute.saveRoute}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBEditRoute.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
