/*
 * Singleton around a location client configured once for high accuracy, bd09ll coordinates and
 * address lookup. Callers register their own listener and then start and stop the client;
 * construction, start and stop share one lock. The built-in listener handles a single fix: it
 * detaches itself, stops the client, then stores the city and district in the currentCity
 * preferences through saveCity.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    public LocationClient client = null;
    private static LocationHelper instance;
    private LocationClientOption option;
    private Object lock = new Object();
    private Context context;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

        ;
    };

    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Unregistering and stopping first makes this listener one-shot, so later fixes never
            // reach it.
            client.unRegisterLocationListener(listener);
            client.stop();
            // A null location or a server error is only logged, and the stored city is left as it
            // was.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                Log.e("loc_debug", "location error code=" + (location == null ? "null" : location.getLocType()));
            } else {
                String city = location.getCity();
                String area = location.getDistrict();
                Log.e("loc_debug", "location = " + city + area);
                saveCity(context, city, area);
            }
        }

		@Override
		public void onConnectHotSpotMessage(String message, int state) {
		}
    };

    private LocationHelper(Context context) {
        synchronized (lock) {
            this.context = context;
            client = new LocationClient(context);
            client.setLocOption(getLocationOption());
        }
    }

    /**
     * Created on the first call with that call's context; contexts passed later are ignored.
     */
    public static LocationHelper getInstance(Context context) {
        if (null == instance) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public static void saveCity(Context ctx, String city, String area) {
        // A null or blank city leaves the stored values as they were, and a blank area is stored
        // as the empty string; commit writes before it returns.
        if (!StringUtils.isEmpty(city)) {
            /*保存信息*/
            SharedPreferences spref = ctx.getSharedPreferences("currentCity", 0);
            SharedPreferences.Editor editor = spref.edit();
            editor.putString("cityName", city);
            editor.putString("areaName", StringUtils.isEmpty(area)?"":area);

            editor.commit();
        }
    }

    public void start() {
        synchronized (lock) {
            // Skips start when the client is already running, so repeated calls don't start it
            // twice.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void registerListener(BDLocationListener listener) {
        // Null listeners are ignored; client is set by the constructor, so it is present here.
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null) {
                Log.d("loc_debug", "Location stop");
                client.stop();
            }
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public LocationClientOption getLocationOption() {
        // Built on the first call, which the constructor makes, and the same object is returned
        // after that.
        if (option == null) {
            option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式，高精度
            option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
            option.setScanSpan(1000);// 设置发起定位请求的间隔
            option.setIsNeedAddress(true);// 设置是否需要地址
            option.setIsNeedLocationDescribe(true);// 设置是否需要地址描述
            option.setNeedDeviceDirect(false);// 设置是否需要设备方向结果
            option.setLocationNotify(false);// 设置是否当gps有效时输出GPS结果
            option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位服务进程
            option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在BDLocation.getPoiList()中获得
            option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
            option.setIsNeedAltitude(false);// 设置定位时是否需要海拔信息
        }
        return option;
    }
}
