package com.huawei.hwid.accounts.storage;

import android.content.Context;
import android.util.Xml;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.logging.LogManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the SDK's signed-in accounts in an XML file of the app's files directory, with a memory
 * copy per file.
 */
public final class AccountStorage {
    private static final String TAG_ACCOUNTS = "accounts";
    private static final String TAG_ACCOUNT = "account";

    /**
     * One list per file name. Every method is static synchronized, so the class lock guards this
     * map.
     */
    private static final Map<String, ArrayList<HwAccount>> CACHE =
            new HashMap<String, ArrayList<HwAccount>>();

    private AccountStorage() {
    }

    /**
     * The accounts kept in the file; refresh reads the file again instead of the memory copy.
     *
     * @param fileName file name
     * @param context context
     * @param refresh read the file again
     * @return the accounts, empty when none
     */
    public static synchronized ArrayList<HwAccount> loadAccounts(String fileName, Context context,
            boolean refresh) {
        ArrayList<HwAccount> cached = CACHE.get(fileName);
        if (cached != null && !refresh) {
            // Returns a copy so callers cannot change the cached list.
            return new ArrayList<HwAccount>(cached);
        }
        ArrayList<HwAccount> accounts = new ArrayList<HwAccount>();
        // A missing file gives an empty list. That list is cached too, so the disk is not touched
        // again until a refresh.
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                        event = parser.next()) {
                    // Only account elements become accounts; the accounts root and any other tags
                    // are passed over.
                    if (event == XmlPullParser.START_TAG && TAG_ACCOUNT.equals(parser.getName())) {
                        android.os.Bundle bundle = new android.os.Bundle();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            // The site id goes into the bundle as an int and every other attribute
                            // as a string. An unparsable site id such as "abc" becomes 0.
                            if (HwAccount.KEY_SITE_ID.equals(name)) {
                                try {
                                    bundle.putInt(name, Integer.parseInt(value));
                                } catch (NumberFormatException e) {
                                    bundle.putInt(name, 0);
                                }
                            } else {
                                bundle.putString(name, value);
                            }
                        }
                        accounts.add(new HwAccount().fromBundle(bundle));
                    }
                }
            } catch (IOException | XmlPullParserException e) {
                // A parse error keeps the accounts read before it, and that partial list is then
                // cached.
                LogManager.error("AccountStorage", "read accounts failed");
            }
        }
        CACHE.put(fileName, accounts);
        return new ArrayList<HwAccount>(accounts);
    }

    /**
     * Saves the accounts into the file; without replace they are added to the accounts kept
     * there, an account of the same name being replaced.
     *
     * @param context context
     * @param fileName file name
     * @param accounts accounts
     * @param replace replace all kept accounts
     * @throws IOException when the file cannot be written
     */
    public static synchronized void saveAccounts(Context context, String fileName,
            ArrayList<HwAccount> accounts, boolean replace) throws IOException {
        // With replace, the list starts empty, so the file ends up holding only the given
        // accounts.
        ArrayList<HwAccount> result = new ArrayList<HwAccount>();
        if (!replace) {
            // Goes through the cache; the call re-enters the class lock this thread already holds.
            ArrayList<HwAccount> cached = loadAccounts(fileName, context, false);
            if (cached != null) {
                result.addAll(cached);
            }
        }
        if (accounts != null) {
            for (HwAccount account : accounts) {
                // Walks backwards so removals do not shift the indices still to be visited. Every
                // kept account with the same name goes, so the new one ends up last. Kept accounts
                // with no name are never replaced.
                for (int i = result.size() - 1; i >= 0; i--) {
                    String name = result.get(i).getAccountName();
                    if (name != null && name.equals(account.getAccountName())) {
                        result.remove(i);
                    }
                }
                result.add(account);
            }
        }
        File file = new File(context.getFilesDir(), fileName);
        // Opening truncates the file. A write failure throws before the cache update, so the
        // memory copy keeps the earlier list.
        try (OutputStream out = new FileOutputStream(file)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, TAG_ACCOUNTS);
            for (HwAccount account : result) {
                serializer.startTag(null, TAG_ACCOUNT);
                android.os.Bundle bundle = account.toBundle();
                // Each bundle value is written as a string attribute and nulls are left out.
                // loadAccounts turns the site id back into an int.
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        serializer.attribute(null, key, String.valueOf(value));
                    }
                }
                serializer.endTag(null, TAG_ACCOUNT);
            }
            serializer.endTag(null, TAG_ACCOUNTS);
            serializer.endDocument();
        }
        // The saved list is cached as it is; loadAccounts hands out only copies of it.
        CACHE.put(fileName, result);
    }

    /**
     * Deletes the file and its memory copy.
     *
     * @param context context
     * @param fileName file name
     */
    public static synchronized void clear(Context context, String fileName) {
        // The memory copy goes even when the delete fails, so the next load reads whatever file
        // remains.
        CACHE.remove(fileName);
        File file = new File(context.getFilesDir(), fileName);
        // A missing file counts as cleared; only a failed delete is logged.
        if (file.exists() && !file.delete()) {
            LogManager.warn("AccountStorage", "delete accounts failed");
        }
    }
}
