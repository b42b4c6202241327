/*
 * Adds name and classname strings to the fields inherited from BaseModel.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class JewelClass extends BaseModel {
    public String name;
    public String classname;
}
