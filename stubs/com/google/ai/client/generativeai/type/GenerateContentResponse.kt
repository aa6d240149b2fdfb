// Stand-in for the Google AI client SDK's GenerateContentResponse (a chunk of the model's answer).
package com.google.ai.client.generativeai.type

class GenerateContentResponse(val text: String?)
