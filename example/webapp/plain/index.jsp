<%-- LoginFilter保护的普通页面 --%>
<%@ include file="/WEB-INF/views/session.jsp" %>
