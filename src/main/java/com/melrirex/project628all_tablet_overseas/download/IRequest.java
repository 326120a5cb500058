/*
 * Base for pool tasks, each giving its work and an int priority that orders the pool's queue.
 */
package com.melrirex.project628all_tablet_overseas.download;

public abstract class IRequest implements Comparable<IRequest> {
    public abstract boolean execute() throws Exception;

    public abstract int getPriority();

    // Higher priority requests sort first
    @Override
    public int compareTo(IRequest another) {
        int left = this.getPriority();
        int right = another.getPriority();

        // 8 against 2 returns -1, so 8 sorts ahead; equal priorities give 0, which leaves their
        // order unfixed.
        return (left < right ? 1 : (left > right ? -1 : 0));
    }
}
