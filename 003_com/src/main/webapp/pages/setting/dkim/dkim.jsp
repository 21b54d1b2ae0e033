<%-- DKIM (BBDkim): the signing keys and the signing rules of the appliance. Keys are added (generated
     or pasted) or replaced on dkimKey.jsp, and deleted, shown (public key), exported and imported
     here; rules are added or edited on dkimKey.jsp, and enabled, disabled, tested, deleted,
     exported and imported here, and a rule's DNS record is shown here. DMARC verification has its
     own page (dmarc.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:attribute name="pageId" value="dkimPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_dkimPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="contentPage">
  <h:form id="dkimForm" enctype="multipart/form-data">
    <h1><h:outputText value="#{msg.page_dkimPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputLink id="dmarcLink" value="#{facesContext.externalContext.requestContextPath}/pages/setting/dmarc/dmarc.jsf">
      <f:param name="pageId" value="dmarcPage"/>
      <h:outputText value="#{msg.page_dmarcPage}"/>
    </h:outputLink>

    <h2><h:outputText value="#{msg.dkim_keys}"/> (<h:outputText id="keyCount" value="#{BBDkim.dkimKeyDataModel.totalMessageCount}"/>)</h2>
    <h:dataTable id="keys" value="#{BBDkim.dkimKeyList.getList(0, 0)}" var="k" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{k.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dkim_name}"/></f:facet>
        <h:commandLink id="edit" value="#{k.name}" action="#{BBDkim.gotoEditKeyPage}">
          <f:setPropertyActionListener target="#{BBDkim.keyUid}" value="#{k.uid}"/>
          <f:setPropertyActionListener target="#{BBDkim.keyName}" value="#{k.name}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dkim_key_size}"/></f:facet>
        <h:outputText id="size" value="#{k.size}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dkim_key_used_by}"/></f:facet>
        <h:dataTable id="refs" value="#{k.refProfiles}" var="r">
          <h:column><h:outputText id="ref" value="#{r}"/></h:column>
        </h:dataTable>
      </h:column>
      <h:column>
        <h:commandLink id="view" value="#{msg.dkim_public_key}" actionListener="#{BBDkim.viewKeyListener}">
          <f:param name="dkimForm:view_key_uid" value="#{k.uid}"/>
          <f:setPropertyActionListener target="#{BBDkim.keyName}" value="#{k.name}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="addKey" value="#{msg.common_add}" action="#{BBDkim.gotoAddKeyPage}" styleClass="button"/>
      <h:commandButton id="deleteKeys" value="#{msg.common_remove}" action="#{BBDkim.deleteDkimKeys}" styleClass="button"/>
      <h:commandButton id="exportKeys" value="#{msg.dkim_export}" actionListener="#{BBDkim.exportKeysListener}" styleClass="button"/>
    </h:panelGroup>
    <h:panelGroup layout="block" styleClass="buttons">
      <t:inputFileUpload id="keyFile" value="#{BBDkim.importedDkimKeyFile}" storage="file"/>
      <h:commandButton id="importKeys" value="#{msg.dkim_import_keys}" actionListener="#{BBDkim.importDkimKeyListener}" styleClass="button"/>
      <h:outputText id="importKeysError" value="#{BBDkim.errorMsgForImportKey}" styleClass="error"/>
    </h:panelGroup>
    <h:panelGroup id="publicKey" layout="block" rendered="#{not empty BBDkim.dkimKeyDto.publicKey and not empty param['dkimForm:view_key_uid']}">
      <h:outputLabel for="publicKeyArea" value="#{msg.dkim_public_key}: #{BBDkim.keyName}"/><br/>
      <h:inputTextarea id="publicKeyArea" value="#{BBDkim.dkimKeyDto.publicKey}" rows="#{BBDkim.dkimKeyDto.publicKeyLines}" cols="66" readonly="true"/>
    </h:panelGroup>

    <h2><h:outputText value="#{msg.dkim_rules}"/> (<h:outputText id="ruleCount" value="#{BBDkim.dkimRuleDataModel.totalMessageCount}"/>)</h2>
    <h:dataTable id="rules" value="#{BBDkim.dkimRuleList.getList(0, 0)}" var="r" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{r.selected}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dkim_name}"/></f:facet>
        <h:commandLink id="edit" value="#{r.name}" action="#{BBDkim.gotoEditRulePage}">
          <f:param name="dkimForm:view_rule_uid" value="#{r.uid}"/>
          <f:param name="mode" value="rule"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dkim_domain}"/></f:facet>
        <h:outputText id="domain" value="#{r.domain}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dkim_selector}"/></f:facet>
        <h:outputText id="selector" value="#{r.selector}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.dkim_key}"/></f:facet>
        <h:outputText id="key" value="#{r.keyName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.traffic_shaping_status}"/></f:facet>
        <h:outputText id="enabled" value="#{r.enabled ? msg.traffic_shaping_enabled : msg.traffic_shaping_disabled}"/>
      </h:column>
      <h:column>
        <h:commandLink id="test" value="#{msg.dkim_test}" action="#{BBDkim.testRule}">
          <f:param name="dkimForm:view_rule_uid" value="#{r.uid}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <h:commandLink id="dns" value="#{msg.dkim_dns_record}" action="#{BBDkim.gotoDnsPage}">
          <f:param name="dkimForm:view_rule_uid" value="#{r.uid}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandLink id="addRule" value="#{msg.common_add}" action="#{BBDkim.gotoAddRulePage}" styleClass="button">
        <f:param name="mode" value="rule"/>
      </h:commandLink>
      <h:commandButton id="enableRule" value="#{msg.dkim_enable}" action="#{BBDkim.enableRule}" styleClass="button"/>
      <h:commandButton id="disableRule" value="#{msg.dkim_disable}" action="#{BBDkim.disableRule}" styleClass="button"/>
      <h:commandButton id="deleteRules" value="#{msg.common_remove}" action="#{BBDkim.deleteDkimRules}" styleClass="button"/>
      <h:commandButton id="exportRules" value="#{msg.dkim_export}" actionListener="#{BBDkim.exportRulesListener}" styleClass="button"/>
    </h:panelGroup>
    <h:panelGroup layout="block" styleClass="buttons">
      <t:inputFileUpload id="ruleFile" value="#{BBDkim.importedDkimRuleFile}" storage="file"/>
      <h:commandButton id="importRules" value="#{msg.dkim_import_rules}" actionListener="#{BBDkim.importDkimRuleListener}" styleClass="button"/>
      <h:outputText id="importRulesError" value="#{BBDkim.errorMsgForImportRule}" styleClass="error"/>
    </h:panelGroup>

    <h:panelGroup id="dnsRecord" layout="block" rendered="#{not empty BBDkim.dkimRuleDto.dnsRecord}">
      <h2><h:outputText value="#{msg.dkim_dns_record}"/>: <h:outputText id="dnsRule" value="#{BBDkim.dkimRuleDto.name}"/></h2>
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="enabledTTag" value="#{msg.dkim_dns_testing}"/>
        <h:selectBooleanCheckbox id="enabledTTag" value="#{BBDkim.dkimRuleDto.enabledTTag}"/>
        <h:outputLabel for="enableSubDomain" value="#{msg.dkim_dns_no_subdomains}"/>
        <h:selectBooleanCheckbox id="enableSubDomain" value="#{BBDkim.dkimRuleDto.enableSubDomain}"/>
        <h:outputLabel for="enableNTag" value="#{msg.dkim_dns_notes}"/>
        <h:panelGroup>
          <h:selectBooleanCheckbox id="enableNTag" value="#{BBDkim.dkimRuleDto.enableNTag}"/>
          <h:inputText id="nTagValue" value="#{BBDkim.dkimRuleDto.nTagValue}" size="40"/>
        </h:panelGroup>
        <h:outputLabel for="dnsRecordArea" value="#{msg.dkim_dns_record}"/>
        <h:inputTextarea id="dnsRecordArea" value="#{BBDkim.dkimRuleDto.dnsRecord}" rows="6" cols="66" readonly="true"/>
      </h:panelGrid>
      <h:commandButton id="generateAgain" value="#{msg.dkim_dns_generate}" action="#{BBDkim.generateAgain}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
