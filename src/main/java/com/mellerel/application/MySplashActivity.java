/*
 * Shows a full-screen run of splash images, then checks runtime permissions and starts the main
 * activity for this package. Images are the drawables named super_splash_v_N or super_splash_h_N,
 * probed from N = 0 upward. Each image fades in and out, and the animation end listener chains the
 * next one. After the last image, checkPermissions runs against the permissions that are both
 * listed in Constant.NEED_PERMISSIONS and requested in the manifest. The boolean fields coordinate
 * onResume, the animation chain and the permission callbacks, so a flow interrupted by onPause
 * continues on the next onResume.
 */
package com.mellerel.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mellerel.superutil.Constant;
import com.mellerel.superutil.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySplashActivity extends Activity {

	/**
	 * Implicit action for the main activity; onSplashEnd limits it to this package with
	 * setPackage.
	 */
	private final static String ACTION_SUPER_SDK_MAIN = "com.super.sdk.MAIN";

	/**
	 * Only permission results carrying this code are handled in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 110;
	/**
	 * Drawable ids in playback order, filled once in onCreate; an empty list skips the splash
	 * entirely.
	 */
	private List<Integer> splashResIds = new ArrayList<Integer>();
	private ImageView imageView;
	/**
	 * Distinguishes the first onResume, which starts the splash, from later returns to the
	 * activity.
	 */
	private boolean firstResume = true;
	/**
	 * Set once the splash has finished or there is none; after that, onResume continues the
	 * permission flow instead of the animation.
	 */
	private boolean splashStop;
	private int splashIndex = 0;
	/**
	 * True between onResume and onPause; checkPermissions returns at once while it is false.
	 */
	private boolean uiVisible;
	/**
	 * Guard that lets checkPermissions run its body only once per activity instance.
	 */
	private boolean checkedPermissions;
	/**
	 * Permissions to verify at runtime; stays empty below API 23.
	 */
	private List<String> needPermissions;
	private List<String> ungrantedPermissions = new ArrayList<String>();
	/**
	 * Set when every needed permission is granted; a later onResume then goes straight to
	 * onSplashEnd.
	 */
	private boolean permissionsReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏

		// Below API 23 permissions are granted at install, so the empty list lets the check pass
		// immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			needPermissions = getNeedPermissions();
		} else {
			needPermissions = new ArrayList<String>();
		}

		String splashPrefix = ScreenUtils.isVerticalScreen(this) ? "super_splash_v_" : "super_splash_h_";
		// The field splashIndex stays 0, so playback starts at the first image.
		int index = 0;
		// Probes consecutive names until getIdentifier returns 0. For example, if _0, _1 and _2
		// exist, three ids are stored and probing stops at _3, so a gap ends the sequence.
		if (findDrawableId(splashPrefix + index) != 0) {
			while (true) {
				int id = findDrawableId(splashPrefix + index);
				if (id != 0) {
					splashResIds.add(id);
				} else {
					break;
				}
				index++;
			}
		}

		imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Stays hidden until showSplash starts the first animation, so only the background colour
		// shows at first.
		imageView.setVisibility(View.INVISIBLE);

		imageView.setBackgroundColor(getBackgroundColor());
		setContentView(imageView);
	}

	private int findDrawableId(String resName) {
		// getIdentifier returns 0 when no drawable has that name.
		return this.getResources().getIdentifier(resName, "drawable", getPackageName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiVisible = true;
		if (firstResume) {
			firstResume = false;
			if (!splashResIds.isEmpty()) {
				// 显示闪屏
				showSplash();
			} else {
				// 没有闪屏
				splashStop = true;
				checkPermissions();
			}
		} else if (splashStop) {
			if (permissionsReady) {
				// 没有权限弹框, 直接进入主应用
				onSplashEnd();
			} else {
				// 检查权限
				checkPermissions();
			}
		}
	}

	/**
	 * Each image fades in over 500 ms, holds until the 1500 ms offset, then fades out over 500 ms,
	 * about 2 s per image. The listener advances splashIndex and calls back here, so three images
	 * take about 6 s.
	 */
	private void showSplash() {
		if (splashIndex < splashResIds.size()) {
			imageView.setImageResource(splashResIds.get(splashIndex));
			AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);
			alphaAnimationIn.setInterpolator(new DecelerateInterpolator());
			alphaAnimationIn.setDuration(500);

			AlphaAnimation alphaAnimationOut = new AlphaAnimation(1, 0);
			alphaAnimationOut.setInterpolator(new AccelerateInterpolator());
			alphaAnimationOut.setStartOffset(1500);
			alphaAnimationOut.setDuration(500);

			// false keeps each child's own interpolator instead of a shared one.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(alphaAnimationIn);
			animationSet.addAnimation(alphaAnimationOut);
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					splashIndex++;
					imageView.setVisibility(View.INVISIBLE);
					showSplash();
				}
			});

			imageView.startAnimation(animationSet);
			imageView.setVisibility(View.VISIBLE);
		} else {
			// 闪屏动画完成; if paused now, the next onResume runs the check
			splashStop = true;
			// Does nothing if onPause already ran; onResume picks up the check because splashStop
			// is now true.
			checkPermissions();
		}
	}

	/**
	 * Returns the permissions declared in this app's manifest, or an empty list if the package
	 * lookup fails.
	 */
	private List<String> getRequestedPermissions() {
		List<String> permissions = new ArrayList<String>();
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] ps = pi.requestedPermissions;
			if (ps != null) {
				permissions.addAll(Arrays.asList(ps));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return permissions;
	}

	/**
	 * Keeps only the keys of Constant.NEED_PERMISSIONS that the manifest also requests. The order
	 * follows the map's key iteration.
	 */
	private List<String> getNeedPermissions() {
		List<String> permissions = new ArrayList<String>();
		List<String> requestedPermissions = getRequestedPermissions();
		for (String permission : Constant.NEED_PERMISSIONS.keySet()) {
			if (requestedPermissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		return permissions;
	}

	/**
	 * Background shown behind and around the splash images.
	 */
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	/**
	 * 闪屏界面显示期间不允许返回
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiVisible = false;
	}

	@SuppressLint("NewApi")
	private void checkPermissions() {
		if (!uiVisible || checkedPermissions) {
			return;
		}
		checkedPermissions = true;

		// The list is reused, so earlier results are cleared before it is rebuilt.
		ungrantedPermissions.clear();

		for (String permission : needPermissions) {
			if (isUngrantedPermission(permission)) {
				ungrantedPermissions.add(permission);
			}
		}
		if (ungrantedPermissions.isEmpty()) {
			// 已获取到所有需要的权限
			permissionsReady = true;
			onSplashEnd();
		} else {
			// requestPermissions exists only from API 23; the answer arrives in
			// onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// 进行权限请求
				requestPermissions(ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]),
						REQUEST_CODE_PERMISSIONS);
			}
		}
	}

	// 返回 true 表示该权限尚未授予
	@SuppressLint("NewApi")
	private boolean isUngrantedPermission(String permission) {
		// A null permission throws instead of being treated as granted.
		if (permission == null) {
			throw new IllegalArgumentException("permission is null");
		}
		// Below API 23 this returns false for every permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (REQUEST_CODE_PERMISSIONS == requestCode) {
			// Rebuilt from the grant results. An empty result array means the request was cancelled,
			// so the list keeps every permission that was asked for.
			if (grantResults.length > 0) {
				ungrantedPermissions.clear();
			}
			// permissions[i] pairs with grantResults[i]. For example, a request for A and B
			// answered with GRANTED and DENIED leaves only B, and the prompt dialog is shown.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					ungrantedPermissions.add(permissions[i]);
				}
			}

			if (ungrantedPermissions.isEmpty()) {
				permissionsReady = true;
				onSplashEnd();
			} else {
				showPermissionsPromptDialog();
			}
		}
	}

	/**
	 * splashStop is set again here so the state stays consistent on every path. The splash
	 * activity finishes after starting the main one.
	 */
	private void onSplashEnd() {
		splashStop = true;
		// 进入主应用
		Intent intent = new Intent(ACTION_SUPER_SDK_MAIN);
		intent.setPackage(getPackageName());
		startActivity(intent);
		finish();
	}

	/** 显示权限缺失的提示框 */
	private void showPermissionsPromptDialog() {
		final String lineBreak = "\n";
		// The app label is used both as the title of the message and in the settings path.
		String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		StringBuilder sb = new StringBuilder();
		sb.append("【").append(appName).append("】").append("需要获取以下权限，以正常使用。")
				.append(lineBreak).append(lineBreak).append("设置路径：设置->应用->")
				.append(appName).append("->权限").append(lineBreak);

		// Several permissions can share one display name; each name is listed only once in the
		// message.
		List<String> shownNames = new ArrayList<String>();
		for (String permission : ungrantedPermissions) {
			String name = Constant.NEED_PERMISSIONS.get(permission);
			if (!shownNames.contains(name)) {
				shownNames.add(name);
				sb.append(lineBreak).append(" · ").append(name);
			}
		}

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("权限").setMessage(sb)
				.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 返回, 退出游戏
						finish();
					}
				}).setPositiveButton("去设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 打开应用详情
						gotoAppSettingsUI();
					}
				}).create();

		// A touch outside the dialog does not dismiss it, so one of the two buttons decides what
		// happens next.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 打开应用详情, 跳转系统设置界面 */
	private void gotoAppSettingsUI() {
		// Opens the system page for this app and finishes the splash. Permissions changed there
		// are checked again only when this activity is started anew.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
		finish();
	}
}
