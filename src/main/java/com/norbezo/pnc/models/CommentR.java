/*
 * A response wrapper carrying one Comment as its data.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class CommentR extends BaseDataResponse<Comment> {
}
