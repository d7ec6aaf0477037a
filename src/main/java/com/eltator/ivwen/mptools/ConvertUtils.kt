package com.eltator.ivwen.mptools

object ConvertUtils {
    /**
     * The count label: below 10000 the number itself ("9999"); from 10000 on, tens of thousands
     * with one decimal cut off (not rounded) and a "w" (12345 gives "1.2w", 10000 gives "1w",
     * 19999 gives "1.9w").
     */
    @JvmStatic
    fun packNumber(number: Int): String {
        if (number < 10000) {
            return number.toString()
        }
        val tenths = number / 1000
        return if (tenths % 10 == 0) "${tenths / 10}w" else "${tenths / 10}.${tenths % 10}w"
    }
}
