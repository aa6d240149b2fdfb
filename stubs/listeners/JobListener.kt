// Stands for Glide's EngineJobListener / EngineResource.ResourceListener (package-private in Glide),
// as Engine.EngineJobFactory (RequestPopup's third constructor) keeps them.
package listeners

interface JobListener
