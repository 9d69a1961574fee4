// Stand-in for Mob SMSSDK's EventHandler: told by SMSSDK how a code request or a code check ended.
package cn.smssdk;

public class EventHandler {
    /** data: null on success, a Throwable on error. */
    public void afterEvent(int event, int result, Object data) {
    }
}
