/*
 * Public mutable pair of character offsets; the constructor does not check that start is at most
 * end.
 */
package com.ixvador.videodirect.custom.utils;

/**
 * 填空题中一个空在题干文字里的位置 [start, end)
 */
public class AnswerRange {
    public int start;
    public int end;

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
