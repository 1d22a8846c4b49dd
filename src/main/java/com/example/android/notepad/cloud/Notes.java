/*
 * Data holder pairing one note's row values with the attachment files it lists: NotesContent
 * inherits the shared columns from CloudRecordContent and adds the note-specific ones, and
 * Unstruct describes one file by name and hash. Every accessor stores or returns its field as is.
 * Only Unstruct defines value equality, so two Unstruct objects with the same name and hash count
 * as equal in lists, hash sets and map keys.
 */
package com.example.android.notepad.cloud;

import java.util.List;

/**
 * Cloud form of a note, serialised with Gson: the note content plus the attachment files it
 * references. Field names are the JSON keys.
 */
public class Notes {
    private NotesContent content;
    /**
     * Null until set; setFileList keeps the given list object itself, so later changes to that
     * list show here.
     */
    private List<Unstruct> fileList;

    public NotesContent getContent() {
        return content;
    }

    public void setContent(NotesContent content) {
        this.content = content;
    }

    public List<Unstruct> getFileList() {
        return fileList;
    }

    public void setFileList(List<Unstruct> fileList) {
        this.fileList = fileList;
    }

    /**
     * Columns of one note row as sent to the cloud.
     */
    public static class NotesContent extends CloudRecordContent {
        private String version;
        private String title;
        private String content;
        /**
         * created and modified are longs that read 0 when unset; this class fixes no unit for
         * them.
         */
        private long created;
        private long modified;
        /**
         * favorite, has_attachment, is_lunar and has_todo are ints rather than booleans and read 0
         * when unset.
         */
        private int favorite;
        private int has_attachment;
        private String prefix_uuid;
        /**
         * fold_id is a long while tag_id is a string; they are set independently and nothing here
         * keeps them consistent.
         */
        private long fold_id;
        private String tag_id;
        private String unstructure;
        private String first_attach_name;
        private int is_lunar;
        private String html_content;
        private int has_todo;
        private String unstruct_uuid;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public long getModified() {
            return modified;
        }

        public void setModified(long modified) {
            this.modified = modified;
        }

        public int getFavorite() {
            return favorite;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public int getHas_attachment() {
            return has_attachment;
        }

        public void setHas_attachment(int has_attachment) {
            this.has_attachment = has_attachment;
        }

        public String getPrefix_uuid() {
            return prefix_uuid;
        }

        public void setPrefix_uuid(String prefix_uuid) {
            this.prefix_uuid = prefix_uuid;
        }

        public long getFold_id() {
            return fold_id;
        }

        public void setFold_id(long fold_id) {
            this.fold_id = fold_id;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getUnstructure() {
            return unstructure;
        }

        public void setUnstructure(String unstructure) {
            this.unstructure = unstructure;
        }

        public String getFirst_attach_name() {
            return first_attach_name;
        }

        public void setFirst_attach_name(String first_attach_name) {
            this.first_attach_name = first_attach_name;
        }

        public int getIs_lunar() {
            return is_lunar;
        }

        public void setIs_lunar(int is_lunar) {
            this.is_lunar = is_lunar;
        }

        public String getHtml_content() {
            return html_content;
        }

        public void setHtml_content(String html_content) {
            this.html_content = html_content;
        }

        public int getHas_todo() {
            return has_todo;
        }

        public void setHas_todo(int has_todo) {
            this.has_todo = has_todo;
        }

        public String getUnstruct_uuid() {
            return unstruct_uuid;
        }

        public void setUnstruct_uuid(String unstruct_uuid) {
            this.unstruct_uuid = unstruct_uuid;
        }
    }

    /**
     * One attachment file, identified by its name and content hash.
     */
    public static class Unstruct {
        /**
         * name and hash are the only state and both take part in equals and hashCode, so changing
         * either after the object is put in a HashSet or used as a HashMap key leaves it in the
         * wrong bucket.
         */
        private String name;
        private String hash;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        /**
         * Equal when both name and hash match, a null field matching only null; classes must match
         * exactly, so a subclass instance is never equal to an Unstruct.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Unstruct unstruct = (Unstruct) o;
            // Example: ("a.jpg", null) equals ("a.jpg", null) but not ("a.jpg", "h").
            if (name != null ? !name.equals(unstruct.name) : unstruct.name != null) {
                return false;
            }
            return hash != null ? hash.equals(unstruct.hash) : unstruct.hash == null;
        }

        /**
         * Agrees with equals by combining both fields as 31 * hash(name) + hash(hash), a null
         * field counting 0; for example ("x", null) gives 31 * 120 + 0 = 3720, and (null, null)
         * gives 0.
         */
        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            return 31 * result + (hash != null ? hash.hashCode() : 0);
        }
    }
}
