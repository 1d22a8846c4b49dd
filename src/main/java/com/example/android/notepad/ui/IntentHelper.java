package com.example.android.notepad.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;

import java.util.List;
import java.util.Locale;

/**
 * Helper methods that build and start intents for the links in a note.
 *
 */
public final class IntentHelper {

    /**
     * Target of the standard bookmark insert; addBookmark first checks whether any activity
     * resolves an insert on it.
     */
    public static final Uri bookmarksUri = Uri
            .parse("content://browser/bookmarks");

    /**
     * Puts text on the primary clip as plain text with no label.
     */
    public static void copyToClipboard(final Context context, final String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * This static method is to start a activity to open the web page.
     *
     * @param urlString
     *            string used to create a URI
     * @param context
     *            Application information and classes
     *
     */
    public static void openInBrowser(final String urlString, Context context) {
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Browser.EXTRA_APPLICATION_ID carries this app's package name, so the browser can group
        // links opened from it.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        // if can't recognize the url, here can avoid crash to get the
        // ActivityNotFoundException
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * This static method is to start an activity to add the bookmark.
     *
     * @param url
     *            string used to create a URI
     * @param view
     *            View information and classes
     *
     */
    public static void addBookmark(String url, final View view) {
        Context context = view.getContext();
        final Intent intent = new Intent(Intent.ACTION_INSERT, bookmarksUri);
        intent.putExtra(
                "title",
                context.getResources().getString(
                        R.string.TextField_AddBookmark_URL));
        intent.putExtra("url", url);
        // If no activity resolves the standard bookmark insert, a package-specific add-bookmark
        // action is tried instead. Both starts swallow ActivityNotFoundException, so the call may
        // do nothing.
        List<ResolveInfo> modules = null;
        PackageManager localPackageManager = context.getPackageManager();
        int flags = PackageManager.GET_RESOLVED_FILTER;
        modules = localPackageManager.queryIntentActivities(intent, flags);
        if (modules == null || modules.size() <= 0) {
            final String TAG = "SpanUtils";
            AppLog.debug(TAG, "addChromeBookMark");
            final String ACTION_ADD_BOOK_MARKS = "com.android.chrome.ADDBOOKMARK";
            final String TITLE = "title";
            final String URL = "url";
            Intent intent1 = new Intent(ACTION_ADD_BOOK_MARKS);
            String title = context.getResources().getString(
                    R.string.TextField_AddBookmark_URL);
            intent1.putExtra(TITLE, title);
            intent1.putExtra(URL, url);
            intent1.addCategory(Intent.CATEGORY_DEFAULT);
            // if can't recognize the url, here can avoid crash to get the
            // ActivityNotFoundException
            try {
                context.startActivity(intent1);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            // if can't recognize the url, here can avoid crash to get the
            // ActivityNotFoundException
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * This static method is to start an activity to insert the contact.
     *
     * @param link
     *            used to get the phone number or email address information
     * @param context
     *            Application information and classes
     *
     */
    public static void insertContact(String link, Context context) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // The contact is filled from the link: a tel: link sets the phone extra, any other link
        // the email extra.
        Intent intent = buildContactIntent(link, Intent.ACTION_INSERT);
        if (intent != null) {
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            // if can't recognize the link, here can avoid crash to get the
            // ActivityNotFoundException
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * This static method is to start an activity to insert or edit the contact.
     *
     * @param link
     *            used to get the phone number or email address information
     * @param context
     *            Application information and classes
     *
     */
    public static void insertOrEditContact(String link, Context context) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = buildContactIntent(link, Intent.ACTION_INSERT_OR_EDIT);
        if (intent != null) {
            // setType replaces any data set earlier, so only the contact item type goes with this
            // intent.
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            intent.putExtra("handle_create_new_contact",
                    false);
            // if can't recognize the link, here can avoid crash to get the
            // ActivityNotFoundException
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Returns null only for an empty link. Any link not starting with tel: is cut by the length of
     * mailto: (7 characters), so it is expected to be a mailto: link.
     */
    private static Intent buildContactIntent(String link, String action) {
        Intent intent = null;
        if (!TextUtils.isEmpty(link)) {
            intent = new Intent(action);
            if (link.startsWith(LINK_PHONE_PREFIX)) {
                final String Phone = "phone";
                intent.putExtra(Phone,
                        link.substring(LINK_PHONE_PREFIX.length(), link
                                .length()));
            } else {
                final String EMAIL = "email";
                intent.putExtra(EMAIL,
                        link.substring(LINK_EMAIL_PREFIX.length(), link
                                .length()));
            }
        }
        return intent;
    }

    /**
     * Builds smsto:<address> from the link, e.g. "tel:12345" becomes "smsto:12345". There is no
     * empty or null check here.
     */
    public static void sendSms(String link, Context context) {
        String mobile;
        if (link.startsWith(LINK_PHONE_PREFIX)) {
            mobile = link.substring(LINK_PHONE_PREFIX.length(), link.length());
        } else {
            mobile = link.substring(LINK_EMAIL_PREFIX.length(), link.length());
        }
        StringBuilder uri = new StringBuilder();
        uri.append(LINK_TYPE_SMS).append(mobile);
        Uri smsUri = Uri.parse(uri.toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        // if can't recognize the link, here can avoid crash to get the
        // ActivityNotFoundException
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Values returned by getLinkType.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_INVALID = 3;
    public static final String LINK_TYPE_SMS = "smsto:";
    public static final String LINK_PHONE_PREFIX = "tel:";
    public static final String LINK_EMAIL_PREFIX = "mailto:";
    /**
     * Gets the part of displayText that matches link, ignoring case; if there
     * is none, the link without its prefix.
     *
     * @param prefix
     *            the prefix of the link
     * @param link
     *            the link
     * @param displayText
     *            the text shown for the link
     *
     */
    public static String getDisplayText(String prefix, String link,
                                        String displayText) {
        String result = null;
        String lowerDisplayText = displayText.toLowerCase(Locale.ENGLISH);
        String lowerLink = link.toLowerCase(Locale.ENGLISH);
        if (lowerDisplayText.contains(lowerLink)) {
            int startIndex = lowerDisplayText.indexOf(lowerLink);
            result = displayText.substring(startIndex, startIndex + link.length());
        } else {
            result = link.substring(prefix.length(), link.length());
        }
        return result;
    }

    public static int getLinkType(final String link) {

        if (link.startsWith(IntentHelper.LINK_PHONE_PREFIX)) {
            return IntentHelper.TYPE_PHONE;
        }
        if (link.startsWith(IntentHelper.LINK_EMAIL_PREFIX)) {
            return IntentHelper.TYPE_EMAIL;
        }
        if (link.startsWith("http://")
                || link.startsWith("https://")
                || link.startsWith("rtsp://")) {
            return IntentHelper.TYPE_URL;
        }
        return IntentHelper.TYPE_INVALID;
    }

    /**
     * The dialog is dismissed even when nothing is dialed. phone is parsed as a URI as given, with
     * no tel: prefix added.
     */
    public static void dialPhone(final DialogInterface dialog,
                                 final String phone, final Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!TextUtils.isEmpty(phone) && context != null) {

            Uri uri = Uri.parse(phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
