/*
 * View model with no state or behavior beyond BaseViewModel.
 */
package com.eltator.yueshan.home.viewmodels

import com.eltator.yueshan.base.BaseViewModel

class PolicyViewModel : BaseViewModel() {

}
