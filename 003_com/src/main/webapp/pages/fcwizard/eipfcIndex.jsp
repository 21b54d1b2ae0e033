<%-- The first-time configuration wizard opened from the management server. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:attribute name="pageId" value="eipFirsttimeConfigWizardPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.fcwizard_title}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page wizard">
  <h2><h:outputText value="#{msg.fcwizard_title}"/></h2>
  <h:form id="fcWizardForm">
<%@ include file="/pages/fcwizard/wizardSteps.jspf" %>
    <h:panelGroup layout="block" styleClass="actions">
      <h:panelGroup rendered="#{not BBFCWizard.editWizardItem}">
        <h:commandButton id="back" value="#{msg.fcwizard_back}" actionListener="#{BBFCWizard.backListener}" rendered="#{BBFCWizard.currWizardItemIdx gt 1}" styleClass="button"/>
        <h:commandButton id="next" value="#{msg.fcwizard_next}" actionListener="#{BBFCWizard.nextListener}" rendered="#{BBFCWizard.currWizardItemIdx lt 7}" styleClass="button"/>
      </h:panelGroup>
      <h:panelGroup rendered="#{BBFCWizard.editWizardItem}">
        <h:commandButton id="editOk" value="#{msg.fcwizard_ok}" actionListener="#{BBFCWizard.editWizardItemOkListener}" styleClass="button"/>
        <h:commandButton id="editCancel" value="#{msg.fcwizard_cancel_edit}" actionListener="#{BBFCWizard.editWizardItemCancelListener}" styleClass="button"/>
      </h:panelGroup>
      <h:commandButton id="finish" value="#{msg.fcwizard_finish}" action="#{BBFCWizard.finishEipFirstTimeWizard}"
                       rendered="#{BBFCWizard.currWizardItemIdx == 7 and not BBFCWizard.editWizardItem}" disabled="#{BBFCWizard.disableCompleteButton}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.fcwizard_cancel}" action="#{BBFCWizard.cancelListener}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
