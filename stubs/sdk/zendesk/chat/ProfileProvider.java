// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; holds the visitor's details.
package zendesk.chat;

import com.zendesk.service.ZendeskCallback;

public class ProfileProvider {
    private volatile VisitorInfo visitorInfo = VisitorInfo.builder().build();

    public void setVisitorInfo(VisitorInfo visitorInfo, ZendeskCallback<Void> callback) {
        this.visitorInfo = visitorInfo;
        if (callback != null) callback.onSuccess(null);
    }

    public VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }
}
