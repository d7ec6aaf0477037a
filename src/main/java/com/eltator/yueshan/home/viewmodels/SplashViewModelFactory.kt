/*
 * ViewModelProvider calls create only when its store lacks a view model for the key, so each owner
 * keeps one SplashViewModel.
 */
package com.eltator.yueshan.home.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.home.data.HomeRepository
import com.eltator.yueshan.home.data.HomeService

/**
 * Builds SplashViewModel on the app-wide HomeRepository.
 */
class SplashViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass is never checked; because T is erased, a wrong class surfaces as
     * ClassCastException at the caller, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SplashViewModel(
            HomeRepository.getInstance(
                RetrofitManager.getInstance(0).createService(HomeService::class.java),
                MainApplication.application
            )
        ) as T
}
