package com.mellerel.presenter;

import android.app.Activity;

import com.mellerel.common.bean.MellerelPay;
import com.mellerel.superutil.ToastUtils;

/**
 * Test channel: ChannelDo's log lines, plus the test login dialog, the logout notice and a pay
 * that takes no money.
 */
public class TestDo extends ChannelDo {

    public TestDo(Activity activity) {
        super(activity);
    }

    @Override
    public void login() {
        super.login();
        new LoginDailog(activity, loginListener).show(activity.getFragmentManager(), "super_login");
    }

    @Override
    public void logout() {
        super.logout();
        new FloatViewDialog(activity, "您的账号已退出登录", new FloatViewDialog.FloatListener() {
            @Override
            public void logoutListener() {
                logoutGameListen.logout_success();
            }
        }).show(activity.getFragmentManager(), "super_logout");
    }

    // 测试渠道不扣费, 订单不会支付成功
    @Override
    protected void child_pay(MellerelPay pay) {
        super.child_pay(pay);
        new ToastUtils(activity, 2000).show("测试渠道不扣费, 未支付: " + pay.getProduct_name() + " " + pay.getAmount() + "元");
    }
}
