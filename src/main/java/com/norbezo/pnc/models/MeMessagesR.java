/*
 * BaseListResponse specialised to MeMessage items, with no members of its own.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseListResponse;

public class MeMessagesR extends BaseListResponse<MeMessage> {
}
