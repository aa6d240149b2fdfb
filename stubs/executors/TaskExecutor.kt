// The executors of Glide's Engine.EngineJobFactory (RequestPopup's third constructor): Glide's GlideExecutor.
package executors

typealias TaskExecutor = com.bumptech.glide.load.engine.executor.GlideExecutor
