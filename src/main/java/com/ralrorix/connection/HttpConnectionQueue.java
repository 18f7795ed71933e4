package com.ralrorix.connection;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 为了方便管理声明的队列类
 */
class HttpConnectionQueue extends ConcurrentLinkedQueue {
    /**
     * An identifier for this queue (part of toString output).
     */
    private int hashSalt = new Random().nextInt();

    /**
     * The dispatcher that owns this queue and runs its tasks.
     */
    final ConnectionDispatcher dispatcher;

    /**
     * Current worker thread on this queue; null when no worker is running.
     */
    Thread worker;

    /**
     * 构造方法
     *
     * @param dispatcher 分发对象
     */
    public HttpConnectionQueue(ConnectionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 移除执行过程中失败的请求
     */
    public void removeFailed() {
        // The ConcurrentLinkedQueue iterator is weakly consistent, so removal here never throws
        // while a worker is also taking tasks.
        Iterator taskIter = iterator();
        while (taskIter.hasNext()) {
            ConnectionTask task = (ConnectionTask) taskIter.next();
            if (task.getStatus() == -3) {
                taskIter.remove();
            }
        }
    }

    /**
     * Adds a task to the queue and starts a worker thread
     * if none is currently running.
     */
    public synchronized boolean enqueue(ConnectionTask task) {
        // Calls super.add directly; the overridden add would recurse back into this method.
        boolean queued = super.add(task);
        // Runs under the queue's lock, the same lock QueueWorker takes when it clears worker. A
        // task added as the worker exits therefore either gets picked up or starts a new worker.
        if (queued && worker == null) {
            worker = new QueueWorker(this);
            worker.start();
        }
        return queued;
    }


    /**
     * 重写添加方法，交由enqueue处理.
     *
     * @param task 任务
     */
    @Override
    public boolean add(Object task) {
        // Any add goes through enqueue so a worker is always started.
        return enqueue((ConnectionTask) task);
    }


    /**
     * For debugging-- gives ids for each queue.
     */
    @Override
    public String toString() {
        return "HttpConnectionQueue@" + hashSalt;
    }
}
