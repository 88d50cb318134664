/*
 * Lists the user's DIY ringtones and runs each row's actions: set alarm, call or SMS tone, delete,
 * edit, and set a caller ring-back tone. Rows are built by getView, which binds text and
 * visibility through setData according to the edit flag, the type and the shared isPlay flag.
 * Setting a ring-back tone is a chain: an optional FFmpeg trim into a temp file, then getUpLoadUrl
 * to obtain upload credentials and post the file, then getDiyRingId to register the uploaded URL
 * and hand the returned id to RingManager. Each step persists the new uploadurl or diyringid
 * through DiyDao, so a later tap can skip the steps already done.
 */
package com.prinedor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.api.ApiConnection;
import com.prinedor.data.api.ParamsManager;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.DiyRingEntity;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.data.entity.UploadEntity;
import com.prinedor.data.entity.UpEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.builder.PostFormBuilder;
import com.prinedor.data.okhttp.callback.StringCallback;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.DownloadDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.AutoUpGradeActivity;
import com.prinedor.ui.activity.CutRingActivity;
import com.prinedor.ui.activity.ReaudioActivity;
import com.prinedor.ui.activity.UpGradeActivity;
import com.prinedor.util.Constant;
import com.prinedor.util.FfmpegUtil;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.FileUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * BaseAdapter over a mutable list of SaveRingEntity; the list is edited in place on delete or on a
 * missing file, then notifyDataSetChanged rebinds every row.
 */
public class DiylistAdapter extends BaseAdapter {
    Context context;
    List<SaveRingEntity> list;
    /**
     * Adapter-wide play flag; only the row whose entity isPlay is "1" uses it, to choose between
     * the play animation and the rank number.
     */
    private Boolean isPlay = false;
    /**
     * Holds the last parsed response of getDiyRingId; it is overwritten on each call.
     */
    private UploadEntity uploadEntity;
    /**
     * Edit mode: when true, setData shows the selection mark and hides rank, play icon and
     * ring-back button.
     */
    private Boolean editer;
    /**
     * 0 means rows whose file is trimmed and transcoded by FFmpeg before upload and which show the
     * edit button; any other value uploads the stored URL as-is, and 1 hides the edit button.
     */
    private int type;
    private DiyDao diyDao;

    public DiylistAdapter(List<SaveRingEntity> list, Context context, Boolean editer, int type) {
        this.list = list;
        this.context = context;
        this.editer = editer;
        this.type = type;
        diyDao = new DiyDao(context);

    }

    //获取截取并转码的命令
    public String getCommand(String path1, String path2, String nowTime) {
        // Builds an ffmpeg command line that drops video, keeps the first nowTime seconds,
        // resamples to 8000 Hz mono and encodes A-law PCM at 64k into path2.
        return "ffmpeg -i " + path1 + " -vn -ss 0 -t " + nowTime + " -ar 8000 -ac 1 -ab 64k -acodec pcm_alaw " + path2 + " -map 0:0";
    }

    /**
     * Replaces both flags at once and rebinds every visible row.
     */
    public void updateView(Boolean editer, Boolean isPlay) {
        this.isPlay = isPlay;
        this.editer = editer;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs the command asynchronously. Only onFinish goes on to the upload, passing path1 and name
     * with "1" as the mobile argument. Errors are logged and shown to the user, and nothing is uploaded.
     */
    private void execFFmpegBinary(final String[] command, final String path1, final String name, final int position) {
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                LogUtil.e("gbf", "error" + message);
                // The toast goes through UIUtils.runOnMainThread so it is shown on the UI thread
                // whichever thread delivers the error.
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "铃声处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFinish() {
                getUpLoadUrl(position, "1", context, name, path1);
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and a new holder filled on every call; position is captured by
        // the click listeners below, and every list change calls notifyDataSetChanged so the
        // listeners are rebuilt with current positions.
        final ViewHodler hodler = new ViewHodler();
        convertView = LayoutInflater.from(context).inflate(R.layout.holder_item_diy, null);
        hodler.tv_ring_name = convertView.findViewById(R.id.tv_ring_name);
        hodler.cl_set_crbt = convertView.findViewById(R.id.cl_set_crbt);
        hodler.iv_select = convertView.findViewById(R.id.iv_select);
        hodler.tv_rank = convertView.findViewById(R.id.tv_rank);
        hodler.tv_ring_time = convertView.findViewById(R.id.tv_ring_time);
        hodler.iv_play = convertView.findViewById(R.id.iv_play);
        hodler.tv_set_alarm = convertView.findViewById(R.id.tv_set_alarm);
        hodler.tv_set_ring_tong = convertView.findViewById(R.id.tv_set_ring_tong);
        hodler.tv_set_delete = convertView.findViewById(R.id.tv_set_delete);
        hodler.in_play_menu = convertView.findViewById(R.id.in_play_menu);
        hodler.tv_sms = convertView.findViewById(R.id.tv_sms);
        hodler.tv_set_edit = convertView.findViewById(R.id.tv_set_edit);
        convertView.setTag(hodler);
        setData(hodler, position, isPlay);
        //设置彩铃
        hodler.cl_set_crbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportManager.getInstance().reportLog("click_myDiy_setRing", "我的DIY页", "|" + list.get(position).getName() + "|");
                String time = list.get(position).getTime();
                // Checks run in a fixed order: login, then VIP status, then the 48-second duration
                // limit, then whether upload and registration have already been done.
                final String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                // A user who is not logged in gets the binding dialog; a logged-in non-VIP goes to
                // AutoUpGradeActivity when isMobilePay is true and UpGradeActivity otherwise.
                if (!UserManager.getInstance().isLogin()) new BindingDialog(context, 1).show();
                else if (!UserManager.getInstance().isVIP())
                    if (UserManager.getInstance().isMobilePay()) {
                        Intent it = new Intent(context, AutoUpGradeActivity.class);
                        it.putExtra("pageName", "升级会员页");
                        context.startActivity(it);
                    } else {
                        Intent it = new Intent(context, UpGradeActivity.class);
                        context.startActivity(it);
                    }
                else {
                    // time must be a decimal integer string of seconds; parseInt throws otherwise.
                    // For example, "50" is rejected here while "48" goes on.
                    if (Integer.parseInt(time) > 48) {
                        Toast.makeText(context, "超过48秒无法设置彩铃哦", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(list.get(position).getUploadurl()) || TextUtils.isEmpty(list.get(position).getDiyringid())) {
                        if (type == 0) {
                            String path = list.get(position).getUrl();
                            File temp = new File(path);
                            String name = temp.getName();//文件名称
                            //得到临时音频路径
                            String pathTemp = ReaudioActivity.initPathName("" + System.currentTimeMillis(), Constant.Path.DEFAULT_DATA_DIY);
                            //得到截取的命令
                            String[] command = FfmpegUtil.getCommand(path, pathTemp, "0", "" + time);
                            //执行命令语句
                            execFFmpegBinary(command, pathTemp, name, position);
                        } else
                            getUpLoadUrl(position, "1", context, list.get(position).getName(), list.get(position).getUrl());
                    } else {
                        // Both branches show a progress dialog and re-register the stored upload
                        // URL through getDiyRingId, which dismisses that dialog on error or hands
                        // it on.
                        if (!TextUtils.isEmpty(list.get(position).getUploadurl())) {
                            SaveRingEntity en = list.get(position);
                            final ProgressDialog dialog = new ProgressDialog(context);
                            dialog.setMessage("数据加载中，请稍后");
                            dialog.show();
                            getDiyRingId(dialog, en.getUploadurl(), en.getName(), "1", en.getTime(), position);
                        } else {
                            SaveRingEntity en = list.get(position);
                            final ProgressDialog dialog = new ProgressDialog(context);
                            dialog.setMessage("数据加载中，请稍后");
                            dialog.show();
                            getDiyRingId(dialog, en.getUploadurl(), en.getName(), "1", en.getTime(), position);
                        }
                    }
                }
            }
        });
        //设置闹钟
        hodler.tv_set_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three ringtone buttons pass the row's local file to RingManager with the
                // alarm, ringtone or notification type respectively.
                RingManager.getInstance().setRingtone(new File(list.get(position).getUrl()), context, RingtoneManager.TYPE_ALARM);
            }
        });
        //设置来电铃声
        hodler.tv_set_ring_tong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingManager.getInstance().setRingtone(new File(list.get(position).getUrl()), context, RingtoneManager.TYPE_RINGTONE);
            }
        });
        //设置短信铃声
        hodler.tv_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingManager.getInstance().setRingtone(new File(list.get(position).getUrl()), context, RingtoneManager.TYPE_NOTIFICATION);

            }
        });
        //删除
        hodler.tv_set_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped first, then the file, the DAO record, which is keyed by
                // name, and the list entry are removed in turn before rebinding.
                PlayerManager.getInstance().stop();
                LogReportManager.getInstance().reportLog("click_myDiy_deleteRing", "我的DIY页");
                FileUtils.delete(list.get(position).getUrl());
                diyDao.remove(list.get(position).getName());
                list.remove(position);
                notifyDataSetChanged();

            }
        });


        hodler.tv_set_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CutRingActivity with ACTION_EDIT and the row's file path parsed as the
                // data Uri.
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(list.get(position).getUrl()));
                intent.setClass(context, CutRingActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The isPlay parameter shadows the field and is the value read inside the posted Runnable.
     */
    private void setData(final ViewHodler hodler, final int position, Boolean isPlay) {
        if (editer) {
            hodler.iv_select.setVisibility(View.VISIBLE);
            hodler.tv_rank.setVisibility(View.GONE);
            hodler.iv_play.setVisibility(View.GONE);
            hodler.cl_set_crbt.setVisibility(View.GONE);
        }
        if (type == 1) {
            hodler.tv_set_edit.setVisibility(View.GONE);
        } else {
            hodler.tv_set_edit.setVisibility(View.VISIBLE);
        }

        hodler.tv_rank.setText((position + 1) + "");
        hodler.iv_select.setSelected(list.get(position).getSelect());
        hodler.tv_ring_name.setText(list.get(position).getName());
        // Displayed as minutes:seconds, for example 75 seconds becomes 1:15.
        int time = Integer.parseInt(list.get(position).getTime());
        // Overrides the edit-mode block above for the ring-back button so it is visible whenever
        // editing is off; the menu is then hidden until the play state below shows it.
        hodler.cl_set_crbt.setVisibility(editer ? View.GONE : View.VISIBLE);
        hodler.tv_set_alarm.setVisibility(View.VISIBLE);
        hodler.tv_set_ring_tong.setVisibility(View.VISIBLE);
        hodler.tv_set_delete.setVisibility(View.VISIBLE);
        hodler.in_play_menu.setVisibility(View.GONE);
        hodler.tv_ring_time.setText((time / 60) + ":" + time % 60);
        // Only a row marked "1" outside edit mode gets play styling: the animated drawable via
        // Glide plus the play menu when isPlay is true, otherwise the rank and the static play
        // icon.
        if (!TextUtils.isEmpty(list.get(position).getIsPlay()))
            if ("1".equals(list.get(position).getIsPlay()) && !editer)
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlay) {
                            hodler.iv_play.setVisibility(View.VISIBLE);
                            hodler.tv_rank.setVisibility(View.GONE);
                            // DiskCacheStrategy.RESOURCE caches the decoded resource, so the
                            // animation is not decoded again on each rebind.
                            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_play).apply(options).into(hodler.iv_play);
                            hodler.in_play_menu.setVisibility(View.VISIBLE);
                        } else {
                            hodler.in_play_menu.setVisibility(View.GONE);
                            hodler.iv_play.setVisibility(View.GONE);
                            hodler.tv_rank.setVisibility(View.VISIBLE);
                            hodler.iv_play.setImageResource(R.drawable.btn_play);
                        }

                    }
                });
    }

    /**
     * 上传文件的地址获取上传文件的服务器的地址
     */
    public void getUpLoadUrl(final int position, final String mobile, final Context context, final String name, String path) {
        Map<String, String> paramsMap_ad;
        String upLoadUrl;
        final File file = new File(path);
        // A file shorter than 1024 bytes, which includes a missing file since File.length()
        // returns 0, counts as gone: its DAO record and list row are removed and nothing is
        // uploaded.
        if (file.length() < 1024) {
            Toast.makeText(context, "该铃声不存在或者已经被清除,重新再制作一首吧!", Toast.LENGTH_SHORT).show();
            DiyDao diyDao = new DiyDao(context);
            diyDao.remove(name);
            list.remove(position);
            notifyDataSetChanged();
            return;
        }
        // The entity object is kept rather than the index because the list can change while the
        // upload runs.
        final SaveRingEntity entity = list.get(position);
        paramsMap_ad = ParamsManager.getInstance().getUploadUrl(name);
        ApiConnection apiConnection = new ApiConnection();
        upLoadUrl = apiConnection.generateRequestUrl(paramsMap_ad);
        //网络请求提交参数
        PostFormBuilder oka = OkHttpUtils.post().url(upLoadUrl);
        oka.params(ParamsManager.getInstance().getUploadUrl(path)).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The first response supplies the target URL, policy and signature used
                        // for the multipart file post below.
                        final UpEntity upEntity = gson.fromJson(response, UpEntity.class);
                        final PostFormBuilder upUrl = OkHttpUtils.post();
                        upUrl.addFile("file", name, file);
                        upUrl.url(upEntity.getData().getUrl()).
                                addParams("policy", upEntity.getData().getPolicy()).
                                addParams("signature", upEntity.getData().getSignature()).
                                build()
                                .execute(new StringCallback() {
                                    // Created in onBefore, updated in inProgress and retitled in
                                    // onAfter, so the dialog tracks a single upload.
                                    DownloadDialog downloadDialog = null;

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Gson gson = new Gson();
                                        DiyRingEntity diyRingEntity = gson.fromJson(response, DiyRingEntity.class);
                                        DiyDao diyDao = new DiyDao(context);
                                        // Looks up the entity again; if it was removed during the
                                        // upload, the dialog is closed and registration is
                                        // skipped. Otherwise its new index is used.
                                        int current = list.indexOf(entity);
                                        if (current < 0) {
                                            downloadDialog.cancel();
                                            return;
                                        }
                                        // The upload URL is saved to the DAO before registration,
                                        // so a failed registration can later retry without
                                        // uploading again.
                                        entity.setUploadurl(diyRingEntity.getUrl());
                                        diyDao.update(entity);
                                        final ProgressDialog dialog = new ProgressDialog(context);
                                        dialog.setMessage("数据加载中，请稍后");
                                        dialog.show();
                                        getDiyRingId(dialog, diyRingEntity.getUrl(), name, mobile, entity.getTime(), current);
                                        downloadDialog.cancel();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        if (downloadDialog != null) downloadDialog.cancel();
                                        Toast.makeText(context, "铃音上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onBefore(Request request, int id) {
                                        super.onBefore(request, id);
                                        downloadDialog = new DownloadDialog(context);
                                        downloadDialog.show();
                                        downloadDialog.setTitle("铃音上传中......");
                                        downloadDialog.setProgress(0);
                                    }

                                    @Override
                                    public void onAfter(int id) {
                                        super.onAfter(id);
                                        downloadDialog.setTitle("铃声设置中......");
                                    }

                                    @Override
                                    public void inProgress(float progress, long total, int id) {
                                        super.inProgress(progress, total, id);
                                        // progress runs from 0 to 1 and is scaled to a percentage,
                                        // for example 0.42 becomes 42.
                                        downloadDialog.setProgress((int) (progress * 100));
                                    }
                                });


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure of the credential request is only logged; no dialog has been
                        // shown at this point.
                        LogUtil.e("Exception====>" + e.getMessage());
                    }
                });
    }

    /**
     * Registers the uploaded URL with name, size, mobile and duration; on success stores the
     * returned diyringid on the entity and then either shows a notice or passes the progress
     * dialog on to RingManager.setCrbt.
     */
    public void getDiyRingId(final ProgressDialog dialog, String path, final String name, final String mobile, String time, final int position) {
        Map<String, String> paramsMap_ad;
        final SaveRingEntity entity = list.get(position);
        // Size is sent in whole kilobytes by integer division, for example 5000 bytes becomes 4.
        long length = new File(entity.getUrl()).length() / 1024;
        paramsMap_ad = ParamsManager.getInstance().getUploadUserring(path, name, length + "", mobile, time);
        ApiConnection api = new ApiConnection();
        String uploadUrl = api.generateRequestUrl(paramsMap_ad);
        OkHttpUtils.get().url(uploadUrl).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        Gson gson = new Gson();
                        uploadEntity = gson.fromJson(response, UploadEntity.class);
                        entity.setDiyringid(uploadEntity.getData().getDiyringid());
                        DiyDao diyDao = new DiyDao(context);
                        diyDao.update(entity);
                        String userPhone = UserManager.getInstance().getUserEntity(false).getMobile();
                        // For the MOB phone type, the progress dialog is closed and a prompt with
                        // a single right button is shown instead of setting the ring-back tone.
                        if (PhoneNumberCheck.getInstance().getPhoneType(userPhone) == Constant.PhoneType.MOB) {
                            dialog.dismiss();
                            final PromptDialog.Builder builder = new PromptDialog.Builder(context);
                            builder.setContent(R.string.mob_remind);
                            builder.setOnlyShowRightButton(true);
                            builder.setRightText("\u6715\u77e5\u9053\u4e86");
                            PromptDialog dialog = builder.build();
                            dialog.show();
                            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                                @Override
                                public void onRightButtonClicked(View view) {
                                    PromptDialog dialog = builder.build();
                                    dialog.dismiss();
                                }
                            });
                        } else
                            RingManager.getInstance().setCrbt(context, dialog, userPhone, uploadEntity.getData().getDiyringid(), name, 4);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed registration the dialog is closed and a toast is shown; the
                        // entity keeps any upload URL saved earlier.
                        dialog.dismiss();
                        Toast.makeText(context, "铃声设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Holds one row's views; getView creates one per row and stores it as the row's tag.
     */
    public class ViewHodler {
        private TextView tv_ring_name, tv_rank, tv_ring_time, tv_set_alarm, tv_set_ring_tong, tv_set_delete, tv_sms, tv_set_edit;
        private ImageView iv_play, iv_select;
        private ConstraintLayout cl_set_crbt;
        private LinearLayout in_play_menu;

    }

    /**
     * Always clears the play flag and rebinds, whatever argument is passed.
     */
    public void upData(Boolean isPlay) {
        this.isPlay = false;
        notifyDataSetChanged();
    }
}
