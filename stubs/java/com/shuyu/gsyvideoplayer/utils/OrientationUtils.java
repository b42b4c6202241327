// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils): turns the screen with
// the player in full screen; the plain player here has no full screen, so it holds nothing.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
