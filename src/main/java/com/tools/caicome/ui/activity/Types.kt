/*
 * Aliases for callbacks that take nothing or one String and return nothing.
 */
package com.tools.caicome.ui.activity

typealias ReturnVoid = () -> Unit
typealias ReturnString = (String) -> Unit
