package events

/** Posted sticky on the EventBus when a verified purchase has made the user premium. */
class PremiumTurnedOnEvent
