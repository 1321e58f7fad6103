/*
 * Opens the portal screen once for each item index, 0 to 4, and checks its title and the URL its
 * WebView loaded last.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Each portal item opens its title and page. */
public class RightMenuWebActivityTest extends AppTest {

    @Test
    public void eachItemLoadsItsTitleAndPage() {
        String[] titles = {"新闻头条", "折商会员", "线上名医", "博爱医药馆", "休闲游戏"};
        // Titles and pages pair by index, and each URL is the portal base plus the page, so item 2
        // loads …/WebApp/Pharmacist/index.html.
        String[] pages = {"index/news", "index/business", "Pharmacist/index.html", "GoodsCats/toHotGoods.html#", "index/games"};
        for (int item = 0; item < 5; item++) {
            Intent intent = new Intent().putExtra("item", item);
            RightMenuWebActivity web = Robolectric.buildActivity(RightMenuWebActivity.class, intent).setup().get();
            assertEquals(titles[item], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            WebView view = (WebView) web.findViewById(R.id.rightmenuactivity_webview);
            assertEquals("http://www.portal.example/index.php/WebApp/" + pages[item], shadowOf(view).getLastLoadedUrl());
        }
    }
}
