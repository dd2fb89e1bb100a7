package cn.prilarix.b2b.common.view.addressselector;

import cn.prilarix.b2b.struct.jdaddress.JDAddressListResponse;

/** Told which region was picked at which level (step 0 province, 1 city, 2 district, 3 street). */
public interface OnAddressSelectListener {
	void onAddressSelected(AddressSelector selector, JDAddressListResponse.JDAddress address, int step);
}
