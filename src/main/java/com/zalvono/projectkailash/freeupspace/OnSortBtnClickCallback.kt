/*
 * One-method interface; implementers receive onSortBtnClinked calls from whoever holds them.
 */
package com.zalvono.projectkailash.freeupspace

interface OnSortBtnClickCallback {
    fun onSortBtnClinked()
}
