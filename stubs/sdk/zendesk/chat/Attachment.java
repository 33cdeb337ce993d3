// Stand-in for Zendesk Chat v2 (zendesk.chat): an in-memory support-chat service; a file attached to a chat log.
package zendesk.chat;

import java.io.File;

public class Attachment {
    private String name;
    private String mimeType;
    private String url;
    private long size;
    /** Kept as a path so the attachment survives a round trip through JSON. */
    private String filePath;

    public Attachment(String name, String mimeType, String url, long size, File file) {
        this.name = name;
        this.mimeType = mimeType;
        this.url = url;
        this.size = size;
        this.filePath = file == null ? null : file.getAbsolutePath();
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public File getFile() {
        return filePath == null ? null : new File(filePath);
    }
}
