/*
 * Response type extending HttpResult with a public list of NewsModle entries.
 */
package com.prirarix.ebus.modle.netresult;

import com.prirarix.ebus.myInfo.bean.NewsModle;
import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class LoadNewsListResult extends HttpResult {
	/**
	 * Starts as an empty ArrayList rather than null, so code reading it before any assignment gets
	 * a usable list.
	 */
	public List<NewsModle> data=new ArrayList<NewsModle>();
}
