// Stand-in for the GDT content SDK (not available here): one feed entry, an ad or content.
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

public interface ContentAdData {
    ContentAdType getType();
}
