<TK:page title="登录">
	<h3>系统登录</h3>
	<TK:form id="loginForm">
		<TK:table>
			<TK:group><TK:textbox name="loginId" displayName="用户名"/></TK:group>
			<TK:group><TK:textbox name="password" type="password" displayName="密码"/></TK:group>
			<TK:group>
				<TK:textbox name="ticket" displayName="验证码" autocomplete="off"/>
				<td><img id="captcha" src="${ctxPath}/servlet/Validateimg" alt="验证码" title="看不清？点击换一张" onclick="newCaptcha()"/>
					<a href="javascript:newCaptcha()">换一张</a></td>
			</TK:group>
		</TK:table>
		<button type="submit" data-wp="button" onclick="doLogin(); return false;">登录</button>
	</TK:form>
	<script type="text/javascript"><![CDATA[
	// A captcha code serves one login try: load a new one after each try.
	function newCaptcha() {
		document.getElementById("captcha").src = WP.ctx + "/servlet/Validateimg?t=" + new Date().getTime();
		document.getElementById("loginForm").ticket.value = "";
	}
	// Logs in, then opens the main page, or the password change page when the password must be changed.
	function doLogin() {
		var f = WP.formData("loginForm");
		WP.post(WP.ctx + "/servlet/LoginFunction", {loginId: f.loginId, password: f.password, ticket: f.ticket}, function (ans) {
			var user = (ans.results && ans.results[0]) || {};
			var status = String(user.userLoginStatusType || "");
			if (status === "1" || status === "2") {
				alert(status === "1" ? "首次登录或密码已重置，请修改密码。" : "密码已过期，请修改密码。");
				window.location.href = WP.ctx + "/servlet/FristUpdatePassword";
				return;
			}
			if (status === "3") {
				alert("密码即将过期，请尽快修改密码。");
			}
			window.location.href = WP.ctx + "/servlet/Main";
		}, newCaptcha);
	}
	]]></script>
</TK:page>
