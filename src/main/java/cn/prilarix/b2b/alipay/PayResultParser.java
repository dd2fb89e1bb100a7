/*
 * Reads the resultStatus entry from a payment result map; a null map leaves the status null.
 */
package cn.prilarix.b2b.alipay;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResultParser {
	private String resultStatus;

	public PayResultParser(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
