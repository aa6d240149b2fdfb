package app.media

/** The cache of media that CastHelper keeps for the Cast session (it holds none yet). */
class MediaCache
