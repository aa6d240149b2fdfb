// Stands for firebase-common's `com.google.firebase.Firebase` (the entry object of the Firebase
// Kotlin extensions). firebase-common is not on this build's class path; delete this file when it
// is added.
package com.google.firebase

object Firebase
