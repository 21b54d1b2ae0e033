<%-- Schedule reports, step 2: the reports the job runs, checked in the catalog tree (the job's own
     reports come checked); their ids and names go to the bean joined by "!~". --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="reportSelectPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_reportSelectPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
  <script type="text/javascript">
    function tickReports() {
      var ids = '!~' + document.getElementById('select:reportUpdatedList').value + '!~';
      var boxes = document.getElementsByName('report');
      for (var i = 0; i < boxes.length; i++) {
        boxes[i].checked = ids.indexOf('!~' + boxes[i].value + '!~') >= 0;
      }
    }
    function collectReports() {
      var ids = [], names = [];
      var boxes = document.getElementsByName('report');
      for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].checked) { ids.push(boxes[i].value); names.push(boxes[i].title); }
      }
      document.getElementById('select:reportUpdatedList').value = ids.join('!~');
      document.getElementById('select:reportNameList').value = names.join('!~');
    }
  </script>
</head>
<body class="page" onload="tickReports();">
  <h2><h:outputText value="#{msg.page_reportSelectPage}"/>: <h:outputText id="jobName" value="#{BBScheduleReport.reportName}"/></h2>
  <h:form id="select" onsubmit="collectReports();">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:inputHidden id="reportUpdatedList" value="#{BBScheduleReport.reportUpdatedList}"/>
    <h:inputHidden id="reportNameList" value="#{BBScheduleReport.reportNameList}"/>
    <t:tree2 id="catalog" value="#{BBScheduleReport.treeDataModel}" var="node" varNodeToggler="toggler" clientSideToggle="true" showRootNode="false">
      <f:facet name="parent">
        <h:outputText value="#{node.description}" styleClass="catalogName"/>
      </f:facet>
      <f:facet name="child">
        <h:panelGroup>
          <input type="checkbox" name="report" value="<h:outputText value="#{node.dm.id}"/>" title="<h:outputText value="#{node.dm.name}"/>"/>
          <h:outputText value="#{node.dm.name}"/>
        </h:panelGroup>
      </f:facet>
    </t:tree2>
    <h:panelGroup layout="block">
      <h:outputText value="#{msg.schedule_selected_reports}"/>
      <h:dataTable id="selectedReports" value="#{BBScheduleReport.emptyList}" var="item">
        <h:column><h:outputText value="#{item.label}"/></h:column>
      </h:dataTable>
    </h:panelGroup>
    <h:commandButton id="back" value="#{msg.report_wizard_previous}" action="#{BBScheduleReport.backScheduleReport}" immediate="true" styleClass="button"/>
    <h:commandButton id="next" value="#{msg.report_wizard_next}" action="#{BBScheduleReport.gotoDateRange}" styleClass="button"/>
  </h:form>
</body>
</html>
</f:view>
