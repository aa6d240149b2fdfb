package events

/** Posted on the EventBus when a purchase update verified a lifetime purchase or a subscription (the user turned premium). */
class PremiumTurnedOnEvent
