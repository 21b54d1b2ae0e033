<%-- Real-Time Monitor: the appliance's traffic as it is logged (messages, connections, deliveries,
     policy results), filtered by the administrator's choices; the page asks the RTM servlet for
     the lines logged since its last request while the monitor runs. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<f:view>
<f:attribute name="pageId" value="rtmPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_rtmPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page">
  <h2><h:outputText value="#{msg.page_rtmPage}"/></h2>
  <h:form id="rtmForm">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGrid columns="2" styleClass="fields" columnClasses="label,field">
      <h:outputText value="#{msg.rtm_appliances}"/>
      <h:panelGroup>
        <h:outputText id="totalApplianceNames" value="#{BBRtm.totalApplianceNames}"/>
        <t:dataList id="appliances" var="appliance" value="#{BBRtm.applianceList}" layout="simple" rendered="#{fn:length(BBRtm.applianceList) gt 1}">
          <h:selectBooleanCheckbox id="applianceSelected" value="#{appliance.selected}" disabled="true"/>
          <h:outputText value="#{appliance.hostname} "/>
        </t:dataList>
        <h:inputText id="selectedApplianceNames" value="#{BBRtm.selectedApplianceNames}" size="40" rendered="#{fn:length(BBRtm.applianceList) gt 1}"/>
      </h:panelGroup>
      <h:outputText value="#{msg.rtm_log_types}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="messageType" value="#{BBRtm.messageType}"/><h:outputLabel for="messageType" value="#{msg.rtm_type_message}"/>
        <h:selectBooleanCheckbox id="connectionType" value="#{BBRtm.connectionType}"/><h:outputLabel for="connectionType" value="#{msg.rtm_type_connection}"/>
        <h:selectBooleanCheckbox id="deliveryType" value="#{BBRtm.deliveryType}"/><h:outputLabel for="deliveryType" value="#{msg.rtm_type_delivery}"/>
        <h:selectBooleanCheckbox id="filterType" value="#{BBRtm.filterType}"/><h:outputLabel for="filterType" value="#{msg.rtm_type_filter}"/>
      </h:panelGroup>
      <h:outputText value="#{msg.rtm_keyword_filter}"/>
      <h:selectOneRadio id="keyWordFilter" value="#{BBRtm.keyWordFilter}" layout="lineDirection">
        <f:selectItem itemValue="simple" itemLabel="#{msg.rtm_filter_simple}"/>
        <f:selectItem itemValue="advance" itemLabel="#{msg.rtm_filter_advanced}"/>
      </h:selectOneRadio>
      <h:outputLabel for="simpleValue" value="#{msg.rtm_filter_simple}"/>
      <h:inputText id="simpleValue" value="#{BBRtm.simpleValue}" size="40"/>
      <h:outputLabel for="subject" value="#{msg.rtm_subject}"/>
      <h:inputText id="subject" value="#{BBRtm.subject}" size="40"/>
      <h:selectOneMenu id="ipDirection" value="#{BBRtm.ipDirection}">
        <f:selectItem itemValue="source" itemLabel="#{msg.rtm_ip_source}"/>
        <f:selectItem itemValue="destination" itemLabel="#{msg.rtm_ip_destination}"/>
        <f:selectItem itemValue="both" itemLabel="#{msg.rtm_ip_both}"/>
      </h:selectOneMenu>
      <h:inputText id="ipValue" value="#{BBRtm.ipValue}" size="40"/>
      <h:selectOneMenu id="emailDirection" value="#{BBRtm.emailDirection}">
        <f:selectItem itemValue="sender" itemLabel="#{msg.rtm_email_sender}"/>
        <f:selectItem itemValue="recipient" itemLabel="#{msg.rtm_email_recipient}"/>
        <f:selectItem itemValue="both" itemLabel="#{msg.rtm_email_both}"/>
      </h:selectOneMenu>
      <h:inputText id="emailValue" value="#{BBRtm.emailValue}" size="40"/>
    </h:panelGrid>
    <h:commandButton id="apply" value="#{msg.rtm_apply}" styleClass="button">
      <f:setPropertyActionListener target="#{BBRtm.startRTM}" value="#{true}"/>
    </h:commandButton>
    <h:commandButton id="pause" value="#{msg.rtm_pause}" styleClass="button" rendered="#{BBRtm.startRTM}">
      <f:setPropertyActionListener target="#{BBRtm.startRTM}" value="#{false}"/>
    </h:commandButton>
    <h:commandButton id="resume" value="#{msg.rtm_resume}" styleClass="button" rendered="#{not BBRtm.startRTM}">
      <f:setPropertyActionListener target="#{BBRtm.startRTM}" value="#{true}"/>
    </h:commandButton>
    <h:inputHidden id="pauseContent" value="#{BBRtm.pauseContent}"/>
  </h:form>

  <div id="rtmLog" class="rtmLog"></div>
  <script type="text/javascript">
    (function () {
      var running = <h:outputText value="#{BBRtm.startRTM}"/>;
      var limit = <h:outputText value="#{BBRtm.logLimitation}"/>;
      var log = document.getElementById('rtmLog');
      var kept = document.getElementById('rtmForm:pauseContent');
      if (kept && kept.value) { log.innerHTML = kept.value; }
      document.getElementById('rtmForm').onsubmit = function () { if (kept) { kept.value = log.innerHTML; } };
      function poll() {
        var x = new XMLHttpRequest();
        x.open('GET', '<%= request.getContextPath() %>/servlet/RTMServlet?t=' + new Date().getTime());
        x.onload = function () {
          var text = x.responseText.replace(/^\uFEFF/, '').replace('<!--p-->', '');
          if (text) {
            var lines = text.split('<!---->');
            for (var i = 0; i < lines.length; i++) {
              if (lines[i]) { log.insertAdjacentHTML('afterbegin', lines[i]); }
            }
            while (log.childNodes.length > limit) { log.removeChild(log.lastChild); }
          }
          if (running) { setTimeout(poll, 5000); }
        };
        x.send();
      }
      if (running) { poll(); }
    })();
  </script>
</body>
</html>
</f:view>
