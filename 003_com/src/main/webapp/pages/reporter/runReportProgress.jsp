<%-- A report running now: the page starts the run at once (createReportActionListener) and the
     finished file comes back as the download; while the window stays open it keeps the run alive
     (reportProgressAction every second). Done ends the run and goes back to the catalog. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<f:loadBundle basename="bundle.ApplicationMessages" var="msg"/>
<f:attribute name="pageId" value="reportProgressPage"/>
<html>
<head>
  <title><h:outputText value="#{msg.page_reportProgressPage}"/></title>
  <link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/css/console.css"/>
</head>
<body class="page" onload="var b = document.getElementById('progress:create'); if (b) { b.click(); }">
  <h2><h:outputText value="#{msg.page_reportProgressPage}"/>: <h:outputText id="reportName" value="#{ReportProgressIndicatorBean.name}"/></h2>
  <h:form id="progress">
    <h:messages id="messages" globalOnly="true" styleClass="pageMessages" errorClass="error" warnClass="warning" infoClass="info"/>
    <h:outputText id="running" value="#{msg.report_progress_running}" rendered="#{ReportProgressIndicatorBean.renderProgressBar}"/>
    <h:outputText id="status" value="#{ReportProgressIndicatorBean.reportStatus}"/>
    <%-- the run: its answer is the report file, downloaded into this window's frame --%>
    <h:commandButton id="create" value="#{msg.report_progress_create}" actionListener="#{ReportProgressIndicatorBean.createReportActionListener}"
                     rendered="#{ReportProgressIndicatorBean.renderProgressBar}" styleClass="button"
                     onclick="this.form.target='download'; var f = this.form; setTimeout(function () { f.target=''; }, 0); keepAlive();"/>
    <h:commandButton id="keepAlive" value="#{msg.report_progress_keep_alive}" actionListener="#{ReportProgressIndicatorBean.reportProgressAction}" style="display:none"/>
    <h:commandButton id="done" value="#{msg.report_progress_done}" actionListener="#{ReportProgressManager.cleanupBeanAction}" action="#{BBReportWizard.cancel}" immediate="true" styleClass="button"/>
  </h:form>
  <iframe name="download" id="download" style="display:none"></iframe>
  <iframe name="poll" id="poll" style="display:none"></iframe>
  <script type="text/javascript">
    function keepAlive() {
      var f = document.getElementById('progress');
      var poll = setInterval(function () {
        f.target = 'poll';
        document.getElementById('progress:keepAlive').click();
        f.target = '';
      }, 1000);
      setTimeout(function () { clearInterval(poll); }, 600000);
    }
  </script>
</body>
</html>
</f:view>
