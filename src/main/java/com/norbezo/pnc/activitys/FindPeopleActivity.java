/*
 * Shows the find-people layout and nothing else; unlike its sibling screens it sets no title,
 * status bar colour or listeners.
 */
package com.norbezo.pnc.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;

public class FindPeopleActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_people);
    }
}
