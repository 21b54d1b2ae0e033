<%--
  The XML data of a pa:fusionChart with seriesType="single" (FusionChartServlet forwards here):
  one series, whose datasource is a map of label to value, e.g. {"Jan": 3, "Feb": 5}.
--%><%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8"
%><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"
%><%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"
%><chart<%@ include file="chartAttributes.jspf" %>>
<c:forEach var="entry" items="${chartDescriptor.datasource}">
  <set label="${fn:escapeXml(entry.key)}" value="${entry.value}" color="${chartGraphics.nextColor}"/>
</c:forEach>
</chart>
