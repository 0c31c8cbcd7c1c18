/*
 * Shares one login-state LiveData across the process. getInstance creates a single
 * AccountViewModel with AndroidViewModelFactory.create and keeps it in a static field. No
 * ViewModelStore owns it, so no store clears it. isLogin holds no value until updateLogin runs,
 * and updateLogin calls setValue, so it must be called on the main thread.
 */
package com.example.framework_login.account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.common.AppContext;

public class AccountViewModel extends AndroidViewModel {

     private static AccountViewModel accountViewModel;

    private final MutableLiveData<Boolean> isLogin = new MutableLiveData<>();



    public AccountViewModel(@NonNull Application application) {
        super(application);
    }

    public static AccountViewModel getInstance(){
        if (accountViewModel == null){
            accountViewModel = new ViewModelProvider.AndroidViewModelFactory((Application) AppContext.getContext().getApplicationContext()).create(AccountViewModel.class);
        }
        return accountViewModel;
    }

    public MutableLiveData<Boolean> getIsLogin() {
        return isLogin;
    }




    public void updateLogin(boolean isLogin){
        this.isLogin.setValue(isLogin);
    }


    @Override
    public void onCleared() {
        super.onCleared();
    }
}
