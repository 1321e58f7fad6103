/*
 * A custom-styled dialog with a title, one text field, and cancel and confirm buttons, all
 * inflated from a layout. The views are looked up in onCreate, which Dialog runs when the dialog
 * is first created or shown. Every setter and getEditText uses those view fields, so they must
 * only be called after that point. Otherwise the fields are still null. Callers supply their own
 * click listeners. The dialog closes only if a listener does it.
 */
package com.daltelio.zx.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelio.zx.R;

public class MyDialog extends Dialog {


    private LinearLayout layout_mydialog;
    private TextView tv_cancel, tv_sure,tv_title;
    private EditText et_contant;
    private Context context;
    private View.OnClickListener listener_cancel,listener_sure;


    public MyDialog(Context context) {
        
        // The style resource sets the window look for every instance.
        super(context, R.style.mydialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so setContentView below attaches it to the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.mydialog, null);
        layout_mydialog = (LinearLayout) view.findViewById(R.id.mydialog_layout);
        tv_cancel = (TextView) view.findViewById(R.id.mydialog_tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.mydialog_tv_srue);
        et_contant = (EditText) view.findViewById(R.id.mydialog_et_contant);
        tv_title= (TextView) view.findViewById(R.id.mydialog_tv_title);


        setContentView(view);
    }



    /**
     * 取消按钮
     *
     * @param listener_cancel
     */
    public void setCancelListener(View.OnClickListener listener_cancel) {
        tv_cancel.setOnClickListener(listener_cancel);
    }

    /**
     * 确认按钮
     */
    public void setSureListener(View.OnClickListener listener_sure) {
        tv_sure.setOnClickListener(listener_sure);

    }

    public String getEditText() {
        // Returns the field's current text, and an empty string when nothing has been typed.
        return et_contant.getText().toString();
    }

    public void setDialogTitle(String title) {
        tv_title.setText(title);
    }

    public void setEtText(String s) {
        et_contant.setText(s);
    }

    public void setEtHint(String s) {
        et_contant.setHint(s);
    }

}
