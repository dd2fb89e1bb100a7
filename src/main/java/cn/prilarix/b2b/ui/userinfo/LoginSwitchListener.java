/*
 * Lets a login fragment report taps on its password-login and code-login switches to its host.
 */
package cn.prilarix.b2b.ui.userinfo;

public interface LoginSwitchListener {
	public void onPwdLoginClick();

	public void onCodeLoginClick();
}
