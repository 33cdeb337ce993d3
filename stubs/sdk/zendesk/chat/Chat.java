// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; entry point holding the session's providers.
package zendesk.chat;

public enum Chat {
    INSTANCE;

    private Providers providers;

    public synchronized Providers providers() {
        if (providers == null) {
            providers = new Providers();
        }
        return providers;
    }
}
