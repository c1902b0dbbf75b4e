/*
 * Lets the logged-in user change their password in a dialog with old, new and confirm fields.
 * initView wires the close icon and the submit button, then calls initListern, which gives each
 * field a watcher that strips common Chinese characters as they are typed. On submit, onClick
 * checks the fields and requires the trimmed new and confirm values to match. It then posts action
 * password with the session user name, the old and new passwords and the SDK user's token. A
 * successful reply turns off automatic login and stores the new password under the user name
 * before the dialog closes.
 */
package com.yx.gamesdk.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;
import com.yx.gather.SDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button yx_btn_login_account;
    private CustomEditText yx_old_psd;
    private CustomEditText yx_new_psd;
    private CustomEditText yx_again_new_psd;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;

    @Override
    public void initView(View view) {
        yx_old_psd = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_old_psd"));
        yx_new_psd = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_new_psd"));
        yx_again_new_psd = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_again_new_psd"));
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_btn_login_account = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_login_account"));
        yx_btn_login_account.setOnClickListener(this);
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        // This must run after the three fields are found, because the watchers are attached to
        // those references.
        initListern();
    }

    /**
     * The three watchers are identical except for the field they edit, so a change to the
     * filtering rule has to be made in all three.
     */
    private void initListern() {
        yx_old_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each character is tested alone against the CJK Unified Ideographs range. At the
                // first match that character is cut out, the text is reset, the cursor moves to
                // the end and the method returns. Resetting the text fires this watcher again, so
                // one character is removed per pass until none are left. For example, pasting
                // "ab中文c" gives "ab文c", then "abc".
                char[] cTemp = s.toString().toCharArray();
                for (int i = 0; i < cTemp.length; i++) {
                    String string = new String(String.valueOf(cTemp[i]));
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m = p.matcher(string);
                    if (m.matches()) {
                        yx_old_psd.setText(yx_old_psd.getText().toString().substring(0, i) + yx_old_psd.getText().toString().substring(i + 1));
                        yx_old_psd.setSelection(yx_old_psd.getText().toString().length());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        yx_new_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same filter as the old-password field, applied to the new password.
                char[] cTemp = s.toString().toCharArray();
                for (int i = 0; i < cTemp.length; i++) {
                    String string = new String(String.valueOf(cTemp[i]));
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m = p.matcher(string);
                    if (m.matches()) {
                        yx_new_psd.setText(yx_new_psd.getText().toString().substring(0, i) + yx_new_psd.getText().toString().substring(i + 1));
                        yx_new_psd.setSelection(yx_new_psd.getText().toString().length());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        yx_again_new_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same filter again, applied to the confirmation field.
                char[] cTemp = s.toString().toCharArray();
                for (int i = 0; i < cTemp.length; i++) {
                    String string = new String(String.valueOf(cTemp[i]));
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m = p.matcher(string);
                    if (m.matches()) {
                        yx_again_new_psd.setText(yx_again_new_psd.getText().toString().substring(0, i) + yx_again_new_psd.getText().toString().substring(i + 1));
                        yx_again_new_psd.setSelection(yx_again_new_psd.getText().toString().length());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == yx_btn_login_account) {
            // Fields are checked in order: old, new, confirm. The first empty one has its hint
            // shown as a toast, and nothing is sent.
            if (TextUtils.isEmpty(yx_old_psd.getText())) {
                Toast.makeText(getActivity(), yx_old_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(yx_new_psd.getText())) {
                Toast.makeText(getActivity(), yx_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_again_new_psd.getText())) {
                Toast.makeText(getActivity(), yx_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Values are trimmed before they are compared and sent, so "abc " and "abc" count as
            // equal and the server receives "abc". newpwd is final because the anonymous callback
            // reads it.
            final String oldpwd = yx_old_psd.getText().toString().trim();
            final String newpwd = yx_new_psd.getText().toString().trim();
            String confirm_newpwd = yx_again_new_psd.getText().toString().trim();
            if (!newpwd.equals(confirm_newpwd)) {
                Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }
            // This check runs only after every validation above has passed, so a press rejected by
            // those checks still shows its toast.
            if (Util.isFastDoubleClick(300)) {
                return;
            }
            // The user name comes from BaseInfo.gSessionObj and the token comes from the SDK user,
            // so both must be set before this dialog is submitted.
            SDKHttpUtils.getInstance().postBASE_URL().addDo("password").isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", BaseInfo.gSessionObj.getUname()).addParams("pwd", oldpwd).addParams("newpwd", newpwd)
                    .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken()).build().execute(new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData data) {
                    Toast.makeText(getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
                    //修改密码成功后，直接切换到手动登陆，保存新密码
                    SPUtils.put(mContext, "isautologin", false);
                    // The entry is saved under the current session user name, using the new
                    // password captured when submit was pressed.
                    LoginInfoUtils.addLoginInfoToFile(mContext, BaseInfo.gSessionObj.getUname(), newpwd, true);
                    dismiss();
                }

                @Override
                protected void onError(int code, String err) {
                    // On failure the fields and the stored login data stay unchanged, and the
                    // dialog stays open.
                    Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (yx_iv_close_dia == v) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_changepsd";
    }

}
