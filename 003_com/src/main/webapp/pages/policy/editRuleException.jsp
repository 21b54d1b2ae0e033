<%-- Adds or edits one exception of the rule being edited (BBEditRuleException): the senders and
     recipients (up to 8 each, typed in or imported from a text file, exported as one) and the IP
     address groups the rule does not apply to. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="ruleExceptionPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_ruleExceptionPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="ruleException" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_ruleExceptionPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

    <h2><h:outputText value="#{msg.rule_exception_senders}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:selectManyListbox id="senders" value="#{BBEditRuleException.removeSenderEmailList}" size="8" style="min-width:240px">
        <f:selectItems value="#{BBEditRuleException.senderEmailList}"/>
      </h:selectManyListbox>
      <h:panelGroup>
        <h:inputText id="enterSender" value="#{BBEditRuleException.enterSenderEmail}" size="32" maxlength="320"/>
        <h:commandButton id="addSender" value="#{msg.common_add}" action="#{BBEditRuleException.addSenderEmail}" styleClass="button"/>
        <br/>
        <h:commandButton id="removeSender" value="#{msg.common_remove}" action="#{BBEditRuleException.removeSenderEmail}" styleClass="button"/>
        <br/>
        <h:inputText id="searchSender" value="#{BBEditRuleException.enterSearchSenderEmail}" size="20"/>
        <h:commandButton id="findSender" value="#{msg.common_search}" action="#{BBEditRuleException.searchSenderEmail}" styleClass="button"/>
        <br/>
        <t:inputFileUpload id="senderFile" value="#{BBEditRuleException.upFileSenderEmail}" storage="file"/>
        <h:commandButton id="importSenders" value="#{msg.rule_exception_import}" action="#{BBEditRuleException.senderEmailUpload}" styleClass="button"/>
        <h:commandButton id="exportSenders" value="#{msg.rule_exception_export}" action="#{BBEditRuleException.exportAllList}" styleClass="button">
          <f:setPropertyActionListener target="#{BBEditRuleException.exportType}" value="senderEmail"/>
        </h:commandButton>
      </h:panelGroup>
    </h:panelGrid>

    <h2><h:outputText value="#{msg.rule_exception_recipients}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:selectManyListbox id="recipients" value="#{BBEditRuleException.removeRecipientEmailList}" size="8" style="min-width:240px">
        <f:selectItems value="#{BBEditRuleException.recipientEmailList}"/>
      </h:selectManyListbox>
      <h:panelGroup>
        <h:inputText id="enterRecipient" value="#{BBEditRuleException.enterRecipientEmail}" size="32" maxlength="320"/>
        <h:commandButton id="addRecipient" value="#{msg.common_add}" action="#{BBEditRuleException.addRecipientEmail}" styleClass="button"/>
        <br/>
        <h:commandButton id="removeRecipient" value="#{msg.common_remove}" action="#{BBEditRuleException.removeRecipientEmail}" styleClass="button"/>
        <br/>
        <h:inputText id="searchRecipient" value="#{BBEditRuleException.enterSearchRecipientEmail}" size="20"/>
        <h:commandButton id="findRecipient" value="#{msg.common_search}" action="#{BBEditRuleException.searchRecipientEmail}" styleClass="button"/>
        <br/>
        <t:inputFileUpload id="recipientFile" value="#{BBEditRuleException.upFileRecipientEmail}" storage="file"/>
        <h:commandButton id="importRecipients" value="#{msg.rule_exception_import}" action="#{BBEditRuleException.recipientEmailUpload}" styleClass="button"/>
        <h:commandButton id="exportRecipients" value="#{msg.rule_exception_export}" action="#{BBEditRuleException.exportAllList}" styleClass="button">
          <f:setPropertyActionListener target="#{BBEditRuleException.exportType}" value="recipientEmail"/>
        </h:commandButton>
      </h:panelGroup>
    </h:panelGrid>
    <h:outputText id="importSummary" value="#{BBEditRuleException.importSummary}" rendered="#{BBEditRuleException.importResult >= 0}" styleClass="info"/>

    <h2><h:outputText value="#{msg.rule_edit_ip_groups}"/></h2>
    <h:panelGrid columns="3" styleClass="form">
      <h:dataTable id="ipGroups" value="#{BBEditRuleException.ipGroupList1}" var="g" styleClass="list">
        <h:column>
          <h:selectBooleanCheckbox id="selected" value="#{g.isSelected}"/>
          <h:outputText id="name" value="#{g.dm.name}"/>
        </h:column>
      </h:dataTable>
      <h:panelGroup>
        <h:commandButton id="addIpGroup" value="#{msg.rule_exception_add_ip_group}" action="#{BBEditRuleException.addIpGroup}" styleClass="button"/>
        <br/>
        <h:commandButton id="removeIpGroup" value="#{msg.rule_exception_remove_ip_group}" action="#{BBEditRuleException.removeIpGroup}" styleClass="button"/>
      </h:panelGroup>
      <h:dataTable id="selectedIpGroups" value="#{BBEditRuleException.ipGroupList2}" var="g" styleClass="list">
        <h:column>
          <h:selectBooleanCheckbox id="selected" value="#{g.isSelected}"/>
          <h:outputText id="name" value="#{g.dm.name}"/>
        </h:column>
      </h:dataTable>
    </h:panelGrid>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBEditRuleException.save}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBEditRuleException.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
