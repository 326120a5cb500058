/*
 * Runs queued IRequest objects on three long-lived worker threads owned by a lazily created
 * singleton. addTask puts a request into a priority queue ordered by IRequest.compareTo and wakes
 * waiting workers. Each worker polls the queue under its lock, takes the highest-priority request,
 * and runs execute outside the lock so other workers can dequeue meanwhile. destroy stops workers
 * only between tasks; a request already executing runs until its execute returns.
 */
package com.melrirex.project628all_tablet_overseas.download;

import java.util.concurrent.PriorityBlockingQueue;

public class DownloadThreadPool {
    private static DownloadThreadPool instance;

    // 工作线程数量
    private static int WORKER_NUM = 3;

    // 工作线程
    private PoolWorker[] mWorkThread;

    // 全局"任务"队列
    private final PriorityBlockingQueue<IRequest> mNetworkQueue;

    private DownloadThreadPool() {
        mNetworkQueue = new PriorityBlockingQueue<IRequest>();

        // Each worker starts itself in its constructor, so creating the singleton starts all three
        // threads at once.
        mWorkThread = new PoolWorker[WORKER_NUM];
        for (int i = 0; i < mWorkThread.length; ++i) {
            mWorkThread[i] = new PoolWorker();
        }
    }

    public static DownloadThreadPool getInstance() {
        if (instance == null) {
            synchronized (DownloadThreadPool.class) {
                if (instance == null) {
                    instance = new DownloadThreadPool();
                }
            }
        }
        return instance;
    }

    public void addTask(IRequest request) {
        synchronized (mNetworkQueue) {
            mNetworkQueue.add(request);
            mNetworkQueue.notifyAll();
        }
    }

    public void removeTask(IRequest request) {
        synchronized (mNetworkQueue) {
            mNetworkQueue.remove(request);
            mNetworkQueue.notifyAll();
        }
    }

    /**
     * Also empties the queue, so pending requests are dropped without being run.
     */
    public synchronized void destroy() {
        for (int i = 0; i < WORKER_NUM; i++) {
            mWorkThread[i].stopWorker();
            mWorkThread[i] = null;
        }
        mNetworkQueue.clear();
    }

    private class PoolWorker extends Thread {

        private volatile boolean isRunning = true;

        private PoolWorker() {
            start();
        }

        private void stopWorker() {
            isRunning = false;
        }

        @Override
        public void run() {
            while (isRunning) {
                try {
                    IRequest request = null;
                    synchronized (mNetworkQueue) {
                        // The 30 ms timed wait rechecks isRunning regularly, so stopWorker takes
                        // effect within about 30 ms even without a notify.
                        while (isRunning && mNetworkQueue.isEmpty()) {
                            try {
                                mNetworkQueue.wait(30);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The queue can only be empty here when the worker is stopping; continue
                        // returns to the outer loop, which then ends.
                        if (mNetworkQueue.isEmpty()) {
                            continue;
                        }
                        // The take happens while still holding the lock used by addTask and
                        // removeTask, so they cannot change the queue between the isEmpty check
                        // and this take.
                        request = mNetworkQueue.take();
                    }

                    if (request != null) {
                        // Exceptions from execute are caught below and printed, so the worker
                        // survives and moves on to the next request.
                        request.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
