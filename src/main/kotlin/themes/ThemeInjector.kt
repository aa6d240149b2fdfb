package themes

/** Hilt's injector of the themes screen, which the activity component ([app.core2.AppComponent]) is; nothing is injected into it. */
interface ThemeInjector

/** Hilt's injector of the themes page, which the fragment component ([app.core2.ComponentHolder]) is; nothing is injected into it. */
interface ThemeFragmentInjector
