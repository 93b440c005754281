/*
 * Builds a two-button AlertDialog whose texts come from the fragment arguments "title", "notify",
 * "sure" and "cancel", plus an optional "center" flag and a required "id". Each button passes that
 * id to the registered OnSureOrCancelListener, so one listener can serve several dialogs.
 */
package com.ixvador.videodirect.ui.set;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvador.videodirect.R;

public class SetDialogFragment extends DialogFragment {
    private TextView mTvTitle;
    private TextView mTvNotify;
    private Button mBtnSure;
    private Button mBtnCancel;

    /**
     * May stay null, in which case button taps do nothing; the click handlers read it at tap time,
     * so it can be set any time before a tap.
     */
    public SetDialogFragment.OnSureOrCancelListener onSureOrCancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created; absent keys come back as null.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        String notify = bundle.getString("notify");
        String sure = bundle.getString("sure");
        String cancel = bundle.getString("cancel");
        String isCenter = bundle.getString("center");
        String id = bundle.getString("id");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.dialog, null);
        initUI(view);
        mTvTitle.setText(title);
        // "id" must be present, or equals throws a NullPointerException; "0" hides the title view.
        if (id.equals("0")) {
            mTvTitle.setVisibility(View.GONE);
        }
        // Only the exact value "1" centers the title; other or absent values keep the layout's
        // gravity.
        if (isCenter != null && isCenter.equals("1")) {
            mTvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        mTvNotify.setText(notify);
        mBtnSure.setText(sure);
        mBtnCancel.setText(cancel);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSureOrCancelListener != null) {
                    onSureOrCancelListener.onSure(id);
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSureOrCancelListener != null) {
                    onSureOrCancelListener.onCancel(id);
                }
            }
        });
        builder.setView(view);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * mTvTitle exists only after onCreateDialog has run, so calling this earlier throws a
     * NullPointerException.
     */
    public void setCenterTitle() {
        mTvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    private void initUI(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvNotify = (TextView) view.findViewById(R.id.tv_notify);
        mBtnSure = (Button) view.findViewById(R.id.btn_sure);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
    }


    public void setOnSureOrCancelListener(SetDialogFragment.OnSureOrCancelListener onSureOrCancelListener) {
        this.onSureOrCancelListener = onSureOrCancelListener;
    }

    /**
     * Both callbacks receive the id taken from the dialog's arguments.
     */
    public interface OnSureOrCancelListener {
        void onSure(String id);

        void onCancel(String id);
    }

}
