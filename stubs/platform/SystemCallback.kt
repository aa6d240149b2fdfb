// Stands for an unidentified library callback interface that TaggedHolder implements.
package platform

interface SystemCallback
