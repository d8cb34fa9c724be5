/*
 * Requests news data through NewsNoticeModel and hands a NewsNoticeBean or a failure to the view.
 * attach builds the model and detach discards it; requestNews does nothing while the model is
 * null.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.contract.NewsNoticeContract;
import com.fentato.zexinlejia.home.model.NewsNoticeModel;

import okhttp3.RequestBody;

public class NewsNoticePresenter extends BasePresenter<NewsNoticeContract.View>
        implements NewsNoticeContract.Presenter {

    private NewsNoticeModel model;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new NewsNoticeModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }


    @Override
    public void requestNews(RequestBody body) {
        // The body is passed on unchanged, so building its fields is left to the caller.
        if (model != null) {
            model.requestNewsModel(body,
                    new NewsNoticeModel.onNewsNoticeClickListener() {
                        @Override
                        public void onClickSuccess(NewsNoticeBean datasBean) {
                            // Results that arrive after detach are discarded here rather than
                            // passed to a missing view.
                            if (getView() != null) {
                                getView().setNewsDataSuccess(datasBean);
                            }
                        }

                        @Override
                        public void onClickFail() {
                            if (getView() != null) {
                                getView().setNewsDataFail();
                            }
                        }
                    });
        }
    }

}
