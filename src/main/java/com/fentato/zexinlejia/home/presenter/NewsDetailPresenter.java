/*
 * Loads a news item's detail and sends a like for it through NewsDetailModel, passing each outcome
 * back to the view. requestNewsDetail takes query fields as a map and yields a NewsDetailBean;
 * requestMessageLike takes a prepared request body and yields a ZXCustomBean. Both requests are
 * dropped while model is null, which is the case before attach and after detach, and both
 * callbacks skip the view once it is gone.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsDetailBean;
import com.fentato.zexinlejia.home.contract.NewsDetailsContract;
import com.fentato.zexinlejia.home.model.NewsDetailModel;
import com.fentato.zexinlejia.net.ZXCustomBean;

import java.util.Map;

import okhttp3.RequestBody;

public class NewsDetailPresenter extends BasePresenter<NewsDetailsContract.View>
        implements NewsDetailsContract.Presenter {

    /**
     * Created in attach after the base class stores the view, and set to null in detach.
     */
    private NewsDetailModel model;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new NewsDetailModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }


    @Override
    public void requestMessageLike(RequestBody body) {
        if (model != null) {
            // The two requests use separate listener types, so a like result reaches only the like
            // methods and a detail result only the detail methods.
            model.requestMessageLike(body,
                    new NewsDetailModel.onNewsDetailClickListener() {
                        @Override
                        public void onClickSuccess(ZXCustomBean datasBean) {
                            if (getView() != null) {
                                getView().setMessageLikeSuccess(datasBean);
                            }
                        }

                        @Override
                        public void onClickFail() {
                            if (getView() != null) {
                                getView().setMessageLikeFail();
                            }
                        }
                    });
        }
    }

    @Override
    public void requestNewsDetail(Map<String, String> maps) {
        if (model != null) {
            model.requestNewsDetailModel(maps,
                    new NewsDetailModel.onNewsDetailOneClickListener() {
                        @Override
                        public void onClickSuccess(NewsDetailBean datasBean) {
                            if (getView() != null) {
                                getView().setNewsDetailSuccess(datasBean);
                            }
                        }

                        @Override
                        public void onClickFail() {
                            if (getView() != null) {
                                getView().setNewsDetailFail();
                            }
                        }
                    });
        }
    }
}
