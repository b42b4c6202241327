/*
 * A list response whose entries are Contribute models.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class ContibutesR extends BaseListResponse<Contribute> {

}
