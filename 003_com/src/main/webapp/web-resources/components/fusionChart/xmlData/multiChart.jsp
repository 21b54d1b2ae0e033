<%--
  The XML data of a pa:fusionChart with seriesType="multi" (FusionChartServlet forwards here):
  several series (for the multi-series and stacked chart types), whose datasource is a map of
  category to a map of series name to value, e.g. {"Jan": {"In": 3, "Out": 1}, "Feb": {...}}.
--%><%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8"
%><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"
%><%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"
%><%@ taglib uri="urn:com.pa.fw.client.tags" prefix="pa"
%><chart<%@ include file="chartAttributes.jspf" %>>
<categories>
<c:forEach var="category" items="${chartDescriptor.datasource}">
  <category label="${fn:escapeXml(category.key)}"/>
</c:forEach>
</categories>
<pa:stackedChartDataConverter datasource="${chartDescriptor.datasource}" var="series">
<c:forEach var="oneSeries" items="${series}">
  <dataset seriesName="${fn:escapeXml(oneSeries.key)}" color="${chartGraphics.nextColor}">
  <c:forEach var="value" items="${oneSeries.value}"><set value="${value}"/></c:forEach>
  </dataset>
</c:forEach>
</pa:stackedChartDataConverter>
</chart>
