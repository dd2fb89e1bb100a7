/*
 * Upload reply whose code is a String, unlike the int codes in the sibling replies; the url is
 * inside Response.
 */
package cn.prilarix.b2b.struct.common;

/**
 * 图片上传返回结构体
 */

public class ImageUploadResponse {

	public String		code;

	public String		msg;

	public String		page;

	public Response		response;

	public static class Response {

		public String	uploadurl;
	}

}
