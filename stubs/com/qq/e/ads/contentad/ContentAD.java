// Stand-in for the GDT content feed (the ad SDK is not available here): each request delivers,
// on the main thread, a page of placeholder entries (an ad, then articles) for the channel;
// after the last page it reports that there is no more content.
package com.qq.e.ads.contentad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.ArrayList;
import java.util.List;

public class ContentAD {
    public static final int PAGE_SIZE = 10;
    public static final int PAGES = 3;
    private final ContentADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ContentADListener {
        void onADVideoLoaded(ContentAdData data);

        void onContentADError(ContentAdData data, int errorCode);

        void onContentADLoaded(List<ContentAdData> data);

        void onContentADStatusChanged(ContentAdData data);

        void onNoContentAD(int errorCode);
    }

    public ContentAD(Context context, String posId, ContentADListener listener) {
        this.listener = listener;
    }

    public void loadAD(final int page, final int channel, boolean manual) {
        handler.post(() -> {
            if (page >= PAGES) {
                listener.onNoContentAD(5004);
                return;
            }
            List<ContentAdData> items = new ArrayList<>();
            items.add(new NativeMediaADData("广告 " + channel + "-" + (page + 1)));
            for (int i = 1; i < PAGE_SIZE; i++) {
                items.add(new ContentData("频道 " + channel + " 第 " + (page + 1) + " 页 第 " + i + " 条", "示例来源"));
            }
            listener.onContentADLoaded(items);
        });
    }
}
