package com.ng.mangazone.activity.read;

import android.view.View;

import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.R;
import com.ng.mangazone.bean.read.GetShareDetailBean;

class MHRWebActivity$1 implements Runnable {

	String json;

	MHRWebActivity activity;

	@Override
	public void run() {
		activity.rightButton.setVisibility(View.INVISIBLE);
		activity.rightButton.setVisibility(View.INVISIBLE);
		activity.rightButton.setImageResource(R.mipmap.btn_black_share);
		GetShareDetailBean shareDetailBean = FastJsonTools.fromJson(json, GetShareDetailBean.class);
		activity.rightButton.setTag(shareDetailBean);
	}
}
