/*
 * Runs the second registration step: it places a RegisterEntityStoreFragment in the frame layout,
 * gives it the phone step's extras, forwards activity results to it, and reports completion back
 * to the phone step.
 */
package cn.prilarix.b2b.ui.userinfo.ui.newregister;

import android.content.Intent;
import android.view.View;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;

public class RegisterInfoActivity extends BaseActivity {

	private RegisterEntityStoreFragment registerFragment;

	@Override
	public int getLayoutId() {
		return R.layout.register_info_layout;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
		titleText.setText(R.string.new_register_title);
		registerFragment = new RegisterEntityStoreFragment();
		Intent intent = getIntent();
		// The phone step fills the "bundle" extra with the phone, code and hashed password, and
		// that bundle becomes the fragment's arguments.
		registerFragment.setArguments(intent.getBundleExtra("bundle"));
		getSupportFragmentManager().beginTransaction()
				.add(R.id.register_info_frame_layout, registerFragment, "register").show(registerFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the fragment, which exists only after initListeners has run.
		registerFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	// Result code 101 tells the phone step that registration is done and it should close too.
	public void finishRegister() {
		this.setResult(101);
		this.finish();
	}
}
