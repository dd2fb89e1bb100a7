package cn.prilarix.b2b.struct.shopcart.cart;

import cn.prilarix.b2b.struct.CommonResponse;

/**
 * Reply of moving cart goods to the favourites: code and msg only.
 */
public class CartAddFavoResponse extends CommonResponse {
}
