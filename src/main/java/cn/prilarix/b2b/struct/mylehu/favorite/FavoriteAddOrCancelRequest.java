/*
 * Bundles a user id, a goods item id and an int flag, all public and filled by the one
 * constructor.
 */
package cn.prilarix.b2b.struct.mylehu.favorite;

public class FavoriteAddOrCancelRequest {

    public String userId;
    public String goodsItemId;
    public int flag;

    public FavoriteAddOrCancelRequest(String userId, String goodsItemId, int flag) {
        this.userId = userId;
        this.goodsItemId = goodsItemId;
        this.flag = flag;
    }
}
