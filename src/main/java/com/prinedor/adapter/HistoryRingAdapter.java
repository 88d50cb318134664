/*
 * Shows stored ringtone file names as a list, and each row has a button that applies that ringtone
 * again. The rows come from list, which the caller either passes in or the RingHistoryDao
 * constructor fills from the DAO's getAll. Tapping a row's button opens a confirmation dialog. On
 * confirm, the name is looked up first in the music download directory and then in
 * Constant.Path.DEFAULT_DATA_DIY. The first file that exists is handed to RingManager with the
 * adapter's type. History records are removed for each location missing the file, but only when a
 * DAO was supplied.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.db.RingHistoryDao;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.RingManager;
import com.prinedor.util.Constant;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.util.List;

public class HistoryRingAdapter extends BaseAdapter {
    public List<String> list;
    public Context context;
    int type;
    /**
     * Stays null with the list constructor, so every history removal and list reload in getView is
     * skipped.
     */
    RingHistoryDao mHistoryDao = null;

    public HistoryRingAdapter(List<String> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            // Rows are inflated without a parent. The holder is stored as the view's tag so that
            // recycled views skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_history_search_item, null);
            holder.iv_delete_history = (ImageView) convertView.findViewById(R.id.iv_delete_history);
            holder.tv_history_text = (TextView) convertView.findViewById(R.id.tv_history_text);
            holder.tv_update_ring = (TextView) convertView.findViewById(R.id.tv_update_ring);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        // The delete icon is always hidden and the change button always shown, so every row looks
        // the same.
        holder.tv_update_ring.setVisibility(View.VISIBLE);
        holder.tv_history_text.setText(list.get(position).toString());
        holder.iv_delete_history.setVisibility(View.GONE);

        holder.tv_update_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.Builder builder = new PromptDialog.Builder(context);
                builder.setContent("确认更换为当前铃声？");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        String ringPath = FileManager.getInstance().getMusicPath(); //下载地址
                        String name = list.get(position);
                        // For a name "a.mp3", the first lookup is the music path joined with
                        // "a.mp3". The history key removed below is that path written as musicPath
                        // + "/a.mp3".
                        File file = new File(ringPath, name);
                        if (file.exists()) {
                            RingManager ringManager = RingManager.getInstance();
                            ringManager.setRingtone(file, context, type);
                        } else {
                            if (null != mHistoryDao) {
                                // This record is dropped even if the second directory then holds
                                // the file and the ringtone is applied from there.
                                mHistoryDao.remove(ringPath + "/" + name); //history主动删除
                            }
                            ringPath = Constant.Path.DEFAULT_DATA_DIY;
                            file = new File(ringPath, list.get(position));  //自定义的默认目录
                            if (file.exists()) {
                                RingManager ringManager = RingManager.getInstance();
                                ringManager.setRingtone(file, context, type);
                            } else {
                                if (null != mHistoryDao) {
                                    mHistoryDao.remove(ringPath + "/" + name); //history主动删除
                                    // Only when both lookups fail is list replaced from the DAO
                                    // and the view re-bound, so rows whose records were removed
                                    // can drop out.
                                    list = mHistoryDao.getAll();   //刷新
                                    notifyDataSetChanged();
                                }
                                UIUtils.showToast("设置铃声失败,此铃声不存在");
                            }
                        }
                    }
                });
                builder.build().show();
            }
        });
        return convertView;
    }

    /**
     * Keeps the DAO so that failed lookups can delete history records. The initial list is
     * whatever getAll returns at construction.
     */
    public HistoryRingAdapter(RingHistoryDao dao, Context context, int type) {
        mHistoryDao = dao;
        this.list = dao.getAll();
        this.context = context;
        this.type = type;
    }

    public class ViewHodler {
        private ImageView iv_delete_history;
        private TextView tv_history_text;
        private TextView tv_update_ring;
        private LinearLayout ll_item;
    }
}
