<%-- The block and permit lists (BBPermitAndBlockList): IP addresses and email addresses whose mail
     is always blocked or always permitted, entered one by one or imported from a text file,
     searched and exported; the permit side also holds the dynamic permit list settings. Each
     side is saved on its own. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="permitAndBlockListPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_permitAndBlockListPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="lists" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_permitAndBlockListPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:panelGroup layout="block" styleClass="tabs">
      <h:commandLink id="blockTab" value="#{msg.pbl_block_tab}" action="#{BBPermitAndBlockList.blockListSelect}"
                     styleClass="#{BBPermitAndBlockList.blockTabSelected ? 'tab selected' : 'tab'}"/>
      <h:outputText value=" | "/>
      <h:commandLink id="permitTab" value="#{msg.pbl_permit_tab}" action="#{BBPermitAndBlockList.permitListSelect}"
                     styleClass="#{BBPermitAndBlockList.blockTabSelected ? 'tab' : 'tab selected'}"/>
    </h:panelGroup>
    <h:outputText id="importSummary" value="#{BBPermitAndBlockList.importSummary}" rendered="#{BBPermitAndBlockList.importResult >= 0}" styleClass="info"/>

    <h:panelGroup id="block" rendered="#{BBPermitAndBlockList.blockTabSelected}">
      <h:outputFormat id="ipBoth" value="#{msg.pbl_ip_in_both}" rendered="#{BBPermitAndBlockList.ipBothSize > 0}" styleClass="warning">
        <f:param value="#{BBPermitAndBlockList.ipBothInBlockAndPermit}"/>
      </h:outputFormat>
      <h:outputFormat id="emailBoth" value="#{msg.pbl_email_in_both}" rendered="#{BBPermitAndBlockList.emailBothSize > 0}" styleClass="warning">
        <f:param value="#{BBPermitAndBlockList.emailBothInBlockAndPermit}"/>
      </h:outputFormat>
    <h2><h:outputText value="#{msg.pbl_block_ip_title}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:selectManyListbox id="blockIpList" value="#{BBPermitAndBlockList.removeBlockIpList}" size="8" style="min-width:260px">
        <f:selectItems value="#{BBPermitAndBlockList.blockIpList}"/>
      </h:selectManyListbox>
      <h:panelGroup>
        <h:inputText id="enterBlockIp" value="#{BBPermitAndBlockList.enterBlockIp}" size="30"/>
        <h:commandButton id="addBlockIp" value="#{msg.common_add}" action="#{BBPermitAndBlockList.addBlockIp}" styleClass="button"/>
        <br/>
        <h:commandButton id="removeBlockIp" value="#{msg.common_remove}" action="#{BBPermitAndBlockList.removeBlockIp}" styleClass="button"/>
        <br/>
        <h:inputText id="searchBlockIp" value="#{BBPermitAndBlockList.enterSearchBlockIp}" size="20"/>
        <h:commandButton id="findBlockIp" value="#{msg.common_search}" action="#{BBPermitAndBlockList.searchBlockIp}" styleClass="button"/>
        <h:commandButton id="allBlockIp" value="#{msg.pbl_view_all}" action="#{BBPermitAndBlockList.viewAllBlockIp}" styleClass="button"/>
        <br/>
        <t:inputFileUpload id="fileBlockIp" value="#{BBPermitAndBlockList.upFileBlockIp}" storage="file"/>
        <h:commandButton id="importBlockIp" value="#{msg.rule_exception_import}" action="#{BBPermitAndBlockList.blockIpUpload}" styleClass="button"/>
        <h:commandButton id="exportBlockIp" value="#{msg.rule_exception_export}" action="#{BBPermitAndBlockList.exportAllList}" styleClass="button">
          <f:setPropertyActionListener target="#{BBPermitAndBlockList.exportType}" value="blockIp"/>
        </h:commandButton>
        <br/>
        <h:outputFormat id="countBlockIp" value="#{msg.pbl_entries}"><f:param value="#{BBPermitAndBlockList.blockIpNum}"/></h:outputFormat>
      </h:panelGroup>
    </h:panelGrid>
    <h2><h:outputText value="#{msg.pbl_block_email_title}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:selectManyListbox id="blockEmailList" value="#{BBPermitAndBlockList.removeBlockEmailList}" size="8" style="min-width:260px">
        <f:selectItems value="#{BBPermitAndBlockList.blockEmailList}"/>
      </h:selectManyListbox>
      <h:panelGroup>
        <h:inputText id="enterBlockEmail" value="#{BBPermitAndBlockList.enterBlockEmail}" size="30"/>
        <h:commandButton id="addBlockEmail" value="#{msg.common_add}" action="#{BBPermitAndBlockList.addBlockEmail}" styleClass="button"/>
        <br/>
        <h:commandButton id="removeBlockEmail" value="#{msg.common_remove}" action="#{BBPermitAndBlockList.removeBlockEmail}" styleClass="button"/>
        <br/>
        <h:inputText id="searchBlockEmail" value="#{BBPermitAndBlockList.enterSearchBlockEmail}" size="20"/>
        <h:commandButton id="findBlockEmail" value="#{msg.common_search}" action="#{BBPermitAndBlockList.searchBlockEmail}" styleClass="button"/>
        <h:commandButton id="allBlockEmail" value="#{msg.pbl_view_all}" action="#{BBPermitAndBlockList.viewAllBlockEmail}" styleClass="button"/>
        <br/>
        <t:inputFileUpload id="fileBlockEmail" value="#{BBPermitAndBlockList.upFileBlockEmail}" storage="file"/>
        <h:commandButton id="importBlockEmail" value="#{msg.rule_exception_import}" action="#{BBPermitAndBlockList.blockEmailUpload}" styleClass="button"/>
        <h:commandButton id="exportBlockEmail" value="#{msg.rule_exception_export}" action="#{BBPermitAndBlockList.exportAllList}" styleClass="button">
          <f:setPropertyActionListener target="#{BBPermitAndBlockList.exportType}" value="blockEmail"/>
        </h:commandButton>
        <br/>
        <h:outputFormat id="countBlockEmail" value="#{msg.pbl_entries}"><f:param value="#{BBPermitAndBlockList.blockEmailNum}"/></h:outputFormat>
      </h:panelGroup>
    </h:panelGrid>
    </h:panelGroup>

    <h:panelGroup id="permit" rendered="#{not BBPermitAndBlockList.blockTabSelected}">
    <h2><h:outputText value="#{msg.pbl_permit_ip_title}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:selectManyListbox id="permitIpList" value="#{BBPermitAndBlockList.removePermitIpList}" size="8" style="min-width:260px">
        <f:selectItems value="#{BBPermitAndBlockList.permitIpList}"/>
      </h:selectManyListbox>
      <h:panelGroup>
        <h:inputText id="enterPermitIp" value="#{BBPermitAndBlockList.enterPermitIp}" size="30"/>
        <h:commandButton id="addPermitIp" value="#{msg.common_add}" action="#{BBPermitAndBlockList.addPermitIp}" styleClass="button"/>
        <br/>
        <h:commandButton id="removePermitIp" value="#{msg.common_remove}" action="#{BBPermitAndBlockList.removePermitIp}" styleClass="button"/>
        <br/>
        <h:inputText id="searchPermitIp" value="#{BBPermitAndBlockList.enterSearchPermitIp}" size="20"/>
        <h:commandButton id="findPermitIp" value="#{msg.common_search}" action="#{BBPermitAndBlockList.searchPermitIp}" styleClass="button"/>
        <h:commandButton id="allPermitIp" value="#{msg.pbl_view_all}" action="#{BBPermitAndBlockList.viewAllPermitIp}" styleClass="button"/>
        <br/>
        <t:inputFileUpload id="filePermitIp" value="#{BBPermitAndBlockList.upFilePermitIp}" storage="file"/>
        <h:commandButton id="importPermitIp" value="#{msg.rule_exception_import}" action="#{BBPermitAndBlockList.permitIpUpload}" styleClass="button"/>
        <h:commandButton id="exportPermitIp" value="#{msg.rule_exception_export}" action="#{BBPermitAndBlockList.exportAllList}" styleClass="button">
          <f:setPropertyActionListener target="#{BBPermitAndBlockList.exportType}" value="permitIp"/>
        </h:commandButton>
        <br/>
        <h:outputFormat id="countPermitIp" value="#{msg.pbl_entries}"><f:param value="#{BBPermitAndBlockList.permitIpNum}"/></h:outputFormat>
      </h:panelGroup>
    </h:panelGrid>
    <h2><h:outputText value="#{msg.pbl_permit_email_title}"/></h2>
    <h:panelGrid columns="2" styleClass="form">
      <h:selectManyListbox id="permitEmailList" value="#{BBPermitAndBlockList.removePermitEmailList}" size="8" style="min-width:260px">
        <f:selectItems value="#{BBPermitAndBlockList.permitEmailList}"/>
      </h:selectManyListbox>
      <h:panelGroup>
        <h:inputText id="enterPermitEmail" value="#{BBPermitAndBlockList.enterPermitEmail}" size="30"/>
        <h:commandButton id="addPermitEmail" value="#{msg.common_add}" action="#{BBPermitAndBlockList.addPermitEmail}" styleClass="button"/>
        <br/>
        <h:commandButton id="removePermitEmail" value="#{msg.common_remove}" action="#{BBPermitAndBlockList.removePermitEmail}" styleClass="button"/>
        <br/>
        <h:inputText id="searchPermitEmail" value="#{BBPermitAndBlockList.enterSearchPermitEmail}" size="20"/>
        <h:commandButton id="findPermitEmail" value="#{msg.common_search}" action="#{BBPermitAndBlockList.searchPermitEmail}" styleClass="button"/>
        <h:commandButton id="allPermitEmail" value="#{msg.pbl_view_all}" action="#{BBPermitAndBlockList.viewAllPermitEmail}" styleClass="button"/>
        <br/>
        <t:inputFileUpload id="filePermitEmail" value="#{BBPermitAndBlockList.upFilePermitEmail}" storage="file"/>
        <h:commandButton id="importPermitEmail" value="#{msg.rule_exception_import}" action="#{BBPermitAndBlockList.permitEmailUpload}" styleClass="button"/>
        <h:commandButton id="exportPermitEmail" value="#{msg.rule_exception_export}" action="#{BBPermitAndBlockList.exportAllList}" styleClass="button">
          <f:setPropertyActionListener target="#{BBPermitAndBlockList.exportType}" value="permitEmail"/>
        </h:commandButton>
        <br/>
        <h:outputFormat id="countPermitEmail" value="#{msg.pbl_entries}"><f:param value="#{BBPermitAndBlockList.permitEmailNum}"/></h:outputFormat>
      </h:panelGroup>
    </h:panelGrid>
      <h2><h:outputText value="#{msg.pbl_dynamic_title}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="dynamic" value="#{msg.pbl_dynamic_enable}"/>
        <h:selectBooleanCheckbox id="dynamic" value="#{BBPermitAndBlockList.currentItem.enableDynamicPermitList}"/>
        <h:outputLabel for="occurrence" value="#{msg.pbl_dynamic_occurrence}"/>
        <h:inputText id="occurrence" value="#{BBPermitAndBlockList.currentItem.dynamicPermitListOccurrence}" size="4"/>
        <h:outputLabel for="timeout" value="#{msg.pbl_dynamic_timeout}"/>
        <h:inputText id="timeout" value="#{BBPermitAndBlockList.currentItem.dynamicPermitListTimeout}" size="4"/>
      </h:panelGrid>
      <h:commandButton id="clearDynamic" value="#{msg.pbl_clear_dynamic}" action="#{BBPermitAndBlockList.clearDynamicList}" styleClass="button"/>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBPermitAndBlockList.save}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBPermitAndBlockList.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
