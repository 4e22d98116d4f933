/*
 * Names concurrency.PendingResult as PendingTask for the app.tasks package.
 */
package app.tasks

typealias PendingTask = concurrency.PendingResult
