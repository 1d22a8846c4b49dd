/*
 * Holds NotePadFragment's list view state and carries it through a Parcel. Both constructors set
 * the same defaults, and the Parcel constructor then overwrites fields in exactly the order
 * writeToParcel writes them, so the two methods must change together. Booleans travel as the ints
 * 1 or 0, and the selected ids as a count followed by a long array. Fields that writeToParcel does
 * not write keep their constructor defaults after a round trip.
 */
package com.example.android.notepad;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class NotePadFragment$Param implements Parcelable {
    int pageMode;
    int listMode;
    int layoutType;
    boolean isFirstLoad;
    boolean needRefresh;
    boolean isSearchMode;
    String searchText;
    ArrayList<Long> selectedIds;
    ArrayList<Long> pendingIds;
    int selectedPosition;
    boolean isEditMode;
    boolean isSelectAll;
    boolean isTodoMode;
    boolean isSelectionMode;
    TagData currentTag;
    /**
     * Written as a whole with writeMap; if reading it back fails, the failure is logged and the
     * fields after it are still read.
     */
    Map<String, SparseArray<Parcelable>> viewStates;
    int scrollPosition;
    String tagName;
    int scrollOffset;

    public static final Parcelable.Creator<NotePadFragment$Param> CREATOR = new NotePadParamCreator();
    boolean needScrollToTop;
    /**
     * searchBarShown, isItemLongClicked, isLongClickSuppressed and isRestored are not written to
     * the parcel, so an unparcelled instance holds their defaults.
     */
    boolean searchBarShown = true;
    boolean isItemLongClicked;
    boolean isLongClickSuppressed;
    boolean isRestored;
    long lastUpdateTime;


    public NotePadFragment$Param() {
        pageMode = 1;
        listMode = 1;
        layoutType = 0;
        isFirstLoad = true;
        needRefresh = true;
        isSearchMode = false;
        searchText = "";
        selectedIds = new ArrayList<Long>();
        pendingIds = new ArrayList<Long>();
        selectedPosition = -1;
        isEditMode = false;
        isSelectAll = false;
        isTodoMode = false;
        isSelectionMode = false;
        needScrollToTop = false;
        isRestored = false;
        viewStates = new HashMap<String, SparseArray<Parcelable>>();
    }

    public NotePadFragment$Param(Parcel in) {
        pageMode = 1;
        listMode = 1;
        layoutType = 0;
        isFirstLoad = true;
        needRefresh = true;
        isSearchMode = false;
        searchText = "";
        selectedIds = new ArrayList<Long>();
        pendingIds = new ArrayList<Long>();
        selectedPosition = -1;
        isEditMode = false;
        isSelectAll = false;
        isTodoMode = false;
        isSelectionMode = false;
        needScrollToTop = false;
        isRestored = false;
        viewStates = new HashMap<String, SparseArray<Parcelable>>();
        // A null Parcel leaves every field at the defaults set above.
        if (null != in) {
            // Read order must match writeToParcel.
            pageMode = in.readInt();
            listMode = in.readInt();
            layoutType = in.readInt();
            isFirstLoad = in.readInt() == 1;
            needRefresh = in.readInt() == 1;
            isSearchMode = in.readInt() == 1;
            searchText = in.readString();
            // The count read first sizes the array, and readLongArray expects the parcelled array
            // to have that same length. For example, selected ids 5 and 9 are written as 2
            // followed by [5, 9] and come back in that order.
            int size = in.readInt();
            long[] ids = new long[size];
            in.readLongArray(ids);
            selectedIds.clear();
            for (int i = 0; i < size; ++i) {
                selectedIds.add(ids[i]);
            }
            selectedPosition = in.readInt();
            isEditMode = in.readInt() == 1;
            isSelectAll = in.readInt() == 1;
            viewStates.clear();
            // A BadParcelableException while reading the map is only logged; reading then goes on
            // with scrollPosition.
            try {
                in.readMap(viewStates, null);
            } catch (BadParcelableException e) {
                AppLog.error("NotePadFragment", "new params fail!");
            }
            scrollPosition = in.readInt();
            tagName = in.readString();
            scrollOffset = in.readInt();
            lastUpdateTime = in.readLong();
            isTodoMode = in.readInt() == 1;
            isSelectionMode = in.readInt() == 1;
            needScrollToTop = in.readInt() == 1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing.
        if (null != dest) {
            dest.writeInt(pageMode);
            dest.writeInt(listMode);
            dest.writeInt(layoutType);
            dest.writeInt(isFirstLoad ? 1 : 0);
            dest.writeInt(needRefresh ? 1 : 0);
            dest.writeInt(isSearchMode ? 1 : 0);
            dest.writeString(searchText);
            // The ArrayList<Long> is unboxed into a long[] for writeLongArray, and its size goes
            // first so the reader can allocate the array.
            int size = selectedIds.size();
            long[] ids = new long[size];
            for (int i = 0; i < size; ++i) {
                ids[i] = selectedIds.get(i);
            }

            dest.writeInt(size);
            dest.writeLongArray(ids);
            dest.writeInt(selectedPosition);
            dest.writeInt(isEditMode ? 1 : 0);
            dest.writeInt(isSelectAll ? 1 : 0);
            dest.writeMap(viewStates);
            dest.writeInt(scrollPosition);
            dest.writeString(tagName);
            dest.writeInt(scrollOffset);
            dest.writeLong(lastUpdateTime);
            // These three booleans follow lastUpdateTime here and in the reader; any new field
            // must be added at the same position in both.
            dest.writeInt(isTodoMode ? 1 : 0);
            dest.writeInt(isSelectionMode ? 1 : 0);
            dest.writeInt(needScrollToTop ? 1 : 0);
        }
    }
}
