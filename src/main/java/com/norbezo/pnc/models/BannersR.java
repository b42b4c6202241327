/*
 * A list response whose entries are Banner models.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class BannersR extends BaseListResponse<Banner> {
}
