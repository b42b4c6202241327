/*
 * Binds BaseDataResponse to a List of FileResponse, so the payload is a list rather than one file.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseDataResponse;

import java.util.List;

public class FilesR extends BaseDataResponse<List<FileResponse>> {
}
