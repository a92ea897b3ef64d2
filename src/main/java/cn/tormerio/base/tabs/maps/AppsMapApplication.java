package cn.tormerio.base.tabs.maps;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * Application that holds the shared Baidu map manager.
 */
public class AppsMapApplication extends Application {
	public BMapManager mapManager;

	public static class MyGeneralListener implements MKGeneralListener {
	}
}
