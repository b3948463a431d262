/*
 * Holds incoming order pushes in one shared list and announces them one at a time, with state as
 * the gate. A push is dispatched only while state is NONE, and dispatching switches state to
 * ISPLAY. Setting state back to NONE at once dispatches the next queued push. Dispatch does not
 * remove entries; callers drop the head with removeFirst.
 */
package com.lanrono.driver.push;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.state.OrderState;

import java.util.ArrayList;

//播单队列，用于处理连续的订单推送

public class PushQueue extends ArrayList {
    private static PushQueue instance = null;
    OrderState state = OrderState.NONE;
    public PushQueue() {
    	new ArrayList<PushMode>();
    }

    public static PushQueue getInstance() {
        if (instance == null)
            instance = new PushQueue();
        return instance;
    }

    private PushMode getPushModeAt(int i) {
        if (size() > 0)
            return (PushMode) get(i);
        else
            return null;
    }

    public void removeAt(int i) {
        remove(i);
    }

    public void addPush(PushMode push) {
        // Accepts an entry while size is at most 10, so the list can reach 11 entries (sizes 0
        // through 10 pass); later pushes are dropped without notice.
        if (size() <= 10) {
            add(push);
        }
    }

    public synchronized void setState(OrderState queueState) {
        state = queueState;
        // Returning to NONE chains straight into dispatchNext; the lock is reentrant, so the
        // nested synchronized calls do not block.
        if (state == OrderState.NONE) {
            dispatchNext();
        }
    }

    /**
     * Empties the queue and resets state without dispatching anything.
     */
    public void reset(){
        state = OrderState.NONE;
        clear();
    }

    public synchronized void dispatchPush(PushMode push) {
    	System.out.println("判断需求");
        if (state != OrderState.NONE)
            return;
        System.out.println("没有播单");
        if (AppContext.pushSocket != null) {
            // Set before sending, so a nested dispatch sees ISPLAY and returns early.
            setState(OrderState.ISPLAY);
            int id = push.getID();
            String key = AppContext.getUserKey();
            String msg = JsonParser.buildDemandCloseRequest(key, id, AppContext.getStoredUserId());
            //向服务器发送进入播报状态
            AppContext.pushSocket.send(msg);
            try {
                new Thread(new PushDispatchTask(this)).start();
            } catch (Exception e) {
            }
        } else {
            // Without a pushSocket, nothing is played. A new ActivityList is created and the push
            // stays in the list.
            AppContext.pushSocket = new ActivityList();
        }
    }

    public PushMode getFirstPushMode() {
        return getPushModeAt(0);
    }

    public synchronized void dispatchNext() {
        if (state == OrderState.NONE && this.size() > 0) {
            PushMode push = getFirstPushMode();
            dispatchPush(push);
        }
    }

    public OrderState getState() {
        return state;
    }

    public void removeFirst() {
        if (this.size() > 0)
            removeAt(0);
    }

    public void tryDispatchFirst() {
        if (state == OrderState.NONE && this.size() > 0) {
            PushMode push = (PushMode) this.get(0);
            dispatchPush(push);
        }
    }
}
