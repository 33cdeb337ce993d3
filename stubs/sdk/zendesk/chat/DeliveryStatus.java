// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; delivery state of a visitor's chat log.
package zendesk.chat;

public enum DeliveryStatus {
    PENDING,
    DELIVERED,
    FAILED_FILE_SENDING_DISABLED,
    FAILED_FILE_SIZE_TOO_LARGE,
    FAILED_INTERNAL_SERVER_ERROR,
    FAILED_RESPONSE_TIMEOUT,
    FAILED_UNKNOWN_REASON,
    FAILED_UNSUPPORTED_FILE_TYPE
}
