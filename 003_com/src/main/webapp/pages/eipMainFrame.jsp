<%-- The main page: the administrator and appliance bar, the menu the administrator's role allows
     (BBSessionContext.userMenusConfig) and the content frame, which opens on the landing page
     computed at log on (session attributes landingPageURI, landingPageId). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.login_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="main">
  <h:form id="mainBar" styleClass="mainBar">
    <h:outputText styleClass="product" value="#{msg.login_title}"/>
    <h:panelGroup styleClass="appliance" rendered="#{not empty BBDeviceList.deviceList}">
      <h:outputLabel for="currentDevice" value="#{msg.main_appliance}"/>
      <h:selectOneMenu id="currentDevice" value="#{BBLogin.currentDevice}" onchange="document.getElementById('mainBar:switchDevice').click();">
        <f:selectItems value="#{BBDeviceList.deviceList}"/>
      </h:selectOneMenu>
      <h:commandButton id="switchDevice" action="#{BBLogin.switchDeviceLogin}" style="display:none" value="switch"/>
    </h:panelGroup>
    <h:panelGroup styleClass="tools">
      <h:commandLink id="fcWizard" action="#{BBLogin.goToWizard}" value="#{msg.main_fcwizard}" rendered="#{empty sessionScope.eipAdmin}"/>
      <h:commandLink id="eipFcWizard" action="#{BBLogin.goToEipWizard}" value="#{msg.main_fcwizard}" rendered="#{not empty sessionScope.eipAdmin}"/>
      <h:commandLink id="tutorial" action="#{BBLogin.goToEipTutorial}" value="#{msg.main_tutorial}"/>
      <h:outputLink id="help" value="#{BBHelpOnline.baseHelpPath}wwhelp/wwhimpl/js/html/wwhelp.htm#href=first.htm" target="_blank">
        <h:outputText value="#{msg.main_help}"/>
      </h:outputLink>
    </h:panelGroup>
    <h:panelGroup styleClass="user">
      <h:outputText value="#{msg.main_logged_on_as} "/>
      <h:outputText id="loginUser" value="#{BBSessionContext.loginUser.name}"/>
      <h:commandLink id="logOff" action="#{BBLogin.ssoLogoff}" value="#{msg.main_log_off}" styleClass="logOff"/>
    </h:panelGroup>
  </h:form>
  <h:messages globalOnly="true" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>

  <div class="menu" id="menu">
    <%-- the side tabs (main, settings), their groups and the pages --%>
    <t:dataList id="sideTabs" var="tab" layout="unorderedList" styleClass="sideTabs"
                value="#{BBSessionContext.userMenusConfig.menues['rootMenu'].menuItems}">
      <h:outputText styleClass="sideTab" value="#{tab.displayLabel}"/>
      <t:dataList id="groups" var="group" layout="unorderedList" styleClass="groups" value="#{tab.menuItems}">
        <h:outputText styleClass="group" value="#{group.displayLabel}" rendered="#{empty group.page}"/>
        <h:outputLink value="#{facesContext.externalContext.requestContextPath}#{fn:replace(group.page.pageFullURI, '.jsp', '.jsf')}"
                      target="content" rendered="#{not empty group.page}">
          <h:outputText value="#{group.displayLabel}"/>
        </h:outputLink>
        <t:dataList id="items" var="item" layout="unorderedList" styleClass="items" value="#{group.menuItems}">
          <h:outputLink id="page" value="#{facesContext.externalContext.requestContextPath}#{fn:replace(item.page.pageFullURI, '.jsp', '.jsf')}"
                        target="content" rendered="#{not empty item.page}">
            <h:outputText value="#{item.displayLabel}"/>
          </h:outputLink>
        </t:dataList>
      </t:dataList>
    </t:dataList>
  </div>

  <iframe class="content" name="content" id="content" frameborder="0"
          src="<%= request.getContextPath() %>/pages/${sessionScope.landingPageURI}?pageId=${sessionScope.landingPageId}"></iframe>
</body>
</html>
</f:view>
