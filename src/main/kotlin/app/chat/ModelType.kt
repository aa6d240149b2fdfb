package app.chat

/** The model that answers the chat: Gemini first, the fallback service (LLAMA2) once Gemini failed. */
enum class ModelType { GEMINI, LLAMA2 }
