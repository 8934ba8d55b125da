/*
 * Requests runtime permissions for an activity and reports the outcome through one listener.
 * applyPermissions narrows the given list to the permissions not yet granted, leaving out
 * READ_PHONE_STATE on Android 10 and above. It then either asks the system for them or reports
 * success at once; below Android 6.0 it always reports success. The host activity must pass its
 * onRequestPermissionsResult and onActivityResult calls on to this class, which rechecks the
 * stored pending list and calls success or fail. The listener must be set before applyPermissions,
 * or the immediate success callback is missed.
 */
package com.ec.union.ecu.spg.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 在同一个类中同时适配动态权限和静态权限申请的方案
 * 
 *
 */
public class PermissionTool {

	/**
	 * Request codes let the forwarded callbacks ignore results that belong to other requests made
	 * by the host activity.
	 */
	private static final int ACTIVITY_REQUEST_CODE = 54321;
	private static final int PERMISSION_REQUEST_CODE = 45540;
	
	private String[]     permissions;
	/**
	 * Filled by applyPermissions and read by isAllRequestedPermissionGranted; while it is still
	 * null, that check finds nothing to reject and returns true.
	 */
	private List<String> pendingPermissions;
	private Activity     activity;
	
	private OnApplyPermissionListener listener;
	
	public PermissionTool(Activity activity,String[] permissions) {
		this.activity = activity;
		this.permissions = permissions;
	}
	
	public void applyPermissions() {
		try { 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
				// 针对 Android 6.0及以上的处理方案
				// 获取当前需要申请的权限中用户还未授予权限的子集，Android 10及以上不申请READ_PHONE_STATE
				pendingPermissions = new ArrayList<>();
				for (String permission : permissions) { 
					// Example: with READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE on Android 10, and
					// storage not granted, only WRITE_EXTERNAL_STORAGE ends up pending.
					if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED 
							&& !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Manifest.permission.READ_PHONE_STATE.equals(permission))) {
						pendingPermissions.add(permission); 
					} 
				}
				
				// 如果当前的pendingPermissions不为空，则说明用户还未授予全部需要申请的权限
				if (pendingPermissions.size() != 0) {
					String[] reqPermissions = new String[pendingPermissions.size()];
					pendingPermissions.toArray(reqPermissions);
					// The answer arrives later in the activity's onRequestPermissionsResult, which
					// must call this class's method of the same name.
					activity.requestPermissions(reqPermissions, PERMISSION_REQUEST_CODE);
				}
				// 如果当前pendingPermissions为空，则说明用户已授予全部需要申请的权限 
				else {
					// 丢给业务的具体实现进行处理
					if (listener != null) {
						listener.onPermissionReqSuccess();
					}
				}
			} else { 
				// 针对 Android 6.0以下的版本处理方案
				if (listener != null) { 
					// 虽然从Android6.0以下的设备是选择安装的时候一次性授权的，但为了业务处理逻辑的流程一致，我们也进行回调
					listener.onPermissionReqSuccess();
				} 
			}

		} catch (Exception e) {
			// The exception is only printed, so the listener gets neither callback in this case.
			e.printStackTrace();
		} 
	}

	/**
	 * 判断当前请求的所有权限是否全部得到了用户的授权 
	 *
	 * 
	 * @return
	 */
	public boolean isAllRequestedPermissionGranted() { 
		// 6.0以下的版本默认就是用户授予了的，直接返回true
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		} else { 
			// 当前activity为空的话，直接判定为没用用户授予全部之前要求申请的权限
			if (activity == null) {
				return false;
			}
			// Only the pending permissions are rechecked, since the others were already granted
			// when applyPermissions ran; the system's grantResults are not read.
			if (pendingPermissions != null) { 
				for (String permission : pendingPermissions) { 
					// 当前待申请权限中如果有一个未授权的，则直接返回false
					if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { 
						return false; 
					}
				}
			}
		}
		return true;
	}

	/**
	 * 需要调用启动当前组件的activity的onActivityResult方法，并转发数据到此
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) { 
		case ACTIVITY_REQUEST_CODE : { 
			if (isAllRequestedPermissionGranted()) { 
				// 如果应用被授予了所有申请的权限，则回调成功接口
				if (listener != null) {
					listener.onPermissionReqSuccess();
				}
			} else { 
				// 部分或者所有的权限没被用户授予，则回调失败接口
				if (listener != null) {
					listener.onPermissionReqFail();
				}
			} 
			break; 
		} 
		default:
			break;
		} 
	}
	
	/**
	 * 需要调用启动当前组件的activity的onRequestPermissionsResult方法，并转发数据到此
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) { 
		case PERMISSION_REQUEST_CODE: {
			// A partial grant, for example one of two pending permissions denied, gives false here
			// and leads to onPermissionReqFail.
			if (isAllRequestedPermissionGranted()) {
				// 如果应用被授予了所有申请的权限，则回调权限请求成功接口
				if (listener != null) {
					listener.onPermissionReqSuccess();
				}
			} else {
				// 部分或者所有的权限没被用户授予，则回调权限请求失败接口
				if (listener != null) {
					listener.onPermissionReqFail();
				}
			}
			break;
		} 
		default:
			break;
		} 
	}

	// --------------------------------权限申请回调接口及注册接口-----------------------------
	/**
	 * 应用获取相应权限的回调接口，需要应用自行处理相应的逻辑
	 *
	 * 
	 *
	 */ 
	public interface OnApplyPermissionListener {

		/**
		 * 当所有需要的权限都被用户授予的时候，该接口可以得到回调通知
		 */
		void onPermissionReqSuccess();
		
		/**
		 * 当有需要的权限没被用户授予 的时候，该接口可以得到回调通知
		 */
		void onPermissionReqFail();
		
	}	
	

	/**
	 * 设置上面自定义接口的监听器对象，以便在申请结束后进行业务处理
	 * 
	 * @param listener
	 */
	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		// Replaces any earlier listener; passing null silences every callback.
		this.listener = listener; 
	}
	// --------------------------------权限申请回调接口及注册接口-----------------------------
}
