/*
 * Asks the user to name a saved piece and hands the name back through the Message given to the
 * constructor. Confirming trims the text and rejects an empty name, a name with whitespace inside
 * it, and a name whose .wav file already exists in the DIY folder. Only then does it send the
 * Message to its target and close. Each cancel or confirm click is also logged with source.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.util.Constant;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 保存
 */
public class SaveDialog extends BaseDialog implements View.OnClickListener {
    private EditText et_title;
    private TextView btn_left;
    private TextView btn_right;
    private ImageView iv_delete;
    private String title;
    private String source;
    /**
     * Caller-supplied Message; its obj receives the chosen name, and it is sent only when a
     * confirm passes every check.
     */
    private Message mResponse;

    public SaveDialog(@NonNull Context context,Message mResponse,String title,String source) {
        super(context, R.style.prompt_dialog);
        this.mResponse=mResponse;
        this.title=title;
        this.source=source;
    }

    /**
     *判断是否包含空白字符
     */
    public static  boolean containSpace(CharSequence cs) {
        String str = cs.toString();
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(str);
        return m.find();
    }

    @Override
    protected void initView() {
        et_title = findView(R.id.et_title);
        btn_left = findView(R.id.btn_left);
        btn_right = findView(R.id.btn_right);
        iv_delete = findView(R.id.iv_delete);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        et_title.setText(title);
        // Moves the cursor to the end of the prefilled title so typing appends to it.
        et_title.setSelection(et_title.getText().length());
    }

    /**
     * Creates the type directory if it is missing, then builds type/name plus an extension chosen
     * by type: .wav for the mixing-decode, DIY and mixing folders, .mp3 for the mixing-encode
     * folder, none otherwise. For example, name song in the DIY folder checks DIY/song.wav.
     * Returns RingManager.fileExists for that path.
     */
    public Boolean initPathName(String name,String type){
        File file =new File(type);
        if(!file.exists()){
            file.mkdirs();
        }

        //注意：如果是合成，裁剪的话，默认wav
        String pathname=type+"/"+name+(type.equals(Constant.Path.DEFAULT_DATA_MIXING_DECODE)|| type.equals(Constant.Path.DEFAULT_DATA_DIY)|| type.equals(Constant.Path.DEFAULT_DATA_MIXING)? ".wav":type.equals(Constant.Path.DEFAULT_DATA_MIXING_ENCORD)?".mp3":"");
        return RingManager.fileExists(pathname);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_save;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                dismiss();
                // source must be non-null; the fixed cut label selects the cut event names and any
                // other source selects the record ones.
                if(source.equals("我的DIY-剪辑")){
                    LogReportManager.getInstance().reportLog("click_cutAlert_cancel",source);
                }else {
                    LogReportManager.getInstance().reportLog("click_recordAlert_cancel",source);
                }
                break;
            case R.id.btn_right:
                if(source.equals("我的DIY-剪辑")){
                    LogReportManager.getInstance().reportLog("click_cutAlert_confirm",source);
                }else {
                    LogReportManager.getInstance().reportLog("click_recordAlert_confirm",source);
                }
                // obj is set before validation, so a rejected attempt still leaves the trimmed
                // text in the Message.
                mResponse.obj = et_title.getText().toString().trim();
                if(TextUtils.isEmpty(et_title.getText().toString().trim())){
                    Toast.makeText(getContext(), "您的大作还没有名字呢!", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (containSpace(mResponse.obj.toString())) {
                    UIUtils.showToast("名字不符合规范，请检查名字中是否包含空格");
                    return;
                }
               else  if(initPathName(mResponse.obj.toString(),Constant.Path.DEFAULT_DATA_DIY)){
                    Toast.makeText(getContext(), "文件名已存在,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The Message is sent before dismiss; the dialog closes only on this path, so
                    // invalid input leaves it open for another try.
                    mResponse.sendToTarget();
                    dismiss();
                    LogReportManager.getInstance().reportLog("click_finish_button",source);
                }
                break;
            case R.id.iv_delete:
                et_title.setText("");
                break;
        }
    }
}
