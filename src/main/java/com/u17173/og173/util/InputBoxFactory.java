/*
 * Sets up the input rows of the app's forms from layouts that are already inflated. Each row is a
 * container looked up by id inside the given view, and it holds a text field with id etInput and
 * an image button with id btnAction. The private helper fetches that pair. Each public builder
 * then sets the input type, hint, leading icon and, in most cases, the button image. Text rows
 * keep the TextWatcher returned by CleanVisibleController.newInstance, password rows hand the pair
 * to a PasswordVisibleController, and the account row wires its own drop-down, watcher and button
 * logic. Resources are resolved by name through EasyResources against the view's context.
 */
package com.u17173.og173.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.widget.AccountDropdownAdapter;

public class InputBoxFactory {

    /**
     * Plain holder returned by the builders. textWatcher is filled only by the captcha, email, id
     * and beta-code builders; createInputPwd returns the field alone.
     */
    public static class InputBox {
        public EditText editText;
        public ImageView btnAction;
        public TextWatcher textWatcher;
    }

    /**
     * Fills only editText and btnAction. The container must exist under view and contain both ids.
     * Otherwise findViewById yields null and the calling builder fails on its first call on the
     * field.
     */
    private static InputBox create(View view, int rootViewId) {
        InputBox inputBox = new InputBox();
        ViewGroup viewGroup = view.findViewById(rootViewId);
        EditText editText = viewGroup.findViewById(EasyResources.getId(view.getContext(), "etInput"));
        ImageView imageView = viewGroup.findViewById(EasyResources.getId(view.getContext(), "btnAction"));
        inputBox.editText = editText;
        inputBox.btnAction = imageView;
        return inputBox;
    }

    public static InputBox createInputCaptcha(View view, int rootViewId, int hintId) {
        InputBox inputBox = create(view, rootViewId);
        // Only the caps flag is set, with no input class. The button image is left as the layout
        // defines it, because this builder never calls setImageResource.
        inputBox.editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        inputBox.editText.setHint(hintId);
        inputBox.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(EasyResources.getDrawableId(view.getContext(), "og173_input_captcha_icon"), 0, 0, 0);
        inputBox.textWatcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.btnAction);
        return inputBox;
    }

    /**
     * The button gets the clean image and the watcher from CleanVisibleController. The field
     * accepts any text, with no email-specific input type.
     */
    public static InputBox createInputEmail(View view, int rootViewId, int hintId) {
        InputBox inputBox = create(view, rootViewId);
        inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputBox.editText.setHint(hintId);
        inputBox.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(EasyResources.getDrawableId(view.getContext(), "og173_input_email_icon"), 0, 0, 0);
        inputBox.btnAction.setImageResource(EasyResources.getDrawableId(view.getContext(), "og173_input_clean"));
        inputBox.textWatcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.btnAction);
        return inputBox;
    }

    /**
     * Passing 0 starts with the text hidden, since 0 equals
     * PasswordVisibleController.INVISIBLE_PWD.
     */
    public static EditText createInputPwd(View view, int rootViewId, int hintId) {
        return createInputPwd(view, rootViewId, hintId, 0);
    }

    public static EditText createInputPwd(View view, int rootViewId, int hintId, int defTextType) {
        InputBox inputBox = create(view, rootViewId);
        // The controller built below applies the input type and button image again from
        // defTextType. So for a non-zero value the field ends up showing plain text despite this
        // line.
        inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputBox.editText.setHint(hintId);
        inputBox.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(EasyResources.getDrawableId(view.getContext(), "og173_input_password_icon"), 0, 0, 0);
        inputBox.btnAction.setImageResource(EasyResources.getDrawableId(view.getContext(), "og173_invisible_pwd"));
        // The controller is not kept in a variable. The click listener it registers on the button
        // refers to it, so it lives as long as the button holds that listener.
        new PasswordVisibleController(inputBox.editText, inputBox.btnAction,
                EasyResources.getDrawableId(view.getContext(), "og173_invisible_pwd"), EasyResources.getDrawableId(view.getContext(), "og173_visible_pwd"), defTextType);
        // setFilters replaces any filters already on the field, so PasswordFilter is the only one
        // active afterwards.
        inputBox.editText.setFilters(new InputFilter[]{new PasswordFilter()});
        return inputBox.editText;
    }

    /**
     * Unlike the other builders, the leading icon is a drawable id supplied by the caller rather
     * than one looked up by name.
     */
    public static InputBox createInputId(View view, int rootViewId, int hintId, int iconId) {
        InputBox inputBox = create(view, rootViewId);
        inputBox.editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        inputBox.editText.setHint(hintId);
        inputBox.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
        inputBox.btnAction.setImageResource(EasyResources.getDrawableId(view.getContext(), "og173_input_clean"));
        inputBox.textWatcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.btnAction);
        return inputBox;
    }

    public static InputBox createInputBetaCode(View view, int rootViewId, int hintId) {
        InputBox inputBox = create(view, rootViewId);
        inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputBox.editText.setHint(hintId);
        // Leading and trailing spaces of inserted text are dropped as it is typed or pasted. This
        // is the only text row here with that filter.
        inputBox.editText.setFilters(new InputFilter[]{new SpaceTrimInputFilter()});
        inputBox.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(EasyResources.getDrawableId(view.getContext(), "og173_input_beta_code_icon"), 0, 0, 0);
        inputBox.textWatcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.btnAction);
        return inputBox;
    }

    /**
     * Builds the account field. accounts must be non-null, and its length selects one of two
     * modes. With saved accounts, the button keeps its layout image until the first edit and then
     * toggles between the drop-down and clean images, and several listeners open the suggestion
     * list. With no accounts, the button is hidden until text is typed and then clears it.
     */
    public static AutoCompleteTextView createAutoCompleteInputAccount(View view, int rootViewId, int hintId, String[] accounts) {
        AutoCompleteTextView autoCompleteTextView;
        ViewGroup viewGroup = view.findViewById(rootViewId);
        autoCompleteTextView = viewGroup.findViewById(EasyResources.getId(view.getContext(), "etInput"));
        ImageView btnAction = viewGroup.findViewById(EasyResources.getId(view.getContext(), "btnAction"));
        autoCompleteTextView.setHint(hintId);
        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        autoCompleteTextView.setDropDownBackgroundDrawable(EasyResources.getDrawable(view.getContext(), "og173_dropdown_bg"));
        if (accounts.length > 0) {
            // Each row uses this layout. When the adapter's delete callback fires, the account is
            // also passed to UserManager.deleteLoginAccount.
            int textViewResourceId = EasyResources.getLayoutId(view.getContext(), "og173_user_account_dropdown_item");
            AccountDropdownAdapter adapter = new AccountDropdownAdapter(accounts, textViewResourceId, new AccountDropdownAdapter.DeleteDropdownAccountCallBack() {
                @Override
                public void delete(String account) {
                    UserManager.getInstance().deleteLoginAccount(account);
                }
            });
            autoCompleteTextView.setAdapter(adapter);
            // The container's width is 0 until it has been laid out, so the drop-down width is set
            // on the first layout pass. The listener removes itself so that later layouts do not
            // reset the width.
            viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    autoCompleteTextView.setDropDownWidth(viewGroup.getWidth());
                }
            });

            // Opens the list as soon as the field gains focus, even when the field already holds
            // text.
            autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v == autoCompleteTextView && hasFocus) {
                        autoCompleteTextView.showDropDown();
                    }
                }
            });

            // SafeClickListener drops repeat clicks within one second. A click reopens the list
            // only while the field is empty.
            autoCompleteTextView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (autoCompleteTextView.getText().length() == 0) {
                        autoCompleteTextView.showDropDown();
                    }
                }
            });
        } else {
            // With no saved accounts, the button starts hidden and shows the clean image once the
            // watcher makes it visible.
            btnAction.setVisibility(View.GONE);
            btnAction.setImageResource(EasyResources.getDrawableId(view.getContext(), "og173_input_clean"));
        }
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with accounts: typing "a" switches the button to the clean image, and
                // deleting it back to "" restores the drop-down image. Without accounts, the same
                // edits show and then hide the button.
                int length = s.length();
                if (accounts.length > 0) {
                    btnAction.setImageResource(EasyResources.getDrawableId(view.getContext(),
                            length == 0 ? "og173_input_drop_down" : "og173_input_clean"));
                } else {
                    btnAction.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

        // A non-empty field is cleared, which through the watcher above switches the button image
        // or hides the button. An empty field opens the list instead.
        btnAction.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (autoCompleteTextView.getText().length() > 0) {
                    autoCompleteTextView.setText("");
                } else {
                    autoCompleteTextView.showDropDown();
                }
            }
        });
        return autoCompleteTextView;
    }

    /**
     * Same row setup as the email builder; only the hint passed in differs.
     */
    public static InputBox createInputName(View view, int rootViewId, int hintId) {
        return createInputEmail(view, rootViewId, hintId);
    }
}
