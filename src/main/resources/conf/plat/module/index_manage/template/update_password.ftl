<TKBS:page title="修改密码">
	<h3>修改密码</h3>
	<TKBS:form id="passwordForm">
		<TKBS:table>
			<TKBS:group><TKBS:textbox name="password" type="password" displayName="原密码"/></TKBS:group>
			<TKBS:group><TKBS:textbox name="password1" type="password" displayName="新密码"/></TKBS:group>
			<TKBS:group><TKBS:textbox name="password2" type="password" displayName="确认新密码"/></TKBS:group>
		</TKBS:table>
		<button type="submit" data-wp="button" onclick="changePassword(); return false;">修改</button>
	</TKBS:form>
	<script type="text/javascript"><![CDATA[
	// Changes the password and empties the form.
	function changePassword() {
		var f = WP.formData("passwordForm");
		WP.post(WP.ctx + "/servlet/UpdatePasswordFunction", {password: f.password, password1: f.password1, password2: f.password2}, function (ans) {
			alert(ans.error_info);
			WP.clearForm("passwordForm");
		});
	}
	]]></script>
</TKBS:page>
