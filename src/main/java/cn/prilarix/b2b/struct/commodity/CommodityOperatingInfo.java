/*
 * Carries three int settings for a goods-related page jump.
 */
package cn.prilarix.b2b.struct.commodity;

/*
 * 商品对应转的页面需要携带的参数信息
 * */
public class CommodityOperatingInfo {
    //对用户登陆的拦截状态
    public int mLoginType = 0;
    //跳转到的操作哪个页面
    public int mOperateType = 0;
    //获取参数得到的页面
    public int mParameterType = 4;

    /**
     * Keeps the field defaults: mLoginType 0, mOperateType 0, mParameterType 4.
     */
    public CommodityOperatingInfo() {
    }

    public CommodityOperatingInfo(int mLoginType, int mOperateType, int mParameterType) {
        this.mLoginType = mLoginType;
        this.mOperateType = mOperateType;
        this.mParameterType = mParameterType;
    }
}
