/*
 * Answers any data source with Collections.emptyMap, an immutable empty header map, and never
 * reads the argument.
 */
package app.player.net;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DataSourceHeaders {
    public static Map<String, List<String>> emptyResponseHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
