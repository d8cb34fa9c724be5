/*
 * Drives the login screen through LoginModel: requestCode asks for a verification code for a phone
 * number and user type, and requestSignIn submits a map of sign-in fields. Each outcome goes to
 * the view's matching success or fail method, and sign-in passes along either a LoginBean or an
 * error message. The model lives from attach to detach, and requests made outside that span do
 * nothing.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.LoginBean;
import com.fentato.zexinlejia.home.contract.LoginContract;
import com.fentato.zexinlejia.home.model.LoginModel;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginContract.View>
        implements LoginContract.Presenter {

    private LoginModel model;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new LoginModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    @Override
    public void requestCode(String user_phone, String user_type) {
        // When model is null (before attach or after detach) the request is silently skipped and
        // the view gets no callback at all.
        if (model != null) {
            model.requestCodeModel(user_phone, user_type, new LoginModel.OnLoginListener() {
                @Override
                public void LoginSuccess() {
                    if (getView() != null) {
                        getView().setCodeSuccess();
                    }
                }

                @Override
                public void LoginFail() {
                    if (getView() != null) {
                        getView().setCodeFail();
                    }
                }
            });
        }
    }

    @Override
    public void requestSignIn(HashMap<String, String> map) {
        if (model != null) {
            model.requestSignInModel(map, new LoginModel.OnsignInListener() {
                @Override
                public void SignInSuccess(LoginBean datas) {
                    // Checked inside the callback because the view may have been detached while
                    // the model was working.
                    if (getView() != null) {
                        getView().setSignInSuccess(datas);
                    }
                }

                @Override
                public void SignInFail(String msg) {
                    if (getView() != null) {
                        getView().setSignInFail(msg);
                    }
                }
            });
        }
    }
}
