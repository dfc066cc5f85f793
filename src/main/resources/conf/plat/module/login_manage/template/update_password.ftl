<TK:page title="修改密码">
	<h3>修改密码</h3>
	<p>首次登录、密码被重置或密码已过期时，须先修改密码。</p>
	<TK:form id="passwordForm">
		<TK:table>
			<TK:group><TK:textbox name="password" type="password" displayName="原密码"/></TK:group>
			<TK:group><TK:textbox name="password1" type="password" displayName="新密码"/></TK:group>
			<TK:group><TK:textbox name="password2" type="password" displayName="确认新密码"/></TK:group>
		</TK:table>
		<button type="submit" data-wp="button" onclick="changePassword(); return false;">修改</button>
		<a href="${ctxPath}/servlet/Logout">退出</a>
	</TK:form>
	<script type="text/javascript"><![CDATA[
	// Changes the password, then opens the main page.
	function changePassword() {
		var f = WP.formData("passwordForm");
		WP.post(WP.ctx + "/servlet/UpdatePasswordFunction", {password: f.password, password1: f.password1, password2: f.password2}, function (ans) {
			alert(ans.error_info);
			window.location.href = WP.ctx + "/servlet/Main";
		});
	}
	]]></script>
</TK:page>
