<%-- The delayed messages: the messages the appliance could not deliver yet and retries, with
     when they came and when they are tried next. Release (deliver now), delete, forward or open
     the checked messages; the "more actions" menus hold the others. Opened by its page id, the
     page first lists the queue (an automatic click of listMessage with queueName=deferral). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="deferredMessagesPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_deferredMessagesPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript" src="<%= request.getContextPath() %>/scripts/components/multiLevelMenu.js"></script>
</head>
<body onload="var b = document.getElementById('loadQueue:load'); if (b) { b.click(); }">
  <h2><h:outputText value="#{msg.page_deferredMessagesPage}"/></h2>
  <h:messages id="listMessages" styleClass="mainMessages" errorClass="error" warnClass="warning" infoClass="info"/>
  <h:form id="loadQueue" rendered="#{param.pageId == 'deferredMessagesPage'}">
    <input type="hidden" name="queueName" value="deferral"/>
    <h:commandButton id="load" action="#{BBMessages.listMessage}" value="#{msg.common_refresh}"/>
  </h:form>
  <script type="text/javascript">
    function collectChecked(formId) {
      var form = formId || 'messagesList';
      var ids = [], devices = [];
      var boxes = document.getElementsByName('selectedMessage');
      for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].checked) {
          var v = boxes[i].value.split('|');
          ids.push(v[0]); devices.push(v[1]);
        }
      }
      document.getElementById(form + ':checkedWebMailIds').value = ids.join(',');
      document.getElementById(form + ':checkedWebMailDeviceIds').value = devices.join(',');
    }
  </script>
  <h:form id="messagesList">
    <input type="hidden" id="messagesList:queueName" name="messagesList:queueName" value="deferral"/>
    <input type="hidden" id="messagesList:checkedWebMailIds" name="messagesList:checkedWebMailIds"/>
    <input type="hidden" id="messagesList:checkedWebMailDeviceIds" name="messagesList:checkedWebMailDeviceIds"/>

    <h:panelGrid id="search" columns="7">
      <h:outputLabel for="startDate" value="#{msg.log_ui_from}"/>
      <h:inputText id="startDate" value="#{BBMessages.searchParams.startDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:outputLabel for="endDate" value="#{msg.log_ui_to}"/>
      <h:inputText id="endDate" value="#{BBMessages.searchParams.endDate}" size="10">
        <f:convertDateTime pattern="yyyy-MM-dd"/>
      </h:inputText>
      <h:selectOneMenu id="searchColumn" value="#{BBMessages.searchParams.searchColumn}">
        <f:selectItems value="#{BBMessages.searchOptions}"/>
      </h:selectOneMenu>
      <h:inputText id="searchKeyword" value="#{BBMessages.searchParams.searchKeyword}"/>
      <h:commandButton id="searchButton" value="#{msg.log_ui_search}" actionListener="#{BBMessages.rangeChangeListener}" action="#{BBMessages.listMessage}"/>
    </h:panelGrid>

    <h:panelGrid id="upActions" columns="3" rendered="#{not BBCheckRolePermission.isReadOnly}">
      <h:commandLink id="releaseUp" action="#{BBMessages.listMessage}" value="#{msg.log_ui_deliver_now}" onclick="collectChecked();">
        <f:param name="actionType" value="deliver"/>
      </h:commandLink>
      <h:commandLink id="deleteUp" action="#{BBMessages.listMessage}" value="#{msg.log_ui_delete}" onclick="collectChecked();">
        <f:param name="actionType" value="delete"/>
      </h:commandLink>
      <pa:buttonPopupMenu id="moreUp" buttonMame="#{msg.log_ui_menu_more}"
                          buttonMenu="#{BBMessages.browserType == 'IE' ? BBMessages.deferralUpMoreActionButtonMenuListIE : BBMessages.deferralUpMoreActionButtonMenuList}"/>
    </h:panelGrid>

    <h:dataTable id="messages" value="#{BBMessages.deferralMessageList.dataModel.data}" var="row" border="1" cellpadding="3">
      <h:column>
        <input type="checkbox" name="selectedMessage" value="<h:outputText value="#{row.messageId}|#{row.deviceId}"/>"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg['label.log.view.subject']}"/></f:facet>
        <h:commandLink id="display" action="#{BBMessages.displayMessage}" value="#{row.subject}">
          <f:param name="queueName" value="deferral"/>
          <f:param name="messageId" value="#{row.messageId}"/>
          <f:param name="deviceId" value="#{row.deviceId}"/>
          <f:param name="deviceIp" value="#{row.deviceIp}"/>
          <f:param name="deviceName" value="#{row.deviceName}"/>
        </h:commandLink>
      </h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.sender']}"/></f:facet><h:outputText value="#{row.sender}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg['label.log.view.recipient']}"/></f:facet><h:outputText value="#{row.recipientsSummary}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_received}"/></f:facet><h:outputText value="#{row.createTimeStr}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_next_retry}"/></f:facet><h:outputText value="#{row.nextRetryTimeStr}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_retries}"/></f:facet><h:outputText value="#{row.retryTimes}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_reason}"/></f:facet><h:outputText value="#{row.deliveryCodeInfo}"/></h:column>
      <h:column><f:facet name="header"><h:outputText value="#{msg.log_ui_size}"/></f:facet><h:outputText value="#{row.sizeStr}"/></h:column>
    </h:dataTable>

    <h:panelGrid id="downActions" columns="3" rendered="#{not BBCheckRolePermission.isReadOnly}">
      <h:commandLink id="releaseDown" action="#{BBMessages.listMessage}" value="#{msg.log_ui_deliver_now}" onclick="collectChecked();">
        <f:param name="actionType" value="deliver"/>
      </h:commandLink>
      <h:commandLink id="deleteDown" action="#{BBMessages.listMessage}" value="#{msg.log_ui_delete}" onclick="collectChecked();">
        <f:param name="actionType" value="delete"/>
      </h:commandLink>
      <pa:buttonPopupMenu id="moreDown" buttonMame="#{msg.log_ui_menu_more}"
                          buttonMenu="#{BBMessages.browserType == 'IE' ? BBMessages.deferralDownMoreActionButtonMenuListIE : BBMessages.deferralDownMoreActionButtonMenuList}"/>
    </h:panelGrid>

    <h:panelGrid id="paging" columns="6">
      <h:outputFormat id="total" value="#{msg.log_ui_total}">
        <f:param value="#{BBMessages.deferralMessageDataModel.totalMessageCount}"/>
        <f:param value="#{BBMessages.deferralMessageDataModel.currPage}"/>
        <f:param value="#{BBMessages.deferralMessageDataModel.totalPage}"/>
      </h:outputFormat>
      <h:outputLabel for="currPage" value="#{msg.log_ui_go_to_page}"/>
      <h:inputText id="currPage" value="#{BBMessages.deferralMessageDataModel.currPage}" size="4"/>
      <h:selectOneMenu id="rowsPerPage" value="#{BBMessages.deferralMessageDataModel.rowsPerpage}">
        <f:selectItem itemValue="25" itemLabel="25"/>
        <f:selectItem itemValue="50" itemLabel="50"/>
        <f:selectItem itemValue="100" itemLabel="100"/>
        <f:selectItem itemValue="200" itemLabel="200"/>
      </h:selectOneMenu>
      <h:commandButton id="go" value="#{msg.log_ui_go}" actionListener="#{BBMessages.perPageChangeListener}" action="#{BBMessages.listMessage}"/>
      <h:outputText value=""/>
    </h:panelGrid>
  </h:form>

  <h:form id="forwardPanelForm" rendered="#{not BBCheckRolePermission.isReadOnly}">
    <input type="hidden" id="forwardPanelForm:queueName" name="forwardPanelForm:queueName" value="deferral"/>
    <input type="hidden" id="forwardPanelForm:checkedWebMailIds" name="forwardPanelForm:checkedWebMailIds"/>
    <input type="hidden" id="forwardPanelForm:checkedWebMailDeviceIds" name="forwardPanelForm:checkedWebMailDeviceIds"/>
    <h:outputLabel for="forwardToAddress" value="#{msg.log_ui_forward_to}"/>
    <h:inputText id="forwardToAddress" value="#{BBMessages.forwardToAddress}" size="40"/>
    <h:commandButton id="forward" value="#{msg.log_ui_forward}" actionListener="#{BBMessages.forwardMessages}"
                     onclick="collectChecked('forwardPanelForm');"/>
  </h:form>
</body>
</html>
</f:view>
