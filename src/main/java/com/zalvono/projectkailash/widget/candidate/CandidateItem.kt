package com.zalvono.projectkailash.widget.candidate

/**
 * A row of the [CandidateDropDownAdapter]; its text is the candidate's name.
 */
data class CandidateItem(val candidate: ICandidate?) {
    val displayedName: String
        get() = candidate?.displayedName.orEmpty()

    override fun toString() = displayedName
}
