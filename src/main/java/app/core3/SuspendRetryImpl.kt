package app.core3
