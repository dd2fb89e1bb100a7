/*
 * Shows the final registration screen, with the same register title, whose single pay button opens
 * a MemberPayDialog.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.view.View;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.ui.member.MemberPayDialog;

public class RegisterB2BActivity3 extends BaseActivity {

	private ImageView payButton;

	@Override
	public int getLayoutId() {
		return R.layout.register_b2b_activity3;
	}

	@Override
	public void initViews() {
		payButton = (ImageView) findViewById(R.id.register_b2b_activity3_pay);
	}

	@Override
	public void initData() {
		payButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		titleText.setText(R.string.mylehu_register);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_b2b_activity3_pay:
			// Constructing the dialog is the only action here, and the instance is not kept.
			new MemberPayDialog(this);
			break;
		}
	}
}
