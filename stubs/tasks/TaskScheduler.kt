// Stands for a library's task runner (an obfuscated internal that RequestPopup's second
// constructor keeps); nothing in the app calls it.
package tasks

class TaskScheduler
