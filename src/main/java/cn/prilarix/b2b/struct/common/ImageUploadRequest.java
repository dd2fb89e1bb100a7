/*
 * Single-image upload input: the raw bytes in data, plus a flag, the user id and the file
 * extension.
 */
package cn.prilarix.b2b.struct.common;

/**
 * 图片上传请求参数
 */

public class ImageUploadRequest {

	public int		flag;		//  1、退货图片

	public String	userId;

	public byte[]	data;

	/**
	 * 文件扩展名
	 * jpg、gif、png……
	 */
	public String	fileType;

}
