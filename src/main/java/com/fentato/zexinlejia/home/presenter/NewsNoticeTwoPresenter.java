/*
 * Requests notice data through NewsNoticeTwoModel and relays a NewsNoticeBean or a failure to the
 * view's notice methods. The model is made in attach and cleared in detach, and requestNotice is
 * skipped while it is null.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.contract.NewsNoticeTwoContract;
import com.fentato.zexinlejia.home.model.NewsNoticeTwoModel;

import okhttp3.RequestBody;

public class NewsNoticeTwoPresenter extends BasePresenter<NewsNoticeTwoContract.View>
        implements NewsNoticeTwoContract.Presenter {

    private NewsNoticeTwoModel model;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new NewsNoticeTwoModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }


    @Override
    public void requestNotice(RequestBody body) {
        if (model != null) {
            // Uses the same NewsNoticeBean as the news presenter but reports through the
            // setNoticeData methods, so notice results are kept apart from news results.
            model.requestNoticeModel(body,
                    new NewsNoticeTwoModel.onNoticeClickListener() {
                        @Override
                        public void onClickSuccess(NewsNoticeBean datasBean) {
                            if (getView() != null) {
                                getView().setNoticeDataSuccess(datasBean);
                            }
                        }

                        @Override
                        public void onClickFail() {
                            if (getView() != null) {
                                getView().setNoticeDataFail();
                            }
                        }
                    });
        }
    }

}
