/*
 * Holds one community news item as four strings: title, time, read count and praise count. Counts
 * are kept as text, so any formatting or numeric sorting is left to whoever sets or reads them.
 */
package com.fentato.zexinlejia.home.bean;

public class CommunityConsultBean {
    private String communityTitle;
    private String communityTime;
    /**
     * Stored as text, not a number, so "10" sorts before "9" if the values are compared as
     * strings.
     */
    private String communityReadAmount;
    private String communityPraiseQuantity;

    public String getCommunityTitle() {
        return communityTitle;
    }

    public void setCommunityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
    }

    public String getCommunityTime() {
        return communityTime;
    }

    public void setCommunityTime(String communityTime) {
        this.communityTime = communityTime;
    }

    public String getCommunityReadAmount() {
        return communityReadAmount;
    }

    public void setCommunityReadAmount(String communityReadAmount) {
        this.communityReadAmount = communityReadAmount;
    }

    public String getCommunityPraiseQuantity() {
        return communityPraiseQuantity;
    }

    public void setCommunityPraiseQuantity(String communityPraiseQuantity) {
        this.communityPraiseQuantity = communityPraiseQuantity;
    }
}
