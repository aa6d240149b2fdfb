package com.at.ui.chat

/** The chat's model failed; the caller switches to the fallback service. */
class SwitchModelException : Exception()
