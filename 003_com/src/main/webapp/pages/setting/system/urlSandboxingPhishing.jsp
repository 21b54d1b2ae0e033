<%-- The phishing settings of URL sandboxing: the phishing rules (BBHybrid: which recipient domains,
     what is done, which education page is shown), sent to the hybrid service with Save, and the
     phishing education (block) pages (BBPhishingBlockPage: added, opened on
     editPhishingBlockPage.jsp, copied or deleted; the default page is always there). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="hybridModePhishingSettingsPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_hybridModePhishingSettingsPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h1><h:outputText value="#{msg.page_hybridModePhishingSettingsPage}"/></h1>
  <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>

  <%-- phishing rules --%>
  <h:form id="phishing">
    <h2><h:outputText value="#{msg.phishing_rules}"/></h2>
    <h:dataTable id="rules" value="#{BBHybrid.hybridDTO.phishingDto.pItemList}" var="r" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{r.selected}" rendered="#{not r.defaultPhishing}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" value="#{r.ruleName}" action="#{BBHybrid.addCustomUrlSandboxingPhishing}">
          <f:param name="action" value="PHISHING_ACTION_EDIT"/>
          <f:param name="ruleName" value="#{r.ruleName}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_description}"/></f:facet>
        <h:outputText id="description" value="#{r.ruleDesc}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.phishing_domains}"/></f:facet>
        <h:outputText id="domains" value="#{r.domainString}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.phishing_action}"/></f:facet>
        <h:outputText id="action" value="#{r.action}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.phishing_block_page}"/></f:facet>
        <h:outputText id="blockPage" value="#{r.blockpage}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="addRule" value="#{msg.phishing_add_rule}" action="#{BBHybrid.addCustomUrlSandboxingPhishing}" styleClass="button"/>
      <h:commandButton id="deleteRules" value="#{msg.policies_delete}" actionListener="#{BBHybrid.deleteCustomUrlSandboxingPhishingListener}" styleClass="button"/>
      <h:commandButton id="save" value="#{msg.phishing_save}" actionListener="#{BBHybrid.saveUrlSandboxingPhishingSettings}" styleClass="button"/>
    </h:panelGroup>

    <%-- the rule being added or edited (opened by Add Rule or a rule's name, kept open while it is refused) --%>
    <h:panelGroup id="ruleForm" layout="block" styleClass="confirm"
                  rendered="#{not empty param['action'] or not empty param['phishing:addRule'] or (not empty param['phishing:ruleOk'] and (empty requestScope.ruleChecked or not empty facesContext.maximumSeverity))}">
      <h:panelGrid columns="2" columnClasses="label,field" styleClass="form">
        <h:outputLabel for="ruleName" value="#{msg.policies_name}"/>
        <h:inputText id="ruleName" value="#{BBHybrid.hybridDTO.phishingDto.currItemDto.ruleName}" size="40"
                     disabled="#{BBHybrid.hybridDTO.phishingDto.currItemDto.defaultPhishing}"/>
        <h:outputLabel for="ruleDesc" value="#{msg.policies_description}"/>
        <h:inputText id="ruleDesc" value="#{BBHybrid.hybridDTO.phishingDto.currItemDto.ruleDesc}" size="60"/>
        <h:outputLabel for="domains" value="#{msg.phishing_domains}"/>
        <h:inputText id="domains" value="#{BBHybrid.hybridDTO.phishingDto.currItemDto.domainString}" size="60"
                     disabled="#{BBHybrid.hybridDTO.phishingDto.currItemDto.defaultPhishing}"/>
        <h:outputLabel for="ruleAction" value="#{msg.phishing_action}"/>
        <h:selectOneMenu id="ruleAction" value="#{BBHybrid.hybridDTO.phishingDto.currItemDto.action}">
          <f:selectItem itemValue="phishingheader" itemLabel="#{msg.phishing_action_header}"/>
          <f:selectItem itemValue="wrapurls" itemLabel="#{msg.phishing_action_wrap}"/>
        </h:selectOneMenu>
        <h:outputLabel for="ruleBlockPage" value="#{msg.phishing_block_page}"/>
        <h:selectOneMenu id="ruleBlockPage" value="#{BBHybrid.hybridDTO.phishingDto.currItemDto.blockpage}">
          <f:selectItems value="#{BBPhishingBlockPage.phishingBlockPageSelectItemList}"/>
        </h:selectOneMenu>
      </h:panelGrid>
      <h:commandButton id="ruleOk" value="#{msg.policies_ok}" action="#{BBHybrid.addUrlSandboxingPhishingSettings}" styleClass="button">
        <f:setPropertyActionListener target="#{requestScope.ruleChecked}" value="true"/>
      </h:commandButton>
      <h:commandButton id="ruleCancel" value="#{msg.policies_cancel}" action="#{BBHybrid.cancelAddUrlSandboxingPhishingSettings}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>

  <%-- after Copy: the copies to be made, read before the list below is loaded again --%>
  <h:panelGroup id="copyConfirm" layout="block" styleClass="confirm"
                rendered="#{not empty param['pages:copy'] and not empty BBPhishingBlockPage.selectedPages}">
    <h:outputText value="#{msg.filters_copy_confirm}"/>
    <h:dataTable id="copies" value="#{BBPhishingBlockPage.selectedPages}" var="c">
      <h:column><h:outputText id="name" value="#{c.name}"/></h:column>
    </h:dataTable>
  </h:panelGroup>
  <h:form id="copyForm" rendered="#{not empty param['pages:copy'] or (not empty param['copyForm:ok'] and empty requestScope.pagesCopied)}">
    <h:commandButton id="ok" value="#{msg.policies_ok}" actionListener="#{BBPhishingBlockPage.copySelected}" styleClass="button">
      <f:setPropertyActionListener target="#{requestScope.pagesCopied}" value="true"/>
    </h:commandButton>
    <h:commandButton id="cancel" value="#{msg.policies_cancel}" styleClass="button"/>
  </h:form>

  <%-- phishing education pages --%>
  <h:form id="pages">
    <h2><h:outputText value="#{msg.phishing_block_pages}"/></h2>
    <h:dataTable id="pageList" value="#{BBPhishingBlockPage.phishingPageItemList}" var="p" styleClass="list" headerClass="listHeader">
      <h:column>
        <h:selectBooleanCheckbox id="selected" value="#{p.selected}" rendered="#{not p.defaultPage}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_name}"/></f:facet>
        <h:commandLink id="edit" value="#{p.name}" action="#{BBPhishingBlockPage.editBlockPage}">
          <f:param name="pageNamePara" value="#{p.name}"/>
        </h:commandLink>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.phishing_page_title}"/></f:facet>
        <h:outputText id="title" value="#{p.pageTitle}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{msg.policies_description}"/></f:facet>
        <h:outputText id="description" value="#{p.description}"/>
      </h:column>
    </h:dataTable>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="add" value="#{msg.policies_add}" action="#{BBPhishingBlockPage.editBlockPage}" styleClass="button"
                       disabled="#{BBPhishingBlockPage.isToMax}"/>
      <h:commandButton id="copy" value="#{msg.filters_copy}" styleClass="button" disabled="#{BBPhishingBlockPage.isDefaultOnly}"/>
      <h:commandButton id="delete" value="#{msg.policies_delete}" actionListener="#{BBPhishingBlockPage.deleteBlockPages}" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
