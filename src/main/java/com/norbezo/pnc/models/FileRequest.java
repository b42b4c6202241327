package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseResponse;

/**
 * The answer of Api.uploadFile: the uploaded video's url and cover (img_url), which
 * ShootingActivity sends on as video_json.
 */
public class FileRequest extends BaseResponse {
    public UserDynamic.VideoBean data;
}
