/*
 * Starts a tab from its intent extras and records the screen size in static fields for shared use.
 * It runs the parent's setupActivity, then stores the tab info and creates the root fragment from
 * the class name in the "fragment" extra. It hands this activity to that fragment by reflection,
 * then pushes it as root into the fragment_content view with a bundle that repeats the extras.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.ReflectionUtils;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

public class CircleLayout1ContainerActivity extends CircleLayout1Activity {

	// 按入口 屏幕大小(全局共享使用)
		public static int screenWidth;
		public static int screenHeight;

	@Override
	public void onBackPressed() {
		super.goBack();
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Replaces super.onCreate, so creation runs through setupActivity's fuller path.
		super.setupActivity(savedInstanceState);
		// 按入口设置 屏幕大小(统一获取)
				screenWidth = getWindow().getWindowManager()
						.getDefaultDisplay().getWidth();
				screenHeight = getWindow().getWindowManager()
						.getDefaultDisplay().getHeight();
		// The extras must be present; "fragment" must name an AppsRootFragment subclass with a
		// no-argument constructor.
		String className = getIntent().getExtras().getString("fragment");
		String tabId = getIntent().getExtras().getString("customizedTabId");
		String sysTabName = getIntent().getExtras().getString("sysTabName");
		String homePage = getIntent().getExtras().getString("homePage");
		String tabTitle = getIntent().getExtras().getString("title");
		index = getIntent().getExtras().getInt("index");
		setTabInfo(tabId, className, tabTitle, sysTabName, homePage);
		try {
			AppsRootFragment fragment = (AppsRootFragment) Class.forName(className).newInstance();
			rootFragment = fragment;
			// The method is found by name with a CircleLayout1Activity parameter.
			ReflectionUtils.getMethod(fragment, "setCurrentFragmentActivity",
					CircleLayout1Activity.class).invoke(fragment, this);
			final Bundle bundle = new Bundle();
			bundle.putString("fragment", className);
			bundle.putString("customizedTabId", tabId);
			bundle.putString("sysTabName", sysTabName);
			bundle.putString("homePage", homePage);
			bundle.putString("title", tabTitle);
			bundle.putInt("index", index);
			fragment.setBundle(bundle);
			fragment.pushRoot(R.id.fragment_content, true, bundle);
			// A parent of another type makes the cast throw, which the catch below absorbs.
			if (getParent() != null) {
				final CircleLayout1Activity parent = (CircleLayout1Activity) getParent();
				if (parent != null) {
					setOwnerListener(parent);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is refreshed from the tab info on every resume.
		super.refreshTitle();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
