package com.zalvono.projectkailash.widget.candidate;

/**
 * Something that can be picked in a {@link CandidateEditLayout}, shown by its name.
 */
public interface ICandidate {
    String getDisplayedName();
}
