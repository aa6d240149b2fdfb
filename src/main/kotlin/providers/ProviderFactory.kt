package providers

/** Made by one of the lazy settings (SettingsValueSupplier 15); nothing in the build calls on it yet. */
class ProviderFactory
