package cn.prilarix.b2b.struct.commodity;

/*
 * 获取商品运费信息
 * */
public class CommodityFreightRequest {
    //店铺ID
    public String storeId;
    //运费模版ID
    public String freightTemplateId;
    //城市ID
    public long cityId;
}
