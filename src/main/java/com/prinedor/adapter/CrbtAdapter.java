/*
 * Binds a list of ring entries to rows that show a 1-based rank, the ring name, a set-default
 * button and a delete icon, and runs the delete and set-default flows from those controls. Both
 * flows need a VIP user, choose a mobile or non-mobile path by the type of the user's phone
 * number, and ask for confirmation in a PromptDialog first. A successful delete removes the entry
 * from the shared list and rebinds every row. A mobile set-default shows a result for the returned
 * code and posts a RingEvent carrying the ring name on RxBus.
 */
package com.prinedor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.DeleteCrbtSetting;
import com.prinedor.usecase.MobSetDufRing;
import com.prinedor.util.Constant;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CrbtAdapter extends RecyclerView.Adapter<CrbtAdapter.MyHodler> {

    /**
     * Held by reference, not copied, so a removal in the delete flow also changes the caller's
     * list.
     */
    private List<RingEntity> list;
    private Context context;
    /**
     * Only the mobile set-default flow uses this field; the delete flow keeps its own local dialog
     * instead.
     */
    private ProgressDialog dialog;

    public CrbtAdapter(List<RingEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Works out which id identifies the ring for this phone type, checks it, then on confirmation
     * runs DeleteCrbtSetting with the phone and that id. Position is the adapter position captured
     * when the row was bound.
     */
    private void showDeleteCrbtDialog(final Context context, final String phone, final int position) {
        final String ringId;
        // Mobile numbers delete by the entry's springid; every other phone type deletes by its
        // ringid.
        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == Constant.PhoneType.MOB) {
            ringId = list.get(position).getSpringid();
        } else {
            ringId = list.get(position).getRingid();
        }
        // If RingManager rejects the id, the method returns before any prompt is shown, so nothing
        // is sent.
        if (!RingManager.getInstance().checkRingId(ringId)) {
            return;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(R.string.delete_crbt_ask);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {

                // The observer below captures this local dialog and cancels it when the call ends,
                // whether it fails or completes.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                new DeleteCrbtSetting().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            String message = e.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                // Only this exact server message gets its own toast; any other
                                // message, or a null or empty one, goes straight to the generic
                                // failure toast.
                                if (message.equals("系统赠送铃音不能被删除")) {//当删除的彩铃为系统赠送的 提示用户
                                    UIUtils.showToast("系统赠送铃音不能被删除");
                                }
                            }
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        // Shown for every error, so it also follows the specific toast above.
                        UIUtils.showToast("删除失败");
                    }

                    @Override
                    public void onComplete() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        UIUtils.showToast("删除成功");
                        // Removing by the captured position and then calling notifyDataSetChanged
                        // rebinds all rows, so ranks and captured positions renumber. For example,
                        // deleting position 2 from five entries leaves four rows ranked 1 to 4.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }, DeleteCrbtSetting.Params.params(phone, ringId));
            }
        });
        builder.build().show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Asks for confirmation, then either calls MobSetDufRing for a mobile number or hands the ring
     * to RingManager for any other phone type.
     */
    public void setDefaultRing(final RingEntity ringEntity, final String phone) {
        // This is the only availability check on the set-default path, because the row's click
        // handler does not make one.
        if (!UserManager.getInstance().isAvaliableUser(true))
            return;
        final String ringId = ringEntity.getRingid();
        final String springId = ringEntity.getSpringid();
        final String sourceId = ringEntity.getSourceid();
        final String ringName = ringEntity.getName();

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent("确认设置为当前默认彩铃吗？");
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {
                if (PhoneNumberCheck.getInstance().getPhoneType(phone) == Constant.PhoneType.MOB) {
                    dialog = new ProgressDialog(context);
                    dialog.setCancelable(true);
                    dialog.setMessage("努力加载中，请稍后");
                    dialog.show();
                    new MobSetDufRing().execute(new DisposableObserver<ResultEntity>() {
                        @Override
                        public void onNext(ResultEntity value) {
                            LogUtil.e("ResultEntity===>" + value);

                            // A code of 1 opens a one-button success prompt. Codes 1003, 1004,
                            // 1006, 1007 and 1008 each show their own string resource as a toast.
                            // Any other code shows nothing here.
                            if (value.getRes() == 1) {
                                PromptDialog.Builder builder = new PromptDialog.Builder(context);
                                builder.setTitle("最亲爱的VIP会员");
                                builder.setContent("恭喜您，默认彩铃设置成功，12小时内生效，请耐心等待哈~！");
                                builder.setOnlyShowRightButton(true);
                                builder.setRightText("朕知道了");
                                RxBus.getInstance().send(new RingEvent(ringName));
                                builder.build().show();
                            } else if (value.getRes() == 1003) {

                                UIUtils.showToast(R.string.set_crbt_buzhichi);
                            } else if (value.getRes() == 1004) {

                                UIUtils.showToast(R.string.set_crbt_dgsb);
                            } else if (value.getRes() == 1006) {

                                UIUtils.showToast(R.string.set_crbt_shenhe);
                            } else if (value.getRes() == 1007) {

                                UIUtils.showToast(R.string.set_crbt_lygq);
                            } else if (value.getRes() == 1008) {

                                UIUtils.showToast(R.string.set_crbt_bcz);
                            }
                            // Sent for every result code, in addition to the event already sent in
                            // the code-1 branch.
                            RxBus.getInstance().send(new RingEvent(ringName));

                            // onNext dismisses the dialog, and onComplete or onError dismisses it
                            // again when the stream ends.
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("ResultEntity===>" + e.getMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.e("ResultEntity===>");
                            dialog.dismiss();
                        }
                    }, MobSetDufRing.Params.params(ringId));

                } else {
                    // The non-mobile path passes springId and sourceId plus a fixed label, with no
                    // progress dialog from this adapter.
                    RingManager.getInstance().setDefRing(context, springId, sourceId, phone, "我的彩铃", ringEntity.getName());
                }

            }
        });
        builder.build().show();

    }

    @Override
    public void onBindViewHolder(MyHodler holder, final int position) {
        // Ranks are 1-based, so position 0 shows "1".
        holder.rank.setText("" + (position + 1));
        holder.ringName.setText(list.get(position).getName());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The availability check runs before getUserEntity(true) is read for the mobile
                // number.
                if (!UserManager.getInstance().isAvaliableUser(true))
                    return;
                String number = UserManager.getInstance().getUserEntity(true).getMobile();
                if (UserManager.getInstance().isVIP()) {
                    showDeleteCrbtDialog(context, number, position);
                } else {
                    UIUtils.showToast("不好意思,只有VIP会员才能操作哦");
                }
            }
        });
        holder.setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the delete handler, the user entity is read before any availability
                // check; that check happens later, inside setDefaultRing.
                String number = UserManager.getInstance().getUserEntity(true).getMobile();
                if (UserManager.getInstance().isVIP()) {
                    setDefaultRing(list.get(position), number);
                } else {
                    UIUtils.showToast("不好意思,只有VIP会员才能操作哦");
                }
            }
        });
        // diystate: 1 审核中, 4 审核失败, 0 下线（phone type 2 除外）, 其他可设为默认
        if (list.get(position).getDiystate() == 1) {
            // Every branch sets enabled state, text colour and label, because a recycled holder
            // keeps whatever values the previous row gave it.
            holder.setDefault.setTextColor(context.getResources().getColor(R.color.open_dialog_prompt_text_color));
            holder.setDefault.setEnabled(false);
            holder.setDefault.setText("审核中");
        } else if (list.get(position).getDiystate() == 4) {
            holder.setDefault.setEnabled(false);
            holder.setDefault.setTextColor(context.getResources().getColor(R.color.open_dialog_prompt_text_color));
            holder.setDefault.setText("审核失败");
        } else if (list.get(position).getDiystate() == 0) {
            // The decision uses the logged-in user's phone type from UserManager, not anything
            // stored on the entry.
            if (UserManager.getInstance().getPhoneType() != Constant.PhoneType.MOB) {
                holder.setDefault.setEnabled(false);
                holder.setDefault.setTextColor(context.getResources().getColor(R.color.open_dialog_prompt_text_color));
                holder.setDefault.setText("下线");
            } else {
                holder.setDefault.setEnabled(true);
                holder.setDefault.setTextColor(context.getResources().getColor(R.color.default_set_btn));
                holder.setDefault.setText("设为默认");
            }
        } else {
            holder.setDefault.setEnabled(true);
            holder.setDefault.setTextColor(context.getResources().getColor(R.color.default_set_btn));
            holder.setDefault.setText("设为默认");
        }

    }

    @Override
    public MyHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView attaches the view itself.
        return new MyHodler(LayoutInflater.from(context).inflate(R.layout.item_crbt_view, parent, false));
    }

    /**
     * Looks up the four row views once per inflated layout, so onBindViewHolder can reuse them
     * without repeated findViewById calls.
     */
    public class MyHodler extends RecyclerView.ViewHolder {

        TextView rank;
        TextView ringName;
        Button setDefault;
        ImageView delete;

        public MyHodler(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_rank);
            ringName = (TextView) itemView.findViewById(R.id.tv_ring_name);
            setDefault = (Button) itemView.findViewById(R.id.tv_set_default);
            delete = (ImageView) itemView.findViewById(R.id.tv_delete);
        }


    }

}
