<%-- The console's address: the log on page. --%>
<% response.sendRedirect(request.getContextPath() + "/login/pages/loginPage.jsf"); %>
