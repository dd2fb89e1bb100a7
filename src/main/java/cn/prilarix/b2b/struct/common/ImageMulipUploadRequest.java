package cn.prilarix.b2b.struct.common;

import java.util.List;

/**
 * 图片集合上传接口请求参数
 */

public class ImageMulipUploadRequest {

	/**
	 * One byte array per image; all of them share the single fileType.
	 */
	public List<byte[]>		datas;
	public String			userId;

	/**
	 * 文件类型 jpg bmp png gif
	 */
	public String			fileType;

}
