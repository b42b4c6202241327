/*
 * Runs the second step of sign-up: it takes the phone and code passed from RegisterActivity,
 * checks that both password fields are filled and equal, and posts all three to "register". On
 * success, a message dialog names the registered username, and its button closes this screen and
 * opens LoginActivity. On failure, the server's msg is shown as a long toast. A failed local check
 * shows a toast and sends no request.
 */
package com.norbezo.pnc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.UserR;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterSetpasswordActivity extends BaseActivity {


	@ViewUtil.ViewIdInject(R.id.et_password)
	private EditText et_password = null;
	@ViewUtil.ViewIdInject(R.id.et_password_ok)
	private EditText et_password_ok = null;
	@ViewUtil.ViewIdInject(R.id.btn_submit)
	private Button btn_submit = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_register_setpassword);
		ViewUtil.injectActivityIds(this);
		setTextCenterTitle("注册-设置密码", null);
		// Back returns to RegisterActivity, which starts empty again, while the right-hand action
		// goes straight to LoginActivity.
		setImgLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				startActivity(new Intent(RegisterSetpasswordActivity.this,
						RegisterActivity.class));
			}
		});
		setTextRightListener("登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(RegisterSetpasswordActivity.this,
						LoginActivity.class));
			}
		});
		initActivity();
	}

	@Override
	public void initActivity() {
		// Read once when initActivity runs and captured by the click listener; if the screen was
		// started without them they are null and sent as they are.
		final String phone =getIntent().getStringExtra("phone") ;
		final String code =getIntent().getStringExtra("code");
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order: the password must be non-empty, then the
				// confirmation must be non-empty, then the two must be equal, and the first check
				// that fails picks the toast. Because of trim(), a field of only spaces counts as
				// empty.
				if (!et_password.getText().toString().trim().equals("") && et_password.getText() != null) {
					if (!et_password_ok.getText().toString().trim().equals("") && et_password_ok.getText() != null) {
						// Both values are compared after trimming, so "abc " and "abc" count as
						// the same password.
						if (!et_password.getText().toString().trim().equals(et_password_ok.getText().toString().trim())) {
							showLongToast("两次密码输入不一致");
							return;

						} else {
							Map<String, String> params = new HashMap<>();
							params.put("phone", phone);
							// The trimmed password is what gets registered, so leading and
							// trailing spaces are never part of it.
							params.put("password", et_password.getText().toString().trim());
							params.put("code", code);
							callPostApi("register", params, new SuccessResponse<UserR>() {
								@Override
								public void success(UserR res) {

									// The dialog text includes the username returned in the
									// response data.
									LayoutUtils.showMessageDialog
											(RegisterSetpasswordActivity
											.this,"用户" +res.data
											.username+"注册成功，请返回登录！！！",
													new DialogInterface.OnClickListener() {
														@Override
				                                        public void onClick(DialogInterface dialog, int which) {

															finish();
															startActivity(new Intent
																	(RegisterSetpasswordActivity.this,LoginActivity.class));
														}
												}) ;
								}
							}, new FaildResponse<UserR>() {
								@Override
								public void faild(UserR res) {
									// Shows the failure message the server returned.
									showLongToast(res.msg);
								}
							}, null,UserR.class);
						}

					} else {
						showLongToast("确认密码不能为空");
						return;
					}

				} else {
					showLongToast("密码不能为空");
					return;
				}
			}
		});
	}	    
}
