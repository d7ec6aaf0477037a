/*
 * Holds the emoji strings the panel shows, as companion values read without an instance. The
 * defaults array holds one set per pager page; its size sets the page count, and EmojiAdapter
 * indexes it modulo that size.
 */
package com.eltator.ivwen.tools

/**
 * 表情工具类
 */
class Emojis {
    companion object {
        /**
         * Eight comma-separated emoji. The setter is private, so only this class can replace the
         * value.
         */
        var defaultTools = "\uD83D\uDE0A,\uD83C\uDF39,\uD83D\uDC4C,\uD83D\uDE4F,\u2764\uFE0F,\uD83C\uDF75,\uD83C\uDF89,\uD83D\uDC4D"
            private set

        /**
         * The first set has 23 entries and the second has 17. With recents, the first set appears
         * twice: its first 11 entries on page 0, and in full on page 1.
         */
        val defaults =
            arrayOf(
                arrayOf(
                    "\uD83D\uDE42",
                    "\uD83D\uDE0A",
                    "\uD83D\uDE0D",
                    "\uD83D\uDE2D",
                    "\uD83D\uDE18",
                    "\uD83D\uDE02",
                    "\uD83D\uDE1C",
                    "\uD83D\uDE04",
                    "\uD83D\uDC4D",
                    "\u270C\uFE0F\uFE0F",
                    "\uD83D\uDC4F",
                    "\uD83D\uDE4F",
                    "\uD83D\uDC4C",
                    "\uD83C\uDF39",
                    "\uD83C\uDF38",
                    "\uD83D\uDC96",
                    "\uD83C\uDFC6",
                    "\uD83D\uDCAF",
                    "\uD83C\uDF89",
                    "\uD83C\uDF82",
                    "\uD83C\uDDE8\uD83C\uDDF3",
                    "\uD83C\uDF1E",
                    "\u2614"
                ),
                arrayOf(
                    "\uD83C\uDF08",
                    "\uD83C\uDF49",
                    "\uD83D\uDC52",
                    "\uD83D\uDE82",
                    "\u2708\uFE0F",
                    "\uD83D\uDEF3\uFE0F",
                    "\uD83D\uDCF7",
                    "\u3297\uFE0F",
                    "\uD83C\uDF81",
                    "\uD83C\uDF75",
                    "\uD83C\uDF7B",
                    "\uD83C\uDF5C",
                    "\u26BD",
                    "\uD83C\uDFD3",
                    "\uD83C\uDFA3",
                    "\uD83C\uDC04",
                    "\u267B\uFE0F"
                )
            )
    }
}
