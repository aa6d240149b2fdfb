package events

/** Posted on the EventBus when a purchase update verified a lifetime purchase or a subscription. */
class PurchaseStateEvent
