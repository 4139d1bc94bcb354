/*
 * Builds a random 32-character hex ID by stripping the hyphens from a UUID.
 */
package app.util;

import java.util.UUID;

public class TaskIdUtils {
    public static String generateTaskId() {
        String taskId = UUID.randomUUID().toString().replace("-", "");
        return taskId;
    }
}
