<%-- Adds or edits an action (BBAction), opened from a policy rule: OK and Cancel return to the rule: what becomes of the message (delivered or
     dropped), the queue it is kept in, copies and blind copies, header changes, a
     delivery route and the notification sent. A queue can be added from here (queueForm.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa" %>
<f:view>
<f:attribute name="pageId" value="addActionObjectFromPolicyPage"/>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_actionObjectPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">function startProcessingImage() {}</script>
</head>
<body class="contentPage">
  <h:form id="trail"><pa:breadcrumbs id="breadcrumbs" list="#{BBBreadCrumbsTrace.buildStackTrace}"/></h:form>
  <h:form id="actionForm">
    <h1><h:outputText value="#{BBAction.currentItem['new'] ? msg.actions_add_title : msg.actions_edit_title}"/></h1>
    <%@ include file="/pages/policy/actionObjectFormFields.jspf" %>
    <h:panelGroup layout="block" styleClass="buttons">
      <h:commandButton id="save" value="#{msg.policies_ok}" action="#{BBAction.save}" styleClass="button"/>
      <h:commandButton id="cancel" value="#{msg.policies_cancel}" action="#{BBAction.cancel}" immediate="true" styleClass="button"/>
    </h:panelGroup>
  </h:form>
</body>
</html>
</f:view>
