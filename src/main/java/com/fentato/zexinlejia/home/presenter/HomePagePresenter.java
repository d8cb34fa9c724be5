/*
 * Connects the home page view to HomePageModel: attach creates the model, queryBanner forwards the
 * user, user type and project ids to it, and the listener sends a banner list or a failure back to
 * the view. detach drops the model, so queries belong between attach and detach.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.BannerBean;
import com.fentato.zexinlejia.home.contract.HomePageContract;
import com.fentato.zexinlejia.home.model.HomePageModel;

import java.util.List;

import okhttp3.RequestBody;

public class HomePagePresenter extends BasePresenter<HomePageContract.View>
        implements HomePageContract.Presenter {

    private HomePageModel model;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new HomePageModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }


    @Override
    public void requestNews(RequestBody body) {

    }

    @Override
    public void queryBanner(String user_id, String user_type, String project_id) {
        model.queryBannerModel(user_id, user_type, project_id,
                new HomePageModel.onBannerListener() {
                    @Override
                    public void bannerSuccess(List<BannerBean.DatasBean> datas) {
                        // An empty list calls neither view method, so the view keeps whatever it
                        // showed before; the view check covers a detach before the model answers.
                        if (datas.size() > 0 && getView() != null) {
                            getView().setQueryBannerSuccess(datas);
                        }
                    }

                    @Override
                    public void bannerFail() {
                        if (getView() != null) {
                            getView().setQueryBannerFail();
                        }
                    }
                });
    }

}
