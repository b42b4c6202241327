// Stand-in for Matisse (com.zhihu.matisse.engine.impl.GlideEngine): the thumbnail loader of Matisse's
// own gallery, which the system picker used here does not need.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
