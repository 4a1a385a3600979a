// Stand-in for the GDT content SDK (not available here): the two kinds of feed entries.
package com.qq.e.ads;

public enum ContentAdType {
    AD, INFORMATION
}
