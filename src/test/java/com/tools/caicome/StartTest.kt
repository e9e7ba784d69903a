/*
 * Launches the main screen, waits for the list with id rv to fill, then checks that 热门, 兼职 and 推广
 * are on screen, that the list holds ten rows and that its first row mentions 问卷调查.
 */
package com.tools.caicome

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startShowsCategoriesAndFirstPageOfTheFirstCategory() {
        val main = launch()
        val rv = { main.findViewById<RecyclerView>(R.id.rv) }
        waitFor { rv()?.adapter?.itemCount ?: 0 > 0 }
        val screen = texts(main.window.decorView)
        assertTrue(screen.containsAll(listOf("热门", "兼职", "推广")))
        assertEquals(10, rv()!!.adapter!!.itemCount)
        assertTrue(texts(rows(rv()!!)[0]).contains("问卷调查"))
    }
}
