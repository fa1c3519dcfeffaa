/*
 * Login dialog for the SDK's test accounts. onCreateDialog builds the form from the super_login
 * layout with ids resolved by name through MResource. The login button checks both fields, then
 * posts game_id, user_name and user_passport asynchronously through HttpManager. A reply with code
 * 200 hands uid and token to LoginInputListener and closes the dialog. The close icon dismisses
 * the dialog without calling the listener, and the help text shows a toast.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.ToastUtils;
import com.mellerel.superutil.XHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDailog extends DialogFragment implements View.OnClickListener {

	private Activity activity;
	private EditText mUsername;
	private EditText mPassword;
	private TextView super_version_code;
	private ToastUtils toast;
	private Button loginBtn;
	private ImageView super_login_iv;
	private TextView super_login_help;
	@SuppressWarnings("unused")
	private ProgressBar pb;
	private LoginInputListener listener;
    /**
     * The login endpoint can be overridden with the system property super.sdklogin; otherwise the
     * built-in default is used.
     */
    private String sdklogin=System.getProperty("super.sdklogin", "https://sdk.example/testlogin/index");

	public LoginDailog(Activity activity, LoginInputListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		// Orientations other than landscape and portrait leave the window size unchanged.
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// In landscape the screen height, usually the shorter side, becomes the width. On a
			// 1920x1080 landscape screen the dialog is 1080 px wide.
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
				dialog.getWindow().setLayout(dm.heightPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (ori == Configuration.ORIENTATION_PORTRAIT){ //竖屏
				dialog.getWindow().setLayout( dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The content comes from onCreateDialog; this method only strips the title and clears the
		// window background.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Created here because onClick and the login callbacks use toast afterwards.
		toast  = new ToastUtils(activity.getApplicationContext(), 2000);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(activity, "layout", "super_login"),
				null);
		super_login_iv = view.findViewById(MResource.getIdByName(activity, "id", "super_login_iv"));
		super_login_help = view.findViewById(MResource.getIdByName(activity, "id", "super_login_help"));
		mUsername = view.findViewById(MResource.getIdByName(activity, "id", "super_login_user"));
		loginBtn = view.findViewById(MResource.getIdByName(activity, "id", "super_login_btn"));
		mPassword = view.findViewById(MResource.getIdByName(activity, "id", "super_login_password"));
		super_version_code = view.findViewById(MResource.getIdByName(activity, "id", "super_version_code"));
		super_login_iv.setOnClickListener(this);
		super_login_help.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		String versioncode ;
		try {
			versioncode = "2.5";
		} catch (Exception e) {
			versioncode = "未获取到版本号，版本过低";
		}
		// The label shows as "V2.5".
		super_version_code.setText("V" + versioncode);
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with an id looked up by name at click time.
		if (v.getId() == MResource.getIdByName(activity, "id", "super_login_btn")) {
			sdklogin();
		}else if (v.getId() == MResource.getIdByName(activity, "id","super_login_iv")){
			dismiss();
		}else if (v.getId() == MResource.getIdByName(activity, "id","super_login_help")){
			toast.show("暂不支持注册,请联系渠道发行,提供测试账号!");
		}
	}

	private void sdklogin() {
	 	Map<String, Object> params = new HashMap<String, Object>();
		String username = mUsername.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		// Input is trimmed first, so fields holding only spaces count as empty and no request is
		// sent.
		if (username == null || password == null || "".equals(username) || "".equals(password)) {
			toast.show("请以正确的姿势登录SDK");
		} else {
			
			  // game_id comes from the shared SuperHelper API object and is sent with the trimmed
			  // credentials.
			  String game_id = SuperHelper.geApi().getGame_id();
                params.put("game_id",game_id);
			  params.put("user_name",  username);
			  params.put("user_passport", password);

			HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn(sdklogin,params);
					httpPostStringAysn.setLoadListenString(new LoadListenString() {
				@Override
				public void start_load_string() {
				}
				@Override
				public void loaded_string(final String string) {
					// The button is re-enabled before parsing, so a rejected login can be retried
					// at once.
					loginBtn.setEnabled(true);
					try {
						// The reply must be JSON with an integer code. On 200, data.uid and
						// data.token are required; other codes show msg. A parse failure or
						// missing key shows 登录失败, and the dialog stays open.
						JSONObject jo = new JSONObject(string);
						XHLog.e(Constant.tagError, "登录测试"+jo.optInt("code"));
						if (jo.getInt("code")==200) {
							JSONObject jsonObject = jo.getJSONObject("data");
							String uid =jsonObject.getString("uid");
							String token = jsonObject.getString("token");
							// With {"code":200,"data":{"uid":"7","token":"t"}}, the listener
							// receives "7" and "t", and the dialog is dismissed afterwards.
							listener.onLoginInputComplete(uid,token);
							LoginDailog.this.dismiss();
						}else{
							toast.show("登录失败"+jo.getString("msg"));
						}
					} catch (JSONException e) {
						toast.show("登录失败");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The failure callback only re-enables the button, so a failed request shows
				// nothing to the user.
				@Override
				public void load_deafalt_string(String reason) {
					loginBtn.setEnabled(true);
				}
			});
			// The request runs asynchronously; the button stays disabled until it ends, so one press
			// sends one request.
			loginBtn.setEnabled(false);
			// The callbacks above run when the submitted request completes or fails.
			HttpManager.getHttpManager().submit(httpPostStringAysn);
		}
	}

	/**
	 * Called once per successful login with the uid and token taken from the server reply.
	 */
	public interface LoginInputListener {
		void onLoginInputComplete(String uid, String token);
	}

}
