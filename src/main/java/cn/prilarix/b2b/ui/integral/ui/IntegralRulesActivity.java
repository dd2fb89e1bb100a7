/*
 * Shows the static integral rules layout; its only behaviour is setting the screen title in
 * initListeners through the titleText supplied by BaseActivity.
 */
package cn.prilarix.b2b.ui.integral.ui;

import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;

public class IntegralRulesActivity extends BaseActivity
{

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_integral_rules;
	}

	@Override
	public void initViews()
	{

	}

	@Override
	public void initData()
	{


	}

	@Override
	public void initListeners()
	{
		titleText.setText(R.string.integral_rules); //设置标题
	}

	@Override
	public void onClick(View v)
	{

	}



}
