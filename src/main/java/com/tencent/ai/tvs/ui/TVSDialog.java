/*
 * Shows a single-button tip dialog with no title bar, built from the tvs_dialog layout. The
 * setters fill in the title, tip and button text, and a button press is reported to the
 * IOneButtonCallBack set through setCallBack.
 */
package com.tencent.ai.tvs.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvs.dm.core.R;

public class TVSDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView tipsView;
    private TextView buttonView;
    private IOneButtonCallBack callBack;

    public TVSDialog(Context context) {
        super(context);
        initViews();
    }


    public void setTitleText(String titleText) {
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setTipsText(String tipsText) {
        if (tipsView != null) {
            tipsView.setText(tipsText);
        }
    }

    public void setButtonText(String buttonText) {
        if (buttonView != null) {
            buttonView.setText(buttonText);
        }
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it. It reads callBack at click time, so setCallBack can be called after
     * construction; while callBack is null, a click does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack != null) {
                callBack.onClick2();
            }
        }
    };

    private void initViews() {
        // Android requires the no-title feature to be requested before setContentView; the
        // findViewById lookups that follow depend on the ids defined in that layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tvs_dialog);
        titleView = findViewById(R.id.tips_title);
        tipsView = findViewById(R.id.tvs_tips_text);
        buttonView = findViewById(R.id.tvs_tips_btn);
        ImageView mImageView = findViewById(R.id.tips_titleimage);
        buttonView.setOnClickListener(clickListener);
    }


    public void setCallBack(IOneButtonCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {

    }

    public interface IOneButtonCallBack {

        void onClick2();
    }
}
