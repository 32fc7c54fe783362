package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class WizardVo : BaseDataVo<WizardVo.WizardData>() {
    /**
     * Names of the wizards and tips the user has already seen.
     */
    data class WizardData(
        @SerializedName("wizard_shown")
        val wizardShown: List<String> = emptyList(),

        @SerializedName("tip_shown")
        val tipShown: List<String> = emptyList()
    )
}
