/*
 * Inflates its layout through data binding and hands the binding a User with fixed showname and
 * name values, which the layout's binding expressions can then display.
 */
package com.norbezo.pnc.activitys;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.databinding.ActivityDatabindingTestBinding;
import com.norbezo.pnc.models.User;

public class DatabindTestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDatabindingTestBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_databinding_test);

        User user = new User();
        user.showname = "haha";
        user.name = "lala";

        // The fields are filled before setUser, so the first bind already sees them.
        binding.setUser(user);
    }
}
