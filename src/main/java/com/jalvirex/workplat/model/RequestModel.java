/*
 * Holds only string constants that name the keys of an incoming signed request. They cover who
 * sends it, when, how its business data is encoded, encrypted and signed, and whether the result
 * is exported. Each constant's value is the key exactly as it appears in the request, and the
 * class has no instance state.
 */
package com.jalvirex.workplat.model;

public class RequestModel {
	
	/**
	 * 商户代号<wbr>tag:merchant_id
	 */
	public static final String MERCHANT_ID = "merchant_id";
	/**
	 * 客户IP<wbr>tag:customer_ip
	 */
	public static final String CUSTOMER_IP = "customer_ip";
	/**
	 * 时间戳<wbr>tag:timestamp
	 */
	public static final String TIMESTAMP = "timestamp";
	/**
	 * 请求流水号<wbr>tag:request_id
	 */
	public static final String REQUETS_ID = "request_id";
	/**
	 * 业务数据<wbr>tag:data
	 */
	public static final String BUSINESS_DATA = "data";

	/**
	 * 加密方式<wbr>tag:encry_mode
	 */
	public static final String ENCRIPT_MODE = "encry_mode";

	/**
	 * 字符编码<wbr>tag:charset
	 */
	public static final String CHARSET = "charset";

	/**
	 * 数据格式<wbr>tag:format
	 */
	public static final String FORMAT = "format";

	/**
	 * 业务功能编号<wbr>tag:bizcode
	 */
	public static final String BUSINESS_CODE = "bizcode";

	/**
	 * 版本号<wbr>tag:version
	 */
	public static final String VERSION = "version";

	/**
	 * 签名算法<wbr>tag:sign_type
	 */
	public static final String SIGN_TYPE = "sign_type";
	/**
	 * 签名<wbr>tag:sign
	 */
	public static final String SIGN = "sign";

	/**
	 * 是否导出<wbr>tag:isExport
	 */
	public static final String ISEXPORT = "isExport";

}
