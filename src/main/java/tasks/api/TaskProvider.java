/*
 * Supplies a Task whose result type is String, through one method.
 */
package tasks.api;

import tasks.Task;

public interface TaskProvider
{
    Task<String> getStringTask();
}
