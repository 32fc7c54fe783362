package com.zalvono.projectkailash.widget.candidate

import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The state of a [CandidateEditLayout]: the picked candidates (shown as chips), the focused chip,
 * the typed text, and the candidates that may be suggested.
 */
class CandidateManager @Inject constructor() {
    private val candidateList = mutableListOf<ICandidate>()
    private var currentFocus: ICandidate? = null
    private var currentTypedText = ""

    /**
     * Emits after each change of the picked candidates.
     */
    val notifyDataChangeSubject: PublishSubject<List<ICandidate>> = PublishSubject.create()

    /**
     * Candidates the drop-down may suggest, those already picked left out.
     */
    var availableCandidates: List<ICandidate> = emptyList()

    fun getCandidateList(): List<ICandidate> = candidateList

    fun getCurrentFocus(): ICandidate? = currentFocus

    fun setCurrentFocus(candidate: ICandidate?) {
        currentFocus = candidate
    }

    fun getCurrentTypedText(): String = currentTypedText

    fun setCurrentTypedText(text: String) {
        currentTypedText = text
    }

    /**
     * A candidate is picked once; a second pick of the same name is ignored.
     */
    fun addCandidate(candidate: ICandidate) {
        if (candidateList.none { it.displayedName == candidate.displayedName }) {
            candidateList.add(candidate)
            notifyDataChangeSubject.onNext(candidateList)
        }
    }

    fun removeCandidate(candidate: ICandidate) {
        if (candidateList.remove(candidate)) {
            if (currentFocus == candidate) currentFocus = null
            notifyDataChangeSubject.onNext(candidateList)
        }
    }

    /**
     * The suggestions for [text]: available candidates not picked yet whose name contains it.
     */
    fun getSuggestions(text: String): List<ICandidate> = availableCandidates.filter { candidate ->
        candidate.displayedName.contains(text, ignoreCase = true) &&
            candidateList.none { it.displayedName == candidate.displayedName }
    }
}
