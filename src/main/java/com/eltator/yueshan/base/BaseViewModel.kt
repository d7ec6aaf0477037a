/*
 * AndroidViewModel bound to MainApplication.application, so subclasses need no Application
 * argument.
 */
package com.eltator.yueshan.base

import androidx.lifecycle.AndroidViewModel

import com.eltator.yueshan.MainApplication

open class BaseViewModel : AndroidViewModel(MainApplication.application)
