<%-- Adds or edits a filter (BBFilter): name, description, the type (when added) and the settings of
     that type: virus and spam scanning, disclaimer texts, content conditions (cgRuleForm.jsp), URL
     analysis and its URL categories (filter/urlFilterForm.jsp), spoofed email, commercial bulk,
     advanced file analysis and email attachments and their file types (filter/threatScopeForm.jsp).
     The virus filter's attachment action goes as the plain request parameter attachmentAction,
     which BBFilter reads. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="#{BBFilter.currentItem['new'] ? 'filterAddPage' : 'filterEditPage'}"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_filterObjectPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="objectForm">
    <h1><h:outputText value="#{BBFilter.currentItem['new'] ? msg.page_filterAddPage : msg.page_filterEditPage}"/></h1>
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:inputHidden id="sesnCGKey" value="#{BBFilter.sesnCGKey}"/>

    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
      <h:outputLabel for="name" value="#{msg.policies_name}"/>
      <h:inputText id="name" value="#{BBFilter.currentItem.name}" size="40" maxlength="50"/>
      <h:outputLabel for="description" value="#{msg.policies_description}"/>
      <h:inputText id="description" value="#{BBFilter.currentItem.description}" size="60" maxlength="255"/>
      <h:outputLabel for="type" value="#{msg.filters_type}"/>
      <h:panelGroup>
        <%-- a new filter's type: choosing one shows its settings --%>
        <h:selectOneMenu id="type" value="#{BBFilter.type}" rendered="#{BBFilter.currentItem['new']}"
                         valueChangeListener="#{BBFilter.changeCurrentItem}" onchange="this.form.submit();">
          <f:selectItem itemValue="" itemLabel="#{msg.common_select}"/>
          <t:selectItems value="#{BBFilter.filterTypes}" var="t" itemValue="#{t.value}" itemLabel="#{msg[t.label]}"/>
        </h:selectOneMenu>
        <h:panelGroup rendered="#{not BBFilter.currentItem['new']}">
          <h:outputText value="#{msg['label.filter.type.welrizo']}" rendered="#{BBFilter.type == 'welrizo'}"/>
          <h:outputText value="#{msg['label.filter.type.asa']}" rendered="#{BBFilter.type == 'asa'}"/>
          <h:outputText value="#{msg['label.filter.type.disclaimer']}" rendered="#{BBFilter.type == 'disclaimer'}"/>
          <h:outputText value="#{msg['label.filter.type.content_guardian']}" rendered="#{BBFilter.type == 'content_guardian'}"/>
          <h:outputText value="#{msg['label.filter.type.urlfilter']}" rendered="#{BBFilter.type == 'urlfilter'}"/>
          <h:outputText value="#{msg['label.filter.type.commercial_bulk']}" rendered="#{BBFilter.type == 'cbf'}"/>
          <h:outputText value="#{msg['label.filter.type.threat_scope']}" rendered="#{BBFilter.type == 'threat_scope'}"/>
          <h:outputText value="#{msg['label.filter.type.spoof']}" rendered="#{BBFilter.type == 'spoof'}"/>
          <h:outputText value="#{msg['label.filter.type.attachment']}" rendered="#{BBFilter.type == 'attachment'}"/>
        </h:panelGroup>
      </h:panelGroup>
    </h:panelGrid>

    <%-- virus --%>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form" rendered="#{BBFilter.type == 'welrizo'}">
      <h:outputLabel for="virusBody" value="#{msg.filters_virus_scan_body}"/>
      <h:selectBooleanCheckbox id="virusBody" value="#{BBFilter.currentItem.scanMessageBody}"/>
      <h:outputLabel for="virusErrors" value="#{msg.filters_virus_errors_infected}"/>
      <h:selectBooleanCheckbox id="virusErrors" value="#{BBFilter.currentItem.errorAsInfected}"/>
      <h:outputLabel for="virusEncrypted" value="#{msg.filters_virus_encrypted_infected}"/>
      <h:selectBooleanCheckbox id="virusEncrypted" value="#{BBFilter.currentItem.encryptedAsInfected}"/>
      <h:outputText value="#{msg.filters_virus_attachment_action}"/>
      <h:panelGroup>
        <select name="attachmentAction" id="virusAttachment">
          <option value="1"><h:outputText value="#{msg.filters_virus_attachment_clean}"/></option>
          <option value="2" <h:outputText value="selected" rendered="#{BBFilter.currentItem.attachmentAction == 2}"/>><h:outputText value="#{msg.filters_virus_attachment_remove}"/></option>
          <option value="3" <h:outputText value="selected" rendered="#{BBFilter.currentItem.attachmentAction == 3}"/>><h:outputText value="#{msg.filters_virus_attachment_keep}"/></option>
        </select>
      </h:panelGroup>
      <h:outputLabel for="virusWarning" value="#{msg.filters_warning}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="virusWarning" value="#{BBFilter.currentItem.enableWarning}"/>
        <h:inputTextarea id="virusWarningText" value="#{BBFilter.currentItem.warningMessage}" rows="3" cols="60"/>
      </h:panelGroup>
    </h:panelGrid>

    <%-- spam --%>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form" rendered="#{BBFilter.type == 'asa'}">
      <h:outputLabel for="spamDfp" value="#{msg.filters_spam_fingerprint}"/>
      <h:selectBooleanCheckbox id="spamDfp" value="#{BBFilter.currentItem.asaDFP}"/>
      <h:outputLabel for="spamLexi" value="#{msg.filters_spam_lexical}"/>
      <h:selectBooleanCheckbox id="spamLexi" value="#{BBFilter.currentItem.asaLexirules}"/>
      <h:outputLabel for="spamHeuristics" value="#{msg.filters_spam_heuristics}"/>
      <h:selectBooleanCheckbox id="spamHeuristics" value="#{BBFilter.currentItem.asaHeuristics}"/>
      <h:outputLabel for="spamScore" value="#{msg.filters_spam_threshold}"/>
      <h:inputText id="spamScore" value="#{BBFilter.currentItem.thresholdScore}" size="6"/>
      <h:outputLabel for="spamSize" value="#{msg.filters_bypass_size}"/>
      <h:panelGroup>
        <h:selectBooleanCheckbox id="spamSizeOn" value="#{BBFilter.currentItem.enableSize}"/>
        <h:inputText id="spamSize" value="#{BBFilter.currentItem.size}" size="8"/>
      </h:panelGroup>
    </h:panelGrid>

    <%-- disclaimer --%>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form" rendered="#{BBFilter.type == 'disclaimer'}">
      <h:outputLabel for="disclaimerPosition" value="#{msg.filters_disclaimer_position}"/>
      <h:selectOneMenu id="disclaimerPosition" value="#{BBFilter.currentItem.position}">
        <f:selectItem itemValue="insert_top" itemLabel="#{msg.filters_position_top}"/>
        <f:selectItem itemValue="insert_bottom" itemLabel="#{msg.filters_position_bottom}"/>
      </h:selectOneMenu>
      <h:outputLabel for="disclaimerContent" value="#{msg.filters_disclaimer_content}"/>
      <h:inputTextarea id="disclaimerContent" value="#{BBFilter.currentItem.content}" rows="5" cols="70"/>
      <h:outputLabel for="disclaimerSecondary" value="#{msg.filters_disclaimer_secondary}"/>
      <h:inputTextarea id="disclaimerSecondary" value="#{BBFilter.currentItem.secondaryContent}" rows="5" cols="70"/>
    </h:panelGrid>

    <%-- content conditions --%>
    <h:panelGroup rendered="#{BBFilter.type == 'content_guardian'}">
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="cgOperate" value="#{msg.filters_cg_match}"/>
        <h:selectOneMenu id="cgOperate" value="#{BBFilter.currentItem.ruleCondition}">
          <f:selectItem itemValue="all_match" itemLabel="#{msg.filters_cg_match_all}"/>
          <f:selectItem itemValue="any_match" itemLabel="#{msg.filters_cg_match_any}"/>
        </h:selectOneMenu>
      </h:panelGrid>
      <h:dataTable id="cgRules" value="#{BBFilter.contentGuardianDTO.ruleDTOs}" var="r" styleClass="list" headerClass="listHeader">
        <h:column>
          <h:selectBooleanCheckbox id="selected" value="#{r.selected}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policies_order}"/></f:facet>
          <h:outputText id="index" value="#{r.index}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.filters_cg_target}"/></f:facet>
          <h:commandLink id="edit" value="#{r.filterTarget}" actionListener="#{BBFilter.editRuleEvent}" action="#{BBFilter.addRuleDTOPage}">
            <f:param name="ruleIndex" value="#{r.index}"/>
          </h:commandLink>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.filters_cg_condition}"/></f:facet>
          <h:outputText id="condition" value="#{r.matchCondition}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.filters_cg_details}"/></f:facet>
          <h:outputText id="details" value="#{r.filterContent}"/>
        </h:column>
      </h:dataTable>
      <h:panelGroup layout="block" styleClass="buttons">
        <h:commandButton id="addCondition" value="#{msg.filters_cg_add}" actionListener="#{BBFilter.addRuleEvent}" action="#{BBFilter.addRuleDTOPage}" styleClass="button"/>
        <h:commandButton id="deleteConditions" value="#{msg.policies_delete}" actionListener="#{BBFilter.deleteSelectedRuleDTOs}" styleClass="button"/>
        <h:commandButton id="upConditions" value="#{msg.common_move_rows_up}" action="#{BBFilter.moveUpCriteria}" styleClass="button"/>
        <h:commandButton id="downConditions" value="#{msg.common_move_rows_down}" action="#{BBFilter.moveDownCriteria}" styleClass="button"/>
      </h:panelGroup>
    </h:panelGroup>

    <%-- URL analysis --%>
    <h:panelGroup rendered="#{BBFilter.type == 'urlfilter'}">
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="urlScan" value="#{msg.filters_url_scanning}"/>
        <h:selectBooleanCheckbox id="urlScan" value="#{BBFilter.currentItem.asaURL}"/>
        <h:outputLabel for="urlSize" value="#{msg.filters_bypass_size}"/>
        <h:panelGroup>
          <h:selectBooleanCheckbox id="urlSizeOn" value="#{BBFilter.currentItem.enableSize}"/>
          <h:inputText id="urlSize" value="#{BBFilter.currentItem.size}" size="8"/>
        </h:panelGroup>
      </h:panelGrid>
      <f:subview id="urlCategories" rendered="#{not BBFilter.currentItem['new']}">
        <jsp:include page="/pages/policy/filter/urlFilterForm.jsp"/>
      </f:subview>
    </h:panelGroup>

    <%-- spoofed email --%>
    <h:panelGroup rendered="#{BBFilter.type == 'spoof'}">
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="spoofFromEnvelope" value="#{msg.filters_spoof_from_envelope}"/>
        <h:selectBooleanCheckbox id="spoofFromEnvelope" value="#{BBFilter.currentItem.enableFromAndEnvelope}"/>
        <h:outputLabel for="spoofFromReplyTo" value="#{msg.filters_spoof_from_reply_to}"/>
        <h:selectBooleanCheckbox id="spoofFromReplyTo" value="#{BBFilter.currentItem.enableFromAndReplyTo}"/>
        <h:outputLabel for="spoofAuth" value="#{msg.filters_spoof_authentication}"/>
        <h:selectBooleanCheckbox id="spoofAuth" value="#{BBFilter.currentItem.enableSenderAuthentication}"/>
      </h:panelGrid>
      <h:dataTable id="spoofRules" value="#{BBFilter.antiSpoofDTO.ruleDTOs}" var="r" styleClass="list" headerClass="listHeader">
        <h:column>
          <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
          <h:outputText id="name" value="#{r.name}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="SPF"/></f:facet>
          <h:outputText id="spf" value="#{r.SPFResultsString}"/>
        </h:column>
        <h:column>
          <f:facet name="header"><h:outputText value="DKIM"/></f:facet>
          <h:outputText id="dkim" value="#{r.DKIMResultsString}"/>
        </h:column>
      </h:dataTable>
    </h:panelGroup>

    <%-- commercial bulk --%>
    <h:panelGrid columns="2" columnClasses="label,field" styleClass="form" rendered="#{BBFilter.type == 'cbf'}">
      <h:outputLabel for="bulkSensitivity" value="#{msg.filters_bulk_sensitivity}"/>
      <h:inputText id="bulkSensitivity" value="#{BBFilter.currentItem.senstivity}" size="6"/>
    </h:panelGrid>

    <%-- advanced file analysis: the messages that skip it, by sender or attachment file name; the
         file analysis list, or the threat protection list where file analysis is not on. Add or an
         entry's name opens the entry (kept open while it is refused); the filter's OK saves the list. --%>
    <h:panelGroup rendered="#{BBFilter.type == 'threat_scope'}">
      <h2><h:outputText value="#{msg.filters_bypass_list}"/></h2>
      <h:panelGroup rendered="#{BBFilter.renderFileSandboxPlatform}">
        <h:dataTable id="tsBypass" value="#{BBFilter.threatScopeDTO.bypassList}" var="b" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{b.selected}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
            <h:commandLink id="edit" value="#{b.name}" actionListener="#{BBFilter.editBypassEvent}">
              <f:param name="bypassNm" value="#{b.name}"/>
              <f:setPropertyActionListener target="#{BBFilter.add}" value="false"/>
            </h:commandLink>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.filters_bypass_file_name}"/></f:facet>
            <h:outputText id="fileName" value="#{b.fileName}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.filters_bypass_sender}"/></f:facet>
            <h:outputText id="sender" value="#{b.sender}"/>
          </h:column>
        </h:dataTable>
        <h:panelGroup layout="block" styleClass="buttons">
          <h:commandButton id="tsBypassAdd" value="#{msg.common_add}" actionListener="#{BBFilter.addThreatScopeByPassEvent}" styleClass="button"/>
          <h:commandButton id="tsBypassRemove" value="#{msg.common_remove}" actionListener="#{BBFilter.deleteBypassEvent}" styleClass="button"/>
        </h:panelGroup>
        <h:panelGroup id="tsBypassEntry" layout="block" styleClass="confirm"
                      rendered="#{not empty param['objectForm:tsBypassAdd'] or not empty param['bypassNm'] or (not empty param['objectForm:tsBypassOk'] and (empty requestScope.bypassChecked or not empty BBFilter.threatScopeDTO.currentThreatScopeByPassDTO.errMsg))}">
          <h:outputText id="tsBypassError" value="#{BBFilter.threatScopeDTO.currentThreatScopeByPassDTO.errMsg}" styleClass="error"/>
          <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
            <h:outputLabel for="tsBypassName" value="#{msg.policies_name}"/>
            <h:inputText id="tsBypassName" value="#{BBFilter.threatScopeDTO.currentThreatScopeByPassDTO.name}" size="40" disabled="#{not BBFilter.add}"/>
            <h:outputLabel for="tsBypassFileName" value="#{msg.filters_bypass_file_name}"/>
            <h:inputText id="tsBypassFileName" value="#{BBFilter.threatScopeDTO.currentThreatScopeByPassDTO.fileName}" size="60"/>
            <h:outputLabel for="tsBypassSender" value="#{msg.filters_bypass_sender}"/>
            <h:inputText id="tsBypassSender" value="#{BBFilter.threatScopeDTO.currentThreatScopeByPassDTO.sender}" size="60"/>
          </h:panelGrid>
          <h:commandButton id="tsBypassOk" value="#{msg.policies_ok}" actionListener="#{BBFilter.doOKThreatScopeByPassDTO}" styleClass="button">
            <f:setPropertyActionListener target="#{requestScope.bypassChecked}" value="true"/>
          </h:commandButton>
          <h:commandButton id="tsBypassCancel" value="#{msg.policies_cancel}" immediate="true" styleClass="button"/>
        </h:panelGroup>
      </h:panelGroup>
      <h:panelGroup rendered="#{BBFilter.renderThreatProtectionPlatform}">
        <h:dataTable id="tpBypass" value="#{BBFilter.threatScopeDTO.threatProtectionDTO.bypassList}" var="b" styleClass="list" headerClass="listHeader">
          <h:column>
            <h:selectBooleanCheckbox id="selected" value="#{b.selected}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
            <h:commandLink id="edit" value="#{b.name}" actionListener="#{BBFilter.editThreatProtectionBypassEvent}">
              <f:param name="bypassNm" value="#{b.name}"/>
              <f:setPropertyActionListener target="#{BBFilter.threatProtectionAdd}" value="false"/>
            </h:commandLink>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.filters_bypass_file_name}"/></f:facet>
            <h:outputText id="fileName" value="#{b.fileName}"/>
          </h:column>
          <h:column>
            <f:facet name="header"><h:outputText value="#{msg.filters_bypass_sender}"/></f:facet>
            <h:outputText id="sender" value="#{b.sender}"/>
          </h:column>
        </h:dataTable>
        <h:panelGroup layout="block" styleClass="buttons">
          <h:commandButton id="tpBypassAdd" value="#{msg.common_add}" actionListener="#{BBFilter.addThreatProtectionByPassEvent}" styleClass="button"/>
          <h:commandButton id="tpBypassRemove" value="#{msg.common_remove}" actionListener="#{BBFilter.deleteThreatProtectionBypassEvent}" styleClass="button"/>
        </h:panelGroup>
        <h:panelGroup id="tpBypassEntry" layout="block" styleClass="confirm"
                      rendered="#{not empty param['objectForm:tpBypassAdd'] or not empty param['bypassNm'] or (not empty param['objectForm:tpBypassOk'] and (empty requestScope.bypassChecked or not empty BBFilter.threatScopeDTO.threatProtectionDTO.currentThreatScopeByPassDTO.errMsg))}">
          <h:outputText id="tpBypassError" value="#{BBFilter.threatScopeDTO.threatProtectionDTO.currentThreatScopeByPassDTO.errMsg}" styleClass="error"/>
          <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
            <h:outputLabel for="tpBypassName" value="#{msg.policies_name}"/>
            <h:inputText id="tpBypassName" value="#{BBFilter.threatScopeDTO.threatProtectionDTO.currentThreatScopeByPassDTO.name}" size="40" disabled="#{not BBFilter.threatProtectionAdd}"/>
            <h:outputLabel for="tpBypassFileName" value="#{msg.filters_bypass_file_name}"/>
            <h:inputText id="tpBypassFileName" value="#{BBFilter.threatScopeDTO.threatProtectionDTO.currentThreatScopeByPassDTO.fileName}" size="60"/>
            <h:outputLabel for="tpBypassSender" value="#{msg.filters_bypass_sender}"/>
            <h:inputText id="tpBypassSender" value="#{BBFilter.threatScopeDTO.threatProtectionDTO.currentThreatScopeByPassDTO.sender}" size="60"/>
          </h:panelGrid>
          <h:commandButton id="tpBypassOk" value="#{msg.policies_ok}" actionListener="#{BBFilter.doOKThreatProtectionByPassDTO}" styleClass="button">
            <f:setPropertyActionListener target="#{requestScope.bypassChecked}" value="true"/>
          </h:commandButton>
          <h:commandButton id="tpBypassCancel" value="#{msg.policies_cancel}" immediate="true" styleClass="button"/>
        </h:panelGroup>
      </h:panelGroup>
    </h:panelGroup>

    <%-- email attachments: extensions and file types --%>
    <h:panelGroup rendered="#{BBFilter.type == 'attachment'}">
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="attachmentExtensions" value="#{msg.filters_attachment_extensions}"/>
        <h:inputText id="attachmentExtensions" value="#{BBFilter.currentItem.fileExtension}" size="60"/>
        <h:outputLabel for="attachmentArchives" value="#{msg.filters_attachment_archives}"/>
        <h:selectBooleanCheckbox id="attachmentArchives" value="#{BBFilter.currentItem.intoArchived}"/>
      </h:panelGrid>
      <f:subview id="attachmentTypes" rendered="#{not BBFilter.currentItem['new']}">
        <jsp:include page="/pages/policy/filter/threatScopeForm.jsp"/>
      </f:subview>
    </h:panelGroup>

    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBFilter.saveFilterDTO}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBFilter.listPage}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
