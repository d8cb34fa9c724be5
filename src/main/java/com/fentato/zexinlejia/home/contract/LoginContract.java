/*
 * Sets out a two-step login. First a code is requested for an account and carrier ID, then sign-in
 * is sent with its form fields in a HashMap. Each step has its own Model listener and its own
 * success and fail View callbacks.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.LoginBean;
import com.fentato.zexinlejia.home.model.LoginModel;

import java.util.HashMap;

public interface LoginContract {
    interface Model{
        void requestCodeModel(String account,String carrierID,LoginModel.OnLoginListener onLoginListener);
        void requestSignInModel(HashMap<String,String> hashMap,LoginModel.OnsignInListener onsignInListener);
    }
    interface View extends IBaseView{
        void setCodeSuccess();
        void setCodeFail();
        void setSignInSuccess(LoginBean data);
        /**
         * Unlike the code-request failure, sign-in failure passes a string back to the View.
         */
        void setSignInFail(String ProviveNumber);
    }
    interface Presenter extends IBasePresenter{
        void requestCode(String account, String carrierID);
        void requestSignIn(HashMap<String,String> hashMap);
    }
}
