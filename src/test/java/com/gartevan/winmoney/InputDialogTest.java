/*
 * Checks the text-input dialog that Lua opens through AppActivity.showInputDialog. Here it opens
 * with content 12345678, two button labels, a max length of 4 and number mode. The dialog reports
 * its final text to Lua as an onAppIntent message when the keyboard closes or Cancel is pressed.
 * The keyboard is simulated by shrinking the display and firing a global-layout pass.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {
    private ActivityController<AppActivity> controller;
    private Dialog dialog;
    private EditText input;

    @Before
    public void open() throws Exception {
        controller = Lua.start();
        AppActivity.showInputDialog("12345678", "OK", "Cancel", "", "4", "number");
        Lua.idle();
        dialog = ShadowDialog.getLatestDialog();
        input = dialog.findViewById(R.id.edt_pop_input);
    }

    /** Plays the soft keyboard: the window's visible frame, the display here, loses height pixels at its bottom. */
    private void keyboard(int height) {
        View root = dialog.getWindow().getDecorView();
        // The display height becomes the root view's height minus the keyboard height, so a
        // visible-frame check sees that many pixels covered; 0 restores the full frame.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getRootView().getHeight() - height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        Lua.idle();
    }

    @Test
    public void numberModeAndMaxLengthApply() {
        assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType());
        // The max length of 4 cuts the initial 12345678 to 1234, and later text is cut the same
        // way.
        assertEquals("1234", input.getText().toString());
        input.setText("987654");
        assertEquals("9876", input.getText().toString());
    }

    @Test
    public void closingTheKeyboardReturnsTheTrimmedText() throws Exception {
        // The keyboard first opens, covering 200 pixels, so that going back to 0 counts as a
        // close.
        keyboard(200);
        input.setText(" 42 ");
        keyboard(0);
        // Surrounding spaces are trimmed from the reported text, and the dialog is dismissed.
        assertEquals("42", Lua.last("onAppIntent").getString("content"));
        assertEquals("lua_action_local_keyboard_content", Lua.last("onAppIntent").getString("type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelSendsTheOriginalContent() throws Exception {
        dialog.findViewById(R.id.tv_pop_cancel).performClick();
        // Cancel starts an activity whose intent is fed back to AppActivity as a new intent, which
        // then reaches Lua.
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        Lua.idle();
        // Cancel reports the content passed in, 12345678, not the 1234 shown in the field.
        assertEquals("12345678", Lua.last("onAppIntent").getString("content"));
    }
}
