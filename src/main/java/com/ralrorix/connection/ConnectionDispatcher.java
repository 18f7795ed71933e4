/*
 * Spreads ConnectionTasks over a list of HttpConnectionQueues, or runs them on the calling thread
 * when inline is set. dispatch marks each task as waiting (-1) and hands it to pickQueue's choice,
 * which first purges failed tasks from every queue and then takes the shortest. The list starts
 * with one queue and setQueueCount can only grow it.
 */
package com.ralrorix.connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectionDispatcher {
	/** 任务执行队列 */
    private List queues;
    
    /** 是否在当前线程直接执行任务 */
    private boolean inline = false;

    /**
     * 构造方法
     */
    public ConnectionDispatcher() {
        queues = new ArrayList();
        // One queue by default, so tasks run one after another until setQueueCount raises the
        // count.
        setQueueCount(1);
    }

    /**
     * 选择一个空闲的队列
     *
     * @return 空闲的队列实例对象
     */
    private HttpConnectionQueue pickQueue() {
        HttpConnectionQueue result = null;
        Iterator queueIter = queues.iterator();

        HttpConnectionQueue queue = null;
        while (queueIter.hasNext()) {
            queue = (HttpConnectionQueue) queueIter.next();
            // Purging failed (-3) tasks before comparing keeps dead entries from counting. Ties
            // keep the earlier queue: with sizes 2, 1, 1 the second queue wins.
            queue.removeFailed();
            if (result == null || queue.size() < result.size()) {
                result = queue;
            }
        }
        return result;
    }

    /**
     * 执行任务请求
     *
     * @param task 任务执行请求
     */
    final void runTask(ConnectionTask task) {
        task.execute();
    }

    /**
     * 设置并发数量
     *
     * @param count 并发数量
     */
    public void setQueueCount(int count) {
        // Only adds queues; asking for 1 when there are 3 changes nothing.
        if (queues.size() < count) {
            int adding = count - queues.size();
            for (int i = 0; i < adding; i++) {
                HttpConnectionQueue queue = new HttpConnectionQueue(this);
                queues.add(queue);
            }
        }
    }

    /**
     * 加入一个任务执行请求
     *
     * @param task 任务执行请求
     */
    public void dispatch(ConnectionTask task) {
        // -1 is the waiting state that QueueWorker checks before running a task.
        task.setStatus(-1);
        if (inline) {
            runTask(task);
        } else {
            HttpConnectionQueue queue = pickQueue();
            // pickQueue returns null only for an empty list, and the task is then not queued.
            if (queue != null) {
                queue.enqueue(task);
            }
        }
    }
}
