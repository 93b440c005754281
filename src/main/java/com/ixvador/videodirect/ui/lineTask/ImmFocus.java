/*
 * Remembers a text view whose soft keyboard was hidden so the keyboard can later be shown again on
 * it. save hides the keyboard and keeps the view only if hiding succeeded and it is a TextView.
 * restore shows the keyboard once on the kept view and then forgets it. show does the showing or
 * hiding and returns the InputMethodManager's result.
 */
package com.ixvador.videodirect.ui.lineTask;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus
{
    protected View mLastFocus;

    public void save( View focus )
    {
        mLastFocus = focus;
        // Hides the keyboard as a side effect. The view is dropped if the hide call returns false
        // or the view is not a TextView.
        if( mLastFocus != null && (!show( false , mLastFocus ) || !(mLastFocus instanceof TextView)) )
            mLastFocus = null;
    }
    public void restore()
    {
        if( mLastFocus != null )
        {
            show( true , mLastFocus );
            mLastFocus = null;
        }
    }
    public void setFocus( View focus )
    {
        // Stores the view without hiding anything or checking its type, so a later restore will
        // show the keyboard on it.
        mLastFocus = focus;
    }

    public static boolean show( boolean bOn , View focus )
    {
        InputMethodManager imm = (InputMethodManager) (focus.getContext().getSystemService( Context.INPUT_METHOD_SERVICE ));
        boolean bRet;
        if( bOn )
        {
            // Requests focus first, because showSoftInput acts on the focused view.
            focus.requestFocus();
            bRet = imm.showSoftInput( focus , 0 );
        }
        else
            bRet = imm.hideSoftInputFromWindow( focus.getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);

        return bRet;
    }
}
