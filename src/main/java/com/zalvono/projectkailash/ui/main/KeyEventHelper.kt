/*
 * Dispatches key-down events to handlers kept on an app-wide stack. The most recently registered
 * handler sees the event first. If that top handler returns true from throwUntilHandled, the event
 * walks down the stack until some handler returns true. With no handlers registered, onKeyDown
 * returns false.
 */
package com.zalvono.projectkailash.ui.main

import android.view.KeyEvent
import java.util.EmptyStackException
import java.util.Stack
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KeyEventHelper @Inject constructor() {
    private val handlerStack = Stack<OnKeyEventHandler>()

    fun registerHandler(handler: OnKeyEventHandler) {
        handlerStack.push(handler)
    }

    fun unregisterHandler(handler: OnKeyEventHandler) {
        // Removes the handler wherever it sits in the stack, not only from the top.
        handlerStack.remove(handler)
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return try {
            // peek throws EmptyStackException when nothing is registered; the catch below turns
            // that into false.
            val topHandler = handlerStack.peek()!!
            if (topHandler.throwUntilHandled()) {
                // With stack [A, B, C] and C on top, the loop asks C, then B, then A, and stops at
                // the first true.
                for (i in handlerStack.size - 1 downTo 0) {
                    if (handlerStack[i].onKeyDown(keyCode, event)) {
                        return true
                    }
                }
                false
            } else {
                // Otherwise only the top handler sees the event, whatever it returns.
                topHandler.onKeyDown(keyCode, event)
            }
        } catch (e: EmptyStackException) {
            // nothing to do
            false
        }
    }

    interface OnKeyEventHandler {
        fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

        fun throwUntilHandled(): Boolean {
            return false
        }
    }
}
