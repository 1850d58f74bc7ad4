/*
 * A single shared Observable that hands each third-party payment result to its observers, marking
 * itself changed first so notifyObservers actually delivers it.
 */
package com.prirarix.ebus.pay;

import java.util.Observable;

public class PayEventBus extends Observable {
    private static PayEventBus mInstance = new PayEventBus();

    private PayEventBus() {}

    public static PayEventBus instance() {
        return mInstance;
    }

    public void setPayResultChanged(ThirdPayResult thirdPayResult) {
        System.out.println("发布支付结果监听:" + thirdPayResult.mCode + "," + thirdPayResult.mMessage);
        setChanged();
        this.notifyObservers(thirdPayResult);
    }
}
