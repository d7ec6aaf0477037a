/*
 * ViewModelProvider calls create only when its store has none yet.
 */
package com.eltator.yueshan.home.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds PolicyViewModel, which needs no repository.
 */
class PolicyViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass is ignored; any requested class gets a PolicyViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PolicyViewModel() as T
}
