/*
 * One share target; ShareFragment passes drawable resource ids as icon.
 */
package com.eltator.yueshan.base.share

data class ShareItem(val key: String, val label: String, val action: String, val icon: Any)
