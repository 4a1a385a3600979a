// Stand-in for the GDT content SDK (not available here): the kinds of content entries.
package com.qq.e.ads.contentad;

public enum ContentType {
    ARTICLE, VIDEO
}
