/*
 * Keeps the app's primary and spare domain lists, saved as comma-joined strings in the "urls"
 * preferences and seeded from caller-supplied defaults when nothing is stored. getInstance must
 * run first with an activity, because getPrefs throws without a context. refreshDomains picks
 * random candidates and builds each one's api. list URL. It fetches JSON on a worker thread
 * through fetchJson and HttpGetTask, and drops candidates that fail or return empty lists until
 * one yields domains. It then stores and saves the result. Failures seen while the activity is
 * alive are queued as DomainRecord entries in popupRecords.
 */
package app.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.almelor.app.GlobalApplication;
import com.almelor.app.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import model.DomainRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DomainManager implements ConfigFetcher {
    public Context context;
    public MainActivity activity;
    public int attempts = 0;
    public int fallbackCount = 0;
    /**
     * Monitor held for the whole of refreshDomains, so concurrent refreshes run one after another
     * instead of interleaving updates to the two lists.
     */
    public final Object lock = new Object();
    public String[] domains = new String[0];
    public String[] spareDomains = new String[0];
    /**
     * Process-wide singleton, created lazily by getInstance and shared by every caller afterwards.
     */
    public static DomainManager instance;
    /**
     * Optional channel added as a query parameter to the list URL; it stays empty when getInstance
     * receives an empty channel.
     */
    public String channel = "";
    /**
     * Grows by exactly one entry per addPopupRecord call, in call order.
     */
    public DomainRecord[] popupRecords = new DomainRecord[0];

    // 复制数组并移除下标
    public static String[] removeAt(int index, String[] array) {
        String[] newarray = new String[array.length - 1];
        for (int i = 0; i < newarray.length; i++) {
            if (index < 0 || index >= array.length)
                throw new RuntimeException("元素越界... ");
            else if (i < index) {
                newarray[i] = array[i];
            }
            else {
                newarray[i] = array[i + 1];
            }
        }
        return newarray;
    }
    
    // 拼接远程域名列表地址
    public static String buildDomainListUrl(String domain) {
        String domainListUrl = domain;
        if (domainListUrl.contains("//www.")) {
            domainListUrl = domainListUrl.replaceFirst("www\\.", "");
        }
        if (domainListUrl.endsWith("/")) {
            domainListUrl = domainListUrl.substring(0, domainListUrl.length() - 1);
        }
        int apiInsertIndex = domainListUrl.startsWith("https://") ? 8 : 7;
        StringBuilder builder = new StringBuilder(domainListUrl);
        builder.insert(apiInsertIndex, "api.");
        return builder.toString() + "/domain/list";
    }
    
    /**
     * Only the first call builds state. Later calls ignore the domain arrays and the channel, and
     * only fill in a missing context. Stored lists take priority, and the supplied defaults are
     * used only when the stored string is empty.
     */
    public static DomainManager getInstance(final MainActivity activity, String[] initialDomains, String[] initialSpareDomains, String channel) {
        if (instance == null) {
            DomainManager manager = new DomainManager();
            instance = manager;
            instance.activity = activity;
            if (activity != null) {
                instance.context = activity.getApplicationContext();
            }
            // Must come after context is set, because getPrefs throws when neither context nor
            // activity is present; so a first call with a null activity fails here.
            String domainList = instance.getPrefs().getString("url", "");
            // The isEmpty check matters because "".split(",") returns one empty element, which
            // would otherwise count as a stored domain.
            instance.domains = domainList.isEmpty() ? new String[0] : domainList.split(",");
            if (instance.domains.length <= 0) {
                instance.domains = initialDomains;
            }
            String spareList = instance.getPrefs().getString("surl", "");
            instance.spareDomains = spareList.isEmpty() ? new String[0] : spareList.split(",");
            if (instance.spareDomains.length <= 0) {
                instance.spareDomains = initialSpareDomains;
            }
            if (!channel.isEmpty()) {
                instance.channel = channel;
            }
        }
        else if (activity != null && instance.context == null) {
            instance.context = activity.getApplicationContext();
        }
        return instance;
    }

    // 增加域名列表记录
    public final void addPopupRecord(String url, boolean flag) {
        DomainRecord record = new DomainRecord();
        record.manager = this;
        record.version = "";
        record.label = "";
        record.url = url;
        record.flag = flag;
        if (instance != null && instance.activity != null) {
            record.version = MainActivity.getVersionName();
        }
        record.label = "";

        DomainRecord[] list = new DomainRecord[popupRecords.length + 1];
        for (int i = 0; i < popupRecords.length; i++) {
            list[i] = popupRecords[i];
        }
        list[popupRecords.length] = record;
        popupRecords = list;
    }
    
    /**
     * Runs HttpGetTask on a fresh pool and blocks the caller until it finishes. Interruption or a
     * task exception is logged and turned into null, which refreshDomains treats as a dead domain.
     * The pool is shut down on both paths.
     */
    public final JSONObject fetchJson(String url, boolean fetchDomains) {
        final ExecutorService executor = Executors.newFixedThreadPool(2);
        final Future<JSONObject> future = executor.submit(new HttpGetTask(this, url, fetchDomains));
        try {
            final JSONObject json = future.get();
            executor.shutdown();
            return json;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        executor.shutdown();
        return null;
    }
    
    /**
     * A null array leaves the matching preference untouched; commit writes synchronously before
     * returning.
     */
    public final void saveDomains(String[] domains, String[] spareDomains) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        if (domains != null) {
            edit.putString("url", String.join(",", domains));
        }
        if (spareDomains != null) {
            edit.putString("surl", String.join(",", spareDomains));
        }
        edit.commit();
    }
    
    /**
     * Prefers the application context and falls back to the activity itself; both read the same
     * "urls" file in private mode (0).
     */
    public final SharedPreferences getPrefs() {
        final Context prefContext = (context != null) ? context : (Context)activity;
        if (prefContext == null) {
            throw new IllegalStateException("Network not initialized with MainActivity");
        }
        return prefContext.getSharedPreferences("urls", 0);
    }
    
    public final boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
    
    /**
     * Records the chosen entry under "now". A null or empty pick returns "" without trying another
     * entry, so callers must handle that result.
     */
    public final String pickRandomDomain(final String[] domains) {
        if (domains != null && domains.length > 0) {
            final String res = domains[new Random().nextInt(domains.length)];
            if (res != null && !res.isEmpty()) {
                final SharedPreferences.Editor edit = getPrefs().edit();
                edit.putString("now", res);
                edit.commit();
                return res;
            }
        }
        return "";
    }
    
    /**
     * Returns at once in debug mode, or when both lists are empty. Candidates come from the
     * primary list, and from the spare list only when the primary list is empty.
     */
    public final void refreshDomains() throws JSONException {
        synchronized (lock) {
            if (activity != null && activity.debugEnabled) {
                return;
            }
            String[] domains = new String[0];
            String[] spareDomains = new String[0];
            String[] checkDomains = (this.domains.length > 0) ? this.domains : this.spareDomains;
            if (checkDomains.length <= 0) {
                return;
            }
            String channelQuery = "";
            // Reads the singleton's channel rather than this object's; the two are the same object
            // once getInstance has run.
            if (!instance.channel.isEmpty()) {
                channelQuery = "?channel=" + instance.channel;
            }
            // Each pass removes its candidate unless it succeeds, so the loop ends after at most
            // the starting number of candidates. For example, three failing domains cause three
            // fetches, after which the loop exits with both results empty.
            while (checkDomains.length > 0) {
                final int domainIdx = new Random().nextInt(checkDomains.length);
                final String domain = checkDomains[domainIdx];
                final String url = buildDomainListUrl(domain) + channelQuery;
                final JSONObject json = fetchJson(url, true);
                if (json == null) {
                    // A failure is queued for the popup only while the activity is alive and
                    // either some activity is counted active or this runs on the main thread.
                    if (isActivityAlive() && (GlobalApplication.activeCount > 0 || Looper.myLooper() == Looper.getMainLooper())) {
                        addPopupRecord(domain, false);
                    }
                    checkDomains = removeAt(domainIdx, checkDomains);
                }
                else {
                    // getJSONArray throws JSONException when a key is missing. That aborts the
                    // whole refresh and leaves both stored lists as they were.
                    final JSONArray domainsJson = json.getJSONArray("domains");
                    if (domainsJson.length() > 0) {
                        domains = new String[domainsJson.length()];
                        for (int j = 0; j < domainsJson.length(); ++j) {
                            domains[j] = domainsJson.getString(j);
                        }
                    }
                    final JSONArray spareDomainsJson = json.getJSONArray("spare_domains");
                    if (spareDomainsJson.length() > 0) {
                        spareDomains = new String[spareDomainsJson.length()];
                        for (int j = 0; j < spareDomainsJson.length(); ++j) {
                            spareDomains[j] = spareDomainsJson.getString(j);
                        }
                    }
                    // A response with both arrays empty counts as a failure, and its candidate is
                    // dropped without queuing a popup record.
                    if (domains.length > 0 || spareDomains.length > 0) {
                        break;
                    }
                    checkDomains = removeAt(domainIdx, checkDomains);
                }
            }
            // Each list is replaced only by a non-empty result; for example, a response with
            // domains but no spare domains keeps the old spare list.
            if (domains.length > 0) {
                this.domains = domains;
            }
            if (spareDomains.length > 0) {
                this.spareDomains = spareDomains;
            }
            if (domains.length > 0 || spareDomains.length > 0) {
                this.saveDomains(this.domains, this.spareDomains);
            }
        }
    }

    /**
     * Decodes the whole stream as UTF-8 in 512-character chunks. On an encoding or read error it
     * logs and returns null rather than partial text.
     */
    public static String readStream(DomainManager manager, InputStream inputStream) {
        Reader in;
        try {
            in = new InputStreamReader(inputStream, "UTF-8");
            char[] tmp = new char[512];
            int len;
            StringBuffer buffer = new StringBuffer();
            while ((len = in.read(tmp)) != -1) {
                buffer.append(tmp, 0, len);
            }
            return buffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
