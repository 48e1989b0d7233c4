/*
 * Connects a payment base class to two backends: an HYSDK account layer for init, login, logout,
 * account refresh and role reporting, and the IAppPay checkout. initialize must run first, because
 * it creates the shared HYSDK and stores the activity that later toasts and role reporting use.
 * pay refreshes the current user, then either shows a dialog to choose between platform coin and
 * third-party payment or goes straight to IAppPay. Every payment path ends in
 * mPayListener.onCompleted with 0 for success, -1 for failure or -2 for cancel.
 */
package com.android.sdk.ext;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sdk.lg.port.HYSDK;
import com.android.sdk.lg.port.InitSDKListener;
import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;
import com.android.sdk.port.InitInfo;
import com.android.sdk.port.InitListener;
import com.android.sdk.port.LoginListener;
import com.android.sdk.port.PayInfo;
import com.android.sdk.port.PayListener;
import com.android.sdk.port.PlatformInfoStore;
import com.android.sdk.port.RoleBean;
import com.android.sdk.port.SDKPay;
import com.android.sdk.port.SDKPaybase;
import com.android.sdk.util.Plugin;
import com.android.sdk.util.ResourcesUtil;
import com.android.sdk.util.SDKDebug;
import com.android.sdk.util.StringTable;
import com.android.sdk.util.UnitUtil;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import org.json.JSONObject;

public class ThirdPayRealize_AB extends SDKPaybase {

	/**
	 * One instance is shared by both factory methods, so whichever runs first fixes channel for
	 * the rest of the process.
	 */
	private static ThirdPayRealize_AB instance = null;
	/**
	 * Set only in initialize; used for toasts and for role reporting in enterGame.
	 */
	Activity activity;
	/**
	 * Created in initialize, so show, logout, pay and enterGame fail with a null reference if they
	 * run before it.
	 */
	HYSDK sdk;
	/**
	 * Stays 0 unless getYHInstance creates the instance, which sets it to 1; in this class it is
	 * only written to logs.
	 */
	private int channel;

	private ThirdPayRealize_AB() {
	}

	public static ThirdPayRealize_AB getInstance() {
		if (instance == null) {
			instance = new ThirdPayRealize_AB();
		}
		return instance;
	}

	private ThirdPayRealize_AB(int channel) {
		this.channel = channel;
	}

	public static ThirdPayRealize_AB getYHInstance() {
		if (instance == null) {
			instance = new ThirdPayRealize_AB(1);
		}
		return instance;
	}

	/**
	 * Builds the IAppPay order payload and signs it with privateKey; thirdPay passes
	 * info.getAppkey() as appId and info.getOrderId() as orderId.
	 */
	final String getTransdata(PayInfo payInfo, String orderId,
			String appId, String privateKey) {
		IAppPayOrderUtils iAppPayOrderUtils = new IAppPayOrderUtils();
		iAppPayOrderUtils.setAppid(appId);
		// The ware id is always 1, whatever is being bought.
		iAppPayOrderUtils.setWaresid(1);
		iAppPayOrderUtils.setPrice(Double.valueOf(payInfo.getPrice()));
		iAppPayOrderUtils.setCporderid(orderId);
		iAppPayOrderUtils.setAppuserid(payInfo.getUserid());
		iAppPayOrderUtils.setWaresname(payInfo.getWaresname());
		// The private info echoed back with the order joins the PayInfo appid and order id around
		// a separator taken from StringTable.
		iAppPayOrderUtils.setCpprivateinfo(payInfo.getAppid()
				+ StringTable.getStringFromTable(new int[] { 41 })
				+ payInfo.getOrderId());
		iAppPayOrderUtils.setNotifyurl("");
		return iAppPayOrderUtils.getTransdata(privateKey);
	}

	/**
	 * Charges the order in platform coin through Plugin; the result comes back on the main thread,
	 * where what 0 means success and any other value means failure.
	 */
	final void platformCoinPay(final Dialog startPayDialog, final Activity activity,
			final PayInfo info) {
		SDKDebug.rlog("ThirdPayRealize_AB.platformCoinPay(): start");
		Plugin.getInstance(activity).platformCoinPay(activity, sdk,
				info.getOrderId(), new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// The loading dialog is dismissed before the result is checked, so it
						// closes on success and on failure alike.
						LodingDialogUtil.getDialog().dismiss();
						SDKDebug.relog(String.valueOf(msg.obj));
						JSONObject answer = (JSONObject) msg.obj;
						if (msg.what == 0) {
							Toast.makeText(ThirdPayRealize_AB.this.activity,
									"支付成功", Toast.LENGTH_SHORT).show();
							// On success the returned balance is saved into the current HYSDK
							// user, so the next dialog shows the updated money.
							String money = answer.optString("money");
							UserBean user = sdk.getCurrentUser();
							if (user != null) {
								user.setMoney(money);
								sdk.setCurrentUser(user);
							}
							mPayListener.onCompleted(0, info);
						} else {
							Toast.makeText(ThirdPayRealize_AB.this.activity,
									"支付失败", Toast.LENGTH_SHORT).show();
							// A failure can carry a server message in the content field, which is
							// shown as a second toast after the generic one.
							if (msg.obj != null) {
								SDKDebug.relog(msg.obj.toString());
								String content = answer.optString("content");
								if (!TextUtils.isEmpty(content)) {
									Toast.makeText(ThirdPayRealize_AB.this.activity,
											content, Toast.LENGTH_SHORT).show();
								}
							}
							mPayListener.onCompleted(-1, info);
						}
						// The chooser dialog stays open until this result arrives, unlike the
						// third-party path, which closes it at once.
						if (startPayDialog != null) {
							startPayDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Shows the chooser dialog with account, balance and ware name, and acts only when one of the
	 * two radio buttons is checked; with neither checked, the pay button does nothing.
	 */
	final void showStartPayDialog(final Activity activity,
			final PayInfo info, final PayListener listener) {
		final int rb_platfoem_id = ResourcesUtil.getId(activity, "rb_platfoem");
		final int rb_third_pay_id = ResourcesUtil.getId(activity, "rb_third_pay");

		final UserBean user = sdk.getCurrentUser();
		if (user == null) {
			SDKDebug.relog("showStartPayDialog(): user == null");
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		SDKDebug.rlog("showStartPayDialog(): user = " + user);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(
				ResourcesUtil.getLayoutId(activity, "base_layout_start_pay"),
				null);
		// The dialog is shown before its window content is replaced, and FLAG_ALT_FOCUSABLE_IM is
		// cleared so the custom view can bring up the soft keyboard.
		final Dialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setContentView(v);
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View titleTv = window.findViewById(ResourcesUtil.getId(activity,
				"titleTv"));
		final TextView tv_account = window.findViewById(ResourcesUtil
				.getId(activity, "tv_account"));
		final TextView tv_money = window.findViewById(ResourcesUtil.getId(
				activity, "tv_money"));
		final TextView tv_unit = window.findViewById(ResourcesUtil.getId(
				activity, "tv_unit"));
		final TextView tv_wearname = window.findViewById(ResourcesUtil
				.getId(activity, "tv_wearname"));
		final RadioGroup rg_select_pay = window
				.findViewById(ResourcesUtil.getId(activity, "rg_select_pay"));
		RadioButton rb_platfoem = window
				.findViewById(rb_platfoem_id);
		// The label drops any remainder below 100, so a value of 650 from strYuan2IntFen shows as
		// 6.
		int yuan = UnitUtil.strYuan2IntFen(info.getPrice()) / 100;
		tv_wearname.setText(info.getWaresname());
		rb_platfoem.setText("平台币支付    " + yuan + "鸿游币");
		View tv_pay = window.findViewById(ResourcesUtil.getId(activity, "tv_pay"));
		tv_account.setText(user.getAccount());
		// Without a bound mobile the balance field becomes a link to bind one; after binding, the
		// dialog is rebuilt from scratch.
		if (TextUtils.isEmpty(user.getMobile())) {
			tv_unit.setVisibility(View.GONE);
			tv_money.setText("请先绑定手机号");
			tv_money.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
					sdk.showBindMobile(activity, new LoginSDKListener() {

						@Override
						public void onLogoutCompleted(int resultCode,
								String errordesc, String result) {
						}

						@Override
						public void onLoginCompleted(int resultCode, String errordesc,
								String result) {
						}

						@Override
						public void onRefreshAccount(int resultCode,
								UserBean user) {

						}

						@Override
						public void onBindMobileCompleted(int resultCode) {
							// The rebuilt dialog reports to mPayListener, not to the listener
							// argument.
							showStartPayDialog(activity, info, mPayListener);
						}
					});
				}

			});
		} else {
			tv_money.setText(user.getMoney());
		}
		// The title acts as the cancel button and reports -2, the same code IAppPay's cancel maps
		// to.
		titleTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SDKDebug.rlog("SDKPaybase.showStartPayDialog(): user cancel");
				if (listener != null) {
					listener.onCompleted(-2, info);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int checkedRadioButtonId = rg_select_pay
						.getCheckedRadioButtonId();
				if (rb_platfoem_id == checkedRadioButtonId) {
					// Platform coin payment also needs a bound mobile, so binding is offered again
					// here instead of paying.
					if (TextUtils.isEmpty(user.getMobile())) {
						sdk.showBindMobile(activity, new LoginSDKListener() {

							@Override
							public void onLogoutCompleted(int resultCode,
									String errordesc, String result) {
							}

							@Override
							public void onLoginCompleted(int resultCode,
									String errordesc, String result) {
							}

							@Override
							public void onRefreshAccount(int resultCode,
									UserBean user) {

							}

							@Override
							public void onBindMobileCompleted(int resultCode) {
								showStartPayDialog(activity, info,
										mPayListener);
							}
						});
					} else {
						platformCoinPay(dialog, activity, info);
					}
				} else if (rb_third_pay_id == checkedRadioButtonId) {
					thirdPay(activity, info);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Starts the IAppPay checkout by posting a message whose what is info.getType(); the handler
	 * starts the payment only when what matches that type, so the launch runs from the main
	 * looper's queue.
	 */
	final void thirdPay(final Activity activity, final PayInfo info) {
		SDKDebug.log("ThirdPayRealize_AB.pay(): channel = " + channel);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (info.getType() == msg.what) {
					SDKDebug.log("IAppPay:start==");
					SDKDebug.log("getOrderId() = " + info.getOrderId());
					SDKDebug.log("getAppkey() = " + info.getAppkey());
					IAppPay.startPay(
							activity,
							getTransdata(info, info.getOrderId(),
									info.getAppkey(), info.getPrivatekey()),
							new IPayResultCallback() {
								public void onPayResult(int resultCode,
										String signvalue, String resultInfo) {
									SDKDebug.log("ThirdPayRealize_AB.onPayResult(): resultCode = "
											+ resultCode);
									switch (resultCode) {
									// A success code alone is not trusted: the signature must pass
									// checkPayResult against the public key before
									// verifytPayResult runs, and a mismatch is reported as -1.
									case 0:
										boolean payState = IAppPayOrderUtils
												.checkPayResult(signvalue,
														info.getPublickey());
										SDKDebug.log("ThirdPayRealize_AB.onPayResult(): payState = "
												+ payState);
										if (payState) {
											verifytPayResult(activity);
										} else {
											mPayListener.onCompleted(-1, info);
										}
										break;
									// Code 2 maps to -2 (cancel); every other code maps to -1.
									case 2:
										mPayListener.onCompleted(-2, info);
										break;
									default:
										mPayListener.onCompleted(-1, info);
										break;
									}
								}
							});
				}
			}
		};
		handler.sendEmptyMessage(info.getType());
	}

	@Override
	public void initialize(Activity activity, InitInfo initInfo,
			final InitListener listener) {
		// Must run before the other entry points, which depend on activity and sdk being set here.
		this.activity = activity;
		String app_id = PlatformInfoStore.getAB_APP_ID();
		IAppPay.init(activity, initInfo.getOrientation(), app_id);
		sdk = new HYSDK();
		// The caller hears initCompleted only when HYSDK finishes its own init, not when
		// IAppPay.init returns.
		sdk.init(activity, initInfo.getAppid(), new InitSDKListener() {
			@Override
			public void onInitCompleted() {
				listener.initCompleted(0, null);
			}
		});
		SDKDebug.rlog("IAppPay init success ! ");
	}

	@Override
	public void show(final Activity activity, final LoginListener listener) {
		SDKDebug.log("ThirdPayRealize_AB.show(): channel = " + channel);
		// A login result is passed to getHYUserId together with the caller's listener, and logouts
		// are forwarded unchanged.
		sdk.show(activity, new LoginSDKListener() {
			@Override
			public void onLoginCompleted(int resultCode, String errordesc,
					String result) {
				getHYUserId(activity, result, listener);
			}

			@Override
			public void onLogoutCompleted(int resultCode, String errordesc,
					String result) {
				listener.onLogoutCompleted(resultCode, errordesc, result);
			}

			@Override
			public void onRefreshAccount(int resultCode, UserBean user) {
			}

			@Override
			public void onBindMobileCompleted(int resultCode) {
			}
		});
	}

	@Override
	public void logout(Activity activity, final LoginListener listener) {
		sdk.logout(activity, new LoginSDKListener() {
			@Override
			public void onRefreshAccount(int resultCode, UserBean user) {
			}

			@Override
			public void onLogoutCompleted(int resultCode, String errordesc,
					String result) {
				listener.onLogoutCompleted(resultCode, errordesc, result);
			}

			// The login callback is also reported to the caller as a logout
			@Override
			public void onLoginCompleted(int resultCode, String errordesc,
					String result) {
				listener.onLogoutCompleted(resultCode, errordesc, result);
			}

			@Override
			public void onBindMobileCompleted(int resultCode) {
			}
		});
	}

	/**
	 * Needs a logged-in HYSDK user; otherwise it only shows a toast and calls no listener.
	 */
	@Override
	public void pay(final Activity activity, final PayInfo info) {
		UserBean user = sdk.getCurrentUser();
		if (user == null) {
			Toast.makeText(this.activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// Payment starts only after the account refresh calls back, whatever resultCode it
		// reports; the refreshed balance is what the chooser dialog displays.
		sdk.refreshAccount(this.activity, user, new LoginSDKListener() {
			@Override
			public void onRefreshAccount(int resultCode, UserBean user) {
				// When SDKPay.enablePltCoinPay() returns 1 the user chooses a method; any other
				// value goes straight to IAppPay.
				if (SDKPay.enablePltCoinPay() == 1) {
					showStartPayDialog(activity, info, mPayListener);
				} else {
					thirdPay(activity, info);
				}
			}

			@Override
			public void onLogoutCompleted(int resultCode, String errordesc,
					String result) {
			}

			@Override
			public void onLoginCompleted(int resultCode, String errordesc,
					String result) {
			}

			@Override
			public void onBindMobileCompleted(int resultCode) {
			}
		});
	}

	@Override
	public void enterGame(RoleBean roleBean) {
		super.enterGame(roleBean);
		SDKDebug.rlog("开始上报角色信息");
		// Role data is reported with the HYSDK instance and the appid from SDKPay's init info; the
		// completion callback does nothing.
		Plugin.getInstance(activity).submitRoleInfo(
				activity,
				sdk,
				SDKPay.getInitInfo().getAppid(),
				roleBean,
				new Runnable() {
					@Override
					public void run() {
					}
				});
	}
}
