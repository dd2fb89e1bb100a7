/*
 * Sends a single field, origin, a string code for the client platform.
 */
package cn.prilarix.b2b.struct.forceupdate;

/**
 * 版本升级请求参数
 */

public class ForceUpdateRequest {

	public String		origin;		// 1.android；2.ios
}
