/*
 * Holds the shared intent and Bundle keys, data-type tags, message codes and numeric limits used
 * by the cloud sync classes. HwSyncReceiver reads the syncType, syncScene and deleteData extras
 * from broadcasts and writes a Bundle keyed by EXTRA_DATA_TYPE, DATA_FROM_WHERE and
 * EXTRA_TASK_DELAY_TIME for the job controller. HwSyncRequest compares data types against the
 * literal "stop", so STOP_SYNC must keep that value for stop requests to sort as expected.
 */
package com.example.android.notepad.cloud;

public class HwSyncConstants {
    public static final String DOWNLOAD_NOTES_UNSTRUCTURE_FILE = "down_note_unstruct_file";

    public static final String DOWNLOAD_TASK_UNSTRUCTURE_FILE = "down_task_unstruct_file";

    /*
     * 最大允许同步的尝试次数
     * */
    public static final int MAX_SYNC_RETRY_COUNT = 5;

    /*
     * 同步任务的延迟时间
     * */
    public static final int MESSAGE_DELAY_TIME = 20 * 1000;

    /*
     * 无延迟时间情况
     * */
    public static final int MESSAGE_NO_DELAY = 0;

    /*
     * 默认的同步任务超时时长(超过即为超时)
     * */
    public static final int MAX_SYNC_TASK_TIMEOUT = 10 * 60 * 1000;

    /*
     * 服务器忙时的同步任务超时时长(超过即为超时)
     * */
    public static final int SERVER_BUSY_TASK_TIMEOUT = 20 * 1000;

    /*
     * 停止同步请求的数据类型
     * */
    public static final String STOP_SYNC = "stop";

    /*
     * 优先级1
     * */
    public static final int SYNC_ORDER_FIRST = 1;

    /*
     * 优先级2
     * */
    public static final int SYNC_ORDER_SECOND = 2;
    /*
     * 优先级3
     * */
    public static final int SYNC_ORDER_THIRD = 3;

    /**
     * The receiver stores this as the EXTRA_DATA_TYPE value for every start-sync broadcast it
     * accepts.
     */
    public static final String SYNC_ALL = "SYNC_NOTE_AND_TAG";

    public static final String SP_COUNT = "sync_count";
    public static final String EXTRA_NOTE_UUID = "uuid";

    public static final String EXTRA_DATA_TYPE = "EXTRA_DATA_TYPE";
    public static final String DATA_FROM_WHERE = "DATA_FROM_WHERE";
    /**
     * Besides being a key name, RECEIVER is the value HwSyncReceiver stores under DATA_FROM_WHERE
     * for each request it builds.
     */
    public static final String RECEIVER = "RECEIVER";

    /**
     * Read as an int extra by the receiver, where -1 stands for an absent or invalid scene.
     */
    public static final String EXTRA_SYNC_SCENE = "syncScene";
    public static final String EXTRA_TASK_DELAY_TIME = "delaytime";
    public static final int SYNC_BATCH_NUMBER = 30;

    /**
     * The receiver ignores any broadcast whose syncType extra is not exactly this string; the
     * comparison is case-sensitive.
     */
    public static final String NOTEPAD_SYNC_TYPE = "notepad";

    public static final String EXTRA_SYNC_TYPE = "syncType";
    /*
     * 用于启动同步的message
     * */
    public static final int SYNC_MESSAGE = 0x9991;

    /**
     * Key for a serializable extra that the receiver copies unchanged from a stop broadcast into
     * the job Bundle.
     */
    public static final String EXTRA_DELETE_DATA = "deleteData";
    public static final String TEMP_DIR_UPLOAD = "sync_upload";
    public static final String TEMP_DIR_DOWNLOAD = "sync_download";

    /*
     * 向云侧最终返回的请求处理结果:成功
     * */
    public static final int SYNC_STATE_SUCCESS = 0;

    /*
     * 向云侧最终返回的请求处理结果:失败
     * */
    public static final int SYNC_STATE_FAILED = -1;

    /*
     * 记录便签同步类型
     * */
    public static final String NOTEPAD_DATA_TYPE_NOTE = "note";

    /*
     * 分类标签同步类型
     * */
    public static final String NOTEPAD_DATA_TYPE_TAG = "notetag";

    /*
     * 速记条目同步类型
     * */
    public static final String NOTEPAD_DATA_TYPE_TASK = "shorthand";

    /*
     * 同步请求处理完成
     * */
    public static final int SYNC_MESSAGE_REQUEST_COMPLETED = 0x9992;
}
