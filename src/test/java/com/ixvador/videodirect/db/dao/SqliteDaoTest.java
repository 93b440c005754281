/*
 * Exercises SqliteDao on a real SQLite database under Robolectric, with answer rows keyed by
 * question id, blank index and homework id. Each test checks that updates, reads and deletes touch
 * only rows of the named homework and, for blanks, only the named blank.
 */
package com.ixvador.videodirect.db.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvador.videodirect.db.bean.AnswerRealmTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqliteDaoTest {
    private final SqliteDao dao = new SqliteDao(RuntimeEnvironment.getApplication());

    /**
     * A null blank builds a whole-question row with answer type 1; any blank index builds a
     * fill-in row with type 4.
     */
    private static AnswerRealmTable row(String aid, String blank, String answer, String homework) {
        AnswerRealmTable table = new AnswerRealmTable();
        table.setAid(aid);
        table.setAnsVacant(blank);
        table.setAnswer(answer);
        table.setStuHwId(homework);
        table.setAnswerType(blank == null ? 1 : 4);
        return table;
    }

    private static List<String> answers(List<AnswerRealmTable> rows) {
        List<String> list = new ArrayList<>();
        for (AnswerRealmTable table : rows) {
            list.add(table.getAnswer());
        }
        return list;
    }

    @Test
    public void questionRowsAreUpdatedAndDeletedWithinTheirHomeworkOnly() {
        // The id holds an apostrophe, so every call below must cope with a quote inside a value;
        // the same question is stored under two homeworks.
        dao.insertAnswerData(row("q'1", null, "A", "hw1"));
        dao.insertAnswerData(row("q'1", null, "A", "hw2"));

        // Only the hw1 row changes to C; the hw2 row keeps A, and deleting from hw1 later leaves
        // hw2's single row.
        dao.updateAnswerItem(row("q'1", null, "C", "hw1"));
        assertEquals(Arrays.asList("C"), answers(dao.getAnswerIDData("q'1", "hw1")));
        assertEquals(Arrays.asList("A"), answers(dao.getAnswerIDData("q'1", "hw2")));

        dao.delAnswerData("q'1", "hw1");
        assertTrue(dao.getAnswerIDData("q'1", "hw1").isEmpty());
        assertEquals(1, dao.getAnswerData("hw2").size());
    }

    @Test
    public void blanksKeepInsertionOrderAndAreAddressedOneByOne() {
        dao.insertAnswerData(row("q2", "0", "", "hw1"));
        dao.insertAnswerData(row("q2", "1", "", "hw1"));
        dao.insertAnswerData(row("q2", "2", "", "hw1"));

        // The update matches question, blank and homework, so only blank 1 changes, and reads
        // return blanks in insertion order: "", "cat", "".
        dao.updateMutAnswerItem(row("q2", "1", "cat", "hw1"));
        assertEquals(Arrays.asList("", "cat", ""), answers(dao.getAnswerIDData("q2", "hw1")));
        assertEquals(Arrays.asList("cat"), answers(dao.getAnswerMutData("q2", "1", "hw1")));

        // delMulAnswerData takes the homework before the blank.
        dao.delMulAnswerData("q2", "hw1", "0");
        List<AnswerRealmTable> left = dao.getAnswerIDData("q2", "hw1");
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(left.get(0).getAnsVacant(), left.get(1).getAnsVacant()));
    }

    @Test
    public void answerCardMarksUnansweredAndSubmitClearsTheHomework() {
        dao.insertAnswerData(row("q3", "0", "B", "hw1"));
        dao.insertAnswerData(row("q3", "1", "D", "hw1"));
        dao.insertAnswerData(row("q4", "0", "", "hw1"));
        dao.insertAnswerData(row("q3", null, "A", "hw2"));

        // One entry per requested question: q3's blanks joined by a comma in blank order ("B,D"),
        // null for q4 whose only answer is empty, and null for q5 with no rows; q3's hw2 row is
        // not mixed in.
        String[] card = dao.getAnswerById(Arrays.asList(row("q3", null, null, "hw1"),
                row("q4", null, null, "hw1"), row("q5", null, null, "hw1")));
        assertArrayEquals(new String[]{"B,D", null, null}, card);

        dao.deleteAnswersItem("hw1");
        assertTrue(dao.getAnswerData("hw1").isEmpty());
        assertEquals(Arrays.asList("A"), answers(dao.getAnswerData("hw2")));
    }
}
