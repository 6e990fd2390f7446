// Stand-in for the app's backend server: the data it ships (students, tags, books, lessons,
// messages, and the RN bundle and APK it offers as updates).
package com.cyroro.stub.server;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

/** Fixed data; times are fixed instants (Asia/Shanghai) so runs are repeatable. */
final class StubData {

    private StubData() {
    }

    /** Error code the app treats as "log in again" (foloStudy/utils/Login.kt). */
    static final int LOGIN_ERROR_CODE = 100002;

    record Student(long id, String name, String mobile, String token, boolean banxueEnabled) {
    }

    static final List<Student> STUDENTS = List.of(
            new Student(10001, "小明", "13800000001", "stub-token-xiaoming", true),
            new Student(10002, "小红", "13800000002", "stub-token-xiaohong", false),
            new Student(10003, "小刚", "13800000003", "stub-token-xiaogang", true));

    static final long BANXUE_START = at(2024, 1, 1, 0, 0);
    static final long BANXUE_END = at(2030, 12, 31, 23, 59);

    /** parentId 0 marks a top tag; the others are its sub-tags. */
    record Tag(int id, int parentId, int type, String name) {
    }

    static final List<Tag> TAGS = List.of(
            new Tag(1, 0, 1, "小学"),
            new Tag(11, 1, 2, "一年级"),
            new Tag(12, 1, 2, "二年级"),
            new Tag(13, 1, 2, "三年级"),
            new Tag(2, 0, 1, "初中"),
            new Tag(21, 2, 2, "七年级"),
            new Tag(22, 2, 2, "八年级"),
            new Tag(3, 0, 1, "学前"),
            new Tag(31, 3, 2, "启蒙")); // 启蒙 has no book series: the empty bookshelf

    /** One book series shown under a sub-tag; configId is the id the app keeps for the book. */
    record BookSeries(long configId, int tagId, int seriesId, String name) {
    }

    static final List<BookSeries> BOOK_SERIES = List.of(
            new BookSeries(1101, 11, 501, "自然拼读 一级"),
            new BookSeries(1102, 11, 502, "绘本阅读 一级"),
            new BookSeries(1201, 12, 503, "自然拼读 二级"),
            new BookSeries(1202, 12, 504, "绘本阅读 二级"),
            new BookSeries(1301, 13, 505, "英语听说 三年级"),
            new BookSeries(2101, 21, 506, "初中英语 七年级"),
            new BookSeries(2201, 22, 507, "初中英语 八年级"));

    /** avgScore and hwStatusCountMap may be null (no moduleStat then when both are). */
    record Lesson(long id, long studentId, long lessonId, String title, Double avgScore,
                  Map<String, Long> hwStatusCountMap) {
    }

    static final List<Lesson> LESSONS = List.of(
            new Lesson(9001, 10001, 801, "第1课 Hello", 85.5, Map.of("2", 3L)),
            new Lesson(9002, 10001, 802, "第2课 Colors", 60.0, Map.of("2", 2L, "3", 1L)),
            new Lesson(9003, 10001, 803, "第3课 Numbers", 30.0, Map.of("1", 2L)),
            new Lesson(9004, 10001, 804, "第4课 Animals", null, null),
            new Lesson(9005, 10003, 805, "第1课 Greetings", 92.0, Map.of("2", 1L)));

    static final byte TYPE_TEXT = 1;
    static final byte TYPE_IMG = 2;
    static final byte TYPE_TEXT_IMG = 3;

    /** imgPath and linkPath are relative to the server root ("files/..."), or null. */
    record Message(long id, long studentId, long createTime, byte type, String text,
                   String imgPath, String linkText, String linkPath) {
    }

    /** Listed newest first, as the list endpoint answers them. */
    static final List<Message> MESSAGES = List.of(
            new Message(306, 10001, at(2024, 3, 3, 18, 20), TYPE_TEXT,
                    "你的第3课作业已被老师点评。", null, "查看点评", "files/pages/review.html"),
            new Message(305, 10001, at(2024, 3, 3, 9, 5), TYPE_TEXT_IMG,
                    "春季伴学营开始报名啦，名额有限，快来参加吧！", "files/img/message-305.png",
                    null, "files/pages/camp.html"),
            new Message(304, 10001, at(2024, 3, 2, 20, 0), TYPE_IMG,
                    null, "files/img/message-304.png", null, "files/pages/poster.html"),
            new Message(303, 10001, at(2024, 3, 2, 8, 30), TYPE_TEXT,
                    "今天的学习任务已更新。", null, null, null),
            new Message(302, 10001, at(2024, 2, 28, 16, 45), TYPE_TEXT,
                    "欢迎来到伴学，点击查看使用说明。", null, "使用说明", "files/pages/guide.html"),
            new Message(301, 10001, at(2024, 2, 28, 10, 0), TYPE_IMG,
                    null, "files/img/message-301.png", null, null),
            new Message(312, 10002, at(2024, 3, 1, 12, 0), TYPE_TEXT,
                    "开通伴学服务，享受老师一对一点评。", null, "去开通", "files/pages/service.html"),
            new Message(311, 10002, at(2024, 2, 29, 9, 0), TYPE_TEXT,
                    "欢迎来到伴学。", null, null, null));

    /** The RN bundle offered by student/rn/update/check (newer than the built-in 1.0.29). */
    static final String RN_APP_CODE = "FoloStudyRN";
    static final String RN_VERSION = "1.0.30";
    static final String RN_MIN_VERSION = "1.0.0";
    static final String RN_BUNDLE_PATH = "files/rn/1.0.30/index.android.bundle";

    /** The APK offered by student/android/update/check (newer than VERSION_CODE 100). */
    static final int APK_VERSION_CODE = 101;
    static final String APK_VERSION_NAME = "1.0.1";
    static final String APK_PATH = "files/apk/foloStudy-101.apk";
    static final String APK_TITLE = "发现新版本";
    static final String APK_DETAIL = "1. 新增消息中心\n2. 修复已知问题";

    /** Bucket named by the OSS file-name answers; uploads go to /<bucket>/<object>. */
    static final String OSS_BUCKET = "folo-stub";
    static final String OSS_ACCESS_KEY_ID = "STUBACCESSKEYID";
    static final String OSS_ACCESS_KEY_SECRET = "stub-access-key-secret";

    static long at(int year, int month, int day, int hour, int minute) {
        return LocalDateTime.of(year, month, day, hour, minute)
                .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }
}
