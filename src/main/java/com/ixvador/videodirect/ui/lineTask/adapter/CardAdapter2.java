/*
 * Subclasses CardAdapter without changes, giving the second answer sheet its own adapter type with
 * identical behavior.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;

/**
 * AnswerCardActivity2 的答题卡，与 CardAdapter 相同
 */
public class CardAdapter2 extends CardAdapter {

    public CardAdapter2(Context ctx, String[] answers) {
        super(ctx, answers);
    }
}
