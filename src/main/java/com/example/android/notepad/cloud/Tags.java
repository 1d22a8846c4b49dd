/*
 * Data holder for one tag's cloud record: Tags wraps a single TagContent, which inherits the
 * shared columns of CloudRecordContent and adds the tag-specific ones. Every accessor stores or
 * returns its field unchanged, with no checks, and unset fields stay null or 0.
 */
package com.example.android.notepad.cloud;

/**
 * Cloud form of a tag, serialised with Gson. Field names are the JSON keys.
 */
public class Tags {
    /**
     * Null until setContent is called; getContent returns that same object, so changes made
     * through it show in this Tags.
     */
    private TagContent content;

    public TagContent getContent() {
        return content;
    }

    public void setContent(TagContent content) {
        this.content = content;
    }

    /**
     * Columns of one tag row as sent to the cloud.
     */
    public static class TagContent extends CloudRecordContent {
        private String version;
        private String name;
        private String sort_key;
        /**
         * create_time and last_update_time are longs that read 0 when unset; this class fixes no
         * unit.
         */
        private long create_time;
        private long last_update_time;
        /**
         * type and user_order are ints taken as given; no allowed values or ordering rule is kept
         * here.
         */
        private int type;
        /**
         * uuid and guid are separate string fields, each set on its own.
         */
        private String uuid;
        private String color;
        private int user_order;
        private String guid;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSort_key() {
            return sort_key;
        }

        public void setSort_key(String sort_key) {
            this.sort_key = sort_key;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getLast_update_time() {
            return last_update_time;
        }

        public void setLast_update_time(long last_update_time) {
            this.last_update_time = last_update_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getUser_order() {
            return user_order;
        }

        public void setUser_order(int user_order) {
            this.user_order = user_order;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }
    }
}
