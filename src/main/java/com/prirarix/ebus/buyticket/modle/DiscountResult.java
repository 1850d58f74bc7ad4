/*
 * Discount-check response whose should_pay amount is turned into a yuan string with as few
 * decimals as the amount needs.
 */
package com.prirarix.ebus.buyticket.modle;

import com.draronia.ablib.utils.Utils;
import com.google.gson.annotations.SerializedName;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 属性说明：
 * should_pay 应付金额(单位:分)
 */
public class DiscountResult  extends HttpResult {

    /**
     * Gson fills realPrice from the JSON key should_pay.
     */
    @SerializedName("should_pay")
    private String realPrice;


    public DiscountInfo data;

    public String getRealPrice() {
        return realPrice;
    }

    public String getRealPriceStr() {
        // The remainder of the amount by 100 and by 10 picks the number of decimals: "1500" gives
        // 0, "1550" gives 1, and "1555" gives 2. Text that cannot be parsed becomes 0 and takes
        // the first branch.
        if(Utils.parseInt(realPrice,0) % 100==0){
            return "￥"+Utils.converFoatToString((Utils.parseDouble(realPrice, 0.0))/100,0);
        }else if(Utils.parseInt(realPrice,0) % 100!=0 && Utils.parseInt(realPrice, 0) % 10 == 0) {
                return "￥"+Utils.converFoatToString((Utils.parseDouble(realPrice, 0.0))/100,1);
        }else{
            return "￥"+Utils.converFoatToString((Utils.parseDouble(realPrice, 0.0))/100,2);
        }
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

}
