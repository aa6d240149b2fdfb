package events

/** Posted sticky on the EventBus once the user's purchases have been read; the paywall then loads its prices. */
class PurchasesLoadedEvent
