/* Stand-in for Huawei HMS tasks (not served; push cannot work here): an already finished task. */
package com.huawei.hmf.tasks;

public class Task<TResult> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
