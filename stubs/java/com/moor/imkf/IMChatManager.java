/* Plain stand-in for the 7moor customer-service SDK: chat is not available here and no messages are
   unread. */
package com.moor.imkf;

import org.json.JSONObject;

public final class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();

    public interface HttpUnReadListen {
        void getUnRead(int count);
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setUserOtherParams(String level, JSONObject params, boolean isUpdate, JSONObject labels) {
    }

    /**
     * Always reports zero at once, without asking the service.
     */
    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listener) {
        listener.getUnRead(0);
    }
}
