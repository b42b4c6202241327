/*
 * A model holding an activity name and a year-info text.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class ActivityInfo extends BaseModel {
    public String activityname;
    public String yearinfo_text;
}
