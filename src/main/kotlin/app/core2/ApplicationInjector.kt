package app.core2

/** Hilt's injector of the application, which the singleton component ([ServiceComponent]) is; nothing is injected into it. */
interface ApplicationInjector
