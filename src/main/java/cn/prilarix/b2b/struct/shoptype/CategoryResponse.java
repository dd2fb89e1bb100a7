/*
 * Models a category reply: an int code and a message around one bean holding a brand list and a
 * category list. Each CategoryInfo can hold a child list of its own type, so categories form a
 * tree of any depth. All state is private and reached through getters and setters.
 */
package cn.prilarix.b2b.struct.shoptype;

import java.util.List;

public class CategoryResponse {

    /**
     * Held as an int here, while the shopping-cart responses keep code as a String.
     */
    private int code;
    private String msg;
    private CategoryBean response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CategoryBean getResponse() {
        return response;
    }

    public void setResponse(CategoryBean response) {
        this.response = response;
    }

    public static class CategoryBean {
        /**
         * Null until set; getBrands returns this same list reference, so changes made through it
         * affect the bean.
         */
        private List<Brand> brands;
        private List<CategoryInfo> category;

        public List<Brand> getBrands() {
            return brands;
        }

        public void setBrands(List<Brand> brands) {
            this.brands = brands;
        }

        public List<CategoryInfo> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryInfo> category) {
            this.category = category;
        }
    }

    public static class Brand {
        private String brandId;
        private String brandImgUrl;
        private String brandName;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandImgUrl() {
            return brandImgUrl;
        }

        public void setBrandImgUrl(String brandImgUrl) {
            this.brandImgUrl = brandImgUrl;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }

    public static class CategoryInfo {
        private String catId;
        private String catImgUrl;
        private String catName;
        /**
         * Child nodes typed as the same class, so the list nests recursively; it is null when
         * nothing has set it.
         */
        private List<CategoryInfo> category;
        /**
         * Starts false for every new node; only setLoaded changes it, so callers can mark a node
         * once they have handled it.
         */
        private boolean loaded;

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatImgUrl() {
            return catImgUrl;
        }

        public void setCatImgUrl(String catImgUrl) {
            this.catImgUrl = catImgUrl;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public List<CategoryInfo> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryInfo> category) {
            this.category = category;
        }
    }
}
