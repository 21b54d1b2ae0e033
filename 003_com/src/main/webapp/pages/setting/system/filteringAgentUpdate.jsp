<%-- Database Downloads: the anti-spam and anti-virus databases the appliance downloads, with
     their last version, status and schedule; Update Now starts a download of one group, the
     schedule form changes one database's schedule; below, the update server and the proxy the
     downloads go through. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="filterAgentUpdatePage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_filterAgentUpdatePage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_filterAgentUpdatePage}"/></h2>
  <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

  <%-- anti-spam databases --%>
  <h:form id="spamUpdateForm">
    <h3><h:outputText value="#{msg.filtering_update_spam_databases}"/></h3>
    <h:dataTable id="spamStatus" value="#{BBFilteringAgentUpdateSp.currentItem.spamServerStatus}" var="status" styleClass="list">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_database}"/></f:facet>
        <h:outputText value="#{status.agentType}" rendered="#{not status.ifDuplicated}"/>
      </h:column>
      <h:column rendered="#{not BBFilteringAgentUpdate.ifStandAlone}">
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_server}"/></f:facet>
        <h:outputText value="#{status.server}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_last_version}"/></f:facet>
        <h:outputText value="#{status.formattedLastVersion}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_last_attempt}"/></f:facet>
        <h:outputText value="#{status.formattedLastAttempt}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_status}"/></f:facet>
        <h:outputText value="#{status.lastStatus}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_result}"/></f:facet>
        <h:outputText value="#{status.result}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_schedule}"/></f:facet>
        <h:outputText value="#{status.schedule}"/>
      </h:column>
    </h:dataTable>
    <h:commandButton id="updateNow" value="#{msg.filtering_update_now}" action="#{BBFilteringAgentUpdateSp.updateNow}"
                     disabled="#{BBFilteringAgentUpdateSp.updatingSp}" styleClass="button">
      <f:setPropertyActionListener target="#{BBFilteringAgentUpdateSp.currentItem.updateNowType}" value="spam"/>
    </h:commandButton>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="rescheduleType" value="#{msg.filtering_update_database}"/>
      <h:selectOneMenu id="rescheduleType" value="#{BBFilteringAgentUpdateSp.currentItem.rescheduleType}">
        <f:selectItem itemValue="Digital Fingerprints" itemLabel="Digital Fingerprints"/>
        <f:selectItem itemValue="LexiRules" itemLabel="LexiRules"/>
        <f:selectItem itemValue="Heuristics" itemLabel="Heuristics"/>
      </h:selectOneMenu>
      <h:outputLabel for="repeateInterval" value="#{msg.filtering_update_repeat}"/>
      <h:selectOneMenu id="repeateInterval" value="#{BBFilteringAgentUpdateSp.currentItem.repeateInterval}">
        <%@ include file="updateIntervals.jspf" %>
      </h:selectOneMenu>
      <h:outputLabel for="dayOfWeek" value="#{msg.filtering_update_day_of_week}"/>
      <h:selectOneMenu id="dayOfWeek" value="#{BBFilteringAgentUpdateSp.currentItem.dayOfWeek}">
        <%@ include file="updateDaysOfWeek.jspf" %>
      </h:selectOneMenu>
      <h:outputLabel for="hour" value="#{msg.filtering_update_time}"/>
      <h:panelGroup>
        <h:selectOneMenu id="hour" value="#{BBFilteringAgentUpdateSp.currentItem.hour}">
          <f:selectItems value="#{BBFilteringAgentUpdateSp.hours}"/>
        </h:selectOneMenu>
        <h:outputText value=":"/>
        <h:selectOneMenu id="minute" value="#{BBFilteringAgentUpdateSp.currentItem.minute}">
          <f:selectItems value="#{BBFilteringAgentUpdateSp.minutes}"/>
        </h:selectOneMenu>
      </h:panelGroup>
    </h:panelGrid>
    <h:commandButton id="reschedule" value="#{msg.settings_button_save}" action="#{BBFilteringAgentUpdateSp.save}" styleClass="button"/>
  </h:form>

  <%-- anti-virus databases --%>
  <h:form id="virusUpdateForm">
    <h3><h:outputText value="#{msg.filtering_update_virus_databases}"/></h3>
    <h:dataTable id="virusStatus" value="#{BBFilteringAgentUpdate.currentItem.virusServerStatus}" var="status" styleClass="list">
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_database}"/></f:facet>
        <h:outputText value="#{status.agentType}" rendered="#{not status.ifDuplicated}"/>
      </h:column>
      <h:column rendered="#{not BBFilteringAgentUpdate.ifStandAlone}">
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_server}"/></f:facet>
        <h:outputText value="#{status.server}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_last_version}"/></f:facet>
        <h:outputText value="#{status.formattedLastVersion}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_last_attempt}"/></f:facet>
        <h:outputText value="#{status.formattedLastAttempt}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_status}"/></f:facet>
        <h:outputText value="#{status.lastStatus}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_result}"/></f:facet>
        <h:outputText value="#{status.result}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.filtering_update_schedule}"/></f:facet>
        <h:outputText value="#{status.schedule}"/>
      </h:column>
    </h:dataTable>
    <h:commandButton id="updateNow" value="#{msg.filtering_update_now}" action="#{BBFilteringAgentUpdate.updateNow}"
                     disabled="#{BBFilteringAgentUpdate.updating}" styleClass="button">
      <f:setPropertyActionListener target="#{BBFilteringAgentUpdate.currentItem.updateNowType}" value="virus"/>
    </h:commandButton>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="rescheduleType" value="#{msg.filtering_update_database}"/>
      <h:selectOneMenu id="rescheduleType" value="#{BBFilteringAgentUpdate.currentItem.rescheduleType}">
        <f:selectItem itemValue="Cyren" itemLabel="Cyren"/>
        <f:selectItem itemValue="AD&RTSS" itemLabel="AD&RTSS"/>
        <f:selectItem itemValue="MIDE" itemLabel="MIDE"/>
        <f:selectItem itemValue="ThreatName" itemLabel="ThreatName"/>
        <f:selectItem itemValue="ICE" itemLabel="ICE"/>
        <f:selectItem itemValue="Scan Flow Engine" itemLabel="Scan Flow Engine"/>
        <f:selectItem itemValue="App Whitelist" itemLabel="App Whitelist"/>
        <f:selectItem itemValue="App Smart Hash" itemLabel="App Smart Hash"/>
        <f:selectItem itemValue="ACI" itemLabel="ACI"/>
        <f:selectItem itemValue="Yara Rules" itemLabel="Yara Rules"/>
      </h:selectOneMenu>
      <h:outputLabel for="repeateInterval" value="#{msg.filtering_update_repeat}"/>
      <h:selectOneMenu id="repeateInterval" value="#{BBFilteringAgentUpdate.currentItem.repeateInterval}">
        <%@ include file="updateIntervals.jspf" %>
      </h:selectOneMenu>
      <h:outputLabel for="dayOfWeek" value="#{msg.filtering_update_day_of_week}"/>
      <h:selectOneMenu id="dayOfWeek" value="#{BBFilteringAgentUpdate.currentItem.dayOfWeek}">
        <%@ include file="updateDaysOfWeek.jspf" %>
      </h:selectOneMenu>
      <h:outputLabel for="hour" value="#{msg.filtering_update_time}"/>
      <h:panelGroup>
        <h:selectOneMenu id="hour" value="#{BBFilteringAgentUpdate.currentItem.hour}">
          <f:selectItems value="#{BBFilteringAgentUpdate.hours}"/>
        </h:selectOneMenu>
        <h:outputText value=":"/>
        <h:selectOneMenu id="minute" value="#{BBFilteringAgentUpdate.currentItem.minute}">
          <f:selectItems value="#{BBFilteringAgentUpdate.minutes}"/>
        </h:selectOneMenu>
      </h:panelGroup>
    </h:panelGrid>
    <h:commandButton id="reschedule" value="#{msg.settings_button_save}" action="#{BBFilteringAgentUpdate.save}" styleClass="button"/>
  </h:form>

  <%-- the update server and its proxy --%>
  <h:form id="proxyForm">
    <h3><h:outputText value="#{msg.filtering_update_proxy}"/></h3>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputLabel for="serverAddress" value="#{msg.proxy_server_update_server}"/>
      <h:inputText id="serverAddress" value="#{BBProxyServer.currentItem.serverAddress}" size="40"/>
      <h:outputLabel for="port" value="#{msg.proxy_server_update_port}"/>
      <h:inputText id="port" value="#{BBProxyServer.currentItem.port}" size="6"/>
      <h:outputLabel for="enableProxy" value="#{msg.proxy_server_enable_http}"/>
      <h:selectBooleanCheckbox id="enableProxy" value="#{BBProxyServer.currentItem.enableProxy}"/>
      <h:outputLabel for="proxyServerAddress" value="#{msg.proxy_server_address}"/>
      <h:inputText id="proxyServerAddress" value="#{BBProxyServer.currentItem.proxyServerAddress}" size="40"/>
      <h:outputLabel for="proxyPort" value="#{msg.proxy_server_port}"/>
      <h:inputText id="proxyPort" value="#{BBProxyServer.currentItem.proxyPort}" size="6"/>
      <h:outputLabel for="proxyUsername" value="#{msg.proxy_server_user_name}"/>
      <h:inputText id="proxyUsername" value="#{BBProxyServer.currentItem.proxyUsername}" size="30"/>
      <h:outputLabel for="proxyPassword" value="#{msg.proxy_server_password}"/>
      <h:inputSecret id="proxyPassword" value="#{BBProxyServer.currentItem.proxyPassword}" redisplay="true" size="30"/>
    </h:panelGrid>
    <h:commandButton id="save" value="#{msg.settings_button_save}" action="#{BBProxyServer.save}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
