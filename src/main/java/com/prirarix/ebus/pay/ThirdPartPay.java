/*
 * Template for a payment channel. pay first checks the app through isAppInstalled and
 * isAppSupportAPI, which subclasses override. It then makes the given observer the only one on
 * PayEventBus, stores the parameters, and calls makeThirdParam and then execPay. makeThirdParam
 * reads mThirdPartPayParam, so that field must be set first.
 */
package com.prirarix.ebus.pay;

import java.util.Observer;

public abstract class ThirdPartPay {
    protected ThirdPartPayParam mThirdPartPayParam;

    public void pay(ThirdPartPayParam payParam, Observer observer) throws Exception {
        if(chekAppOk()){
            resetObserver(observer);

            this.mThirdPartPayParam = payParam;

            makeThirdParam();

            execPay();
        }
    }

    /**
     * A failed check throws, with the message to install WeChat or the message that the WeChat
     * version is too old, so the return value is only ever true.
     */
    private boolean chekAppOk() throws Exception {
        if(!isAppInstalled()){
            throw  new Exception("请安装微信客户端或选择其它支付方式");
        }

        if(!isAppSupportAPI()){
            throw  new Exception("微信客户端版本低于5.0，无法进行微信支付");
        }

        return true;
    }

    protected abstract void execPay();

    /**
     * 构造第三方参数，通过mThirdPartPayParam构造
     */
    protected abstract void makeThirdParam();

    /**
     * Both base checks return true, so only a subclass override can stop a payment here.
     */
    public boolean isAppSupportAPI() {
        return true;
    }

    public boolean isAppInstalled() {
        return true;
    }

    /**
     * deleteObservers drops every earlier listener, so results reach only the observer of the
     * latest pay call.
     */
    private void resetObserver(Observer observer) {
        PayEventBus.instance().deleteObservers();
        PayEventBus.instance().addObserver(observer);
    }

}
