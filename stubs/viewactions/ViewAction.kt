// Stands for an unidentified library interface that TaggedHolder implements.
package viewactions

interface ViewAction
