/*
 * Callback for refreshing a praise state and count, or a report code and type.
 */
package com.fentato.zexinlejia.utils.observe;

/**
 * 点赞数与上报类型刷新的观察者
 */
public interface AddPraiseRefreshObserve {
    void onAddPraiseRefresh(String isPraise, String praiseNum, String position);

    void onAddReportTypeRefresh(String report_code, String report_type);
}
