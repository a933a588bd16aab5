<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>业务系统</title></head>
<body>
<h3>会话中的登录信息</h3>
<p>systemUserId: ${sessionScope.systemUserId}</p>
<p>centralToken: ${sessionScope.centralToken}</p>
<p>isLogin: ${sessionScope.isLogin}</p>
<p>
    <a href="/plain/index.jsp">/plain/index.jsp</a> |
    <a href="/app/user">/app/user</a> |
    <a href="/app/home">/app/home</a> |
    <a href="/app/logout">注销 /app/logout</a>
</p>
</body>
</html>
