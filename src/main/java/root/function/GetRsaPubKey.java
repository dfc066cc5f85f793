/*
 * Publishes the SM2 public key coordinates read through SM2.getProperties, and fails with code 1
 * when either coordinate is empty.
 */
package root.function;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.util.SM2;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import org.apache.log4j.Logger;

public class GetRsaPubKey extends SecurityPlatBaseFunction  {

	private static Logger logger = Logger.getLogger(GetRsaPubKey.class);


	@Override
	public Result execute() {
		Result resultVo = new Result();
		// 获取X
		String publicKeyX = SM2.getProperties("x");
		// 获取Y
		String publicKeyY = SM2.getProperties("y");
		if (StringHelper.isEmpty(publicKeyX) || StringHelper.isEmpty(publicKeyY)) {
			logger.error("读取公钥信息失败，请检查sm2_key.properties文件是否存在");
			throw new CommonException(1, "读取公钥信息失败，请检查sm2_key.properties文件是否存在");
		}
		DataRow dataRow = new DataRow();

		// X and Y go out under the keys modulus and publicExponent, so clients reading those keys
		// receive the SM2 coordinates.
		dataRow.set("modulus", publicKeyX);
		dataRow.set("publicExponent", publicKeyY);
		resultVo.setErr_no(0);
		resultVo.setErr_info("调用成功!");
		resultVo.setResult(dataRow);
		return resultVo;
	}

}
