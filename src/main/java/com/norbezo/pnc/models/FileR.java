/*
 * Binds BaseDataResponse to a single FileResponse payload, adding no members.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

public class FileR extends BaseDataResponse<FileResponse> {
}
