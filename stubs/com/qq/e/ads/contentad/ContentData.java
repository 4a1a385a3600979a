// Stand-in for the GDT content SDK (not available here): a placeholder article.
package com.qq.e.ads.contentad;

import android.util.Log;
import android.view.View;

import com.qq.e.ads.ContentAdType;

import java.util.Collections;
import java.util.List;

public class ContentData implements ContentAdData {
    private final String title;
    private final String from;

    public ContentData(String title, String from) {
        this.title = title;
        this.from = from;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.INFORMATION;
    }

    public List<String> getImages() {
        // Always empty in this stub, so no article shows images; the GDT SDK lists each article's
        // image URLs.
        return Collections.emptyList();
    }

    public String getTitle() {
        return title;
    }

    public ContentType getContentType() {
        return ContentType.ARTICLE;
    }

    public String getFrom() {
        return from;
    }

    public String getElapseTime() {
        return "刚刚";
    }

    public String getLabel() {
        return "";
    }

    public void onExpouse(View view) {
        Log.i("ContentData", "exposed: " + title);
    }

    public void onClick(View view) {
        Log.i("ContentData", "clicked: " + title);
    }
}
