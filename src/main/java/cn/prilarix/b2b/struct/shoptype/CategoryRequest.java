/*
 * Wraps a single category id, set once through the constructor.
 */
package cn.prilarix.b2b.struct.shoptype;

public class CategoryRequest {
    public String catId;

    public CategoryRequest(String catId) {
        this.catId = catId;
    }
}
