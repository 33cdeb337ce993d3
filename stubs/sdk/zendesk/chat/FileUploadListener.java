// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; progress of a file the visitor sends.
package zendesk.chat;

public interface FileUploadListener {
    void onProgress(String chatLogId, long bytesUploaded, long contentLength);
}
