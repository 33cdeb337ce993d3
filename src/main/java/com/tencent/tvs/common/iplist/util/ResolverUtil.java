/*
 * Helpers for address lists: parsing a JSON services document into per-tag entry lists plus an
 * update time, reading a stream into one string, and checking whether a resolved address equals a
 * list entry by IP and port.
 */
package com.tencent.tvs.common.iplist.util;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.tvs.common.iplist.data.IpListEntry;
import com.tencent.tvs.common.iplist.data.PresetIpList;
import com.tencent.tvs.common.iplist.data.ResolvedIpPort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResolverUtil {

    /**
     * 解析预设的IP，PORT列表
     */
    public static Pair<Map<String, PresetIpList>, Long> parseJsonServices(String json, String[] tags) {
        IpListLogger.error("ResolverUtil", "parseJsonServices: json = " + json);
        try {
            Map<String, PresetIpList> ipListMap = new HashMap<String, PresetIpList>();
            boolean allSet = true;
            JSONObject jsonObject = new JSONObject(json);
            JSONObject services = jsonObject.getJSONObject("services");
            // Every requested tag gets a map entry, with an empty list when the tag is absent;
            // e.g. tags [a, b] with only a present yield a's entries, an empty b and lastUpdated
            // 0.
            for (String tag : tags) {
                List<IpListEntry> list = new ArrayList<IpListEntry>();
                JSONObject tagObject = services.optJSONObject(tag);
                if (tagObject != null) {
                    //根据tag去寻找ipList
                    JSONArray ipList = tagObject.getJSONArray("ipList");
                    for (int j = 0; j < ipList.length(); j++) {
                        JSONObject ipObject = ipList.getJSONObject(j);
                        // host, port and isp are required on every entry; a missing one throws
                        // JSONException, and then the whole parse returns null.
                        list.add(new IpListEntry(ipObject.getString("host"), ipObject.getInt("port"), ipObject.getString("isp")));
                    }
                } else {
                    allSet = false;
                }
                ipListMap.put(tag, new PresetIpList(null, -1, list));
            }
            // lastUpdated is read, and therefore required, only when every tag was found.
            long lastUpdated = allSet ? jsonObject.getLong("lastUpdated") : 0;

            return Pair.create(ipListMap, lastUpdated);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }


    public static String readAll(InputStream inputStream) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "x\ny\n" becomes
                // "xy".
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped stream; after a read error the method
            // returns null.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean matches(ResolvedIpPort resolved, IpListEntry preset) {
        // True only when both arguments are non-null, preset.a equals the resolved IP text and
        // preset.b equals the resolved port.
        return resolved != null && preset != null &&
                TextUtils.equals(preset.a, resolved.getIp()) &&
                preset.b == resolved.getPort();
    }
}
