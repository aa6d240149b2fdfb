package app.search

/** What a suggestion row shows: a past search, a history entry, or a suggested keyword. */
enum class SuggestionType { SEARCH, HISTORY, SUGGESTION }
