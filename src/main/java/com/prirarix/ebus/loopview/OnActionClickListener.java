package com.prirarix.ebus.loopview;

public interface OnActionClickListener {
    /**
     * 执行操作
     * @param url
     * @param position 页号
     */
    void onClickAction(String url,int position);
}
