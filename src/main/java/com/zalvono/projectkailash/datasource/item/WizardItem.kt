package com.zalvono.projectkailash.datasource.item

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

/**
 * A page of the first-run wizard.
 */
class WizardItem(@LayoutRes val layout: Int, @DrawableRes val image: Int) {

    /**
     * The wizard pages the server records as shown.
     */
    enum class WizardName {
        WELCOME,
        FACIAL,
        CONCEPT,
        SIMILAR,
        BACKUP
    }

    /**
     * Tips the server records as shown.
     */
    enum class TipName {
        ALBUM_OWNER_CHANGED
    }
}
