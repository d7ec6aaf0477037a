/*
 * Holds a HomeRepository for the settings screen and defines no members.
 */
package com.eltator.yueshan.home.viewmodels

import com.eltator.yueshan.base.BaseViewModel
import com.eltator.yueshan.home.data.HomeRepository

class SettingsViewModel(private val homeRepository: HomeRepository) : BaseViewModel() {

}
