<%-- Change Password: the appliance administrator changes his own password; the appliance checks
     the user name and the old password before it takes the new one. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="changePasswordPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_changePasswordPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_changePasswordPage}"/></h2>
  <h:form id="changePasswordForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="username" value="#{msg.login_user_name}"/>
      <h:inputText id="username" value="#{BBChangePassword.currentItem.username}" size="30"/>
      <h:outputLabel for="oldPassword" value="#{msg.change_password_old}"/>
      <h:inputSecret id="oldPassword" value="#{BBChangePassword.currentItem.oldPassword}" redisplay="false" size="30"/>
      <h:outputLabel for="newPassword" value="#{msg.change_password_new}"/>
      <h:inputSecret id="newPassword" value="#{BBChangePassword.currentItem.newPassword}" redisplay="false" size="30"/>
    </h:panelGrid>
    <h:commandButton id="update" value="#{msg.change_password_ok}" action="#{BBChangePassword.update}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
