// Stand-in for the MobTech SMS SDK's EventHandler (cn.smssdk), an SMS-code service that is not
// rebuilt here: receives the result of each SMSSDK call, on a background thread.
package cn.smssdk;

public class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on error a Throwable; on success of a submit a map with "country" and "phone"
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
