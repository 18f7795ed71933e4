/*
 * Background thread that drains one HttpConnectionQueue in order, running each task still marked
 * waiting (-1) through the queue's dispatcher and removing it afterwards.
 */
package com.ralrorix.connection;

/**
 * 后台执行任务的线程
 */
class QueueWorker extends Thread {
    final HttpConnectionQueue queue;

    /**
     * 构造方法
     *
     * @param queue 执行队列
     */
    QueueWorker(HttpConnectionQueue queue) {
        this.queue = queue;
    }

    /**
     * 依次执行队列中处于等待状态的请求
     */
    @Override
    public void run() {
        for (; ;) {
            ConnectionTask task;
            // The empty check and clearing worker happen under the queue lock that enqueue also
            // holds, so a task added at that moment is either seen here or starts a new worker.
            synchronized (queue) {
                task = (ConnectionTask) queue.peek();
                if (task == null) {
                    // thread work is done; exit
                    queue.worker = null;
                    break;
                }
            }
            if (task.getStatus() == -1) {
                queue.dispatcher.runTask(task);
            }
            // Removed only after running, so peek keeps returning this task until then.
            queue.remove(task);

        }
    }
}
