/*
 * Holds one tag record and converts it between a database cursor row, ContentValues, the cloud
 * Tags model and a Parcel. The conversions come in pairs: the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, toContentValues writes the columns the cursor
 * constructor reads, and toTags fills the same content fields the Tags constructor reads. Display
 * helpers map reserved "sys-def-" names to localized strings and turn the stored color string into
 * an int and a tinted drawable. equals and hashCode rest on uuid alone. The factory methods stamp
 * creation times and, for user tags, set type 3, a fresh uuid and a display order after the
 * current maximum.
 */
package com.example.android.notepad.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.cloud.Tags;
import com.example.android.notepad.cloud.Tags.TagContent;
import com.example.android.notepad.exception.NotePadException;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;

/**
 * 标签数据实体
 */

public class TagData extends BaseTagData implements Parcelable {
    private static final String TAG = "TagData";

    /**
     * Written by toContentValues when color is null. It parses to the int -1, which the color
     * helpers also use to mean "no color".
     */
    public static final String DEFAULT_COLOR = "#FFFFFFFF";

    /**
     * Parcelable factory; it must rebuild through the Parcel constructor so the field order stays
     * matched.
     */
    public static final Creator<TagData> CREATOR = new TagDataCreator();
    private String mGuid;
    private String uuid;
    /**
     * Defaults to Integer.MAX_VALUE, which places a tag last until an order is assigned.
     */
    private int userOrder = Integer.MAX_VALUE;
    /**
     * Starts true, so a newly built tag counts as changed; the cursor and Parcel constructors
     * overwrite it.
     */
    private boolean dirty = true;
    private boolean deleted;
    /**
     * Read by getDisplayName, where "1" together with one of three fixed uuids marks a type-3 tag
     * to be shown under a localized default name.
     */
    private String mData1;
    private String mData2;
    private String mData3;
    private String mData4;
    private String mData5;
    private String mData6;
    private String mData7;
    private String mData8;
    private String mData9;
    private String mData10;
    private String color;

    private String sortKey;

    private String extendFields;
    /**
     * UI selection state only; it is not stored in ContentValues, Tags or the Parcel.
     */
    private boolean checked;

    public TagData() {
    }

    /**
     * Uses the default color and the last display order.
     */
    public TagData(String name) {
        this(name, DEFAULT_COLOR, Integer.MAX_VALUE);
    }

    /**
     * Reads columns by fixed position (0 to 8 and 10 to 22) and only color by name, so the query
     * projection must keep this order. Index 9 is not read.
     */
    public TagData(Cursor cursor) {
        setId(cursor.getLong(0));
        setModifiedTime(cursor.getLong(4));
        setCreatedTime(cursor.getLong(3));
        setName(cursor.getString(1));
        setType(cursor.getInt(5));
        sortKey = cursor.getString(2);
        uuid = cursor.getString(6);
        extendFields = cursor.getString(7);
        color = cursor.getString(cursor.getColumnIndex("color"));
        // Any nonzero integer counts as true, and the same holds for dirty.
        deleted = cursor.getInt(8) != 0;
        dirty = cursor.getInt(11) != 0;
        userOrder = cursor.getInt(10);
        mData1 = cursor.getString(12);
        mData2 = cursor.getString(13);
        mData3 = cursor.getString(14);
        mData4 = cursor.getString(15);
        mData5 = cursor.getString(16);
        mData6 = cursor.getString(17);
        mData7 = cursor.getString(18);
        mData8 = cursor.getString(19);
        mData9 = cursor.getString(20);
        mData10 = cursor.getString(21);
        mGuid = cursor.getString(22);
    }

    /**
     * Creates a type-2 tag whose created and modified times share one clock reading.
     */
    public TagData(String name, String color, int userOrder) {
        long createTime = System.currentTimeMillis();
        setModifiedTime(createTime);
        setCreatedTime(createTime);
        setType(2);
        setName(name);
        this.userOrder = userOrder;
        this.color = color;
    }

    /**
     * 从cloud标签项构造.<br>
     * @param tags cloud标签项.
     */
    public TagData(Tags tags) {
        // Copies the cloud content. The content's delete flag is not read, so dirty stays true and
        // deleted stays false.
        TagContent content = tags.getContent();
        extendFields = content.getExtend_fields();
        color = content.getColor();
        setCreatedTime(content.getCreate_time());
        setModifiedTime(content.getLast_update_time());
        uuid = content.getUuid();
        setType(content.getType());
        userOrder = content.getUser_order();
        sortKey = content.getSort_key();
        setName(content.getName());
        mData1 = content.getData1();
        mData2 = content.getData2();
        mData3 = content.getData3();
        mData4 = content.getData4();
        mData5 = content.getData5();
        mData6 = content.getData6();
        mData7 = content.getData7();
        mData8 = content.getData8();
        mData9 = content.getData9();
        mData10 = content.getData10();
        mGuid = content.getGuid();
    }

    /**
     * A null parcel leaves every field at its default. Otherwise fields are read in the exact
     * order writeToParcel writes them.
     */
    public TagData(Parcel source) {
        if (source != null) {
            setId(source.readLong());
            setName(source.readString());
            setModifiedTime(source.readLong());
            setCreatedTime(source.readLong());
            setType(source.readInt());
            mGuid = source.readString();
            extendFields = source.readString();
            dirty = source.readInt() == 1;
            deleted = source.readInt() == 1;
            color = source.readString();
            uuid = source.readString();
            userOrder = source.readInt();
            sortKey = source.readString();
            mData1 = source.readString();
            mData2 = source.readString();
            mData3 = source.readString();
            mData4 = source.readString();
            mData5 = source.readString();
            mData6 = source.readString();
            mData7 = source.readString();
            mData8 = source.readString();
            mData9 = source.readString();
            mData10 = source.readString();
        }
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean check) {
        checked = check;
    }

    /**
     * 通用的根据名称创建内容键值<br>
     * @param tagName 标签名称.
     * @param color 标签颜色.
     * @param order 标签顺序.
     * @return ContentValues 键值对.
     */
    public static ContentValues createContentValues(String tagName, String color, int order) {
        // Sets type 1, or type 0 for the "sys-def-Untagged" name. The color put afterwards
        // replaces the DEFAULT_COLOR that toContentValues wrote.
        TagData tagData = new TagData(tagName);
        tagData.setType(1);
        tagData.userOrder = order;
        if (tagName.equals("sys-def-Untagged")) {
            tagData.setType(0);
        }
        ContentValues value = tagData.toContentValues();
        value.put("color", color);
        return value;
    }

    /**
     * Returns null for a null context and for any name other than the three listed here, including
     * "sys-def-Untagged".
     */
    public static String getDefaultTagName(Context context, String tagName) {
        if (context == null) {
            AppLog.e(TAG, "getDefaultTagName context or name is null.");
            return null;
        }
        String displayName = null;
        if ("sys-def-work".equals(tagName)) {
            displayName = context.getString(R.string.default_tag_name_work);
        } else if ("sys-def-personal".equals(tagName)) {
            displayName = context.getString(R.string.default_tag_name_personal);
        } else if ("sys-def-shopping".equals(tagName)) {
            displayName = context.getString(R.string.list_tag_shopping);
        }
        return displayName;
    }

    /**
     * 获取标签展示名<br>
     * @param context 上下文句柄
     * @return 标签显示名称.
     */
    public String getDisplayName(Context context) {
        if (context == null) {
            throw new NotePadException("context is null.");
        }
        String name = getName();

        // For types 0 and 1, five reserved names map to localized strings. Any other name, or a
        // type-3 tag, goes on to the next check.
        if (getType() <= 1) {
            if (name == null) {
                return null;
            }

            if (name.equals("sys-def-Untagged")) {
                return context.getString(R.string.default_tag_name_untagged);
            } else if (name.equals("sys-def-work")) {
                return context.getString(R.string.default_tag_name_work);
            } else if (name.equals("sys-def-life")) {
                return context.getString(R.string.default_tag_name_life);
            } else if (name.equals("sys-def-personal")) {
                return context.getString(R.string.default_tag_name_personal);
            } else if (name.equals("sys-def-travel")) {
                return context.getString(R.string.default_tag_name_travel);
            }
        }

        // For type-3 tags, a reserved name, or one of three fixed uuids when data1 is "1", maps to
        // a localized default name. Any other name is returned unchanged.
        if (isTypeThree()) {
            String versionThreeOldUuidWork = "a4009dae$a78d$4da5$96d8$81397e57ea53";
            String versionThreeOldUuidPersonal = "d91be1f5$933b$4638$b742$bd06c36ea684";
            String versionThreeOldUuidShopping = "d6bb6e6b$a66f$446f$85a8$0e0d635d8052";
            String lag = uuid;
            if ("sys-def-work".equals(name)
                    || (versionThreeOldUuidWork.equals(lag)
                    && "1".equals(mData1))) {
                name = context.getString(R.string.default_tag_name_work);
            } else if ("sys-def-personal".equals(name)
                    || (versionThreeOldUuidPersonal.equals(lag)
                    && "1".equals(mData1))) {
                name = context.getString(R.string.default_tag_name_personal);
            } else if ("sys-def-shopping".equals(name)
                    || (versionThreeOldUuidShopping.equals(lag)
                    && "1".equals(mData1))) {
                name = context.getString(R.string.list_tag_shopping);
            }
        }
        return name;
    }

    @Override
    public String toString() {
        // Debug text; extendFields appears in full when set and as " false" when null.
        StringBuffer sb = new StringBuffer();
        sb.append("mid: ").append(getId()).append(" createTime ").append(
                getCreatedTime()).append(" modifiedTime ").append(
                getModifiedTime()).append(" name ").append(getName()).append(" color ")
                .append(color).append(" isDeleted ").append(deleted ? " true "
                : " false ").append(" isDirty ").append(dirty ? " true "
                : " false ").append(" type ").append(getType()).append(
                " guid ").append(mGuid).append(" hasExtendFields "
        ).append(extendFields != null ? extendFields : " false");
        return sb.toString();
    }

    @Override
    public final ContentValues toContentValues() {
        // Adds this tag's columns to those of the base class. Null uuid, extend fields, guid and
        // data columns are left out, so an update with these values leaves those columns
        // untouched.
        ContentValues values = super.toContentValues();

        if (uuid != null) {
            values.put("uuid", uuid);
        }
        if (extendFields != null) {
            values.put("extend_fields", extendFields);
        }
        values.put("delete_flag", deleted ? 1 : 0);
        // A null color is written as DEFAULT_COLOR, so the column is always set.
        values.put("color",
                color == null ? DEFAULT_COLOR : color);
        values.put("user_order", userOrder);
        values.put("dirty", dirty ? 1 : 0);

        if (mGuid != null) {
            values.put("guid", mGuid);
        }

        toContentValuesPutData(values);

        return values;
    }

    /**
     * Adds only the non-null data1 to data10 values, each under its own column name.
     */
    private void toContentValuesPutData(ContentValues values) {
        if (mData1 != null) {
            values.put("data1", mData1);
        }
        if (mData2 != null) {
            values.put("data2", mData2);
        }
        if (mData3 != null) {
            values.put("data3", mData3);
        }
        if (mData4 != null) {
            values.put("data4", mData4);
        }
        if (mData5 != null) {
            values.put("data5", mData5);
        }
        if (mData6 != null) {
            values.put("data6", mData6);
        }
        if (mData7 != null) {
            values.put("data7", mData7);
        }
        if (mData8 != null) {
            values.put("data8", mData8);
        }
        if (mData9 != null) {
            values.put("data9", mData9);
        }
        if (mData10 != null) {
            values.put("data10", mData10);
        }
    }

    /**
     * guid相关get和set方法
     * @return String 返回guid.
     */
    public final String getGuid() {
        return mGuid;
    }

    public final void setGuid(String guid) {
        mGuid = guid;
    }

    /**
     * 用户顺序相关的get和set方法
     * @return 返回用户排序序号.
     */
    public final int getUserOrder() {
        return userOrder;
    }

    public final void setUserOrder(int userOrder) {
        this.userOrder = userOrder;
    }

    /**
     * 设置未删除标记.<br>
     */
    public final void undelete() {
        // Only clears the flag; dirty is left unchanged.
        deleted = false;
    }

    /**
     * get方法<br>
     * @return 返回color信息.
     */
    public final String getColor() {
        return color;
    }

    /**
     * 获取color drawable.<br>
     * @param context 上下文句柄.
     * @return color drawable.
     */
    public final Drawable getColorDrawable(Context context) {
        // -1 marks a missing or unparsable color. DEFAULT_COLOR also parses to -1, so a
        // default-colored tag gets the plain tag icon as well.
        int colorValue = -1;
        try {
            colorValue = getColorValue();
        } catch (IllegalArgumentException exception) {
            AppLog.w(TAG, "getColorDrawable parse fail");
        }
        Drawable drawable = null;
        if (colorValue == -1) {
            drawable = context.getDrawable(R.drawable.ic_notepad_tag);
            return drawable;
        } else {
            // mutate gives this drawable its own state, so the tint does not change other users of
            // the same resource.
            drawable = context.getDrawable(R.drawable.ic_notepad_tag_add).mutate();
            drawable.setTint(colorValue);
            return drawable;
        }
    }

    /**
     * 获取首页标签列表drawable<br>
     * @param context 上下文句柄.
     * @return 首页标签列表drawable.
     */
    public final Drawable getHomeColorDrawable(Context context) {
        // Returns null instead of a fallback icon when the color value is -1.
        int colorValue = -1;
        try {
            colorValue = getColorValue();
        } catch (IllegalArgumentException exception) {
            AppLog.w(TAG, "getHomeColorDrawable parse color fail");
        }
        Drawable drawable = null;
        if (colorValue != -1) {
            drawable = context.getDrawable(R.drawable.ic_notepad_tag_grid).mutate();
            drawable.setTint(colorValue);
        }

        return drawable;
    }

    public final Drawable getDefaultDrawable(Context context) {
        if (context == null) {
            return null;
        }
        Drawable tagIcon = null;
        int color = -1;
        try {
            color = getColorValue();
        } catch (IllegalArgumentException e) {
            AppLog.w(TAG, "getDefaultDrawable parse color error:" + e.getMessage());
        }
        if (color == -1) {
            tagIcon = context.getResources().getDrawable(R.drawable.ic_notepad_tag);
        } else if (color == Color.parseColor("#ffff5848")) {
            tagIcon = context.getResources().getDrawable(R.drawable.btn_tag_red);
        } else if (color == Color.parseColor("#ff2ed19f")) {
            tagIcon = context.getResources().getDrawable(R.drawable.btn_tag_green);
        } else if (color == Color.parseColor("#ff3ed8ff")) {
            tagIcon = context.getResources().getDrawable(R.drawable.btn_tag_blue);
        } else if (color == Color.parseColor("#fffdb126")) {
            tagIcon = context.getResources().getDrawable(R.drawable.btn_tag_yellow);
        } else {
            tagIcon = context.getResources().getDrawable(R.drawable.ic_notepad_tag_add).mutate();
            tagIcon.setTint(color);
        }
        return tagIcon;
    }

    /**
     * 获取颜色值.<br>
     * @return 颜色值.
     */
    public final int getColorValue() {
        // Returns -1 for a null or empty color, or for a plain string that is not a decimal
        // number.
        int res = -1;
        String colorString = color;
        if (TextUtils.isEmpty(colorString)) {
            return res;
        }
        if (colorString.startsWith("0x")) {
            // For example "0xFF2ED19F" becomes "#FF2ED19F" before parsing. Color.parseColor throws
            // IllegalArgumentException on a bad format, and the drawable getters catch it.
            colorString = colorString.replaceFirst("0x", "#");
            res = Color.parseColor(colorString);
        } else if (colorString.startsWith("#")) {
            res = Color.parseColor(colorString);
        } else {
            try {
                // A plain string is read as a signed decimal int, such as "-16711936".
                res = Integer.parseInt(colorString);
            } catch (NumberFormatException exception) {
                AppLog.e(TAG, exception.getMessage());
            }
        }
        return res;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final String getUuid() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final void setData1(String str) {
        mData1 = str;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final Tags toTags() {
        Tags tags = new Tags();
        TagContent tagContent = new Tags.TagContent();
        // The content version is always "17". Dirty and the database id are not sent; the deleted
        // state goes out as delete_flag 1 or 0.
        tagContent.setVersion("17");
        tagContent.setExtend_fields(extendFields);
        tagContent.setName(getName());
        tagContent.setColor(color);
        tagContent.setUser_order(userOrder);
        tagContent.setCreate_time(getCreatedTime());
        tagContent.setSort_key(sortKey);
        tagContent.setUuid(uuid);
        tagContent.setType(getType());
        tagContent.setLast_update_time(getModifiedTime());
        tagContent.setData1(mData1);
        tagContent.setData2(mData2);
        tagContent.setData3(mData3);
        tagContent.setData4(mData4);
        tagContent.setData5(mData5);
        tagContent.setData6(mData6);
        tagContent.setData7(mData7);
        tagContent.setData8(mData8);
        tagContent.setData9(mData9);
        tagContent.setData10(mData10);
        tagContent.setGuid(mGuid);
        tagContent.setDelete_flag(deleted ? 1 : 0);
        tags.setContent(tagContent);
        return tags;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        } else {
            TagData tagData = (TagData) object;
            // A tag with an empty uuid is never equal to another instance, even another one with
            // an empty uuid.
            return !TextUtils.isEmpty(uuid) && uuid.equals(tagData.uuid);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same uuid test as equals, so empty-uuid tags all hash to 0.
        return !TextUtils.isEmpty(uuid) ? uuid.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, or every later value
        // would shift.
        if (dest != null) {
            dest.writeLong(getId());
            dest.writeString(getName());
            dest.writeLong(getModifiedTime());
            dest.writeLong(getCreatedTime());
            dest.writeInt(getType());
            dest.writeString(mGuid);
            dest.writeString(extendFields);
            dest.writeInt(dirty ? 1 : 0);
            dest.writeInt(deleted ? 1 : 0);
            dest.writeString(color);
            dest.writeString(uuid);
            dest.writeInt(userOrder);
            dest.writeString(sortKey);
            dest.writeString(mData1);
            dest.writeString(mData2);
            dest.writeString(mData3);
            dest.writeString(mData4);
            dest.writeString(mData5);
            dest.writeString(mData6);
            dest.writeString(mData7);
            dest.writeString(mData8);
            dest.writeString(mData9);
            dest.writeString(mData10);
        }
    }

    /**
     * Builds a new dirty user tag of type 3 with a fresh uuid. The order comes from the stored
     * maximum: for example, a maximum of 5 gives 6, while 0, a negative value or Integer.MAX_VALUE
     * leaves the order at Integer.MAX_VALUE.
     */
    public static TagData createTag(String tagName, Context context) {
        TagData tag = new TagData();
        tag.setDirty(true);
        tag.setName(tagName);

        final long currentTimeMillis = System.currentTimeMillis();
        tag.setCreatedTime(currentTimeMillis);
        tag.setModifiedTime(currentTimeMillis);

        tag.setType(3);
        tag.setUuid(NotesUtils.generateUuid());
        // 设置显示顺序
        NotesDataHelper dataHelper = new NotesDataHelper(context);
        int maxValue = dataHelper.queryMaxUserOrder();
        if ((maxValue > 0) && (maxValue < Integer.MAX_VALUE)) {
            maxValue++;
            tag.setUserOrder(maxValue);
        }

        return tag;
    }

    public static TagData createTodoTag(String tagName, Context context) {
        return createTag(tagName, context);
    }

    /**
     * Type 3 is the type that createTag assigns, and getDisplayName uses this check for its legacy
     * name mapping.
     */
    public final boolean isTypeThree() {
        return getType() == 3;
    }
}
