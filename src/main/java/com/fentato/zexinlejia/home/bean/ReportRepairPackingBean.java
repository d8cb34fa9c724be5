/*
 * Wraps one string-to-string map. The class is Serializable, but writing it out succeeds only if
 * the map set here is serializable too.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;
import java.util.Map;

public class ReportRepairPackingBean implements Serializable {
    private Map<String,String> newsItems;

    public Map<String, String> getNewsItems() {
        return newsItems;
    }

    public void setNewsItems(Map<String, String> newsItems) {
        this.newsItems = newsItems;
    }
}
