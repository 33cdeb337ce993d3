/*
 * Holds one run environment's IP/port store, filled from a JSON file under the WUP storage root if
 * that file exists when the cache is built; nothing here writes the file back.
 */
package qrom.component.wup.iplist;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.utils.FileUtil;
import qrom.component.wup.core.WupStorage;
import qrom.component.wup.iplist.model.IpPortStore;

public class IpListCache {
    public static final String LOG_TAG = "i";

    public final File cacheFile;
    public IpPortStore store = new IpPortStore();

    public IpListCache(RunEnvType runEnvType) {
        // Each environment gets its own file, e.g. an environment named TEST maps to iplist_test;
        // the lowercasing uses the default locale.
        this.cacheFile =
                new File(WupStorage.getRootDir(), "/wup/iplist_" + runEnvType.name().toLowerCase(Locale.getDefault()));
        if (this.cacheFile.exists()) {
            this.loadFromFile();
        }
    }

    public final void loadFromFile() {
        try {
            // Reads the whole file as UTF-8 JSON; any failure, including malformed JSON, is only
            // logged and leaves the store as it was.
            this.store.loadFromJson(new JSONObject(new String(FileUtil.readFile(this.cacheFile), "UTF-8")));
        } catch (Throwable throwable) {
            QRomLog.error(LOG_TAG, throwable.getMessage(), throwable);
        }
    }

    public IpPortStore getStore() {
        return this.store;
    }
}
