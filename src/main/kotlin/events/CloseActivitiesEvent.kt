package events

/** Posted on the EventBus to close the app's secondary screens (settings and the like). */
class CloseActivitiesEvent
