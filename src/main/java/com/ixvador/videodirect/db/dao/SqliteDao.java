/*
 * Wraps one SQLiteOpenHelper over answer.db, which has a single answer table. All reads go through
 * query, which selects rows by homework, by question or by blank and orders them by _id. Writes
 * build their values with answerValues plus the key columns. Every method opens the database, runs
 * one statement and closes the helper, so no connection stays open between calls. getAnswerById
 * builds on getAnswerIDData to summarise each question.
 */
package com.ixvador.videodirect.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixvador.videodirect.db.bean.AnswerRealmTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业答案的本地存储（SQLite），答案保存到提交成功为止。
 * 查询结果按插入顺序返回：填空题各空、多选题各选项的顺序依赖于此。
 * 每次操作后都关闭数据库（各适配器会各自创建实例）。
 */
public class SqliteDao {
    private static final String DB_NAME = "answer.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "answer";
    /**
     * Ids are bound as arguments instead of being spliced into the SQL text.
     */
    private static final String BY_QUESTION = "aid=? AND stuHwId=?";
    /**
     * BY_BLANK narrows BY_QUESTION to a single blank or option. Its argument arrays must follow
     * the order aid, ansVacant, stuHwId.
     */
    private static final String BY_BLANK = "aid=? AND ansVacant=? AND stuHwId=?";

    private final SQLiteOpenHelper helper;

    public SqliteDao(Context context) {
        // Using the application context means the helper holds no reference to an Activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT gives each new row a larger _id, and query's ordering by _id
                // relies on this to keep insertion order. There is no unique key, so inserting the
                // same aid twice keeps both rows.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " aid TEXT, answer TEXT, ansVacant TEXT, answerType INTEGER, number INTEGER,"
                        + " stuHwId TEXT, strTime TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 一次作业的全部答案 */
    public List<AnswerRealmTable> getAnswerData(String stuHwId) {
        return query("stuHwId=?", stuHwId);
    }

    /** 一道题的答案 */
    public List<AnswerRealmTable> getAnswerIDData(String aid, String stuHwId) {
        return query(BY_QUESTION, aid, stuHwId);
    }

    /** 一道题中一个空（或一个选项）的答案 */
    public List<AnswerRealmTable> getAnswerMutData(String aid, String ansVacant, String stuHwId) {
        return query(BY_BLANK, aid, ansVacant, stuHwId);
    }

    public void insertAnswerData(AnswerRealmTable table) {
        // answerValues covers only the answer fields; insert adds the three key columns, which the
        // update methods never change.
        ContentValues values = answerValues(table);
        values.put("aid", table.getAid());
        values.put("ansVacant", table.getAnsVacant());
        values.put("stuHwId", table.getStuHwId());
        helper.getWritableDatabase().insert(TABLE, null, values);
        helper.close();
    }

    /** 按题目和作业更新答案 */
    public void updateAnswerItem(AnswerRealmTable table) {
        // This updates every row of the question. A question stored as three blank rows gets the
        // same answer in all three.
        helper.getWritableDatabase().update(TABLE, answerValues(table), BY_QUESTION,
                new String[]{table.getAid(), table.getStuHwId()});
        helper.close();
    }

    /** 按题目、空序号和作业更新答案 */
    public void updateMutAnswerItem(AnswerRealmTable table) {
        helper.getWritableDatabase().update(TABLE, answerValues(table), BY_BLANK,
                new String[]{table.getAid(), table.getAnsVacant(), table.getStuHwId()});
        helper.close();
    }

    public void delAnswerData(String aid, String stuHwId) {
        helper.getWritableDatabase().delete(TABLE, BY_QUESTION, new String[]{aid, stuHwId});
        helper.close();
    }

    public void delMulAnswerData(String aid, String stuHwId, String ansVacant) {
        // The method takes aid, stuHwId, ansVacant, but the array is rebuilt in BY_BLANK order.
        helper.getWritableDatabase().delete(TABLE, BY_BLANK, new String[]{aid, ansVacant, stuHwId});
        helper.close();
    }

    /** 提交成功后删除一次作业的全部答案 */
    public void deleteAnswersItem(String stuHwId) {
        helper.getWritableDatabase().delete(TABLE, "stuHwId=?", new String[]{stuHwId});
        helper.close();
    }

    /**
     * 答题卡：每道题一项，为其非空答案以 "," 连接（如 "A,C"），未作答为 null。
     */
    public String[] getAnswerById(List<AnswerRealmTable> questions) {
        // Slots for unanswered questions stay null, because a new String array starts out filled
        // with null.
        String[] result = new String[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            List<String> answers = new ArrayList<>();
            // This runs one query per question, each opening and closing the database, so n
            // questions cost n queries.
            for (AnswerRealmTable row : getAnswerIDData(questions.get(i).getAid(), questions.get(i).getStuHwId())) {
                // Empty answers are skipped, so a question whose rows are all empty also stays
                // null. Rows "A", "", "C" give "A,C".
                if (!TextUtils.isEmpty(row.getAnswer())) {
                    answers.add(row.getAnswer());
                }
            }
            if (answers.size() > 0) {
                result[i] = TextUtils.join(",", answers);
            }
        }
        return result;
    }

    private ContentValues answerValues(AnswerRealmTable table) {
        ContentValues values = new ContentValues();
        values.put("answer", table.getAnswer());
        values.put("answerType", table.getAnswerType());
        values.put("number", table.getNumber());
        values.put("strTime", table.getStrTime());
        return values;
    }

    private List<AnswerRealmTable> query(String selection, String... args) {
        List<AnswerRealmTable> list = new ArrayList<>();
        // The order of this column list fixes the indexes 0 to 6 used by the getters below.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"aid", "answer", "ansVacant", "answerType", "number", "stuHwId", "strTime"},
                selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                AnswerRealmTable table = new AnswerRealmTable();
                table.setAid(cursor.getString(0));
                table.setAnswer(cursor.getString(1));
                table.setAnsVacant(cursor.getString(2));
                table.setAnswerType(cursor.getInt(3));
                table.setNumber(cursor.getInt(4));
                table.setStuHwId(cursor.getString(5));
                table.setStrTime(cursor.getString(6));
                list.add(table);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return list;
    }
}
