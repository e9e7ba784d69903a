/*
 * Formats values for display. Counts of 100000 and above are shown in units of ten thousand with a
 * W suffix. City names of three or more characters lose a trailing 市, 县 or 区.
 */
package app.prefs

import android.text.TextUtils

import java.math.RoundingMode
import java.text.DecimalFormat

object FormatUtils {
    /**
     * 小于100000显示实际数量
     * 否则以W为单位，保留一位小数并向下取整，例如：13W、10.5W等...
     */
    fun formatCount(i: Int): String {
        if (i < ONE_HUNDRED_THOUSAND) {
            return i.toString()
        } else {
            val df = DecimalFormat(".0")
            df.roundingMode = RoundingMode.FLOOR
            // The result is floored to one decimal. For example, 105432 / 10000 = 10.5432 gives
            // "10.5", while 130000 gives "13.0", whose trailing zero is then stripped to "13".
            val res = df.format(i.toDouble() / TEN_THOUSAND.toDouble())

            try {
                // When the last character is '0', only the part before the dot is kept. The catch
                // returns the unstripped form if splitting fails.
                return if ((res.get(res.length - 1) == ZERO)) {
                    res.split(DOT_SYMBOL)[0] + "W"
                } else {
                    "${res}W"
                }
            } catch (e: Exception) {
                return "${res}W"
            }
        }
    }

    fun stripCitySuffix(city: String?): String {
        if (TextUtils.isEmpty(city)) {
            return ""
        }


        // Names of two characters or fewer are returned unchanged, so a suffix is never cut down
        // to a single character.
        if (city!!.length > 2) {
            val end = city.substring(city.length - 1, city.length)
            val start = city.substring(0, city.length - 1)

            if ((end == "市") || (end == "县") || (end == "区")) {
                return start
            }
        }
        return city
    }

    private const val ONE_HUNDRED_THOUSAND = 100000.0
    private const val TEN_THOUSAND = 10000.0
    private const val DOT_SYMBOL = "."
    private const val ZERO = '0'
}
