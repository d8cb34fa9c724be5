/*
 * Fetches a news list for the view through NewsListModel. requestNewsList forwards a ready request
 * body and reports either a NewsListBean or a plain failure to the view. The model exists only
 * between attach and detach; a request outside that span is ignored.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.home.contract.NewsListContract;
import com.fentato.zexinlejia.home.model.NewsListModel;

import okhttp3.RequestBody;

public class NewsListPresenter extends BasePresenter<NewsListContract.View>
        implements NewsListContract.Presenter {

    private NewsListModel model;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new NewsListModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }


    @Override
    public void requestNewsList(RequestBody body) {
        if (model != null) {
            model.requestNewsListModel(body,
                    new NewsListModel.onNewsListClickListener() {
                        @Override
                        public void onClickSuccess(NewsListBean datasBean) {
                            // A late answer from the model is dropped if the view has been
                            // detached in the meantime.
                            if (getView() != null) {
                                getView().setNewsListSuccess(datasBean);
                            }
                        }

                        @Override
                        public void onClickFail() {
                            if (getView() != null) {
                                getView().setNewsListFail();
                            }
                        }
                    });
        }
    }
}
