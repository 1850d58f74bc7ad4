/*
 * Integer ids for the third-party payment channels, consumed by ThirdPartPayFactory.
 */
package com.prirarix.ebus.pay;

public class PayType{

    public static final int WECHAPAY = 1;

    public static final int ALIPAY = 2;

    public static boolean isAli(int type){
        return ALIPAY == type ;
    }
}
