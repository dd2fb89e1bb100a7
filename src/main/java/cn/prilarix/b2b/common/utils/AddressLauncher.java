/*
 * Builds an area selector dialog for the given activity and handler and shows it at once; nothing
 * is returned.
 */
package cn.prilarix.b2b.common.utils;

import android.app.Activity;
import android.os.Handler;

import cn.prilarix.b2b.ui.address.ui.AreaSelectorDialog;

public class AddressLauncher {
	
	public static void launchAddress(Activity activity, Handler handler)
	{
		AreaSelectorDialog addressDialog=new AreaSelectorDialog(activity, handler);
		addressDialog.show();
	}

}
