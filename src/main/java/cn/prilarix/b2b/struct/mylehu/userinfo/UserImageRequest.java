/*
 * Bundles an upload's raw bytes with three identifying Strings; the constructor stores the given
 * array itself, so changing that array afterwards changes the request.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

/**
 * describe:上传图片
 */
public class UserImageRequest {

    /*文件流*/
    public byte[] data;
    /*
    * userId    用户ID
    * fileType  文件类型
    * flag      上传标识
    * */
    public String userId;
    public String fileType;
    public String flag;

    public UserImageRequest(String userId, String fileType, String flag, byte[] data) {

        this.userId = userId;
        this.fileType = fileType;
        this.flag = flag;
        this.data = data;
    }
}
