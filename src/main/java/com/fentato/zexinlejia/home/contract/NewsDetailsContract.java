/*
 * Sets out two news detail operations: fetching a detail with query parameters in a map, and
 * posting a like with a prebuilt request body. Each has its own Model listener type and a success
 * and fail callback on the View.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsDetailBean;
import com.fentato.zexinlejia.home.model.NewsDetailModel;
import com.fentato.zexinlejia.net.ZXCustomBean;

import java.util.Map;

import okhttp3.RequestBody;

public interface NewsDetailsContract {
    interface Model{
        void requestNewsDetailModel(Map<String,String> map, NewsDetailModel.onNewsDetailOneClickListener onNewsDetailOneClickListener);
        void requestMessageLike(RequestBody requestBody, NewsDetailModel.onNewsDetailClickListener onNewsDetailClickListener);
    }
    interface View extends IBaseView{
        void setNewsDetailSuccess(NewsDetailBean datas);
        void setNewsDetailFail();
        /**
         * A like answers with the generic ZXCustomBean rather than a detail bean.
         */
        void setMessageLikeSuccess(ZXCustomBean bean);
        void setMessageLikeFail();
    }
    interface Presenter extends IBasePresenter{
        void requestNewsDetail(Map<String,String> map);
        void requestMessageLike(RequestBody requestBody);
    }
}
