/*
 * Base dialog that finds layouts and views by resource name in the app's package rather than by
 * compiled ids, and shows server messages as toasts.
 */
package com.lormevan.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * SDK 对话框的基类: 布局和控件按资源名查找
 */
public class YingDialog extends Dialog {
    public YingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Subclasses call this after setContentView, so that the name can be matched in the loaded
     * layout.
     */
    public View findViewById(String idString) {
        return super.findViewById(getContext().getResources().
                getIdentifier(idString, "id", getContext().getPackageName()));
    }

    protected void setContentView(String layoutName) {
        setContentView(getContext().getResources().
                getIdentifier(layoutName, "layout", getContext().getPackageName()));
    }

    /**
     * 显示服务器返回的登录消息
     */
    public void notifyMsg(JSONObject json, String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
