/*
 * Shows a full-screen input dialog that edits text for AppActivity. configure loads the text,
 * button labels, hint, length limit and input mode, and showWithKeyboard shows the dialog and
 * raises the soft keyboard. onKeyboardToggle is called from outside with the keyboard height. When
 * the keyboard opens, it lifts the input row above it; when the keyboard closes, it passes the
 * trimmed text to AppActivity.returnKeyBoardContent and dismisses the dialog. The confirm button
 * and the gap view only hide the keyboard, so text is delivered only through that close branch.
 * Cancel instead restarts AppActivity with the original text.
 */
package com.gartevan.winmoney.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevan.winmoney.R;
import com.gartevan.winmoney.util.LogUtil;

import org.cocos2dx.lua.AppActivity;

public class InputDialog extends Dialog {
    private Context context;
    private LinearLayout rootLayout;
    private LinearLayout inputContainer;
    private EditText inputField;
    private TextView ensureView;
    private TextView cancelView;
    /**
     * Text given to configure, kept so cancelInput can send it back unchanged.
     */
    private String content;
    private boolean shown;

    public InputDialog(Context context) {
        super(context, R.style.dialog_style_input);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // requestFeature has to be called before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.pop_input_view, null);
        setContentView(view);
        rootLayout = view.findViewById(R.id.ll_root);
        inputField = view.findViewById(R.id.edt_pop_input);
        int maxLen = 30;
        // Placeholder hint formatted with 30; configure replaces it.
        inputField.setHint(getContext().getString(R.string.default_input_txt_hint, maxLen));
        ensureView = view.findViewById(R.id.tv_pop_ensure);
        cancelView = view.findViewById(R.id.tv_pop_cancel);
        inputContainer = view.findViewById(R.id.ll_input_container);

        view.findViewById(R.id.view_gap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelInput();
            }
        });


        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be an Activity, since its window manager supplies the display size used
        // to make the dialog fill the screen.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        dialogWindow.setAttributes(lp);
        // Removing the decor padding lets the content reach the window edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        this.setCanceledOnTouchOutside(true);
    }

    private void returnContent() {
        String c = inputField.getText().toString().trim();
        AppActivity.returnKeyBoardContent(c);
    }

    private void cancelInput() {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        // The field is cleared, and the text from configure, not the typed text, goes back to
        // AppActivity with type "lua_action_local_keyboard_content".
        inputField.setText("");
        Intent intent = new Intent(this.getContext(), AppActivity.class);
        intent.putExtra("type", "lua_action_local_keyboard_content");
        intent.putExtra("content", this.content);
        this.context.startActivity(intent);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    public void showWithKeyboard() {
        show();
        // The 100 ms delay gives the newly shown window time to attach before focus is requested
        // and the keyboard is forced open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputField.setFocusable(true);
                inputField.setFocusableInTouchMode(true);
                inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    /**
     * 键盘显示和隐藏回调
     *
     * @param open
     * @param height
     * @param screenHeight
     */
    public void onKeyboardToggle(boolean open, int height, int screenHeight) {
        if (open) {
            LogUtil.logError("input", "open--" + height);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputContainer.getLayoutParams();
            if (null != getWindow()) {
                // Subtracts the part of the screen the dialog's decor view doesn't cover: with a
                // keyboard of 800, screen 2340 and decor 2200, the margin is 800 - 140 = 660.
                params.bottomMargin = height - (screenHeight - getWindow().getDecorView().getHeight());
            } else {
                params.bottomMargin = height - screenHeight;
            }
            inputContainer.setLayoutParams(params);
            inputContainer.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
            shown = true;
        } else {
            LogUtil.logError("input", "close--" + height);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputContainer.getLayoutParams();
            // On close, the margin is set to the reported height before the views are hidden.
            params.bottomMargin = height;
            inputContainer.setLayoutParams(params);
            inputContainer.setVisibility(View.INVISIBLE);
            rootLayout.setVisibility(View.GONE);
            // This is the only place the entered text is returned, so it happens on every reported
            // close, just before dismiss.
            returnContent();
            shown = false;
            dismiss();
        }
    }

    /**
     * 设置数据
     *
     * @param content
     * @param ensureButtonText
     * @param cancelButtonText
     * @param inputTips
     * @param inputMaxLength
     * @param inputMode
     */
    public void configure(String content, String ensureButtonText, String cancelButtonText, String inputTips, String inputMaxLength, String inputMode) {
        this.content = content;
        // 15 is used when inputMaxLength is null or not an integer.
        int max = 15;
        try {
            max = Integer.parseInt(inputMaxLength);
        } catch (Exception e) {

        }

        if ("number".equals(inputMode)) {
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("password".equals(inputMode)) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Zero gives a filter that blocks all input, while a negative value removes every filter
        // so length is unlimited.
        if (max >= 0) {
            inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        } else {
            inputField.setFilters(new InputFilter[0]);
        }

        if (!TextUtils.isEmpty(inputTips)) {
            inputField.setHint(inputTips);
        } else {
            // With no tips, the hint states the limit, for example "No more than 15 characters".
            inputField.setHint(String.format("No more than %d characters", max));
        }

        // Filters and input type are set first, so the text passes through the new length filter:
        // with max 5, "abcdefg" becomes "abcde".
        inputField.setText(content);
        inputField.clearFocus();
        // Puts the cursor after the last character.
        inputField.setSelection(inputField.getText().length());
        this.ensureView.setText(ensureButtonText);
        this.cancelView.setText(cancelButtonText);
    }


}
