package cn.prilarix.b2b.struct.mylehu.favorite;

/**
 * 收藏商品 、 取消收藏商品 的 Response。
 */
public class FavoriteAddOrCancelResponse {

    /**
     * code is an int here, while the lenjoycard responses keep code as a String.
     */
    public int code;
    public String msg;
}
