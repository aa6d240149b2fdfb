// Stands for OneSignal's service provider (OneSignal is not served): what Services hands out.
package app.services

interface ServiceProvider
