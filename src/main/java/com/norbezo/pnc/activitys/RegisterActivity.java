/*
 * Runs the first step of sign-up: the user enters a phone number, requests a verification code,
 * and submits the code for checking before moving on to set a password. The get-code button posts
 * "send_verify_code" and, on success, starts a 60-second countdown on that button. The next button
 * posts "verify_verifycode" and, on success, opens RegisterSetpasswordActivity with the phone and
 * code as extras. The annotated fields are bound by ViewUtil.injectActivityIds, which must run
 * before initActivity uses them.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.VerifyCodeR;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.CountDownTimerUtils;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

	@ViewUtil.ViewIdInject(R.id.et_phone)
	private EditText et_phone;
	@ViewUtil.ViewIdInject(R.id.et_code)
	private EditText et_code;
	@ViewUtil.ViewIdInject(R.id.btn_getcode)
	private Button btn_getcode;
	@ViewUtil.ViewIdInject(R.id.btn_next)
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_register);
		ViewUtil.injectActivityIds(this);
		setTextCenterTitle("注册", null);
		// Back and the right-hand "登录" action both close this screen and open LoginActivity.
		setImgLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				startActivity(new Intent(RegisterActivity.this,
						LoginActivity.class));
			}
		});
		setTextRightListener("登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(RegisterActivity.this,
						LoginActivity.class));
			}
		});
		initActivity();
	}

	@Override
	public void initActivity() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is captured when the button is clicked, so the extra matches the
				// number that was verified, while the code extra is read again from the field when
				// the response arrives.
				final String phone =et_phone.getText().toString().trim();
				Map<String, String> params = new HashMap<>();

				params.put("phone",phone) ;
				params.put("code", et_code.getText().toString().trim());
				callPostApi("verify_verifycode",params,new
						SuccessResponse<BaseResponse>() {
							@Override
							public void success(BaseResponse
															 res) {

								Intent intent =new Intent(getActivityContext(),RegisterSetpasswordActivity.class);
								intent.putExtra("phone", phone) ;
								intent.putExtra("code", et_code.getText
										().toString().trim());

								startActivity(intent);

							} } , null,null,BaseResponse.class);




			}
		});
		
		// Each successful request creates a new countdown timer on the button, counting 60000 ms
		// in 1000 ms steps.
		btn_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	
			       Map<String, String> params = new HashMap<>();

				       params.put("phone",et_phone.getText().toString().trim()) ;
						callPostApi("send_verify_code",params,new
								SuccessResponse<VerifyCodeR>(){
									@Override
									public void success(VerifyCodeR
																			res) {

										CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(

												btn_getcode,60000 ,1000) ;
										countDownTimerUtils.start();

									} }, null,null,VerifyCodeR.class);



			}
		

		});
	}


}
